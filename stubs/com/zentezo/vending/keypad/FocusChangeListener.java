/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): a field that gets focus gets
 * the payment keypad.
 */
package com.zentezo.vending.keypad;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
	private final PaymentDialogBuilder builder;

	FocusChangeListener(PaymentDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			KeypadFields.select(builder, v);
		}
	}
}
