/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the payment dialog's cancel
 * button, which closes the dialog and ends the order as cancelled.
 */
package mm.vending;

import android.app.Dialog;
import android.view.View;

import com.zentezo.vending.keypad.PaymentConfig;

import mm.vending.OnPurchaseListener.StatusCode;

class CancelClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final PaymentConfig order;

	CancelClickListener(Purchase purchase, Dialog dialog, PaymentConfig order) {
		this.dialog = dialog;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		order.getListener().onBillingFinish(StatusCode.BILL_CANCEL_FAIL, null);
	}
}
