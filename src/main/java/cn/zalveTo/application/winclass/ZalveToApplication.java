package cn.zalveTo.application.winclass;

import android.app.Activity;
import android.app.Application;

/**
 * 繼承Application类
 */
public class ZalveToApplication extends Application {
	/**
	 * Null until an activity assigns it, as WinClassActivity does in onResume.
	 */
	public static Activity activity;
	@Override
	public void onCreate() {
		// The application context is no Activity: each activity sets activity itself.
		super.onCreate();
	}
}
