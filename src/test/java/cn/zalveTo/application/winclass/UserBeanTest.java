package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password rule that a typed login and a remembered one must agree on. */
@RunWith(RobolectricTestRunner.class)
public class UserBeanTest {

	@Test
	public void typedPasswordIsHashedAndRememberedHashIsKept() {
		UserBean typed = new UserBean();
		// With true the typed password is stored as CommonFun.md5 of it, never as the plain text.
		typed.setPassword("123456", true);
		assertEquals(CommonFun.md5("123456"), typed.getPassword());
		assertNotEquals("123456", typed.getPassword());

		UserBean remembered = new UserBean();
		// With false the value is kept as given, so a remembered hash is not hashed a second time.
		remembered.setPassword(typed.getPassword(), false);
		assertEquals(typed.getPassword(), remembered.getPassword());
	}
}
