/*
 * Shows a single topic for jurisdiction 70 (TopicCetItem) or 60 (TopicSeniorItem), with no
 * stepping between topics. onCreate shows a loading dialog with a 30-second timeout and starts a
 * worker thread. loadData either fetches the topic by id or, in local mode, takes the item passed
 * in the Intent extras, then posts MSG_REFRESH_UI. The handler runs initUI on the main thread,
 * which sets up the add-or-delete and download buttons and builds the layout from the first item
 * through Factory_TopicLayout.
 */
package cn.zalveTo.application.winclass.exam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.AudioMp3Player;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.exam.common.Constant_Exam;
import cn.zalveTo.application.winclass.exam.common.TopicCetItem;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;
import cn.zalveTo.application.winclass.exam.util.Factory_TopicLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TopicDetailActivityWrong extends Activity {
	public float density;

	private String sTopicId;
	private String sTitle;
	private boolean bLoadingSuccess;
	private ProgressDialog dialog;
	public ArrayList<View> arrLoadingView;
	private Button btnDownload;
	/**
	 * Rebuilt by loadData on the worker thread. In local mode it holds one item for jurisdiction
	 * 70 or 60 and none otherwise. The main thread reads it only after MSG_REFRESH_UI.
	 */
	private ArrayList arrDetail;

	private final int MSG_REFRESH_UI = 1000;
	private final int TAG_BTN_DEL = 1001;
	private final int TAG_BTN_ADD = 1002;
	private final int TAG_BTN_DOWNLOAD = 1003;
	private final int MSG_TIMEOUT_LOADING = 1004;
	private boolean bLocal;
	private boolean bListen = false; // 是否有听力材料

	public AudioMp3Player mMediaplay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.exam_topic_detail);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		btnDownload = (Button) findViewById(R.id.btn_DownLoad);

		// bLocal decides both where loadData gets the topic and whether the button deletes or adds
		// it.
		bLocal = getIntent().getExtras().getBoolean(getString(R.string.Param_bLocal));

		arrLoadingView = new ArrayList<View>();
		density = metric.density;

		sTopicId = getIntent().getExtras().getString("ID");
		sTitle = getIntent().getExtras().getString(
				getString(R.string.Param_Title));
		displayLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Runs after the dialog is shown, so the read happens off the main thread while
				// the dialog is up.
				loadData();
			}
		};
		thread.start();
	}

	private void displayLoadingDlg() {
		dialog = new ProgressDialog(this); // 初始化对象
		dialog.setMessage("正在加载信息..请稍后..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true); // 表示可以取消。

		dialog.show();
		mHandle.sendEmptyMessageDelayed(MSG_TIMEOUT_LOADING, 30000);
	}

	/**
	 * sTopicId stays a String here and is only concatenated. For id 42 the jurisdiction-70 URL
	 * ends in "getthemebyid&id=42" with no subject parameter, while the 60 one ends in
	 * "gettheme&id=42&subjectid=3".
	 */
	private void loadData() {
		arrDetail = new ArrayList();
		if (!bLocal) {
			String sUrl = "&id=" + sTopicId;
			if (Constant.UserSession.getUserJurisdiction() == 70) {
				sUrl = "http://api.studyhub.example/cetserviceaction.do?method=getthemebyid" + sUrl;
				CommonFun.readXml(sUrl, Constant_Exam.TOPIC_SORT_CET, arrDetail);

				// A read that returns no item leaves bListen as it is.
				if (arrDetail.size() > 0) {
					TopicCetItem item = (TopicCetItem) arrDetail.get(0);
					if (item.getMidfile() != null) {
						// A non-null midfile marks the topic as having listening audio, which lets
						// initUI consider the download button.
						bListen = true;
					}
				}
			} else if (Constant.UserSession.getUserJurisdiction() == 60) {
				sUrl = "http://api.studyhub.example/serviceaction.do?method=gettheme" + sUrl+"&subjectid=3";
				CommonFun.readXml(sUrl,
						Constant_Exam.TOPIC_SORT_SENIOR,
						arrDetail);
			}
		} else
		// 本地
		{
			if (Constant.UserSession.getUserJurisdiction() == 70) {
				// Local mode needs the extras to carry the item under Param_TopicItem, of the
				// class that matches the jurisdiction, or this cast fails.
				TopicCetItem item = (TopicCetItem) getIntent().getExtras().get(
						getString(R.string.Param_TopicItem));
				if (item.getMidfile() != null) {
					bListen = true;
				}
				arrDetail.add(item);
			} else if (Constant.UserSession.getUserJurisdiction() == 60) {
				TopicSeniorItem item = (TopicSeniorItem) getIntent().getExtras()
						.get(getString(R.string.Param_TopicItem));
				arrDetail.add(item);
			}
		}
		// Posted on every path; the page is built from whatever ended up in arrDetail.
		mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}

	private void initUI() {
		Button btn_AddorDel = (Button) findViewById(R.id.btn_AddorDel);
		btn_AddorDel.setOnClickListener(mClick);
		// Local topics get a delete button and fetched ones an add button, and mClick switches on
		// the tag set here.
		if (bLocal) {
			btn_AddorDel.setTag(TAG_BTN_DEL);
			btn_AddorDel.setBackgroundResource(R.drawable.btn_del_selector);
		}
		else
			btn_AddorDel.setTag(TAG_BTN_ADD);

		if (bListen) {
			// The download button stays hidden unless the topic has audio and not all of that
			// audio is already cached.
			if (!CommonFun.valAllAudioCached(arrDetail)) {
				btnDownload.setVisibility(View.VISIBLE);
				btnDownload.setOnClickListener(mClick);
				btnDownload.setTag(TAG_BTN_DOWNLOAD);
			}
		}

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		TextView tvtitle = (TextView) findViewById(R.id.tvDetailTitle);
		tvtitle.setText(sTitle);

		Factory_TopicLayout layoutFactory = new Factory_TopicLayout(this);

		// Other jurisdictions, or an empty list, leave only the title. The first-load flag is
		// always true because this screen shows a single topic.
		if (arrDetail.size() == 0)
			;
		else if (Constant.UserSession.getUserJurisdiction() == 70) {
			TopicCetItem item = (TopicCetItem) arrDetail.get(0);
			layoutFactory.getTopicLayout(item, mainLayout, true);
		} else if (Constant.UserSession.getUserJurisdiction() == 60) {
			TopicSeniorItem item = (TopicSeniorItem) arrDetail.get(0);
			layoutFactory.getTopicLayout(item, mainLayout, true);
		}
	}

	/**
	 * Built on the main thread during field initialisation, so initUI runs on the main looper even
	 * though loadData posts from a worker thread.
	 */
	private Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {
			Log.v("message", msg.toString());
			if (msg.what == MSG_REFRESH_UI) {
				initUI();
			} else if (msg.what == MSG_TIMEOUT_LOADING) {
				if (dialog != null) {
					if (!bLoadingSuccess) {
						dialog.cancel();
						Toast.makeText(TopicDetailActivityWrong.this, "加载超时",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	protected void onDestroy() {
		if (mMediaplay != null) {
			mMediaplay.disMediaPlay();
		}
		// Only the timeout is cleared. This activity registers no receiver, so only the player
		// needs releasing besides this.
		mHandle.removeMessages(MSG_TIMEOUT_LOADING);
		super.onDestroy();
	}

	protected void onPause() {
		if (mMediaplay != null) {
			mMediaplay.pauseMediaPlay(); // 退出活动停止播放
		}

		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();

		 MobclickAgent.onResume(this);
	}

	/**
	 * Cancels the dialog only when arrLoadingView is empty, but always records success, so any
	 * pending timeout then does nothing.
	 */
	public void validateRefash() {
		if (dialog != null) {
			if (arrLoadingView.size() == 0) {
				dialog.cancel();
			}
		}
		bLoadingSuccess = true;
	}

	private View.OnClickListener mClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch ((Integer) v.getTag()) {
			case TAG_BTN_DEL:
				// Delete and add both act on the first item of arrDetail only.
				CommonFun.delLocalTopic(arrDetail.get(0), TopicDetailActivityWrong.this);
				break;
			case TAG_BTN_ADD:
				CommonFun.addLocalTopic(arrDetail.get(0),
						2, null, 1,
						"【题库】" + sTitle, TopicDetailActivityWrong.this);
				break;
			case TAG_BTN_DOWNLOAD:

				// Passes the whole list to the download queue.
				CommonFun.addToDownLoad(TopicDetailActivityWrong.this, arrDetail);

				break;
			}
		}
	};
}
