package cn.zalveTo.application.winclass.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.zalveTo.application.winclass.R;

/**
 * 关于
 */
public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android refuses window features once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
	}

	public void goBack(View view) {
		finish();
	}
}
