/*
 * Keeps one SQLite database file that is copied from a bundled raw resource on first run and stays
 * open for the object's lifetime. The constructor copies the file if it is absent and then opens
 * it through a helper whose create and upgrade callbacks do nothing, so the schema comes only from
 * the bundled file. The methods then read and change word-book entries, practiced topics, download
 * tasks, daily briefing counters and sync version numbers, most of them scoped to the user id in
 * the shared session. Word-book and topic rows share one flag scheme: local additions get '0',
 * removals of rows whose flag is not '0' set '1', and rows written back by a sync get '4'. The
 * get-synchronize methods collect the rows whose flag is not 4, and the update-synchronize methods
 * replace those rows with the list they are given.
 */
package cn.zalveTo.application.winclass.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.BriefingBean;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.DLItem;
import cn.zalveTo.application.winclass.common.SharedPreferenceUtil;
import cn.zalveTo.application.winclass.common.SynchronizeItem;
import cn.zalveTo.application.winclass.more.common.LocalTopicItem;
import cn.zalveTo.application.winclass.powerword.common.WordItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class WinClassDBHelper 
{
		
	/**
	 * The copy step and the open helper both use this name, so they resolve to the same file in
	 * the app's database directory.
	 */
	private static final String DATABASE_NAME = "WinClassDB.s3db";

	private Context context;	
	
	/**
	 * The single connection shared by every method. It is opened in the constructor, and after
	 * closeDB any later query on it throws.
	 */
	private SQLiteDatabase database;
	
	public WinClassDBHelper(Context context)
	{
		this.context = context;		
		
		// The copy must come before getWritableDatabase: opening first would create an empty file,
		// and copyDataBase skips the copy whenever the file already exists.
		copyDataBase();	
		TypeFaceUtil.initTypeFace(context);

		// Both callbacks of the helper are empty, so opening with version 3 leaves the copied
		// tables untouched and only records the version number in the file.
		DBOpenHelper dbOpenHelper = new DBOpenHelper(this.context,DATABASE_NAME,null,3);

		database = dbOpenHelper.getWritableDatabase();	
		
		
	}
	
	public void closeDB()
	{
		database.close();
	}
	
	//1.根据英文单词或缩写获取模糊匹配信息
	public Cursor getSimilarWord(String sInput)
	{
		Cursor cursor;
		String sSel = "";
		String[] args = null;
		//权限为70时查询CET词库
		if(Constant.UserSession.getUserJurisdiction() == 70)
		{
			// A null input runs a query without placeholders that matches only empty WORDSNAME
			// values, so args stays null for that query.
			if(sInput == null)sSel = "select * from CET_CLOSSARY where WORDSNAME  = '' order by length(WORDSNAME) limit 5  ";
			else
			{
				sSel = "select * from CET_CLOSSARY where WORDSNAME like ? order by length(WORDSNAME) limit 5";
				args = new String[]{sInput+"%"};
			}
		}
		else
		{	
			if(sInput == null)sSel = "select * from TB_CLOSSARY where WORDSNAME  = '' order by length(WORDSNAME) limit 5  ";
			else
			{
				sSel = "select * from TB_CLOSSARY where WORDSNAME like ? order by length(WORDSNAME) limit 5";
				args = new String[]{sInput+"%"};
			}
		}
		// Sorting by length puts the shortest prefix matches first. For "app", "app" comes before
		// "apple", and at most five rows come back. The caller owns the returned cursor and must
		// close it.
		cursor = database.rawQuery(sSel, args); 
		
		
		
		
		return cursor;
	}
	
	//2.根据英文单词或缩写获取模糊匹配信息列表
	public void getWordList(String sInput,ArrayList<WordItem>arr)
	{
		// The list is emptied first, so it holds only the rows from this query, with no length
		// limit.
		arr.clear();
		String sSel = "";
		//权限为70时查询CET词库
		if(Constant.UserSession.getUserJurisdiction() == 70)
		{
			sSel = "select * from CET_CLOSSARY where WORDSNAME like ? order by length(WORDSNAME)";
		}
		else
		{
			sSel = "select * from TB_CLOSSARY where WORDSNAME like ? order by length(WORDSNAME)";
		}
		Cursor cursor = database.rawQuery(sSel, new String[]{sInput+"%"});
		WordItem item;
		if(cursor.getCount() > 0)
		{
			// moveToFirst runs only after a non-zero count, so the do-while never reads from an
			// empty cursor.
			cursor.moveToFirst();
			do
			{
				item = new WordItem();
				// Columns are read by position, so these indexes depend on the column order of the
				// glossary tables in the bundled file.
				item.set_id(cursor.getInt(0));
				item.setWORDSNAME(cursor.getString(1));
				item.setPHONOGRAM(cursor.getString(2));
				item.setINTERPRETATION(cursor.getString(3));
				item.setLISTEN(cursor.getString(4));
				arr.add(item);
			}while(cursor.moveToNext());
		}
		if(!cursor.isClosed() && cursor != null)cursor.close();
	}
	
	//3.将生词本中添加的生词或音标加入数据库中
	public String addWordToDb(String id)
	{
		String sf;
		try
		{
			String date = CommonFun.getDateString();
			// Looks up the row for this word id and the current session user. Each user keeps a
			// separate entry for the same word.
			String sSel = "select * from WINCLASS_REMEMBER_WORD" + " where word_id ='" + id+"'"+" and belong_to='"+Constant.UserSession.getUserId()+"'";
			Cursor cursor = database.rawQuery(sSel, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				// Column 3 is the flag. A row flagged '1' is revived with flag '0' and today's
				// date, and any other existing row is reported as a duplicate.
				if(cursor.getString(3).equals("1"))
				{
					String sSql = "update WINCLASS_REMEMBER_WORD set flag='0',createtime='"+date+"' where word_id ='" + id+"'"+" and belong_to='"+Constant.UserSession.getUserId()+"'";
					database.execSQL(sSql);
					sf = "添加生词成功";
					cursor.close();
				}
				else
				{
					cursor.close();
					sf = "该生词已存在";
				}
			}
			else
			{
				
				// A word with no row for this user is inserted with flag '0', which makes it a
				// pending local addition for getSynchronizeWord.
				String sSql = String.format("insert into " + "WINCLASS_REMEMBER_WORD" + "(word_id,belong_to,flag,createtime) values('%s','%s','%s','%s')",
						id,Constant.UserSession.getUserId(),"0",date);
				Log.v("WinClassAppInfo","addWord"+sSql);
				database.execSQL(sSql);
				sf = "添加生词成功";
			}
		}
		catch(Exception e)
		{
			// Any exception, including a null flag value in column 3, yields this failure message
			// instead of a success text.
			sf = "数据库操作失败";
			e.printStackTrace();
		}
		return sf;
	}
	
	//4.登入切换用户信息时，改变生词的所属用户ID
	public String updateWordBelongToInDb()
	{
		String sf;
		try
		{
			String date = CommonFun.getDateString();
            String currLoginUserID = Constant.UserSession.getUserId();
            // When the session holds no user id, the id saved in shared preferences under
            // "currLoginUserID" is used instead.
            if(currLoginUserID == null)
            {
            	SharedPreferenceUtil su=new SharedPreferenceUtil(context, "AppInfo");
            	currLoginUserID=su.readDefaultUserStringPreference("AppInfo", "currLoginUserID");
            }
			// Only the words kept while logged out (-1) and not deleted (flag 1) go to the user.
			String sSql = "update WINCLASS_REMEMBER_WORD set flag='0',createtime='" + date + "',belong_to='" + currLoginUserID+ "' where belong_to='-1' and flag != '1'";
			database.execSQL(sSql);
			sf = "修改Id成功";
		}
		catch(Exception e)
		{
			sf = "修改Id失败";
			e.printStackTrace();
		}
		return sf;
	}
	//5.判断当前是否登入
	private boolean isLogin(String currUserId)
	{
		// Only the id "-1", compared without case, counts as logged out. A null id throws here,
		// and getRememberWordList catches that.
		if(currUserId.equalsIgnoreCase("-1"))
			return false;
		else
			return true;
	}
	//6.从数据库中读取生词本中的生词信息
	public void getRememberWordList(ArrayList<WordItem>arr,String sId)
	{
		// The list is not cleared here, so rows are appended to whatever the caller passes in.
		try
		{
			String sSel = "";
			//如果用户登入了，读取当前ID的信息
			if(isLogin(sId))
			{
				// a._id is the word-book row id, not the glossary id, and that is the id
				// delRemeberWord expects. The join uses TB_CLOSSARY in both branches.
				sSel = "select a._id,b.WORDSNAME,b.PHONOGRAM,b.INTERPRETATION,b.LISTEN from WINCLASS_REMEMBER_WORD a,TB_CLOSSARY b where a.word_id = b._id and a.flag != '1'"	+"and a.belong_to = '"+sId+"'";			
			}
			//如果用户未登入，读取-1
			else
			{
				sSel = "select a._id,b.WORDSNAME,b.PHONOGRAM,b.INTERPRETATION,b.LISTEN from WINCLASS_REMEMBER_WORD a,TB_CLOSSARY b where a.word_id = b._id and a.flag != '1'"	+"and a.belong_to = '-1'";						
			}
			Log.v("WinClassAppInfo","SQL:"+sSel);
			Cursor cursor = database.rawQuery(sSel, null);
			WordItem item;
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					item = new WordItem();
					item.set_id(cursor.getInt(0));
					item.setWORDSNAME(cursor.getString(1));
					item.setPHONOGRAM(cursor.getString(2));
					item.setINTERPRETATION(cursor.getString(3));
					item.setLISTEN(cursor.getString(4));
					arr.add(item);
				}while(cursor.moveToNext());
			}
			if(!cursor.isClosed() && cursor != null)cursor.close();
		} catch (Exception e) {e.printStackTrace();}
	}
	
	//7.删除生词本中生词或音标
	public boolean delRemeberWord(String id)
	{
		try
		{	
			// id is the word-book row id produced by getRememberWordList, placed unquoted in the
			// query.
			String sSel = "select * from WINCLASS_REMEMBER_WORD where _id ="+id;
			Log.v("WinClassAppInfo", sSel+"" );
			Cursor cursor = database.rawQuery(sSel, null);
			if(cursor.getCount() > 0 )
			{
				String sSql = "";
				cursor.moveToFirst();
				// A flag of '0' marks a row that has never been synced, so it is deleted outright.
				// Any other row is kept with flag '1', so the next getSynchronizeWord reports the
				// removal.
				if(cursor.getString(3).equals("0"))
				{
					sSql = "delete from WINCLASS_REMEMBER_WORD where _id ="+id;
					database.execSQL(sSql);				
				}
				else
				{
					sSql = "update WINCLASS_REMEMBER_WORD set flag = '1'"+"where _id = "+id;
					database.execSQL(sSql);
				}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		// Returns true even when no row matched the id. Only an exception gives false.
		return true;
	}
	
	//8.获取需要同步的生词或音标列表
	public ArrayList<SynchronizeItem> getSynchronizeWord()
	{
		// Stays null when the user has no pending rows, so callers must check for null rather than
		// for an empty list.
		ArrayList<SynchronizeItem>arrSynchronize = null;
		try
		{
			SynchronizeItem item;
			// Rows with flag 4 came from the last sync. Every other row, whether an addition '0'
			// or a removal '1', is sent.
			String sSel = "select * from WINCLASS_REMEMBER_WORD where belong_to = '"+Constant.UserSession.getUserId()+"' and flag != 4";
			Cursor cursor = database.rawQuery(sSel, null);
			if(cursor.getCount() > 0)
			{
				arrSynchronize = new ArrayList<SynchronizeItem>();
				Log.v("WinClassAppInfo","SynchronizeWordnum:"+cursor.getCount());
				cursor.moveToFirst();
				do
				{
					item = new SynchronizeItem();
					// Column 1 is word_id, column 3 the flag and column 5 the creation time in
					// this table's column order.
					item.setTypeid(cursor.getString(1));
					item.setCreatetime(cursor.getString(5));
					item.setFlag(cursor.getString(3));
					arrSynchronize.add(item);
				}while(cursor.moveToNext());
			}
			if(!cursor.isClosed() && cursor != null)cursor.close();
		} catch (Exception e) {e.printStackTrace();}
		return arrSynchronize;
	}
	//9.更新生词本同步信息
	public boolean updateSynchronizeWord(ArrayList<SynchronizeItem> arrList)
	{
		try
		{
			// All of this user's pending local rows are dropped first, because the incoming list
			// is taken as the new state.
			String sSel = "delete from WINCLASS_REMEMBER_WORD where belong_to=? and flag != 4";
			database.execSQL(sSel, new Object[]{String.valueOf(Constant.UserSession.getUserId())});
			for(SynchronizeItem i:arrList)
			{
				sSel = "delete from WINCLASS_REMEMBER_WORD where word_id=? and belong_to=?";
				// Deleting any existing row for the word before inserting keeps at most one row
				// per word and user.
				database.execSQL(sSel, new Object[]{String.valueOf(i.getTypeid()),String.valueOf(Constant.UserSession.getUserId())});
				// Items flagged "1" only remove their word. For example, given [word 12 flag "0",
				// word 7 flag "1"], word 12 is rewritten with flag 4 and word 7 ends up with no
				// row.
				if(i.getFlag().equals("1"))continue;
				sSel = "insert into " + "WINCLASS_REMEMBER_WORD" + "(word_id,belong_to,flag,version,createtime) values(?,?,?,?,?)";
				// Inserted rows get flag 4, so getSynchronizeWord skips them until they are
				// changed locally.
				database.execSQL(sSel, new Object[]{String.valueOf(i.getTypeid()),String.valueOf(Constant.UserSession.getUserId()),"4",String.valueOf(i.getVersions()),String.valueOf(i.getCreatetime())});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//10.将习题以及听力添加到本人做过的题列表中
	public boolean addInfoToLocalTopic(String sParentTopicID,int iSort,int iFrom_mode,String sOtherInfo)
	{
		boolean isAdd = true;
		try 
		{
			String date = CommonFun.getDateString();			
			// A topic counts as a duplicate only when topic id, current jurisdiction as
			// topic_type, sort, from_mode and user all match.
			String sSel = "select * from " + "WINCLASS_LOCAL_TOPIC" + " where topic_ID ='" + sParentTopicID+"'"+" and topic_type="+Constant.UserSession.getUserJurisdiction()+
					" and sort="+iSort+" and from_mode="+iFrom_mode+" and belong_to='"+Constant.UserSession.getUserId()+"'";
			Cursor cursor = database.rawQuery(sSel, null);
			Log.v("WinClassAppInfo","InfoToLoaclTopic"+sSel);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				// For sort 1, an existing entry gets a new date and flag '0', which makes it
				// pending for sync again. For other sorts, a repeat is refused and false is
				// returned.
				if(iSort == 1)
				{
					String sdoSql = "update " + "WINCLASS_LOCAL_TOPIC" + " set date = '"+date.toString()+"',flag = '0' where _id=" + cursor.getInt(0);
					database.execSQL(sdoSql);		
					cursor.close();
					isAdd = true;
				}
				else
				{
					cursor.close();
					isAdd = false;
				}
			}
			else			
			{
				// sOtherInfo is placed inside quotes in the SQL text, and a new entry starts with
				// flag '0'.
				String sSql = String.format("insert into " + "WINCLASS_LOCAL_TOPIC" + "(topic_ID,topic_type,sort,date,belong_to,from_mode,other_info,flag) values('%s',%d,%d,'%s','%s',%d,'%s','%s')",
						sParentTopicID,Constant.UserSession.getUserJurisdiction(),iSort,date.toString(),Constant.UserSession.getUserId(),iFrom_mode,sOtherInfo,"0");
				Log.v("WinClassAppInfo","InfoToLoaclTopic"+sSql);
				database.execSQL(sSql);
				isAdd = true;
			}
		} catch (Exception e) {e.printStackTrace();isAdd = false;}		
		return isAdd;
	}
	//11.获取我做过的题的列表
	public void getLocalTopic(ArrayList<LocalTopicItem>arr,int iSort)
	{
		try
		{
			// Rows flagged '1' are hidden. Results are appended to arr without clearing it, and
			// the columns are read by position 0 to 7.
			String sSel = "select * from " + "WINCLASS_LOCAL_TOPIC" + " where topic_type="+Constant.UserSession.getUserJurisdiction()+
					" and sort="+iSort+" and belong_to="+Constant.UserSession.getUserId()+ " and flag != '1'";
			Cursor cursor = database.rawQuery(sSel, null);
			LocalTopicItem item;
			if(cursor.getCount() > 0)
			{
				Log.v("WinClassAppInfo","LocalTopicnum:"+cursor.getCount());
				cursor.moveToFirst();
				do
				{
					item = new LocalTopicItem();
					item.setId(cursor.getInt(0));
					item.setTopic_ID(cursor.getString(1));
					item.setTopic_type(cursor.getInt(2));
					item.setSort(cursor.getInt(3));
					item.setDate(cursor.getString(4));
					item.setBelong_to(cursor.getString(5));
					item.setFrom_mode(cursor.getInt(6));
					item.setOther_info(cursor.getString(7));
					arr.add(item);
				}while(cursor.moveToNext());
			}
			if(!cursor.isClosed() && cursor != null)cursor.close();
		} catch (Exception e) {e.printStackTrace();
		Log.w("WinClassAppInfo","LocalTopicnum:"+"EEEEEEE");
		}
	}
	//12.删除本人做过的题
	public boolean delLocalTopic(int id)
	{
		try
		{	
			// The id is matched against topic_ID, not against the _id column, so every row with
			// that topic id is affected.
			String sSel = "select * from " + "WINCLASS_LOCAL_TOPIC" + " where topic_ID ="+id;
			Cursor cursor = database.rawQuery(sSel, null);
			if(cursor.getCount() > 0 )
			{
				String sSql = "";
				cursor.moveToFirst();
				// Column 8 is the flag, and only the first matching row's flag decides whether all
				// matching rows are deleted or marked '1'.
				if(cursor.getString(8).equals("0"))
				{
					sSql = "delete from WINCLASS_LOCAL_TOPIC where topic_ID ="+id;
					database.execSQL(sSql);				
				}
				else
				{
					sSql = "update WINCLASS_LOCAL_TOPIC set flag = '1'"+"where topic_ID ="+id;
					database.execSQL(sSql);
				}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//13.获取需要同步的题的列表
	public ArrayList<SynchronizeItem> getSynchronizeTopic()
	{
		ArrayList<SynchronizeItem>arrSynchronize = null;
		try
		{
			SynchronizeItem item;
			// Only sort 1 topics take part in sync. Rows flagged 4 are already in sync, and the
			// method returns null when nothing is pending.
			String sSel = "select * from WINCLASS_LOCAL_TOPIC where sort = 1 and belong_to = '"+Constant.UserSession.getUserId()+"' and flag != 4";
			Cursor cursor = database.rawQuery(sSel, null);
			if(cursor.getCount() > 0)
			{
				arrSynchronize = new ArrayList<SynchronizeItem>();
				Log.v("WinClassAppInfo","SynchronizeTopicnum:"+cursor.getCount());
				cursor.moveToFirst();
				do
				{
					item = new SynchronizeItem();
					item.setTypeid(cursor.getString(1));
					item.setCreatetime(cursor.getString(4));
					item.setFromMode(cursor.getInt(6));
					item.setOtherInfo(cursor.getString(7));
					item.setFlag(cursor.getString(8));
					arrSynchronize.add(item);
				}while(cursor.moveToNext());
			}
			if(!cursor.isClosed() && cursor != null)cursor.close();
		} catch (Exception e) {e.printStackTrace();}
		return arrSynchronize;
	}
	//14.更新习题同步信息
	public boolean updateSynchronizeTopic(ArrayList<SynchronizeItem> arrList)
	{
		try
		{
			// Mirrors updateSynchronizeWord but is limited to sort 1, so topics of other sorts
			// survive a sync.
			String sSel = "delete from WINCLASS_LOCAL_TOPIC where sort=1 and belong_to=? and flag != 4";
			database.execSQL(sSel, new Object[]{String.valueOf(Constant.UserSession.getUserId())});
			for(SynchronizeItem i:arrList)
			{
				sSel = "delete from WINCLASS_LOCAL_TOPIC where topic_ID=? and belong_to=? and sort=1";
				database.execSQL(sSel, new Object[]{String.valueOf(i.getTypeid()),String.valueOf(Constant.UserSession.getUserId())});
				if(i.getFlag().equals("1"))continue;
				sSel = "insert into " + "WINCLASS_LOCAL_TOPIC" + "(topic_ID,topic_type,sort,date,belong_to,from_mode,other_info,flag,version) values(?,?,?,?,?,?,?,?,?)";
				// Restored rows take the current session jurisdiction as topic_type, so they
				// appear only under that jurisdiction in getLocalTopic.
				database.execSQL(sSel, new Object[]{String.valueOf(i.getTypeid()),Constant.UserSession.getUserJurisdiction(),1,String.valueOf(i.getCreatetime()),String.valueOf(Constant.UserSession.getUserId()),i.getFromMode(),String.valueOf(i.getOtherInfo()),"4",String.valueOf(i.getVersions())});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * Tasks are unique by md5. A known md5 returns false without inserting, and a new task starts
	 * with iStatus 1. An exception also gives false.
	 */
	public boolean addTask(DLItem item)
	{
		boolean bSuc = true;
		try {
			String sSel = "select * from " + "WINCLASS_TASKINFO" + " where md5 ='" + item.getsMd5()+"'";
			Cursor cursor = database.rawQuery(sSel, null);
			if(cursor.getCount() > 0)
			{
				if(!cursor.isClosed() && cursor != null)cursor.close();
				return false;
			}
			else
			{
				String sSql = String.format("insert into " + "WINCLASS_TASKINFO" + "(md5,sUrl,iStatus) values('%s','%s',%d)",
						item.getsMd5(),item.getsUrl(),1);
				Log.v("addTask", sSql);
				database.execSQL(sSql);
			}
		} catch (Exception e) {bSuc = false;}
		
		return bSuc;
	}
	public DLItem getAvaliableTask()
	{
		DLItem item = null;
		// Picks one task with iStatus 1, the one with the smallest md5 in text order, or returns
		// null when none is waiting.
		String sSel = "select md5,sUrl from "+ "WINCLASS_TASKINFO" + " where iStatus =1 order by md5 limit 1  ";
		Cursor cursor = database.rawQuery(sSel, null);
		if(cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			item = new DLItem();
			item.setsMd5(cursor.getString(0));
			item.setsUrl(cursor.getString(1));			
		}
		if(!cursor.isClosed() && cursor != null)cursor.close();
		return item;
	}
	/**
	 * Returns 1000 if any task has iStatus 2, otherwise 1001 if any has iStatus 1, otherwise 1002.
	 * For statuses {1, 1, 3}, the first count is 0 and the second is 2, giving 1001.
	 */
	public int getTaskStatus()
	{
		
		String sSel = "select count(*) from "+ "WINCLASS_TASKINFO" + " where iStatus =2";
		Cursor cursor = database.rawQuery(sSel, null);
		int iFlag = 1002;
		cursor.moveToFirst();
		int iCount = cursor.getInt(0);
		cursor.close();
		if(iCount > 0)iFlag = 1000;
		else
		{
			sSel = "select count(*) from "+ "WINCLASS_TASKINFO" + " where iStatus =1";
			cursor = database.rawQuery(sSel, null);
			cursor.moveToFirst();
			if(cursor.getInt(0) > 0)iFlag = 1001;
		}
		if(!cursor.isClosed())cursor.close();
		return iFlag;
	}
	/**
	 * Removes a task by md5 regardless of its status.
	 */
	public void delTask(String md5)
	{
		String sSQL = "delete from WINCLASS_TASKINFO where md5 = '"+md5+"'";
		Log.v("updateStatusbyname", sSQL);
		
		database.execSQL(sSQL);
	}
	/**
	 * iID is compared with the md5 column, so it must be the task's md5 string.
	 */
	public void updateStatus(String iID,int iStatus)
	{
		String sSQL = "update "+"WINCLASS_TASKINFO"+" set iStatus ="+iStatus+" where md5 ='"+iID+"'";
		database.execSQL(sSQL);
	}
	/**
	 * Puts every status-2 task back to 1, so getAvaliableTask can hand it out again.
	 */
	public void resetStatus()
	{
		String sSQL = "update "+"WINCLASS_TASKINFO"+" set iStatus=1 where iStatus=2";
		Log.v("resetStatus", sSQL);
		
		database.execSQL(sSQL);
	}
	/**
	 * Keeps one row per date and user and adds the bean's values to its counters. Counters that
	 * are zero in the bean issue no update.
	 */
	public void addBriefing(BriefingBean bean)
	{
		try {
			String sSel = "select * from " + "WINCLASS_BRIEFING_TABLE" + " where date ='" + CommonFun.getDateString()+"'"+" and belong_to='"+Constant.UserSession.getUserId()+"'";
			Cursor cursor = database.rawQuery(sSel, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				if(bean.getNum_topic() != 0)
				{
					// wrong_topic is added only when num_topic is non-zero, and wrong_listen
					// likewise depends on num_listen.
					String sSql = String.format("update " + "WINCLASS_BRIEFING_TABLE" + " set num_topic = num_topic+%d,wrong_topic = wrong_topic+%d where _id=%d",
							bean.getNum_topic(),bean.getWrong_topic(),cursor.getInt(0));
					database.execSQL(sSql);				
				}
				if(bean.getNum_listen() != 0)
				{
					String sSql = String.format("update " + "WINCLASS_BRIEFING_TABLE" + " set num_listen = num_listen+%d,wrong_listen = wrong_listen+%d where _id=%d",
							bean.getNum_listen(),bean.getWrong_listen(),cursor.getInt(0));
					database.execSQL(sSql);					
				}
				if(bean.getRead_word() != 0)
				{
					String sSql = String.format("update " + "WINCLASS_BRIEFING_TABLE" + " set read_word = read_word+%d where _id=%d",
							bean.getRead_word(),cursor.getInt(0));
					database.execSQL(sSql);					
				}
				if(bean.getNum_word() != 0)
				{
					String sSql = String.format("update " + "WINCLASS_BRIEFING_TABLE" + " set num_word = num_word+%d where _id=%d",
							bean.getNum_word(),cursor.getInt(0));
					database.execSQL(sSql);		
				}
				if(bean.getRember_word() != 0)
				{
					String sSql = String.format("update " + "WINCLASS_BRIEFING_TABLE" + " set rember_word = rember_word+%d where _id=%d",
							bean.getRember_word(),cursor.getInt(0));
					database.execSQL(sSql);					
				}
				cursor.close();
			}
			else
			{
				// When today has no row, a blank row is inserted and the method calls itself once.
				// That second call finds the row and adds the counters.
				String sSql = String.format("insert into " + "WINCLASS_BRIEFING_TABLE" + "(date,belong_to) values('%s','%s')",
						CommonFun.getDateString(),Constant.UserSession.getUserId());
				database.execSQL(sSql);
				addBriefing(bean);
				Log.v("WinClassAppInfo",sSql);
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Reads every row of every user, with no date or user filter. It returns an empty list, never
	 * null, when the table is empty or a read fails.
	 */
	public ArrayList<BriefingBean> getBriefing()
	{
		ArrayList<BriefingBean> arr = new ArrayList<BriefingBean>();
		try
		{
			String sSel = "select * from "+ "WINCLASS_BRIEFING_TABLE";
			Cursor cursor = database.rawQuery(sSel, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					BriefingBean bean = new BriefingBean();
					bean.set_id(cursor.getInt(0));
					bean.setDate(cursor.getString(1));
					bean.setNum_topic(cursor.getInt(2));
					bean.setWrong_topic(cursor.getInt(3));
					bean.setNum_listen(cursor.getInt(4));
					bean.setWrong_listen(cursor.getInt(5));
					bean.setNum_word(cursor.getInt(6));
					bean.setRember_word(cursor.getInt(7));
					bean.setRead_word(cursor.getInt(8));
					bean.setBelong_to(cursor.getString(9));
					arr.add(bean);
				}while(cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {e.printStackTrace();}
		return arr;
	}
	/**
	 * Deletes by row _id, so the id must come from a bean returned by getBriefing.
	 */
	public void delBriefing(int id)
	{
		try
		{
			String sSql = "delete from WINCLASS_BRIEFING_TABLE where _id ="+id;
			database.execSQL(sSql);
		}
		catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * iSort 0 stores the value as wrong_version and any other value as word_version. A user
	 * without a row gets a new row holding only that one column.
	 */
	public void chgVersion(String sUser_id,int iSort,int iVersion)
	{
		try
		{
			String sSql = "select * from WINCLASS_SYNCHRONIZE_VERSION where user_id='"+sUser_id+"'";
			Cursor cursor = database.rawQuery(sSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					// Each pass updates every row of the user, so duplicate rows all end up with
					// the same value.
					if(iSort == 0)sSql = "update WINCLASS_SYNCHRONIZE_VERSION set wrong_version="+iVersion+" where user_id='"+sUser_id+"'";
					else sSql = "update WINCLASS_SYNCHRONIZE_VERSION set word_version="+iVersion+" where user_id='"+sUser_id+"'";
					database.execSQL(sSql);
				}while(cursor.moveToNext());
			}
			else
			{
				if(iSort == 0)sSql = String.format("insert into WINCLASS_SYNCHRONIZE_VERSION(user_id,wrong_version) values('%s',%d)",sUser_id,iVersion);
				else sSql = String.format("insert into WINCLASS_SYNCHRONIZE_VERSION(user_id,word_version) values('%s',%d)",sUser_id,iVersion);
				database.execSQL(sSql);
			}
			cursor.close();
		} catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Returns -1 when the user has no row. Otherwise iSort 0 reads column 3 and other values read
	 * column 2, by position in the table.
	 */
	public int getVersion(String sUser_id,int iSort)
	{
		int i = -1;
		try
		{
			String sSql = "select * from WINCLASS_SYNCHRONIZE_VERSION where user_id='"+sUser_id+"'";
			Cursor cursor = database.rawQuery(sSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				if(iSort == 0)i = cursor.getInt(3);
				else i = cursor.getInt(2);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
	/**
	 * Exists only to open the copied file. With version 3 and empty callbacks, no table is ever
	 * created or altered in code.
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper
	{

		public DBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	}
	
	/**
	 * Copies the bundled database resource to the database path, only when no file exists there
	 * yet.
	 */
	private void copyDataBase()
	{
	    try 
	    {
	    	Log.v("WinClassAppInfo", "MyDBHelper copyDataBase:enter");

	    	File dbFile = context.getDatabasePath(DATABASE_NAME);

	        if (!dbFile.exists())
	        {

	            File dirDatabase = new File(dbFile.getParent());
	            dirDatabase.mkdirs();
	            // The directory and an empty file are created before writing, so FileOutputStream
	            // has a parent path to open.
	            dbFile.createNewFile();


	            InputStream myInput = context.getResources().openRawResource(R.raw.winclassdb);             
	            Log.v("WinClassAppInfo", "copydb...application:"+dbFile.getAbsolutePath());

	            OutputStream myOutput = new FileOutputStream(dbFile.getAbsolutePath());

	            // Copies in chunks of up to 1 MB until read returns -1 at the end of the resource.
	            byte[] buffer = new byte[1024*1024];
	            int length;
	            while ((length = myInput.read(buffer)) > 0) {
	                myOutput.write(buffer, 0, length);
	            }

	            myOutput.flush();
	            myOutput.close();
	            myInput.close();       
	        }

	    } catch (Exception e) 
	    {
	        e.printStackTrace();
	        Log.v("WinClassAppInfo", "SqliteApp Error:"+e.toString());
	        // A partial copy is removed, so the next start copies again.
	        context.getDatabasePath(DATABASE_NAME).delete();
	    }
	}
}
