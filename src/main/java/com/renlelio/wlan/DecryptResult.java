/*
 * Mutable holder pairing an integer decryption result with the decrypted text; unset fields stay 0
 * and null.
 */
package com.renlelio.wlan;

public class DecryptResult {
	//解密结果
	private int result;
	//解密后的明文
	private String strContent;
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getStrContent() {
		return strContent;
	}
	public void setStrContent(String strContent) {
		this.strContent = strContent;
	}
}
