package cn.zalveTo.application.winclass.util;

/**
 * 字符串工具.
 */
public class StringUtils {
	/**
	 * Ids of the billing SDK stay as the code gives them: nothing is decoded here.
	 */
	public static String decrypt(String s) {
		// Returns its argument unchanged, null included.
		return s;
	}
}
