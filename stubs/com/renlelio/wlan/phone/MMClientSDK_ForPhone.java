/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): its phone client, which
 * answers as a phone of the operator whose security certificate CertInitializer installs.
 */
package com.renlelio.wlan.phone;

import android.content.Context;

public class MMClientSDK_ForPhone {
	private static String certAppId = null;

	public static int initialMMSDK(Context context, String param) {
		return 0;
	}

	/** 0 when a certificate is installed. */
	public static int checkSecCert() {
		return certAppId != null ? 0 : -1;
	}

	public static void installSecCert(String appId) {
		certAppId = appId;
	}

	public static String getIMSI() {
		return "460000000000000";
	}

	public static String getDeviceID() {
		return "000000000000000";
	}
}
