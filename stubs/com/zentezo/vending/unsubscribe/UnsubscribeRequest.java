/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): an unsubscribe request.
 */
package com.zentezo.vending.unsubscribe;

import android.app.Activity;

import com.zentezo.vending.model.BaseRequest;

import mm.vending.OnPurchaseListener;

public class UnsubscribeRequest extends BaseRequest {
	private final OnPurchaseListener listener;

	public UnsubscribeRequest(Activity activity, String appId, OnPurchaseListener listener) {
		setActivity(activity);
		setAppId(appId);
		this.listener = listener;
	}

	public OnPurchaseListener getListener() {
		return listener;
	}
}
