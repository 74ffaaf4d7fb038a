/*
 * Shows a bottom popup grid menu whose entries check for an app update, share, or open the
 * register, settings, message and about screens. An update check runs on a worker thread that
 * reads version info from the server and posts a message code to `handler`. `handler` runs on the
 * UI thread and shows toasts or an upgrade dialog. Accepting the upgrade starts DownloadApkTask,
 * which streams the APK into the cache directory and posts byte counts; the handler then runs a
 * one-second Timer that copies those counts into one notification until success or error stops it.
 * A receiver registered for the "download_success" action offers to install that same cached file.
 */
package cn.zalveTo.application.winclass.exam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.SimpleAdapter;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.RegistActivity;
import cn.zalveTo.application.winclass.ZalveToApplication;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.UPInfo;
import cn.zalveTo.application.winclass.message.NewMessageActivity;
import cn.zalveTo.application.winclass.setting.About;
import cn.zalveTo.application.winclass.setting.Settings;
import cn.zalveTo.application.winclass.share.Share2WeiBo;
import cn.zalveTo.application.winclass.util.UpdateInfoPull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主菜单界面
 * 
 */
public class MenuActivity extends Activity
{
	private ViewFlipper mViewFlipper;
	private LinearLayout mLayout;
	private GridView menuGrid;
	private PopupWindow popup;

	private Context mContext;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Timer timer = null;
	/**
	 * Order must match R.array.arr_menu_title, because getMenuAdapter pairs icons and titles by
	 * index and the click switch maps positions 0 to 5 to update, share, register, settings,
	 * messages and about.
	 */
	private int[] menuIcons =
	{ R.drawable.ic_update, R.drawable.ic_share_fw, R.drawable.ic_login,
			R.drawable.ic_setting, R.drawable.ic_msg, R.drawable.ic_about };

	/**
	 * Content view of mNotification; after each change it is re-posted with notify, because
	 * editing the RemoteViews alone does not refresh a notification already shown.
	 */
	private RemoteViews view = null;
	/**
	 * Total byte count from the response's Content-Length; getContentLength gives -1 when the
	 * server sends none.
	 */
	private int length;
	/**
	 * Bytes written so far; DownloadApkTask adds to it on its own thread while the handler and
	 * timer read it.
	 */
	private int finish;
	/**
	 * Message codes 0 and 1 carry download progress and 10 to 15 carry outcomes; all share the
	 * handler's switch, so they must stay distinct.
	 */
	private static final int FILE_LENGTH = 0;
	private static final int FINISH_LENGTH = 1;
	private static final int NOTIFICATION_ID = 1;
	/**
	 * Preferences file "download", whose boolean "download" the update check reads to refuse a
	 * second download; this class only reads it.
	 */
	private SharedPreferences sf;
	private static final int NEED_UPDATE = 10;
	private static final int NO_UPDATE = 11;
	private static final int DOWNLOAD_SUCCESS = 12;
	private static final int DOWNLOAD_ERROR = 13;
	private static final int NET_ERROR = 14;
	private static final int MISS_VERSION = 15;
	ProgressDialog pd;
	IntentFilter filter;
	DownLoadSuccess receiver;
	private String version;
	/**
	 * Set by the update-check thread before it posts its message; read by the NEED_UPDATE dialog
	 * for its text and by DownloadApkTask for the APK path.
	 */
	private UPInfo upinfo;

