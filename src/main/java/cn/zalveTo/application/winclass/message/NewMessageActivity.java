/*
 * Shows a form for leaving a message and posts it to the server. When Save is pressed, the title
 * and content are trimmed and checked. Valid input is put into the map held by the MobileInfo
 * singleton, and that map is posted on a worker thread. A toast then reports the outcome and the
 * screen closes. onPause and onResume report the screen's lifecycle to the Umeng analytics agent.
 */
package cn.zalveTo.application.winclass.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.MobileInfo;

import com.umeng.analytics.MobclickAgent;


/**
 * @description 新建留言类
 */
public class NewMessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.note_edit);
		super.onCreate(savedInstanceState);

		final EditText titleET = (EditText) findViewById(R.id.EditTextTitle);
		final EditText contentET = (EditText) findViewById(R.id.EditTextContent);
		Button buttonSave = (Button) findViewById(R.id.btnSave);
		Button buttonCancel = (Button) findViewById(R.id.btnCancel);

		buttonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = titleET.getText().toString().trim();
				String content = contentET.getText().toString().trim();

				// The checks run in this order: either field empty after trimming; then title over
				// 100 or content over 500 characters; then content under 20 characters. A
				// 15-character content with a title passes the first two checks and fails the
				// third.
				if ("".equals(title) || "".equals(content)) {
					Toast.makeText(getApplicationContext(), "标题和内容不能为空", Toast.LENGTH_LONG).show();
				} else if (title.length() > 100 || content.length() > 500) {
					Toast.makeText(getApplicationContext(), "标题或内容已超出字数限制", Toast.LENGTH_LONG).show();
				} else if (content.length() < 20) {
					Toast.makeText(getApplicationContext(), "对不起，您输入的内容少于20字", Toast.LENGTH_LONG).show();
				} else {
					// The whole shared map is posted, including any entries already in it, and
					// these keys overwrite earlier values.
					MobileInfo.getInstance().getAllinfoMap().put("title", title);
					MobileInfo.getInstance().getAllinfoMap().put("content", content);
					String userid = Constant.UserSession.getUserId();
					if (userid == null) {
						// "-1" is sent when the session has no user id.
						userid = "-1";
					}
					MobileInfo.getInstance().getAllinfoMap().put("userid", userid);
					// The request runs on a worker thread; the toast and finish go back to the UI
					// thread.
					new Thread() {
						public void run() {
							String sent;
							try {
								// The endpoint is the serverurl string resource plus the message
								// path. The third argument, 9, is passed through as given.
								String sUrl = getResources().getString(R.string.serverurl) + "messageaction.do?method=sendMessage";
								// No reply (null) counts as a failure.
								sent = CommonFun.sendPostRequest(sUrl, MobileInfo.getInstance().getAllinfoMap(), 9) != null ? "发送成功" : "发送失败";
							} catch (Exception e) {
								e.printStackTrace();
								sent = "发送失败";
							}
							final String result = sent;
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
									// The screen closes after both success and failure, so the
									// typed text is not kept.
									finish();
								}
							});
						}
					}.start();
				}

			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause report is paired with the resume report in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
