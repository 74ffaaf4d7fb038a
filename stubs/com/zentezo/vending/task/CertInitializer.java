/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the security certificate's
 * download at init. In the background it installs the certificate, marks the SDK ready and
 * reports CERT_INIT_SUCCEED.
 */
package com.zentezo.vending.task;

import android.app.Activity;

import com.renlelio.wlan.phone.MMClientSDK_ForPhone;
import com.zentezo.vending.model.BaseRequest;
import com.zentezo.vending.util.SdkUtil;

import mm.vending.OnPurchaseListener;
import mm.vending.OnPurchaseListener.StatusCode;

public class CertInitializer {
	public static boolean ready = true;
	private final String appId;

	public CertInitializer(Activity activity, String appId) {
		this.appId = appId;
	}

	public void execute(final OnPurchaseListener cb, final BaseRequest request) {
		new Thread() {
			public void run() {
				MMClientSDK_ForPhone.installSecCert(appId);
				ready = true;
				SdkUtil.notifyResult(StatusCode.CERT_INIT_SUCCEED, null, request, cb);
			}
		}.start();
	}
}
