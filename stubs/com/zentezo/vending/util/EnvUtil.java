/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the environment checks. It
 * presents a phone of the operator; network is the device's own.
 */
package com.zentezo.vending.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class EnvUtil {
	public static int connectTimeout;
	public static int responseTimeout;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isCmcc(Context context) {
		return true;
	}

	public static void setTimeout(int timeConnect, int timeResponse) {
		connectTimeout = timeConnect;
		responseTimeout = timeResponse;
	}

	public static String phoneSdkParam() {
		return "phone;timeout=" + connectTimeout;
	}

	public static String padSdkParam() {
		return "pad;timeout=" + connectTimeout;
	}
}
