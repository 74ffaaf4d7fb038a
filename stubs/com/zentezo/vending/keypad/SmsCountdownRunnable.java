/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the SMS button's countdown,
 * one second a step, after which the button can be pressed again.
 */
package com.zentezo.vending.keypad;

import com.zentezo.vending.sms.SmsCountdownTimer;

class SmsCountdownRunnable implements Runnable {
	private final PaymentDialogBuilder builder;

	SmsCountdownRunnable(PaymentDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		builder.smsTimer.start();
	}
}
