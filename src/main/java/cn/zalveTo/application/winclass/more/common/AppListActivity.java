/*
 * Shows the recommended-app list. onCreate opens a progress dialog and starts a loader thread with
 * its own Looper. That thread fetches the list by POST, parses the JSON into MobileApp objects and
 * then posts MSG_REFRESH_UI. mHandle handles that message on the main thread by building the
 * AppListAdapter and dismissing the dialog. appsList is written on the loader thread and read on
 * the main thread only after that message arrives, and onDestroy quits the loader's Looper.
 */
package cn.zalveTo.application.winclass.more.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.more.adapter.AppListAdapter;
import cn.zalveTo.application.winclass.util.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

// 应用列表推荐
public class AppListActivity extends Activity{

	private Resources r;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_applist_layout);
		r = getResources();
		displayLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The loader thread gets its own Looper because parseAppList and getAppList may
				// show a Toast from it, which needs one; loop keeps the thread alive until
				// onDestroy quits it.
				Looper.prepare();
				// Kept so that onDestroy can end this thread's loop.
				loadLooper = Looper.myLooper();
				loadData();
				Looper.loop();
			}
		};
		thread.start();
	}

	private ProgressDialog dialog;
	private Looper loadLooper;

	@SuppressWarnings("deprecation")
	private void displayLoadingDlg() {
		// Built on the parent activity's context, so the dialog shows in the host activity's
		// window.
		dialog = new ProgressDialog(getParent());
		dialog.setMessage("\u6b63\u5728\u52a0\u8f7d\u4fe1\u606f..\u8bf7\u7a0d\u540e..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	private void loadData(){		
		parseAppList();
		// Posted only after parsing has set appsList, so initUI on the main thread sees the
		// finished list.
		mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}
	
	private void initUI() {
		// Runs on the main thread through mHandle; appsList is non-null here because parseAppList
		// assigns an empty list first.
		ListView lvAppList = (ListView) findViewById(R.id.lvAppList);
		AppListAdapter adapter = new AppListAdapter(AppListActivity.this,
				appsList, lvAppList);
		lvAppList.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeated Back press returns false without calling super, so this activity
		// does not finish on it; repeated presses and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private final int MSG_REFRESH_UI = 1000;
	/**
	 * Created when the activity is constructed on the main thread, so its messages run there and
	 * may touch views.
	 */
	private Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.v("message", msg.toString());
			switch (msg.what) {
			case MSG_REFRESH_UI:
				initUI();
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};
	
	private ArrayList<MobileApp> appsList;
	// 解析服务器返回的应用列表
	public void parseAppList(){
		// Starting from an empty list means that a failed request or parse still hands initUI an
		// empty, non-null list.
		appsList = new ArrayList<MobileApp>();
		String info = getAppList();
		List<MobileApp> apps;

		try {
			apps = JSON.parseArray(info, MobileApp.class);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "没有找到数据",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (apps != null) {
			for (MobileApp app : apps) {
				Log.w("", "Link " + app.getAppName() + ":" +app.getAppLink());
				Log.w("", "Icon " + app.getAppName() + ":" +app.getAppIcon());
			}
			// The cast relies on the parser returning an ArrayList.
			appsList = (ArrayList<MobileApp>)apps;
		}
	}

	// 请求服务器获取应用程序列表
	public String getAppList() {
		
		String actionURL = r.getString(R.string.s_app_list_ReqURL);// url
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				
		// The product id is sent as the form field pid, encoded as UTF-8.
		pairs.add(new BasicNameValuePair("pid", r.getString(R.string.productid)));
		// 使用默认的post方式取数据
		
		HttpResponse res = null;
		HttpPost reqPost = null;

		try {
			reqPost = HttpUtil.getHttpPost(actionURL);
			reqPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			res = HttpUtil.execHttpPostReq(reqPost);
			
			// The body is returned only on HTTP 200; any other status returns null without notice,
			// while a null response also shows a Toast.
			if (res != null) {
				if (res.getStatusLine().getStatusCode() == 200) {
					InputStream ins = res.getEntity().getContent();
					String info = inputStreamToString(ins, "UTF-8");
					Log.i("info = ", info);
					return info;
				}
			} else {
				Toast.makeText(getApplicationContext(), "没有找到数据",
						Toast.LENGTH_LONG).show();
				
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	AdapterView.OnItemClickListener mClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
		}
	};

	// inputstream转化为String
	private String inputStreamToString(InputStream is, String encode) {
		// A null stream or any read error yields an empty string, never null.
		String info = "";
		try {
			byte[] b = new byte[1024];
			int hasread = 0;
			// The bytes are decoded once at the end, so a character split between two reads stays
			// whole.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (is != null) {
				while ((hasread = is.read(b, 0, b.length)) != -1) {
					bytes.write(b, 0, hasread);
				}
			}
			info = bytes.toString(encode);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.print("Exception: " + e);
			info = "";
		}
		return info;
	}
	
protected void onResume() {
    	
		super.onResume();
		MobclickAgent.onResume(this);
	}

    
	protected void onPause() {
	
		super.onPause();
		MobclickAgent.onPause(this);
	}
	protected void onDestroy() {
		// Ends the loader thread's loop; if that thread has not yet reached Looper.prepare,
		// loadLooper is still null and nothing is quit.
		if (loadLooper != null)
			loadLooper.quit();
		super.onDestroy();
	}
	
}
