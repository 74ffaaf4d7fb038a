/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): unsubscribing, which finds
 * no order unless the order was paid.
 */
package com.zentezo.vending.unsubscribe;

import com.zentezo.vending.keypad.BillingTask;
import com.zentezo.vending.util.SdkUtil;

import mm.vending.OnPurchaseListener.StatusCode;

public class UnsubscribeTask implements Runnable {
	private final UnsubscribeRequest request;

	public UnsubscribeTask(UnsubscribeRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		StatusCode code = BillingTask.isPaid() ? StatusCode.UNSUB_SUCCEED : StatusCode.UNSUB_NOT_FOUND;
		SdkUtil.notifyResult(code, null, request, request.getListener());
	}
}
