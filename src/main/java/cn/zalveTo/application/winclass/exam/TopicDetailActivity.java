/*
 * Shows one exam topic at a time in a full-screen activity. onCreate reads the topic id, title and
 * list position from the launch Intent, shows a loading dialog with a 30-second timeout, and
 * starts a worker thread that runs loadData. loadData rebuilds arrTipDetail and posts
 * MSG_REFRESH_UI to mHandle, whose handler builds the page on the main thread through initTipUI
 * and Factory_TopicLayout. The next-tip button moves currTipNum through a static topic list, runs
 * loadData again for each new id, and broadcasts so the answer-analysis view is hidden again. A
 * receiver, registered in onCreate and unregistered in onDestroy, does that hiding and dismisses
 * the dialog.
 */
package cn.zalveTo.application.winclass.exam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.AudioMp3Player;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.exam.common.Constant_Exam;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;
import cn.zalveTo.application.winclass.exam.util.Factory_TopicLayout;
import cn.zalveTo.application.winclass.listen.common.FilterAction;
import cn.zalveTo.application.winclass.powerword.WinClassWordActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

// 题目详情页面
public class TopicDetailActivity extends Activity
{
	/**
	 * Screen density taken from the display metrics that onCreate reads.
	 */
	public float density;
	/**
	 * Four actions are registered for this receiver in onCreate, but only
	 * ACTION_NEXT_TIP_FRESHED_HIDEN does any work. It hides the answer scroll view if that view is
	 * showing, then dismisses the current loading dialog if there is one. The other actions arrive
	 * and change nothing.
	 */
	BroadcastReceiver receiverHideSthNextPageFreshed = new BroadcastReceiver() {//收到广播后隐藏答案题目分析页面
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(FilterAction.ACTION_NEXT_TIP_FRESHED_HIDEN)) {
				ScrollView scAnswer = (ScrollView) findViewById(R.id.svAnswerInfo);
				if (scAnswer.getVisibility() == View.VISIBLE) {
					scAnswer.setVisibility(View.GONE);
					Log.w("value", "View.GONE" + action);
				} else if (action.equals(FilterAction.ACTION_NEXT_PAGE_END)) {
					if (dialog != null) {
						dialog.dismiss();
					}
					Log.w("value", "!!!View.GONE" + action);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}
	};
	private String TAG = TopicDetailActivity.class.getSimpleName();
	private String sTopicId;
	private String sTitle;
	/**
	 * Only validateRefash sets this, and nothing resets it. Once any load has reported success,
	 * every later timeout message leaves the dialog alone for the rest of the activity.
	 */
	private boolean bLoadingSuccess;
	private ProgressDialog dialog;
	/**
	 * validateRefash cancels the dialog only while this list is empty. This class creates the list
	 * but never adds to it.
	 */
	public ArrayList<View> arrLoadingView;
	private Button btnDownload;
	/**
	 * Each loadData call replaces this list on the worker thread. The main thread reads it only
	 * after the MSG_REFRESH_UI that loadData posts, and the page shows only the first element.
	 */
	private ArrayList arrTipDetail;
	/**
	 * mClick and mHandle compare against these constants, so every value must stay distinct. 999
	 * and 1001 to 1003 are view tags; 1000 and 1004 are message codes.
	 */
	private final int MSG_REFRESH_UI = 1000;
	private final int TAG_BTN_DEL = 1001;
	private final int TAG_BTN_ADD = 1002;
	private final int TAG_BTN_NEXT_TIP = 999;
	private final int TAG_BTN_DOWNLOAD = 1003;
	private final int MSG_TIMEOUT_LOADING = 1004;
	private boolean bLocal;
	private boolean bListen = false; // 是否有听力材料
	private Button buttTip;// 下一道提示按钮
	/**
	 * Index into the static topic list. It starts from the "currPosition" extra, and only the
	 * next-tip click changes it, which keeps it below the list size.
	 */
	private int currTipNum = 0;// 当前需要位置
	private boolean isFirst = true;// 初次加载初始化界面
	private boolean isFromPowerWord = false;// 是否是从强大的单词功能下拉到此界面
	private boolean isFromWrongBook = false;//是否是错题本
	private Resources r;

