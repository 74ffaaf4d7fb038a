/*
 * Uploads locally stored study data to the server on background threads and merges the server's
 * replies back into the local database. For the briefing upload, getBriefingParam turns each
 * stored briefing into a parameter string, and each one is posted separately; records the server
 * accepts are deleted locally. The word-book and wrong-topic syncs each join all pending records
 * into one string and send it with the locally stored version number. On success they save the
 * returned items and the new maximum version, and the wrong-topic sync then downloads full
 * question contents through getAndSaveTopic and getTopic. Each worker thread opens and closes its
 * own WinClassDBHelper, and results reach the caller only as mHandler messages.
 */
package cn.zalveTo.application.winclass.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.zalveTo.application.winclass.common.BriefingBean;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.OtherInfoItem;
import cn.zalveTo.application.winclass.common.SynchronizeItem;
import cn.zalveTo.application.winclass.exam.common.Constant_Exam;
import cn.zalveTo.application.winclass.exam.common.TopicCetItem;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 数据上传功能
 * 
 *
 */
public class SynchronizeUtil {
	/**
	 * Used only to open a new database helper inside each worker thread.
	 */
	private Context context;
	/**
	 * Receives the result codes of the word and wrong-topic syncs: 2000 on success, 2001 on
	 * failure, and 2002 when the server flag is "3". The briefing upload sends it nothing.
	 */
	private Handler mHandler;
	/**
	 * These content-type codes fill the fifth field of the three records built by
	 * getBriefingParam.
	 */
	private int Visit_contenttype_exam = 1;							//考试内容类型
	private int Visit_contenttype_word = 4;							//单词内容类型
	private int Visit_contenttype_listen = 5;						//听力内容类型
	
	public SynchronizeUtil(Context context,Handler mHandler){
		this.context = context;
		this.mHandler = mHandler;
	}

	//上传简报，上传成功的记录从本地删除
	public void Synchronization_Briefing(){
		// The work runs on a new thread, so this method returns at once and tells the caller
		// nothing about the outcome.
		Thread thread = new Thread(){
			public void run(){
				WinClassDBHelper dbHelper = new WinClassDBHelper(context);
				ArrayList<BriefingBean> arrBriefing = dbHelper.getBriefing();
				Log.v("WinClassAppInfo", "Briefing up LoadBeginning");
				// With no stored briefings, no request is sent.
				if (arrBriefing.size() != 0){
					for (BriefingBean briefingBean : arrBriefing){
						String s = getBriefingParam(briefingBean);
						Log.v("WinClassAppInfo", "Briefing:"+s);
						// There is one request per record, so a null reply or a rejection affects
						// only that record, which stays stored for the next run.
						OtherInfoItem response = (OtherInfoItem)CommonFun.sendPostRequest("http://api.studyserver.example/generalaction.do?method=jianbaosavetoserver&user_type=1", s, 2);
						if (response != null){
							Log.v("WinClassAppInfo", "Briefing:"+response.getStatus());
							// Only status "1" deletes the record. Any other status keeps it for a
							// later retry.
							if (response.getStatus().equals("1")){
								dbHelper.delBriefing(briefingBean.get_id());
							}
						}
					}
				}
				if (dbHelper != null){
					dbHelper.closeDB();
				}
				Log.v("WinClassAppInfo", "Briefing up LoadEnding");
			}
		};
		thread.start();
	}
		
