package cn.zalveTo.application.winclass.common;

/**
 * 简报: the study counts of one day.
 */
public class BriefingBean {
	/**
	 * _id is carried with the day's record but is never shown by BriefingAdapter.
	 */
	private int _id;
	private String date;
	/**
	 * Each num_ count is the day's total. The matching wrong_ count is how many of those were
	 * wrong.
	 */
	private int num_topic;
	private int wrong_topic;
	private int num_listen;
	private int wrong_listen;
	private int num_word;
	/**
	 * rember_word keeps its spelling in the getter and setter names too.
	 */
	private int rember_word;
	private int read_word;
	private String belong_to;
	/**
	 * BriefingAdapter shows user_name after the date only when it is not null.
	 */
	private String user_name;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getNum_topic() {
		return num_topic;
	}

	public void setNum_topic(int num_topic) {
		this.num_topic = num_topic;
	}

	public int getWrong_topic() {
		return wrong_topic;
	}

	public void setWrong_topic(int wrong_topic) {
		this.wrong_topic = wrong_topic;
	}

	public int getNum_listen() {
		return num_listen;
	}

	public void setNum_listen(int num_listen) {
		this.num_listen = num_listen;
	}

	public int getWrong_listen() {
		return wrong_listen;
	}

	public void setWrong_listen(int wrong_listen) {
		this.wrong_listen = wrong_listen;
	}

	public int getNum_word() {
		return num_word;
	}

	public void setNum_word(int num_word) {
		this.num_word = num_word;
	}

	public int getRember_word() {
		return rember_word;
	}

	public void setRember_word(int rember_word) {
		this.rember_word = rember_word;
	}

	public int getRead_word() {
		return read_word;
	}

	public void setRead_word(int read_word) {
		this.read_word = read_word;
	}

	public String getBelong_to() {
		return belong_to;
	}

	public void setBelong_to(String belong_to) {
		this.belong_to = belong_to;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
