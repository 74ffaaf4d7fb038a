/*
 * Holds one question's ID, the chosen option as a number from 1 to 5 or -1 for unanswered, and the
 * right answer as a letter, and checks or renders the choice.
 */
package cn.zalveTo.application.winclass.exam.common;

public class TopicAnswerItem {
	/**
	 * 题目ID
	 */
	private String sID;
	
	public String getsID() {
		return sID;
	}
	public void setsID(String sID) {
		this.sID = sID;
	}
	/**
	 * 你的答案 1：A 2：B 3：C 4：D 5：E -1 ：未填写
	 */
	private int iYourAnswer = -1;
	
	public int getiYourAnswer() {
		return iYourAnswer;
	}
	public void setiYourAnswer(int iYourAnswer) {
		this.iYourAnswer = iYourAnswer;
	}
	
	/**
	 * 正确答案 A～E
	 */
	private String sRightAnswer;
	
	public String getsRightAnswer() {
		return sRightAnswer;
	}
	public void setsRightAnswer(String sRightAnswer) {
		this.sRightAnswer = sRightAnswer;
	}
	/**
	 * 获取答题信息
	 */
	public boolean getAnswerInfomation(){
		if(sRightAnswer == null){
			return false;
		}
		// Each letter check rejects a mismatch. With right answer "C" and choice 3, every check
		// passes and the result is true.
		if(sRightAnswer.equals("A") && iYourAnswer != 1){
			return false;
		}
		if(sRightAnswer.equals("B") && iYourAnswer != 2){
			return false;
		}
		if(sRightAnswer.equals("C") && iYourAnswer != 3){
			return false;
		}
		if(sRightAnswer.equals("D") && iYourAnswer != 4){
			return false;
		}
		if(sRightAnswer.equals("E") && iYourAnswer != 5){
			return false;
		}
		// A right answer outside A to E passes every letter check, so the result then depends only
		// on whether a choice was made.
		if(iYourAnswer == -1){
			return false;
		}
		return true;
	}
	
	/**
	 * 获取你所选答案的说明
	 */
	public String getYourChose(){
		if(iYourAnswer == 1){
			return "A";
		}else if(iYourAnswer == 2){
			return "B";
		}else if(iYourAnswer == 3){
			return "C";
		}else if(iYourAnswer == 4){
			return "D";
		}else if(iYourAnswer == 5){
			return "E";
		}else if(iYourAnswer == -1){
			return "空";
		}
		// Any value other than 1 to 5 or -1 gives an empty string.
		return "";
	}
}
