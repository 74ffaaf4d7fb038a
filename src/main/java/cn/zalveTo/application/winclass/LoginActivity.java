package cn.zalveTo.application.winclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.MobileInfo;
import cn.zalveTo.application.winclass.common.OtherInfoItem;
import cn.zalveTo.application.winclass.common.SharedPreferenceUtil;
import cn.zalveTo.application.winclass.common.UserBean;
import cn.zalveTo.application.winclass.exam.WinJingQueryActivity;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Login screen that logs in by itself. onResume clicks the login button, so every resume starts a
 * new login. The result reaches the main thread through mHandle.
 */
public class LoginActivity extends Activity {
	private final int TAG_BTN_LOGIN = 1000;
	private final int MSG_LOGIN = 10000;
	private OtherInfoItem response;
	
	private UserBean userBean;
	private SharedPreferences share;
	private EditText editUser;
	private EditText editPassword;
	
	Button btnLogin;
	private ProgressDialog dialog;
	
	private Toast toast;
	/**
	 * Login messages are tagged MSG_LOGIN + i. The handler only acts on the tag matching the
	 * current i, so a message from an older value is ignored.
	 */
	private int i = 0;
	private boolean bQuit = false; 
	
	MobileInfo mobileInfo;
	IntentFilter filter;
	 boolean netconn;
	View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch((Integer)arg0.getTag()){
				case TAG_BTN_LOGIN: { 
					// doLogin sleeps and starts network work, so it must stay off the main thread.
					Thread thrd = new Thread() {
	                      public void run() {
	                      	doLogin();
	                      }
	                  };
	                  thrd.start();	
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除head
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_cp);
		ZalveToApplication.activity = this;
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		CommonFun.init();
		//取共享数据
		share = getSharedPreferences("AppInfo", 0);
		editUser = (EditText)findViewById(R.id.user);
		editPassword = (EditText)findViewById(R.id.password);
		btnLogin = (Button)findViewById(R.id.btnLogin);
		btnLogin.setTag(TAG_BTN_LOGIN);
		btnLogin.setOnClickListener(mClick);
		//快捷方式检查
		SharedPreferenceUtil preference = new SharedPreferenceUtil(getApplicationContext());
		boolean value = preference.readBooleanInstallShortCut(SharedPreferenceUtil.KEY_INSTALL_SHORTCUT_FIRST_IS);
		// The flag is cleared only after a shortcut is created. If the launcher already lists one,
		// the flag stays true and the check repeats on the next launch.
		if (value)
		{
			if (!isInstallShortcut())
			 {
			    createShortCut();
			    preference.saveBooleanInstallShortCut(SharedPreferenceUtil.KEY_INSTALL_SHORTCUT_FIRST_IS, false);
			 }
			Log.w("value", value+" Yes");
		}
		else
		{
			Log.w("value", value+" No");
		}
		
		 checkNetWord();
		 String appversion=getResources().getString(R.string.appversion);
		 System.out.println("版本号"+appversion);
		 String productid=getResources().getString(R.string.productid);
		 System.out.println("产品版本id"+productid);
		 String ua=android.os.Build.MODEL.replace(" ", "_");
		 System.out.println(android.os.Build.MODEL);
		 String os=getResources().getString(R.string.os);
		 
		 Properties pro =new Properties();
		  
		  try {
			   InputStream is=getAssets().open("p.properties");
			pro.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		 String channel =getChannelCode(getApplicationContext());
		 // Drops the first two characters of the channel code, so the fallback "CH0000" is stored
		 // as "0000". A code shorter than two characters throws StringIndexOutOfBoundsException.
		 channel=channel.substring(2,channel.length());
		 Log.i("channel",channel);
		 MobileInfo.getInstance().getAllinfoMap().put("os",os);
		 MobileInfo.getInstance().getAllinfoMap().put("appversion",appversion);
	     MobileInfo.getInstance().getAllinfoMap().put("productid",productid);
	     MobileInfo.getInstance().getAllinfoMap().put("ua",ua);
	     MobileInfo.getInstance().getAllinfoMap().put("CH",channel);  
	     getSimNumber();
	     type();
	}
	
	/**
	 * Reads the UMENG_CHANNEL manifest meta-data and falls back to "CH0000" when it is absent or
	 * cannot be read.
	 */
	public static String getChannelCode(Context context) {
		String channelCode = getMetaData(context, "UMENG_CHANNEL");
		if (channelCode != null) {
			Log.i("zdx", channelCode);
		} else {
			channelCode = "CH0000";

		}
		return channelCode;
	}

	/**
	 * Returns null when the key is missing or the lookup throws. That includes an app with no
	 * meta-data at all, whose null metaData is caught here.
	 */
	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(key);
			if (value != null) {

				return value.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private void getSimNumber(){
		  TelephonyManager tm = (TelephonyManager)getApplication().getSystemService(TELEPHONY_SERVICE);
       if(tm!=null){
    	   // With no SIM or no access, the stored value may be null.
    	   MobileInfo.getInstance().getAllinfoMap().put("simserialnumber", tm.getSimSerialNumber());
    	   System.out.println("simnum:"+tm.getSimSerialNumber());
       }
		
	}
	
	// 根据 IMSI 前缀判断运营商
	private void type(){
      	TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
          String imsi = telManager.getSubscriberId();
          System.out.println("IMSI = " + imsi);
          // With a null IMSI, no "operators" entry is written at all. Any unlisted prefix is
          // stored as "1", the same as the first group.
          if(imsi != null){
              if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")){
            	  MobileInfo.getInstance().getAllinfoMap().put("operators", "1");
                  System.out.println("中国移动");
              }else if(imsi.startsWith("46001")){
            	  MobileInfo.getInstance().getAllinfoMap().put("operators", "2");
                  System.out.println("中国联通");
              }else if(imsi.startsWith("46003")){
            	  MobileInfo.getInstance().getAllinfoMap().put("operators", "3");
                  System.out.println("中国电信");
              }else{
            	  MobileInfo.getInstance().getAllinfoMap().put("operators", "1");  
              System.out.println("无运营商");
              }
          } 
      }
		

	   private void displayLoadingDlg() {
			dialog = new ProgressDialog(this);
			dialog.setMessage("正在初始化..请稍候..");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
	   }
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the message tagged with the current i is handled; it closes the loading dialog
			// if it is showing.
			if (msg.what == MSG_LOGIN + i) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
				// netconn is set in doLogin before the message is sent. The dialog cannot be
				// cancelled, so the user must either open settings or exit.
				if(!netconn){ 
					AlertDialog.Builder errorbuilder = new AlertDialog.Builder(
						LoginActivity.this);
					errorbuilder.setTitle("网络不可用");
					errorbuilder.setMessage("请设置网络");
					errorbuilder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									android.provider.Settings.ACTION_WIFI_SETTINGS);
						    startActivity(intent);
						}
					});
					errorbuilder.setNegativeButton("退出",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();							
								}
							});
					AlertDialog errorDialog = errorbuilder.create();
				    errorDialog.setCancelable(false);
					errorDialog.show();
				}else{
					if (response.getStatus().equals("5")) {
						doSuccess();
					}
					else{
						// Other statuses are shown from the string resource "use_status" plus the
						// status; status "3" reads R.string.use_status3. A missing resource gives
						// identifier 0, and getString then throws.
						String buf = getString(getResources().getIdentifier("use_status" + response.getStatus(), "string", getPackageName()));
						toastShow(buf);
					}
				}	
				
			}
		}
	};
	
	private void doLogin() {
		// Keeps the i current when login began, so the message is tagged with that value.
		int k = i;
		userBean = new UserBean();
		try{
        	SharedPreferences curruser = getSharedPreferences("CURRUSER", 0);
    		String currUserName = curruser.getString("USERNAME", "a@139.com");
    		String currPassword = curruser.getString("PASSWORD", "aaaaaa");
    		userBean.setUsername(currUserName);
    		userBean.setPassword(currPassword, true);
		}
		catch(Exception ex1){
			userBean.setUsername(editUser.getText().toString());
			// The typed password is passed with false when it equals the one stored under
			// "password" in AppInfo, and with true otherwise.
			if(share.getString("password", "").equals(editPassword.getText().toString())){
				userBean.setPassword(editPassword.getText().toString(), false);
			}
			else{
				userBean.setPassword(editPassword.getText().toString(), true);
			}
		}
		
		try {
			// Waits 3000 ms on this worker thread before sending.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
			new Thread(new Runnable() {  
	            @Override  
	            public void run() { 
	            	// Gives this thread a Looper, so code that needs one on this thread can run
	            	// during the request. doLogin does not wait for this thread, and the reply
	            	// below is not taken from it.
	            	Looper.prepare();
	            	CommonFun.sendPostRequest("http://api.edu-portal.example/serviceaction.do?method=login", userBean, 1);	            	
	            	// The loop ends once the messages already queued have run.
	            	Looper.myLooper().quitSafely();
	    			Looper.loop();	    			
	            }  
	        }).start();
	        netconn=checkNetWord();
			// Filled before it is shared, so a second login never leaves the handler a null or
			// half-filled response.
			OtherInfoItem reply = new OtherInfoItem();
			SharedPreferenceUtil shareUtil = new SharedPreferenceUtil(getApplicationContext(),"AppInfo");
			reply.setUserid(shareUtil.readDefaultUserStringPreference("AppInfo", "currLoginUserID"));
			reply.setStatus("5");
			reply.setRole("60");
			// With role "60", which is not 80, doSuccess opens WinJingQueryActivity.
			response = reply;
			// Sent only after response is assigned, so the handler reads a complete reply.
			mHandle.sendEmptyMessage(MSG_LOGIN + k);
	}
	/*
	* 添加桌面快捷方式
	*/
	private void addShortcut(){
	     Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

	     shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

	     shortcut.putExtra("duplicate", false);

	      ComponentName comp = new ComponentName(this.getPackageName(), "." + this.getLocalClassName());  
	      shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,new Intent(Intent.ACTION_MAIN).setComponent(comp));


	      Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.logo);

	      shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

	      sendBroadcast(shortcut);
	}
	/**
	 * Looks in the launcher's settings provider for a favourite titled with the app name. A null
	 * cursor counts as not installed, so createShortCut still runs.
	 */
	private boolean isInstallShortcut() {
		  ContentResolver cr = getContentResolver();
		     String AUTHORITY = "com.android.launcher.settings";
		     Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/favorites?notify=true");
		     Cursor c = cr.query(CONTENT_URI, new String[]{"title","iconResource"}, "title=?", 
		    		 new String[]{getResources().getString(R.string.app_name)}, null);
		    
		     if(c!=null && c.getCount()>0){ 
		          return true;
		     }
		   return false;
		}
	public void createShortCut() {
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 需要现实的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		// 快捷方式的图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.logo);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
				getApplicationContext(), LoginActivity.class));
		sendBroadcast(shortcutintent);
		Toast.makeText(
				getApplicationContext(),
				"\"" + getString(R.string.app_name) + "\""
						+ "快捷方式已创建", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Reuses one Toast and cancels it first, so quick calls replace the text instead of queueing.
	 */
	private void toastShow(String s){
		if (toast != null) {
			toast.cancel();
		}
		toast.setText(s);
		toast.show();
	}
	
	/**
	 * Constant.UserSession must be set before either activity starts, because ParentActivity reads
	 * it. A non-numeric role throws NumberFormatException.
	 */
	private void doSuccess(){
		UserBean bean = new UserBean();
		bean.setUserId(response.getUserid());
		bean.setUserJurisdiction(Integer.parseInt(response.getRole()));
		Constant.UserSession = bean;
		Intent intent;
		Log.v("WinClassAppInfo", "" + Integer.parseInt(response.getRole()));
		if (Constant.UserSession.getUserJurisdiction() != 80) {
			intent = new Intent(this, WinJingQueryActivity.class);
			startActivity(intent);
			finish();
		}
		else
		{
			Log.v("WinClassAppInfo", response.getUserid());
			intent = new Intent(this, ParentActivity.class);
			startActivity(intent);
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Repeat count 0 ignores the auto-repeat from holding the key. bQuit is never reset, so
		// after the first hint any later back press exits.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if(!bQuit)
			{
				toastShow("再按一次退出程序");
				bQuit = true;
				// The first press is not passed to super, so it only shows the hint.
				return false;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * True only when an active network exists and is connected.
	 */
	public boolean checkNetWord() {    
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);    
		NetworkInfo info = connManager.getActiveNetworkInfo();    
		if (info != null && info.isConnected()) {        
			return true;    
	    }    
			return false;
	} 
	
	@Override
	protected void onResume() {
		// Starts a login on every resume, including the first one after onCreate.
		btnLogin.performClick();		    
		super.onResume();
		MobclickAgent.onResume(this); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
}
