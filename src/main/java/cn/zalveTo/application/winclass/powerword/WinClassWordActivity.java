/*
 * Looks up English words in a local database and shows one word in a detail panel, switching
 * between a search panel and a detail panel on the same screen. A search runs the database query
 * on a worker thread behind a progress dialog, then the handler refreshes the result list on the
 * UI thread. Tapping a result, or starting the activity with a serialized WordItem extra, fills
 * the detail panel with the word, phonetic, translation and example sentence. For users whose
 * jurisdiction equals 60 it also fetches exam topics over HTTP into the shared static arrExample
 * and builds one view per topic, each opening TopicDetailActivity.
 */
package cn.zalveTo.application.winclass.powerword;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.exam.MenuActivity;
import cn.zalveTo.application.winclass.exam.TopicDetailActivity;
import cn.zalveTo.application.winclass.exam.common.CommonFun_Exam;
import cn.zalveTo.application.winclass.exam.common.Constant_Exam;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;
import cn.zalveTo.application.winclass.powerword.common.MyCursorAdapter;
import cn.zalveTo.application.winclass.powerword.common.WordItem;
import cn.zalveTo.application.winclass.powerword.common.WordListAdapter;
import cn.zalveTo.application.winclass.util.TypeFaceUtil;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WinClassWordActivity extends MenuActivity {
	private final int MSG_REFRESH_UI = 1000;
	private final int MSG_REFRESH_DETAILUI = 1001;
	private final int TAG_BTN_SEARCH = 1002;
	/**
	 * Add buttons are tagged with this base plus the row position, so any tag at or above 10000
	 * decodes to an index into arrWordItem; for example tag 10003 means row 3. TAG_BTN_SEARCH
	 * (1002) lies below this base, so the two kinds of tag never overlap.
	 */
	private final int TAG_BTN_ADD = 10000;
	private ArrayList<WordItem> arrWordItem;
	private WordListAdapter adapterWordList;
	private AutoCompleteTextView autoTextView;
	private MyCursorAdapter adapter;
	private WinClassDBHelper dbHelper;
	private ProgressDialog dialog;
	/**
	 * True while the detail panel was opened from the result list; onKeyDown reads it to turn the
	 * back key into a return to the search panel.
	 */
	private boolean bResult = false;
	/**
	 * Set when the activity was started with extras; it hides the add-word button in the detail
	 * panel.
	 */
	public boolean bFrom_Other = false;
	private LinearLayout llSearch;// 搜索框
	private LinearLayout llDetail;// 详细内容
	/**
	 * Cleared whenever the loading dialog is dismissed; validateRefash cancels the dialog only
	 * when this list is empty.
	 */
	public ArrayList<View> arrLoadingView;
	public float density;
	public int displayWidth;
	public int displayHeight;

	/**
	 * Cursor of similar words that backs the autocomplete adapter, opened in initUI.
	 */
	private Cursor cursor;// 指针
	private View.OnClickListener mClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The search button and every add button share this listener and are told apart only
			// by their Integer tag.
			if (((Integer) v.getTag()) == TAG_BTN_SEARCH) {
				
				// Empty input only shows a toast; no query or dialog is started.
				if (autoTextView.getText().toString().equals("")) {
					Toast.makeText(WinClassWordActivity.this, "请输入搜索内容",
							Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager imm = (InputMethodManager) WinClassWordActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before the dialog appears so it does not cover the
					// results.
					imm.hideSoftInputFromWindow(WinClassWordActivity.this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					displayLoadingDlg();
					// The database query runs off the UI thread; loadData hands its results back
					// through mHandle.
					Thread thread = new Thread() {
						public void run() {
							loadData();
						}
					};
					thread.start();
				}
			} else if (((Integer) v.getTag()) >= TAG_BTN_ADD) {
				// Subtracting the base recovers the row, and the word's id is passed as a string;
				// the message the helper returns is shown as a toast.
				String sInfo = dbHelper.addWordToDb(arrWordItem.get(
						((Integer) v.getTag()) - TAG_BTN_ADD).get_id()
						+ "");
				Toast.makeText(WinClassWordActivity.this, sInfo,
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	// 列表点击
	private AdapterView.OnItemClickListener iClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Marks the detail panel as open so the next back press returns to the search panel.
			bResult = true;
			initDetailUI(position);
		}
	};

	/**
	 * Built with the default constructor on the UI thread, so it runs on the main looper; worker
	 * threads reach the UI only through this handler.
	 */
	private Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.v("message", msg.toString());
			// 加载首页
			if (msg.what == MSG_REFRESH_UI) {
				// The check runs after loadData's posted Runnable has refilled the list, so an
				// empty list means the query found nothing.
				if (arrWordItem.size() == 0) {
					Toast.makeText(WinClassWordActivity.this, "查无此单词",
							Toast.LENGTH_SHORT).show();
				}
				adapterWordList.notifyDataSetChanged();// 通知刷新UI
				if (dialog != null) {
					dialog.cancel();
				}

			}
			// 加载详细
			else if (msg.what == MSG_REFRESH_DETAILUI) {
				// The dialog is cancelled here only when no topics were read; creExampleLayout
				// still runs and, with an empty list, just clears the container and shows the
				// detail panel.
				if (arrExample.size() == 0 && dialog != null) {
					dialog.cancel();
				}
				creExampleLayout();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_word);
		llSearch = (LinearLayout) findViewById(R.id.llwordSearch);
		llDetail = (LinearLayout) findViewById(R.id.llwordDetail);
		// 屏幕
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;
		displayWidth = metric.widthPixels;
		displayHeight = metric.heightPixels;
		arrLoadingView = new ArrayList<View>();
		// Any extras are taken to carry a WordItem under the key "WordItem"; the list holds only
		// that item, so the detail is shown for position 0. initUI is skipped here, leaving
		// dbHelper, adapter and autoTextView null.
		if (this.getIntent().getExtras() != null) {
			llSearch.setVisibility(View.GONE);
			bFrom_Other = true;
			arrWordItem = new ArrayList<WordItem>();
			WordItem item = (WordItem) this.getIntent().getExtras()
					.getSerializable("WordItem");
			arrWordItem.add(item);
			initDetailUI(0);
		} else {
			ScrollView llExampler = (ScrollView) findViewById(R.id.llExample);
			// Leaves 50 dp of space at the bottom, converted to pixels by density; for example a
			// density of 2.0 gives 100 px.
			llExampler.setPadding(0, 0, 0, (int) (50 * density));
			initUI();
		}
	}

	// 加载进度条
	private void displayLoadingDlg() {
		// Each call creates a new dialog and replaces the field, so the handler and validateRefash
		// always act on the latest one.
		dialog = new ProgressDialog(this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				arrLoadingView.clear();
			}
		});
		dialog.setMessage("正在加载信息..请稍后..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	// 加载数据
	private void loadData() {
		// This reads the text view from the worker thread. The words are read into a list of
		// their own and handed to the adapter's list on the UI thread, before the refresh message.
		String s = autoTextView.getText().toString();
		final ArrayList<WordItem> found = new ArrayList<WordItem>();
		dbHelper.getWordList(s, found);
		mHandle.post(new Runnable() {
			public void run() {
				arrWordItem.clear();
				arrWordItem.addAll(found);
			}
		});
		// The Runnable above is queued first on the same handler, so the list is refilled before
		// MSG_REFRESH_UI is handled.
		mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}

	private void initUI() {

		arrWordItem = new ArrayList<WordItem>();
		dbHelper = new WinClassDBHelper(this);
		autoTextView = (AutoCompleteTextView) findViewById(R.id.autotextview);
		cursor = dbHelper.getSimilarWord(null);
		adapter = new MyCursorAdapter(this, cursor, dbHelper);
		autoTextView.setAdapter(adapter);
		autoTextView.setLongClickable(false);
		autoTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the adapter's current cursor rather than the cursor field, moves it to the
				// chosen row and copies column 1 into the text box.
				Cursor c = adapter.getCursor();
				c.moveToPosition(position);
				autoTextView.setText(c.getString(1));
			}

		});
		// 配置ListView
		ListView lvWordResult = (ListView) findViewById(R.id.lvWordResult);
		// The adapter wraps the same arrWordItem instance, so results reach the list only through
		// loadData's clear and addAll followed by notifyDataSetChanged; assigning a new list to
		// the field would not update the list view.
		adapterWordList = new WordListAdapter(this, R.layout.word_listadapter_item,
				arrWordItem);
		lvWordResult.setAdapter(adapterWordList);
		lvWordResult.setOnItemClickListener(iClick);
		// 查询按钮
		Button btnWordSearch = (Button) findViewById(R.id.btnWordSearch);
		btnWordSearch.setOnClickListener(mClick);
		btnWordSearch.setTag(TAG_BTN_SEARCH);

	}

	// 按键触发事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeating back press while the detail panel is open swaps the panels
		// and consumes the event. Otherwise the default handling runs; bResult is never set when
		// started with extras, so there back leaves the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& bResult) {
			llSearch.setVisibility(View.VISIBLE);
			llDetail.setVisibility(View.GONE);
			bResult = false;
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 初始化详细UI

	private void initDetailUI(int position) {
		// 添加统计-单词精讲
		CommonFun.addWordBriefing(22, this);
		// position must be a valid index into arrWordItem, whether it comes from the result list
		// or is 0 from onCreate.
		final WordItem item = arrWordItem.get(position);
		// 单词
		TextView tvWord = (TextView) findViewById(R.id.tvWord);
		tvWord.setText(Html.fromHtml(item.getWORDSNAME()));
		// 音标
		TextView tvPho = (TextView) findViewById(R.id.tvPhonetic);
		Typeface mFace = TypeFaceUtil.readTypeFace(this);
		tvPho.setText(Html.fromHtml(item.getPHONOGRAM()));
		tvPho.setTypeface(mFace);
		// 按钮

		Button btnAddWord = (Button) findViewById(R.id.btnAddWord);
		btnAddWord.setOnClickListener(mClick);
		// For example position 2 gives tag 10002, which mClick maps back to row 2.
		btnAddWord.setTag(position + TAG_BTN_ADD);
		if (bFrom_Other) {
			btnAddWord.setVisibility(View.GONE);
		}
		// 中译
		TextView tvTra = (TextView) findViewById(R.id.tvTranslate);
		tvTra.setText(Html.fromHtml(item.getINTERPRETATION()));
		// 例句
		TextView tvSen = (TextView) findViewById(R.id.tvSentence);
		tvSen.setText(Html.fromHtml(item.getLISTEN()));
		// 相关试题
		TextView relativeExam = (TextView) findViewById(R.id.relativeExam);
		relativeExam.setVisibility(View.GONE);

		// 完整用户登录判断用户权限
		if (Constant.UserSession.getUserJurisdiction() == 60) {

			// With jurisdiction 60 the panel switch waits until creExampleLayout runs after the
			// fetch; for other users the detail panel is shown at once, without example topics.
			displayLoadingDlg();
			Thread thread = new Thread() {
				public void run() {
					loadExampleData(item.get_id());
				};
			};
			thread.start();
		} else {
			llSearch.setVisibility(View.GONE);
			llDetail.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Static, so one list is shared by every instance of this activity and can be read from other
	 * classes.
	 */
	public static ArrayList<TopicSeniorItem> arrExample;// 考试例题

	// 加载例句例题
	private void loadExampleData(int id) {

		// The first call creates the list and later calls reuse it after clearing, so topics from
		// a previous word never remain.
		if (arrExample == null) {
			arrExample = new ArrayList<TopicSeniorItem>();
		} else {
			arrExample.clear();
		}

		// The example topics are read into arrExample. The handler message is sent whether or not
		// anything was read.
		CommonFun.readXml(
				"http://api.dictionary.example/serviceaction.do?method=viewword&id="
						+ id, Constant_Exam.TOPIC_SORT_SENIOR, arrExample);
		mHandle.sendEmptyMessage(MSG_REFRESH_DETAILUI);

	}

	// 生成例题详情页面
	private void creExampleLayout() {
		LinearLayout sv = (LinearLayout) findViewById(R.id.svExample);
		// Old topic views are removed first so that opening another word does not stack its topics
		// under the previous ones.
		sv.removeAllViews();
		for (int i = 0; i < arrExample.size(); i++) {
			// Each iteration captures its own final item, so every button opens the topic it was
			// built for.
			final TopicSeniorItem childitem = arrExample.get(i);

			// 得到LayoutInflater
			View childLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.word_example_layout, null);
			final Button btn = (Button) childLayout
					.findViewById(R.id.btnWordAnswer);
			btn.setTag(i);

			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(WinClassWordActivity.this,
							TopicDetailActivity.class);

					// The title joins the year, "年", and the area, source and sort names looked up
					// from the item's ids.
					String s = childitem.getYear()
							+ "年"
							+ CommonFun_Exam.getStringbyId(
									childitem.getAreaid(), CommonFun_Exam.FUNC_GET_AREA)
							+ CommonFun_Exam.getStringbyId(childitem.getType(),
									CommonFun_Exam.FUNC_GET_SOURCENAME)
							+ CommonFun_Exam.getStringbyId(
									childitem.getTitletype(), CommonFun_Exam.FUNC_GET_SORTNAME);
					// Any parent id other than "0" is sent as Param_ID; otherwise the item's own
					// id is sent.
					if (!childitem.getParentid().equals("0")) {
						intent.putExtra(
								WinClassWordActivity.this
										.getString(R.string.Param_ID),
								childitem.getParentid() + "");
					} else {
						intent.putExtra(
								WinClassWordActivity.this
										.getString(R.string.Param_ID),
								childitem.getId() + "");
					}
					Log.w("value", arrExample.get((Integer) btn.getTag())
							.toString());

					// The button's tag is its index in arrExample, sent as a string; for example
					// "0" for the first topic.
					intent.putExtra("currPosition", String.valueOf(btn.getTag()));
					intent.putExtra("isFromPowerWord", true);
					intent.putExtra(
							WinClassWordActivity.this
									.getString(R.string.Param_Title), s);
					
					WinClassWordActivity.this.startActivity(intent);
				}
			});

			TextView tvTitle = (TextView) childLayout
					.findViewById(R.id.tvTitle);
			if (childitem.getTitle() != null) {
				// Topics are numbered from 1, so index 0 is shown as "1.".
				CommonFun.htmlTransformation((i + 1) + "."
						+ childitem.getTitle(), tvTitle, this, 2, 2);
			}
			// A，B，C，D，E选择
			TextView radio1 = (TextView) childLayout.findViewById(R.id.rbS1);
			// Each option view is made visible only when its text is non-null, labelled A to E in
			// order.
			if (childitem.getSelect1() != null) {
				radio1.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("A." + childitem.getSelect1(),
						radio1, this, 2, 2);
			}

			TextView radio2 = (TextView) childLayout.findViewById(R.id.rbS2);
			if (childitem.getSelect2() != null) {
				radio2.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("B." + childitem.getSelect2(),
						radio2, this, 2, 2);
			}
			TextView radio3 = (TextView) childLayout.findViewById(R.id.rbS3);
			if (childitem.getSelect3() != null) {
				radio3.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("C." + childitem.getSelect3(),
						radio3, this, 2, 2);
			}
			TextView radio4 = (TextView) childLayout.findViewById(R.id.rbS4);
			if (childitem.getSelect4() != null) {
				radio4.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("D." + childitem.getSelect4(),
						radio4, this, 2, 2);
			}
			TextView radio5 = (TextView) childLayout.findViewById(R.id.rbS5);
			if (childitem.getSelect5() != null) {
				radio5.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("E." + childitem.getSelect5(),
						radio5, this, 2, 2);
			}

			sv.addView(childLayout);
		}
		// The panels are switched only after every topic view has been added.
		llSearch.setVisibility(View.GONE);
		llDetail.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancels the current dialog only when arrLoadingView is empty.
	 */
	public void validateRefash() {
		if (dialog != null && arrLoadingView.size() == 0) {
			dialog.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported in pairs to the analytics library for session tracking.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// dbHelper is non-null only when initUI ran, and initUI also created adapter.
		if (dbHelper != null) {
			// Closes the search cursor the adapter holds.
			adapter.changeCursor(null);
			dbHelper.closeDB();
		}
		super.onDestroy();
	}

	// 后退事件
	public void goBack(View view) {
		// Finishes the activity whichever panel is showing, unlike the back key in onKeyDown.
		finish();
	}
}
