/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): what every request carries.
 */
package com.zentezo.vending.model;

import android.app.Activity;

public class BaseRequest {
	private String appId;
	private String appKey;
	private String payCode;
	private String deviceId;
	private String imsi;
	private String channelId;
	private String notice;
	private boolean phone;
	private Activity activity;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getNotice() {
		return notice;
	}

	public boolean isPhone() {
		return phone;
	}

	public void setPhone(Boolean phone) {
		this.phone = phone;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
