/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the keypad's clear key
 * (清除), which empties the field that has the keypad.
 */
package com.zentezo.vending.keypad;

import android.view.View;
import android.widget.EditText;

class ClearClickListener implements View.OnClickListener {
	private final PaymentDialogBuilder builder;

	ClearClickListener(PaymentDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		EditText field = KeypadFields.selected(builder);
		if (field != null) {
			field.setText("");
		}
	}
}
