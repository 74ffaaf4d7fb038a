/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the license check, which
 * finds the order only when it was paid.
 */
package com.zentezo.vending.query;

import com.zentezo.vending.keypad.BillingTask;
import com.zentezo.vending.util.SdkUtil;

import java.util.HashMap;

import mm.vending.OnPurchaseListener.StatusCode;
import mm.vending.PurchaseOrder;

public class LicenseCheckTask implements Runnable {
	private final PurchaseOrder order;

	public LicenseCheckTask(PurchaseOrder order) {
		this.order = order;
	}

	@Override
	public void run() {
		if (BillingTask.isPaid()) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("OrderId", order.getPayCode());
			SdkUtil.notifyResult(StatusCode.QUERY_SUCCEED, data, order, order.getListener());
		} else {
			SdkUtil.notifyResult(StatusCode.QUERY_NOT_FOUND, null, order, order.getListener());
		}
	}
}
