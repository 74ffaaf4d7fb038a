/*
 * Runs the daily study reminder. Each start calls startRemindThread, which starts a polling thread
 * when reminders are on in the AppInfo preferences and bRunning is false. The thread checks the
 * clock every five seconds while bRemind stays true, and opens the WordBookPop screen when the
 * hour and minute match the stored reminder time. Once the switch is off, the loop ends and
 * onDestroy clears bRunning.
 */
package cn.zalveTo.application.winclass.powerword.common;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import cn.zalveTo.application.winclass.more.common.WordBookPop;

import java.util.Calendar;

/**
 * The WordRemindService Class is run on the background
 */
public class WordRemindService extends Service {
	private SharedPreferences.Editor editor;

	// 提醒线程是否正在运行
	public static boolean bRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		startRemindThread();

	}

	public void startRemindThread() {

		// 根据系统时间，判断是否开启推送提醒，若是开启提醒，在对应的提醒时间内会推送
		Log.v("WinClassAppInfo", "ServiceStart");

		// 获取偏好设置参数
		SharedPreferences share = getSharedPreferences("AppInfo",
				MODE_PRIVATE);
		editor = share.edit();
		// 取得提醒开关变量的值
		// One polling thread at a time.
		if (share.getBoolean("bRemind", false) && !bRunning) {

			Thread thread = new Thread() {

				final Calendar mCalendar = Calendar.getInstance();

				@Override
				public void run() {

					bRunning = true;
					while (share.getBoolean("bRemind", false)) {
						// 获取系统时间
						long time = System.currentTimeMillis();
						mCalendar.setTimeInMillis(time);
						int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
						int mMinute = mCalendar.get(Calendar.MINUTE);
						Log.v("WinClassAppInfo", "Timer" + mHour + mMinute);
						// 判断 是否进入提醒时间
						if (share.getString("RemindHour", "7").equals(
								mHour + "")
								&& Integer.parseInt(share.getString("RemindMin", "00")) == mMinute) {

							// With the defaults "7" and "00", a check at 07:00:03 finds bReminded
							// false, sets it and opens the screen, and later checks in that minute
							// skip. The hour is compared as text, so it must be stored without a
							// leading zero.
							if (!share.getBoolean("bReminded", false)) {
								editor.putBoolean("bReminded", true);
								editor.commit();
								// 进行推送
								Intent intent = new Intent(
										WordRemindService.this,
										WordBookPop.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}

						} else {
							// Clearing the flag outside that minute lets the next day's match fire
							// again.
							if (share.getBoolean("bReminded", false)) {
								editor.putBoolean("bReminded", false);
								editor.commit();
							}
						}
						try {
							Thread.sleep(5000); // 控制判断频率为1次每五秒
							Log.v("WinClassAppInfo", "ServiceIsRuning:YES");
						} catch (Exception e) {
						}
					}
					onDestroy();
				}
			};
			thread.start();

		}
	}

	@Override
	public void onDestroy() {
		bRunning = false;
		Log.v("WinClassAppInfo", "Service is Over");
		super.onDestroy();
	}
}
