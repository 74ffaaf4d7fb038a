/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): the payment information of
 * an order, as the payment dialog shows it: a plain confirmation without verification code,
 * password or SMS code.
 */
package com.zentezo.vending.keypad;

import android.graphics.Bitmap;

import com.zentezo.vending.model.BaseRequest;


import mm.vending.OnPurchaseListener;
import mm.vending.PurchaseOrder;

public class PaymentConfig extends BaseRequest {
	public boolean answerWrong = false;
	private final PurchaseOrder order;

	public PaymentConfig(PurchaseOrder order) {
		this.order = order;
		setPayCode(order.getPayCode());
		setPhone(order.isPhone());
	}

	public String getTitle() {
		return "确认订购";
	}

	public String getSubtitle() {
		return "计费代码 " + getPayCode() + ", " + getCount() + " 份";
	}

	public Bitmap getLogoBitmap() {
		return null;
	}

	public boolean isCompactMode() {
		return false;
	}

	public Boolean getShowAnswerRow() {
		return needVerifyCode();
	}

	public boolean isShowPasswordRow() {
		return needPassword();
	}

	public boolean isSmsOptional() {
		return true;
	}

	public boolean isSmsAvailable() {
		return false;
	}

	public Boolean needVerifyCode() {
		return false;
	}

	public boolean needPassword() {
		return false;
	}

	public boolean needSmsCode() {
		return false;
	}

	public boolean isPasswordWrong() {
		return false;
	}

	public int getCount() {
		return order.getCount();
	}

	public OnPurchaseListener getListener() {
		return order.getListener();
	}

	public String getDynamicQuestion() {
		return order.getDynamicQuestion();
	}

	public String getQuestionId() {
		return null;
	}

	public String getProductId() {
		return getPayCode();
	}

	public String getProgramId() {
		return getPayCode();
	}

	public String getSession() {
		return order.getAppId() + ":" + getPayCode();
	}
}
