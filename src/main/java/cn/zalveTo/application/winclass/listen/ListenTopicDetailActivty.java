/*
 * Shows one listening question at a time as swipeable pages in a ViewFlipper, plays its audio, and
 * can replace those pages with an answer summary. onCreate takes the question list either from the
 * wrong-question book's static list or from the listen list adapter, then builds pages through
 * nextTip, which also swaps the single AudioMp3Player. Swipes move location within flipperSize,
 * the next-question button advances currTipNum and rebuilds the pages, and broadcasts registered
 * in onResume refresh the list, show the answer or close the loading dialog. showTipAnswer reads
 * the answer slots that nextTip collects in arrResult, so pages must be built before an answer is
 * shown.
 */
package cn.zalveTo.application.winclass.listen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.AudioMp3Player;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.SharedPreferenceUtil;
import cn.zalveTo.application.winclass.exam.common.TopicAnswerItem;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;
import cn.zalveTo.application.winclass.exam.util.Factory_TopicLayout;
import cn.zalveTo.application.winclass.listen.common.FilterAction;
import cn.zalveTo.application.winclass.more.common.WrongBookActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ListenTopicDetailActivty extends Activity{

	/**
	 * nextTip builds pages, and the add button saves a topic, only when iSort equals
	 * SENIOR_SORT_FINE.
	 */
	private final int SENIOR_SORT_FINE = 2;
	private final int SENIOR_SORT_TRAINING = 0;
	/**
	 * Tags tell the handlers apart: tl uses the two touch tags to separate the flipper from page
	 * scroll views, and iClick switches on the button tags.
	 */
	private final int TAG_TOUCH_MAIN = 1000;
	private final int TAG_TOUCH_SV = 1001;
	private final int TAG_BTN_ADD = 1002;
	private final int TAG_BTN_DEL = 1003;
	private final int TAG_BTN_DL = 1004;
	private final int TAG_BTN_NEXT_PAGE = 1005;
	private final int TAG_BTN_NEXT_TIP = 1006;
	
	// 是否从错题本进入
	private boolean isFromWrongBook = false;
	
	private int iSort;
	private boolean bLocal;
	private ViewFlipper flipper;
	private String sOther_Info;
	private LayoutInflater inflater;
	/**
	 * Index of the visible page; tl keeps it between 0 and flipperSize - 1, and a next-question
	 * click resets it to 0.
	 */
	private int location = 0;// 当前显示的片
	private int flipperSize = 0;
	private SeekBar seekBar;// 进度条
	private Button btnPlay; // 播放
	private Button btnAnswer;// 答案
	private Button buttTip;// 下一题
	private TextView listenTitle;
	/**
	 * Index into arrTopic of the question being shown; the next-question click keeps it below the
	 * list count.
	 */
	private int currTipNum = 0;// 当前查询的题号
	private String audioUrl = null;
	/**
	 * Cleared when the loading dialog is dismissed; validateRefash cancels the dialog only while
	 * this list is empty.
	 */
	public ArrayList<View> arrLoadingView;
	private Resources r;
	private Factory_TopicLayout layout_factory;// 启用高中布局工厂类
	/**
	 * Raw list whose elements are cast to TopicSeniorItem wherever they are read.
	 */
	private ArrayList arrTopic;
	private AudioMp3Player audioMp3Play;
	private ProgressDialog dialog;

	private SharedPreferenceUtil preferenceUtil = null;
	/**
	 * Answer slots filled by Factory_TopicLayout while nextTip builds pages, then read by
	 * showTipAnswer.
	 */
	private ArrayList<TopicAnswerItem> arrResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		r = this.getResources();
		setContentView(R.layout.listen_topic_detail);

		preferenceUtil = new SharedPreferenceUtil(this);

		// getExtras() must be non-null; the wrong-book path passes currPosition as a String, the
		// other path as an int.
		isFromWrongBook = getIntent().getExtras().getBoolean("isFromWrongBook", false);
		if (isFromWrongBook) {// 错题本显示详细时
			arrTopic = WrongBookActivity.arrInfo;
			currTipNum = Integer.parseInt(getIntent().getExtras().getString("currPosition"));
		} else {
			arrTopic = parseAdapter2SeniorItem();
			currTipNum = getIntent().getExtras().getInt("currPosition");
		}

		iSort = getIntent().getExtras().getInt(getString(R.string.Param_Sort));
		sOther_Info = getIntent().getExtras().getString(getString(R.string.Param_OtherInfo));
		bLocal = getIntent().getExtras().getBoolean(getString(R.string.Param_bLocal));

		// Non-local entries reread the sort with a default of 2 (SENIOR_SORT_FINE); local entries
		// are forced to SENIOR_SORT_FINE only when jurisdiction equals 60, otherwise they keep the
		// extra's value.
		if (!bLocal) {
			iSort = getIntent().getExtras().getInt(getString(R.string.Param_Sort), 2);
		} else if (Constant.UserSession.getUserJurisdiction() == 60) {
			iSort = SENIOR_SORT_FINE;
		}

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The flipper and every compound-question scroll view share tl, which tells them apart by
		// tag.
		flipper.setOnTouchListener(tl);
		flipper.setTag(TAG_TOUCH_MAIN);
		flipper.setBackgroundColor(Color.TRANSPARENT);
		arrLoadingView = new ArrayList<View>();
		layout_factory = new Factory_TopicLayout(this);
				
		// The dialog stays up until an ACTION_NEXT_PAGE_END broadcast dismisses it or the user
		// cancels it.
		displayLoadingDlg();
		initUI();
		
		// The audioUrl field is still null here, so a player is only created when SENIOR_SORT_FINE
		// makes nextTip take the URL from the topic.
		nextTip(seekBar, btnPlay, btnAnswer, audioUrl, arrTopic, currTipNum);

		Log.w("value", "arrTopic size = " + arrTopic.size());
	}

	@Override
	protected void onResume() {
		// Page-freshed, answer and page-end broadcasts are handled by receiverNextPageFreshed
		// while the activity is between onResume and onStop.
		IntentFilter filterFreshed = new IntentFilter();
		filterFreshed.addAction(FilterAction.ACTION_NEXT_PAGE_FRESHED);
		filterFreshed.addAction(FilterAction.ACTION_NEXT_TIP_ANSWER);
		filterFreshed.addAction(FilterAction.ACTION_NEXT_PAGE_END);

		registerReceiver(receiverNextPageFreshed, filterFreshed);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	protected void onStop() {
		unregisterReceiver(receiverNextPageFreshed);
		super.onStop();
	}

	private void displayLoadingDlg() {
		// Each call creates a new dialog and overwrites the field, so later dismiss or cancel
		// calls reach only the newest one.
		dialog = new ProgressDialog(this);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				arrLoadingView.clear();
			}
		});
		dialog.setMessage("正在加载信息..请稍后..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	private void initUI() {
		Button buttNext = (Button) findViewById(R.id.buttNext);// 下一片
		buttNext.setOnClickListener(iClick);
		buttNext.setTag(TAG_BTN_NEXT_PAGE);

		listenTitle = (TextView) findViewById(R.id.listenTitle);
		buttTip = (Button) findViewById(R.id.buttTip);// 下一题
		buttTip.setOnClickListener(iClick);
		buttTip.setTag(TAG_BTN_NEXT_TIP);
		
		Button btn_AddorDel = (Button) findViewById(R.id.btn_AddorDel);
		btn_AddorDel.setOnClickListener(iClick);
		if (bLocal) {
			btn_AddorDel.setTag(TAG_BTN_DEL);
			btn_AddorDel.setBackgroundResource(R.drawable.btn_del_selector);
		} else {
			btn_AddorDel.setTag(TAG_BTN_ADD);
		}
		// The add/delete button is hidden whatever tag it received, so its iClick branches run
		// only if something makes it visible.
		btn_AddorDel.setVisibility(View.GONE);
		btnAnswer = (Button) findViewById(R.id.btnShowAnswer);// 答案
		// The answer button has no tag, so it uses mClick; iClick would fail casting a null tag.
		btnAnswer.setOnClickListener(mClick);
		seekBar = (SeekBar) findViewById(R.id.sbAudio);// 进度条
		btnPlay = (Button) findViewById(R.id.btnPlay);

	}

	/**
	 * Builds one flipper page per child of a compound question, or a single page for a basic
	 * question, and collects answer slots in a fresh arrResult. Pages are only built when iSort is
	 * SENIOR_SORT_FINE. Any previous player is released before a new one is created, so only one
	 * MediaPlayer is held at a time. tipPosition must be a valid index into arrTopic.
	 */
	private void nextTip(SeekBar seekBar, Button btnPlay, Button btnAnswer, String audioUrl, ArrayList<TopicSeniorItem> arrTopic, int tipPosition) {
		// Re-enabled because showTipAnswer disables whichever button triggered it.
		btnAnswer.setEnabled(true);
		if (iSort == SENIOR_SORT_FINE) {
			TopicSeniorItem topic = arrTopic.get(tipPosition);

			// Overrides the audioUrl argument, so for SENIOR_SORT_FINE the caller's URL is
			// ignored.
			audioUrl = arrTopic.get(tipPosition).getSoundfile();// audioUrl为题目音频文件地址

			// A new list per question, so answers from the previous question are dropped.
			arrResult = new ArrayList<TopicAnswerItem>();

			if (topic.getArrChildItem() != null) {// 如果基础题结构，只有一级，则topic.arrChildItem为null
				// 复合题
				for (int j = 0; j < topic.getArrChildItem().size(); j++) {
					// 被 复合题 父layout
					View view = inflater.inflate(R.layout.listen_topic_child, null);
					ScrollView sv = (ScrollView) view.findViewById(R.id.svInfo);
					// TAG_TOUCH_SV makes tl return false for non-swipe events, letting the
					// ScrollView scroll on its own.
					sv.setTag(TAG_TOUCH_SV);
					sv.setOnTouchListener(tl);

					// 创建被 复合题 子layout 装入父layout内
					layout_factory.createSeniorLayout(null, (TopicSeniorItem) topic.getArrChildItem().get(j), j, arrResult, null, "1", view, ListenTopicDetailActivty.this,
							5);
					Log.v("WinClassAppInfo", "+1");
					// 将 复合题 父layout 填入 viewFlipper
					flipper.addView(view);
					// One page per child, e.g. a compound question with 3 children yields
					// flipperSize 3 and swipe indices 0 to 2.
					flipperSize++;
				}
				// 显示第一次使用提示, 只显示一次
				showFirstUse(this);
			} else {
				View view = inflater.inflate(R.layout.listen_topic_child, null);
				ScrollView sv = (ScrollView) view.findViewById(R.id.svInfo);
				sv.setTag(TAG_TOUCH_SV);
				// 创建 基础题 layout 装入父layout内
				layout_factory.createSeniorLayout(null, topic, 0, arrResult, null, "1", view, ListenTopicDetailActivty.this,
						5);
				Log.v("WinClassAppInfo", "+1");
				flipper.addView(view);
				flipperSize++;
			}
		}

		// Releasing before creating keeps at most one player alive.
		if (audioMp3Play != null) {
			audioMp3Play.releaseMediaPlayer();
		}
		if (audioUrl != null) {
			audioMp3Play = new AudioMp3Player(seekBar, this, audioUrl, true, btnPlay, btnAnswer);
			Log.w("New Audio ", "AudioMp3Player.....");
		}

	}

	/**
	 * Detects horizontal swipes of more than 100 pixels and flips one page per completed swipe,
	 * within the built pages.
	 */
	View.OnTouchListener tl = new View.OnTouchListener() {

		private final int next = 1;
		private final int pro = 2;
		float begin = 0;
		int iDirection = -1;
		private boolean bTOF = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				// Records the start x so each ACTION_MOVE measures its offset from the press
				// point.
				begin = event.getX();
				// A new touch starts with no direction, so a plain tap flips nothing.
				iDirection = -1;
			}

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// The latest move decides: pressing at x=300 and moving to x=150 gives -150, so
				// direction is next; dragging back within 100 pixels clears it.
				if (event.getX() - begin > 100) {
					iDirection = pro;
				} else if (event.getX() - begin < -100) {
					iDirection = next;
				} else {
					iDirection = -1;
				}
			}

			// Only a release after a qualifying move flips; at the last page (location ==
			// flipperSize - 1) a next swipe does nothing.
			if (event.getAction() == MotionEvent.ACTION_UP && iDirection != -1) {
				// 前翻页 或 后翻页

				if (iDirection == next) {

					if (location < flipperSize - 1) {
						flipper.setInAnimation(AnimationUtils.loadAnimation(ListenTopicDetailActivty.this, R.anim.push_right_in));
						flipper.setOutAnimation(AnimationUtils.loadAnimation(ListenTopicDetailActivty.this, R.anim.push_left_out));
						flipper.showNext();
						location += 1;
					}
				} else if (iDirection == pro) {

					if (location > 0) {
						flipper.setOutAnimation(AnimationUtils.loadAnimation(ListenTopicDetailActivty.this, R.anim.push_right_out));
						flipper.setInAnimation(AnimationUtils.loadAnimation(ListenTopicDetailActivty.this, R.anim.push_left_in));
						flipper.showPrevious();
						location -= 1;
					}
				}
				bTOF = true;
			} else {
				// Returning true keeps the gesture on the flipper; scroll views get false so they
				// still handle their own events.
				bTOF = (Integer) v.getTag() == TAG_TOUCH_MAIN;
			}
			return bTOF;
		}
	};
	View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			showTipAnswer(view);
		}
	};

	View.OnClickListener iClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// Every view using this listener must carry an Integer tag or the cast fails.
			switch ((Integer) view.getTag()) {

				case TAG_BTN_DEL:// 点击 删除
					// Deletes the first element of arrTopic, not the one at currTipNum.
					CommonFun.delLocalTopic(arrTopic.get(0), ListenTopicDetailActivty.this);
					return;

				case TAG_BTN_ADD:// 点击 添加
					if (iSort == SENIOR_SORT_FINE) {
						TopicSeniorItem child = (TopicSeniorItem) arrTopic.get(0);
						CommonFun.addLocalTopic(child, 2, null, 5, sOther_Info,
								ListenTopicDetailActivty.this);
					}
					return;

				case TAG_BTN_NEXT_PAGE:// 下一页
					Intent intent = new Intent();
					intent.setAction(FilterAction.ACTION_NEXT_PAGE);
					ListenTopicDetailActivty.this.sendBroadcast(intent);
					break;

				case TAG_BTN_DL:// 下载
					CommonFun.addToDownLoad(ListenTopicDetailActivty.this, arrTopic);
					break;

				case TAG_BTN_NEXT_TIP:// 下一题
					// Advances first, then rolls back if it reached the end.
					currTipNum++;
					flipperSize = 0;
					location = 0;

					Log.w("value", "" + currTipNum + " -- " + flipperSize);

					// From the wrong-question book the bound is the list shown here.
					int count = isFromWrongBook ? arrTopic.size() : WinClassListenActivity.adapter.getCount();

					// With count 10, clicking at question 9 makes currTipNum 10, which disables
					// the button, shows the no-more text and restores 9.
					if (currTipNum == count) {
						buttTip.setEnabled(false);
						buttTip.setText(r.getString(R.string.s_no_more));
						currTipNum--;
						return;
					}

					// Old pages are cleared before nextTip appends the new question's pages.
					int flipCount = flipper.getChildCount();
					if (flipCount > 0) {
						flipper.removeAllViews();
					}
					int flipCountNull = flipper.getChildCount();

					// 超过已加载题目的一半时预加载下一页
					if (!isFromWrongBook && currTipNum > (count / 2)) {
						// Past half of the loaded count (count 10 gives 10 / 2 = 5, so from
						// question 6 on) a next-page request is broadcast and a loading dialog
						// shown until ACTION_NEXT_PAGE_END.
						Intent intent1 = new Intent();
						intent1.setAction(FilterAction.ACTION_NEXT_PAGE);
						ListenTopicDetailActivty.this.sendBroadcast(intent1);

						displayLoadingDlg();
					}

					if (flipCountNull > 0) {
						flipper.removeAllViews();
					}

					// audio play handler
					if (audioMp3Play != null) {
						// Stops current playback; nextTip then releases this player and makes a
						// new one.
						audioMp3Play.stopMediaPlay();
					}
					// Passes this question's sound file, though nextTip only uses it when iSort is
					// not SENIOR_SORT_FINE.
					nextTip(seekBar, btnPlay, btnAnswer, ((TopicSeniorItem) arrTopic.get(currTipNum)).getSoundfile(), arrTopic, currTipNum);

					// 输出动画
					flipper.setInAnimation(AnimationUtils.loadAnimation(ListenTopicDetailActivty.this, R.anim.push_right_in));
					// These animations apply to later flips, as the rebuilt pages are shown
					// without flipping.
					flipper.setOutAnimation(AnimationUtils.loadAnimation(ListenTopicDetailActivty.this, R.anim.push_left_out));
					Log.w("value", "nextTip TAG_BTN_NEXT_TIP");
					break;
			}
		}
	};

	BroadcastReceiver receiverNextPageFreshed = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			/*
			 * 接收广播cn.zalveTo.application.winclass.nextPageFreshed时，
			 * 取adpater中新的值替换arrTopic
			 * 
			 * 接收广播cn.zalveTo.application.winclass.nextPageDisplay时，
			 * 重新加载当前题目
			 */
			if (action.equals(FilterAction.ACTION_NEXT_PAGE_FRESHED)) {
				Log.w("value", "" + action);
				// Rebuilds arrTopic from the adapter so indices beyond the old count become
				// reachable after a page load.
				arrTopic = parseAdapter2SeniorItem();
				Log.w("value", "+adapter arrTopic +" + arrTopic.size());
			} else if (action.equals(FilterAction.ACTION_NEXT_PAGE_DISPLAY)) {
				// Builds pages for the current question again, appending them to the flipper.
				nextTip(seekBar, btnPlay, btnAnswer, ((TopicSeniorItem) arrTopic.get(currTipNum)).getSoundfile(), arrTopic, currTipNum);
			} else if (action.equals(FilterAction.ACTION_NEXT_TIP_ANSWER)) {
				Log.w("value", "display answer....");
				showTipAnswer(btnAnswer);
			} else if (action.equals(FilterAction.ACTION_NEXT_PAGE_END)) {
				Log.w("value", "received load next page end.... itemsCount = " + WinClassListenActivity.adapter.getCount());
				// Re-enables next-question in case it was disabled at the end of the earlier list.
				buttTip.setEnabled(true);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}
	};

	public void validateRefash() {

		// Cancels the loading dialog only when the dialog exists and arrLoadingView is empty.
		if (dialog != null && arrLoadingView.size() == 0) {
			dialog.cancel();
		}
	}

	/**
	 * Builds one message from arrResult, records the briefing, and replaces all flipper pages with
	 * a single answer page; for wrong answers at jurisdiction 60 it also records the wrong topic
	 * and shows the original text.
	 */
	private void showTipAnswer(View button) {
		button.setEnabled(false);
		String sInfo = "";
		boolean bWrong = false;
		String originTranslate = null;

		for (int i = 0; i < arrResult.size(); i++) {
			TopicAnswerItem item = arrResult.get(i);

			// Items whose getiYourAnswer() returns -2 only get the correct-answer line and never
			// mark the question wrong.
			if (item.getiYourAnswer() == -2) {

				sInfo += "本题的答案是:" + item.getsRightAnswer() + "\n";
			} else {

				// Correct answers add no text, so an all-correct result leaves sInfo empty.
				if (item.getAnswerInfomation()) {
				} else {
					bWrong = true;
					sInfo += "本题回答错误，您选择答案:" + item.getYourChose() + ",正确答案:" + item.getsRightAnswer() + "\n";
				}

			}
		}

		// when answer questions right this words will show
		if (sInfo.equals("")) {
			// Also shown when arrResult is empty, since no line was appended.
			sInfo = "恭喜您回答正确";
		}

		// Recorded for every answer view, right or wrong.
		CommonFun.addTopicBriefing(arrResult, ListenTopicDetailActivty.this, 5);

		View view = inflater.inflate(R.layout.listen_topic_answer, null);

		TextView tvOrg = (TextView) view.findViewById(R.id.tvOrg);

		// 记录错题并显示原文
		if (bWrong && Constant.UserSession.getUserJurisdiction() == 60) {
			
			// Only reached when at least one item was wrong and jurisdiction equals 60;
			// originTranslate is set only here.
			layout_factory.remberWorryTopic((TopicSeniorItem) arrTopic.get(currTipNum), 1, arrResult,
					5, sOther_Info);

			CommonFun.htmlTransformation(((TopicSeniorItem) arrTopic.get(currTipNum)).getOriginal(), tvOrg, ListenTopicDetailActivty.this,
					5, 2);
			originTranslate = ((TopicSeniorItem) arrTopic.get(currTipNum)).getOriginal();
		}

		TextView tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);
		tvAnswer.setText(sInfo);
		tvAnswer.setTextSize(18.0f);

		tvAnswer.setLineSpacing(3.4f, 1.2f);

		// The answer page replaces the question pages; a next-question click is needed to rebuild
		// them.
		flipper.removeAllViews();
		flipper.addView(view);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		flipper.showNext();

		if (audioMp3Play != null) {
			audioMp3Play.stopMediaPlay();
		}

		// A dialog is opened only when the original text was shown.
		if (originTranslate != null) {
			displayLoadingDlg();
		}

		Log.w("value", "location = " + location + " currTipNum = " + currTipNum + " flipperSize = " + flipperSize + "flipCount = " + flipper.getChildCount());
	}

	private ArrayList<TopicSeniorItem> parseAdapter2SeniorItem() {
		// Copies every adapter item into a new list, each cast to TopicSeniorItem; an empty
		// adapter gives an empty list.
		int count = WinClassListenActivity.adapter.getCount();
		Log.w("value", "+adapter new +" + count);

		ArrayList<TopicSeniorItem> arrs = new ArrayList<TopicSeniorItem>();
		for (int i = 0; i < count; i++) {
			TopicSeniorItem temp = (TopicSeniorItem) WinClassListenActivity.adapter.getItem(i);
			arrs.add(temp);
			Log.w("value", "change To Senior Obj " + temp);
		}
		return arrs;
	}

	@Override
	protected void onDestroy() {
		// Ends playback for good, unlike onPause, which only pauses.
		if (audioMp3Play != null) {
			audioMp3Play.disMediaPlay();
		}
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		// Pauses so audio does not keep playing while the activity is hidden.
		if (audioMp3Play != null) {
			audioMp3Play.pauseMediaPlay();
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void goBack(View view) {
		this.finish();
	}

	/**
	 * Shows the next-question guide overlay once; tapping it removes the overlay, restores full
	 * opacity and stores false so later calls skip it.
	 */
	private void showFirstUse(Context context) {

		SharedPreferenceUtil preferenceUtil = new SharedPreferenceUtil(context);
		boolean firstUse = preferenceUtil.readBooleanPreference(SharedPreferenceUtil.KEY_LISTEN_FIRST_USED_IS);
		if (firstUse) {
			// 进行本地提示
			Window window = this.getWindow();
			WindowManager.LayoutParams wmParams = window.getAttributes();
			// The overlay is added with the same layout params, so the window is dimmed to 0.93
			// while it is up.
			wmParams.alpha = 0.93f;
			window.setAttributes(wmParams);
			final WindowManager windowManager = window.getWindowManager();
			final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_view, null);
			ImageView ivFirstUse = (ImageView) view.findViewById(R.id.guideImage);
			ivFirstUse.setBackgroundResource(R.drawable.guide_next_tip);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					windowManager.removeView(view);
					wmParams.alpha = 1f;
					window.setAttributes(wmParams);
					// Saving false is what keeps the guide from appearing on later questions.
					preferenceUtil.saveBooleanPreference(SharedPreferenceUtil.KEY_LISTEN_FIRST_USED_IS, false);
				}
			});
			windowManager.addView(view, wmParams);
		}
	}
}
