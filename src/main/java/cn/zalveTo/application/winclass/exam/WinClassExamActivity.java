/*
 * Shows exam topics in two steps: the user picks a year and a category on a search screen, then a
 * list of topics loads 20 per page from a web service, and tapping a topic opens
 * TopicDetailActivity. onCreate reads the category data on a worker thread and starts the billing
 * Purchase object. Grid positions 3, 5, 10 and 11 go through an order first; the billing listener
 * posts its results to handler, and showDialog either shows an alert or opens the content through
 * loadData4Buyer. Network reads run on worker threads and hand their results to mHandle, which
 * switches between the search layout and the result list. Further pages load when the list is
 * scrolled to its end or a next-page broadcast arrives, and bLoading keeps these loads from
 * overlapping.
 */
package cn.zalveTo.application.winclass.exam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.WinClassActivity;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.common.OtherInfoItem;
import cn.zalveTo.application.winclass.common.SharedPreferenceUtil;
import cn.zalveTo.application.winclass.exam.common.TopicListAdapter;
import cn.zalveTo.application.winclass.exam.common.Constant_Exam;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;
import cn.zalveTo.application.winclass.listen.common.FilterAction;
import cn.zalveTo.application.winclass.util.StringUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import mm.vending.OnPurchaseListener;
import mm.vending.OnPurchaseListener.StatusCode;
import mm.vending.Purchase;

public class WinClassExamActivity extends MenuActivity {
	
	/**
	 * These codes, with MSG_LOADMORE_END declared further down, go to mHandle; the MSG_EVENT_*
	 * codes below go to the billing handler.
	 */
	private final int MSG_REFRESH_UI = 1000;
	private final int MSG_LOADING_END = 1001;
	
	private static final String TAG = WinClassExamActivity.class.getSimpleName();;
	/**
	 * Besides naming handler messages, the values 0x1 and 0x2 are also stored in currentReq, and
	 * the billing callbacks compare currentReq with them to choose which message code to post.
	 */
	private static final int MSG_EVENT_ENABLE_UNSUBSCRIBE = 0x1;
	private static final int MSG_EVENT_CHECK_FINISHED = 0x2;
	private static final int MSG_EVENT_ENABLE_UNSUBSCRIBEOK = 0x3;
	private static final int MSG_EVENT_BEFORE_APPLY = 0x4;
	private static final int MSG_EVENT_AFTER_APPLY = 0x5;
	private static final int MSG_EVENT_AFTER_DOWNLOAD = 0x6;
	private static final int MSG_EVENT_BEFORE_DOWNLOAD = 0x7;
	private static final int MSG_EVENT_INIT_FINISHED = 0x8;
	
	/**
	 * One map per category, with keys "image", "name" and "titletype", filled by initUI. The grid
	 * adapter shows the first two keys, and loadData4Buyer reads "titletype" back through the
	 * adapter.
	 */
	private ArrayList<HashMap<String,Object>> imageItems = new ArrayList<HashMap<String,Object>>();
	private RadioGroup radioGroup;
	private RelativeLayout searchLayout;
	private GridView gridView;
	private ListView lvResult;
	private Button goback;
	/**
	 * True while the result list is on screen; onKeyDown and goBack use it to turn Back into a
	 * return to the search layout.
	 */
	private boolean bResult = false;
	/**
	 * Set on the main thread before a next-page thread starts and cleared on the main thread when
	 * MSG_LOADMORE_END arrives, so the scroll listener and the broadcast receiver never start a
	 * second page load while one is running.
	 */
	private boolean bLoading = false;
	/**
	 * An empty year or the "no limit" label adds no year filter in initResultData; an empty
	 * titleType adds no category filter.
	 */
	private String year = "", titleType = "";
	private ProgressDialog dialog;
	/**
	 * Public static lists, so other classes can read them; loadResult replaces arrResult with a
	 * new list for each search.
	 */
	public static ArrayList<OtherInfoItem> arrSort;
	public static ArrayList<OtherInfoItem> arrAsort;
	public static ArrayList<TopicSeniorItem> arrResult;
	private TopicListAdapter adapter;
	private ArrayList<String> arrYear;
	private LinearLayout resultLayout;
	private String[] yearArray;
	private Context context;
	private Purchase purchase;
	
	/**
	 * Indexed by category position in initUI, so arrSort may hold at most these twelve entries.
	 */
	private Integer[] images ={R.drawable.dxt,R.drawable.yyzs,R.drawable.wxtk,
			R.drawable.ydlj,R.drawable.bqyd,R.drawable.dwgc,R.drawable.smbd,
			R.drawable.dcpx,R.drawable.ydtk,R.drawable.qjdh,R.drawable.fy,
			R.drawable.jxzh};
	private Boolean cacheLicense=true;
	
