/*
 * Plain data record whose fields each have a getter and setter that store and return the value
 * unchanged; there is no validation, and unset fields read as Java's defaults of 0 or null.
 */
package cn.zalveTo.application.winclass.more.common;

//本地收藏和错题类 
public class LocalTopicItem {	
	/**
	 * The numeric id sits beside the string fields topic_ID and parent_ID, so those two must be
	 * compared with equals, not ==.
	 */
	private int id;   
	private String topic_ID;   
	/**
	 * topic_type, sort and from_mode are plain ints with no range check here, and read 0 until
	 * set.
	 */
	private int topic_type; 
	private String other_info;
	private int sort;
	private String belong_to; 
	private String date;   
	private int from_mode;   
	private String parent_ID; 
	
	public String getOther_info() {
		return other_info;
	}
	public void setOther_info(String other_info) {
		this.other_info = other_info;
	}
	public int getFrom_mode() {
		return from_mode;
	}
	public void setFrom_mode(int from_mode) {
		this.from_mode = from_mode;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTopic_ID() {
		return topic_ID;
	}
	public void setTopic_ID(String topic_ID) {
		this.topic_ID = topic_ID;
	}
	public int getTopic_type() {
		return topic_type;
	}
	public void setTopic_type(int topic_type) {
		this.topic_type = topic_type;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public String getBelong_to() {
		return belong_to;
	}
	public void setBelong_to(String belong_to) {
		this.belong_to = belong_to;
	}
	public String getParent_ID() {
		return parent_ID;
	}
	public void setParent_ID(String parent_ID) {
		this.parent_ID = parent_ID;
	}

}
