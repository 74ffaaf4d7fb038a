/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the payment information
 * step. It answers with the PaymentConfig of a plain confirmation, no verification code, password
 * or SMS code, and hands it back in msg (2001), which shows the payment dialog.
 */
package mm.vending;

import android.os.Message;

import com.zentezo.vending.keypad.PaymentConfig;

class PaymentInfoTask implements Runnable {
	private final PurchaseOrder order;
	private final Message msg;

	PaymentInfoTask(PurchaseOrder order, Message msg) {
		this.order = order;
		this.msg = msg;
	}

	@Override
	public void run() {
		order.getListener().onBeforeApply();
		PaymentConfig config = new PaymentConfig(order);
		order.getListener().onAfterApply();
		msg.obj = config;
		msg.sendToTarget();
	}
}
