/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the verification code's
 * refresh button, which closes the dialog and asks the payment information again.
 */
package mm.vending;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

class RefreshCodeListener implements View.OnClickListener {
	private final Purchase purchase;
	private final Dialog dialog;
	private final PurchaseOrder order;
	private final Message msg;

	RefreshCodeListener(Purchase purchase, Dialog dialog, PurchaseOrder order, Message msg) {
		this.purchase = purchase;
		this.dialog = dialog;
		this.order = order;
		this.msg = msg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		purchase.handler.post(new PaymentInfoTask(order, msg));
	}
}
