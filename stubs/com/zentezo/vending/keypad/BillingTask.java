/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the charge itself. No
 * billing service is reached: an order stays unpaid and ends in BILL_INTERNAL_FAIL. Only a test's
 * own call to setPaid(true) makes it end in BILL_SUCCEED.
 */
package com.zentezo.vending.keypad;

import android.app.Activity;
import android.os.Message;

import java.util.HashMap;

import mm.vending.OnPurchaseListener.StatusCode;

public class BillingTask implements Runnable {
	private static boolean paid = false;
	private final BillingRequest request;
	private final Message msg;

	public BillingTask(BillingRequest request, Message msg, Activity activity) {
		this.request = request;
		this.msg = msg;
	}

	/** For tests only: whether the operator answers the order as paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean isPaid() {
		return paid;
	}

	@Override
	public void run() {
		PaymentConfig order = (PaymentConfig) msg.obj;
		if (paid) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("OrderId", request.getPayCode() + "-" + request.getCount());
			order.getListener().onBillingFinish(StatusCode.BILL_SUCCEED, data);
		} else {
			order.getListener().onBillingFinish(StatusCode.BILL_INTERNAL_FAIL, null);
		}
	}
}
