/*
 * A grade picker screen that also checks a server for a newer app version and can download and
 * install it. Three radio buttons store 10, 11 or 12 in the static WinClassActivity.grade, and the
 * arrow button opens WinClassActivity. When the updateNotify preference is on, CheckVersionTask
 * fetches update info on a worker thread and posts a message code to handler on the UI thread. If
 * an update is accepted, DownloadApkTask streams the apk into the cache directory and posts byte
 * counts, which a one-second timer copies into the notification's RemoteViews until the install
 * dialog appears. The "download" flag in the "download" preferences file is set true when a
 * download starts and false when it is declined, finishes or fails.
 */
package cn.zalveTo.application.winclass.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.WinClassActivity;
import cn.zalveTo.application.winclass.ZalveToApplication;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.UPInfo;
import cn.zalveTo.application.winclass.util.UpdateInfoPull;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class WinJingQueryActivity extends Activity {
	/**
	 * Message codes the worker threads post to handler; handleMessage switches on them.
	 */
	private static final int NEED_UPDATE = 10;
	private static final int UPDATE_ERROR = 11;
	private static final int MISS_VERSION = 15;
	private static final int NO_UPDATE = 16;
	private static final int DOWNLOAD_SUCCESS = 12;
	private static final int DOWNLOAD_ERROR = 13;
	private static final int UPDATE_INTERRUPTED = 14;
	private UPInfo upinfo;
	private SharedPreferences sf;
	ProgressDialog pd;
	private String version;
	private RadioGroup radioGroup;
	private RadioButton button1;
	private RadioButton button2;
	private RadioButton button3;
	private Button arrow;
	/**
	 * Stored as the arrow button's tag, so mClick can tell which view was clicked.
	 */
	private final int TAG_BTN_ARROW = 10010;
	private boolean bResult = false;
	/**
	 * Loaded from the default preferences in onCreate, each defaulting to true when the key is
	 * absent.
	 */
	private Boolean updateNotify, appUpdateAuto, wifiOnly, shortCutAuto,
			cloudPush, winJingAdsPlay;
	Thread updateTask;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NEED_UPDATE:// 需要更新
				System.out.println("检查已经完成");
				pd.dismiss();
				System.out.println("检查到可以更新的版本");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ZalveToApplication.activity);
				builder.setTitle("发现新版本");
				builder.setMessage(upinfo.getComments());
				// 当点确定按钮时从服务器上下载新的apk
				builder.setPositiveButton("现在下载",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// With wifiOnly on and no connected Wi-Fi, no download starts and
								// only the toast appears; the flag is set true before the thread
								// starts.
								if (wifiOnly) {
									if (isWiFiWork()) {
										Editor editor = sfdownload.edit();
										editor.putBoolean("download", true);
										editor.commit();
										new Thread(new DownloadApkTask())
												.start();
										// Posts the notification at once, so the 0% bar shows
										// before the first progress message arrives.
										mNotificationManager.notify(
												NOTIFICATION_ID, mNotification);
									} else {
										Toast.makeText(
												getApplicationContext(),
												"您已设置为仅在wifi下载", Toast.LENGTH_LONG)
												.show();
									}
								} else {
									new Thread(new DownloadApkTask()).start();
									mNotificationManager.notify(
											NOTIFICATION_ID, mNotification);
								}
							}
						});
				builder.setNegativeButton("以后再说",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Declining the update clears the download flag.
								Editor editor = sfdownload.edit();
								editor.putBoolean("download", false);
								editor.commit();

							}
						});
				builder.create().show();
				break;
			case UPDATE_ERROR:
				pd.dismiss();
				break;
			case DOWNLOAD_SUCCESS:
				System.out.println("下载成功");
				Editor editor2 = sfdownload.edit();
				editor2.putBoolean("download", false);
				editor2.commit();
				final File fileapk = (File) msg.obj;// 获取到的apk文件
				// At this point the bar shows length*100/length, which is always 100; e.g. length
				// 2048 gives 204800 / 2048 = 100. The check skips a division by zero when length
				// is 0.
				if (length != 0) {
					view.setProgressBar(R.id.pb, 100, (length * 100) / length,
							false);
					view.setTextViewText(R.id.tv, "下载"
							+ (((length * 100)) / length) + "%");
				}
				mNotificationManager.notify(NOTIFICATION_ID, mNotification);// 更新状态栏的进度条
				// Stops the periodic refresh; timer becomes null, so the next download's first
				// FINISH_LENGTH starts a fresh timer.
				stopTimer();
				Intent intent = new Intent();
				// Sends the "download_success" action to any registered broadcast receivers.
				intent.setAction("download_success");
				sendBroadcast(intent);
				builder = new AlertDialog.Builder(
						ZalveToApplication.activity);
				builder.setTitle("下载成功，是否安装");
				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								install(fileapk);
								mNotificationManager.cancel(NOTIFICATION_ID);// 取消通知
							}
						});
				builder.setNegativeButton("下次再说",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Resets the bar to 0% before cancelling, so a later notification
								// does not start at 100%.
								view.setProgressBar(R.id.pb, 100, 0, false);
								view.setTextViewText(R.id.tv, "下载0%");
								mNotificationManager.notify(NOTIFICATION_ID,
										mNotification);// 更新状态栏的进度条
								mNotificationManager.cancel(NOTIFICATION_ID);// 取消通知
								System.out.println("退出");
							}
						});
				builder.create().show();
				break;
			case DOWNLOAD_ERROR:
				Toast.makeText(getApplicationContext(), "下载失败",
						Toast.LENGTH_LONG).show();
				stopTimer();
				mNotificationManager.cancel(NOTIFICATION_ID);// 取消通知
				break;
			// Sent once per buffer read; the counts are copied into fields that the timer thread
			// reads.
			case FINISH_LENGTH:
				finish = msg.getData().getInt("finish");
				length = msg.getData().getInt("length");
				System.out.println("-----------------------------------");
				System.out.println("finish:" + finish);
				System.out.println("length:" + length);
				// Only the first progress message of a download creates the timer; later ones just
				// update finish and length.
				if (timer == null) {
					timer = new Timer();
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							// Percent is integer-truncated; e.g. finish 512, length 2048 gives
							// 51200 / 2048 = 25, shown as "下载25%".
							if (length != 0) {
								view.setProgressBar(
										R.id.pb,
										100,
										(((finish * 100)) / length), false);
								view.setTextViewText(R.id.tv, "下载"
										+ (((finish * 100)) / length) + "%");
							}

							mNotificationManager.notify(NOTIFICATION_ID,
									mNotification);
						}
					}, 0, 1000);// 设置定时器是一秒运行一次
				}

				break;
			}
		}
	};
	/**
	 * FILE_LENGTH and FINISH_LENGTH (0 and 1) do not overlap the update codes 10 to 16.
	 */
	private final static int NOTIFICATION_ID = 1;
	private final static int FILE_LENGTH = 0;
	private final static int FINISH_LENGTH = 1;
	private Context context;
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	/**
	 * finish is the running count of bytes written and length is the server's content length; both
	 * are written by the download thread and the handler.
	 */
	private int finish;
	private int length;
	private Context mContext;
	private RemoteViews view = null;
	private Timer timer = null;
	/**
	 * Loop flag for CheckVersionTask; it is set false after one pass or on failure, so the check
	 * runs once.
	 */
	private Boolean tag = true;

	/** Stops the progress timer; the next download starts its own. */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private SharedPreferences sfdownload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_query);
		// Private preferences file holding only the boolean "download" flag in the shown code.
		sfdownload = getSharedPreferences("download", Context.MODE_PRIVATE);
		sf = PreferenceManager.getDefaultSharedPreferences(this);
		pd = new ProgressDialog(this);

		updateNotify = sf.getBoolean("updateNotify", true);
		appUpdateAuto = sf.getBoolean("appUpdateAuto", true);
		wifiOnly = sf.getBoolean("wifiOnly", true);
		shortCutAuto = sf.getBoolean("shortCutAuto", true);
		cloudPush = sf.getBoolean("cloudPush", true);
		winJingAdsPlay = sf.getBoolean("winJingAdsPlay", true);
		version = getVersion();
		// The RemoteViews must exist before setupViews, which fills it and attaches it to the
		// notification.
		view = new RemoteViews(getPackageName(), R.layout.notification);
		setupViews();
		// The check starts only when the updateNotify preference is true, which is its default.
		if (updateNotify) {
			/***
			 * 从服务器获取版本信息 进行版本的 校验 如果需要更新 开启AlertDialog 让用户进行选择
			 */
			checkUpdate();
		}

		/**
		 * 对button进行监听
		 */

		initUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Set before dialogs from handler can appear, so they attach to the visible activity.
		ZalveToApplication.activity = this;
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		// Dismisses the check's progress dialog when the screen is no longer visible.
		if (pd != null) {
			pd.dismiss();
		}
		super.onStop();
	}

	/**
	 * 初始化通知
	 */
	private void setupViews() {
		context = this;
		// Icon, ticker text and timestamp; contentView is replaced below with the custom progress
		// layout.
		mNotification = new Notification(R.drawable.bg_download, "正在下载",
				System.currentTimeMillis());
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(this, MenuActivity.class);
		// Tapping the notification opens MenuActivity.
		PendingIntent mContentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		view.setImageViewResource(R.id.image, R.drawable.logo);
		view.setProgressBar(R.id.pb, 100, 0, false);
		// finish*100/100 equals finish, which is 0 on a first create, so the text starts as
		// "下载0%".
		view.setTextViewText(R.id.tv, "下载" + (((finish * 100)) / 100) + "%");
		mNotification.setLatestEventInfo(context, null, null, mContentIntent);
		mNotification.contentView = view;
	}

	/****
	 * 版本校验(联网异步线程)
	 */
	private void checkUpdate() {
		// Runs the check off the UI thread, since it sleeps and does network I/O.
		updateTask = new Thread(new CheckVersionTask());
		updateTask.start();

	}

	/**
	 * 初始化ui
	 */
	private void initUI() {
		button1 = (RadioButton) findViewById(R.id.gradeOne);
		button2 = (RadioButton) findViewById(R.id.gradeTwo);
		button3 = (RadioButton) findViewById(R.id.gradeThree);
		arrow = (Button) findViewById(R.id.next);
		arrow.setOnClickListener(mClick);
		arrow.setTag(TAG_BTN_ARROW);

		// Takes the initial grade from whichever button the layout checks; if none is checked,
		// grade keeps its previous value.
		if (button1.isChecked()) {
			WinClassActivity.grade = 10;
		} else if (button2.isChecked()) {
			WinClassActivity.grade = 11;
		} else if (button3.isChecked()) {
			WinClassActivity.grade = 12;
		}

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		/**
		 * 年级选择框监听
		 */
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radio, int checkedId) {
				if (checkedId == button1.getId()) {
					WinClassActivity.grade = 10;

				} else if (checkedId == button2.getId()) {
					WinClassActivity.grade = 11;

				} else if (checkedId == button3.getId()) {
					WinClassActivity.grade = 12;
				}

			}

		});

	}

	private OnClickListener mClick = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is the Integer set in initUI; unboxing it is what the switch compares
			// against TAG_BTN_ARROW.
			switch ((Integer) view.getTag()) {

			case TAG_BTN_ARROW:

				toNextpage();

				break;

			default:
				break;
			}
		}
	};

	public void toNextpage() {
		Intent intent = new Intent(this, WinClassActivity.class);

		startActivity(intent);
	}

	/**
	 * A first back press (repeat count 0) is consumed and shows an exit prompt; "是" ends the whole
	 * process with System.exit(0) and "否" only closes the dialog. Other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;

		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			Builder builder = new android.app.AlertDialog.Builder(this);

			builder.setTitle("是否退出");

			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);

				}

			});

			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					return;
				}
			});

			builder.create().show();

			if (bResult) {
				bResult = false;
			}

		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	/*******************************************************************
	 * 下载相关 下载时的提示信息放在Notification中 定义了下载完成之后的弹出框
	 */

	/**
	 * 检查手机是否连接wifi
	 * 
	 * @return
	 */
	private boolean isWiFiWork() {
		WifiManager wifimanager = (WifiManager) getSystemService(WIFI_SERVICE);
		// Wi-Fi counts only when it is on and connected.
		NetworkInfo wifiInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi counts only when the radio is enabled and the Wi-Fi network reports connected; a
		// null NetworkInfo counts as not connected.
		if (wifimanager.getWifiState() == WifiManager.WIFI_STATE_ENABLED && wifiInfo != null && wifiInfo.isConnected()) {

			return true;
		} else {

			return false;
		}
	}

	private class CheckVersionTask implements Runnable {
		public void run() {
			/**
			 * 检查版本，使用handle 返回消息
			 */
			Looper.prepare();
			try {
				while (tag) {
					// Waits three seconds before asking the server.
					Thread.sleep(3000);
					String path = getResources().getString(R.string.serverurl);
					path += "updateaction.do?method=checkVersion";
					HttpURLConnection conn = CommonFun.get(
							getApplication(), path);
					InputStream is = conn.getInputStream();// 获取到服务器的数据流;
					upinfo = UpdateInfoPull.getUpdateInfo(is);
					String isupdate = upinfo.getIsupdate();
					// Values "1" and "2" post NO_UPDATE and MISS_VERSION; any other value posts
					// NEED_UPDATE, which opens the download dialog. A null isupdate throws and is
					// handled in the catch.
					if (isupdate.equals("1")) {
						Message msg = new Message();
						msg.what = NO_UPDATE;
						handler.sendMessage(msg);
						pd.dismiss();
					} else if (isupdate.equals("2")) {
						Message msg = new Message();
						msg.what = MISS_VERSION;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = NEED_UPDATE;
						handler.sendMessage(msg);
					}
					tag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				tag = false;
				e.printStackTrace();
				Message msg = new Message();
				// Any failure, network or parsing, posts UPDATE_ERROR so the handler dismisses the
				// progress dialog, and clears the download flag.
				msg.what = UPDATE_ERROR;
				handler.sendMessage(msg);
				Editor editor = sfdownload.edit();
				editor.putBoolean("download", false);
				editor.commit();
			}
			// The loop ends once the messages already queued have run.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	private class DownloadApkTask implements Runnable {
		public void run() {
			try {
				String path = upinfo.getPath();
				System.out.println(path);
				// 通过此地址打开一个联接
				HttpURLConnection conn = CommonFun.get(getApplicationContext(),
						path);
				/*
				 * 获取到服务器上文件大小
				 */
				Message filelength = new Message();
				// HttpURLConnection reports -1 here when the server sends no length.
				filelength.what = FILE_LENGTH;
				filelength.getData().putInt("length", conn.getContentLength());
				handler.sendMessage(filelength);
				length = conn.getContentLength();
				// 得到网络返回的输入流
				InputStream is = conn.getInputStream();
				// 在缓存目录中创建apk文件
				File file = new File(getApplicationContext().getCacheDir().getAbsolutePath()
						+ "/WinClassMid.apk");
				System.out.println(getApplicationContext().getCacheDir().getAbsolutePath()
						+ "/WinClassMid.apk");
				// 创建文件输出流
				FileOutputStream fos = new FileOutputStream(file);
				// 一边读取输入流中的内容，一边写到文件中
				byte[] buffer = new byte[1024];
				// Reads 1 KB at a time until read returns -1, posting a FINISH_LENGTH message
				// after each chunk with the running total.
				int len = is.read(buffer);
				while (len != -1) {
					fos.write(buffer, 0, len);
					finish += len;
					/*
					 * 更新进度条
					 */
					Message msgfinish = new Message();
					msgfinish.what = FINISH_LENGTH;
					msgfinish.getData().putInt("finish", finish);
					msgfinish.getData().putInt("length", length);
					handler.sendMessage(msgfinish);
					len = is.read(buffer);
				}
				System.out.println(file.length());
				// The stream is flushed and closed before the file is handed over, so the
				// installer sees the complete apk.
				fos.flush();// 刷新缓冲区,以刷新其中所有的字节并实际写入基础流
				fos.close();
				is.close();
				Message msg = new Message();
				// The written file travels to the handler in msg.obj, which passes it on to
				// install.
				msg.obj = file;
				msg.what = DOWNLOAD_SUCCESS;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e.getMessage());
				System.out.println("抛异常");
				Message msg = new Message();
				msg.what = DOWNLOAD_ERROR;
				handler.sendMessage(msg);
				// A failed download clears the flag, and the DOWNLOAD_ERROR message stops the
				// timer and removes the notification.
				Editor editor = sfdownload.edit();
				editor.putBoolean("download", false);
				editor.commit();
			}
		}
	}

	/**
	 * 从资源中读取软件版本号
	 */
	private String getVersion() {
		String version = this.getResources().getString(R.string.appversion);
		return version;
	}

	/**
	 * 安装apk文件
	 * 
	 * @param file
	 */
	private void install(File file) {
		// Builds the same cache path that DownloadApkTask writes to, then marks it 644: owner read
		// and write, everyone else read only.
		chmod("644", getApplicationContext().getCacheDir().getAbsolutePath()
				+ "/WinClassMid.apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The Android package MIME type routes the view intent to the system package installer.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 修改文件权限，使安装程序能读取缓存目录中的apk
	 */
	public void chmod(String permission, String path) {
		try {
			// Runtime.exec starts a separate process; only an IOException from starting it is
			// caught, and it is printed.
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
