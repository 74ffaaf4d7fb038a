/*
 * Shows the preference screen defined in XML and reacts to edits through a change listener
 * registered on the default shared preferences. Changes to updateNotify are logged, and a new
 * gradeChoose value becomes the grade list's summary; two other keys are matched but do nothing.
 * Analytics sessions are opened and closed by forwarding onResume and onPause to MobclickAgent.
 */
package cn.zalveTo.application.winclass.setting;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import cn.zalveTo.application.winclass.R;

import com.umeng.analytics.MobclickAgent;

/**
 * The Settings Class is to display the Preferences of Settings
 */
public class Settings extends PreferenceActivity {

	/** 应用资源 */
	private Resources r;
	/** 偏好设置 */
	private SharedPreferences sf;
	/** 年级选择-列表偏好 */
	private ListPreference lpre;
	/** 偏好变化监听，由界面持有 */
	private SharedPreferences.OnSharedPreferenceChangeListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取应用资源
		r = getResources();
		// 获取 偏好设置
		sf = PreferenceManager.getDefaultSharedPreferences(Settings.this);
		addPreferencesFromResource(R.xml.preferences);

		// 获取年级选择-列表的偏好
		lpre = (ListPreference) findPreference("gradeChoose");

		// The preference framework keeps listeners only weakly, so the screen holds it in a field.
		sf.registerOnSharedPreferenceChangeListener(listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

			public void onSharedPreferenceChanged(
					SharedPreferences sharedPreferences, String key) {
				System.out.println(" -- key = " + key
						+ " -- sharedPreferences = " + sharedPreferences);

				// Keys are compared ignoring case. This code refreshes the summary only when a
				// value changes after registration, not when the screen first opens.
				if (key.equalsIgnoreCase("updateNotify")) {
					Boolean isopen = sharedPreferences.getBoolean(
							"updateNotify", false);
					System.out.println("isopen " + isopen);

				} else if (key.equalsIgnoreCase("appUpdateAuto")) {

				} else if (key.equalsIgnoreCase("wifiOnly")) {

				} else if (key.equalsIgnoreCase("gradeChoose")) {
					String gradeV[] = r.getStringArray(R.array.gradeText);
					String gradeChoose = sharedPreferences.getString(
							"gradeChoose", r.getString(R.string.GradeOne));
					String listValue = lpre.getValue();
					System.out.println("gradeChoose = " + listValue + " -- "
							+ gradeChoose);
					// The stored value is used as an index into the gradeText array, so "2" shows
					// gradeV[2]. The GradeOne default must therefore parse as an integer within
					// the array's range.
					lpre.setSummary(gradeV[Integer.parseInt(gradeChoose)]);
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
