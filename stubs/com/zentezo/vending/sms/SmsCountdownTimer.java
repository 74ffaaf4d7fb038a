/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): counts the seconds until an
 * SMS code may be asked again, shown on the bound button, which is disabled meanwhile.
 */
package com.zentezo.vending.sms;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.zentezo.vending.keypad.PaymentDialogBuilder;

public class SmsCountdownTimer {
	public static int countdownSeconds = 60;
	private final PaymentDialogBuilder builder;
	private Button button;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SmsCountdownTimer(int seconds, PaymentDialogBuilder builder) {
		countdownSeconds = seconds;
		this.builder = builder;
	}

	public void bindButton(Button button) {
		this.button = button;
	}

	/** Runs on its own thread until the countdown reaches 0. */
	public void start() {
		handler.post(new Runnable() {
			public void run() {
				builder.disableSmsButton();
			}
		});
		while (countdownSeconds > 0) {
			final int left = countdownSeconds;
			handler.post(new Runnable() {
				public void run() {
					if (button != null) {
						button.setText(left + "秒");
					}
				}
			});
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			countdownSeconds--;
		}
		handler.post(new Runnable() {
			public void run() {
				if (button != null) {
					button.setText("获取验证码");
				}
				builder.enableSmsButton();
			}
		});
	}
}
