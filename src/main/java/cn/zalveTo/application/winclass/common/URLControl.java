/*
 * Gathers the server endpoints the app calls as public string constants. Most are built by
 * appending a method query parameter to one of three action paths: serviceaction.do,
 * cetserviceaction.do or generalaction.do. Several end in an open parameter such as listentype=,
 * parentid=, edutype=, id= or online_time=. For those, the caller must append the value.
 */
package cn.zalveTo.application.winclass.common;

public class URLControl {
    /**
     * This update descriptor sits on a different host from every other endpoint here.
     */
    public static final String APK_DOWNLOAD = "http://192.168.1.166:8080/WinClassMid_Server/update.xml";

    /**
     * These are compile-time constant strings, so the compiler copies their values into each class
     * that uses them. After changing one, rebuild all the classes that use it.
     */
    public static final String URL_ADAPPS = "http://api.lessons.example/serviceaction.do";

    /**
     * Login, password change, user info update and registration all share this base and differ
     * only in the method value.
     */
    public static final String URL_LOGIN = URL_ADAPPS + "?method=login";

    public static final String URL_CHG_PWD = URL_ADAPPS + "?method=updatepasswd";

    public static final String URL_CHG_INFO = URL_ADAPPS + "?method=updateuserinfo";

    public static final String URL_REG = URL_ADAPPS + "?method=register";

    public static final String URL_GET_EXAMPLE = URL_ADAPPS + "?method=viewword";

    /**
     * The two synchronisation calls, for new words and for error themes, differ only by method
     * value.
     */
    public static final String URL_Synchronize_Word = URL_ADAPPS + "?method=synchronizenewwords";
    public static final String URL_Synchronize_Error= URL_ADAPPS+ "?method=synchronizeerrortheme";
    // start 中考升学考点
    // 中考升学
    public static final String EXAM_SENIORURL = URL_ADAPPS + "?method=themelibrary";
    /**
     * A full literal on cetserviceaction.do, not built from URL_ADAPPS, which points at
     * serviceaction.do.
     */
    public static final String EXAM_CETURL = "http://api.lessons.example/cetserviceaction.do?method=themelibrary";

    // 中考升学随机选题排序方法
    public static final String EXAM_SENIORSORT = "http://api.lessons.example/generalaction.do?method=getquestions&subjectid=3&edutype=1";
    /**
     * Unlike EXAM_SENIORSORT, this query fixes only edutype and has no subjectid.
     */
    public static final String EXAM_CETSORT = "http://api.lessons.example/generalaction.do?method=getquestions&edutype=2";

    // 中考升学选项顺序控制，年份，试卷，试题题目
    public static final String EXAM_YEAR = "http://api.lessons.example/generalaction.do?method=getyear&subjectid=3&edutype=1";

    // 中考升学控制器(试卷)
    public static final String EXAM_SENIORDETAILURL = URL_ADAPPS + "?method=gettheme";

    // 四六级考点
    public static final String EXAM_CETDETAILURL = "http://api.lessons.example/cetserviceaction.do?method=getthemebyid";

    // end 中考升学考点

    private static final String URL_J = "http://api.lessons.example/generalaction.do";// 网络地址
    // 保存简报到服务器
    public static final String URL_Briefing = URL_J + "?method=jianbaosavetoserver&user_type=1";
    // 简报明细
    public static final String sUrl = URL_J + "?method=getjianbao&online_time=";
    /**
     * 精听
     */
    // 精听专项列表
    public static final String SENIOR_FINE_LIST =URL_ADAPPS+"?method=getkenlist";
    // 精听标题列表
    public static final String SENIOR_FINE_DETAIL =URL_ADAPPS+"?method=getlisteningthemes&listentype=";
    // 四六级专项列表
    public static final String CET_FINE_SORT = "http://api.lessons.example/cetserviceaction.do?method=getcetjintinglist";
    // 四六级文章列表
    public static final String CET_FINE_DETAIL ="http://api.lessons.example/cetserviceaction.do?method=getchildlisten&parentid=";
    // 精听控制器
    public static final String CET_FINE_LISTDETAIL = "http://api.lessons.example/cetserviceaction.do?method=getcetjingtingthemes&listentype=";
    /**
     * 标准
     */
    private static final String URL_B = "http://api.lessons.example/generalaction.do";// 网络地址
    // 标准练习列表
    public static final String LISTENSORT_URL = URL_B + "?method=getbutton&edutype=";
    /**
     * 英语新闻
     */
    // 英语新闻列表
    private static final String URL_NE = "http://api.lessons.example/cetserviceaction.do";
    /**
     * URL_NE must stay declared above the two constants that read it, because a forward reference
     * by simple name would not compile. CET_VOA_DETAIL ends in id=, so the caller appends the item
     * id.
     */
    public static final String CET_VOA_LIST = URL_NE+ "?method=getcetvoathemelist";
    // 英语新闻明细
    public static final String CET_VOA_DETAIL = URL_NE+ "?method=getcetvoalisten&id=";
}
