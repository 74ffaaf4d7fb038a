/*
 * Shows a set of listening questions as swipeable pages in a ViewFlipper with an audio player, and
 * lets the user check answers, save or delete the set locally, or queue its audio for download.
 * onCreate reads the question list and its category from the launching Intent, or builds them from
 * one saved item when the set comes from local storage. It then opens a loading dialog and calls
 * initUI, which fills the flipper and wires the buttons. The touch listener turns page by tracking
 * a horizontal drag, keeping location and flipperSize in step with the flipper's children. The
 * answer button grades arrResult and inserts a result page after the current one.
 */
package cn.zalveTo.application.winclass.listen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.AudioMp3Player;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.exam.common.TopicAnswerItem;
import cn.zalveTo.application.winclass.exam.common.TopicCetItem;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;
import cn.zalveTo.application.winclass.exam.util.Factory_TopicLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ListenTopicDetailActivtyTmp extends Activity {

	/**
	 * validateRefash cancels the loading dialog only while this list is empty, and dismissing the
	 * dialog clears it.
	 */
	public ArrayList<View> arrLoadingView;
	/**
	 * Holds TopicCetItem or TopicSeniorItem objects depending on the path taken in onCreate, and
	 * element 0 stands for the whole set when saving, deleting or building the answer page.
	 */
	private ArrayList arrTopic;// 所有题目对象
	/**
	 * initUI replaces this list for SENIOR sets and passes it to the layout factory, and mClick
	 * grades each entry in it.
	 */
	private ArrayList<TopicAnswerItem> arrResult = new ArrayList<TopicAnswerItem>();// 答题结果List<TopicAnswerItem>

	private String sOther_Info;// 题目的附加信息

	private ViewFlipper flipper;
	private LayoutInflater vi;
	private ProgressDialog dialog;

	private Factory_TopicLayout layout_factory;

	/**
	 * Compared against the sort constants below: remote sets take it from the Intent, and local
	 * sets derive it from the item's shape.
	 */
	private int iSort;// 本套题的类别
	private boolean bLocal;// 是否为本地文件，本地文件才中应拥有删除按钮。
	// 0: CET_SORT_FINE，1: CET_SORT_VOA，2: SENIOR_SORT_FINE
	// 用户权限 70: CET，60: SENIOR
	private final int CET_SORT_VOA = 1;
	private final int CET_SORT_FINE = 0;
	private final int SENIOR_SORT_FINE = 2;
	private final int SENIOR_SORT_TRAINING = 0;
	/**
	 * These tags tell apart views that share one listener: TAG_TOUCH_MAIN marks the flipper,
	 * TAG_TOUCH_SV each page's ScrollView, and the button tags pick the branch in iClick.
	 */
	private final int TAG_TOUCH_MAIN = 1000;
	private final int TAG_TOUCH_SV = 1001;
	private final int TAG_BTN_ADD = 1002;
	private final int TAG_BTN_DEL = 1003;
	private final int TAG_BTN_DL = 1004;
	private AudioMp3Player audioMp3Play;

	/**
	 * Index of the shown flipper child, kept between 0 and flipperSize - 1 by the touch listener
	 * and by mClick.
	 */
	private int location = 0;// 滑到的位置
	private int flipperSize = 0;// 题目总数

	/**
	 * Shared by the flipper and by every page's ScrollView, so one drag state covers touches on
	 * either.
	 */
	View.OnTouchListener tl = new View.OnTouchListener() {
		private final int next = 1;
		private final int pro = 2;
		float begin = 0f;
		int iDirection = -1;

		private boolean bTOF = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				begin = event.getX();
				// A new touch starts with no direction, so a plain tap flips nothing.
				iDirection = -1;
			}

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// The direction is re-read on every move, so only where the finger ends counts: a
				// press at x=300 moved to 180 (-120) means next, while a move to 350 (+50) clears
				// it.
				if (event.getX() - begin > 100) {
					iDirection = pro;
				} else if (event.getX() - begin < -100) {
					iDirection = next;
				} else {
					iDirection = -1;
				}
			}

			// Pages turn only on release, and only after a drag of more than 100 pixels.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& iDirection != -1) {

				if (iDirection == next) {
					// Bounds keep location in range: with 3 pages, location 2 cannot go further
					// forward, and location 0 cannot go back.
					if (location < flipperSize - 1) {
						flipper.setInAnimation(AnimationUtils.loadAnimation(
								ListenTopicDetailActivtyTmp.this,
								R.anim.push_right_in));
						flipper.setOutAnimation(AnimationUtils.loadAnimation(
								ListenTopicDetailActivtyTmp.this,
								R.anim.push_left_out));
						flipper.showNext();
						location += 1;
					}
				} else if (iDirection == pro) {
					if (location > 0) {
						flipper.setOutAnimation(AnimationUtils.loadAnimation(
								ListenTopicDetailActivtyTmp.this,
								R.anim.push_right_out));
						flipper.setInAnimation(AnimationUtils.loadAnimation(
								ListenTopicDetailActivtyTmp.this,
								R.anim.push_left_in));
						flipper.showPrevious();
						location -= 1;
					}
				}

				// A drag that turned the page, or tried to, is consumed even when it began on a
				// ScrollView.
				bTOF = true;
			} else {
				// For other events only the flipper consumes the touch, and a ScrollView gets
				// false so its own scrolling still runs.
				bTOF = (Integer) v.getTag() == TAG_TOUCH_MAIN;
			}
			return bTOF;
		}
	};

	// 提交答案
	View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String sInfo = "";

			// Disabling the button keeps the answer page from being added more than once.
			v.setEnabled(false);
			boolean bWrong = false;
			for (int i = 0; i < arrResult.size(); i++) {
				TopicAnswerItem item = arrResult.get(i);
				// Items with -2 add their right answer to the text but do not count as wrong.
				if (item.getiYourAnswer() == -2) {
					sInfo = sInfo + "本题的答案是:" + item.getsRightAnswer() + "\n";// 记忆模式下，直接显示答案

				}

				else {
					if (!item.getAnswerInfomation()) {
						sInfo = sInfo + "本题回答错误，您选择答案:"
								+ item.getYourChose() + ",正确答案:"
								+ item.getsRightAnswer() + "\n";
						bWrong = true;
					}
				}
			}

			// sInfo stays empty only when no item had -2 and none was wrong.
			if (sInfo.equals(""))
				sInfo = "恭喜您回答正确";

			CommonFun.addTopicBriefing(arrResult, ListenTopicDetailActivtyTmp.this, 5);

			// 1.试题解析
			String sOrg = null;
			View view = vi.inflate(R.layout.listen_topic_answer, null);
			TextView tvOrg = (TextView) view.findViewById(R.id.tvOrg);
			// The analysis text and the wrong-topic record are built only when at least one answer
			// was wrong, using the first item of the set.
			if (bWrong) {
				if (Constant.UserSession.getUserJurisdiction() == 70) {
					// As in the save path, a CET parent item takes the first child's parent id and
					// wraps the whole child list.
					TopicCetItem item = new TopicCetItem();
					item.setId(((TopicCetItem) (arrTopic.get(0)))
							.getParentid());
					item.setArrChildItem(arrTopic);
					layout_factory.remberWorryTopic(item, 1, arrResult,
							5, sOther_Info);
					CommonFun.htmlTransformation(
							(((TopicCetItem) (arrTopic.get(0))).getOrignal()),
							tvOrg, ListenTopicDetailActivtyTmp.this, 5, 2);
					sOrg = ((TopicCetItem) (arrTopic.get(0))).getOrignal();
				} else if (Constant.UserSession.getUserJurisdiction() == 60) {
					TopicSeniorItem item = (TopicSeniorItem) arrTopic.get(0);
					layout_factory.remberWorryTopic(item, 1, arrResult, 5,
							sOther_Info);
					CommonFun.htmlTransformation(((TopicSeniorItem) (arrTopic
							.get(0))).getOriginal(), tvOrg, ListenTopicDetailActivtyTmp.this, 5, 2);
					sOrg = ((TopicSeniorItem) (arrTopic.get(0))).getOriginal();
				}
			}

			// 2.文本信息
			TextView tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);

			// 文本信息 试题解析内容
			tvAnswer.setText(sInfo);

			// Inserting at location+1 makes the following showNext land on this page, whatever
			// pages follow it.
			flipper.addView(view, location+1);// 加在当前页之后

			flipper.setInAnimation(AnimationUtils.loadAnimation(
					ListenTopicDetailActivtyTmp.this, R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(
					ListenTopicDetailActivtyTmp.this, R.anim.push_left_out));
			flipper.showNext();
			// The answer page is one more page, and the one now shown.
			flipperSize++;
			location += 1;

			if (audioMp3Play != null)
				audioMp3Play.stopMediaPlay();

			// sOrg is set only when a wrong answer met jurisdiction 70 or 60, and then the loading
			// dialog is shown again until validateRefash closes it.
			if (sOrg != null) {
				displayLoadingDlg();
			}

		}
	};

	View.OnClickListener iClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is set on each button in initUI, and a tag that matches no case does
			// nothing.
			switch ((Integer) v.getTag()) {
			case TAG_BTN_ADD:
				// CET fine sets are saved as a parent wrapping all children, VOA items alone with
				// a prefixed title, and SENIOR sets by their first item.
				if (iSort == CET_SORT_FINE) {

					TopicCetItem item = new TopicCetItem();
					item.setId(((TopicCetItem) (arrTopic.get(0))).getParentid());// 得到本体的题目
																					// id,而非子题目id
					item.setArrChildItem(arrTopic);
					CommonFun.addLocalTopic(item,
							2, null, 5, sOther_Info,
							ListenTopicDetailActivtyTmp.this);
				} else if (iSort == CET_SORT_VOA) {// VOA
					TopicCetItem item = (TopicCetItem) (arrTopic.get(0));
					CommonFun.addLocalTopic(item, 2, null, 5,
							"【VOA】" + item.getTitle(),
							ListenTopicDetailActivtyTmp.this);
				} else if (iSort == SENIOR_SORT_FINE) {
					TopicSeniorItem item = (TopicSeniorItem) arrTopic.get(0);
					CommonFun.addLocalTopic(item, 2, null, 5,
							sOther_Info, ListenTopicDetailActivtyTmp.this);
				}
				break;
			case TAG_BTN_DEL:
				// For local CET sets onCreate copied the local id onto the first child, so that
				// element can identify the stored record.
				CommonFun.delLocalTopic(arrTopic.get(0),
						ListenTopicDetailActivtyTmp.this);
				break;
			case TAG_BTN_DL:
				CommonFun.addToDownLoad(ListenTopicDetailActivtyTmp.this,
						arrTopic);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listen_topic_detail);

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		/* 接受的参数 */
		sOther_Info = this.getIntent()
				.getExtras()
				.getString(
						ListenTopicDetailActivtyTmp.this
								.getString(R.string.Param_OtherInfo));
		// 记录功能要求的必须参数
		bLocal = this.getIntent()
				.getExtras()
				.getBoolean(
						ListenTopicDetailActivtyTmp.this
								.getString(R.string.Param_bLocal));

		/* 本地记录 参数不同 */
		if (!bLocal) {
			// Remote sets take the list and the sort straight from the Intent extras.
			arrTopic = (ArrayList) this
					.getIntent()
					.getExtras()
					.getSerializable(
							ListenTopicDetailActivtyTmp.this
									.getString(R.string.Param_TopicList));
			iSort = this.getIntent()
					.getExtras()
					.getInt(ListenTopicDetailActivtyTmp.this
							.getString(R.string.Param_Sort));

		} else {
			if (Constant.UserSession
					.getUserJurisdiction() == 70) {
				TopicCetItem topicItem = (TopicCetItem) this
						.getIntent()
						.getExtras()
						.get(ListenTopicDetailActivtyTmp.this
								.getString(R.string.Param_TopicItem));
				// An item without children is shown as a single VOA question, and one with
				// children as a fine set of its children.
				if (topicItem.getArrChildItem() == null) {// 单题模式
					iSort = CET_SORT_VOA;
					arrTopic = new ArrayList();
					arrTopic.add(topicItem);
				} else {// 套题模式
					iSort = CET_SORT_FINE;
					((TopicCetItem) (topicItem.getArrChildItem().get(0)))
							.setiLocal_ID(topicItem.getiLocal_ID());// 储存考试答案时，让父题目保持有本地数据库的id
					arrTopic = topicItem.getArrChildItem();
				}
			} else if (Constant.UserSession
					.getUserJurisdiction() == 60) {
				// Local SENIOR topics are always treated as SENIOR_SORT_FINE.
				iSort = SENIOR_SORT_FINE;
				TopicSeniorItem topicItem = (TopicSeniorItem) this
						.getIntent()
						.getExtras()
						.get(ListenTopicDetailActivtyTmp.this
								.getString(R.string.Param_TopicItem));
				arrTopic = new ArrayList();
				arrTopic.add(topicItem);
			}
		}

		// initUI and mClick both inflate pages, so the inflater must exist before initUI runs.
		vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		flipper.setOnTouchListener(tl);
		flipper.setTag(TAG_TOUCH_MAIN);

		flipper.setBackgroundColor(0xFFEFEFEF);
		arrLoadingView = new ArrayList<View>();
		layout_factory = new Factory_TopicLayout(ListenTopicDetailActivtyTmp.this);
		// The dialog is shown before the pages are built and stays until validateRefash or the
		// user dismisses it.
		displayLoadingDlg();
		initUI();
	}

	private void displayLoadingDlg() {
		dialog = new ProgressDialog(ListenTopicDetailActivtyTmp.this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				arrLoadingView.clear();
			}
		});
		dialog.setMessage("正在加载信息..请稍后..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	private void initUI() {

		Button btn_Dl = (Button) findViewById(R.id.btn_DownLoad);
		// The download button is shown and wired only when some audio is not yet cached.
		boolean allAudioCached = CommonFun.valAllAudioCached(arrTopic);
		if (!allAudioCached) {
			btn_Dl.setVisibility(View.VISIBLE);
			btn_Dl.setOnClickListener(iClick);
			btn_Dl.setTag(TAG_BTN_DL);
		}

		Button btn_AddorDel = (Button) findViewById(R.id.btn_AddorDel);
		btn_AddorDel.setOnClickListener(iClick);
		// Local sets get a delete button, and other sets get an add button.
		if (bLocal) {
			btn_AddorDel.setTag(TAG_BTN_DEL);
			btn_AddorDel.setBackgroundResource(R.drawable.btn_del_selector);
		} else {
			btn_AddorDel.setTag(TAG_BTN_ADD);
		}

		Button btnAnswer = (Button) findViewById(R.id.btnShowAnswer);
		btnAnswer.setOnClickListener(mClick);

		SeekBar seekBar = (SeekBar) findViewById(R.id.sbAudio);
		// Loop播放相关设置
		Button btnPlay = (Button) findViewById(R.id.btnPlay);
		String audioUrl = null;

		/* 高级测试填充 */
		if (iSort == SENIOR_SORT_FINE) {
			TopicSeniorItem topic = (TopicSeniorItem) arrTopic.get(0);
			audioUrl = ((TopicSeniorItem) arrTopic.get(0)).getSoundfile();
			arrResult = new ArrayList<TopicAnswerItem>();
			// A topic without children becomes one page with index 0, and otherwise each child
			// gets a page with index j, so 4 children give flipperSize 4.
			if (topic.getArrChildItem() == null) {
				View view = vi.inflate(R.layout.listen_topic_child, null);
				ScrollView sv = (ScrollView) view.findViewById(R.id.svInfo);
				sv.setTag(TAG_TOUCH_SV);
				sv.setOnTouchListener(tl);

				layout_factory.createSeniorLayout(null,
						topic, 0, arrResult, null,
						"1", view, this, 5);
				Log.v("WinClassAppInfo", "+1");
				flipper.addView(view);
				flipperSize++;
			} else {
				for (int j = 0; j < topic.getArrChildItem().size(); j++) {// 说明为某套题型
					View view = vi.inflate(R.layout.listen_topic_child, null);
					ScrollView sv = (ScrollView) view.findViewById(R.id.svInfo);
					sv.setTag(TAG_TOUCH_SV);
					sv.setOnTouchListener(tl);
					layout_factory.createSeniorLayout(null,
							(TopicSeniorItem) topic.getArrChildItem().get(j),
							j, arrResult, null, "1", view, this, 5);
					Log.v("WinClassAppInfo", "+1");
					flipper.addView(view);
					flipperSize++;
				}
			}
		}

		// The player exists only when an audio URL was found, which is why every other use checks
		// it for null.
		if (audioUrl != null)
			// 用于SENIOR
			audioMp3Play = new AudioMp3Player(seekBar, this,
					audioUrl, true, btnPlay, btnAnswer);
	}

	/**
	 * 刷新View
	 */
	public void validateRefash() {
		// The dialog is cancelled only when it exists and arrLoadingView is empty.
		if (dialog != null && arrLoadingView.size() == 0)
			dialog.cancel();
	}

	@Override
	protected void onDestroy() {
		// Releases the player before the activity is torn down.
		if (audioMp3Play != null)
			audioMp3Play.disMediaPlay();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pauses playback when the activity leaves the foreground.
		if (audioMp3Play != null)
			audioMp3Play.pauseMediaPlay();
		super.onPause();
		// Umeng analytics pairs this call with MobclickAgent.onResume to time each visit.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