	/**
	 * Maps each billing StatusCode to the text shown to the user; initMsgs fills it. A code that
	 * has no entry turns into the text "null" through the "" + get(code) pattern in the callbacks.
	 */
	private HashMap<Object, String> msgMap = new HashMap<Object, String>();
	private final String nomalText = "请稍候...";
	private final String initText = "正在初始化,请稍候...";
	private ProgressDialog mProgressDialog = null;
	/**
	 * Records which billing request is pending, so the callbacks can pick a message code: 2 after
	 * purchaseLevel, 6 after checkItems.
	 */
	private int currentReq = 0;
	/**
	 * Runs on the main thread and receives every message posted by the billing listener. The first
	 * three cases pass their text to showDialog and drop the spinner; the four apply/download
	 * steps only make sure the spinner is visible; init-finished only logs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_EVENT_ENABLE_UNSUBSCRIBE:
				Log.e("1","succ....");
				showDialog(WinClassExamActivity.this, (String) msg.obj);
				// Setting the field to null makes the next showProgressDialog build a fresh dialog
				// instead of reusing this dismissed one.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				break;
			case MSG_EVENT_CHECK_FINISHED:
				Log.e("2","succ....");
				showDialog(WinClassExamActivity.this, (String) msg.obj);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				break;
			case MSG_EVENT_ENABLE_UNSUBSCRIBEOK:
				Log.e("3","succ....");
				showDialog(WinClassExamActivity.this, (String) msg.obj);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				break;
			case MSG_EVENT_BEFORE_APPLY:  
				Log.e("4","succ....");
				showProgressDialog(nomalText);
				break;
			case MSG_EVENT_AFTER_APPLY:  
				Log.e("5","succ....");
				showProgressDialog(nomalText);
				break;
			case MSG_EVENT_AFTER_DOWNLOAD: 
				Log.e("7","succ....");
				showProgressDialog(nomalText);
				break;
			case MSG_EVENT_BEFORE_DOWNLOAD: 
				Log.e("6","succ....");
				showProgressDialog(nomalText);
				break;
			case MSG_EVENT_INIT_FINISHED:
				Log.e("8","succ....");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The billing callbacks only post messages to handler, so all dialog and view work happens on
	 * the main thread.
	 */
	OnPurchaseListener listener = new OnPurchaseListener() {
		@Override
		public void onBeforeApply() {
			handler.obtainMessage(MSG_EVENT_BEFORE_APPLY).sendToTarget();
		}

		@Override
		public void onAfterApply() {
			handler.obtainMessage(MSG_EVENT_AFTER_APPLY).sendToTarget();
		}

		@Override
		public void onAfterDownload() {
			handler.obtainMessage(MSG_EVENT_AFTER_DOWNLOAD).sendToTarget();
		}

		@Override
		public void onBeforeDownload() {
			handler.obtainMessage(MSG_EVENT_BEFORE_DOWNLOAD).sendToTarget();
		}

		@Override
		public void onQueryFinish(StatusCode code, HashMap map) {
			Log.d(TAG, "license finish, status code = " + code.name());
			// Skips the callback when the activity is closing, so no dialog is shown on a window
			// that is going away.
			if (isFinishing()) {
				return;
			}

			// On success both branches post the text "业务已订购", which showDialog treats as already
			// bought. On failure the mapped text is posted; for example QUERY_NOT_FOUND maps to
			// "商品未订购", whose "未订购" makes showDialog ask whether to buy.
			if (code.equals(StatusCode.QUERY_SUCCEED)) {
				String endDate = (String) map.get("OrderId"); // 获取返回的orderid
				if (currentReq == MSG_EVENT_ENABLE_UNSUBSCRIBE) {
					Message msg = handler.obtainMessage(MSG_EVENT_ENABLE_UNSUBSCRIBE);
					String content = "业务已订购";
					msg.obj = new String(content);
					msg.sendToTarget();
				} else {
					Message msg = handler.obtainMessage(MSG_EVENT_CHECK_FINISHED);
					String content = "业务已订购";
					msg.obj = new String(content);
					msg.sendToTarget();
				}

			} else {
				Message msg = handler.obtainMessage(MSG_EVENT_CHECK_FINISHED);
				msg.obj = new String("" + msgMap.get(code));
				msg.sendToTarget();
			}
		}

		@Override
		public void onBillingFinish(StatusCode code, HashMap orderMap) {
			Log.d(TAG, "billing finish, status code = " + code.name());
			if (isFinishing()) {
				return;
			}

			// After purchaseLevel, currentReq is 2, so success goes through
			// MSG_EVENT_CHECK_FINISHED. Both the BILL_SUCCEED text and the AUTH_SUCCEED text (with
			// its space before the full stop) contain "订购成功", and showDialog opens the content for
			// either one.
			if (code.equals(StatusCode.BILL_SUCCEED)) {
				if (currentReq == MSG_EVENT_ENABLE_UNSUBSCRIBE) {
					Message msg = handler.obtainMessage(MSG_EVENT_ENABLE_UNSUBSCRIBE);
					msg.obj = new String("订购成功。");
					msg.sendToTarget();
				} else {
					Message msg = handler.obtainMessage(MSG_EVENT_CHECK_FINISHED);
					msg.obj = new String("订购成功。");
					msg.sendToTarget();
				}
			} else if (orderMap != null && code.equals(StatusCode.AUTH_SUCCEED)) {
				if (currentReq == MSG_EVENT_ENABLE_UNSUBSCRIBE) {
					Message msg = handler.obtainMessage(MSG_EVENT_ENABLE_UNSUBSCRIBE);
					msg.obj = new String("订购成功 。");
					msg.sendToTarget();
				} else {
					Message msg = handler.obtainMessage(MSG_EVENT_CHECK_FINISHED);
					msg.obj = new String("订购成功 。");
					msg.sendToTarget();
				}
			} else {
				// Any other code posts its mapped text: BILL_PW_FAIL matches none of showDialog's
				// keywords and appears in a one-button alert, while BILL_CANCEL_FAIL contains
				// "取消订购" and is only logged.
				Message msg = handler.obtainMessage(MSG_EVENT_CHECK_FINISHED);
				msg.obj = new String("" + msgMap.get(code));
				msg.sendToTarget();
			}
		}

		@Override
		public void onUnsubscribeFinish(StatusCode code) { // 退订结果处理
			Log.d(TAG, "unsubscribe finish, status code = " + code.name());
			if (isFinishing()) {
				return;
			}
			// 退订成功
			if (code.equals(StatusCode.UNSUB_SUCCEED)) {
				// Success and not-found post a message only when currentReq equals 4; for other
				// requests these two codes show nothing. The not-found text contains "未订购", so
				// showDialog turns it into a buy prompt.
				if (currentReq == 4) {
					Message msg = handler.obtainMessage(MSG_EVENT_ENABLE_UNSUBSCRIBEOK);
					msg.obj = new String("" + msgMap.get(code));
					msg.sendToTarget();
				}
			}

			// 退订业务未找到
			else if (code.equals(StatusCode.UNSUB_NOT_FOUND)) {
				if (currentReq == 4) {
					Message msg = handler.obtainMessage(MSG_EVENT_ENABLE_UNSUBSCRIBE);
					msg.obj = new String("" + msgMap.get(code));
					msg.sendToTarget();
				}
			}

			else { // 退订失败
				Message msg = handler.obtainMessage(MSG_EVENT_CHECK_FINISHED);
				msg.obj = new String("" + msgMap.get(code));
				msg.sendToTarget();
			}
		}

		@Override
		public void onInitFinish(StatusCode statusCode) {
			Log.d(TAG, "Init finish, status code = " + statusCode.name());
			// Dismisses the init spinner but leaves the field set, so a later showProgressDialog
			// shows this same dialog object again.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

		}
	};
	
