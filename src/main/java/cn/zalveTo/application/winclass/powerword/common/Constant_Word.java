/*
 * Holds one shared constant: the request URL used to fetch example sentences for a word.
 */
package cn.zalveTo.application.winclass.powerword.common;

public class Constant_Word {
	/** 获取单词例句URL */
	public static final String URL_GET_EXAMPLE = "http://api.wordservice.example/serviceaction.do?method=viewword";

}
