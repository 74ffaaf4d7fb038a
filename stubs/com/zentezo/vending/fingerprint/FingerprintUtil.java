/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the dynamic fingerprint,
 * which the stand-in does not use.
 */
package com.zentezo.vending.fingerprint;

import android.content.Context;

public class FingerprintUtil {
	public static boolean enabled = false;

	public static void init(String appId, String appKey, Context context) {
	}

	public static String getFingerprint() {
		return "";
	}

	public static int getStatus() {
		return 0;
	}
}
