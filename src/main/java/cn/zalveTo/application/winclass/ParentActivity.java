package cn.zalveTo.application.winclass;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import cn.zalveTo.application.winclass.common.BriefingAdapter;
import cn.zalveTo.application.winclass.common.BriefingBean;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Lists briefings for the user in Constant.UserSession, so the session must be set before this
 * activity starts.
 */
public class ParentActivity extends Activity {
	
	private final int MSG_REFRESH_UI = 1000;
	private ProgressDialog dialog;
	private ArrayList<BriefingBean> arrList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_parent);
		displayLoadingDlg();
		// Loading runs on a worker thread. initUI runs later on the main thread through
		// MSG_REFRESH_UI.
		Thread thrd = new Thread() {
            public void run() {
            	loadData(null);
            }
        };
        thrd.start();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}

	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v("message", msg.toString());
			if (msg.what == MSG_REFRESH_UI) {
				initUI();
				if (dialog != null) {
					dialog.cancel();
				}
			}
		}
	};
	
	private void displayLoadingDlg() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载信息..请稍后..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}
	
	private void loadData(String sDate) {
		// A new list is made on each load, so results from an earlier date are not mixed in.
		arrList = new ArrayList<BriefingBean>();
		String date = sDate;
		if (sDate == null)
		{
			date = CommonFun.getDateString();
		}
		String sUrl = "http://api.edu-portal.example/generalaction.do?method=getjianbao&online_time=" + date
				+ "&user_id=" + Constant.UserSession.getUserId() + "&origin_type=2&subject_id=3&user_type=2";
		CommonFun.readXml(sUrl, -1000, arrList);
		// Sent after readXml returns, so the list is filled before initUI reads it.
		mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}
	
	private void initUI() {
		ListView lv = (ListView)findViewById(R.id.lvBriefing);
        BriefingAdapter adapter = new BriefingAdapter(this,
        		R.layout.main_briefing_adapter, arrList);
        lv.setAdapter(adapter);
        Button btnTime = (Button)findViewById(R.id.btnDialog);
        // setOnClickListener replaces the previous listener, so repeated refreshes do not stack
        // listeners.
        btnTime.setOnClickListener(mClick);
	}
	
	View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Calendar c = Calendar.getInstance(); 
			// The picker always opens at today's date, not the last date picked.
			DatePickerDialog dpd = new DatePickerDialog(ParentActivity.this, odsl, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)); 
			dpd.show();		
		}
	};
	
	DatePickerDialog.OnDateSetListener odsl =new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			final Date date = new Date();
			// start from the first day so changing year and month cannot roll over
			date.setDate(1);
			// Date counts years from 1900, and months start at 0 as DatePicker's do. Picking
			// 2024-03-15 gives setYear(124), setMonth(2).
			date.setYear(year - 1900);
			date.setMonth(monthOfYear);
			date.setDate(dayOfMonth);
			Log.v("WinClassAppInfo", CommonFun.getDateString(date));
			displayLoadingDlg();
			// Each pick shows a new loading dialog and starts another load.
			Thread thrd = new Thread() {
	            public void run() {
	            	loadData(CommonFun.getDateString(date));
	            }
	        };
	        thrd.start();
		}	
	};
}
