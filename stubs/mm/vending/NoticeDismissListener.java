/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): closing a notice, after
 * which nothing more happens.
 */
package mm.vending;

import android.content.DialogInterface;
import android.os.Handler;

class NoticeDismissListener implements DialogInterface.OnDismissListener {
	NoticeDismissListener(Handler handler) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