	private void initShow(StatusCode code) {
		// A code that has no entry in msgMap is shown as "null" after the prefix.
		Toast.makeText(this, "初始化：" + msgMap.get(code), Toast.LENGTH_LONG).show();
	}

	/**
	 * Chooses what to do by substring, in the order checked, so msg must not be null. "未订购" gives
	 * a yes/no alert whose buttons both just close it; "订购成功" or "业务已订购" open the content; "取消订购"
	 * is only logged. The non-carrier-user text and the text for a tablet with no 3G module also
	 * open the content without billing. Any other text gets a one-button alert.
	 */
	private void showDialog(Context context, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("信息");
		if(msg.contains("未订购")){
			builder.setMessage(msg == null ? "Undefined error" : ""+msg+"，您需要购买该功能么？");
			builder.setPositiveButton(R.string.Dialog_Yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			}).setNegativeButton(R.string.Dialog_No,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}else if(msg.contains("订购成功")){
			// loadData4Buyer reads iapAdapter and iapPos, so these branches depend on an earlier
			// grid tap having set them.
			loadData4Buyer();
		}else if(msg.contains("业务已订购")){
			loadData4Buyer();
		}else if(msg.contains("取消订购")){
			Log.e(TAG, "商品已取消订购");
		}else if(msg.contains("不是中国移动用户")){
			Log.e(TAG, "不是中国移动用户");
			loadData4Buyer();
		}else if(msg.contains("不支持无3G模组")){
			Log.e(TAG, "不支持无3G模组");
			loadData4Buyer();
		}else {
			builder.setMessage(msg == null ? "Undefined error" : msg);
			builder.setPositiveButton(R.string.Dialog_Sure, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
	
	private void showProgressDialog(String text) {
		// The dialog is built only when the field is null and is not cancelable, so the series of
		// billing steps shares one spinner until handler dismisses it and clears the field.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			View view = getLayoutInflater().inflate(R.layout.layout, null);
			mProgressDialog.setView(view);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	private void checkItems(String itemCode) {
		showProgressDialog(nomalText);
		// The item code is passed through StringUtils.decrypt before it reaches the billing
		// library. currentReq 6 matches neither 1 nor 4, so a successful query is routed through
		// MSG_EVENT_CHECK_FINISHED.
		purchase.checkLicense(StringUtils.decrypt(itemCode), listener);
		currentReq = 6;
	}
	
	private void purchaseLevel(String itemCode) {
		showProgressDialog(nomalText);
		// Checks the license and orders one unit if needed; currentReq is set right after the call
		// is issued.
		purchase.checkAndOrder(StringUtils.decrypt(itemCode), 1, listener);
		currentReq = MSG_EVENT_CHECK_FINISHED;
	}
	
	/**
	 * Must run before any billing callback reads msgMap; onCreate calls it before creating
	 * Purchase and calling init.
	 */
	private void initMsgs() {
		msgMap.put(StatusCode.COPYRIGHT_VALIDATE_FAIL, new String("未能获得版权声明，请重新安装应用!"));
		msgMap.put(StatusCode.COPYRIGHT_PARSE_FAIL, new String("未能获得版权声明，请重新安装应用!"));
		msgMap.put(StatusCode.COPYRIGHT_NETWORK_FAIL, new String("网络错误，请检查网络!"));
		msgMap.put(StatusCode.COPYRIGHT_NOT_FOUND, new String("未能获得版权声明，请稍后再试!"));
		msgMap.put(StatusCode.COPYRIGHT_LOCAL_LOADFAILED, new String("未能获得版权声明，请重新安装应用!"));
		msgMap.put(StatusCode.COPYRIGHT_LOCAL_VALIDATE, new String("未能获得版权声明，请重新安装应用!"));
		msgMap.put(StatusCode.AUTH_SUCCEED, new String("授权验证通过(该业务已订购)"));
		msgMap.put(StatusCode.AUTH_NOT_DOWNLOAD, new String("您使用的程序不是移动应用商场下载的正式版本，请登录移动应用商场http://mm.10086.cn/，或使用MM客户端下载"));
		msgMap.put(StatusCode.AUTH_VALIDATE_FAIL, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_PARSE_FAIL, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_NETWORK_FAIL, new String("网络错误，请检查网络!"));
		msgMap.put(StatusCode.AUTH_NOT_FOUND, new String("商品未订购！"));
		msgMap.put(StatusCode.AUTH_FORBIDDEN, new String("商品已下架！"));
		msgMap.put(StatusCode.AUTH_FROZEN, new String("商品缺货！"));
		msgMap.put(StatusCode.AUTH_PAYCODE_ERROR, new String("商品不存在!"));
		msgMap.put(StatusCode.AUTH_NO_AUTHORIZATION, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_CSSP_BUSY, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_OTHER_ERROR, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_INVALID_USER, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_INVALID_APP, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_LICENSE_ERROR, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_INVALID_SIGN, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_NO_ABILITY, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_NO_APP, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_TIME_LIMIT, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_UNDEFINED_ERROR, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_SDK_ERROR, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_NO_BUSINESS, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_INVALID_ORDERCOUNT, new String("订购失败，订购数量超出限制！"));
		msgMap.put(StatusCode.AUTH_FORBID_ORDER, new String("订购失败，商品目前不能订购！"));
		msgMap.put(StatusCode.AUTH_INVALID_SIDSIGN, new String("订购失败，请稍后再试！"));
		msgMap.put(StatusCode.AUTH_STATICMARK_VERIFY_FAILED, new String("订购失败，您的程序来源可能有问题，请重新下载！"));
		msgMap.put(StatusCode.AUTH_NO_DYQUESTION, new String("订购失败，请稍后再试！"));
		
		msgMap.put(StatusCode.ENV_NOT_CMCC, new String("您不是中国移动用户，不能使用该业务"));
		msgMap.put(StatusCode.ENV_NO_SIM, new String("初始化失败，您的设备可能没有SIM卡"));
		msgMap.put(StatusCode.ENV_NETWORK_FAIL, new String("您的设备网络无连接，请检查网络"));
		msgMap.put(StatusCode.ENV_INIT_RUNNING, new String("正在初始化 ,请稍后再试"));
		msgMap.put(StatusCode.ENV_NOTSUPPORT_PAD, new String("非常抱歉 ,暂不支持无3G模组的平板电脑"));
		msgMap.put(StatusCode.SUBSCRIBER_IDENTIFY_TIMEOUT, new String("网络超时，请检查网络连接！"));

		msgMap.put(StatusCode.BILL_SUCCEED, new String("订购成功"));
		msgMap.put(StatusCode.BILL_PARSE_FAIL, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_NETWORK_FAIL, new String("网络错误，订购失败！"));
		msgMap.put(StatusCode.BILL_INTERNAL_FAIL, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_PW_FAIL, new String("支付密码错误，订购失败！"));
		msgMap.put(StatusCode.BILL_INVALID_SESSION, new String("重试次数太多，订购失败！"));
		msgMap.put(StatusCode.BILL_CSSP_BUSY, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_INVALID_APP, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_LICENSE_ERROR, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_INVALID_SIGN, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_NO_ABILITY, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_NO_APP, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_NO_BUSINESS, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_UNDEFINED_ERROR, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_SDK_ERROR, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_INVALID_USER, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_INVALID_LICENSE, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_CANCEL_FAIL, new String("该商品已取消订购"));
		msgMap.put(StatusCode.BILL_INVALID_SIDSIGN, new String("订购失败！"));
		msgMap.put(StatusCode.BILL_DYMARK_CREATE_ERROR, new String("校验错误，订购失败！"));
		msgMap.put(StatusCode.BILL_SMSCODE_ERROR, new String("短信验证码错误，订购失败！"));
		msgMap.put(StatusCode.BILL_DYMARK_ERROR, new String("校验错误，订购失败！"));

		msgMap.put(StatusCode.UNSUB_SUCCEED, new String("退订成功"));
		msgMap.put(StatusCode.UNSUB_NOT_FOUND, new String("退订失败,该业务未订购！"));
		msgMap.put(StatusCode.UNSUB_INTERNAL_ERROR, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_PARSE_FAIL, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_SDK_ERROR, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_NETWORK_FAIL, new String("退订失败,请检查网络连接！"));
		msgMap.put(StatusCode.UNSUB_NO_ABILITY, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_NO_APP, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_NO_AUTHORIZATION, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_FORBIDDEN, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_CSSP_BUSY, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_FROZEN, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_PAYCODE_ERROR, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_LICENSE_ERROR, new String("退订失败！"));
		msgMap.put(StatusCode.UNSUB_INVALID_USER, new String("退订失败！"));

		msgMap.put(StatusCode.QUERY_CSSP_BUSY, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_FROZEN, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_INVALID_SIGN, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_INVALID_USER, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_LICENSE_ERROR, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_NO_ABILITY, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_NO_APP, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_NO_AUTHORIZATION, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_OTHER_ERROR, new String("没有符合条件的查询结果"));
		msgMap.put(StatusCode.QUERY_PAYCODE_ERROR, new String("商品不存在"));
		msgMap.put(StatusCode.QUERY_NOT_FOUND, new String("商品未订购"));
		msgMap.put(StatusCode.AUTH_FORBID_CHECK_CERT, new String("软件错误,系统禁止客户端多个线程同时申请安全凭证！！！"));
		msgMap.put(StatusCode.QUERY_NETWORK_FAIL, new String("查询失败,请检查网络连接！"));
		msgMap.put(StatusCode.QUERY_INVALID_SIDSIGN, new String("没有符合条件的查询结果"));
		
		msgMap.put(StatusCode.CERT_IMSI_ERR, new String("用户身份数字证书申请失败")); 
		msgMap.put(StatusCode.CERT_NETWORK_FAIL, new String("用户身份数字证书申请失败"));
		msgMap.put(StatusCode.CERT_PKI_ERR, new String("用户身份数字证书申请失败"));
		msgMap.put(StatusCode.CERT_PUBKEY_ERR, new String("用户身份数字证书申请失败"));
		msgMap.put(StatusCode.CERT_SMS_ERR, new String("用户身份数字证书申请失败"));
		msgMap.put(StatusCode.CETRT_SID_ERR, new String("用户身份数字证书申请失败"));
		msgMap.put(StatusCode.CERT_REQUEST_CANCEL, new String("用户身份数字证书申请取消，请下次再申请"));
		msgMap.put(StatusCode.CERT_IMEI_ERR, new String("初始化失败，请稍后再试！"));
		msgMap.put(StatusCode.CERT_APP_ERR, new String("初始化失败，请稍后再试！"));
		msgMap.put(StatusCode.CERT_CONFIG_ERR, new String("初始化失败，请稍后再试！"));
		msgMap.put(StatusCode.CERT_VALUE_ERR, new String("初始化失败，请稍后再试！"));
		msgMap.put(StatusCode.CERT_ORTHER_ERR, new String("初始化失败，请稍后再试！"));
		msgMap.put(StatusCode.CERT_EXCEPTION, new String("初始化失败，请稍后再试！"));
		msgMap.put(StatusCode.CERT_SUCCEED, new String("安全凭证申请成功!"));
		msgMap.put(StatusCode.CERT_INIT_SUCCEED, new String("初始化完成!"));
		msgMap.put(StatusCode.CHANNEL_SUCCESS, new String("渠道ID读取正确!"));
		msgMap.put(StatusCode.CHANNEL_ERROR, new String("程序未被认证，请确认您所下载程序来源合法的应用商场！"));
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are looked up first, the loading dialog goes up before the data
        // thread starts, and msgMap is filled before the billing library is initialised.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        setContentView(R.layout.activity_exam);
        
        radioGroup = (RadioGroup) findViewById(R.id.chooseYear);
        searchLayout =  (RelativeLayout) findViewById(R.id.searchLayout);
        resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
        // The result list stays hidden until the first page of topics arrives and initResultUI
        // shows it.
        resultLayout.setVisibility(View.GONE);
        gridView = (GridView) findViewById(R.id.gridview);
        goback = (Button)findViewById(R.id.exam_goback);
        // mHandle cancels this dialog when MSG_REFRESH_UI arrives from loadData.
        displayLoadingDlg();
		Thread thread = new Thread() {
			public void run() {
				loadData();
			}
		};
		thread.start();
        
      // 动态注册广播接收器
    		IntentFilter filterNextPage = new IntentFilter();
    		filterNextPage.addAction(FilterAction.ACTION_NEXT_PAGE_TIPLIBS);
    		// Registered here and unregistered in onDestroy, so every create has a matching
    		// release.
    		registerReceiver(receiverNextPage, filterNextPage);		
    		
    		context = this;
    		initMsgs();
    		// The app credentials are passed through StringUtils.decrypt; cacheLicense is handed
    		// to the library as its last argument.
    		purchase = new Purchase(this, StringUtils.decrypt("AB3C73D8F2F4E270C504C2BE9A2BB819"), StringUtils.decrypt("E5BAC9713DCFD76177A4EACFCFDA6FA384B48E1DB60034DA"), cacheLicense);
    		purchase.setTimeout(10000, 10000);
    		// This spinner stays up during billing init and is dismissed by onInitFinish.
    		showProgressDialog(initText);
    		purchase.init(listener);
      
}
    
    @Override
    protected void onDestroy() {
        //释放广播接收器
        unregisterReceiver(receiverNextPage);
 
        super.onDestroy();
    }
    
    /**
     * The last grid tap, kept so that loadData4Buyer can look up the chosen category after an
     * asynchronous purchase result. Until the first tap the adapter is null.
     */
    private int iapPos = -11;
    private AdapterView<?> iapAdapter;
    
    private View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view tag must be an Integer, or this cast throws; tag 1 runs a new search.
			switch ((Integer) v.getTag()) {
			case 1: {
				displayLoadingDlg();
				Thread thread = new Thread() {
					public void run() {
						loadResult();
					}
				};
				thread.start();
				break;
			}
			default:
				break;
			}
		}
    };
    
    /**
     * Positions 3, 5, 10 and 11 start an order, and their content opens only after showDialog sees
     * a success text. Every other position opens at once; for example, tapping position 0 loads
     * topics for the titletype of the first arrSort entry.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long rowid) {
			iapPos = position;
			iapAdapter = adapter;
			switch(iapPos)
			{
			case 3:
				purchaseLevel("AB3C73D8F2F4E270F0B48A4DEC05AFE0");
				break;
			case 5:
				purchaseLevel("AB3C73D8F2F4E2702EB30E76E710D22E");
				break;
			case 10:
				purchaseLevel("AB3C73D8F2F4E2707AFA307BDA7DF8A9");
				break;
			case 11:
				purchaseLevel("AB3C73D8F2F4E2705CBC1770B82E1AFD");
				break;
			default:
				loadData4Buyer();
				;break;
			}
		}
    }
    
    private void loadData4Buyer(){
    	// Takes the category id from the map that initUI stored for the tapped position, then
    	// loads the first result page on a worker thread; loadResult reports back through
    	// MSG_LOADING_END.
    	titleType = (String) ((HashMap<String, Object>)iapAdapter.getItemAtPosition(iapPos)).get("titletype");
		displayLoadingDlg();
		Thread thread = new Thread() {
			public void run() {
				loadResult();
			}
		};
		thread.start();
    }
	
	private void displayLoadingDlg()
	{
		// A new dialog is made on each call and replaces the field, so mHandle can only cancel the
		// most recent one. The user can cancel it.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载信息..请稍后..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Runs on the worker thread started in onCreate. It fills yearArray and arrSort before sending
	 * MSG_REFRESH_UI, so initUI, which runs later on the main thread, sees both.
	 */
	private void loadData()
	{
		yearArray = getString(R.string.Constant_year).split(",");
    	
		arrSort = new ArrayList<OtherInfoItem>();
    	CommonFun.splitString(getString(R.string.Constant_sortSenior), arrSort);
		
    	
    	mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}
	
	private void initUI()
	{   
		// Adds one styled RadioButton per year from the resource string.
		for (int i = 0; i < yearArray.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setBackgroundResource(R.drawable.btn_choose_year);
			// A BitmapDrawable with a null bitmap takes the place of the radio circle, so only the
			// button background shows.
			rb.setButtonDrawable(new BitmapDrawable((Bitmap)null));
			rb.setText(yearArray[i]);
			rb.setTextColor(getResources().getColor(R.color.radioBtnWordsColor));
			rb.setTypeface(null, Typeface.BOLD);
			rb.setPadding(40, 2, 40, 2);
			radioGroup.addView(rb, i);
		}
     
    	// Child 0 is checked before the listener is attached, so year stays empty, meaning no year
    	// filter, until the user picks another button.
    	RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);  
    	radioButton.setChecked(true);   //设置选中项  
    	radioButton.setTextColor(getResources().getColor(R.color.white));
    	
    	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		
    		@Override
    		public void onCheckedChanged(RadioGroup radio, int checkedId) {
    			// Stores the label of the checked button as the year filter and colours only the
    			// checked button white.
    			int radioButtonId = radio.getCheckedRadioButtonId();
    		    RadioButton rb = (RadioButton) WinClassExamActivity.this.findViewById(radioButtonId);//找id
    		    year = rb.getText().toString();
    		    
    		    for (int i = 0; i < radioGroup.getChildCount(); i++) {
    				RadioButton button = (RadioButton)radioGroup.getChildAt(i);  
    				if(button.getId() != checkedId){
    					button.setTextColor(getResources().getColor(R.color.radioBtnWordsColor));
    				}else{
    					rb.setTextColor(getResources().getColor(R.color.white));
    				}
    			}
    		}  
		}); 
    	
