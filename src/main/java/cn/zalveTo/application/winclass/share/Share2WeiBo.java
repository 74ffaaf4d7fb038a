/*
 * Shares a fixed promotional message with a download link as plain text: share2OtherPlatForms
 * builds an ACTION_SEND intent and shows the system chooser from the given activity.
 */
package cn.zalveTo.application.winclass.share;

import android.app.Activity;
import android.content.Intent;

/**
 * The Share2WeiBo Class Share the App to others
 */

public class Share2WeiBo {

	public void share2OtherPlatForms(Activity context) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "请选择分享到…");
		String shareContent = "高考抢分英语实在是太给力了！快来下载吧！下载地址：http://download.apphost.example/mobile/1/2012-06-01/App_V_1.0.0.apk";
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		context.startActivity(Intent.createChooser(intent, "请选择分享到…"));

	}

}
