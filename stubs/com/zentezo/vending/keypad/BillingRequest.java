/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): what the confirmed payment
 * dialog sends to billing.
 */
package com.zentezo.vending.keypad;

import com.zentezo.vending.model.BaseRequest;

public class BillingRequest extends BaseRequest {
	private String fingerprint;
	private String answer;
	private String questionId;
	private String password;
	private String smsCode;
	private int count;
	private String productId;
	private String programId;
	private String session;
	private boolean needPassword;
	private boolean needVerifyCode;

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setNeedPassword(boolean needPassword) {
		this.needPassword = needPassword;
	}

	public void setNeedVerifyCode(boolean needVerifyCode) {
		this.needVerifyCode = needVerifyCode;
	}
}
