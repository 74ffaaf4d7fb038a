/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): a notice of the billing
 * service, shown as a plain dialog.
 */
package com.zentezo.vending.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;

import com.zentezo.vending.model.BaseRequest;

public class NoticeDialog {
	private final Activity activity;
	private String message;

	public NoticeDialog(Activity activity, BaseRequest request, String appId, Handler handler) {
		this.activity = activity;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Dialog create() {
		return new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).create();
	}
}
