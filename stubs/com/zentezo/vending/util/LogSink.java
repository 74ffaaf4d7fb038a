/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the SDK's log sink, which
 * CallbackHandler hands each log line; the stand-in keeps none.
 */
package com.zentezo.vending.util;

public class LogSink {
	public static void write(String tag, String msg) {
	}
}