    	//适配器
    	
    	for(int i=0;i<arrSort.size();i++){    		
    		Log.i("index", "index ="+ i);
    		// Each map keeps "titletype" as well, although the adapter shows only image and name,
    		// so loadData4Buyer can read it back later.
    		HashMap<String, Object> map = new HashMap<String, Object>();
    		// images has twelve entries, so an index of 12 or more would throw here.
    		map.put("image", images[i]);//添加图像资源的ID  
	        map.put("name", arrSort.get(i).getName());//分类名称   
	        map.put("titletype",arrSort.get(i).getId());  
	            
	        imageItems.add(map);  
    	}
    	
    	SimpleAdapter saImageItems = new SimpleAdapter(this,  
    	                imageItems,//数据来源   
    	                R.layout.item_gridview,  
    	                 
    	                //动态数组与ImageItem对应的子项          
    	                new String[] {"image","name"},  
    	                 
    	                //ImageItem的XML文件里面的控件ID
    	                new int[] {R.id.typeImage,R.id.typeName} ); 
    	
    	// SimpleAdapter binds "image" to typeImage and "name" to typeName in each grid cell.
    	gridView.setAdapter(saImageItems);  		
    	gridView.setOnItemClickListener(new ItemClickListener());  
	}
	 
	/**
	 * Runs on a worker thread. With an empty list, initResultData requests page 1. Its post of
	 * addAll is queued before MSG_LOADING_END, so mHandle sees the filled list when it checks the
	 * size.
	 */
	private void loadResult()
	{
		arrResult = new ArrayList<TopicSeniorItem>();
		initResultData();

		mHandle.sendEmptyMessage(MSG_LOADING_END);
	}
	
	/**
	 * Builds a new TopicListAdapter over the current arrResult for each search, since loadResult
	 * replaces the list, and wires scrolling and taps.
	 */
	private void initResultUI() {
		searchLayout.setVisibility(View.GONE);
		goback.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.VISIBLE);
		lvResult = (ListView)findViewById(R.id.lvResult);
		adapter = new TopicListAdapter(this, R.layout.exam_listadapter_item, arrResult);
		lvResult.setAdapter(adapter);
		lvResult.setOnScrollListener(scrollListener);
		lvResult.setOnItemClickListener(itemClickListener);
		bResult = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no repeat while results are showing returns to the search layout and consumes
		// the key; any other key, or Back on the search screen, goes to the default handling.
		boolean returnValue = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && bResult) {
			goback.setVisibility(View.INVISIBLE);
			searchLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			bResult = false;
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
    
	/**
	 * Builds the query for the next page from the current list size: 0 items gives page 1 and 40
	 * items gives page 3. The year, titletype and grade parameters are added only when set, and
	 * subjectid is always 3.
	 */
	public void initResultData()
	{
		String sUrl = "";
		sUrl += "&pagesize=20&currentpagenum=" + (arrResult.size()/20 + 1);
		if(!"不限".equals(year) && !"".equals(year))
			sUrl += "&year="+year;
		if(!"".equals(titleType))
			sUrl += "&titletype="+titleType;
		if(WinClassActivity.grade != 0)
			sUrl += "&gread="+WinClassActivity.grade;
		
		sUrl = "http://api.exam-service.example/serviceaction.do?method=themelibrary" + sUrl + "&subjectid=3";
		
		// The page is read here, off the UI thread, and added to the list the screen shows on the
		// UI thread, before the message that follows this call.
		final ArrayList<TopicSeniorItem> page = new ArrayList<TopicSeniorItem>();
		CommonFun.readXml(sUrl, Constant_Exam.TOPIC_SORT_SENIOR, page);
		mHandle.post(new Runnable() {
			public void run() {
				arrResult.addAll(page);
			}
		});
		Log.v("WinClassAppInfo", sUrl);
	}
	
	public void goBack(View v){
		// Does the same as the Back branch in onKeyDown.
		goback.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		bResult = false;
	}
    

	/**
	 * Main-thread receiver for the worker threads. MSG_REFRESH_UI builds the search screen and
	 * shows the first-use guide; MSG_LOADING_END shows the list, or a toast when the first page is
	 * empty; MSG_LOADMORE_END refreshes the list.
	 */
	private Handler mHandle = new Handler() {

		public void handleMessage(Message msg) {
			Log.v("message", msg.toString());
			if(msg.what == MSG_REFRESH_UI)
			{
				initUI();
				
				if(dialog != null)
					dialog.cancel();
				showFirstUse(WinClassExamActivity.this);
			}
			else if(msg.what == MSG_LOADING_END)
			{
				if(arrResult.size() != 0)
					initResultUI();
				else
				{
					Toast.makeText(WinClassExamActivity.this, "没有符合条件的结果", Toast.LENGTH_SHORT).show();
				}
				if(dialog != null)
					dialog.cancel();
			}else if(msg.what == MSG_LOADMORE_END)
			{
				// adapter stays null until a non-empty first page has been shown.
				if(adapter != null)
					adapter.notifyDataSetChanged();
				
				// Cleared only after notifyDataSetChanged, so the next page request is allowed
				// only once the view has caught up with the list.
				bLoading = false;
			}
		}
	};
	
	/**
	 * Code for a finished next-page load, handled by mHandle.
	 */
	private final int MSG_LOADMORE_END = 1002;
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads more when the last item is visible, no load is running, and the list size is a
			// multiple of 20. Example: with 40 items and position 39 visible, page 3 is requested;
			// with 35 items a short page has ended the data, so no request is made.
			int itemsLastIndex = view.getCount()-1;   //数据集的最后一项的下标   
			if (view.getLastVisiblePosition() > itemsLastIndex - 1 && !bLoading && arrResult.size()%20 == 0) {   
				bLoading = true;
				Thread loadingMore = new Thread()
				{
					public void run()
					{
						//读取网络数据response
						initResultData();//更新数据集
						mHandle.sendEmptyMessage(MSG_LOADMORE_END);
					}
				};
				loadingMore.start();							
			}   	   
		} 
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}				   
	};
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			// Sends the topic id, the title and the tapped position, as a string, to the detail
			// screen.
			String sId = arrResult.get(position).getId();
			String sTitle = arrResult.get(position).getListTitle();

			Intent intent = new Intent(WinClassExamActivity.this, TopicDetailActivity.class);
			intent.putExtra(WinClassExamActivity.this.getString(R.string.Param_ID), sId);
			intent.putExtra(WinClassExamActivity.this.getString(R.string.Param_Title), sTitle);
			intent.putExtra("currPosition",String.valueOf(position));
			startActivity(intent);
		}		
	};
	
	/**
	 * 广播接收器
	 */
		BroadcastReceiver receiverNextPage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses the same guard as the scroll listener but without the end-of-list check, so
			// another screen can ask for the next page. The log line reads adapter, so this path
			// expects the result list to have been shown.
			String action = intent.getAction();			
			if(action.equals(FilterAction.ACTION_NEXT_PAGE_TIPLIBS)){				
				  				
				Log.w("value", "" + action);

				if (!bLoading && arrResult.size()%20 == 0) {   
					bLoading = true;
					Thread loadingMore = new Thread()
					{
						public void run()
						{
							//读取网络数据response
							initResultData();//更新数据集
							mHandle.sendEmptyMessage(MSG_LOADMORE_END);
						}
					};
					loadingMore.start();							
				}
				Log.w("value", "RRRRRRtips items = " + arrResult.size()  + " == " + adapter.getCount());
				
			}
		}
};
	
	
    private void showFirstUse(Context context) {
    	// The overlay appears only while the first-use flag is true. It is added with the window's
    	// own params, dimmed to an alpha of 0.96; a tap removes it, restores an alpha of 1.0 and
    	// saves false, so the guide shows once.
    	final SharedPreferenceUtil preferenceUtil = new SharedPreferenceUtil(context);
    	boolean firstUse = preferenceUtil.readBooleanPreference(SharedPreferenceUtil.KEY_CHOOSE_FIRST_USED_IS);
    	if(firstUse){
    		final Window window = getWindow();
        	final WindowManager.LayoutParams wmParams = window.getAttributes();
        	wmParams.alpha =0.96f;
        	window.setAttributes(wmParams);
        	final WindowManager windowManager = window.getWindowManager();
        	LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());

    		final View view= inflater.inflate(R.layout.guide_view, null);
    		ImageView  imageView = (ImageView) view.findViewById(R.id.guideImage);
    		imageView.setBackgroundResource(R.drawable.guide_choose_tips);
    		view.setOnClickListener(new View.OnClickListener(){
    			@Override
				public void onClick(View v) {
    				windowManager.removeView(view);
    				wmParams.alpha = 1.0f;
    				window.setAttributes(wmParams);
					preferenceUtil.saveBooleanPreference(SharedPreferenceUtil.KEY_CHOOSE_FIRST_USED_IS, false);
				}				
    		});
    		windowManager.addView(view, wmParams);
    	}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent is told of each pause and resume so it can track the session.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
