/*
 * Shows a login form that checks that the username and password fields are not empty, posts them
 * to the login service on a background thread, and hands the parsed reply back to the UI thread
 * through mHandle. A reply with status "5" counts as success. doSuccess then may save the
 * credentials and user ID to the "AppInfo" preferences, puts a new UserBean into
 * Constant.UserSession, and either closes the screen or, for role 80, opens ParentActivity. The
 * remember-me checkbox state is saved on every toggle, and initLogin reads it at startup to
 * prefill the fields. The counter i tags each request so that only the reply to the newest tap is
 * handled.
 */
package cn.zalveTo.application.winclass.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.zalveTo.application.winclass.ParentActivity;
import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.RegistActivity;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.OtherInfoItem;
import cn.zalveTo.application.winclass.common.UserBean;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import com.umeng.analytics.MobclickAgent;

/**
 * @description
 * 该类实现功能：
 * 登陆。
 * 具体功能：
 * 1、登陆后可记住用户名和密码
 * 2、家长用户登陆后进入家长管理版，其他用户登陆后返回上一级页面
 * 3、判断网络状态
 */

public class LoginTrueActivity extends Activity {
    /**
     * Loading dialog, created anew for each login attempt and dismissed by mHandle when the reply
     * arrives.
     */
    private ProgressDialog dialog;
    /**
     * One toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it.
     */
    private Toast toast;
    private CheckBox ckRember;
    private SharedPreferences share;
    private SharedPreferences.Editor editor;
    private EditText editUser, editPassword;
    /**
     * These tags are stored on the buttons so that the shared mClick listener can tell them apart
     * through v.getTag().
     */
    private final int TAG_BTN_LOGIN = 1000, TAG_BTN_REG = 1001;
    /**
     * Base message code: each request adds the current value of i, so a login message carries
     * MSG_LOGIN plus the attempt number.
     */
    private final int MSG_LOGIN = 10000;
    /**
     * Attempt counter, raised on each accepted login tap. Example: after the third tap i is 3 and
     * only message 10003 is acted on, while a slower reply from the second tap (10002) is dropped.
     */
    private int i = 0;
    private boolean bQuit = false;
    private UserBean userBean;
    /**
     * Reply to the latest request. doLogin writes it on the worker thread and mHandle reads it.
     * Null means the request produced no parsed reply.
     */
    private OtherInfoItem response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_true);

        // Created once with empty text; toastShow sets the text before each show.
        toast = Toast.makeText(LoginTrueActivity.this, "",
                Toast.LENGTH_SHORT);// 实例化

        CommonFun.init();

        // The same "AppInfo" file holds bRember, username, password and currLoginUserID, which are
        // written here and in doSuccess.
        share = this.getSharedPreferences("AppInfo", Context.MODE_PRIVATE);// 存为私有
        editor = share.edit();

        ckRember = (CheckBox) findViewById(R.id.ckRember);
        ckRember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Saved at once, so the remember choice persists even if no login ever succeeds.
                editor.putBoolean("bRember", isChecked);
                editor.commit();
            }
        });

        editUser = (EditText) findViewById(R.id.user);
        editUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        editPassword = (EditText) findViewById(R.id.password);
        editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        // Must run after ckRember and both fields are looked up, because it writes into them.
        initLogin();

        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setTag(TAG_BTN_LOGIN);
        btnLogin.setOnClickListener(mClick);

        Button btnReg = (Button) findViewById(R.id.btnReg);
        btnReg.setTag(TAG_BTN_REG);
        btnReg.setOnClickListener(mClick);

        // 检测网络状态
        checkNetWord();
    }

    /**
     * 显示提示框 登陆中
     * */
    private void displayLoadingDlg() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在登陆..请稍后..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Compares against the counter's current value, so messages from earlier attempts fall
            // through with no effect.
            if (msg.what == MSG_LOGIN + i) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (response == null) {
                    toastShow(getString(R.string.err_request));
                } else {
                    // Status "5" is the only value treated as success; CommonFun.getStatusMessage
                    // turns any other status into a message.
                    if (response.getStatus().equals("5")) {
                        doSuccess();
                    } else {
                        toastShow(CommonFun.getStatusMessage(LoginTrueActivity.this,
                                response.getStatus()));
                    }
                }
            }
        }
    };

    /**
     * 登陆线程中去
     * */
    private void doLogin() {
        // Copies the attempt number before the network call, so the reply is tagged with the
        // attempt that started it even if the user taps again meanwhile.
        int ii = i;
        response = null;
        userBean = new UserBean();
        userBean.setUsername(editUser.getText().toString());

        // A password prefilled from preferences is the value that doSuccess saved from
        // userBean.getPassword(), so it gets false here; newly typed text gets true. UserBean
        // interprets the flag.
        if (share.getString("password", "").equals(
                editPassword.getText().toString())) { // 如果密码没改变
            userBean.setPassword(editPassword.getText().toString(), false);
        } else { // 如果密码改变了
            userBean.setPassword(editPassword.getText().toString(), true);
        }
        // Runs on the worker thread started in mClick, so the UI thread is not held while the
        // request is under way.
        response = (OtherInfoItem) CommonFun.sendPostRequest("http://api.lessons.example/serviceaction.do?method=login",
                userBean, 1);
        mHandle.sendEmptyMessage(MSG_LOGIN + ii);
    }

    private void toastShow(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast.setText(text);
        toast.show();
    }

    /**
     * Returns true only when both fields are non-empty. The username is checked first, so when
     * both are empty only the username message is shown.
     */
    private boolean valInfo() {
        if (editUser.getText().toString().equals("")) {
            toastShow(getString(R.string.login_errName));
        } else if (editPassword.getText().toString().equals("")) {
            toastShow(getString(R.string.login_errPwd));
        } else {
            return true;
        }
        return false;
    }

    View.OnClickListener mClick = new View.OnClickListener() {

        // 登录，post方式提交用户名密码给服务器，返回提交结果，然后解析返回消息
        @Override
        public void onClick(View v) {
            // The tags are Integer objects set in onCreate; the cast unboxes them for the switch.
            switch ((Integer) v.getTag()) {
            case TAG_BTN_LOGIN:// 登陆操作
                if (valInfo()) {
                    // Incremented before the thread starts, so doLogin captures the new number.
                    i++;

                    // 用对话框显示登陆状态
                    displayLoadingDlg();

                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            doLogin();
                        }
                    };

                    thread.start(); // 开启线程

                } else {
                    toastShow(getString(R.string.s_login_unright_info));
                }
                break;

            case TAG_BTN_REG:// 到注册页面
                Intent intent = new Intent();
                intent.setClass(LoginTrueActivity.this, RegistActivity.class);
                LoginTrueActivity.this.startActivity(intent);
                // The login screen is closed when going to registration, so backing out of
                // RegistActivity does not return here.
                LoginTrueActivity.this.finish();

                break;
            }
        }

    };

    private void initLogin() {
        // The fields are prefilled only when the checkbox was left checked; otherwise the stored
        // values are ignored but not erased.
        if (share.getBoolean("bRember", false)) {// 如果已经有了账号和密码，那么checkbox显示为有（选择记住了密码）
            ckRember.setChecked(true);
            editUser.setText(share.getString("username", ""));
            editPassword.setText(share.getString("password", ""));
        }
    }

    private void doSuccess() {
        if (ckRember.isChecked()) {
            // 把用户名、密码存入文件
            editor.putString("username", editUser.getText().toString());
            // Stores the password as UserBean holds it, not the raw field text; doLogin compares
            // against this saved value on the next attempt.
            editor.putString("password", userBean.getPassword());
            editor.putString("currLoginUserID", response.getUserid());
            editor.commit();// 保存修改
        }

        // 把用户信息保存在单例中
        UserBean userBean = new UserBean();
        userBean.setUserId(response.getUserid());
        // The role arrives as a string and is parsed here; a non-numeric role throws
        // NumberFormatException.
        userBean.setUserJurisdiction(Integer.parseInt(response.getRole()));
        // Replaces the session for the whole app; WinClassMoreActivity reads its user ID to decide
        // whether a user is logged in.
        Constant.UserSession = userBean;

        Log.v("WinClassAppInfo", "" + Integer.parseInt(response.getRole()));
        // Role 80 is the only one routed to ParentActivity, and this screen stays open in that
        // branch.
        if (userBean.getUserJurisdiction() != 80) {
            // 非家长用户登录后返回上一级页面
            finish();

            Toast.makeText(getApplicationContext(),
                    getString(R.string.s_login_succ), Toast.LENGTH_LONG).show();
            // 更新本地生词的所属用户
            WinClassDBHelper dbHelper = new WinClassDBHelper(
                    getApplicationContext());
            // Reassigns locally stored words to the user who just logged in; the returned string
            // is only logged.
            String value = dbHelper.updateWordBelongToInDb();
            Log.w("value", "" + value);
        } else {
            // 家长用户登录后进入家长管理版
            Log.v("WinClassAppInfo", response.getUserid());
            Intent intent = new Intent(LoginTrueActivity.this,
                    ParentActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the first back press, then still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 检测当前是否有可用的网络 */
    public void checkNetWord() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means there is no connection at all. Only a warning toast is
        // shown, and login is still allowed.
        if (info == null || !info.isConnected()) {
            toastShow("当前网络不可用");
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking, paired with the call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
