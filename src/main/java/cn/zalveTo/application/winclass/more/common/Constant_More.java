/*
 * Holds the server endpoint URLs for syncing wrong topics and new words, changing the password and
 * user info, and saving briefings, plus sort codes such as those BookAdapter compares its iSort
 * against.
 */
package cn.zalveTo.application.winclass.more.common;

public class Constant_More {
	
	public final static String URL_Synchronize_Error = "http://api.studyhub.example/serviceaction.do?method=synchronizeerrortheme";
	public final static String URL_Synchronize_Word = "http://api.studyhub.example/serviceaction.do?method=synchronizenewwords";
	public final static String URL_CHG_PWD = "http://api.studyhub.example/serviceaction.do?method=updatepasswd";
	public final static String URL_CHG_INFO = "http://api.studyhub.example/serviceaction.do?method=updateuserinfo";
	
	public final static String URL_Briefing = "http://api.studyhub.example/generalaction.do?method=jianbaosavetoserver&user_type=1";
	
	
	/**
	 * BookAdapter matches iSort against MORE_SORT_WRONG and MORE_SORT_WORD by value, so these four
	 * codes must stay distinct.
	 */
	public final static int MORE_SORT_WRONG = 1000;
	public final static int MORE_SORT_WORD = 1001;
	public final static int MORE_SORT_FAV = 1002;
	public final static int MORE_SORT_MAIN = 1003;

}
