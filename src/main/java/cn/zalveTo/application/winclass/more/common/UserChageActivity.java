/*
 * Lets the user change either their password or their phone and area through two forms on one
 * screen. Each button's tag selects its branch in the shared click listener. A form is checked on
 * the UI thread, then a worker thread posts a UserBean to the server and stores the reply in the
 * response field. The Handler then reads that field on the UI thread to show a message, re-enable
 * both buttons and close the progress dialog. Both buttons stay disabled from the send until the
 * Handler runs, so these buttons cannot start a second request while one is pending.
 */
package cn.zalveTo.application.winclass.more.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.OtherInfoItem;
import cn.zalveTo.application.winclass.common.UserBean;
import cn.zalveTo.application.winclass.exam.common.DropdownPopupWindow;
import cn.zalveTo.application.winclass.more.WinClassMoreActivity;

import java.util.ArrayList;

public class UserChageActivity extends Activity{

	/**
	 * Tag values that route clicks in mClick; the area button and the area text view share
	 * TAG_BTN_AREA, so tapping either opens the dropdown.
	 */
	private final int TAG_BTN_AREA = 1000;
	private final int TAG_BTN_PWD  = 1001;	
	private final int TAG_BTN_INFO = 1002;
	
	private TextView tvPhone ;	
	private TextView tvArea;
	private TextView tvOldPwd;
	private TextView tvNewPwd;
	private TextView tvValPwd;
	private Button btn_ChgPwd;
	private Button btn_ChgInfo;
		
	private Toast toast;
	private LayoutInflater inflater;
	private View moreView;
	private View btn_goback;
	private ProgressDialog dialog;
	/**
	 * Written by a worker thread before it sends its message and read by mHandle afterwards; null
	 * there is reported as a request error.
	 */
	private OtherInfoItem response;
	
	/**
	 * Area choices parsed from a string resource in onCreate and handed to the dropdown.
	 */
	private ArrayList<OtherInfoItem> arrArea;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	        
		setContentView(R.layout.more_userchage_layout);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		arrArea = new ArrayList<OtherInfoItem>();
		
		CommonFun.splitString(getString(R.string.Constant_areaWithNoNull),arrArea);
		//输出层
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated only to reach its back button, which the Handler passes to
		// WinClassMoreActivity.goBack; this view is not set as this screen's content.
		moreView = inflater.inflate(R.layout.activity_more, null);
		//返回按钮
		btn_goback = moreView.findViewById(R.id.more_goback);
					
		btn_ChgPwd = (Button) findViewById(R.id.btnChgPwd);
		btn_ChgPwd.setTag(TAG_BTN_PWD);
		btn_ChgPwd.setOnClickListener(mClick);
		
		btn_ChgInfo = (Button) findViewById(R.id.btnChgInfo);
		btn_ChgInfo.setTag(TAG_BTN_INFO);
		btn_ChgInfo.setOnClickListener(mClick);
		
		final Button btn_area = (Button) findViewById(R.id.btnArea);
		btn_area.setOnClickListener(mClick);
		btn_area.setTag(TAG_BTN_AREA);
		
