package cn.zalveTo.application.winclass.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.widget.RemoteViews;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.DLItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Background download service that takes one pending task at a time from the database, streams it
 * to a ".tf" temp file, copies it into the audio cache on success, and then looks for the next
 * task.
 */
public class DLService extends Service {
	/**
	 * 通知栏
	 */
	private NotificationManager mNM;
	/**
	 * 下载线程
	 */
	Thread thread;
	/**
	 * 刷新通知栏
	 */
	private final int MSG_REFRESH_UI = 2000;
	/**
	 * 下载完成
	 */
	private final int MSG_FINISH_DL = 2001;
	/**
	 * 下载失败
	 */
	private final int MSG_DOWNLOAD_ERR = 2002;
	/**
	 * 下载任务对象
	 */
	private DLItem dlItem;
	int iProgress = 0;
	// 创建一个message listener
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v("message", msg.toString());
			if (msg.what == MSG_REFRESH_UI) {
				Log.v("mHandle", "request fresh notification");
				// request fresh notification
				setMoodView(R.drawable.logo);
			} else if ((msg.what == MSG_FINISH_DL) || (msg.what == MSG_DOWNLOAD_ERR)) {
				// Resets progress so the next task's notification starts at zero and the jump
				// check in Download() works from a clean base.
				iProgress = 0;
				// finish or err download
				String sPath = dlItem.getsPath();
				if(msg.what == MSG_FINISH_DL){
					//download success, copy the temp file into the cache
					CommonFun.copyFileToFile(sPath, Constant.PATH_AUDIO_CACHE+dlItem.getsMd5());
				}
				// The temp file is removed after both success and failure, so a partial ".tf" file
				// never stays behind.
				File tfFile = new File(sPath);
				if (tfFile.exists()) {
					// if file exists, remove it
					tfFile.delete();
				}
				WinClassDBHelper db = new WinClassDBHelper(getApplicationContext());
				// The task row is deleted even on failure, so a failed task is not retried and the
				// queue keeps moving.
				db.delTask(dlItem.getsMd5());
				db.closeDB();
				mNM.cancel(R.layout.activity_winclass);
				// The finished thread is only interrupted: a phone's Thread.stop throws.
				thread.interrupt();
				thread = null;
				// The chain goes on by starting a new thread for the next task; prepareDownload()
				// ends without notifying when no task is left.
				thread = new Thread() {
					@Override
					public void run() {
						// 准备下载
						prepareDownload();
					}
				};
				thread.start();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		// get the notification manager
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		//reset the status which not finished download task
		WinClassDBHelper db = new WinClassDBHelper(this.getApplicationContext());
		// Tasks left in progress by an earlier run are reset here, before any download thread can
		// start.
		db.resetStatus();
		db.closeDB();
	}

	/**
	 * get the avaliable download task from database
	 */
	private void prepareDownload() {
		WinClassDBHelper db = new WinClassDBHelper(this.getApplicationContext());
		dlItem = db.getAvaliableTask();
		if (dlItem != null) {
			// Downloads go to "<md5>.tf" next to the final cache file "<md5>", which is written
			// only after a full read.
			dlItem.setsPath(Constant.PATH_AUDIO_CACHE + dlItem.getsMd5()+".tf");// 设置本地缓存文件全路径
			// Status 2 marks the task as taken, so the task is not picked up again while it
			// downloads.
			db.updateStatus(dlItem.getsMd5(), 2);// update download status
			setMoodView(R.drawable.icon);
			// if exists download task
			Download();
		}
		db.closeDB();
	}

