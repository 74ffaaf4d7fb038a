package cn.zalveTo.application.winclass.powerword.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The Receiver Class is to Launch the Service by the Received Command
 */
public class Receiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.v("WinClassAppInfo", "ReceiveHomeRoot:YES");

		Intent serviceIntent = new Intent();
		// The service is started by an implicit action string, so it must match the intent filter
		// declared for WordRemindService.
		serviceIntent.setAction("cn.zalveTo.application.winclass.powerword.common.WordRemindService");
		context.startService(serviceIntent);

	}
}
