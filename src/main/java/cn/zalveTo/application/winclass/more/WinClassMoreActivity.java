/*
 * Hosts the "more" menu as an ActivityGroup. It shows a list of four entries; tapping one either
 * embeds a child activity's window inside svActivity, sends the user to LoginTrueActivity, or
 * offers a word-book sync. Showing a child hides the list, changes the title background, shows the
 * return button and sets bResult. The back key and the static goBack undo those steps in the same
 * order and clear the container. The member-management and sync entries first check
 * Constant.UserSession, treating user ID "-1" as not logged in. Sync results come back through
 * mHandler, which shows a status toast and closes the progress dialog.
 */
package cn.zalveTo.application.winclass.more;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.more.common.AppListActivity;
import cn.zalveTo.application.winclass.more.common.LocalTopicItem;
import cn.zalveTo.application.winclass.more.common.MoreAdapter;
import cn.zalveTo.application.winclass.more.common.UserChageActivity;
import cn.zalveTo.application.winclass.more.common.WordBookActivity;
import cn.zalveTo.application.winclass.more.common.WrongBookActivity;
import cn.zalveTo.application.winclass.util.SynchronizeUtil;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @description
 * 该类实现功能： 主界面上添加“更多”模块
 * 具体功能：
 * 1、生词本
 * 2、会员管理
 * 3、信息同步
 * 4、应用推荐
 */
public class WinClassMoreActivity extends ActivityGroup {
    private String TAG = WinClassMoreActivity.class.getSimpleName();

    /**
     * Static so that the static goBack and onKeyDown share the same flag. It is true while a child
     * view sits in svActivity and the list is hidden.
     */
    private static boolean bResult = false;// 标记：是否正在显示子页面
    
    /**
     * Views are kept in static fields so that the static goBack can reach them. They point at the
     * views of the most recently created instance.
     */
    private static ListView lvSort;
    private static TextView tvTitle;
    /**
     * Container that receives the decor view of each embedded child activity. Every return path
     * calls removeAllViews, so leaving a child page empties it.
     */
    private static LinearLayout svActivity;
    private ProgressDialog dialog; // 同步时loadingDialog
    
