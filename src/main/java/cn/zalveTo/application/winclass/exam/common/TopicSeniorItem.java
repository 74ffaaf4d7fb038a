package cn.zalveTo.application.winclass.exam.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 高知 topic (senior exam): one question with its options, answer and analysis, and its child
 * questions. Serializable: favourites are kept as files.
 */
public class TopicSeniorItem implements Serializable {
	/**
	 * Favourites are kept as serialized files. Changing this number or the field types makes saved
	 * favourites unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String gread;
	private String areaid;
	private String year;
	private String type;
	private String difficulty;
	private String titletype;
	private String title;
	/**
	 * Five options and five hints, where TopicCetItem has four options and six analyses.
	 */
	private String select1;
	private String select2;
	private String select3;
	private String select4;
	private String select5;
	/**
	 * result is held as text and not checked against the options here.
	 */
	private String result;
	private String time;
	private String score;
	private String hint1;
	private String hint2;
	private String hint3;
	private String hint4;
	private String hint5;
	private String createdate;
	/**
	 * childid and parentid are only strings. The child objects themselves are in arrChildItem.
	 */
	private String childid;
	private String objective;
	private String parentid;
	private String department;
	private String subjectid;
	private String soundfile;
	private String indexno;
	private String listentype;
	/**
	 * Spelled "original" here, while TopicCetItem uses "orignal".
	 */
	private String original;
	private String listTitle;
	/**
	 * sOther_info, iFrom_mode and iLocal_ID stay null, 0 and 0 until set.
	 */
	private String sOther_info;
	private int iFrom_mode;
	private int iLocal_ID;
	/**
	 * Serialized with the parent, so a favourite file holds the whole question with its children.
	 * Each child must be a TopicSeniorItem. The field is null until setArrChildItem is called.
	 */
	private ArrayList<TopicSeniorItem> arrChildItem;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGread() {
		return gread;
	}

	public void setGread(String gread) {
		this.gread = gread;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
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

	public String getTitletype() {
		return titletype;
	}

	public void setTitletype(String titletype) {
		this.titletype = titletype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSelect1() {
		return select1;
	}

	public void setSelect1(String select1) {
		this.select1 = select1;
	}

	public String getSelect2() {
		return select2;
	}

	public void setSelect2(String select2) {
		this.select2 = select2;
	}

	public String getSelect3() {
		return select3;
	}

	public void setSelect3(String select3) {
		this.select3 = select3;
	}

	public String getSelect4() {
		return select4;
	}

	public void setSelect4(String select4) {
		this.select4 = select4;
	}

	public String getSelect5() {
		return select5;
	}

	public void setSelect5(String select5) {
		this.select5 = select5;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getHint1() {
		return hint1;
	}

	public void setHint1(String hint1) {
		this.hint1 = hint1;
	}

	public String getHint2() {
		return hint2;
	}

	public void setHint2(String hint2) {
		this.hint2 = hint2;
	}

	public String getHint3() {
		return hint3;
	}

	public void setHint3(String hint3) {
		this.hint3 = hint3;
	}

	public String getHint4() {
		return hint4;
	}

	public void setHint4(String hint4) {
		this.hint4 = hint4;
	}

	public String getHint5() {
		return hint5;
	}

	public void setHint5(String hint5) {
		this.hint5 = hint5;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getChildid() {
		return childid;
	}

	public void setChildid(String childid) {
		this.childid = childid;
	}

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public String getSoundfile() {
		return soundfile;
	}

	public void setSoundfile(String soundfile) {
		this.soundfile = soundfile;
	}

	public String getIndexno() {
		return indexno;
	}

	public void setIndexno(String indexno) {
		this.indexno = indexno;
	}

	public String getListentype() {
		return listentype;
	}

	public void setListentype(String listentype) {
		this.listentype = listentype;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public String getListTitle() {
		return listTitle;
	}

	public void setListTitle(String listTitle) {
		this.listTitle = listTitle;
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
	public ArrayList<TopicSeniorItem> getArrChildItem() {
		return arrChildItem;
	}

	public void setArrChildItem(ArrayList<TopicSeniorItem> arrChildItem) {
		this.arrChildItem = arrChildItem;
	}
}
