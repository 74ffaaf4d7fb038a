package cn.zalveTo.application.winclass.common;

/**
 * 用户信息: the signed-in user (Constant.UserSession) or an account request to the server.
 */
public class UserBean {
	/**
	 * After setPassword with bMd5 true, this holds the MD5 form. There is no setter that takes the
	 * text without choosing bMd5.
	 */
	private String password;
	private String userId;
	private String username;
	private String relUsername;
	private String usertype;
	private String phone;
	private String area;
	/**
	 * newPassWord is stored as given and is never hashed here.
	 */
	private String newPassWord;
	/**
	 * A signed-out session carries 60, as set in Constant.
	 */
	private int userJurisdiction;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRelUsername() {
		return relUsername;
	}

	public void setRelUsername(String relUsername) {
		this.relUsername = relUsername;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getNewPassWord() {
		return newPassWord;
	}

	public void setNewPassWord(String newPassWord) {
		this.newPassWord = newPassWord;
	}

	public int getUserJurisdiction() {
		return userJurisdiction;
	}

	public void setUserJurisdiction(int userJurisdiction) {
		this.userJurisdiction = userJurisdiction;
	}

	/**
	 * 设置密码: bMd5 为 true 时密码是用户输入的原文, 用 CommonFun.md5 加密后保存; 为 false 时
	 * 密码已是加密后的(记住的密码), 原样保存.
	 */
	public void setPassword(String password, boolean bMd5) {
		// Passing true for a password that is already hashed would hash it a second time, so the
		// stored value would differ.
		this.password = bMd5 ? CommonFun.md5(password) : password;
	}

	public String getPassword() {
		return password;
	}
}
