/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): an order, or a license
 * check when checkOnly.
 */
package mm.vending;

import com.zentezo.vending.model.BaseRequest;

public class PurchaseOrder extends BaseRequest {
	private final boolean checkOnly;
	private final int count;
	private final OnPurchaseListener listener;
	private String dynamicQuestion;
	private Purchase purchase;

	public PurchaseOrder(String payCode, boolean checkOnly, int count, OnPurchaseListener listener) {
		setPayCode(payCode);
		this.checkOnly = checkOnly;
		this.count = count;
		this.listener = listener;
	}

	public boolean isCheckOnly() {
		return checkOnly;
	}

	public int getCount() {
		return count;
	}

	public OnPurchaseListener getListener() {
		return listener;
	}

	public String getDynamicQuestion() {
		return dynamicQuestion;
	}

	public void setDynamicQuestion(String dynamicQuestion) {
		this.dynamicQuestion = dynamicQuestion;
	}

	public Purchase getPurchase() {
		return purchase;
	}

	public void setPurchase(Purchase purchase) {
		this.purchase = purchase;
	}
}
