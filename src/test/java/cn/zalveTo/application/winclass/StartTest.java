package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.zalveTo.application.winclass.exam.WinClassExamActivity;
import cn.zalveTo.application.winclass.listen.WinClassListenActivity;
import cn.zalveTo.application.winclass.more.WinClassMoreActivity;
import cn.zalveTo.application.winclass.powerword.WinClassWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launcher → auto-login → grade screen → "next" → the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startReachesTheTabsAndEachTabOpensItsActivity() throws Exception {
		Activity tabs = AppStart.startToTabs(false);
		assertEquals(WinClassActivity.class, tabs.getClass());
		Class<?>[] expected = { WinClassExamActivity.class, WinClassWordActivity.class,
				WinClassListenActivity.class, WinClassMoreActivity.class };
		for (int i = 0; i < expected.length; i++) {
			Activity tab = AppStart.tab(tabs, i);
			assertEquals(expected[i], tab.getClass());
			assertEquals(tabs, tab.getParent());
		}
	}
}
