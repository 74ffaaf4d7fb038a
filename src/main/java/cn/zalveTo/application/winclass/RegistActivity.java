/*
 * Collects registration details, checks them on the UI thread, then sends them from a worker
 * thread and reports the outcome through a Handler. onCreate wires every button to one shared
 * click listener, told apart by an Integer tag, and fills the area and type option lists from
 * string resources. Submitting runs valRegist, which stops at the first failed check and shows it
 * as a toast. Only when every check passes does it show a progress dialog and start doRegist on a
 * new thread. doRegist stores the reply in response and signals mHandle, which closes the dialog,
 * shows the status text and, for status "2", saves the login and session before closing the
 * screen.
 */
package cn.zalveTo.application.winclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.OtherInfoItem;
import cn.zalveTo.application.winclass.common.UserBean;
import cn.zalveTo.application.winclass.exam.common.DropdownPopupWindow;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 *
 */
public class RegistActivity extends Activity{
	
	private TextView tvArea;
	private TextView tvType;
	
	/**
	 * Option lists for the area dropdown and the user type, filled from string resources by
	 * CommonFun.splitString at the end of onCreate.
	 */
	private ArrayList<OtherInfoItem> arrArea;
	private ArrayList<OtherInfoItem> arrType;
	private EditText tvUsername;
	private EditText tvPassword;
	private EditText tvValPwd;
	private EditText tvPhone;
	private EditText tvUserStu;
	private ProgressDialog dialog;
	/**
	 * Reply to the latest registration request. The worker thread in doRegist writes it and
	 * mHandle reads it afterwards; it stays null when the request returned nothing.
	 */
	private OtherInfoItem response;
	private LinearLayout llUserStu;
	//用户类型,地区
	private final int TAG_BTN_TYPE=10004,TAG_BTN_AREA=10003;
	//提交注册,取消注册
	private final int TAG_BTN_SUBMIT=1002,TAG_BTN_CANCLE=1005;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_regist);
			arrArea =new ArrayList<OtherInfoItem>();
			arrType =new ArrayList<OtherInfoItem>();
			//内容,Hint显示
			tvType=(TextView)findViewById(R.id.tvType);
			tvArea =(TextView)findViewById(R.id.tvArea);
			tvUsername=(EditText)findViewById(R.id.user);
			tvPassword=(EditText)findViewById(R.id.password);
			tvValPwd=(EditText)findViewById(R.id.passwordVal);
			tvPhone=(EditText)findViewById(R.id.tvPhone);
			tvUserStu=(EditText)findViewById(R.id.userStu);
			llUserStu=(LinearLayout)findViewById(R.id.lluserStu);
			//默认类型为高中生学生账号不显示
			Button btnType=(Button)findViewById(R.id.btnType);
			btnType.setTag(TAG_BTN_TYPE);
			btnType.setOnClickListener(mClick);
			// The click sets the default type at once: tvType gets "高中生" with tag "60", so
			// valType's empty check passes without the user choosing anything.
			btnType.performClick();
			//显示地区选项窗口
			Button btnArea=(Button)findViewById(R.id.btnArea);
			btnArea.setTag(TAG_BTN_AREA);
			btnArea.setOnClickListener(mClick);
			//提交btn,注册
			Button btnSubmit=(Button)findViewById(R.id.btn_regSubmit);
			btnSubmit.setTag(TAG_BTN_SUBMIT);
			btnSubmit.setOnClickListener(mClick);
			//取消btn,返回中心
			Button btnCancle=(Button)findViewById(R.id.btn_regCancle);
			btnCancle.setTag(TAG_BTN_CANCLE);
			btnCancle.setOnClickListener(mClick);
			
			CommonFun.splitString(getString(R.string.Constant_areaWithNoNull), arrArea);
			CommonFun.splitString(getString(R.string.Constant_type), arrType);
	}
	
	//添加监听
	View.OnClickListener mClick= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Every view given this listener must carry one of the Integer tags set in onCreate.
			switch ((Integer)v.getTag()) {
			case TAG_BTN_AREA:
				// doRegist sends an area only when tvArea carries a tag after this popup.
				DropdownPopupWindow drop=new DropdownPopupWindow(tvArea, arrArea, TAG_BTN_AREA, null);
				drop.showLikePopDownMenu(0, -3);
				break;
			case TAG_BTN_SUBMIT:
				valRegist();
				break;
			case TAG_BTN_CANCLE:
				finish();
				break;
			case TAG_BTN_TYPE:
				// No break here; control falls into default, which only breaks.
				tvType.setText("高中生");
				tvType.setTag("60");
			default:
				break;
			}
		}
	};
	/**
	 * 显示正在加载
	 */
	private void displayLoadingDlg(){
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在处理..请稍后..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * Runs on the worker thread started by valRegist, so the blocking POST stays off the UI thread
	 * and results reach the UI only through mHandle.
	 */
	private void doRegist(){
		// Cleared first, so a request that yields nothing leaves null and the handler shows the
		// request error instead of a stale reply.
		response=null;
		UserBean mInfo=new UserBean();
		mInfo.setUsername(tvUsername.getText().toString());
		mInfo.setPassword(tvPassword.getText().toString(),true);
		mInfo.setUsertype("60");
		
		if(tvArea.getTag()!=null)
			mInfo.setArea(tvArea.getTag().toString());
		if(!tvPhone.getText().toString().equals(""))
			mInfo.setPhone(tvPhone.getText().toString());
		if(tvUserStu.getText()!=null)
			mInfo.setRelUsername(tvUserStu.getText().toString());
		
		response = (OtherInfoItem)CommonFun.sendPostRequest("http://api.registry.example/serviceaction.do?method=register", mInfo, 1);
		mHandle.sendEmptyMessage(1);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread where the dialog and toasts may be touched; the message code is ignored.
	 */
	private Handler mHandle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(dialog!=null)
				dialog.cancel();
			if(response==null){
				toastShow(getString(R.string.err_request));
			}else {
				String info=CommonFun.getStatusMessage(RegistActivity.this, response.getStatus());
				toastShow(info);
				// Status "2" is the only case that stores credentials and closes the screen; any
				// other status leaves the form open for correction.
				if(response.getStatus().equals("2")){
					try{
						SharedPreferences settings =getSharedPreferences("AppInfo",0);
						SharedPreferences.Editor edit=settings.edit();
						edit.putString("username", tvUsername.getText().toString());
						// Stores the MD5 digest of the password, not the typed text.
						edit.putString("password",CommonFun.md5(tvPassword.getText().toString()));
						edit.putString("currLoginUserID", response.getUserid());
						edit.commit();
						UserBean ub=new UserBean();
						ub.setUserId(response.getUserid());
						// A non-numeric role makes parseInt throw. The catch only logs it, the
						// preferences committed above stay saved, and the screen still finishes.
						ub.setUserJurisdiction(Integer.parseInt(response.getRole()));
						
						Constant.UserSession=ub;
					}catch(Exception e){
						e.printStackTrace();
					}
					finish();
				}
			}
		}
		
	};
	
	/**
	 * Checks run in order: email, password, type, then phone, and each runs only if the earlier
	 * one returned null. A valid email with a five-character password shows reg_shortPwd and sends
	 * nothing.
	 */
	private void valRegist(){
		String sUsername=tvUsername.getText().toString();
		String valUsername=valEmail(sUsername);
		if(valUsername!=null){
			toastShow(valUsername);
		}else{
			String sPassword=tvPassword.getText().toString();
			String sValPwd=tvValPwd.getText().toString();
			String valPassWord=valPassWd(sPassword, sValPwd);
			if(valPassWord!=null){
				toastShow(valPassWord);
			}else{
				String sType=tvType.getText().toString();
				String valType=valType(sType);
				if(valType!=null){
					toastShow(valType);
				}else {
					if(!(tvPhone.getText().toString().equals(""))){
						// Phone is optional, but when given it must be exactly 11 characters; only
						// the length is checked, so ten digits shows the error.
						if((tvPhone.getText().length()==11)){	
							Thread thread=new Thread(){
								@Override
								public void run() {
									doRegist();
								}
							};
							// The dialog is shown before the thread starts so that it exists when
							// the handler cancels it.
							displayLoadingDlg();
							thread.start();
						}else{
							toastShow("手机号输入不正确,请重新输入");
						}
					}else{
						Thread thread=new Thread(){
							@Override
							public void run() {
								doRegist();
							}
						};
						displayLoadingDlg();
						thread.start();
					}
				}
			}
		}
	}
	/**
	 * 检查email
	 * @param email
	 * @return 错误提示,格式正确时为null
	 */
	private String valEmail(String email){
		String data=null;
		if(email.equals(""))
			data=getString(R.string.reg_nullName);
		else {
			Pattern pattern = Pattern.compile("[\\w-_]+@(\\w+\\.)+[A-Za-z]{2,}");
			Matcher matcher = pattern.matcher(email);
			if(matcher.matches()){
			}else{
				data=getString(R.string.reg_errName);
			}
		}
		return data;
	}
	/**
	 * 检查密码及确认密码
	 * @param sPwd
	 * @param sValPwd
	 * @return 错误提示,无误时为null
	 */
	private String valPassWd(String sPwd,String sValPwd){
		String data=null;
		// Checks run in order: empty, shorter than 6, confirmation empty, mismatch. "abcdef" with
		// "abcdeg" yields reg_errPwd.
		if(sPwd.equals(""))
			data=getString(R.string.reg_nullPwd);
		else if(sPwd.length()<6)
			data=getString(R.string.reg_shortPwd);
		else if(sValPwd.equals(""))
			data=getString(R.string.reg_nullValPwd);
		else if(sPwd.equals(sValPwd))
			data=null;
		else {
			data=getString(R.string.reg_errPwd);
		}
		return data;
	}
	
	/**
	 * 检查用户类型
	 * @param sType
	 * @return 错误提示,无误时为null
	 */
	private String valType(String sType){
		String data=null;
		if(sType.equals(""))
			data=getString(R.string.reg_errType);
		else{
			// Only for tag "80" is a linked student account required, and it must pass the email
			// check, with its error prefixed by "学生账号".
			if(tvType.getTag().equals("80")){
				if(tvUserStu.getText().toString().equals(""))
					data=getString(R.string.reg_nulluserStu);
				else if(tvUserStu.getText().toString()!=null&&valEmail(tvUserStu.getText().toString())!=null)
					data="学生账号"+valEmail(tvUserStu.getText().toString());
			}
		}
		return data;
	}
	
	private Toast toast=null;
	/**
	 * 显示提示
	 * @param message 内容
	 */
	private void toastShow(String message){
		// One Toast is reused, so a new message replaces the text shown instead of queueing
		// another toast.
		if(toast==null)
			toast=Toast.makeText(RegistActivity.this,message, Toast.LENGTH_SHORT); 
		toast.setText(message); 
		toast.show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics library can time each visit to this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
