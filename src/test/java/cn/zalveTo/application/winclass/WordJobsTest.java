package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.exam.TopicDetailActivity;
import cn.zalveTo.application.winclass.more.common.WordBookActivity;
import cn.zalveTo.application.winclass.more.common.WordBookPop;
import cn.zalveTo.application.winclass.powerword.WinClassWordActivity;
import cn.zalveTo.application.winclass.powerword.common.WordItem;
import cn.zalveTo.application.winclass.powerword.common.WordRemindService;
import cn.zalveTo.application.winclass.powerword.util.Receiver;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Word tab (dictionary) and the word book with its review pop-up and reminder. */
@RunWith(RobolectricTestRunner.class)
public class WordJobsTest {
	private final android.app.Application app = RuntimeEnvironment.getApplication();
	private Activity tabs;

	@Before
	public void start() throws Exception {
		// Turned off before launch, so the grade screen does not check for updates while the tests
		// drive it.
		AppStart.updateCheck(false);
		tabs = AppStart.startToTabs(false);
	}

	private static ListView search(Activity word, String text) throws InterruptedException {
		AutoCompleteTextView field = (AutoCompleteTextView) word.findViewById(R.id.autotextview);
		// The field gets focus on the view and in the activity's shadow, as a tap would give it,
		// before the text is set and search is pressed.
		field.requestFocus();
		shadowOf(word).setCurrentFocus(field);
		field.setText(text);
		word.findViewById(R.id.btnWordSearch).performClick();
		// Lets the search's results reach the list before it is read.
		AppStart.idle(300);
		return (ListView) word.findViewById(R.id.lvWordResult);
	}

	private static String wordAt(ListAdapter adapter, int i) {
		return ((WordItem) adapter.getItem(i)).getWORDSNAME();
	}

