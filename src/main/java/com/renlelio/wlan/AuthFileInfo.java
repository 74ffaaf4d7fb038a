package com.renlelio.wlan;

/**
 * Holder for the parts of a signed authentication file: the plain text, its digest and the digest
 * algorithm, a timestamp, and the signature value. All fields stay null until set, and no checks
 * are made on them.
 */
public class AuthFileInfo {
	private String strPlaintText;
	private String strPlaintTextDigestValue;
	private String strDigestAlg;
	private String strTimeStamp;
	private String strSignatureValue;

	/**
	 * @return strPlaintText 原文
	 */
	public String getStrPlaintText() {
		return strPlaintText;
	}

	/**
	 * @param strPlaintText 设置原文
	 */
	public void setStrPlaintText(String strPlaintText) {
		this.strPlaintText = strPlaintText;
	}

	/**
	 * @return strPlaintTextDigestValue 原文摘要
	 */
	public String getStrPlaintTextDigestValue() {
		return strPlaintTextDigestValue;
	}

	/**
	 * @param strPlaintTextDigestValue 设置原文摘要
	 */
	public void setStrPlaintTextDigestValue(String strPlaintTextDigestValue) {
		this.strPlaintTextDigestValue = strPlaintTextDigestValue;
	}

	/**
	 * @return strDigestAlg 原文摘要算法
	 */
	public String getStrDigestAlg() {
		return strDigestAlg;
	}

	/**
	 * @param strDigestAlg 设置摘要算法
	 */
	public void setStrDigestAlg(String strDigestAlg) {
		this.strDigestAlg = strDigestAlg;
	}

	/**
	 * @return strTimeStamp 时间戳
	 */
	public String getStrTimeStamp() {
		return strTimeStamp;
	}

	/**
	 * @param strTimeStamp 设置时间戳
	 */
	public void setStrTimeStamp(String strTimeStamp) {
		this.strTimeStamp = strTimeStamp;
	}

	/**
	 * @return strSignatureValue 签名摘要
	 */
	public String getStrSignatureValue() {
		return strSignatureValue;
	}

	/**
	 * @param strSignatureValue 设置签名摘要
	 */
	public void setStrSignatureValue(String strSignatureValue) {
		this.strSignatureValue = strSignatureValue;
	}
}
