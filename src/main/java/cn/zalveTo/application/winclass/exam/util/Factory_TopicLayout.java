/*
 * Builds the question page for one exam item inside an existing page view, using two scroll panes:
 * one for the question and one for its answers. getTopicLayout picks a path from the session's
 * user jurisdiction value and the item's kind, then creates the views. Each sub-question is handed
 * to createSeniorLayout or createCetLayout, which inflate a child view and add one TopicAnswerItem
 * to a list that the page's submit button shares. On submit the list is graded, passed to
 * CommonFun.addTopicBriefing, and stored through remberWorryTopic when any answer is wrong.
 * getTopicLayout must run before either builder is called with a null activity, because it stores
 * the activity they fall back to.
 */
package cn.zalveTo.application.winclass.exam.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.AudioMp3Player;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.exam.TopicDetailActivity;
import cn.zalveTo.application.winclass.exam.common.TopicAnswerItem;
import cn.zalveTo.application.winclass.exam.common.TopicCetItem;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;

import java.util.ArrayList;

/**
 * Each call to getTopicLayout makes new views, listeners and answer lists, so the only state kept
 * between pages is the cached context and activity.
 */
public class Factory_TopicLayout {
	private Context			context;
	/**
	 * Set on every getTopicLayout call by casting the context. The builders use it when their own
	 * activity argument is null, and the listeners read its density and mMediaplay.
	 */
	private TopicDetailActivity	detailActivity;
	/**
	 * Compared with TopicSeniorItem.getObjective() to choose between the objective and the
	 * subjective page layouts, and passed to createSeniorLayout as its sort argument.
	 */
	public final String		SORT_Objective		= "1";			//客观题
	public final String		SORT_Subjective	= "2";			//主观题
	private final String	SORT_Listen			= "3";			//听力

	/**
	 * The context must be a TopicDetailActivity, because getTopicLayout casts it to that type; any
	 * other context makes that cast throw ClassCastException.
	 */
	public Factory_TopicLayout(Context context) {
		this.context = context;
	}