	/**
	 * Download media file and save it to local storage
	 */
	private void Download() {
		try {
			String sUrl = dlItem.getsUrl();
			// An empty URL takes the error path, which deletes the task and moves on to the next
			// one.
			if(sUrl.length() == 0){
				//not exists url, or file path
				mHandle.sendEmptyMessage(MSG_DOWNLOAD_ERR);
			}else{
				URL aURL = new URL(sUrl);
				Log.v("WinClassAppInfo", "path" + sUrl);
				URLConnection conn = aURL.openConnection();
				conn.setRequestProperty("User-Agent",
						"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7) AppleWebKit/534.48.3 (KHTML, like Gecko) Version/5.1 Safari/534.48.3");
				HttpURLConnection httpConnection = (HttpURLConnection) conn;
				if (httpConnection.getResponseCode() == 200) {
					String sContents = httpConnection.getContentType();
					Log.v("content-type", sContents);
					long lngContents = httpConnection.getContentLength();
					conn.connect();
					// Get response stream of http.
					InputStream is = conn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					// temp receiver buffe.(allocate 1MB memory.)
					byte[] dataTemp = new byte[1024 * 1024];
					int iSize = 0;
					long lngCached = 0;
					// output file handler.
					String sPath = dlItem.getsPath();// get local file location
					Log.v("WinClassAppInfo", "path" + sPath);
					File output = new File(sPath);
					if (output.exists()) {
						// if file exists, remove it first.
						output.delete();
					}
					while (true) {
						iSize = bis.read(dataTemp);// get data
						if (iSize == -1) {
							break;
						} else {
							// The stream is reopened in append mode for each chunk, so the file
							// grows in order across iterations.
							FileOutputStream fos;// close in while iteractive.
							// append the chunk to the local file
							fos = new FileOutputStream(output, true);
							fos.write(dataTemp, 0, iSize);
							fos.flush();
							fos.close();
							lngCached += iSize;
							// Percent done, for example 300000 of 1200000 bytes gives 25. When no
							// content length is known, getContentLength() returns -1 and the value
							// comes out negative, so no refresh is sent.
							int iTemp = (int) ((lngCached * 100) / lngContents);
							// Only a rise of at least one whole percent posts a refresh, which
							// keeps notification updates down to about 100 per file.
							if (iTemp - iProgress >= 1) {
								iProgress = iTemp;
								mHandle.sendEmptyMessage(MSG_REFRESH_UI);
							}
						}
					}
					Log.v("Download", "Completed!!!");
					mHandle.sendEmptyMessage(MSG_FINISH_DL);
				} else {
					Log.v("request error msg",
							String.valueOf(httpConnection.getResponseCode())
									+ ":" + httpConnection.getResponseMessage());
					mHandle.sendEmptyMessage(MSG_DOWNLOAD_ERR);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception takes the same path as an HTTP error: the temp file is cleaned up and
			// the task is dropped.
			mHandle.sendEmptyMessage(MSG_DOWNLOAD_ERR);
		}
	}

	@Override
	public void onStart(Intent intent, int startID) {
		WinClassDBHelper db = new WinClassDBHelper(this.getApplicationContext());
		int iRet = db.getTaskStatus();
		db.closeDB();
		Log.v("UpdateDLInfo", "onStart:"+iRet);
		// Code 1001 from getTaskStatus() starts the download chain; any other value leaves the
		// service idle.
		if(iRet == 1001){
				// exists media file need download
				setMoodView(R.drawable.logo);// mainly prepare to fresh notification
				thread = new Thread() {
					@Override
					public void run() {
						// 准备下载
						prepareDownload();
					}
				};
				thread.start();
		}
	}

	private PendingIntent makeMoodIntent(int moodId) {
		PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0,
				new Intent("xxx"),
				PendingIntent.FLAG_UPDATE_CURRENT);
		return contentIntent;
	}

	private void setMoodView(int moodId) {
		Notification notif = new Notification();
		// The PendingIntent to launch if the user selects this
		// notification
		notif.contentIntent = makeMoodIntent(moodId);
		notif.icon = R.drawable.logo;

		// Set the info for the views that show in the notification panel.
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.statusbar_balloon);
		contentView.setTextViewText(R.id.tvText_dling, "");
		// The progress bar has a fixed maximum of 100, which matches the percent computed in
		// Download().
		contentView.setProgressBar(R.id.progress, 100, iProgress, false);
		notif.contentView = contentView;
		// The layout id is used as the notification id, so each call replaces the same entry and
		// cancel() removes it.
		mNM.notify(R.layout.activity_winclass, notif);
	}

	private final IBinder mBinder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	};
}
