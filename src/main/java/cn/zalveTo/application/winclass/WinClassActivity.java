/*
 * Builds the main tabbed screen. On creation it resets the reminder settings when the logged-in
 * user has changed, makes sure the image, audio and local-topic directories exist, and adds four
 * tabs, each running its own activity inside this ActivityGroup. It then starts a briefing
 * synchronisation. On resume it records itself in ZalveToApplication.activity as the current
 * activity.
 */
package cn.zalveTo.application.winclass;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.SharedPreferenceUtil;
import cn.zalveTo.application.winclass.exam.WinClassExamActivity;
import cn.zalveTo.application.winclass.listen.WinClassListenActivity;
import cn.zalveTo.application.winclass.more.WinClassMoreActivity;
import cn.zalveTo.application.winclass.powerword.WinClassWordActivity;
import cn.zalveTo.application.winclass.util.SynchronizeUtil;

import java.io.File;

/**
 * 主Activity<br />
 */
public class WinClassActivity extends ActivityGroup {
	/* 主Layout中的图片view */
	public static ImageView imgvSplash;
	
	/* 年级 */
	public static Integer grade=0;
	
	/* Activity的tabhost */
	private TabHost tabHost;
	
	/**
	 * Tab ids pick each tab's icon in addTab and, as text, become the tab spec tags; TAB_MAIN
	 * never gets a tab.
	 */
	private final int TAB_MAIN = 999,TAB_EXAM = 1000, TAB_WORD = 1001,TAB_LISTEN = 1002, TAB_MORE = 1003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_winclass);
		
		
		SharedPreferences shared=getSharedPreferences("AppInfo", 0);
		String id = new SharedPreferenceUtil(getApplicationContext()).readDefaultUserStringPreference("AppInfo", "currLoginUserID");
		Log.w("TEST Used IS null ???? = ", String.valueOf(id));
		// A missing user id becomes "-1", so the logged-out state is compared like any other user
		// id.
		id = (id==null)?"-1":id;
		// When the current id differs from the stored ActivityUserID, as on first run where it
		// reads "", the reminder resets to 7:00 and off and the new id is recorded. The same user
		// keeps earlier settings.
		if(!id.equals(shared.getString("ActivityUserID", ""))){
			shared.edit().putString("ActivityUserID", id).commit();
			shared.edit().putString("RemindHour", "7").commit();
			shared.edit().putString("RemindMin", "00").commit();
			shared.edit().putBoolean("bRemind", false).commit();
		}
		
		// mkdirs also creates any missing parent directories.
		File imgCacheDir = new File(Constant.PATH_IMG_CACHE);
		if (!imgCacheDir.exists()) {
			imgCacheDir.mkdirs();
		}

		File audioCacheDir = new File(Constant.PATH_AUDIO_CACHE);
		if (!audioCacheDir.exists()) {
			audioCacheDir.mkdirs();
		}

		File localTopicDir = new File(Constant.PATH_LOCAL_TOPIC);
		if (!localTopicDir.exists()) {
			localTopicDir.mkdirs();
		}

		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Setup with the local activity manager must come before adding tabs whose content is an
		// Intent.
		tabHost.setup(getLocalActivityManager());
		addTab(TAB_EXAM, new Intent(this, WinClassExamActivity.class));
		addTab(TAB_WORD, new Intent(this, WinClassWordActivity.class));
		addTab(TAB_LISTEN, new Intent(this, WinClassListenActivity.class));
		addTab(TAB_MORE, new Intent(this, WinClassMoreActivity.class));
		
		SynchronizeUtil synchronizeUtil = new SynchronizeUtil(this, null);
		synchronizeUtil.Synchronization_Briefing();
	}

	private void addTab(int tab, Intent intent) {
		/* 填充tab视图 */
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabV = inflater.inflate(R.layout.main_tabview,null,false);
		
		/* 绑定tab的图片 */
		TextView tv = (TextView) tabV.findViewById(R.id.imgvTabImg);
		// An id with no case here, such as TAB_MAIN, leaves the indicator without a background.
		switch (tab) {
		case TAB_EXAM:
			tv.setBackgroundResource(R.drawable.tab_exam);
			break;
		case TAB_WORD:
			tv.setBackgroundResource(R.drawable.tab_word);
			break;
		case TAB_LISTEN:
			tv.setBackgroundResource(R.drawable.tab_listen);
			break;
		case TAB_MORE:
			tv.setBackgroundResource(R.drawable.tab_more);
			break;
		}
		
		/* 添加tab */
		tabHost.addTab(tabHost.newTabSpec(tab + "").setIndicator(tabV).setContent(intent));
		
	}
	
	/**
	 * <b>TAG: onResume</b><br />
	 * <b>FUNC: 记录当前Activity</b><br />
	 * <br />
	 */
	@Override
	protected void onResume() {
		// Set before super.onResume so the static field points at this activity while it is in
		// front.
		ZalveToApplication.activity = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	

}