    private static Button btn_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more);

        svActivity = (LinearLayout) findViewById(R.id.svActivity);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        // 排列listview
        final ArrayList<String> arrSort = new ArrayList<String>();
        arrSort.add("生词本");
        arrSort.add("会员管理");
        arrSort.add("信息同步");
        arrSort.add("应用推荐");

        // Visible only while a child page is open; goBack and onKeyDown hide it again.
        btn_return = (Button) findViewById(R.id.more_goback);
        
        lvSort = (ListView) findViewById(R.id.lvMoreSort);
        // MoreAdapter renders each entry with the more_list_adapter row layout.
        MoreAdapter msAdapter = new MoreAdapter(this, R.layout.more_list_adapter,
                arrSort);
        lvSort.setAdapter(msAdapter);
        lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent;
                // 点击事件跳转到相应的子activity
                switch (position) {
                case 0: // 生词本
                    bResult = true;
                    tvTitle.setBackgroundResource(R.drawable.bg_title_newwordfont);
                    btn_return.setVisibility(View.VISIBLE);
                    svActivity.setVisibility(View.VISIBLE);
                    intent = new Intent(WinClassMoreActivity.this,
                            WordBookActivity.class);
                    // With CLEAR_TOP, LocalActivityManager finishes any existing child under the
                    // same id and starts a fresh one, so reopening the word book starts it anew
                    // rather than reusing the old one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    svActivity.addView(getLocalActivityManager()
                            .startActivity("Activity2", intent).getDecorView());
                    lvSort.setVisibility(View.GONE);
                    break;
                case 1: // 用户管理
                    // Reads the user ID straight from the shared session; a logged-out session is
                    // expected to hold "-1".
                    if (isLogin(Constant.UserSession.getUserId())) {
                    	bResult = true;
                        btn_return.setVisibility(View.VISIBLE);
                        svActivity.setVisibility(View.VISIBLE);
                        tvTitle.setBackgroundResource(R.drawable.bg_title_userfont);
                        Intent i = new Intent(WinClassMoreActivity.this,
                                UserChageActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The value 2 under the Param_Sort key is passed to the child activity.
                        i.putExtra(
                                getString(R.string.Param_Sort),
                                2);
                        svActivity.addView(getLocalActivityManager()
                                .startActivity("Activity4", i).getDecorView());
                        lvSort.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(WinClassMoreActivity.this,
                                getString(R.string.s_login_must),
                                Toast.LENGTH_LONG).show();
                        Intent unLoginIntent = new Intent();
                        unLoginIntent.setClass(WinClassMoreActivity.this,
                                LoginTrueActivity.class);
                        // Login opens as a separate full-screen activity, not inside svActivity,
                        // so bResult stays false and the list stays visible.
                        startActivity(unLoginIntent);
                    }
                    break;
                case 2: // 信息同步
                    // Same login gate as member management, so the sync is offered only to a
                    // logged-in user.
                    if (isLogin(Constant.UserSession.getUserId())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                WinClassMoreActivity.this);
                        builder.create();
                        // Only a negative button is set, labelled for the word-book sync; closing
                        // the dialog any other way skips the sync.
                        builder.setNegativeButton("同步生词本",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // The dialog is shown before the sync starts, and mHandler
                                        // closes it once a result message arrives.
                                        displayLoadingDlg();
                                        // mHandler is passed in so the sync can report its outcome
                                        // back to this activity.
                                        SynchronizeUtil synchronizeUtil = new SynchronizeUtil(
                                                WinClassMoreActivity.this,
                                                mHandler);
                                        synchronizeUtil.Synchronization_WordTopic();
                                    }
                                });
                        builder.setIcon(R.drawable.logo);
                        builder.setTitle("信息同步");
                        builder.setMessage(getString(R.string.Dialog_Synchronization));
                        builder.show();
                    } else {
                        Toast.makeText(WinClassMoreActivity.this,
                                getString(R.string.s_login_must),
                                Toast.LENGTH_LONG).show();
                        Intent unLoginIntent = new Intent();
                        unLoginIntent.setClass(WinClassMoreActivity.this,
                                LoginTrueActivity.class);
                        startActivity(unLoginIntent);

                    }

                    break;
                case 3: // 应用推荐
                	bResult = true;
                	btn_return.setVisibility(View.VISIBLE);
                    tvTitle.setBackgroundResource(R.drawable.bg_title_rjtj);
                    svActivity.setVisibility(View.VISIBLE);
                    intent = new Intent(WinClassMoreActivity.this,
                            AppListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Sends the same Param_Sort value, 2, as the member-management entry, but to
                    // AppListActivity under its own id "Activity5".
                    intent.putExtra(
                            WinClassMoreActivity.this
                                    .getString(R.string.Param_Sort),
                            2);
                    svActivity.addView(getLocalActivityManager().startActivity(
                            "Activity5", intent).getDecorView());
                    lvSort.setVisibility(View.GONE);
                    break;
                case -1:// 错题本
                    ArrayList<LocalTopicItem> allInfo = new ArrayList<LocalTopicItem>();
                    ArrayList<LocalTopicItem> alreadyInfo = new ArrayList<LocalTopicItem>();
                    ArrayList<LocalTopicItem> noInfo = new ArrayList<LocalTopicItem>();

                    WinClassDBHelper db = new WinClassDBHelper(
                            WinClassMoreActivity.this);
                    db.getLocalTopic(allInfo, 1);
                    CommonFun.FileToObject(allInfo, alreadyInfo, noInfo);
                    db.closeDB();
                    if (alreadyInfo.size() == 0) {
                        Toast.makeText(WinClassMoreActivity.this, "您的错题本为空", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    bResult = true;
                    tvTitle.setBackgroundResource(R.drawable.bg_title_wrongbookfont);
                    svActivity.setVisibility(View.VISIBLE);
                    intent = new Intent(WinClassMoreActivity.this,
                            WrongBookActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(
                            getString(R.string.Param_Sort),
                            1);
                    svActivity.addView(getLocalActivityManager().startActivity(
                            "Activity1", intent).getDecorView());
                    lvSort.setVisibility(View.GONE);
                    break;
                case -3:// 收藏夹
                    ArrayList<LocalTopicItem> allInfos = new ArrayList<LocalTopicItem>();
                    ArrayList<LocalTopicItem> alreadyInfos = new ArrayList<LocalTopicItem>();
                    ArrayList<LocalTopicItem> noInfos = new ArrayList<LocalTopicItem>();

                    WinClassDBHelper dbs = new WinClassDBHelper(
                            WinClassMoreActivity.this);
                    dbs.getLocalTopic(allInfos, 2);
                    CommonFun.FileToObject(allInfos, alreadyInfos, noInfos);
                    dbs.closeDB();
                    if (alreadyInfos.size() == 0) {
                        Toast.makeText(WinClassMoreActivity.this, "您的收藏夹为空", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    bResult = true;
                    tvTitle.setBackgroundResource(R.drawable.bg_title_favfont);
                    svActivity.setVisibility(View.VISIBLE);
                    intent = new Intent(WinClassMoreActivity.this,
                            WrongBookActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(
                            getString(R.string.Param_Sort),
                            2);
                    svActivity.addView(getLocalActivityManager().startActivity(
                            "Activity3", intent).getDecorView());
                    lvSort.setVisibility(View.GONE);
                    break;
                default:
                    Log.w(TAG, "list default....");
                	break;
                }
            }
        });

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Result codes are offset by 2000. 2000 shows Synchronization_0, 2002 shows
            // Synchronization_2, and 2001 or any value outside 2000 to 2002 shows
            // Synchronization_1.
            switch (msg.what - 2000) {
            case 0:
                Toast.makeText(WinClassMoreActivity.this,
                        getString(R.string.Synchronization_0),
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(WinClassMoreActivity.this,
                        getString(R.string.Synchronization_1),
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(WinClassMoreActivity.this,
                        getString(R.string.Synchronization_2),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(WinClassMoreActivity.this,
                        getString(R.string.Synchronization_1),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            Log.v("WinClassAppInfo", msg.toString());
            // The null check covers a message that arrives before displayLoadingDlg ever ran.
            if (dialog != null) {
                dialog.cancel();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled here only while a child page is shown; otherwise the key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
        		&& bResult ) {
        		btn_return.setVisibility(View.INVISIBLE);
        		tvTitle.setBackgroundResource(R.drawable.bg_title_morefont);
        		lvSort.setVisibility(View.VISIBLE);
        		svActivity.setVisibility(View.GONE);
        		svActivity.removeAllViews();
        		bResult = false;
                // Returning true consumes the key, so the group stays open and shows the list
                // again.
                return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示提示框 同步中
     */
    private void displayLoadingDlg() {
        // Uses the parent activity as the dialog's context, so this group must be running embedded
        // in a parent; otherwise getParent() returns null.
        dialog = new ProgressDialog(getParent());
        dialog.setMessage("这是个不可逆的同步过程，请您耐心等待...");
        dialog.setIndeterminate(true);
        // Cancelable, so the user can dismiss the dialog while the sync keeps running; mHandler's
        // later cancel call then has no effect.
        dialog.setCancelable(true);
        dialog.show();
    }

    private boolean isLogin(String currUserId) {
        // Case-insensitive match against "-1". Any other ID counts as logged in.
        if (currUserId.equalsIgnoreCase("-1")) {
            Log.w(TAG, "is login --> false");
            return false;
        } else {
            Log.w(TAG, "is login --> true");
            return true;
        }
    }

    /**
     * Static so it can be called without an instance. It performs the same reset as the back-key
     * branch of onKeyDown, including clearing bResult.
     */
    public static void goBack(View view){
    	btn_return.setVisibility(View.INVISIBLE);
		tvTitle.setBackgroundResource(R.drawable.bg_title_morefont);
		lvSort.setVisibility(View.VISIBLE);
		svActivity.setVisibility(View.GONE);
		svActivity.removeAllViews();
		bResult = false;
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
