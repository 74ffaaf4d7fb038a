/*
 * Holds the server URL prefixes and list-level codes for the listening screens. Prefixes that end
 * in "=" get a sort type, list type, parent id or item id appended by the caller before the
 * request is sent. The level codes are the values ListenListAdapter switches on to decide how a
 * row is filled: LISTEN_GET_SORT is 1, and the three list levels are 2, 3 and 4.
 */
package cn.zalveTo.application.winclass.listen.common;

/**
 * Constants only. Changing a level value also changes which switch case in ListenListAdapter
 * handles that list.
 */
public class Constant_Listen {
	// 精听 获取分类地址
	public static final String LISTENSORT_URL = "http://api.lessons.example/generalaction.do?method=getbutton&edutype=";
	// CET获取 精听 的分类地址
	public static final String CET_FINE_SORT = "http://api.lessons.example/cetserviceaction.do?method=getcetjintinglist";
	// CET获取 VOA 的分类地址
	public static final String CET_VOA_LIST = "http://api.lessons.example/cetserviceaction.do?method=getcetvoathemelist";

	// CET获取 精听 子类列表
	public static final String CET_FINE_LISTDETAIL = "http://api.lessons.example/cetserviceaction.do?method=getcetjingtingthemes&listentype=";

	// CET获取 精听 题目截面地址
	public static final String CET_FINE_DETAIL = "http://api.lessons.example/cetserviceaction.do?method=getchildlisten&parentid=";

	// CET获取 VOA 题目截面地址
	public static final String CET_VOA_DETAIL = "http://api.lessons.example/cetserviceaction.do?method=getcetvoalisten&id=";
	// /////////////////////////////////////////中考部分地址///////////////////////////////////////////////////
	// 获取 精听 的分类地址
	public static final String SENIOR_FINE_LIST = "http://api.lessons.example/serviceaction.do?method=getkenlist";

	// 获取 精听 子类列表 以及题目截面
	public static final String SENIOR_FINE_DETAIL = "http://api.lessons.example/serviceaction.do?method=getlisteningthemes&listentype=";
	// //////////////////////////////////////////////////////////////////////////////////////////////

	// 列表级别---第一级(精听、VOA)
	public static final int LISTEN_LISTLEVEL_ONE = 2;
	// 列表级别---第二级
	public static final int LISTEN_LISTLEVEL_TWO = 3;

	// 列表级别---第三级
	public static final int LISTEN_LISTLEVEL_THREE = 4;

	// 获取分类之后
	public static final int LISTEN_GET_SORT = 1;

}
