/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the request round, which
 * hands the request back to PurchaseHandler to continue (arg1 2000).
 */
package com.zentezo.vending.task;

import android.os.Message;

public class RequestThread extends Thread {
	public static boolean running = false;
	private final Message msg;

	public RequestThread(Message msg) {
		this.msg = msg;
	}

	@Override
	public void run() {
		running = true;
		msg.arg1 = 2000;
		msg.sendToTarget();
	}
}
