/*
 * Holds shared constants for the exam screens: integer codes for topic kinds and senior question
 * types, string IDs for CET question categories, and the web service endpoints for listing topics,
 * fetching a topic's details and loading lookup data such as years and question sorts. Apart from
 * the constant sums below, nothing here is computed.
 */
package cn.zalveTo.application.winclass.exam.common;

/**
 * Senior question types are TOPIC_SORT_SENIOR plus an offset from 1 to 7, so SENIOR_SORT_CLOZE is
 * 10000 + 6 = 10006, and every senior type stays above the other integer codes here. CET
 * categories are strings with gaps in their numbering, so they must be matched with equals and not
 * treated as a range. Each library has a list endpoint and a detail endpoint on the same service,
 * while the year and sort lookups go through a separate general action.
 */
public class Constant_Exam {
	/** 话题种类--高考 **/
	public static final int TOPIC_SORT_SENIOR = 10000;
	
	/** 话题种类--CET **/
	public static final int TOPIC_SORT_CET = 1000;
	
	/** 话题种类--其他信息 **/
	public static final int TOPIC_OTHER_INFO = 100;
	
	/** 高考话题分类--单选题 **/
	public static final int SENIOR_SORT_SINGLECHOICE = TOPIC_SORT_SENIOR + 1;
	
	/** 高考话题分类--多选题 **/
	public static final int SENIOR_SORT_MULTIPLECHOICE = TOPIC_SORT_SENIOR + 2;
	
	/** 高考话题分类--判断题 **/
	public static final int SENIOR_SORT_JUDGE = TOPIC_SORT_SENIOR + 3;
	
	/** 高考话题分类--填空题 **/
	public static final int SENIOR_SORT_FILLTHEBLANK = TOPIC_SORT_SENIOR + 4;
	
	/** 高考话题分类--简答改错题 **/
	public static final int SENIOR_SORT_QANDACORRECTION = TOPIC_SORT_SENIOR + 5;
	
	/** 高考话题分类--完形填空题 **/
	public static final int SENIOR_SORT_CLOZE = TOPIC_SORT_SENIOR + 6;
	
	/** 高考话题分类--阅读理解题 **/
	public static final int SENIOR_SORT_COMPREHENSION = TOPIC_SORT_SENIOR + 7;
	
	/** CET按照听力分类 **/
	public static final String CET_SORT_LISTEN = "1";
	
	/** CET按照快速阅读分类 **/
	public static final String CET_SORT_QUICKREAD = "2";
	
	/** CET按照仔细阅读分类 **/
	public static final String CET_SORT_CAREREAD = "3";
	
	/** CET按照完型填空分类 **/
	public static final String CET_SORT_CLOZE = "4";
	
	/** CET按照汉译英分类 **/
	public static final String CET_SORT_TRANSLATION = "6";
	
	/** CET按照问答分类 **/
	public static final String CET_SORT_QANDA = "7";
	
	/** CET按照写作分类 **/
	public static final String CET_SORT_WRITING = "8";
	
	/** CET按照段落理解分类 **/
	public static final String CET_SORT_COMPREHENSION = "11";
	
	/** CET按照填充短文分类 **/
	public static final String CET_SORT_FILLTHEBLACK = "13";
	
	/** CET按照多项选择分类 **/
	public static final String CET_SORT_GANDV = "14";
	
	/** CET题库列表地址 **/
	public static final String EXAM_CETURL = "http://api.exam-portal.example/cetserviceaction.do?method=themelibrary";
	
	/** CET题库详细地址 **/
	public static final String EXAM_CETDETAILURL = "http://api.exam-portal.example/cetserviceaction.do?method=getthemebyid";
	
	/** 高考题库列表地址 **/
	public static final String EXAM_SENIORURL = "http://api.exam-portal.example/serviceaction.do?method=themelibrary";
	
	/** 高考题库详细地址 **/
	public static final String EXAM_SENIORDETAILURL = "http://api.exam-portal.example/serviceaction.do?method=gettheme";
	
	/**获取CET题库题目种类，来源地址**/
	public static final String EXAM_CETSORT = "http://api.exam-portal.example/generalaction.do?method=getquestions&edutype=2";
	
	/**获取高考年份地址**/
	public static final String EXAM_YEAR = "http://api.exam-portal.example/generalaction.do?method=getyear&subjectid=3&edutype=1";
	
	/**获取高考题目种类地址**/
	public static final String EXAM_SENIORSORT = "http://api.exam-portal.example/generalaction.do?method=getquestions&subjectid=3&edutype=1";
}