	/**
	 * getTopicLayout:生成试题布局<br/>
	 *
	 */
	public void getTopicLayout(Object item, final View view, boolean isFirst) {
		// Taken from the page view's own context and passed down to the builders, which use it to
		// inflate exam_topic_child for each sub-question.
		LayoutInflater vi = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		detailActivity = (TopicDetailActivity) context;
		// detailView is the region whose height the show, remind and answer buttons toggle; all
		// their listeners share it by closure.
		final View detailView = view.findViewById(R.id.rlTitleLayout);
		final View subjectBtnView = view.findViewById(R.id.llsubject);
		final ScrollView scrollDetail = (ScrollView) view.findViewById(R.id.svDetailInfo);
		final ScrollView scrollAnswer = (ScrollView) view.findViewById(R.id.svAnswerInfo);
		final Button btnShow = (Button) view.findViewById(R.id.btnShow);
		final Button btnSubjectRemind = (Button) view.findViewById(R.id.btnSubjectRemind);
		final Button btnSubjectAnswer = (Button) view.findViewById(R.id.btnSubjectAnswer);
		final ImageView imgvBottom = (ImageView) view.findViewById(R.id.imgvBottomBlue);
		android.view.ViewGroup.LayoutParams paramsFill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Every build starts with the detail region at full height. The toggle listeners read a
		// MATCH_PARENT height to mean the answer pane is closed, so the first click on btnShow or
		// a subject button opens it.
		detailView.setLayoutParams(paramsFill);
		// show\ answer selector img button
		if (!isFirst) {
			btnSubjectRemind.setTag(null);
			btnSubjectAnswer.setTag(null);
		}
		// Shared by every submit button so it is centred at its natural size below the feedback
		// text.
		LinearLayout.LayoutParams midParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		midParam.gravity = Gravity.CENTER;
		// The jurisdiction value selects the item type the Object is cast to: 60 means
		// TopicSeniorItem and 70 means TopicCetItem. For any other value only the layout params
		// and tags set above are changed.
		if (Constant.UserSession.getUserJurisdiction() == 60) {
			final TopicSeniorItem topicitem = (TopicSeniorItem) item;
			if (topicitem.getObjective().equals(SORT_Objective)) {// 高考客观
				// Shared between the builders, which append one answer item per sub-question, and
				// the submit listener, which grades them. Its order follows the sub-question
				// order.
				final ArrayList<TopicAnswerItem> arrResult = new ArrayList<TopicAnswerItem>();				
				final TextView tvWrongInfo = new TextView(context);// 本题回答正确与否
				tvWrongInfo.setTextColor(Color.BLACK);
				tvWrongInfo.setTextSize(20);
				tvWrongInfo.setLineSpacing(3.4f, 1.2f);
				Button btnAnswer = new Button(context);
				btnAnswer.setBackgroundResource(R.drawable.btn_submit_selector);
				// Collects one feedback line for each item whose answer is judged wrong, or a
				// congratulation if none is wrong. For example, with three sub-questions and only
				// the second wrong, sInfo holds a single line with that item's chosen and correct
				// answers. The button then disables itself, so each built page can be graded only
				// once.
				btnAnswer.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String sInfo = "";
						Boolean bWrong = false;
						for (int i = 0; i < arrResult.size(); i++) {
							TopicAnswerItem item = arrResult.get(i);
							if (!item.getAnswerInfomation()) {
								sInfo = sInfo + "本题回答错误，您选择答案:" + item.getYourChose() + ",正确答案:" + item.getsRightAnswer() + "\n";
								bWrong = true;
							}
						}
						if (sInfo.equals("")) {
							sInfo = "恭喜您回答正确";
						}
						// Called with the full list on every submit, whether the answers are right
						// or wrong. Only wrong submissions are also stored as mistake topics
						// below.
						CommonFun.addTopicBriefing(arrResult, context, 1);
						if (bWrong) {// 记录错题
							remberWorryTopic(topicitem, 1, arrResult, 1);
						}
						tvWrongInfo.setText(sInfo);
						arg0.setEnabled(false);
					}
				});
				LinearLayout detailLayout = new LinearLayout(context);// 试题布局
				detailLayout.setOrientation(LinearLayout.VERTICAL);
				// 设置标题
				TextView title = new TextView(context);// 试题标题
				title.setTextColor(Color.BLACK);
				title.setTextSize(20);
				title.setLineSpacing(3.4f, 1.2f);
				// A null title leaves the title view empty instead of passing null to
				// htmlTransformation.
				if (topicitem.getTitle() != null) {
					CommonFun.htmlTransformation(topicitem.getTitle(), title, detailActivity, 1,
							2);
				}
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				detailLayout.addView(title, param);
				LinearLayout answerLayout = new LinearLayout(context);// 答案解析布局
				answerLayout.setOrientation(LinearLayout.VERTICAL);
				// If there are sub-questions, they go into the answer pane and the question text
				// stays in the detail pane. A lone item is drawn in the detail pane itself, and
				// btnShow is hidden because there is nothing separate to reveal.
				if (topicitem.getArrChildItem() != null) {
					for (int i = 0; i < topicitem.getArrChildItem().size(); i++) {
						TopicSeniorItem childitem = topicitem.getArrChildItem().get(i);
						// The index i gives the displayed number (i + 1). The call also appends
						// this child's answer item to arrResult, so the list ends up with one
						// entry per child.
						createSeniorLayout(vi, childitem, i, arrResult, answerLayout, SORT_Objective, null, null, 1);
						// Switches between a full-height detail region with the answer pane hidden
						// (up icon) and a shortened detail region with the answer pane shown (down
						// icon). The bottom image is visible only in the full-height state.
						btnShow.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (detailView.getLayoutParams().height != LayoutParams.MATCH_PARENT) {
									imgvBottom.setVisibility(View.VISIBLE);
									arg0.setBackgroundResource(R.drawable.btn_up);
									android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
									params.height = LinearLayout.LayoutParams.MATCH_PARENT;
									detailView.setLayoutParams(params);
									scrollAnswer.setVisibility(View.GONE);
								}
								else {
									imgvBottom.setVisibility(View.GONE);
									arg0.setBackgroundResource(R.drawable.btn_down);
									android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
									// The shortened height is the current height minus 178 scaled
									// by screen density. For example, a 1000 px region at density
									// 2.0 becomes 1000 - 356 = 644 px, leaving room for the answer
									// pane.
									params.height = (int) (detailView.getHeight() - 178 * detailActivity.density);
									detailView.setLayoutParams(params);
									scrollAnswer.setVisibility(View.VISIBLE);
								}
							}
						});
					}
					// Feedback text and the submit button sit after all sub-questions, so grading
					// covers the whole list.
					answerLayout.addView(tvWrongInfo);
					answerLayout.addView(btnAnswer, midParam);
				} else {
					// Index -1 tells createSeniorLayout not to prefix a number to the title.
					createSeniorLayout(vi, topicitem, -1, arrResult, detailLayout, SORT_Objective, null, null, 1);
					detailLayout.addView(tvWrongInfo);
					detailLayout.addView(btnAnswer, midParam);
					btnShow.setVisibility(View.GONE);
				}
				// A ScrollView accepts only one direct child, so on a rebuild the previous content
				// must be removed before adding, or addView throws IllegalStateException.
				if (!isFirst) {
					scrollDetail.removeAllViews();
					scrollAnswer.removeAllViews();
				}
				scrollDetail.addView(detailLayout);
				scrollAnswer.addView(answerLayout);
			} else if (topicitem.getObjective().equals(SORT_Subjective)) {// 高考主观
				// 题目内容布局
				LinearLayout layoutDetail = new LinearLayout(context);// 试题布局
				layoutDetail.setOrientation(LinearLayout.VERTICAL);
				// 设置标题
				TextView title = new TextView(context);// 试题标题
				title.setTextColor(Color.BLACK);
				title.setTextSize(18);
				title.setLineSpacing(3.4f, 1.2f);
				if (topicitem.getTitle() != null) {
					CommonFun.htmlTransformation(topicitem.getTitle(), title, detailActivity, 1, 2);
				}
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutDetail.addView(title, param);
				LinearLayout layoutAnswer = new LinearLayout(context);// 答案解析布局
				layoutAnswer.setOrientation(LinearLayout.VERTICAL);
				final TextView tvTopicInfo = new TextView(context);// 题目信息
				tvTopicInfo.setTextColor(Color.BLACK);
				layoutAnswer.addView(tvTopicInfo);
				// topic 内容 show/answer 无必要不显示
				btnShow.setVisibility(View.GONE);
				// The remind and answer button bar replaces btnShow on subjective pages.
				subjectBtnView.setVisibility(View.VISIBLE);
				// With no first hint, the remind button is hidden, and the later hints are never
				// shown either. A page rebuilt with hints shows the button again.
				if (topicitem.getHint1() == null) {
					btnSubjectRemind.setVisibility(View.GONE);
				} else {
					btnSubjectRemind.setVisibility(View.VISIBLE);
					// Each non-null hint, the first included, is followed by a newline.
					final StringBuffer s = new StringBuffer(topicitem.getHint1() + "\n");
					if (topicitem.getHint2() != null) {
						s.append(topicitem.getHint2() + "\n");
					}
					if (topicitem.getHint3() != null) {
						s.append(topicitem.getHint3() + "\n");
					}
					if (topicitem.getHint4() != null) {
						s.append(topicitem.getHint4() + "\n");
					}
					if (topicitem.getHint5() != null) {
						s.append(topicitem.getHint5() + "\n");
					}
					// If the pane is open and this button is already selected, the click closes
					// the pane. If the pane is open but this button is not selected, the hints are
					// loaded and it becomes selected. If the pane is closed, the hints are loaded
					// when needed and the pane opens. Selecting this button clears the answer
					// button's tag, so the two act like a pair of tabs.
					btnSubjectRemind.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (detailView.getLayoutParams().height != LayoutParams.MATCH_PARENT) {
								if (arg0.getTag() != null) {
									imgvBottom.setVisibility(View.VISIBLE);
									android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
									params.height = LinearLayout.LayoutParams.MATCH_PARENT;
									detailView.setLayoutParams(params);
									scrollAnswer.setVisibility(View.GONE);
								} else {
									CommonFun.htmlTransformation(s.toString(), tvTopicInfo, detailActivity, 1,
											2);
									btnSubjectRemind.setBackgroundResource(R.drawable.btn_remaid_chose);
									btnSubjectAnswer.setBackgroundResource(R.drawable.btn_answer_normal);
									arg0.setTag("1");
									btnSubjectAnswer.setTag(null);
								}
							} else {
								if (arg0.getTag() == null) {
									CommonFun.htmlTransformation(s.toString(), tvTopicInfo, detailActivity, 1,
											2);
									btnSubjectRemind.setBackgroundResource(R.drawable.btn_remaid_chose);
									btnSubjectAnswer.setBackgroundResource(R.drawable.btn_answer_normal);
									arg0.setTag("1");
									btnSubjectAnswer.setTag(null);
								}
								imgvBottom.setVisibility(View.GONE);
								android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
								// Uses the same shortened height rule as btnShow: current height
								// minus 178 density-scaled pixels.
								params.height = (int) (detailView.getHeight() - 178 * detailActivity.density);
								detailView.setLayoutParams(params);
								scrollAnswer.setVisibility(View.VISIBLE);
							}
						}
					});
				}
				// Mirrors the remind listener but loads topicitem.getResult() and swaps which
				// button shows the chosen background. This listener is set even when the remind
				// button is hidden.
				btnSubjectAnswer.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (detailView.getLayoutParams().height != LayoutParams.MATCH_PARENT) {
							if (arg0.getTag() != null) {
								imgvBottom.setVisibility(View.VISIBLE);
								android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
								params.height = LinearLayout.LayoutParams.MATCH_PARENT;
								detailView.setLayoutParams(params);
								scrollAnswer.setVisibility(View.GONE);
							} else {
								CommonFun.htmlTransformation(topicitem.getResult(), tvTopicInfo, detailActivity, 1, 2);
								btnSubjectRemind.setBackgroundResource(R.drawable.btn_remaid_normal);
								btnSubjectAnswer.setBackgroundResource(R.drawable.btn_answer_chose);
								arg0.setTag("1");
								btnSubjectRemind.setTag(null);
							}
						} else {
							if (arg0.getTag() == null) {
								CommonFun.htmlTransformation(topicitem.getResult(), tvTopicInfo, detailActivity, 1,
										2);
								btnSubjectRemind.setBackgroundResource(R.drawable.btn_remaid_normal);
								btnSubjectAnswer.setBackgroundResource(R.drawable.btn_answer_chose);
								arg0.setTag("1");
								btnSubjectRemind.setTag(null);
							}
							imgvBottom.setVisibility(View.GONE);
							android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
							params.height = (int) (detailView.getHeight() - 178 * detailActivity.density);
							detailView.setLayoutParams(params);
							scrollAnswer.setVisibility(View.VISIBLE);
						}
					}
				});
				// 整合布局
				scrollAnswer.setVisibility(View.GONE);
				if (!isFirst) {
					scrollDetail.removeAllViews();
					scrollAnswer.removeAllViews();
				}
				scrollAnswer.addView(layoutAnswer);
				scrollDetail.addView(layoutDetail);
			}
		} else if (Constant.UserSession.getUserJurisdiction() == 70) {
			// The question-type string decides the layout: "1" is the listening page, "8" falls to
			// the final subjective branch, and every other value uses the graded layout in this
			// branch.
			final TopicCetItem topicitem = (TopicCetItem) item;
			if (!topicitem.getQuestions().equals("8") && !topicitem.getQuestions().equals("1")) {// 四六级试题
				// Graded the same way as the senior objective page, with one addition: answer
				// items set to -2 have no options, so the submit shows their answer and does not
				// count them as wrong.
				final ArrayList<TopicAnswerItem> arrResult = new ArrayList<TopicAnswerItem>();
				final TextView tvWrongInfo = new TextView(context);
				tvWrongInfo.setTextColor(Color.BLACK);
				tvWrongInfo.setTextSize(18);
				tvWrongInfo.setLineSpacing(3.4f, 1.2f);
				TextView tvDirective = new TextView(context);
				tvDirective.setTextColor(Color.BLACK);
				tvDirective.setTextSize(18);
				tvDirective.setLineSpacing(3.4f, 1.2f);
				Button btnAnswer = new Button(context);
				btnAnswer.setBackgroundResource(R.drawable.btn_submit_selector);
				btnAnswer.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String sInfo = "";
						boolean bWrong = false;
						for (int i = 0; i < arrResult.size(); i++) {
							TopicAnswerItem item = arrResult.get(i);
							// -2 is set by createCetLayout when a child has no option A. For
							// example, a fill-in child shows "the answer is" followed by its right
							// answer, and it cannot set bWrong.
							if (item.getiYourAnswer() == -2) {
								sInfo = sInfo + "本题的答案是:" + item.getsRightAnswer() + "\n";
							} else if (!item.getAnswerInfomation()) {
								sInfo = sInfo + "本题回答错误，您选择答案:" + item.getYourChose() + ",正确答案:" + item.getsRightAnswer() + "\n";
								bWrong = true;
							}
						}
						if (sInfo.equals("")) {
							sInfo = "恭喜您回答正确";
						}
						CommonFun.addTopicBriefing(arrResult, context, 1);
						if (bWrong) {// 记录错题
							remberWorryTopic(topicitem, 1, arrResult, 1);
						}
						tvWrongInfo.setText(sInfo);
						arg0.setEnabled(false);
					}
				});
				LinearLayout detailLayout = new LinearLayout(context);
				detailLayout.setOrientation(LinearLayout.VERTICAL);
				TextView title = new TextView(context);
				title.setTextColor(Color.BLACK);
				title.setTextSize(18);
				title.setLineSpacing(3.4f, 1.2f);
				if (topicitem.getTitle() != null) {
					CommonFun.htmlTransformation(topicitem.getTitle(), title, detailActivity, 1, 2);
				}
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The directive view is added before the title, so the directive reads first even
				// though its text is set afterwards.
				detailLayout.addView(tvDirective, param);
				detailLayout.addView(title, param);
				if (topicitem.getDirective() != null) {
					// An escaped line-break tag is appended to the directive before it is passed
					// to htmlTransformation, using the same escaped form as the hint text built by
					// the builders.
					CommonFun.htmlTransformation(topicitem.getDirective() + "&lt;br/&gt;",
							tvDirective, detailActivity, 1, 2);
				}
				LinearLayout answerLayout = new LinearLayout(context);// 答案解析布局
				answerLayout.setOrientation(LinearLayout.VERTICAL);
				if (topicitem.getArrChildItem() != null) {
					for (int i = 0; i < topicitem.getArrChildItem().size(); i++) {
						TopicCetItem childitem = topicitem.getArrChildItem().get(i);
						// For question types "6" and "14", the children, the feedback and the
						// submit button all go into the detail pane, and btnShow is hidden. All
						// other types put the children in the answer pane.
						if (topicitem.getQuestions().equals("6") || topicitem.getQuestions().equals("14")) {// 主观 内容等于答案
							createCetLayout(vi, childitem, i, arrResult, detailLayout, 1, null, null);
							btnShow.setVisibility(View.GONE);
						} else {
							createCetLayout(vi, childitem, i, arrResult, answerLayout, 1, null, null);
						}
					}
					// Set once after the loop. It uses the same full-height and shortened toggle
					// as the senior objective page.
					btnShow.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (detailView.getLayoutParams().height != LayoutParams.MATCH_PARENT) {
								imgvBottom.setVisibility(View.VISIBLE);
								arg0.setBackgroundResource(R.drawable.btn_up);
								android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
								params.height = LinearLayout.LayoutParams.MATCH_PARENT;
								detailView.setLayoutParams(params);
								scrollAnswer.setVisibility(View.GONE);
							}
							else {
								imgvBottom.setVisibility(View.GONE);
								arg0.setBackgroundResource(R.drawable.btn_down);
								android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
								params.height = (int) (detailView.getHeight() - 178 * detailActivity.density);
								detailView.setLayoutParams(params);
								scrollAnswer.setVisibility(View.VISIBLE);
							}
						}
					});
					if (topicitem.getQuestions().equals("6") || topicitem.getQuestions().equals("14")) {
						detailLayout.addView(tvWrongInfo);
						detailLayout.addView(btnAnswer, midParam);
					} else {
						answerLayout.addView(tvWrongInfo);
						answerLayout.addView(btnAnswer, midParam);
					}
				} else {
					// A lone item is drawn unnumbered (index -1) in the detail pane, with no
					// separate answer pane to reveal.
					createCetLayout(vi, topicitem, -1, arrResult, detailLayout, 1, null, null);
					detailLayout.addView(tvWrongInfo);
					detailLayout.addView(btnAnswer, midParam);
					btnShow.setVisibility(View.GONE);
				}
				if (!isFirst) {
					scrollDetail.removeAllViews();
					scrollAnswer.removeAllViews();
				}
				scrollDetail.addView(detailLayout);
				scrollAnswer.addView(answerLayout);
			} else if (topicitem.getQuestions().equals("1")) {// 听力
				// Same grading as the graded branch above. Here all children and the submit button
				// share the detail pane beneath the audio controls.
				final ArrayList<TopicAnswerItem> arrResult = new ArrayList<TopicAnswerItem>();
				final TextView tvWrongInfo = new TextView(context);
				tvWrongInfo.setTextColor(Color.BLACK);
				tvWrongInfo.setTextSize(18);
				tvWrongInfo.setLineSpacing(3.4f, 1.2f);
				TextView tvDirective = new TextView(context);
				tvDirective.setTextColor(Color.BLACK);
				tvDirective.setTextSize(18);
				tvDirective.setLineSpacing(3.4f, 1.2f);
				Button btnAnswer = new Button(context);
				imgvBottom.setVisibility(View.GONE);
				btnAnswer.setBackgroundResource(R.drawable.btn_submit_selector);
				btnAnswer.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String sInfo = "";
						boolean bWrong = false;
						for (int i = 0; i < arrResult.size(); i++) {
							TopicAnswerItem item = arrResult.get(i);
							if (item.getiYourAnswer() == -2) {
								sInfo = sInfo + "本题的答案是:" + item.getsRightAnswer() + "\n";
							} else if (!item.getAnswerInfomation()) {
								sInfo = sInfo + "本题回答错误，您选择答案:" + item.getYourChose() + ",正确答案:" + item.getsRightAnswer() + "\n";
								bWrong = true;
							}
						}
						if (sInfo.equals("")) {
							sInfo = "恭喜您回答正确";
						}
						CommonFun.addTopicBriefing(arrResult, context, 1);
						if (bWrong) {// 记录错题
							remberWorryTopic(topicitem, 1, arrResult, 1);
						}
						tvWrongInfo.setText(sInfo);
						arg0.setEnabled(false);
					}
				});
				// Bottom padding of 40 density-scaled pixels under the detail pane, for example 60
				// px at density 1.5.
				scrollDetail.setPadding(0, 0, 0, (int) (40 * detailActivity.density));
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout detailLayout = new LinearLayout(context);
				detailLayout.setOrientation(LinearLayout.VERTICAL);
				detailLayout.addView(tvDirective, param);
				if (topicitem.getDirective() != null) {
					CommonFun.htmlTransformation(topicitem.getDirective(), tvDirective, detailActivity, 1,
							2);
				}
				// The audio bar is part of the page view and is only made visible here, so the
				// other paths leave it as the layout defines it.
				LinearLayout llMediaPlay = (LinearLayout) view.findViewById(R.id.llMediaPlay);
				llMediaPlay.setVisibility(View.VISIBLE);
				Button btnPlay = (Button) view.findViewById(R.id.btnPlay);
				SeekBar seekBar = (SeekBar) view.findViewById(R.id.sbAudio);
				// The player receives the seek bar, the play button and the submit button. Storing
				// it on the activity's mMediaplay lets the activity reach the current player.
				final AudioMp3Player audioPlay = new AudioMp3Player(seekBar, context, topicitem.getMidfile(), true, btnPlay, btnAnswer);
				detailActivity.mMediaplay = audioPlay;
				btnPlay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Any exception from chgState is caught and ignored, so the click does
						// nothing further.
						try {
							audioPlay.chgState();
						} catch (Exception e) {
						}
					}
				});
				if (topicitem.getArrChildItem() != null) {
					for (int i = 0; i < topicitem.getArrChildItem().size(); i++) {
						TopicCetItem childitem = topicitem.getArrChildItem().get(i);
						createCetLayout(vi, childitem, i, arrResult, detailLayout, 1, null, null);
					}
					// INVISIBLE keeps btnShow's space in the bar, while the single-item case below
					// uses GONE.
					btnShow.setVisibility(View.INVISIBLE);
					detailLayout.addView(tvWrongInfo);
					detailLayout.addView(btnAnswer, midParam);
				} else {
					createCetLayout(vi, topicitem, -1, arrResult, detailLayout, 1, null, null);
					detailLayout.addView(tvWrongInfo);
					detailLayout.addView(btnAnswer, midParam);
					btnShow.setVisibility(View.GONE);
				}
				// Only the detail pane is cleared and refilled; this path adds nothing to the
				// answer pane.
				if (!isFirst) {
					scrollDetail.removeAllViews();
				}
				scrollDetail.addView(detailLayout);
			} else {// 主观
				LinearLayout layoutDetail = new LinearLayout(context);// 试题布局
				layoutDetail.setOrientation(LinearLayout.VERTICAL);
				// 设置标题
				TextView title = new TextView(context);// 试题标题
				title.setTextColor(Color.BLACK);
				title.setTextSize(18);
				title.setLineSpacing(3.4f, 1.2f);
				if (topicitem.getTitle() != null) {
					CommonFun.htmlTransformation(topicitem.getTitle(), title, detailActivity, 1, 2);
				}
				// This directive view gets no text size or line spacing, unlike the title.
				TextView tvDirective = new TextView(context);
				tvDirective.setTextColor(Color.BLACK);
				if (topicitem.getDirective() != null) {
					CommonFun.htmlTransformation(topicitem.getDirective(), tvDirective, detailActivity, 1, 2);
				}
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// 设置标题
				layoutDetail.addView(tvDirective, param);
				layoutDetail.addView(title, param);
				// 答案布局
				LinearLayout layoutAnswer = new LinearLayout(context);// 答案解析布局
				layoutAnswer.setOrientation(LinearLayout.VERTICAL);
				final TextView tvTopicInfo = new TextView(context);// 题目信息
				tvTopicInfo.setTextColor(Color.BLACK);
				tvTopicInfo.setTextSize(18);
				tvTopicInfo.setLineSpacing(3.4f, 1.2f);
				layoutAnswer.addView(tvTopicInfo);
				// topic 内容 show/answer 无必要不显示
				btnShow.setVisibility(View.GONE);
				subjectBtnView.setVisibility(View.VISIBLE);
				// With no first analysis the remind button is hidden and no listener is set, so
				// later analyses are not shown even if they are present.
				if (topicitem.getAnalysis1() == null) {// 无解析
					btnSubjectRemind.setVisibility(View.GONE);
				} else {
					// Joins the non-null analyses in order into one text. The remind button loads
					// it into tvTopicInfo.
					final StringBuffer s = new StringBuffer(topicitem.getAnalysis1());
					if (topicitem.getAnalysis2() != null) {
						s.append(topicitem.getAnalysis2() + "\n");
					}
					if (topicitem.getAnalysis3() != null) {
						s.append(topicitem.getAnalysis3() + "\n");
					}
					if (topicitem.getAnalysis4() != null) {
						s.append(topicitem.getAnalysis4() + "\n");
					}
					if (topicitem.getAnalysis5() != null) {
						s.append(topicitem.getAnalysis5() + "\n");
					}
					if (topicitem.getAnalysis6() != null) {
						s.append(topicitem.getAnalysis6() + "\n");
					}
					btnSubjectRemind.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (detailView.getLayoutParams().height != LayoutParams.MATCH_PARENT) {
								if (arg0.getTag() != null) {
									imgvBottom.setVisibility(View.VISIBLE);
									android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
									params.height = LinearLayout.LayoutParams.MATCH_PARENT;
									detailView.setLayoutParams(params);
									scrollAnswer.setVisibility(View.GONE);
								} else {
									CommonFun.htmlTransformation(s.toString(), tvTopicInfo, detailActivity, 1,
											2);
									btnSubjectRemind.setBackgroundResource(R.drawable.btn_remaid_chose);
									btnSubjectAnswer.setBackgroundResource(R.drawable.btn_answer_normal);
									arg0.setTag("1");
									btnSubjectAnswer.setTag(null);
								}
							} else {
								if (arg0.getTag() == null) {
									CommonFun.htmlTransformation(s.toString(), tvTopicInfo, detailActivity, 1,
											2);
									btnSubjectRemind.setBackgroundResource(R.drawable.btn_remaid_chose);
									btnSubjectAnswer.setBackgroundResource(R.drawable.btn_answer_normal);
									arg0.setTag("1");
									btnSubjectAnswer.setTag(null);
								}
								imgvBottom.setVisibility(View.GONE);
								android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
								params.height = (int) (detailView.getHeight() - 178 * detailActivity.density);
								detailView.setLayoutParams(params);
								scrollAnswer.setVisibility(View.VISIBLE);
							}
						}
					});
				}
				// Same open, close and select logic as the remind button, but loads
				// topicitem.getAnswer() into the shared text view.
				btnSubjectAnswer.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (detailView.getLayoutParams().height != LayoutParams.MATCH_PARENT) {
							if (arg0.getTag() != null) {
								imgvBottom.setVisibility(View.VISIBLE);
								android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
								params.height = LinearLayout.LayoutParams.MATCH_PARENT;
								detailView.setLayoutParams(params);
								scrollAnswer.setVisibility(View.GONE);
							} else {
								CommonFun.htmlTransformation(topicitem.getAnswer(), tvTopicInfo, detailActivity, 1,
										2);
								btnSubjectRemind.setBackgroundResource(R.drawable.btn_remaid_normal);
								btnSubjectAnswer.setBackgroundResource(R.drawable.btn_answer_chose);
								arg0.setTag("1");
								btnSubjectRemind.setTag(null);
							}
						} else {
							if (arg0.getTag() == null) {
								CommonFun.htmlTransformation(topicitem.getAnswer(), tvTopicInfo, detailActivity, 1,
										2);
								btnSubjectRemind.setBackgroundResource(R.drawable.btn_remaid_normal);
								btnSubjectAnswer.setBackgroundResource(R.drawable.btn_answer_chose);
								arg0.setTag("1");
								btnSubjectRemind.setTag(null);
							}
							imgvBottom.setVisibility(View.GONE);
							android.view.ViewGroup.LayoutParams params = detailView.getLayoutParams();
							params.height = (int) (detailView.getHeight() - 178 * detailActivity.density);
							detailView.setLayoutParams(params);
							scrollAnswer.setVisibility(View.VISIBLE);
						}
					}
				});
				// 整合布局
				if (!isFirst) {
					scrollDetail.removeAllViews();
					scrollAnswer.removeAllViews();
				}
				scrollAnswer.addView(layoutAnswer);
				scrollDetail.addView(layoutDetail);
			}
		}
	}

	/**
	 * createSeniorLayout:高考试题单选。<br/>
	 *
	 * @param vi
	 * @param childitem
	 * @param i
	 * @param arrResult
	 * @param layout
	 * @param sort
	 * @param childLayout
	 *            share layout
	 * @param detailActivity
	 *            other father
	 */
	public void createSeniorLayout(LayoutInflater vi, final TopicSeniorItem childitem, int i, ArrayList<TopicAnswerItem> arrResult, LinearLayout layout, String sort,
									View childLayout, Activity detailActivity, final int from_Mode) {
		// A caller may pass an already inflated child view to fill. Otherwise a new
		// exam_topic_child is inflated. The view is added to layout only when layout is not null,
		// so a caller that passes its own view can leave layout null.
		if (childLayout == null) {
			childLayout = vi.inflate(R.layout.exam_topic_child, null);
		}
		// A null activity falls back to the one cached by getTopicLayout. That field is set only
		// there, so it must have run at least once first.
		if (detailActivity == null) {
			detailActivity = this.detailActivity;
		}
		final Activity fldetailActivity = detailActivity;// detailActivity change to final
		final TextView tvRemind = (TextView) childLayout.findViewById(R.id.tvRemind);
		// The answer item holds the right answer and the id. Its chosen value is filled in later
		// by the radio listener, and a child whose radios are never touched keeps whatever
		// TopicAnswerItem starts with.
		final TopicAnswerItem answerItem = new TopicAnswerItem();
		answerItem.setsRightAnswer(childitem.getResult());
		answerItem.setsID(childitem.getId());
		// A null list is allowed: the child is then drawn but takes no part in grading.
		if (arrResult != null) {
			arrResult.add(answerItem);
		}
		final TextView tvTitle = (TextView) childLayout.findViewById(R.id.tvTitle);// 该小题题目
		// Index -1 leaves the title unset. Otherwise a null title is first replaced by an empty
		// string, because string concatenation would otherwise put the word "null" after the
		// number, for example "2.null" for i = 1.
		if ((i != -1)) {
			if (childitem.getTitle() == null) {
				childitem.setTitle("");
			}
			CommonFun.htmlTransformation((i + 1) + "." + childitem.getTitle(), tvTitle, detailActivity, from_Mode, 2);
		}
		// Options and the radio group are wired only for the objective sort. For any other sort
		// the child shows only its title and hints.
		if (sort.equals(SORT_Objective)) {
			final RadioButton radio1 = (RadioButton) childLayout.findViewById(R.id.rbS1);// 选项一
			// Only options with text are made visible and given their letter prefix, A to E in
			// order.
			if (childitem.getSelect1() != null) {
				radio1.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("A." + childitem.getSelect1(), radio1, detailActivity, from_Mode, 2);
			}
			final RadioButton radio2 = (RadioButton) childLayout.findViewById(R.id.rbS2);// 选项二
			if (childitem.getSelect2() != null) {
				radio2.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("B." + childitem.getSelect2(), radio2, detailActivity, from_Mode, 2);
			}
			final RadioButton radio3 = (RadioButton) childLayout.findViewById(R.id.rbS3);// 选项三
			if (childitem.getSelect3() != null) {
				radio3.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("C." + childitem.getSelect3(), radio3, detailActivity, from_Mode, 2);
			}
			final RadioButton radio4 = (RadioButton) childLayout.findViewById(R.id.rbS4);// 选项四
			if (childitem.getSelect4() != null) {
				radio4.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("D." + childitem.getSelect4(), radio4, detailActivity, from_Mode, 2);
			}
			final RadioButton radio5 = (RadioButton) childLayout.findViewById(R.id.rbS5);// 选项五
			if (childitem.getSelect5() != null) {
				radio5.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("E." + childitem.getSelect5(), radio5, detailActivity, from_Mode, 2);
			}
			RadioGroup radioGroup = (RadioGroup) childLayout.findViewById(R.id.radioGroup);// 单选
			radioGroup.setVisibility(View.VISIBLE);
			// Maps the checked radio to 1 to 5 in A to E order, so choosing C stores 3. An id
			// matching none of the five leaves the stored answer unchanged.
			radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					if (arg1 == radio1.getId()) {
						answerItem.setiYourAnswer(1);
					} else if (arg1 == radio2.getId()) {
						answerItem.setiYourAnswer(2);
					} else if (arg1 == radio3.getId()) {
						answerItem.setiYourAnswer(3);
					} else if (arg1 == radio4.getId()) {
						answerItem.setiYourAnswer(4);
					} else if (arg1 == radio5.getId()) {
						answerItem.setiYourAnswer(5);
					}
				}
			});
		}
		// The hint button is shown only when a first hint exists. Each child's listener keeps its
		// own accumulated text s and step counter i.
		if (childitem.getHint1() != null) {
			final Button btnRemind = (Button) childLayout.findViewById(R.id.btnRemind);
			btnRemind.setVisibility(View.VISIBLE);
			btnRemind.setOnClickListener(new OnClickListener() {
				String	s	= "";
				int		i	= 0;
				@Override
				public void onClick(View arg0) {
					// Each click appends the next hint and i moves forward one step. When the next
					// hint is null, i is set to 4, so the increment makes it 5 and the following
					// click resets. For example, with hints 1 and 2 only: click 1 shows hint one
					// (i becomes 1), click 2 adds hint two (i = 4, then 5), and click 3 clears the
					// text and restores the start icon (i = -1, then 0).
					switch (i) {
					case 0:
						s = s + "&lt;br/&gt;提示一:" + childitem.getHint1();
						btnRemind.setBackgroundResource(R.drawable.btn_remindagn_selector);
						if (childitem.getHint2() == null) {
							btnRemind.setBackgroundResource(R.drawable.btn_close_selector);
							i = 4;
						}
						break;
					case 1:
						s = s + "&lt;br/&gt;提示二:" + childitem.getHint2();
						if (childitem.getHint3() == null) {
							btnRemind.setBackgroundResource(R.drawable.btn_close_selector);
							i = 4;
						}
						break;
					case 2:
						s = s + "&lt;br/&gt;提示三:" + childitem.getHint3();
						if (childitem.getHint4() == null) {
							btnRemind.setBackgroundResource(R.drawable.btn_close_selector);
							i = 4;
						}
						break;
					case 3:
						s = s + "&lt;br/&gt;提示四:" + childitem.getHint4();
						if (childitem.getHint5() == null) {
							btnRemind.setBackgroundResource(R.drawable.btn_close_selector);
							i = 4;
						}
						break;
					case 4:
						s = s + "&lt;br/&gt;提示五:" + childitem.getHint5();
						btnRemind.setBackgroundResource(R.drawable.btn_close_selector);
						i = 4;
						break;
					case 5:
						s = "";
						tvRemind.setText("");
						btnRemind.setBackgroundResource(R.drawable.btn_srmaid_selector);
						i = -1;
					default:
						break;
					}
					// The hint view is hidden whenever the accumulated text is empty, which
					// happens after the reset step.
					if (!s.equals("")) {
						tvRemind.setVisibility(View.VISIBLE);
					} else {
						tvRemind.setVisibility(View.GONE);
					}
					CommonFun.htmlTransformation(s, tvRemind, fldetailActivity, from_Mode, 2);
					i++;
				}
			});
		}

		// The child is appended at the end, so children appear in the order the caller builds
		// them.
		if (layout != null) {
			layout.addView(childLayout);// 可能设为空 根据设计
		}
	}

	/**
	 * createCetLayout:四六级试题。<br/>
	 *
	 * @param vi
	 * @param childitem
	 * @param i
	 * @param arrResult
	 * @param layout
	 * @param sort
	 * @param childLayout
	 *            share layout
	 * @param detailActivity
	 *            other father
	 */
	public void createCetLayout(LayoutInflater vi, final TopicCetItem childitem, int i, ArrayList<TopicAnswerItem> arrResult, LinearLayout layout, final int sort,
			View childLayout, Activity detailActivity) {
		// Works like createSeniorLayout but for CET items. Here sort is an int that is passed to
		// htmlTransformation and that also controls whether the original-text button is wired. A
		// null child view is inflated, and a null activity falls back to the cached one.
		if (childLayout == null) {
			childLayout = vi.inflate(R.layout.exam_topic_child, null);
		}
		if (detailActivity == null) {
			detailActivity = this.detailActivity;
		}
		final Activity fldetailActivity = detailActivity;// detailActivity change to final
		final TextView tvRemind = (TextView) childLayout.findViewById(R.id.tvRemind);
		final TopicAnswerItem answerItem = new TopicAnswerItem();
		// The right answer comes from getAnswer() here, not getResult() as in the senior builder.
		answerItem.setsRightAnswer(childitem.getAnswer());
		answerItem.setsID(childitem.getId());
		if (arrResult != null) {
			arrResult.add(answerItem);
		}
		final TextView tvTitle = (TextView) childLayout.findViewById(R.id.tvTitle);// 该小题题目
		if ((i != -1)) {
			if (childitem.getTitle() == null) {
				childitem.setTitle("");
			}
			// The numbered title is set only when an activity is available, either passed in or
			// cached.
			if (detailActivity != null) {
				CommonFun.htmlTransformation((i + 1) + "." + childitem.getTitle(), tvTitle, detailActivity, sort, 2);
			}
		}
		// The presence of option A decides whether the child is multiple choice. Options B to D
		// are shown only when they have text.
		if (childitem.getOptiona() != null) {
			final RadioButton radio1 = (RadioButton) childLayout.findViewById(R.id.rbS1);// 选项一
			if (childitem.getOptiona() != null) {
				radio1.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("A." + childitem.getOptiona(), radio1, detailActivity, sort, 2);
			}
			final RadioButton radio2 = (RadioButton) childLayout.findViewById(R.id.rbS2);// 选项二
			if (childitem.getOptionb() != null) {
				radio2.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("B." + childitem.getOptionb(), radio2, detailActivity, sort, 2);
			}
			final RadioButton radio3 = (RadioButton) childLayout.findViewById(R.id.rbS3);// 选项三
			if (childitem.getOptionc() != null) {
				radio3.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("C." + childitem.getOptionc(), radio3, detailActivity, sort, 2);
			}
			final RadioButton radio4 = (RadioButton) childLayout.findViewById(R.id.rbS4);// 选项四
			if (childitem.getOptiond() != null) {
				radio4.setVisibility(View.VISIBLE);
				CommonFun.htmlTransformation("D." + childitem.getOptiond(), radio4, detailActivity, sort, 2);
			}
			RadioGroup radioGroup = (RadioGroup) childLayout.findViewById(R.id.radioGroup);// 单选
			radioGroup.setVisibility(View.VISIBLE);
			// Maps the checked radio to 1 to 4 in A to D order. There is no fifth option on this
			// path.
			radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					if (arg1 == radio1.getId()) {
						answerItem.setiYourAnswer(1);
					} else if (arg1 == radio2.getId()) {
						answerItem.setiYourAnswer(2);
					} else if (arg1 == radio3.getId()) {
						answerItem.setiYourAnswer(3);
					} else if (arg1 == radio4.getId()) {
						answerItem.setiYourAnswer(4);
					}
				}
			});
		} else {
			// A child without option A is marked -2, so the submit listener shows its answer and
			// does not count it as wrong.
			answerItem.setiYourAnswer(-2);// 按-2定义 NONE
		}
		// The child's own directive is shown only when present, above its options.
		TextView tvDirective = (TextView) childLayout.findViewById(R.id.tvDirective);// 指引
		if (childitem.getDirective() != null) {
			CommonFun.htmlTransformation(childitem.getDirective(), tvDirective, detailActivity, sort, 2);
			tvDirective.setVisibility(View.VISIBLE);
		}
		// When sort is 5 the original-text button is neither shown nor given a listener.
		if (sort != 5) {
			final TextView tvOrg = (TextView) childLayout.findViewById(R.id.tvOrg);// 原稿
			final Button btnOrg = (Button) childLayout.findViewById(R.id.btnOrg);
			if (childitem.getOrignal() != null) {
				btnOrg.setVisibility(View.VISIBLE);
			}
			// The tag makes the button a toggle: the first click fills tvOrg with the prefixed
			// original text and sets the tag to "1", and the next click clears the text and resets
			// the tag. The listener is set even when no original text made the button visible.
			btnOrg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (btnOrg.getTag() == null) {
						CommonFun.htmlTransformation("【原稿】" + childitem.getOrignal(), tvOrg, fldetailActivity, sort, 2);
						btnOrg.setTag("1");
					} else if (btnOrg.getTag().toString().equals("1")) {
						tvOrg.setText("");
						btnOrg.setTag(null);
					}
				}
			});
		}
		// Same stepping hint button as the senior builder, but it runs through six analyses, so
		// the close step is 5 and the reset step is 6.
		if (childitem.getAnalysis1() != null) {
			final Button btnRemind = (Button) childLayout.findViewById(R.id.btnRemind);
			btnRemind.setVisibility(View.VISIBLE);
			btnRemind.setOnClickListener(new OnClickListener() {
				String	s	= "";
				int		i	= 0;
				@Override
				public void onClick(View arg0) {
					// For example, with analyses 1 to 3: clicks 1 to 3 append them, and the third
					// sets i to 5, which the increment turns into 6. Click 4 then clears the text,
					// restores the start icon and sets i to -1, which becomes 0, ready to start
					// again.
					switch (i) {
					case 0:
						s = s + "&lt;br/&gt;提示一:" + childitem.getAnalysis1();
						btnRemind.setBackgroundResource(R.drawable.btn_remindagn_selector);
						if (childitem.getAnalysis2() == null) {
							btnRemind.setBackgroundResource(R.drawable.btn_close_selector);
							i = 5;
						}
						break;
					case 1:
						s = s + "&lt;br/&gt;提示二:" + childitem.getAnalysis2();
						if (childitem.getAnalysis3() == null) {
							btnRemind.setBackgroundResource(R.drawable.btn_close_selector);
							i = 5;
						}
						break;
					case 2:
						s = s + "&lt;br/&gt;提示三:" + childitem.getAnalysis3();
						if (childitem.getAnalysis4() == null) {
							btnRemind.setBackgroundResource(R.drawable.btn_close_selector);
							i = 5;
						}
						break;
					case 3:
						s = s + "&lt;br/&gt;提示四:" + childitem.getAnalysis4();
						if (childitem.getAnalysis5() == null) {
							btnRemind.setBackgroundResource(R.drawable.btn_close_selector);
							i = 5;
						}
						break;
					case 4:
						s = s + "&lt;br/&gt;提示五:" + childitem.getAnalysis5();
						if (childitem.getAnalysis6() == null) {
							btnRemind.setBackgroundResource(R.drawable.btn_close_selector);
							i = 5;
						}
						break;
					case 5:
						s = s + "&lt;br/&gt;提示六:" + childitem.getAnalysis6();
						btnRemind.setBackgroundResource(R.drawable.btn_close_selector);
						i = 5;
						break;
					case 6:
						s = "";
						tvRemind.setText("");
						btnRemind.setBackgroundResource(R.drawable.btn_srmaid_selector);
						i = -1;
					default:
						break;
					}
					if (!s.equals("")) {
						tvRemind.setVisibility(View.VISIBLE);
					} else {
						tvRemind.setVisibility(View.GONE);
					}
					CommonFun.htmlTransformation(s, tvRemind, fldetailActivity, sort, 2);
					i++;
				}
			});
		}
		// A null layout leaves the child unattached, for callers that place the view themselves.
		if (layout != null) {
			layout.addView(childLayout);
		}
	}

	/**
	 * remberWorryTopic:(记录错题)<br/>
	 *
	 */
	public void remberWorryTopic(Object oObject, int iSort, ArrayList<TopicAnswerItem> arrResult, int iFrom_mode) {
		// Stores the topic and its graded answers through CommonFun.addLocalTopic with empty extra
		// information. The submit listeners call it only when at least one answer is wrong.
		CommonFun.addLocalTopic(oObject, iSort, arrResult, iFrom_mode, "", context);
	}

	/**
	 * remberWorryTopic:(记录错题)<br/>
	 *
	 */
	public void remberWorryTopic(Object oObject, int iSort, ArrayList<TopicAnswerItem> arrResult, int iFrom_mode, String sOtherInfo) {
		// Same as the overload above, but passes the caller's extra information string through to
		// addLocalTopic.
		CommonFun.addLocalTopic(oObject, iSort, arrResult, iFrom_mode, sOtherInfo, context);
	}
}
