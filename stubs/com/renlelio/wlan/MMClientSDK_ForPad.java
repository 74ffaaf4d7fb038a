/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): its pad client, which the
 * app never reaches (the stand-in is a phone).
 */
package com.renlelio.wlan;

import android.content.Context;

public class MMClientSDK_ForPad {
	public static int initialMMSDK(Context context, String param) {
		return 0;
	}

	public static String getDeviceID_PAD() {
		return "000000000000000";
	}

	public static String getIMSI_PAD() {
		return "460000000000000";
	}
}
