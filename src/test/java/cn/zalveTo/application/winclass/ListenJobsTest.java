package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.DLItem;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;
import cn.zalveTo.application.winclass.listen.ListenTopicDetailActivty;
import cn.zalveTo.application.winclass.listen.WinClassListenActivity;
import cn.zalveTo.application.winclass.listen.common.Constant_Listen;
import cn.zalveTo.application.winclass.more.common.LocalTopicItem;
import cn.zalveTo.application.winclass.util.DLService;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The Listen tab: categories, lists and topics, the listening screen, favourites and downloads. */
@RunWith(RobolectricTestRunner.class)
public class ListenJobsTest {
	private WinClassListenActivity listen;
	private ListView list;

	@Before
	public void listenTab() throws Exception {
		AppStart.updateCheck(false);
		listen = (WinClassListenActivity) AppStart.tab(AppStart.startToTabs(false), 2);
		list = (ListView) listen.findViewById(R.id.lvListen);
	}

	private int level() {
		return ReflectionHelpers.getField(listen, "iLevel");
	}

	private void pick(int position, int level, int count) throws InterruptedException {
		list.performItemClick(list, position, position);
		assertTrue(AppStart.waitFor(() -> level() == level && list.getAdapter().getCount() == count, 5000));
	}

	private ListenTopicDetailActivty topic(int position) throws Exception {
		pick(0, Constant_Listen.LISTEN_LISTLEVEL_ONE, 2);
		pick(0, Constant_Listen.LISTEN_LISTLEVEL_TWO, 3);
		list.performItemClick(list, position, position);
		ListenTopicDetailActivty detail = AppStart.follow(listen, 2000);
		AppStart.idle(300);
		return detail;
	}

	@Test
	public void categoriesListsAndTopicsStepDownAndBackUp() throws Exception {
		assertEquals(Constant_Listen.LISTEN_GET_SORT, level());
		assertEquals(1, list.getAdapter().getCount());
		pick(0, Constant_Listen.LISTEN_LISTLEVEL_ONE, 2);
		pick(1, Constant_Listen.LISTEN_LISTLEVEL_TWO, 3);
		assertEquals("长对话", ((TextView) listen.findViewById(R.id.listenTitleBar)).getText().toString());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(listen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(Constant_Listen.LISTEN_LISTLEVEL_ONE, level());
		assertEquals(2, list.getAdapter().getCount());
		listen.findViewById(R.id.listen_goback).performClick();
		assertEquals(Constant_Listen.LISTEN_GET_SORT, level());
		assertEquals(1, list.getAdapter().getCount());
	}

	private static MediaPlayer player(Activity detail) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(detail, "audioMp3Play"), "mediaPlayer");
	}

	@Test
	public void topicPlaysItsAudioShowsItsQuestionsAndAnswersAndWalksToTheEnd() throws Exception {
		ListenTopicDetailActivty detail = topic(0);
		assertEquals(2, ((ViewFlipper) detail.findViewById(R.id.flipper)).getChildCount());
		assertTrue(player(detail).isPlaying());
		assertEquals(30000, ((SeekBar) detail.findViewById(R.id.sbAudio)).getMax());
		detail.findViewById(R.id.btnPlay).performClick();
		assertFalse(player(detail).isPlaying());

		detail.findViewById(R.id.btnShowAnswer).performClick();
		String answers = ((TextView) detail.findViewById(R.id.tvAnswer)).getText().toString();
		assertTrue(answers, answers.contains("正确答案:A") && answers.contains("正确答案:B"));

		Button next = (Button) detail.findViewById(R.id.buttTip);
		next.performClick();
		next.performClick();
		assertTrue(AppStart.waitFor(next::isEnabled, 5000));
		next.performClick();
		assertEquals("没有更多了", next.getText().toString());
	}

	/** A horizontal touch along the top of the page, above its buttons. */
	private static void touch(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 1, 0));
		if (from != to) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, 1, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 1, 0));
	}

	@Test
	public void aSwipeTurnsOnePageAndALaterTapNone() throws Exception {
		ViewFlipper flipper = (ViewFlipper) topic(2).findViewById(R.id.flipper);
		assertEquals(3, flipper.getChildCount());
		touch(flipper, 300, 100);
		assertEquals(1, flipper.getDisplayedChild());
		touch(flipper, 200, 200);
		assertEquals(1, flipper.getDisplayedChild());
	}

	@Test
	public void addKeepsTheTopicAsAFavourite() throws Exception {
		ListenTopicDetailActivty detail = topic(1);
		detail.findViewById(R.id.btn_AddorDel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppStart.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		ArrayList<LocalTopicItem> kept = new ArrayList<LocalTopicItem>();
		WinClassDBHelper db = new WinClassDBHelper(detail);
		db.getLocalTopic(kept, 2);
		db.closeDB();
		assertEquals(1, kept.size());
		assertEquals(5, kept.get(0).getFrom_mode());
		assertTrue(new File(Constant.PATH_LOCAL_TOPIC + kept.get(0).getTopic_ID() + ".seniorTopic").exists());
	}

	/** The download queue's state, read as DLService reads it. */
	private static int taskStatus() {
		WinClassDBHelper db = new WinClassDBHelper(RuntimeEnvironment.getApplication());
		int status = db.getTaskStatus();
		db.closeDB();
		return status;
	}

	@Test
	public void downloadQueuesTheAudioFetchesItIntoTheCacheAndDropsFailures() throws Exception {
		ListenTopicDetailActivty detail = topic(0);
		ArrayList<TopicSeniorItem> topics = ReflectionHelpers.getField(detail, "arrTopic");
		assertFalse(CommonFun.valAllAudioCached(topics));
		CommonFun.addToDownLoad(detail, topics);
		assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
		DLItem broken = new DLItem();
		broken.setsMd5("broken");
		broken.setsUrl("http://api.lessons.example/files/missing.mp3");
		WinClassDBHelper db = new WinClassDBHelper(detail);
		db.addTask(broken);
		db.closeDB();
		assertEquals(1001, taskStatus());

		Robolectric.buildService(DLService.class).create().startCommand(0, 1);
		// Read twice: a task taken between the two queries of one read is missed, but it is still
		// there at the next read, since only this thread (the UI thread) deletes finished tasks.
		assertTrue(AppStart.waitFor(() -> taskStatus() == 1002 && taskStatus() == 1002, 10000));
		assertTrue(CommonFun.valAllAudioCached(topics));
		assertFalse(new File(Constant.PATH_AUDIO_CACHE + "broken").exists());
		CommonFun.addToDownLoad(detail, topics);
		assertEquals("音频已经全部下载", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.buttTip).performClick();
		AppStart.idle(200);
		assertEquals(DataSource.toDataSource(Constant.PATH_AUDIO_CACHE + CommonFun.md5(topics.get(1).getSoundfile())),
				shadowOf(player(detail)).getDataSource());
	}
}
