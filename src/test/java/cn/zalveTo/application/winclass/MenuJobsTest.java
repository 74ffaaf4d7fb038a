package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.MobileInfo;
import cn.zalveTo.application.winclass.exam.MenuActivity;
import cn.zalveTo.application.winclass.message.NewMessageActivity;
import cn.zalveTo.application.winclass.setting.About;
import cn.zalveTo.application.winclass.setting.Settings;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ContentServer;

/** The options menu of the Exam and Word tabs: update, share, register, settings, message, about. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	private Activity word;

	@Before
	public void wordTab() throws Exception {
		AppStart.updateCheck(false);
		word = AppStart.tab(AppStart.startToTabs(false), 1);
	}

	private Activity menu(int item) throws Exception {
		AppStart.menu(word, item);
		return AppStart.follow(word, 2000);
	}

	@Test
	public void updateCheckAnswersByTheVersionTheAppSends() throws Exception {
		String[][] cases = { { "1.0.1", "当前已是最新版本" }, { "1.0.2", "未发现新版本" } };
		for (String[] c : cases) {
			MobileInfo.getInstance().getAllinfoMap().put("appversion", c[0]);
			AppStart.menu(word, 0);
			assertTrue(c[0], AppStart.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()), 5000));
		}
		MobileInfo.getInstance().getAllinfoMap().put("appversion", "1.0.0");
		AppStart.menu(word, 0);
		assertTrue(AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "升级提醒".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 5000));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void submitExpecting(Activity regist, String toast) throws InterruptedException {
		regist.findViewById(R.id.btn_regSubmit).performClick();
		assertTrue(toast, AppStart.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void registrationChecksItsFormPicksAnAreaAndRegistersOnTheServer() throws Exception {
		Activity regist = menu(2);
		assertEquals(RegistActivity.class, regist.getClass());
		submitExpecting(regist, "请输入邮箱作为用户名");
		type(regist, R.id.user, "not-an-email");
		submitExpecting(regist, "邮箱格式不正确");
		String name = "new" + System.nanoTime() + "@example.com";
		type(regist, R.id.user, name);
		type(regist, R.id.password, "12345");
		submitExpecting(regist, "密码不能少于6位");
		type(regist, R.id.password, "123456");
		type(regist, R.id.passwordVal, "123457");
		submitExpecting(regist, "两次输入的密码不一致");
		type(regist, R.id.passwordVal, "123456");
		type(regist, R.id.tvPhone, "1380000");
		submitExpecting(regist, "手机号输入不正确,请重新输入");
		type(regist, R.id.tvPhone, "13800001111");

		regist.findViewById(R.id.btnArea).performClick();
		PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView areas = (ListView) drop.getContentView().findViewById(R.id.lvInfo);
		areas.performItemClick(null, 2, 2);
		TextView area = (TextView) regist.findViewById(R.id.tvArea);
		assertEquals("天津", area.getText().toString());
		assertEquals("3", area.getTag());

		submitExpecting(regist, "注册成功");
		assertTrue(regist.isFinishing());
		SharedPreferences info = regist.getSharedPreferences("AppInfo", 0);
		assertEquals(name, info.getString("username", ""));
		// Kept hashed, as the member login keeps it and sends it back.
		assertEquals(CommonFun.md5("123456"), info.getString("password", ""));
		assertTrue(Integer.parseInt(info.getString("currLoginUserID", "-1")) >= 1000);

		Activity again = menu(2);
		type(again, R.id.user, name);
		type(again, R.id.password, "123456");
		type(again, R.id.passwordVal, "123456");
		submitExpecting(again, "该用户名已被注册");
	}

	@Test
	public void settingsOpenAndTheChosenGradeBecomesTheSummary() throws Exception {
		PreferenceActivity settings = (PreferenceActivity) menu(3);
		assertEquals(Settings.class, settings.getClass());
		ListPreference grade = (ListPreference) settings.findPreference("gradeChoose");
		grade.setValue("2");
		assertEquals("高三", grade.getSummary().toString());
	}

	@Test
	public void messageChecksItsTextAndReachesTheServer() throws Exception {
		Activity note = menu(4);
		assertEquals(NewMessageActivity.class, note.getClass());
		String[][] cases = { { "", "一条留言" }, { "标题", "太短的留言" }, { "标题", "" } };
		String[] toasts = { "标题和内容不能为空", "对不起，您输入的内容少于20字", "标题和内容不能为空" };
		for (int i = 0; i < cases.length; i++) {
			type(note, R.id.EditTextTitle, cases[i][0]);
			type(note, R.id.EditTextContent, cases[i][1]);
			note.findViewById(R.id.btnSave).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		type(note, R.id.EditTextContent, "x".repeat(501));
		note.findViewById(R.id.btnSave).performClick();
		assertEquals("标题或内容已超出字数限制", ShadowToast.getTextOfLatestToast());

		String content = "题库里的听力题能不能再多一些呢谢谢开发者" + System.nanoTime();
		type(note, R.id.EditTextTitle, "建议");
		type(note, R.id.EditTextContent, content);
		note.findViewById(R.id.btnSave).performClick();
		assertTrue(AppStart.waitFor(() -> note.isFinishing(), 5000));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = ContentServer.running.messages().stream()
				.filter(m -> content.equals(m.get("content"))).findFirst().get();
		assertEquals("建议", sent.get("title"));
		assertEquals("-1", sent.get("userid"));
	}

	private static long downloadReceivers() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.getBroadcastReceiver().getClass().getName().startsWith(MenuActivity.class.getName() + "$")).count();
	}

	@Test
	public void aMenuScreenLetsGoOfItsDownloadReceiverWhenDestroyed() throws Exception {
		long before = downloadReceivers();
		ActivityController<MenuActivity> screen = Robolectric.buildActivity(MenuActivity.class).setup();
		assertEquals(before + 1, downloadReceivers());
		screen.destroy();
		assertEquals(before, downloadReceivers());
	}

	@Test
	public void shareSendsTheChooserAndAboutOpens() throws Exception {
		AppStart.menu(word, 1);
		Intent chooser = shadowOf(word).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("高考抢分英语"));
		assertEquals(About.class, menu(5).getClass());
	}
}
