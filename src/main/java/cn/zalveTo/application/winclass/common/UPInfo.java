package cn.zalveTo.application.winclass.common;

/**
 * The update information of the server.
 */
public class UPInfo {
	/**
	 * Every field is kept as the text the server sent. versionnum and isupdate are not parsed
	 * here, so any comparison or test is left to the caller.
	 */
	private String id;
	private String productid;
	private String versionnum;
	private String updatetime;
	private String path;
	private String comments;
	private String isupdate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getVersionnum() {
		return versionnum;
	}

	public void setVersionnum(String versionnum) {
		this.versionnum = versionnum;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(String isupdate) {
		this.isupdate = isupdate;
	}
}
