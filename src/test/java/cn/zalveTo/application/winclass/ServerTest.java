package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.OtherInfoItem;
import cn.zalveTo.application.winclass.common.UserBean;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server stand-in, through the app's own requests and parsers. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	private static final String ACCOUNTS = "http://api.lessons.example/serviceaction.do?method=";

	@Before
	public void server() throws Exception {
		AppStart.phone();
	}

	static OtherInfoItem account(String method, String name, String password) {
		UserBean bean = new UserBean();
		bean.setUsername(name);
		bean.setPassword(password, true);
		bean.setUsertype("60");
		return (OtherInfoItem) CommonFun.sendPostRequest(ACCOUNTS + method, bean, 1);
	}

	private static String statusText(OtherInfoItem reply) {
		android.content.Context c = RuntimeEnvironment.getApplication();
		return c.getString(c.getResources().getIdentifier("use_status" + reply.getStatus(), "string", c.getPackageName()));
	}

	@Test
	public void registerThenLoginAnswerTheSameUserAndErrorsHaveTheirTexts() {
		String name = "reg" + System.nanoTime() + "@example.com";
		OtherInfoItem registered = account("register", name, "secret1");
		assertEquals("2", registered.getStatus());
		OtherInfoItem login = account("login", name, "secret1");
		assertEquals("5", login.getStatus());
		assertEquals(registered.getUserid(), login.getUserid());
		assertEquals("60", login.getRole());

		OtherInfoItem wrong = account("login", name, "secret2");
		assertNotEquals("5", wrong.getStatus());
		assertEquals("用户名或密码错误", statusText(wrong));
		OtherInfoItem taken = account("register", name, "other12");
		assertEquals("该用户名已被注册", statusText(taken));
	}

	private static ArrayList<TopicSeniorItem> themes(String query) {
		ArrayList<TopicSeniorItem> list = new ArrayList<TopicSeniorItem>();
		CommonFun.readXml("http://api.exam-service.example/serviceaction.do?method=themelibrary&pagesize=20" + query, 10000, list);
		return list;
	}

	@Test
	public void themeLibraryFiltersByYearCategoryAndGradeAndPagesByTwenty() {
		ArrayList<TopicSeniorItem> year = themes("&currentpagenum=1&year=2011&titletype=1&gread=10");
		assertEquals(12, year.size());
		for (TopicSeniorItem t : year) {
			assertEquals("2011", t.getYear());
			assertEquals("1", t.getTitletype());
		}
		assertEquals(20, themes("&currentpagenum=1&titletype=1&gread=10").size());
		assertEquals(4, themes("&currentpagenum=2&titletype=1&gread=10").size());
		assertEquals(3, themes("&currentpagenum=1&titletype=1&gread=12").size());
		ArrayList<TopicSeniorItem> cloze = themes("&currentpagenum=1&titletype=3");
		assertEquals(1, cloze.size());
		assertTrue(cloze.get(0).getArrChildItem().size() == 2);
	}
}