		tvArea =  (TextView) findViewById(R.id.tvArea);
		// The same tag is cast to Integer by mClick for routing and is sent as the area value by
		// the info request, so what it holds at send time is what the server receives.
		tvArea.setTag(TAG_BTN_AREA);
		tvOldPwd = (TextView) findViewById(R.id.oldpassword);
		tvNewPwd = (TextView) findViewById(R.id.newpassword);
		tvValPwd = (TextView) findViewById(R.id.passwordVal);
		tvPhone  = (TextView) findViewById(R.id.tvPhone);
		tvArea.setOnClickListener(mClick);
		
	}	

	private View.OnClickListener mClick = new View.OnClickListener(){
    	public void onClick(View v) {
    		switch ((Integer)v.getTag()) {
			case TAG_BTN_AREA:
				
				// Anchored to tvArea, the view whose text and tag the info request later reads.
				DropdownPopupWindow pw = new DropdownPopupWindow(tvArea,arrArea,1000,null);
				pw.showLikePopDownMenu(0, -3);
				break;
			case TAG_BTN_PWD:
				// valPwd returns null when the form passes, otherwise the message to show.
				String info = valPwd();
				if (info==null) {
					displayLoadingDlg();
					// Disabling both buttons before the thread starts blocks a second request
					// until mHandle re-enables them.
					btn_ChgPwd.setEnabled(false);
					btn_ChgInfo.setEnabled(false);
					Thread thread = new Thread() {
						@Override
						public void run() {
							
							response = null;
							UserBean userBean = new UserBean();
							userBean.setPassword(tvOldPwd.getText().toString(), 
									true);
							userBean.setNewPassWord(tvNewPwd.getText().toString());
							userBean.setUserId(Constant.UserSession.getUserId());
							// Blocks until the reply arrives, which is why it runs on this worker
							// thread; the reply is stored in the shared field before the message
							// is sent, so the Handler sees it.
							response = (OtherInfoItem)CommonFun.sendPostRequest("http://api.studyapp.example/serviceaction.do?method=updatepasswd", userBean, 1);
							mHandle.sendEmptyMessage(1);	
						}
					};
					thread.start();
				}else {
					toastShow(info);
				}
				break;
				
			case TAG_BTN_INFO:
				info = valInfo();
				if (info==null) {
					displayLoadingDlg();
					btn_ChgPwd.setEnabled(false);
					btn_ChgInfo.setEnabled(false);
					Thread thread = new Thread() {
						@Override
						public void run() {
							
							response = null;
							UserBean userBean = new UserBean();
							// Empty fields are left unset so only what the user filled in is sent;
							// valInfo has already ensured at least one is filled.
							if (!tvPhone.getText().toString().equals("")) {
								userBean.setPhone(tvPhone.getText().toString());
							}
							
							if (!tvArea.getText().toString().equals("")) {
								// The area is taken from the view's tag, not its displayed text.
								userBean.setArea(tvArea.getTag().toString());
							}
							
							userBean.setUserId(Constant.UserSession.getUserId());
							response = (OtherInfoItem)CommonFun.sendPostRequest("http://api.studyapp.example/serviceaction.do?method=updateuserinfo", userBean, 1);
							mHandle.sendEmptyMessage(1);	
						}
					};
					thread.start();
				}else {
					toastShow(info);
				}
				break;
			default:
				break;
			}
    	}
    };
    
    private String valInfo() 
    {	
    	// Rejects an empty form first, then a phone whose length is not exactly 11; e.g. a
    	// 10-character phone returns the error text, while an empty phone with an area set passes.
    	if (tvPhone.getText().toString().equals("")
    			&&	tvArea.getText().toString().equals("")) {
    		return getString(R.string.chg_nullinfo);
		}
    	if (!tvPhone.getText().toString().equals("")
    			&&	tvPhone.getText().length() != 11) {
    		return "手机号输入不正确,请重新输入";
		}
		return null;
    }
    
    private String valPwd()
    {
    	// Checks run in order and the first failure wins: old empty, new empty, new shorter than
    	// 6, confirmation empty, confirmation mismatch; e.g. a new password "abc12" stops at the
    	// length check before the confirmation is looked at.
    	if ( tvOldPwd.getText().toString().equals("")) {
    		return getString(R.string.chg_nullold);
		}
    	 
    	if ( tvNewPwd.getText().toString().equals("")) {
    		return getString(R.string.chg_nullnew);
		}
    	
    	if ( tvNewPwd.getText().toString().length()<6 ) {
    		return getString(R.string.reg_shortPwd);
		} 	   		  	    	
    	
    	if ( tvValPwd.getText().toString().equals("")) {
    		return getString(R.string.reg_nullValPwd);
		}    	
    	
    	if( !tvValPwd.getText().toString().equals(tvNewPwd.getText().toString()) )
    	{
    		return getString(R.string.reg_errPwd);
    	}    	
     	
    	return null;   	    	
    }
    //显示Toast
    private void toastShow(String content)
    {
    	// The toast is made once in onCreate and reused; cancelling it first lets the new text
    	// show at once instead of waiting for the current toast to end.
    	if(toast !=null)
    	{
    		toast.cancel();
    	}
    	
    	toast.setText(content);
    	toast.show();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // A first Back press returns false without calling super, so this activity does not
		 // handle it itself; repeats and other keys take the default path.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		 }
		return super.onKeyDown(keyCode, event);
	}
	
    private void displayLoadingDlg() {
		// Built on the parent activity's context, so this screen expects to run inside a parent
		// activity.
		dialog = new ProgressDialog(getParent());
   		dialog.setMessage("正在处理..请稍后..");
   		dialog.setIndeterminate(true);
   		// Cancelable by the user, but the buttons stay disabled until mHandle runs.
   		dialog.setCancelable(true);
   		dialog.show();
	    
	}
	
    /**
     * Created during field initialization on the UI thread, so handleMessage runs there and may
     * touch views.
     */
    private Handler mHandle = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			String info;
			if (response!=null) {
				// CommonFun maps the status code to text; statuses "8" and "10" also send the user
				// back through WinClassMoreActivity.goBack.
				info = CommonFun.getStatusMessage(UserChageActivity.this, response.getStatus());
				
				if ("8".equals(response.getStatus())
					||"10".equals(response.getStatus())) {
					WinClassMoreActivity.goBack(btn_goback);
				}
			}else {
				info = getString(R.string.err_request);
			}
			
			toastShow(info);
			// Runs for both replies and request errors, so the buttons become usable again either
			// way.
			btn_ChgPwd.setEnabled(true);
			btn_ChgInfo.setEnabled(true);
			if (dialog!=null) {
				dialog.cancel();
			}
		}
    };
    
    
}
