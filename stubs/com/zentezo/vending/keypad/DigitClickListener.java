/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): a digit key of the payment
 * keypad, typed into the field that has the keypad.
 */
package com.zentezo.vending.keypad;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

class DigitClickListener implements View.OnClickListener {
	private final PaymentDialogBuilder builder;

	DigitClickListener(PaymentDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		EditText field = KeypadFields.selected(builder);
		if (field != null) {
			field.append(((Button) v).getText());
		}
	}
}
