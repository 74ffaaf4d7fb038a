/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): a touched field gets focus
 * and the payment keypad, without the soft keyboard.
 */
package com.zentezo.vending.keypad;

import android.view.MotionEvent;
import android.view.View;

class KeypadTouchListener implements View.OnTouchListener {
	private final PaymentDialogBuilder builder;

	KeypadTouchListener(PaymentDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.requestFocus();
			KeypadFields.select(builder, v);
		}
		return true;
	}
}
