package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.GridView;
import android.widget.ListView;

import cn.zalveTo.application.winclass.common.BriefingBean;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.exam.WinClassExamActivity;
import cn.zalveTo.application.winclass.listen.WinClassListenActivity;
import cn.zalveTo.application.winclass.more.WinClassMoreActivity;
import cn.zalveTo.application.winclass.powerword.WinClassWordActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher → auto-login → grade screen (with its update check) → "next" → the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void phone() throws Exception {
		AppStart.phone();
	}

	@Test
	public void startReachesTheTabsAndEachTabOpensItsActivity() throws Exception {
		AppStart.updateCheck(false);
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

	@Test
	public void shortcutIsCreatedOnceAcrossStarts() throws Exception {
		AppStart.launch();
		AppStart.launch();
		long shortcuts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
		assertEquals(1, shortcuts);
	}

	@Test
	public void chosenGradeIsSentWithTheExamListAndTheDaysBriefingIsUploaded() throws Exception {
		AppStart.updateCheck(false);
		CommonFun.addWordBriefing(23, app);
		Activity query = AppStart.follow(AppStart.launch(), 15000);
		query.findViewById(R.id.gradeTwo).performClick();
		query.findViewById(R.id.next).performClick();
		Activity tabs = AppStart.follow(query, 5000);

		ArrayList<BriefingBean> day = new ArrayList<BriefingBean>();
		assertTrue(AppStart.waitFor(() -> {
			day.clear();
			CommonFun.readXml("http://api.edu-portal.example/generalaction.do?method=getjianbao&online_time="
					+ CommonFun.getDateString() + "&user_id=-1", -1000, day);
			return day.size() == 1 && day.get(0).getNum_word() == 1;
		}, 5000));

		Activity exam = AppStart.tab(tabs, 0);
		GridView grid = (GridView) exam.findViewById(R.id.gridview);
		grid.performItemClick(grid, 0, 0);
		ListView list = (ListView) exam.findViewById(R.id.lvResult);
		assertTrue(AppStart.waitFor(() -> list.getAdapter() != null, 5000));
		assertEquals(3, list.getAdapter().getCount());
	}

	private static AlertDialog waitForDialog(String title) throws InterruptedException {
		assertTrue(AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionIsOfferedDownloadedIntoTheCacheAndOfferedForInstall() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Activity query = AppStart.follow(AppStart.launch(), 15000);
		waitForDialog("发现新版本").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForDialog("下载成功，是否安装").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle(100);
		Intent install = shadowOf(query).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File("stubs/server/data/files/WinClassMid.apk").length(), apk.length());
	}

	@Test
	public void wifiOnlyHoldsTheDownloadWithoutWifi() throws Exception {
		// Wi-Fi is on but joined to no network.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiState(WifiManager.WIFI_STATE_ENABLED);
		AppStart.follow(AppStart.launch(), 15000);
		waitForDialog("发现新版本").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle(100);
		assertEquals("您已设置为仅在wifi下载", ShadowToast.getTextOfLatestToast());
		// The update check's thread ends once it has answered.
		assertTrue(AppStart.waitFor(() -> !loopsOn("WinJingQueryActivity$CheckVersionTask"), 5000));
	}

	/** Whether some thread of the given class is still waiting in its message loop. */
	static boolean loopsOn(String cls) {
		return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().endsWith(cls)) && Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop")));
	}
}
