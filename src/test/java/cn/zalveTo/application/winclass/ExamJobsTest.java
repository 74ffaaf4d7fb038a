package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import cn.zalveTo.application.winclass.common.UserBean;
import cn.zalveTo.application.winclass.exam.TopicDetailActivity;
import cn.zalveTo.application.winclass.exam.util.RssCetTopicParser;
import cn.zalveTo.application.winclass.exam.util.RssOtherInfoParser;
import cn.zalveTo.application.winclass.exam.util.RssSeniorTopicParser;
import cn.zalveTo.application.winclass.more.common.LocalTopicItem;
import cn.zalveTo.application.winclass.util.RssBriefingParser;
import cn.zalveTo.application.winclass.util.RssSynchronizeParser;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** The Exam tab: years and categories, topic lists by page, the topic screen and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {
	/**
	 * The Exam tab activity, started fresh before each test.
	 */
	private Activity exam;

	@Before
	public void examTab() throws Exception {
		AppStart.updateCheck(false);
		exam = AppStart.tab(AppStart.startToTabs(false), 0);
	}

	/**
	 * Picks a year by its label, taps a category by grid position and waits up to five seconds for
	 * an adapter. The wait's result is not asserted, so callers check the list themselves.
	 */
	private ListView list(String year, int category) throws InterruptedException {
		RadioGroup years = (RadioGroup) exam.findViewById(R.id.chooseYear);
		// find returns null when nothing matches, so an unknown year label fails here with
		// NullPointerException.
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
		// The guide flag is true on first use, and tapping the guide clears it, so the guide shows
		// only once.
		assertTrue(new SharedPreferenceUtil(exam).readBooleanPreference(SharedPreferenceUtil.KEY_CHOOSE_FIRST_USED_IS));
		// The guide is a window added through the WindowManager, not a view of the activity, so it
		// is looked up among the shadow's views.
		View guide = ((ShadowWindowManagerImpl) Shadow.extract(exam.getWindowManager())).getViews().stream()
				.filter(v -> v.findViewById(R.id.guideImage) != null).findFirst().get();
		guide.performClick();
		assertFalse(new SharedPreferenceUtil(exam).readBooleanPreference(SharedPreferenceUtil.KEY_CHOOSE_FIRST_USED_IS));
	}

	@Test
	public void freeCategoryListsTwentyAPageLoadsMoreAtTheEndAndBackReturnsToTheGrid() throws Exception {
		ListView list = list("不限", 0);
		assertEquals(20, list.getAdapter().getCount());
		// ListView has no getter for its scroll listener, so it is read by reflection.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// Selecting the last of the 20 rows and laying the list out tall enough puts the end in
		// view, which is what loads the next page.
		list.setSelection(19);
		list.layout(0, 0, 480, 8000);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 20 + 4: the second page holds the remaining 4 rows.
		assertTrue(AppStart.waitFor(() -> list.getAdapter().getCount() == 24, 5000));
		// Another idle at the end must not load again once all 24 rows are in.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppStart.idle(300);
		assertEquals(24, list.getAdapter().getCount());

		exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, exam.findViewById(R.id.searchLayout).getVisibility());
		assertEquals(View.GONE, exam.findViewById(R.id.resultLayout).getVisibility());

		// 2009 with category 1 has no results, and this is reported by a toast.
		list("2009", 1);
		assertEquals("没有符合条件的结果", ShadowToast.getTextOfLatestToast());

		// A restored process has no session yet: the rows are still drawn.
		UserBean session = Constant.UserSession;
		Constant.UserSession = null;
		try {
			assertNotNull(list.getAdapter().getView(0, null, list));
		} finally {
			// Restored in finally so a failure above does not leave later tests without a session.
			Constant.UserSession = session;
		}
	}

	/**
	 * Opens the row at position and waits until the detail view has content.
	 */
	private TopicDetailActivity open(ListView list, int position) throws Exception {
		list.performItemClick(list, position, position);
		TopicDetailActivity detail = AppStart.follow(exam, 2000);
		assertTrue(AppStart.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.svDetailInfo)).getChildCount() > 0, 5000));
		return detail;
	}

	@Test
	public void topicRendersIsAnsweredCountedAndWalkedToTheEnd() throws Exception {
		ListView list = list("2011", 0);
		// 2011 category 0 has 12 topics, fewer than a page, so position 10 is the second to last.
		assertEquals(12, list.getAdapter().getCount());
		TopicDetailActivity detail = open(list, 10);
		View main = detail.findViewById(R.id.mainLayout);
		assertTrue(AppStart.waitFor(() -> AppStart.find(main, TextView.class, t -> t.getText().toString().startsWith("He studies hard")) != null, 5000));
		AppStart.find(main, RadioButton.class, b -> b.getText().toString().startsWith("A.")).performClick();
		// The submit button is the last child of its parent.
		Button submit = AppStart.find(main, Button.class, b -> b.getParent() instanceof ViewGroup
				&& ((ViewGroup) b.getParent()).indexOfChild(b) == ((ViewGroup) b.getParent()).getChildCount() - 1);
		submit.performClick();
		assertNotNull(AppStart.find(main, TextView.class, t -> "恭喜您回答正确".contentEquals(t.getText())));
		WinClassDBHelper db = new WinClassDBHelper(detail);
		BriefingBean today = db.getBriefing().get(0);
		db.closeDB();
		// Today's briefing is the first row, with one answered topic and none wrong.
		assertEquals(1, today.getNum_topic());
		assertEquals(0, today.getWrong_topic());

		Button next = (Button) detail.findViewById(R.id.buttNextTip);
		// From position 10 of 12, one step reaches the last topic and the second finds none left.
		next.performClick();
		next.performClick();
		AppStart.idle(200);
		assertEquals("没有更多了", next.getText().toString());
		assertFalse(next.isEnabled());
	}

	@Test
	public void theHintButtonShowsForEachSubjectiveTopicWithHints() throws Exception {
		TopicDetailActivity detail = open(list("2012", 6), 0);
		View remind = detail.findViewById(R.id.btnSubjectRemind);
		// The first topic has no hints, so the button is hidden. The next topic has hints.
		assertEquals(View.GONE, remind.getVisibility());
		detail.findViewById(R.id.buttNextTip).performClick();
		assertTrue(AppStart.waitFor(() -> remind.getVisibility() == View.VISIBLE, 5000));
	}

	private static <T extends DefaultHandler> T parse(T handler, String xml) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		return handler;
	}

	@Test
	public void theParsersKeepATextThatComesInPieces() throws Exception {
		// The parser hands a text over in pieces around an entity or a character reference.
		RssSeniorTopicParser senior = parse(new RssSeniorTopicParser(),
				"<rss><item><id>1&#50;</id><soundfile>http://a.example/b&amp;c.mp3</soundfile></item></rss>");
		assertEquals("12", senior.getData().get(0).getId());
		assertEquals("http://a.example/b&c.mp3", senior.getData().get(0).getSoundfile());
		RssCetTopicParser cet = parse(new RssCetTopicParser(),
				"<rss><item><digest>Tom &amp; Ann</digest><totalResults> 1&#50; </totalResults></item></rss>");
		assertEquals("Tom & Ann", cet.getData().get(0).getDigest());
		assertEquals(12, cet.getTotalResult());
		RssOtherInfoParser other = parse(new RssOtherInfoParser(),
				"<rss><totalResults>1&#50;</totalResults><item><name>Tom &amp; Ann</name></item></rss>");
		assertEquals("Tom & Ann", other.getData().get(0).getName());
		assertEquals(12, other.getTotalResult());
		RssSynchronizeParser sync = parse(new RssSynchronizeParser(),
				"<rss><flag>0</flag><item><summary>Tom &amp; Ann</summary><version>1&#50;</version></item></rss>");
		assertEquals("Tom & Ann", sync.getData().getArrItem().get(0).getOtherInfo());
		assertEquals(12, sync.getData().getArrItem().get(0).getVersions());
		RssBriefingParser briefing = parse(new RssBriefingParser(),
				"<rss><item>1,2,2012-01-01,4,1,0,3,0,Tom &amp; Ann</item></rss>");
		assertEquals("Tom & Ann", briefing.getData().get(0).getUser_name());
	}

	@Test
	public void imagesInTheQuestionAreLoadedAndCached() throws Exception {
		open(list("不限", 2), 0);
		// Cached images are named by the MD5 of their URL plus .png, under PATH_IMG_CACHE.
		File cached = new File(Constant.PATH_IMG_CACHE + CommonFun.md5("http://api.lessons.example/files/pic1.png") + ".png");
		assertTrue(AppStart.waitFor(cached::exists, 5000));
	}

	@Test
	public void addKeepsOneFavouriteAndSaysWhenItIsThereAlready() throws Exception {
		TopicDetailActivity detail = open(list("2011", 0), 0);
		// The first add succeeds and the second is refused as a duplicate, so only one row is
		// kept.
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
		// Each kept topic is also written to a file named by its topic id with the .seniorTopic
		// suffix.
		assertTrue(new File(Constant.PATH_LOCAL_TOPIC + kept.get(0).getTopic_ID() + ".seniorTopic").exists());

		// Two adds in quick succession: each one gets its answer.
		int shown = ShadowToast.shownToastCount();
		// Both dialogs open before either is confirmed. Each confirm must still show its own
		// toast, two in all.
		detail.findViewById(R.id.btn_AddorDel).performClick();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		detail.findViewById(R.id.btn_AddorDel).performClick();
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppStart.waitFor(() -> ShadowToast.shownToastCount() == shown + 2, 5000));

		// A topic kept on the phone reads nothing from the server, so there is nothing to add.
		TopicDetailActivity local = AppStart.open(new Intent(exam, TopicDetailActivity.class)
				.putExtra(exam.getString(R.string.Param_ID), "1").putExtra("currPosition", "0")
				.putExtra(exam.getString(R.string.Param_bLocal), true));
		View add = local.findViewById(R.id.btn_AddorDel);
		assertTrue(AppStart.waitFor(add::hasOnClickListeners, 5000));
		// No assertion follows: the test passes as long as this click throws nothing.
		add.performClick();
	}
}