	public AudioMp3Player mMediaplay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		r = getResources();

		setContentView(R.layout.exam_topic_detail);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// getExtras() must return a non-null Bundle here. Each of the three booleans falls back to
		// false when its extra is absent.
		boolean fromPowerWord = getIntent().getExtras().getBoolean("isFromPowerWord",
				false);
		isFromWrongBook = getIntent().getExtras().getBoolean("isFromWrongBook", false);
		bLocal = getIntent().getExtras().getBoolean(
				getString(R.string.Param_bLocal));
		// The position arrives as a String. Integer.parseInt throws, and onCreate fails, if it is
		// not a decimal integer.
		currTipNum = Integer.parseInt(getIntent().getExtras().getString(
				"currPosition"));
		Log.w("itemClickListener onCreate", currTipNum + "");
		btnDownload = (Button) findViewById(R.id.btn_DownLoad);
		buttTip = (Button) findViewById(R.id.buttNextTip);
		buttTip.setOnClickListener(mClick);
		buttTip.setTag(TAG_BTN_NEXT_TIP);

		arrLoadingView = new ArrayList<View>();
		density = metric.density;

		sTopicId = getIntent().getExtras().getString("ID");
		sTitle = getIntent().getExtras().getString(
				getString(R.string.Param_Title));
		// The dialog and its timeout message are set up before the worker starts. The read in
		// loadData then runs off the main thread.
		displayLoadingDlg();
		// The "ID" extra is parsed inside the thread, so a non-numeric id fails there and not in
		// onCreate.
		Thread thread = new Thread() {
			@Override
			public void run() {
				loadData(Integer.parseInt(sTopicId));
			}
		};
		thread.start();
		// Either flag hides the next-tip button, so topics opened from those screens cannot be
		// stepped through.
		if (fromPowerWord) {
			buttTip.setVisibility(View.GONE);
		}
		if(isFromWrongBook){
			buttTip.setVisibility(View.GONE);
		}

