package cn.zalveTo.application.winclass.exam.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * CET topic (四六级): one question with its options, answer and analyses, and its child
 * questions.
 */
public class TopicCetItem implements Serializable {
	/**
	 * Java serialization checks this number. Changing it, or the field types, stops objects
	 * written earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String year;
	private String type;
	private String difficulty;
	/**
	 * Every topic field is kept as server text, numbers included. Nothing here parses them.
	 */
	private String questions;
	private String title;
	private String directive;
	/**
	 * Four options, a to d, where TopicSeniorItem has five; and six analyses where it has five
	 * hints.
	 */
	private String optiona;
	private String optionb;
	private String optionc;
	private String optiond;
	/**
	 * answer is held as text and not checked against the options here.
	 */
	private String answer;
	private String analysis1;
	private String analysis2;
	private String analysis3;
	private String analysis4;
	private String analysis5;
	private String analysis6;
	private String articanal;
	private String createdate;
	private String digest;
	private String indexno;
	private String listTitle;
	private String listentype;
	private String midfile;
	private String objective;
	private String orignal;
	/**
	 * parentid is only a string. The child objects themselves are in arrChildItem.
	 */
	private String parentid;
	private String time;
	private String yuefeng;
	/**
	 * sOther_info, iFrom_mode and iLocal_ID stay null, 0 and 0 until set.
	 */
	private String sOther_info;
	private int iFrom_mode;
	private int iLocal_ID;
	/**
	 * Serialized along with the parent, so a question and its children are written and read
	 * together. Every child must be a TopicCetItem. The field is null until setArrChildItem is
	 * called.
	 */
	private ArrayList<TopicCetItem> arrChildItem;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public String getQuestions() {
		return questions;
	}

	public void setQuestions(String questions) {
		this.questions = questions;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDirective() {
		return directive;
	}

	public void setDirective(String directive) {
		this.directive = directive;
	}

	public String getOptiona() {
		return optiona;
	}

	public void setOptiona(String optiona) {
		this.optiona = optiona;
	}

	public String getOptionb() {
		return optionb;
	}

	public void setOptionb(String optionb) {
		this.optionb = optionb;
	}

	public String getOptionc() {
		return optionc;
	}

	public void setOptionc(String optionc) {
		this.optionc = optionc;
	}

	public String getOptiond() {
		return optiond;
	}

	public void setOptiond(String optiond) {
		this.optiond = optiond;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnalysis1() {
		return analysis1;
	}

	public void setAnalysis1(String analysis1) {
		this.analysis1 = analysis1;
	}

	public String getAnalysis2() {
		return analysis2;
	}

	public void setAnalysis2(String analysis2) {
		this.analysis2 = analysis2;
	}

	public String getAnalysis3() {
		return analysis3;
	}

	public void setAnalysis3(String analysis3) {
		this.analysis3 = analysis3;
	}

	public String getAnalysis4() {
		return analysis4;
	}

	public void setAnalysis4(String analysis4) {
		this.analysis4 = analysis4;
	}

	public String getAnalysis5() {
		return analysis5;
	}

	public void setAnalysis5(String analysis5) {
		this.analysis5 = analysis5;
	}

	public String getAnalysis6() {
		return analysis6;
	}

	public void setAnalysis6(String analysis6) {
		this.analysis6 = analysis6;
	}

	public String getArticanal() {
		return articanal;
	}

	public void setArticanal(String articanal) {
		this.articanal = articanal;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getIndexno() {
		return indexno;
	}

	public void setIndexno(String indexno) {
		this.indexno = indexno;
	}

	public String getListTitle() {
		return listTitle;
	}

	public void setListTitle(String listTitle) {
		this.listTitle = listTitle;
	}

	public String getListentype() {
		return listentype;
	}

	public void setListentype(String listentype) {
		this.listentype = listentype;
	}

	public String getMidfile() {
		return midfile;
	}

	public void setMidfile(String midfile) {
		this.midfile = midfile;
	}

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	/**
	 * Spelled "orignal" here, while TopicSeniorItem uses "original". Code handling both kinds must
	 * call each class's own getter.
	 */
	public String getOrignal() {
		return orignal;
	}

	public void setOrignal(String orignal) {
		this.orignal = orignal;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getYuefeng() {
		return yuefeng;
	}

	public void setYuefeng(String yuefeng) {
		this.yuefeng = yuefeng;
	}

	public String getsOther_info() {
		return sOther_info;
	}

	public void setsOther_info(String sOther_info) {
		this.sOther_info = sOther_info;
	}

	public int getiFrom_mode() {
		return iFrom_mode;
	}

	public void setiFrom_mode(int iFrom_mode) {
		this.iFrom_mode = iFrom_mode;
	}

	public int getiLocal_ID() {
		return iLocal_ID;
	}

	public void setiLocal_ID(int iLocal_ID) {
		this.iLocal_ID = iLocal_ID;
	}

	/**
	 * Returns the list itself, so changes to it change this item.
	 */
	public ArrayList<TopicCetItem> getArrChildItem() {
		return arrChildItem;
	}

	public void setArrChildItem(ArrayList<TopicCetItem> arrChildItem) {
		this.arrChildItem = arrChildItem;
	}
}
