/*
 * Manages the word book screen: a switch for word review reminders, a time picker for the review
 * time, and a list of saved words read from the local database. The switch state and time are kept
 * in the AppInfo shared preferences. Loading runs on a worker thread that hands its list to
 * mHandle. On the UI thread mHandle swaps the scroll view for the list, wires item taps to a word
 * detail screen and schedules a marquee refresh. Back swaps the two views again, and bResult
 * records which one is showing.
 */
package cn.zalveTo.application.winclass.more.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.MyTimerPicker;
import cn.zalveTo.application.winclass.powerword.WinClassWordActivity;
import cn.zalveTo.application.winclass.powerword.common.WordItem;
import cn.zalveTo.application.winclass.powerword.common.WordRemindService;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WordBookActivity extends Activity{
	
	private final int TAG_BTN_SHOW = 1000; //显示全部生词本
	private final int TAG_BTN_OPEN = 1001; //回顾开关
	private final int TAG_BTN_SHOWPOP = 1002; //弹出层显示
	private final int TAG_BTN_SETTING = 1003; //保存回顾时间设置
	
	/**
	 * Message code for a finished load; msg.obj carries the new list.
	 */
	private final int MSG_REFRESH_UI = 1004;
 
	private Button btnShowOpen;
	
	private ListView lvWoldBook;
	private ScrollView svWoldBook;
	private MyTimerPicker timePicker;
	private Toast toast;
	
	private ArrayList<WordItem> arrWord;
	
	private WinClassDBHelper dbHelper;
	//用来保存用户的是否打开生词本
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private ProgressDialog dialog;
	
	/**
	 * True while the word list is showing instead of the scroll view; onKeyDown and
	 * onConfigurationChanged read it.
	 */
	private Boolean bResult = false;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.more_wordbook_layout);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// Holds the keys bRemind, RemindHour and RemindMin that mClick writes.
		shared = getSharedPreferences("AppInfo", Activity.MODE_PRIVATE);
		editor = shared.edit();
		
		lvWoldBook = (ListView) findViewById(R.id.lvWoldbook);
		svWoldBook = (ScrollView)findViewById(R.id.svWoldBook);
		
		Button btnShow = (Button)findViewById(R.id.btnShow);
		btnShow.setTag(TAG_BTN_SHOW);
		btnShow.setOnClickListener(mClick);
		
		Button btnShowPop = (Button)findViewById(R.id.btnShowPop);
		btnShowPop.setTag(TAG_BTN_SHOWPOP);
		btnShowPop.setOnClickListener(mClick);
		
		 
		// The background mirrors the saved bRemind flag, which reads as false when never set.
		btnShowOpen = (Button)findViewById(R.id.btnOpen);
		if (shared.getBoolean("bRemind", false)){//打开了生词本保存记录
			btnShowOpen.setBackgroundResource(R.drawable.btn_wordremind_open);
		}else{//关闭了生词本标记
			btnShowOpen.setBackgroundResource(R.drawable.btn_wordremind_close);
		}
		
		btnShowOpen.setTag(TAG_BTN_OPEN);
		btnShowOpen.setOnClickListener(mClick);
		
		LinearLayout llTimePicker = (LinearLayout)findViewById(R.id.llTimePicker);
		
		timePicker = new MyTimerPicker(this);
		// The picker's own view is placed into this layout, and its set button is routed through
		// mClick like the other buttons.
		llTimePicker.addView(timePicker.getView());
		
		
		Button btnSetting = timePicker.getSetButton();
		btnSetting.setOnClickListener(mClick);
		btnSetting.setTag(TAG_BTN_SETTING);
	}
	
	View.OnClickListener mClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch ((Integer)v.getTag()){
			case TAG_BTN_OPEN:
				
				editor.putBoolean("bRemind", !shared.getBoolean("bRemind", false));//开关标记取反
				// commit writes synchronously, so the re-read just below already sees the flipped
				// value; e.g. a stored false becomes true and takes the open branch.
				editor.commit();
				if (shared.getBoolean("bRemind", false)){//打开了生词本保存记录
					toast.cancel();
					toast.setText("生词回顾开关已经打开");
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
					// Started through an implicit intent naming the service action, and only when
					// its static bRunning flag is false, so a running service is not started
					// again.
					if (!WordRemindService.bRunning) {
						 Intent intent = new Intent();
					     intent.setAction("cn.zalveTo.application.winclass.powerword.common.WordRemindService");
					     startService(intent);  
					}
					
					btnShowOpen.setBackgroundResource(R.drawable.btn_wordremind_open);
				}else{//关闭了生词本标记
					toast.cancel();
					toast.setText("生词回顾开关已经关闭");
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
					
					btnShowOpen.setBackgroundResource(R.drawable.btn_wordremind_close);
				}
				
				break;
			case TAG_BTN_SHOW://显示生词本信息
				// The database read runs off the UI thread; its result comes back through mHandle.
				Thread thread = new Thread(){
					public void run(){
						 loadAllWordData();
					}
				};
				
				thread.start();
				break;
			case TAG_BTN_SHOWPOP:
				Intent intent = new Intent(WordBookActivity.this,WordBookPop.class);
				startActivity(intent);
				break;
			case TAG_BTN_SETTING:
				// Hour and minute are saved as the picker's strings, and the toast reads them back
				// from the preferences, so it shows what was stored; e.g. "7" and "30" show as
				// 7时30分.
				editor.putString("RemindHour", timePicker.getHour());
				editor.putString("RemindMin", timePicker.getMin());
				editor.commit();
				
				toast.cancel();
				toast.setText(shared.getString("RemindHour", "")+"时"+
						shared.getString("RemindMin", "")+"分");
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
				break;
				
			}
		}
		
	};
	
	// Each load fills its own list, which replaces arrWord on the UI thread; one load runs at a
	// time.
	private synchronized void loadAllWordData()
	{
		ArrayList<WordItem> words = new ArrayList<WordItem>();
		// A new helper is made for each load and closed right after the read, so no connection is
		// held between loads.
		dbHelper = new WinClassDBHelper(WordBookActivity.this);
		dbHelper.getRememberWordList(words, Constant.UserSession.getUserId());
		dbHelper.closeDB();
		// Sends the filled list to the UI thread as msg.obj, where it replaces arrWord.
		mHandle.obtainMessage(MSG_REFRESH_UI, words).sendToTarget();
	}
	
	/**
	 * Message code for the delayed marquee refresh scheduled after the list appears or the
	 * orientation changes.
	 */
	private final int UPDATE_WORD_TIMER = 1;
	
	/**
	 * Created during field initialization on the UI thread, so both message kinds are handled
	 * there.
	 */
	private Handler mHandle = new Handler(){
	
		public void handleMessage(android.os.Message msg) {

			if(msg.what == MSG_REFRESH_UI){
				arrWord = (ArrayList<WordItem>) msg.obj;
				initAllWoldBook();
				if (dialog != null){
					dialog.cancel();
				}
				
			}else if(msg.what == UPDATE_WORD_TIMER){
				refashList();
			}
			
		};
		
	};
	
	public void initAllWoldBook(){
		
		// An empty result only shows a toast, leaving the scroll view in place and bResult
		// unchanged.
		if (arrWord.size() == 0){
			toast.cancel();
			toast.setText("您的生词本为空");
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}else{
			
			bResult = true;
			
			// A new adapter is built over the list just received, so each load shows its own data.
			BookAdapter adapter = new BookAdapter(this,R.layout.more_bookadapter_item
					,arrWord,Constant_More.MORE_SORT_WORD);
			lvWoldBook.setAdapter(adapter);
			svWoldBook.setVisibility(View.GONE);
			lvWoldBook.setVisibility(View.VISIBLE);
			
			lvWoldBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int arg2, long arg3) {
					
					//打开所选生词的详情
					Intent intent = new Intent(WordBookActivity.this,WinClassWordActivity.class);
					Bundle bundle = new Bundle();
					// The tapped WordItem is passed whole as a Serializable, together with
					// From_Mode 23, to the detail screen.
					bundle.putSerializable("WordItem", arrWord.get(arg2));

					bundle.putInt("From_Mode", 23);
					
					intent.putExtras(bundle);
					startActivity(intent);
					
				}
			});
		
			lvWoldBook.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Reapplies the marquee each time scrolling settles, covering rows that came
					// into view during the scroll.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						refashList();
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					
				}
			});
			
			// Delayed so the list has laid out its child rows before refashList walks them; before
			// layout getChildCount would find none.
			mHandle.sendEmptyMessageDelayed(UPDATE_WORD_TIMER, 500);
			Log.v("WinClassAppInfo",lvWoldBook.isFocused()+"");
		}
		
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		// While the list is showing, Back returns to the scroll view and is consumed; otherwise a
		// first Back press returns false without calling super, and other keys take the default
		// path.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (bResult) {
				bResult = false;
				svWoldBook.setVisibility(View.VISIBLE);
				lvWoldBook.setVisibility(View.GONE);
				result = true;

			}
		}else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	public void refashList(){
		
		// Walks only the rows currently attached to the list, so items scrolled out of view get
		// their marquee on a later refresh.
		for (int i = 0; i < lvWoldBook.getChildCount(); i++) {
			TextView  tvOtherInfo = (TextView) lvWoldBook.getChildAt(i).findViewById(R.id.tvOtherInfo);
			
			tvOtherInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 
		super.onConfigurationChanged(newConfig);

		// A refresh is scheduled only while the list is showing, again delayed so the rows laid
		// out for the new orientation exist.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
				|| newConfig.orientation ==  Configuration.ORIENTATION_LANDSCAPE) {//纵向||横向
			
			if (bResult) {
				if (lvWoldBook != null) {
					mHandle.sendEmptyMessageDelayed(UPDATE_WORD_TIMER, 500);
				}
				
			}
			 
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports pause and resume to the analytics agent, each after the matching super call.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