	@Test
	public void typingOffersCompletionsAndSearchListsMatchesByLength() throws Exception {
		Activity word = AppStart.tab(tabs, 1);
		AutoCompleteTextView field = (AutoCompleteTextView) word.findViewById(R.id.autotextview);
		// Upper case on purpose: completions for "AB" still begin with "able".
		field.setText("AB");
		// The completion adapter fills while the main looper runs, so this waits; it holds 5 rows
		// where the search below finds 6.
		assertTrue(AppStart.waitFor(() -> field.getAdapter().getCount() == 5, 5000));
		// Column 1 of a completion row holds the word.
		android.database.Cursor first = (android.database.Cursor) field.getAdapter().getItem(0);
		assertEquals("able", first.getString(1));

		ListAdapter found = search(word, "ab").getAdapter();
		// Results are ordered by length: "able" (4 letters) first, "ability" (7) last of the 6.
		assertEquals(6, found.getCount());
		assertEquals("able", wordAt(found, 0));
		assertEquals("ability", wordAt(found, 5));
		// Empty text and a word with no match each answer by toast instead of a list.
		search(word, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search(word, "zzz");
		assertEquals("查无此单词", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wordDetailShowsItsExampleTopicsAndAddsItToTheBookOnce() throws Exception {
		WinClassWordActivity word = (WinClassWordActivity) AppStart.tab(tabs, 1);
		ListView list = search(word, "exam");
		// Row 0 opens the detail inside the same Word activity, so its views are read from word.
		list.performItemClick(list, 0, 0);
		assertEquals("exam", ((TextView) word.findViewById(R.id.tvWord)).getText().toString());
		assertEquals("n. 考试", ((TextView) word.findViewById(R.id.tvTranslate)).getText().toString());
		ViewGroup examples = (ViewGroup) word.findViewById(R.id.svExample);
		// The example topics arrive later; "exam" has 8 of them.
		assertTrue(AppStart.waitFor(() -> examples.getChildCount() == 8, 5000));

		// The order matters: the first press adds the word, the second finds it already there.
		String[] toasts = { "添加生词成功", "该生词已存在" };
		for (String toast : toasts) {
			word.findViewById(R.id.btnAddWord).performClick();
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
		examples.getChildAt(0).findViewById(R.id.btnWordAnswer).performClick();
		Intent topic = shadowOf(word).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
		// The answer button of an example opens its topic, with the example's id as the "ID"
		// extra.
		assertEquals(WinClassWordActivity.arrExample.get(0).getId(), topic.getStringExtra("ID"));
	}

	private WordBookActivity wordBook(String... words) throws Exception {
		WinClassDBHelper db = new WinClassDBHelper(app);
		// Each name given is added by the _id of its dictionary row; a name with no row adds
		// nothing.
		ArrayList<WordItem> all = new ArrayList<WordItem>();
		db.getWordList("", all);
		for (String w : words) {
			for (WordItem item : all) {
				if (item.getWORDSNAME().equals(w)) {
					db.addWordToDb(item.get_id() + "");
				}
			}
		}
		// Closed before the book opens.
		db.closeDB();
		// Tab 3, first entry of its list: the word book opens inside the group, so it is taken
		// from the group's LocalActivityManager.
		Activity more = AppStart.tab(tabs, 3);
		ListView sorts = (ListView) more.findViewById(R.id.lvMoreSort);
		sorts.performItemClick(sorts, 0, 0);
		AppStart.idle(100);
		return (WordBookActivity) ((ActivityGroup) more).getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void wordBookShowsTheSavedWordsOrSaysItIsEmpty() throws Exception {
		WordBookActivity book = wordBook();
		book.findViewById(R.id.btnShow).performClick();
		assertTrue(AppStart.waitFor(() -> "您的生词本为空".equals(ShadowToast.getTextOfLatestToast()), 3000));
		WinClassDBHelper db = new WinClassDBHelper(app);
		// Id 12 is the word "exam", as the detail intent below checks.
		assertEquals("添加生词成功", db.addWordToDb("12"));
		db.closeDB();
		book.findViewById(R.id.btnShow).performClick();
		ListView list = (ListView) book.findViewById(R.id.lvWoldbook);
		// The list gets its adapter only once the book is read, so null is waited out too.
		assertTrue(AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 3000));
		list.performItemClick(list, 0, 0);
		Intent detail = shadowOf(book).getNextStartedActivity();
		assertEquals("exam", ((WordItem) detail.getSerializableExtra("WordItem")).getWORDSNAME());
	}

	private static String shown(Activity pop) {
		return ((TextView) pop.findViewById(R.id.tvWord)).getText().toString();
	}

	@Test
	public void reviewStepsBothWaysAroundTheBookAndDeletesInPlace() throws Exception {
		// Review order is the order added: abandon, borrow, exam, library.
		WordBookActivity book = wordBook("abandon", "borrow", "exam", "library");
		book.findViewById(R.id.btnShowPop).performClick();
		Activity pop = AppStart.follow(book, 2000);
		assertEquals(WordBookPop.class, pop.getClass());
		assertEquals("abandon", shown(pop));
		// Previous from the first word wraps to the last; next from the last wraps to the first,
		// so two presses from library give borrow.
		pop.findViewById(R.id.btn_Prov).performClick();
		assertEquals("library", shown(pop));
		pop.findViewById(R.id.btn_Next).performClick();
		pop.findViewById(R.id.btn_Next).performClick();
		assertEquals("borrow", shown(pop));
		pop.findViewById(R.id.btn_wordmean).performClick();
		assertEquals("v. 借(入)", ((TextView) pop.findViewById(R.id.tvTrans)).getText().toString());

		// Deleting borrow after the confirm shows the word that followed it, and the book keeps 3.
		pop.findViewById(R.id.btn_Del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle(100);
		assertEquals("exam", shown(pop));
		ArrayList<WordItem> left = new ArrayList<WordItem>();
		WinClassDBHelper db = new WinClassDBHelper(app);
		// The book is read for the session's user.
		db.getRememberWordList(left, Constant.UserSession.getUserId());
		assertEquals(3, left.size());
		// Id 9 is added as new, so it is not in the book after the delete.
		assertEquals("添加生词成功", db.addWordToDb("9"));
		db.closeDB();
	}

	@Test
	public void reminderSwitchAndTimeAreSavedAndTheServiceRemindsOnceInItsMinute() throws Exception {
		WordBookActivity book = wordBook("exam");
		SharedPreferences info = book.getSharedPreferences("AppInfo", 0);
		book.findViewById(R.id.btnOpen).performClick();
		assertTrue(info.getBoolean("bRemind", false));
		Intent started = shadowOf(app).getNextStartedService();
		// The service is started by action, so its class is found by resolving the intent.
		assertEquals(WordRemindService.class.getName(),
				app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		book.findViewById(R.id.btn_hourAdd).performClick();
		book.findViewById(R.id.btnSetting).performClick();
		assertEquals("8", info.getString("RemindHour", ""));

		Calendar now = Calendar.getInstance();
		// Near a minute's end, wait into the next one, so the minute set below stays current for
		// the rest of the test. Starting at second 50, the 5.5 s wait below still ends before
		// second 60.
		if (now.get(Calendar.SECOND) > 50) {
			Thread.sleep(10000);
			now = Calendar.getInstance();
		}
		// The reminder time is set to this minute, so the service reminds now.
		info.edit().putString("RemindHour", now.get(Calendar.HOUR_OF_DAY) + "")
				.putString("RemindMin", "0" + now.get(Calendar.MINUTE)).commit();
		Robolectric.buildService(WordRemindService.class).create().startCommand(0, 1);
		assertTrue(AppStart.waitFor(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			return next != null && WordBookPop.class.getName().equals(next.getComponent().getClassName());
		}, 3000));
		// Still in the same minute, no second pop-up may start.
		Thread.sleep(5500);
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		// Off before boot: the boot receiver starts the service even then.
		info.edit().putBoolean("bRemind", false).commit();

		new Receiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(WordRemindService.class.getName(),
				app.getPackageManager().resolveService(shadowOf(app).getNextStartedService(), 0).serviceInfo.name);
	}
}
