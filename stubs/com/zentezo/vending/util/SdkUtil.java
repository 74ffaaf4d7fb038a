/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the device kind, and the
 * result delivery to the app's listener on the main thread, by the kind of request.
 */
package com.zentezo.vending.util;

import android.os.Handler;
import android.os.Looper;

import com.zentezo.vending.model.BaseRequest;
import com.zentezo.vending.unsubscribe.UnsubscribeRequest;

import java.util.HashMap;

import mm.vending.OnPurchaseListener;
import mm.vending.OnPurchaseListener.StatusCode;
import mm.vending.PurchaseOrder;

public class SdkUtil {
	public static boolean isPhone() {
		return true;
	}

	public static void notifyResult(final StatusCode code, final HashMap data,
			final BaseRequest request, final OnPurchaseListener cb) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (request instanceof UnsubscribeRequest) {
					cb.onUnsubscribeFinish(code);
				} else if (request instanceof PurchaseOrder) {
					if (((PurchaseOrder) request).isCheckOnly()) {
						cb.onQueryFinish(code, data);
					} else {
						cb.onBillingFinish(code, data);
					}
				} else {
					cb.onInitFinish(code);
				}
			}
		});
	}
}
