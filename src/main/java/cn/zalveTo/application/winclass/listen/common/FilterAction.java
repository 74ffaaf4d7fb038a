/*
 * Declares the broadcast action names for next-page paging, refreshing, answer and tip events.
 */
package cn.zalveTo.application.winclass.listen.common;

/**
 * @Description 广播 Action 过滤器接口类
 */
public interface FilterAction {

	/**
	 * Intent actions are matched by exact string, so sender and receiver must both use the same
	 * constant.
	 */
	String ACTION_NEXT_PAGE = "cn.zalveTo.application.winclass.nextPage";
	String ACTION_NEXT_PAGE_DISPLAY = "cn.zalveTo.application.winclass.nextPageDisplay";
	String ACTION_NEXT_PAGE_FRESHED = "cn.zalveTo.application.winclass.nextPageFreshed";
	String ACTION_NEXT_PAGE_END = "cn.zalveTo.application.winclass.nextPageEnd";
	String ACTION_NEXT_TIP_FRESHED_HIDEN = "cn.zalveTo.application.winclass.nextPageFreshed.hiden";
	String ACTION_NEXT_TIP_ANSWER = "cn.zalveTo.application.winclass.nextPageAnswer";
	String ACTION_NEXT_PAGE_TIPLIBS = "cn.zalveTo.application.winclass.nextPage.tiplibs";

}
