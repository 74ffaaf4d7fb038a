package cn.zalveTo.application.winclass.listen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.OtherInfoItem;
import cn.zalveTo.application.winclass.exam.common.Constant_Exam;
import cn.zalveTo.application.winclass.listen.common.Constant_Listen;
import cn.zalveTo.application.winclass.listen.common.FilterAction;
import cn.zalveTo.application.winclass.listen.common.ListenListAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 听力: the listening categories, a category's lists, then a list's topics (20 a page), each
 * level from the server. Back steps up a level. A topic opens ListenTopicDetailActivty, which
 * reads the topics from the static adapter and asks for the next page by broadcast.
 */
public class WinClassListenActivity extends Activity {
	/** 当前列表; the detail screen reads the topics from it */
	public static ListenListAdapter adapter;

	/**
	 * Only the starting sort. A tapped category replaces it with its own id.
	 */
	private final int SENIOR_SORT_FINE = 2;
	private final int MSG_LOADED = 1000;
	private final int MSG_NEXT_PAGE = 1001;
	/**
	 * Sets both the request size and the page number in topicUrl.
	 */
	private final int PAGE_SIZE = 20;

	private ListView lvListen;
	private Button btnGoback;
	private TextView tvTitle;
	private ProgressDialog dialog;

	/**
	 * goBack moves to iLevel - 1 and the checks use >, so LISTEN_GET_SORT, LISTEN_LISTLEVEL_ONE
	 * and LISTEN_LISTLEVEL_TWO must be consecutive and ascending.
	 */
	private int iLevel = Constant_Listen.LISTEN_GET_SORT;
	private int iSort = SENIOR_SORT_FINE;
	private ArrayList arrSort = new ArrayList();
	private ArrayList arrList = new ArrayList();
	private ArrayList arrTopic = new ArrayList();
	private String sListName = "";
	private String sListType;
	private boolean bLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listen);
		lvListen = (ListView) findViewById(R.id.lvListen);
		btnGoback = (Button) findViewById(R.id.listen_goback);
		tvTitle = (TextView) findViewById(R.id.listenTitleBar);
		lvListen.setOnItemClickListener(itemClick);

		IntentFilter filter = new IntentFilter();
		filter.addAction(FilterAction.ACTION_NEXT_PAGE);
		// Registered here and unregistered in onDestroy, so next-page requests are still answered
		// while the detail screen covers this one.
		registerReceiver(receiverNextPage, filter);

		load(Constant_Listen.LISTEN_GET_SORT, Constant_Listen.LISTENSORT_URL + "1", Constant_Exam.TOPIC_OTHER_INFO, arrSort);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiverNextPage);
		super.onDestroy();
	}

	/** 读取一级列表 in the background; the list is shown when it has come */
	private void load(final int level, final String sUrl, final int iParser, final ArrayList arr) {
		displayLoadingDlg();
		new Thread() {
			public void run() {
				// Cleared before reading, so an empty reply leaves the list empty and the
				// no-result toast shows.
				arr.clear();
				CommonFun.readXml(sUrl, iParser, arr);
				// The level travels in arg1, so the handler shows the level that was loaded, not
				// the current one.
				mHandle.sendMessage(mHandle.obtainMessage(MSG_LOADED, level, 0));
			}
		}.start();
	}

	/**
	 * The page number comes from the topic count: 0 gives page 1, 20 gives page 2, and 37 also
	 * gives page 2 by integer division.
	 */
	private String topicUrl() {
		return Constant_Listen.SENIOR_FINE_DETAIL + sListType + "&pagesize=" + PAGE_SIZE
				+ "&currentpagenum=" + (arrTopic.size() / PAGE_SIZE + 1);
	}

	/** 显示某一级列表 */
	private void showLevel(int level) {
		iLevel = level;
		ArrayList items = level == Constant_Listen.LISTEN_GET_SORT ? arrSort
				: level == Constant_Listen.LISTEN_LISTLEVEL_ONE ? arrList : arrTopic;
		// The static adapter is replaced each time a level is shown. The detail screen reads
		// whichever level was shown last.
		adapter = new ListenListAdapter(this, R.layout.listen_listadapter_item, items, level, iSort);
		lvListen.setAdapter(adapter);
		btnGoback.setVisibility(level == Constant_Listen.LISTEN_GET_SORT ? View.INVISIBLE : View.VISIBLE);
		// The list name is the title only at the topic level.
		tvTitle.setText(level == Constant_Listen.LISTEN_LISTLEVEL_TWO ? sListName
				: getString(R.string.listen));
	}

	private Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOADED) {
				if (dialog != null) {
					dialog.cancel();
				}
				showLevel(msg.arg1);
				// adapter is the one showLevel just built.
				if (adapter.getCount() == 0) {
					Toast.makeText(WinClassListenActivity.this, "没有符合条件的结果", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MSG_NEXT_PAGE) {
				ArrayList page = (ArrayList) msg.obj;
				arrTopic.addAll(page);
				adapter.notifyDataSetChanged();
				// Reset on the UI thread only after the page is added, so the next request is
				// accepted only from here on.
				bLoading = false;
				// FRESHED goes out only when topics came. END always goes out, so the detail
				// screen can stop waiting either way.
				if (page.size() > 0) {
					sendBroadcast(new Intent(FilterAction.ACTION_NEXT_PAGE_FRESHED));
				}
				sendBroadcast(new Intent(FilterAction.ACTION_NEXT_PAGE_END));
			}
		}
	};

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (iLevel == Constant_Listen.LISTEN_GET_SORT) {
				OtherInfoItem item = (OtherInfoItem) arrSort.get(position);
				// The category id must be numeric, or parseInt throws.
				iSort = Integer.parseInt(item.getId());
				load(Constant_Listen.LISTEN_LISTLEVEL_ONE, Constant_Listen.SENIOR_FINE_LIST, Constant_Exam.TOPIC_OTHER_INFO, arrList);
			} else if (iLevel == Constant_Listen.LISTEN_LISTLEVEL_ONE) {
				OtherInfoItem item = (OtherInfoItem) arrList.get(position);
				sListType = item.getId();
				sListName = item.getName();
				// Cleared before topicUrl is built, so the request asks for page 1.
				arrTopic.clear();
				load(Constant_Listen.LISTEN_LISTLEVEL_TWO, topicUrl(), Constant_Exam.TOPIC_SORT_SENIOR, arrTopic);
			} else {
				Intent intent = new Intent(WinClassListenActivity.this, ListenTopicDetailActivty.class);
				// The position indexes the topics in the static adapter that the detail screen
				// reads.
				intent.putExtra("currPosition", position);
				intent.putExtra("isFromWrongBook", false);
				intent.putExtra(getString(R.string.Param_Sort), iSort);
				intent.putExtra(getString(R.string.Param_OtherInfo), "【听力】" + sListName);
				intent.putExtra(getString(R.string.Param_bLocal), false);
				startActivity(intent);
			}
		}
	};

	/** 下一页: asked for by the detail screen; a short last page means there is no more */
	BroadcastReceiver receiverNextPage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored while a page is loading, or when the topic level is not shown.
			if (bLoading || iLevel != Constant_Listen.LISTEN_LISTLEVEL_TWO) {
				return;
			}
			bLoading = true;
			new Thread() {
				public void run() {
					// The page is added to the shown list on the UI thread.
					ArrayList page = new ArrayList();
					// A count that is not a multiple of 20 (for example 37) means the last page
					// was short. Nothing is fetched, and an empty page is sent so END still goes
					// out.
					if (arrTopic.size() % PAGE_SIZE == 0) {
						CommonFun.readXml(topicUrl(), Constant_Exam.TOPIC_SORT_SENIOR, page);
					}
					mHandle.sendMessage(mHandle.obtainMessage(MSG_NEXT_PAGE, page));
				}
			}.start();
		}
	};

	private void displayLoadingDlg() {
		// A new dialog is made for each load. When the user cancels it, the load still finishes
		// and its level is shown.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载信息..请稍后..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/** 返回上一级 */
	public void goBack(View view) {
		// At the top level nothing happens, and onKeyDown lets back close the screen.
		if (iLevel > Constant_Listen.LISTEN_GET_SORT) {
			showLevel(iLevel - 1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held back key steps up only one level.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& iLevel > Constant_Listen.LISTEN_GET_SORT) {
			goBack(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