		IntentFilter filterFreshed = new IntentFilter();
		filterFreshed.addAction(FilterAction.ACTION_NEXT_PAGE_FRESHED);
		filterFreshed.addAction(FilterAction.ACTION_NEXT_TIP_ANSWER);
		filterFreshed.addAction(FilterAction.ACTION_NEXT_PAGE_END);
		filterFreshed.addAction(FilterAction.ACTION_NEXT_TIP_FRESHED_HIDEN);
		// This registration is balanced by unregisterReceiver in onDestroy, so the receiver stays
		// active while the activity is paused.
		registerReceiver(receiverHideSthNextPageFreshed, filterFreshed);
	}

	/**
	 * Each call creates a new dialog and overwrites the field, so only the latest dialog is
	 * reachable for dismiss or cancel. Each call also queues its own MSG_TIMEOUT_LOADING 30000 ms
	 * later.
	 */
	private void displayLoadingDlg() {
		dialog = new ProgressDialog(this); // 初始化对象
		dialog.setMessage("正在加载信息..请稍后..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true); // 表示可以取消。
		dialog.show();
		mHandle.sendEmptyMessageDelayed(MSG_TIMEOUT_LOADING, 30000);
	}

	/**
	 * Runs on a worker thread. In local mode nothing is read and the page refreshes with an empty
	 * list. Otherwise a read happens only for jurisdiction 60 or wrong-book mode. For id 42 the
	 * URL ends in "gettheme&id=42&subjectid=3".
	 */
	private void loadData(int sTopicId) {
		arrTipDetail = new ArrayList();
		if (!bLocal) {
			String sUrl = "&id=" + sTopicId;
			if (isFromPowerWord) {
				// After this line arrTipDetail is the static arrExample list itself, so the
				// readXml call below receives that shared list.
				arrTipDetail = WinClassWordActivity.arrExample;
				Log.w(TAG, "--" + (arrTipDetail).toString());
			}
			if (Constant.UserSession.getUserJurisdiction() == 60) {
				sUrl = "http://api.studyhub.example/serviceaction.do?method=gettheme" + sUrl + "&subjectid=3";
				CommonFun.readXml(sUrl,
						Constant_Exam.TOPIC_SORT_SENIOR,
						arrTipDetail);
				System.out.println(arrTipDetail+"================================");
				
			}
			// Only when the branch above has not already read the topic.
			else if(isFromWrongBook){
				sUrl = "http://api.studyhub.example/serviceaction.do?method=gettheme" + sUrl + "&subjectid=3";
				CommonFun.readXml(sUrl,
						Constant_Exam.TOPIC_SORT_SENIOR,
						arrTipDetail);		
				
			}

		}
		// Posted on every path, including when nothing was read, so each load ends in exactly one
		// refresh.
		mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}

	/**
	 * isFirst is handed to the layout factory; nextTip sets it to false for every topic after the
	 * first.
	 */
	private void initTipUI(boolean isFirst) {
		// In wrong-book mode this button deletes the shown topic and gets the delete background;
		// otherwise it adds the topic. mClick acts on the tag set here.
		Button btn_AddorDel = (Button) findViewById(R.id.btn_AddorDel);
		btn_AddorDel.setOnClickListener(mClick);
		if (isFromWrongBook) {
			btn_AddorDel.setTag(TAG_BTN_DEL);
			btn_AddorDel
					.setBackgroundResource(R.drawable.btn_del_selector);
		} else {
			btn_AddorDel.setTag(TAG_BTN_ADD);
		}

		if (bListen) {
			// 音频未全部缓存时显示下载按钮
			if (!CommonFun.valAllAudioCached(arrTipDetail)) {
				btnDownload.setVisibility(View.VISIBLE);
				btnDownload.setOnClickListener(mClick);
				btnDownload.setTag(TAG_BTN_DOWNLOAD);
			}
		}

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		TextView tvtitle = (TextView) findViewById(R.id.tvDetailTitle);
		tvtitle.setText(sTitle);
		// setTextSize(float) takes scaled pixels, so 18 follows the user's font-size setting.
		tvtitle.setTextSize(18);

		Factory_TopicLayout layoutFactory = new Factory_TopicLayout(this);

		// An empty list leaves the page with only its title. A layout is built only for
		// jurisdiction 60, which casts the first item to TopicSeniorItem.
		if (arrTipDetail.size() == 0)
			;
		else if (Constant.UserSession.getUserJurisdiction() == 60) {
			TopicSeniorItem item = (TopicSeniorItem) arrTipDetail.get(0);
			layoutFactory.getTopicLayout(item, mainLayout, isFirst);
		}
	}

	/**
	 * Created during field initialisation on the main thread, so the no-argument constructor binds
	 * it to the main looper. As a result initTipUI runs there even though the refresh message is
	 * sent from a worker thread.
	 */
	private Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {
			Log.v("message", msg.toString());
			if (msg.what == MSG_REFRESH_UI) {
				initTipUI(isFirst);
			} else if (msg.what == MSG_TIMEOUT_LOADING) {
				if (dialog != null) {
					if (!bLoadingSuccess) {
						dialog.cancel();
						Toast.makeText(TopicDetailActivity.this,
								"加载超时",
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
		// Drops every pending timeout so none fires after the activity is destroyed.
		mHandle.removeMessages(MSG_TIMEOUT_LOADING);
		unregisterReceiver(receiverHideSthNextPageFreshed);
		super.onDestroy();
	}

	@Override
	protected void onStop() 
	{
		// Dismisses whichever dialog the field currently holds when the activity stops.
		if (dialog != null)
			dialog.dismiss();
		super.onStop();
	}

	protected void onPause() 
	{
		// Nothing in this class assigns mMediaplay, so it stays null unless other code sets the
		// public field.
		if (mMediaplay != null)
		{
			mMediaplay.pauseMediaPlay(); // 退出活动停止播放
		}

		super.onPause();
		// Umeng session statistics need MobclickAgent.onPause and onResume to be called as a pair
		// from each activity.
		MobclickAgent.onPause(this);
		
	}

	protected void onResume() 
	{
		super.onResume();
		
		 MobclickAgent.onResume(this);
	}
	/**
	 * Cancels the dialog only when arrLoadingView is empty, but marks loading as successful either
	 * way, so later timeouts do nothing.
	 */
	public void validateRefash() {
		if (dialog != null) {
			if (arrLoadingView.size() == 0) {
				dialog.cancel();
			}
		}
		bLoadingSuccess = true;
	}

	public void goBack(View view) {
		finish();
	}

	private View.OnClickListener mClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Every view given mClick is tagged before it can be clicked; an untagged view would
			// throw when the switch unboxes a null tag.
			switch ((Integer) v.getTag()) {
			case TAG_BTN_NEXT_TIP:
				// Example with 10 topics. From index 9 the step gives 10, which equals the size,
				// so the button is disabled and the index goes back to 9. From index 5 it gives 6,
				// which is above 10/2 = 5, so the next page of topics is requested and a loading
				// dialog is shown before nextTip.
				currTipNum += 1;// 当前位置+1
				int listSize = 0;
				if (!isFromPowerWord) {
					listSize = WinClassExamActivity.arrResult.size();
				} else {
					listSize = arrTipDetail.size();
				}
				Log.w("value = ", listSize + "");
				if (currTipNum == listSize) {
					buttTip.setEnabled(false);
					buttTip.setText(r.getString(R.string.s_no_more));
					currTipNum -= 1;
				} else {
					// This uses integer division. For 7 topics the threshold is 3, so every index
					// from 4 upward triggers the request.
					if (!isFromPowerWord && (currTipNum > (listSize / 2))) {
						// 向nextPage发个广播，加载此题库
						Intent i = new Intent();
						i.setAction(FilterAction.ACTION_NEXT_PAGE_TIPLIBS);
						sendBroadcast(i);
						displayLoadingDlg();
					}
					// The hide broadcast is handled later on the main thread. It hides the answer
					// view and dismisses the current dialog, which may be the one shown just
					// above.
					nextTip();
					// 通知隐藏答案题目分析页面
					Intent hideSthIntent = new Intent();
					hideSthIntent.setAction(FilterAction.ACTION_NEXT_TIP_FRESHED_HIDEN);
					sendBroadcast(hideSthIntent);
				}
				break;
			case TAG_BTN_DEL:
				// Nothing to delete or add when loading produced no item.
				if (arrTipDetail.size() > 0)
					CommonFun.delLocalTopic(arrTipDetail.get(0),
						TopicDetailActivity.this);
				break;
			case TAG_BTN_ADD:
				if (arrTipDetail.size() > 0)
					CommonFun.addLocalTopic(arrTipDetail.get(0),
						2, null, 1,
						"【题库】" + sTitle, TopicDetailActivity.this);
				break;
			// Passes the whole list to the download queue, not just the first item.
			case TAG_BTN_DOWNLOAD:
				CommonFun.addToDownLoad(TopicDetailActivity.this,
						arrTipDetail);
				break;
			}
		}
	};

	/**
	 * Runs loadData on a worker thread; its MSG_REFRESH_UI builds the page once the topic is read.
	 */
	private void nextTip()
	{
		Log.w(TAG, "nextTip run.....");
		if (isFromPowerWord) {
			ArrayList<TopicSeniorItem> arrTips = WinClassWordActivity.arrExample;
			// currTipNum must be a valid index into the static list used; the click handler checks
			// it against the size before calling this method.
			sTopicId = arrTips.get(currTipNum).getId();
			sTitle = arrTips.get(currTipNum).getListTitle();
			Log.w(TAG, sTopicId + " -- " + sTitle);
		} else {
			ArrayList<TopicSeniorItem> arrTips = WinClassExamActivity.arrResult;
			sTopicId = arrTips.get(currTipNum).getId();
			sTitle = arrTips.get(currTipNum).getListTitle();
			Log.w(TAG, sTopicId + " -- " + sTitle);
		}
		// The handler passes this to initTipUI on the next refresh, so later topics are laid out
		// as non-first loads.
		isFirst = false;
		new Thread() {
			public void run() {
				loadData(Integer.parseInt(sTopicId));
			}
		}.start();
	}
}
