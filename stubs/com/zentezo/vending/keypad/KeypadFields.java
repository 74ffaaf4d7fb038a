/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): which input field the
 * payment keypad types into (0 answer, 1 password, 3 SMS code: the fields' ids).
 */
package com.zentezo.vending.keypad;

import android.view.View;
import android.widget.EditText;

class KeypadFields {
	static EditText selected(PaymentDialogBuilder builder) {
		switch (builder.selectedIndex) {
		case 1:
			return builder.passwordField;
		case 3:
			return builder.smsCodeField;
		default:
			return builder.answerField;
		}
	}

	static void select(PaymentDialogBuilder builder, View field) {
		builder.selectedIndex = field.getId();
	}
}