	/**
	 * Created during construction on the main thread, so messages posted from worker threads are
	 * handled on the UI thread.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
			case NEED_UPDATE:
				pd.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ZalveToApplication.activity);
				builder.setTitle("升级提醒");
				builder.setMessage(upinfo.getComments());
				builder.setPositiveButton("是", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						pd.dismiss();
						// Counters are reset so a new download starts at 0% instead of carrying
						// totals from an earlier run.
						finish = 0;
						length = 0;
						view.setProgressBar(R.id.pb, 100, finish, false);
						view.setTextViewText(R.id.tv, "下载" + 0 + "%");
						mNotificationManager.notify(NOTIFICATION_ID,
								mNotification);
						// The download runs off the UI thread and reports back through
						// FINISH_LENGTH, DOWNLOAD_SUCCESS or DOWNLOAD_ERROR.
						new Thread(new DownloadApkTask()).start();
						mNotificationManager.notify(NOTIFICATION_ID,
								mNotification);
					}
				});
				builder.setNegativeButton("否", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						pd.dismiss();
						System.out.println("退出");
					}
				});
				builder.create().show();
				break;
			case NO_UPDATE:
				pd.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "当前已是最新版本", Toast.LENGTH_LONG);
				toast.show();
				break;
			case MISS_VERSION:
				pd.dismiss();
				Toast misstoast = Toast.makeText(getApplicationContext(), "未发现新版本", Toast.LENGTH_LONG);
				misstoast.show();
				break;
			case NET_ERROR:
				pd.dismiss();
				Toast nettoast = Toast.makeText(getApplicationContext(), "网络中断", Toast.LENGTH_LONG);
				nettoast.show();
				break;
			case DOWNLOAD_SUCCESS:
				System.out.println("下载成功");

				// msg.obj holds the File that DownloadApkTask wrote; the bar is then set to full
				// before the install prompt.
				final File fileapk = (File) msg.obj;
				view.setProgressBar(R.id.pb, 100,
						((length * 100) / length), false);
				view.setTextViewText(R.id.tv, "下载"
						+ ((length * 100) / length) + "%");
				mNotificationManager.notify(NOTIFICATION_ID, mNotification);
				// Stopping the timer keeps its next tick from writing an older percentage over the
				// full bar.
				stopTimer();
				AlertDialog.Builder downbuilder = new AlertDialog.Builder(MenuActivity.this);
				downbuilder.setTitle("下载成功，是否安装");
				downbuilder.setPositiveButton("是", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						install(fileapk);

						mNotificationManager.cancel(NOTIFICATION_ID);
					}
				});
				downbuilder.setNegativeButton("下次再说", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// "Later" resets the bar to 0% and then removes the notification.
						view.setProgressBar(R.id.pb, 100, 0, false);
						view.setTextViewText(R.id.tv, "下载" + 0 + "%");
						mNotificationManager.notify(NOTIFICATION_ID,
								mNotification);
						mNotificationManager.cancel(NOTIFICATION_ID);
						System.out.println("退出");
					}
				});
				downbuilder.create().show();
				break;
			case DOWNLOAD_ERROR:
				pd.dismiss();
				Toast downtoast = Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_LONG);
				downtoast.show();
				// On failure the timer is stopped before the notification is cancelled, so no
				// later tick re-posts it.
				stopTimer();
				mNotificationManager.cancel(NOTIFICATION_ID);
				break;
			// One message arrives per 1024-byte chunk, but a timer is created only while none
			// exists; its first tick runs at once, then every 1000 ms. For example, finish 512000
			// and length 1024000 give 512000*100/1024000 = 50, shown as 50%.
			case FINISH_LENGTH:
				finish = msg.getData().getInt("finish");
				length = msg.getData().getInt("length");
				if (timer == null)
				{
					timer = new Timer();
					timer.schedule(new TimerTask()
					{
						@Override
						public void run()
						{
							view.setProgressBar(R.id.pb, 100,
									((finish * 100) / length), false);
							view.setTextViewText(R.id.tv, "下载"
									+ ((finish * 100) / length) + "%");
							mNotificationManager.notify(NOTIFICATION_ID,
									mNotification);
						}
					}, 0, 1000);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read when "update" is tapped, so it must be set before the popup menu can be used.
		sf = getSharedPreferences("download",
				android.content.Context.MODE_PRIVATE);
		/* 初始化菜单弹窗 */
		initPopupMenu();
		version = getVersion();
		view = new RemoteViews(getPackageName(), R.layout.notification);
		pd = new ProgressDialog(this);
		// setupViews writes into `view`, so it must run after the RemoteViews is constructed
		// above.
		setupViews();
	}

	/** Stops the progress timer; the next download starts its own. */
	private void stopTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registerReceiver call in setupViews.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void setupViews()
	{
		mContext = this;
		// Uses the old Notification constructor and setLatestEventInfo; contentView is then
		// replaced by the custom layout.
		mNotification = new Notification(R.drawable.bg_download, "正在下载",
				System.currentTimeMillis());
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Tapping the notification reopens MenuActivity.
		PendingIntent mContentIntent = PendingIntent.getActivity(mContext, 0,
				new Intent(this, MenuActivity.class),
				Intent.FLAG_ACTIVITY_NEW_TASK);

		view.setImageViewResource(R.id.image, R.drawable.logo);
		view.setProgressBar(R.id.pb, 100, 0, false);
		// finish*100/100 equals finish, which is 0 at this point.
		view.setTextViewText(R.id.tv, "下载" + (finish * 100 / 100) + "%");
		mNotification.setLatestEventInfo(mContext, null, null, mContentIntent);
		mNotification.contentView = view;
		filter = new IntentFilter();
		filter.addAction("download_success");
		receiver = new DownLoadSuccess();
		// Registered here and unregistered in onDestroy; the receiver must be registered before
		// this activity can react to the broadcast.
		registerReceiver(receiver, filter);
	}
	/**
	 * 判断网络是否连通
	 * @return
	 */
	public boolean checkNetState()
	{
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);// 获得系统的网络服务
		NetworkInfo info = manager.getActiveNetworkInfo();// 得到网络连接信息
		if (info != null && info.isConnected())// 判断是否连接，info非空，并且连接才算连接上网络
		{
			return true;
		}
		return false;
	}
	private String getVersion()
	{
		// The local version string comes from a resource.
		String version = getResources().getString(R.string.appversion);
		return version;
	}

	/**
	 * init PopupMenu
	 */
	private void initPopupMenu()
	{
		mViewFlipper = new ViewFlipper(this);
		mLayout = new LinearLayout(getApplicationContext());
		mLayout.setGravity(Gravity.CENTER);
		mLayout.setOrientation(LinearLayout.VERTICAL);

		menuGrid = new GridView(getApplicationContext());
		menuGrid.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Three columns lay the six menu items out in two rows.
		menuGrid.setNumColumns(3);
		menuGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		menuGrid.setVerticalSpacing(10);
		menuGrid.setHorizontalSpacing(10);
		menuGrid.setPadding(10, 10, 10, 10);
		menuGrid.setGravity(Gravity.CENTER);
		menuGrid.setAdapter(getMenuAdapter(
				getResources().getStringArray(R.array.arr_menu_title), menuIcons));
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adaptView, View view,
					int position, long id)
			{
				// The popup closes before the chosen action runs.
				popup.dismiss();

				switch (position)
				{
				case 0:
					pd.setMessage("正在检查更新");
					pd.show();

					Boolean download = sf.getBoolean("download", false);
					if (download)
					{
						Toast toast = Toast.makeText(getApplicationContext(), "您已在下载", Toast.LENGTH_LONG);
						toast.show();
						pd.dismiss();
					}else
					{
						// 如果之前存在apk文件 则删除
						File file = new File(getApplicationContext().getCacheDir().getAbsolutePath() + "/WinClassMid.apk");
						if (file.exists())
						{
							pd.dismiss();
							// deleteOnExit only marks the file; a new download still replaces its
							// contents, since FileOutputStream truncates the existing file.
							file.deleteOnExit();
						}
						if (checkNetState())
						{
							new Thread()
							{
								@Override
								public void run()
								{
									// A Looper is prepared so the Toast in the catch block can be
									// created on this worker thread; loop() then keeps the thread
									// processing its queue so the toast can show.
									Looper.prepare();
									String path = null;
									try
									{
										path = getResources().getString(R.string.serverurl);
										path = path + "updateaction.do?method=checkVersion";
										HttpURLConnection conn = CommonFun.get(getApplication(), path);
										
										// 得到连接的数据的流
										InputStream is = conn.getInputStream();
										// 得到xml解析器，从流里面读取xml的数据，找版本信息
										upinfo = UpdateInfoPull.getUpdateInfo(is);
										// "1" posts NO_UPDATE, "2" posts MISS_VERSION, and any
										// other value posts NEED_UPDATE; a null value throws and
										// ends in the catch block.
										String isupdate = upinfo.getIsupdate();
										if (isupdate.equals("1"))
										{
											final Message msg = new Message();
											msg.what = NO_UPDATE;
											handler.sendMessage(msg);
										}else if (isupdate.equals("2"))
										{
											// 未发现新版本
											Message msg = new Message();
											msg.what = MISS_VERSION;
											handler.sendMessage(msg);
										}else
										{
											// 远程服务器上的版本号和本地的版本号不一致
											Message msg = new Message();
											msg.what = NEED_UPDATE;
											handler.sendMessage(msg);
										}
									} catch (Exception e)

									{
										e.printStackTrace();
										pd.dismiss();
										Toast uptoast = Toast.makeText(getApplicationContext(), "检查更新失败", Toast.LENGTH_LONG);
										uptoast.show();
									}
									Looper.loop();
								}
							}.start();
						}else
						{
							// With no active connection, no request is made and NET_ERROR is
							// posted.
							Message msg = new Message();
							msg.what = NET_ERROR;
							handler.sendMessage(msg);
						}
					}
					break;
				case 1:
					new Share2WeiBo().share2OtherPlatForms(MenuActivity.this);
					break;
				case 2:
					Intent intent = new Intent(MenuActivity.this, RegistActivity.class);
					startActivity(intent);
					break;
				case 3:
					Intent intentSystem = new Intent(MenuActivity.this, Settings.class);
					startActivity(intentSystem);
					break;
				case 4:
					Intent intentMessage = new Intent(MenuActivity.this, NewMessageActivity.class);
					startActivity(intentMessage);
					break;
				case 5:
					Intent intentAbout = new Intent(getApplicationContext(), About.class);
					startActivity(intentAbout);
					break;
				default:
					break;
				}

			}
		});
		mLayout.addView(menuGrid);
		mViewFlipper.addView(mLayout);
		// With a single child, the ten-minute flip interval has nothing to flip to.
		mViewFlipper.setFlipInterval(600000);
		// 建立popupWindow，菜单显示在界面最底部
		popup = new PopupWindow(mViewFlipper,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_menu));
		popup.setFocusable(true);
		popup.update();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Each call adds a placeholder item, then shows the popup or hides it if it is open;
		// returning false keeps the system menu from appearing.
		menu.add("menu");

		if (popup != null)
		{
			if (popup.isShowing())
			{
				popup.dismiss();
			} else
			{
				popup.showAtLocation(mViewFlipper, Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
		return false;
	}

	/**
	 * get SimpleAdapter
	 * 
	 * @param menuNameArray
	 * @param imageResourceArray
	 * @return
	 */
	private SimpleAdapter getMenuAdapter(String[] menuNameArray,
			int[] imageResourceArray)
	{
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// The loop follows the title count, so the icon array needs at least as many entries or
		// indexing throws.
		for (int i = 0; i < menuNameArray.length; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("MENUICON", imageResourceArray[i]);
			map.put("MENUTITLE", menuNameArray[i]);
			data.add(map);
		}

		// Map keys are bound to item_menu's view ids in the same order.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
				R.layout.item_menu, new String[]
				{ "MENUICON", "MENUTITLE" }, new int[]
				{ R.id.menu_icon, R.id.menu_title });
		return simpleAdapter;
	}

	/**
	 * 授予权限
	 * 
	 * @param permission
	 * @param path
	 */
	public void chmod(String permission, String path)
	{
		try
		{
			// Runtime.exec(String) splits on whitespace, so permission and path must contain no
			// spaces; the process is not waited on.
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void install(File file)
	{
		// Mode 644 makes the cache file readable by the package installer; the path is fixed
		// rather than taken from `file`.
		chmod("644", getApplicationContext().getCacheDir().getAbsolutePath()
				+ "/WinClassMid.apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// This MIME type routes the intent to the system package installer.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Streams the APK from upinfo's path into the cache file and posts progress, then success or
	 * error, to `handler`.
	 */
	private class DownloadApkTask implements Runnable
	{

		public void run()
		{
			try
			{
				String path = upinfo.getPath();
				System.out.println(path);
				HttpURLConnection conn = CommonFun.get(getApplication(), path);
				Message filelength = new Message();
				filelength.what = FILE_LENGTH;
				filelength.getData().putInt("length",
						conn.getContentLength());
				handler.sendMessage(filelength);
				// Stored directly as well, so progress messages carry the same total the handler
				// will divide by.
				length = conn.getContentLength();

				InputStream is = conn.getInputStream();

				final File file = new File(getApplicationContext().getCacheDir().getAbsolutePath() + "/WinClassMid.apk");
				System.out.println(getApplicationContext().getCacheDir().getAbsolutePath()+ "/WinClassMid.apk");
				FileOutputStream fos = new FileOutputStream(file);
				// Reading in 1024-byte chunks gives one progress message per chunk; for example, a
				// 1,048,576-byte file posts 1024 FINISH_LENGTH messages.
				byte buffer[] = new byte[1024];
				// 写入到文件中
				while (true)
				{
					int len = is.read(buffer);
					if (len == -1)
					{
						break;
					}
					fos.write(buffer, 0, len);
					finish += len;
					Message msgfinish = new Message();
					msgfinish.what = FINISH_LENGTH;
					msgfinish.getData().putInt("finish", finish);
					msgfinish.getData().putInt("length", length);
					handler.sendMessage(msgfinish);
				}
				System.out.println(file.length());
				fos.flush();
				fos.close();
				is.close();
				// The File travels in msg.obj so the success dialog installs the exact file
				// written here.
				Message msg = new Message();
				msg.obj = file;
				msg.what = DOWNLOAD_SUCCESS;
				handler.sendMessage(msg);
			} catch (Exception e)
			{
				e.printStackTrace();
				System.out.println(e.getMessage());
				System.out.println("抛异常");
				// Any exception, including a failed connection or write, ends here as
				// DOWNLOAD_ERROR.
				Message msg = new Message();
				msg.what = DOWNLOAD_ERROR;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Ignores the intent's contents and always offers to install the fixed cache path.
	 */
	private class DownLoadSuccess extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			AlertDialog.Builder downbuilder = new AlertDialog.Builder(MenuActivity.this);
			downbuilder.setTitle("下载成功，是否安装");
			downbuilder.setPositiveButton("是", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					System.out.println("接收到下载的广播");
					final File file = new File(getApplicationContext().getCacheDir().getAbsolutePath() + "/WinClassMid.apk");
					install(file);
				}
			});
			downbuilder.setNegativeButton("下次再说", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					System.out.println("下次再说");
				}
			});
			downbuilder.create().show();
		}
	}
}
