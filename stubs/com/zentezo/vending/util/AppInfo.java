/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the app's identity as the
 * SDK keeps it.
 */
package com.zentezo.vending.util;

public class AppInfo {
	public static String packageName;

	public static void init() {
		packageName = null;
	}
}
