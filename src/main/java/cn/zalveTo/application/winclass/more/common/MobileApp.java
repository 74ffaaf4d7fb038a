package cn.zalveTo.application.winclass.more.common;

/**
 * A recommended app, as the server's JSON list gives it.
 */
public class MobileApp {
	/**
	 * Fields stay null, or 0 for id, until a setter fills them. Nothing here checks or converts
	 * the values.
	 */
	private int id;
	private String appName;
	private String appInfo;
	private String appIcon;
	private String appLink;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppLink() {
		return appLink;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}
}
