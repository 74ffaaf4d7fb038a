package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zalveTo.application.winclass.common.BriefingBean;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.SharedPreferenceUtil;
import cn.zalveTo.application.winclass.exam.TopicDetailActivity;
import cn.zalveTo.application.winclass.more.common.LocalTopicItem;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The Exam tab: years and categories, topic lists by page, the topic screen and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {
	private Activity exam;

	@Before
	public void examTab() throws Exception {
		AppStart.updateCheck(false);
		exam = AppStart.tab(AppStart.startToTabs(false), 0);
	}

	private ListView list(String year, int category) throws InterruptedException {
		RadioGroup years = (RadioGroup) exam.findViewById(R.id.chooseYear);
		AppStart.find(years, RadioButton.class, b -> year.contentEquals(b.getText())).performClick();
		GridView grid = (GridView) exam.findViewById(R.id.gridview);
		grid.performItemClick(grid, category, category);
		ListView list = (ListView) exam.findViewById(R.id.lvResult);
		AppStart.waitFor(() -> list.getAdapter() != null, 5000);
		return list;
	}

	@Test
	public void yearsAndCategoriesShowAndTheGuideOnlyOnce() throws Exception {
		RadioGroup years = (RadioGroup) exam.findViewById(R.id.chooseYear);
		assertEquals(5, years.getChildCount());
		assertTrue(((RadioButton) years.getChildAt(0)).isChecked());
		assertEquals(12, ((GridView) exam.findViewById(R.id.gridview)).getAdapter().getCount());
		assertTrue(new SharedPreferenceUtil(exam).readBooleanPreference(SharedPreferenceUtil.KEY_CHOOSE_FIRST_USED_IS));
		View guide = ((ShadowWindowManagerImpl) Shadow.extract(exam.getWindowManager())).getViews().stream()
				.filter(v -> v.findViewById(R.id.guideImage) != null).findFirst().get();
		guide.performClick();
		assertFalse(new SharedPreferenceUtil(exam).readBooleanPreference(SharedPreferenceUtil.KEY_CHOOSE_FIRST_USED_IS));
	}

	@Test
	public void freeCategoryListsTwentyAPageLoadsMoreAtTheEndAndBackReturnsToTheGrid() throws Exception {
		ListView list = list("不限", 0);
		assertEquals(20, list.getAdapter().getCount());
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		list.setSelection(19);
		list.layout(0, 0, 480, 8000);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(AppStart.waitFor(() -> list.getAdapter().getCount() == 24, 5000));
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppStart.idle(300);
		assertEquals(24, list.getAdapter().getCount());

		exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, exam.findViewById(R.id.searchLayout).getVisibility());
		assertEquals(View.GONE, exam.findViewById(R.id.resultLayout).getVisibility());

		list("2009", 1);
		assertEquals("没有符合条件的结果", ShadowToast.getTextOfLatestToast());
	}

	private TopicDetailActivity open(ListView list, int position) throws Exception {
		list.performItemClick(list, position, position);
		TopicDetailActivity detail = AppStart.follow(exam, 2000);
		assertTrue(AppStart.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.svDetailInfo)).getChildCount() > 0, 5000));
		return detail;
	}

	@Test
	public void topicRendersIsAnsweredCountedAndWalkedToTheEnd() throws Exception {
		ListView list = list("2011", 0);
		assertEquals(12, list.getAdapter().getCount());
		TopicDetailActivity detail = open(list, 10);
		View main = detail.findViewById(R.id.mainLayout);
		assertTrue(AppStart.waitFor(() -> AppStart.find(main, TextView.class, t -> t.getText().toString().startsWith("He studies hard")) != null, 5000));
		AppStart.find(main, RadioButton.class, b -> b.getText().toString().startsWith("A.")).performClick();
		Button submit = AppStart.find(main, Button.class, b -> b.getParent() instanceof ViewGroup
				&& ((ViewGroup) b.getParent()).indexOfChild(b) == ((ViewGroup) b.getParent()).getChildCount() - 1);
		submit.performClick();
		assertNotNull(AppStart.find(main, TextView.class, t -> "恭喜您回答正确".contentEquals(t.getText())));
		WinClassDBHelper db = new WinClassDBHelper(detail);
		BriefingBean today = db.getBriefing().get(0);
		db.closeDB();
		assertEquals(1, today.getNum_topic());
		assertEquals(0, today.getWrong_topic());

		Button next = (Button) detail.findViewById(R.id.buttNextTip);
		next.performClick();
		next.performClick();
		AppStart.idle(200);
		assertEquals("没有更多了", next.getText().toString());
		assertFalse(next.isEnabled());
	}

	@Test
	public void imagesInTheQuestionAreLoadedAndCached() throws Exception {
		open(list("不限", 2), 0);
		File cached = new File(Constant.PATH_IMG_CACHE + CommonFun.md5("http://api.lessons.example/files/pic1.png") + ".png");
		assertTrue(AppStart.waitFor(cached::exists, 5000));
	}

	@Test
	public void addKeepsOneFavouriteAndSaysWhenItIsThereAlready() throws Exception {
		TopicDetailActivity detail = open(list("2011", 0), 0);
		String[] toasts = { "添加成功", "添加失败,已经添加过了" };
		for (String toast : toasts) {
			detail.findViewById(R.id.btn_AddorDel).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(toast, AppStart.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
		}
		ArrayList<LocalTopicItem> kept = new ArrayList<LocalTopicItem>();
		WinClassDBHelper db = new WinClassDBHelper(detail);
		db.getLocalTopic(kept, 2);
		db.closeDB();
		assertEquals(1, kept.size());
		assertTrue(new File(Constant.PATH_LOCAL_TOPIC + kept.get(0).getTopic_ID() + ".seniorTopic").exists());
	}
}
