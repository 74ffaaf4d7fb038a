/*
 * Wraps a target object as a reflection InvocationHandler that logs each call's method name, adds
 * the status code name for four purchase-listener callbacks, then forwards the call unchanged to
 * the target. Static helpers send messages to both Android Log and LogSink.
 */
package com.zentezo.vending.util;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mm.vending.OnPurchaseListener;

public class CallbackHandler implements InvocationHandler {
	/**
	 * Receives every forwarded call; whatever it returns goes back to the proxy caller.
	 */
	private Object target;
	private static boolean enabled = true;
	public static String valueA = "0";
	public static String valueB = "0";
	public static String appId;
	public static String payCode;

	public CallbackHandler (Object target) {
		super();
		this.target = target;
	}



	/**
	 * Priority 1 is written as a warning, 2 as an error and anything higher as info, each also
	 * copied to LogSink; priority 0 or below writes nothing.
	 */
	public static void log(int priority, String tag, String msg) {
		if (priority >= 1) {
			switch (priority) {
				case 0:
					Log.d(tag, msg);
					LogSink.write(tag, msg);
					break;
				case 1:
					Log.w(tag, msg);
					LogSink.write(tag, msg);
					break;
				case 2:
					Log.e(tag, msg);
					LogSink.write(tag, msg);
					break;
				default:
					Log.i(tag, msg);
					LogSink.write(tag, msg);
					break;
			}
		}
	}

	/**
	 * Routes like the three-argument form, but only priority 2 passes the exception on to Log.e;
	 * LogSink gets just the message.
	 */
	public static void log(int priority, String tag, String msg, Exception e) {
		if (priority >= 1) {
			switch (priority) {
				case 0:
					Log.d(tag, msg);
					LogSink.write(tag, msg);
					break;
				case 1:
					Log.w(tag, msg);
					LogSink.write(tag, msg);
					break;
				case 2:
					Log.e(tag, msg, e);
					LogSink.write(tag, msg);
					break;
				default:
					Log.i(tag, msg);
					LogSink.write(tag, msg);
					break;
			}
		}
	}

	public static void setEnabled(boolean isEnabled) {
		enabled = isEnabled;
	}

	/**
	 * Unboxes the argument, so passing null throws NullPointerException.
	 */
	public static void setDebug(Boolean debug) {
		setEnabled(debug);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
		String name = method.getName();
		log(2, "PurchaseListener", name);
		// Each matched callback casts args[0] to StatusCode, so a different type there throws
		// ClassCastException.
		if (name.compareTo("onQueryFinish") == 0) {
			log(2, "PurchaseListener", "query statuscode = "+((OnPurchaseListener.StatusCode)args[0]).name());
		} else if (name.compareTo("onInitFinish") == 0) {
			log(2, "PurchaseListener", "Init statuscode = "+((OnPurchaseListener.StatusCode)args[0]).name());
		} else if (name.compareTo("onUnsubscribeFinish") == 0) {
			log(2, "PurchaseListener", "Unsubscribe statuscode = "+((OnPurchaseListener.StatusCode)args[0]).name());
		} else if (name.compareTo("onBillingFinish") == 0) {
			log(2, "PurchaseListener", "Billing statuscode = "+((OnPurchaseListener.StatusCode)args[0]).name());
		}
		// Exceptions thrown by the target come back wrapped in InvocationTargetException.
		return method.invoke(target, args);
	}
}
