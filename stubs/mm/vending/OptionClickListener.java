/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the SMS-code button of the
 * payment dialog, which starts its countdown.
 */
package mm.vending;

import android.view.View;

import com.zentezo.vending.keypad.PaymentConfig;
import com.zentezo.vending.keypad.PaymentDialogBuilder;

class OptionClickListener implements View.OnClickListener {
	private final PaymentDialogBuilder builder;

	OptionClickListener(Purchase purchase, PaymentDialogBuilder builder, PaymentConfig order) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.focusSmsField();
		builder.startSmsCountdown();
	}
}
