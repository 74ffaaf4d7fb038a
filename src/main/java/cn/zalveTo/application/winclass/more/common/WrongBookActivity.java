/*
 * Lists the user's wrong-answer topics for the category given in the launching intent, and opens a
 * chosen topic. onCreate registers a broadcast receiver and runs loadData on a background thread
 * behind a progress dialog. loadData reads local topic records into the static arrInfo and has
 * CommonFun.FileToObject fill arrTopic and arrUnLoaclTopic from them. It then posts MSG_REFRESH_UI
 * so that initUI binds the list on the main thread. When some topics are not yet stored locally,
 * initUI offers to fetch them and reload, and the refresh broadcast also triggers the same reload.
 */
package cn.zalveTo.application.winclass.more.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.exam.TopicDetailActivity;
import cn.zalveTo.application.winclass.exam.common.TopicCetItem;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;
import cn.zalveTo.application.winclass.listen.ListenTopicDetailActivty;
import cn.zalveTo.application.winclass.util.SynchronizeUtil;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WrongBookActivity extends Activity {

	private final int MSG_REFRESH_UI = 1000;

	private ProgressDialog dialog;

	private int iSort;
	/**
	 * Each load replaces this list, and the item listener reads it at the same position as
	 * arrTopic.
	 */
	public static ArrayList<LocalTopicItem> arrInfo;
	private ArrayList arrTopic;
	private ArrayList arrUnLoaclTopic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_wrongbook_layout);

		// The launching intent must carry extras with the sort value, or getExtras returns null
		// here.
		iSort = getIntent().getExtras().getInt(getString(R.string.Param_Sort));

		IntentFilter intentToReceiveFilter = new IntentFilter();
		intentToReceiveFilter.addAction(getString(R.string.Param_Refash));
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(mIntentReceiver, intentToReceiveFilter);

		displayLoadingDlg();

		Thread thread = new Thread() {
			@Override
			public void run() {
				loadData();
			}
		};
		thread.start();

	}

	AdapterView.OnItemClickListener mClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			int iFrom_mode = -1;
			String sOther_Info = "";
			Bundle bundle = new Bundle();

			// The user's jurisdiction value decides which item class arrTopic holds. Any other
			// value leaves iFrom_mode at -1, which takes the else branch.
			if (Constant.UserSession.getUserJurisdiction() == 70) {
				TopicCetItem item = (TopicCetItem) arrTopic.get(position);
				iFrom_mode = item.getiFrom_mode();
				bundle.putSerializable(
						WrongBookActivity.this
								.getString(R.string.Param_TopicItem), item);
				bundle.putString(WrongBookActivity.this
						.getString(R.string.Param_Title), item.getListTitle());
				sOther_Info = item.getsOther_info();
			} else if (Constant.UserSession.getUserJurisdiction() == 60) {
				TopicSeniorItem item = (TopicSeniorItem) arrTopic
						.get(position);
				iFrom_mode = item.getiFrom_mode();
				bundle.putSerializable(
						WrongBookActivity.this
								.getString(R.string.Param_TopicItem), item);
				bundle.putString(WrongBookActivity.this
						.getString(R.string.Param_Title), item.getListTitle());
				sOther_Info = item.getsOther_info();
			}

			// Mode 1 opens the topic detail screen with the list position and the topic ID from
			// arrInfo.
			if (iFrom_mode == 1) {
				Intent intent = new Intent(WrongBookActivity.this,
						TopicDetailActivity.class);
				bundle.putString("currPosition", String.valueOf(position));
				bundle.putBoolean(WrongBookActivity.this
						.getString(R.string.Param_bLocal), false);
				intent.putExtra("isFromWrongBook", true);
				intent.putExtra("ID", arrInfo.get(position).getTopic_ID());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(WrongBookActivity.this,
						ListenTopicDetailActivty.class);
				bundle.putString(WrongBookActivity.this
						.getString(R.string.Param_OtherInfo), sOther_Info);

			}
		}

	};
	
	/**
	 * 功能:显示进度对话框
	 */
	private void displayLoadingDlg() {
		// The dialog is built on the parent activity's context, so this activity is expected to be
		// hosted inside another activity.
		dialog = new ProgressDialog(this.getParent());
		dialog.setMessage("正在加载信息..请稍后..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * This runs on a worker thread and touches no views. It builds fresh lists on each call, so a
	 * reload replaces the earlier data and does not append to it.
	 */
	private void loadData() {
		arrInfo = new ArrayList<LocalTopicItem>();
		arrTopic = new ArrayList();
		arrUnLoaclTopic= new ArrayList();
		WinClassDBHelper dbHelper = new WinClassDBHelper(this);
		dbHelper.getLocalTopic(arrInfo, iSort);
		CommonFun.FileToObject(arrInfo, arrTopic,arrUnLoaclTopic);
		// Unlike the word book, this helper is only needed while reading, so it is closed right
		// away.
		dbHelper.closeDB();
		mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}

	private void initUI() {

		ListView lvWrongBook = (ListView) findViewById(R.id.lvWrongBook);
		// A new adapter is built on each refresh, so the list shows the lists that loadData
		// created most recently.
		BookAdapter adapter = new BookAdapter(this,
				R.layout.more_bookadapter_item, arrTopic, Constant_More.MORE_SORT_WRONG);
		lvWrongBook.setAdapter(adapter);
		lvWrongBook.setOnItemClickListener(mClick);
		
		// The download offer appears only when FileToObject left some topics without local data.
		if(arrUnLoaclTopic.size() > 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
			builder.create();
			builder.setPositiveButton("是",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							displayLoadingDlg();
							Thread thread = new Thread() {
								@Override
								public void run() {
									// SynchronizeUtil gets mHandle, and this handler acts only on
									// MSG_REFRESH_UI; any other message is just logged.
									SynchronizeUtil util = new SynchronizeUtil(WrongBookActivity.this,mHandle);
									util.getAndSaveTopic(arrUnLoaclTopic);
									// Reloading after the fetch updates both lists and posts the
									// refresh that closes the dialog.
									loadData();
								}
							};
							thread.start();
						}
					});
			builder.setNegativeButton("否", null);
			builder.setIcon(R.drawable.logo);
			builder.setTitle("题目本地化");
			builder.setMessage(getString(R.string.Dialog_UnLocalTopic));
			builder.show();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for the first Back press skips the default handling, so this activity
		// does not consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	};

	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v("message", msg.toString());

			if (msg.what == MSG_REFRESH_UI) {
				initUI();
				if(dialog != null){
					dialog.cancel();
				}
			}

		}
	};

	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with the refresh action reloads the list behind a new progress dialog.
			displayLoadingDlg();

			Thread thread = new Thread() {
				@Override
				public void run() {
					loadData();
				}
			};
			thread.start();
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(mIntentReceiver);
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
