package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.more.LoginTrueActivity;
import cn.zalveTo.application.winclass.more.adapter.AppListAdapter;
import cn.zalveTo.application.winclass.more.common.UserChageActivity;
import cn.zalveTo.application.winclass.powerword.common.WordItem;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** More: member login and account changes, word-book sync, app recommendations, parent view. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity more;

	@Before
	public void moreTab() throws Exception {
		AppStart.updateCheck(false);
		more = AppStart.tab(AppStart.startToTabs(false), 3);
	}

	private Activity pick(int position) throws InterruptedException {
		ListView sorts = (ListView) more.findViewById(R.id.lvMoreSort);
		sorts.performItemClick(sorts, position, position);
		AppStart.idle(100);
		return ((ActivityGroup) more).getLocalActivityManager().getCurrentActivity();
	}

	private static void toastIs(String text) throws InterruptedException {
		assertTrue(text, AppStart.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	/** Member management while signed out: the login screen, filled and sent. */
	private LoginTrueActivity login(String name, String password, boolean remember) throws Exception {
		pick(1);
		LoginTrueActivity login = AppStart.follow(more, 2000);
		((EditText) login.findViewById(R.id.user)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		if (remember) {
			login.findViewById(R.id.ckRember).performClick();
		}
		login.findViewById(R.id.btnLogin).performClick();
		AppStart.idle(300);
		return login;
	}

	private static int words(String user) {
		ArrayList<WordItem> list = new ArrayList<WordItem>();
		WinClassDBHelper db = new WinClassDBHelper(RuntimeEnvironment.getApplication());
		db.getRememberWordList(list, user);
		db.closeDB();
		return list.size();
	}

	@Test
	public void signedOutMemberManagementAsksToSignInAndChecksTheLogin() throws Exception {
		LoginTrueActivity login = login("", "", false);
		assertEquals("请输入完整的登录信息", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.user)).setText("student@example.com");
		((EditText) login.findViewById(R.id.password)).setText("654321");
		login.findViewById(R.id.btnLogin).performClick();
		toastIs("用户名或密码错误");
		login.findViewById(R.id.btnReg).performClick();
		assertEquals(RegistActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signInRemembersTheAccountAndTakesOverTheLocalWordBook() throws Exception {
		WinClassDBHelper db = new WinClassDBHelper(app);
		db.addWordToDb("12");
		// A word deleted while signed out stays deleted, and another user's word stays theirs.
		db.addWordToDb("13");
		ArrayList<WordItem> local = new ArrayList<WordItem>();
		db.getRememberWordList(local, "-1");
		db.delRemeberWord(local.get(1).get_id() + "");
		String signedOut = Constant.UserSession.getUserId();
		Constant.UserSession.setUserId("999");
		db.addWordToDb("14");
		Constant.UserSession.setUserId(signedOut);
		db.closeDB();
		LoginTrueActivity login = login("student@example.com", "123456", true);
		toastIs("登录成功");
		assertTrue(login.isFinishing());
		String id = Constant.UserSession.getUserId();
		assertNotEquals("-1", id);
		assertEquals(60, Constant.UserSession.getUserJurisdiction());
		SharedPreferences info = app.getSharedPreferences("AppInfo", 0);
		assertEquals("student@example.com", info.getString("username", ""));
		assertEquals(CommonFun.md5("123456"), info.getString("password", ""));
		assertEquals(id, info.getString("currLoginUserID", ""));
		assertEquals(1, words(id));
		assertEquals(0, words("-1"));
		assertEquals(1, words("999"));
	}

	private void changePassword(UserChageActivity change, String old, String now, String again) {
		((EditText) change.findViewById(R.id.oldpassword)).setText(old);
		((EditText) change.findViewById(R.id.newpassword)).setText(now);
		((EditText) change.findViewById(R.id.passwordVal)).setText(again);
		change.findViewById(R.id.btnChgPwd).performClick();
	}

	@Test
	public void signedInUserChangesPasswordPhoneAndArea() throws Exception {
		String name = "chg" + System.nanoTime() + "@example.com";
		assertEquals("2", ServerTest.account("register", name, "123456").getStatus());
		login(name, "123456", false);
		toastIs("登录成功");
		UserChageActivity change = (UserChageActivity) pick(1);
		changePassword(change, "", "", "");
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		changePassword(change, "123456", "abcdef", "abcdeg");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		changePassword(change, "123456", "abcdef", "abcdef");
		toastIs("密码修改成功");
		assertEquals("4", ServerTest.account("login", name, "123456").getStatus());
		assertEquals("5", ServerTest.account("login", name, "abcdef").getStatus());

		change = (UserChageActivity) pick(1);
		change.findViewById(R.id.btnChgInfo).performClick();
		assertEquals("请输入要修改的信息", ShadowToast.getTextOfLatestToast());
		change.findViewById(R.id.btnArea).performClick();
		PopupWindow drop = shadowOf(app).getLatestPopupWindow();
		((ListView) drop.getContentView().findViewById(R.id.lvInfo)).performItemClick(null, 4, 4);
		assertEquals("广东", ((TextView) change.findViewById(R.id.tvArea)).getText().toString());
		((EditText) change.findViewById(R.id.tvPhone)).setText("13911112222");
		change.findViewById(R.id.btnChgInfo).performClick();
		toastIs("信息修改成功");
	}

	private void sync() throws InterruptedException {
		ShadowToast.reset(); // so that an earlier sync's toast is not taken for this one's
		pick(2);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		choose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		toastIs("同步成功");
	}

	@Test
	public void syncSendsTheWordBookAndBringsItBackToAFreshInstall() throws Exception {
		login("student@example.com", "123456", false);
		toastIs("登录成功");
		String id = Constant.UserSession.getUserId();
		WinClassDBHelper db = new WinClassDBHelper(app);
		db.addWordToDb("7");
		db.addWordToDb("13");
		db.closeDB();
		sync();
		db = new WinClassDBHelper(app);
		assertEquals(null, db.getSynchronizeWord());
		int version = db.getVersion(id, 1);
		db.closeDB();
		assertTrue(version > 0);

		app.deleteDatabase("WinClassDB.s3db");
		assertEquals(0, words(id));
		sync();
		assertTrue(words(id) >= 2);
	}

	@Test
	public void appRecommendationsShowTheServersAppsAndDownloadOne() throws Exception {
		Activity apps = pick(3);
		ListView list = (ListView) apps.findViewById(R.id.lvAppList);
		assertTrue(AppStart.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2, 5000));
		assertEquals("高考词汇", ((TextView) list.getChildAt(0).findViewById(R.id.appTitleInfo)).getText().toString());
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.appIcon);
		assertTrue(AppStart.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 32, 5000));

		Button download = (Button) list.getChildAt(0).findViewById(R.id.appApkDownLoad);
		download.performClick();
		assertTrue(AppStart.waitFor(() -> "安装".contentEquals(download.getText()), 10000));
		File apk = new File(android.os.Environment.getExternalStorageDirectory(), "WinClassApkLoad/App1.apk");
		assertEquals(new File("stubs/server/data/files/App1.apk").length(), apk.length());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The thread that reports the download ends once it has.
		assertTrue(AppStart.waitFor(() -> !StartTest.loopsOn("AppListAdapter$1$1"), 5000));

		Button second = (Button) list.getChildAt(1).findViewById(R.id.appApkDownLoad);
		File parts = new File(apk.getParent(), "App2.apk");
		((AppListAdapter) list.getAdapter()).new downloadTask((String) second.getTag(), 3, parts.getPath(), second).start();
		assertTrue(AppStart.waitFor(() -> "安装".contentEquals(second.getText()), 10000));
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/App2.apk").toPath()), Files.readAllBytes(parts.toPath()));
	}

	@Test
	public void parentSeesTheLinkedStudentsBriefingsByDate() throws Exception {
		login("student@example.com", "123456", true);
		toastIs("登录成功");
		CommonFun.addWordBriefing(23, app);
		CommonFun.addWordBriefing(23, app);
		AppStart.tab(AppStart.startToTabs(false), 3);

		// the parent's phone: the app without the student's account
		app.getSharedPreferences("AppInfo", 0).edit().clear().commit();
		more = AppStart.tab(AppStart.startToTabs(false), 3);
		LoginTrueActivity login = login("parent@example.com", "123456", false);
		Activity parent = AppStart.follow(login, 3000);
		ListView days = (ListView) parent.findViewById(R.id.lvBriefing);
		assertTrue(AppStart.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1, 5000));
		assertTrue(((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.tvInfo)).getText()
				.toString().contains("查词 2 个"));

		parent.findViewById(R.id.btnDialog).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2012, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppStart.waitFor(() -> days.getAdapter().getCount() == 0, 5000));
	}
}