	//上传生词本
	public void Synchronization_WordTopic(){
		Thread thread = new Thread(){
			public void run(){
				WinClassDBHelper dbHelper = new WinClassDBHelper(context);
				ArrayList<SynchronizeItem> arrSynchronize = dbHelper.getSynchronizeWord();
				
				// Each pending record becomes seven fields ending in ";": user id, typeid, the
				// first ten characters of createtime, flag, then the fixed values -1, 2 and
				// "synchronize". For example, user 8 with typeid 15 and flag 0 gives
				// "8,15,<date>,0,-1,2,synchronize;".
				StringBuffer s = new StringBuffer("");
				if (arrSynchronize!=null){
					for (SynchronizeItem item : arrSynchronize){
						s.append(Constant.UserSession.getUserId()+",");													//user_id
						s.append(item.getTypeid()+",");																	//typeid
						s.append(item.getCreatetime().substring(0, 10)+",");											//createtime
						s.append(item.getFlag()+",");																	//flag
						s.append("-1,");																				//user_flag
						s.append("2,");																					//dowsync
						s.append("synchronize;");
					}
				}
				// sInfo stays null when nothing is pending, so the request still goes out with
				// just the version and can pull down changes from the server.
				String sInfo = null;
				if (s.length() > 0){
					sInfo = s.toString();
					Log.v("WinClassAppInfo","Synchronize_Params:"+sInfo);
				}
				//取出此用户生词本的最大版本号
				SynchronizeItem requestItem = new SynchronizeItem();
				// Key 1 selects the word book's stored version; the wrong-topic sync uses key 0.
				requestItem.setVersions(dbHelper.getVersion(Constant.UserSession.getUserId(),1));
				requestItem.setSynchronizeParameter(sInfo);
				Log.v("WinClassAppInfo", "Synchronize is Begining!!");
				//发起上传同步请求，并接收返回参数
				SynchronizeItem responseItem =(SynchronizeItem)CommonFun.sendPostRequest("http://api.studyserver.example/serviceaction.do?method=synchronizenewwords", requestItem,8);

				// A null reply is reported as failure (2001).
				if (responseItem == null){
					mHandler.sendEmptyMessage(2001);//生词本上传失败
				}else if(responseItem.getFlag().equals("0")){
					//保存同步生词本数据
					boolean bFlag = dbHelper.updateSynchronizeWord(responseItem.getArrItem());
					// The new version is stored only after the returned items are saved. A failed
					// save keeps the old version, so the next sync asks again from it.
					if(bFlag){
						//本地保存同步数据版本号
						dbHelper.chgVersion(Constant.UserSession.getUserId(),1,responseItem.getMaxVersion());
						//发送同步成功消息
						mHandler.sendEmptyMessage(2000);//生词本上传成功
					}else{
						//发送同步失败消息
						mHandler.sendEmptyMessage(2001);//生词本上传失败
					}
				}else if(responseItem.getFlag().equals("1")){
					mHandler.sendEmptyMessage(2001);//生词本上传失败
				}else if(responseItem.getFlag().equals("3")){
					// Flag "3" gets its own code 2002. Any flag other than 0, 1 or 3 sends no
					// message at all.
					mHandler.sendEmptyMessage(2002);
				}
				// Reached on every branch above, after any message has been sent.
				dbHelper.closeDB();
				Log.v("WinClassAppInfo", "Synchronize is Over!!");
			}
		};
		thread.start();
	}
	
	//上传错题本
	public void Synchronization_WrongTopic(){
		Thread thread = new Thread(){
			public void run(){
				WinClassDBHelper dbHelper = new WinClassDBHelper(context);
				ArrayList<SynchronizeItem> arrSynchronize = dbHelper.getSynchronizeTopic();
				
				// The layout matches the word sync, except that the sixth and seventh fields are
				// fromMode and otherInfo instead of fixed values.
				StringBuffer s = new StringBuffer("");
				if (arrSynchronize!=null){
					for (SynchronizeItem item : arrSynchronize){
						s.append(Constant.UserSession.getUserId()+",");
						s.append(item.getTypeid()+",");
						s.append(item.getCreatetime().substring(0, 10)+",");
						s.append(item.getFlag()+",");
						s.append("-1,");
						s.append(item.getFromMode()+",");															//fromMode
						s.append(item.getOtherInfo()+";");															//otherInfo
					}
				}
				String sInfo = null;
				if (s.length() > 0){
					sInfo = s.toString();
					Log.v("WinClassAppInfo","Synchronize_Params:"+sInfo);
				}
				//取出此用户错题本的最大版本号
				SynchronizeItem requestItem = new SynchronizeItem();
				// Key 0 selects the wrong-topic book's stored version.
				requestItem.setVersions(dbHelper.getVersion(Constant.UserSession.getUserId(),0));
				requestItem.setSynchronizeParameter(sInfo);
				Log.v("WinClassAppInfo", "Synchronize is Begining!!");
				//发起上传同步请求，并接收返回参数
				SynchronizeItem responseItem =(SynchronizeItem)CommonFun.sendPostRequest("http://api.studyserver.example/serviceaction.do?method=synchronizeerrortheme", requestItem,8);

				if (responseItem == null){
					mHandler.sendEmptyMessage(2001);//错题上传失败
				}else if(responseItem.getFlag().equals("0")){
					//保存同步错题本数据
					boolean bFlag = dbHelper.updateSynchronizeTopic(responseItem.getArrItem());
					// After the version is stored, the full questions are downloaded before 2000
					// is sent, so the handler hears of success only after the question files have
					// been written.
					if(bFlag){
						//本地保存同步数据版本号
						dbHelper.chgVersion(Constant.UserSession.getUserId(),0,responseItem.getMaxVersion());
						//请求错题并保存
						getAndSaveTopic(responseItem.getArrItem());
						//发送同步成功消息
						mHandler.sendEmptyMessage(2000);//错题上传成功
					}else{
						//发送同步失败消息
						mHandler.sendEmptyMessage(2001);//错题上传失败
					}
				}else if(responseItem.getFlag().equals("1")){
					mHandler.sendEmptyMessage(2001);//错题上传失败
				}else if(responseItem.getFlag().equals("3")){
					mHandler.sendEmptyMessage(2002);
				}
				dbHelper.closeDB();
				Log.v("WinClassAppInfo", "Synchronize is Over!!");
			}
		};
		thread.start();
	}

	public void Synchronization_TopicReadNum() {
		Thread thread = new Thread(){
			public void run(){

			}
		};
		thread.start();
	}
	
