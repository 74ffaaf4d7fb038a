/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the keypad's correct key
 * (更正), which removes the last digit of the field that has the keypad.
 */
package com.zentezo.vending.keypad;

import android.view.View;
import android.widget.EditText;

class ConfirmClickListener implements View.OnClickListener {
	private final PaymentDialogBuilder builder;

	ConfirmClickListener(PaymentDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		EditText field = KeypadFields.selected(builder);
		if (field != null && field.length() > 0) {
			field.setText(field.getText().subSequence(0, field.length() - 1));
		}
	}
}
