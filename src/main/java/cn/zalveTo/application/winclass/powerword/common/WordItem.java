/*
 * Carries one vocabulary entry between the database layer and the UI: an int id, a recited flag,
 * and string fields for the word, its meaning, phonetic text, listening, option, frequency and
 * level. Each field has a plain getter and setter with no checks. Being Serializable, whole items
 * can be written out with Java serialization. Until they are set, the strings are null, the id is
 * 0 and the recited flag is false. WordListAdapter displays the word and phonogram fields joined
 * together.
 */
package cn.zalveTo.application.winclass.powerword.common;

import java.io.Serializable;

/**
 * The WordItem Class is description of the Data
 */
public class WordItem implements Serializable {

	/** 词id */
	private int _id;
	/** 是否已经背诵 */
	private boolean bRead;
	/** 序号 */
	private String SORT;
	/** 单词 */
	private String WORDSNAME;
	/** 单词解释 */
	private String INTERPRETATION;
	/** 音标 */
	private String PHONOGRAM;
	/** 单词听力 */
	private String LISTEN;
	/** 选项 */
	private String OPTIONNUM;
	/** 频率 */
	private String FREQUENCY;
	/** 所属级别 */
	private String WORDCLASS;

	public boolean isbRead() {
		return bRead;
	}

	public void setbRead(boolean bRead) {
		this.bRead = bRead;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getWORDSNAME() {
		return WORDSNAME;
	}

	public void setWORDSNAME(String wORDSNAME) {
		WORDSNAME = wORDSNAME;
	}

	public String getPHONOGRAM() {
		return PHONOGRAM;
	}

	public void setPHONOGRAM(String pHONOGRAM) {
		PHONOGRAM = pHONOGRAM;
	}

	public String getINTERPRETATION() {
		return INTERPRETATION;
	}

	public void setINTERPRETATION(String iNTERPRETATION) {
		INTERPRETATION = iNTERPRETATION;
	}

	public String getLISTEN() {
		return LISTEN;
	}

	public void setLISTEN(String lISTEN) {
		LISTEN = lISTEN;
	}

	public String getSORT() {
		return SORT;
	}

	public void setSORT(String sORT) {
		SORT = sORT;
	}

	public String getFREQUENCY() {
		return FREQUENCY;
	}

	public void setFREQUENCY(String fREQUENCY) {
		FREQUENCY = fREQUENCY;
	}

	public String getWORDCLASS() {
		return WORDCLASS;
	}

	public void setWORDCLASS(String wORDCLASS) {
		WORDCLASS = wORDCLASS;
	}

	public String getOPTIONNUM() {
		return OPTIONNUM;
	}

	public void setOPTIONNUM(String oPTIONNUM) {
		OPTIONNUM = oPTIONNUM;
	}

}
