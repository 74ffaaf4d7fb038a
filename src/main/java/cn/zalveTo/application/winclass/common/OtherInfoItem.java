package cn.zalveTo.application.winclass.common;

/**
 * One item of a server reply: an option (year, category, area) or an account answer.
 */
public class OtherInfoItem {
	/**
	 * One class serves several reply kinds, so only the fields of that kind are set and the rest
	 * stay null.
	 */
	private String id;
	/**
	 * In the listening screen, id is parsed as an int for a category, so it must be numeric there.
	 */
	private String year;
	private String name;
	private String title;
	private String status;
	private String role;
	private String userid;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