	//服务器更新本地错题本
	public void getAndSaveTopic(ArrayList<SynchronizeItem> arr){
		// Each file is named PATH_LOCAL_TOPIC + typeid + an extension. A file that already exists
		// is not fetched again, so each question is downloaded at most once.
		String Path = Constant.PATH_LOCAL_TOPIC;
		for (SynchronizeItem item : arr){
			// Jurisdiction 70 stores CET questions as ".cetTopic" and 60 stores senior ones as
			// ".seniorTopic". Any other value writes nothing.
			if (Constant.UserSession.getUserJurisdiction() == 70){
				File file = new File(Path+item.getTypeid()+".cetTopic");
				if (!file.exists()){
					// When getTopic returns null, nothing is written; the file is still missing,
					// so the next sync tries again.
					TopicCetItem responseItem = (TopicCetItem)getTopic(item);
					if (responseItem != null){
						CommonFun.ObjectToFile(responseItem);
					}
				}
			}else if (Constant.UserSession.getUserJurisdiction() == 60){
				File file = new File(Path+item.getTypeid()+".seniorTopic");
				if (!file.exists()){
					TopicSeniorItem responseItem = (TopicSeniorItem)getTopic(item);
					if (responseItem != null){
						CommonFun.ObjectToFile(responseItem);
					}
				}
			}
		}
	}
	
	//获取单个试题
	private Object getTopic(SynchronizeItem item){
		// Stays null when no branch matches or the parsed list is empty.
		Object responseItem = null;
		//从服务器获取原题内容
		if (Constant.UserSession.getUserJurisdiction() == 70){
			//请求四六级
			ArrayList<TopicCetItem> arrTopic = new ArrayList<TopicCetItem>();
			// fromMode 1 fetches a single question by id and uses the first parsed entry.
			if (item.getFromMode() == 1){
				CommonFun.readXml("http://api.studyserver.example/cetserviceaction.do?method=getthemebyid&id="+item.getTypeid(), 
						Constant_Exam.TOPIC_SORT_CET, arrTopic);
				if (arrTopic.size() != 0){
					responseItem = arrTopic.get(0);
				}
			}else if (item.getFromMode() == 5){
				// fromMode 5 fetches the child listening items under parent typeid. They are
				// wrapped in a new TopicCetItem whose id is the first child's parentid and whose
				// children are the whole list. Any other fromMode returns null.
				CommonFun.readXml("http://api.studyserver.example/cetserviceaction.do?method=getchildlisten&parentid="+item.getTypeid(), 
						Constant_Exam.TOPIC_SORT_CET, arrTopic);
				if (arrTopic.size() != 0){
					responseItem = new TopicCetItem();
					((TopicCetItem)responseItem).setId(arrTopic.get(0).getParentid());
					((TopicCetItem)responseItem).setArrChildItem(arrTopic);
				}
			}
			
		}else if (Constant.UserSession.getUserJurisdiction() == 60){
			//请求中高考
			ArrayList<TopicSeniorItem> arrTopic = new ArrayList<TopicSeniorItem>();
			// The senior request always uses subjectid 3, with the item's typeid as id.
			CommonFun.readXml("http://api.studyserver.example/serviceaction.do?method=gettheme&subjectid=3&id="+item.getTypeid(), 
					Constant_Exam.TOPIC_SORT_SENIOR, arrTopic);
			if (arrTopic.size() != 0){
				responseItem = arrTopic.get(0);
			}
		}
		return responseItem;
	}
	
	public String getBriefingString(BriefingBean item){
		return null;
	}
	
	/**
	 * Builds three records, each ending in ";": exam, word and listening. Each starts with user
	 * id, parent module 2, date, sub-module 3 and the content type. Exam and listening then hold
	 * the correct count (total minus wrong), the total and 0. For example, num_topic 10 and
	 * wrong_topic 3 give 7 and 10. The word record holds remembered, read and total word counts,
	 * then 0.
	 */
	public String getBriefingParam(BriefingBean item){
		StringBuffer s = new StringBuffer();
		//考试
		s.append(Constant.UserSession.getUserId()+","			//用户ID
				+2+","												//父模块
				+item.getDate()+","									//日期
				+3+","												//子模块
				+Visit_contenttype_exam+","							//内容类型编码
				+(item.getNum_topic()-item.getWrong_topic())+","	//做题正确数
				+item.getNum_topic()+","							//做题数
				+0 +";");
		//单词
		s.append(Constant.UserSession.getUserId()+","			//用户ID
				+2+","												//父模块
				+item.getDate()+","									//日期
				+3+","												//子模块
				+Visit_contenttype_word+","							//内容类型编码
				+item.getRember_word()+","							//记住的单词个数
				+item.getRead_word()+","							//记过的单词个数
				+item.getNum_word()+","								//单词学习总数
				+0+";");
		
		//听力
		s.append(Constant.UserSession.getUserId()+","			//用户ID
				+2+","												//父模块
				+item.getDate()+","									//日期
				+3+","												//子模块
				+Visit_contenttype_listen+","						//内容类型编码
				+(item.getNum_listen()-item.getWrong_listen())+","	//做题正确数
				+item.getNum_listen()+","							//做题数
				+0+";");
		
		return s.toString();
	}
}
