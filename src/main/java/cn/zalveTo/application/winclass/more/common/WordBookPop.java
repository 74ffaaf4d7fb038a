/*
 * Shows the current user's saved vocabulary words one at a time, with next and previous
 * navigation, deletion and a meaning shown on request. onCreate calls loadData, which reads the
 * words for the user ID stored in the "AppInfo" preferences into arrWord and then posts a refresh
 * message. The handler then runs initUI, which wires the buttons and shows the first word. All
 * buttons share one click listener that dispatches on the integer tag each button carries, and
 * nowLocation indexes arrWord across every action.
 */
package cn.zalveTo.application.winclass.more.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.CommonFun;
import cn.zalveTo.application.winclass.powerword.common.WordItem;
import cn.zalveTo.application.winclass.util.TypeFaceUtil;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WordBookPop extends Activity {

	/**
	 * The tag values must stay distinct, because the shared listener tells buttons apart only by
	 * these tags.
	 */
	private final int MSG_REFRESH_UI = 1000;
	private final int TAG_BTN_NEXT = 1001;
	private final int TAG_BTN_PROV = 1002;
	private final int TAG_BTN_DEL = 1003;
	private final int TAG_BTN_CLOSE = 1004;
	private final int TAG_BTN_TRANS = 1005;
	private Typeface mFace;

	private TextView tvWord;
	private TextView tvPhono;
	private TextView tvTrans;

	private Button btnNext;
	private Button btnProv;
	private Button btnDel;
	private Button btnTrans;

	/**
	 * Index of the shown word, kept within 0..size-1 by the modulo steps in the listener.
	 */
	private int nowLocation;
	private ArrayList<WordItem> arrWord;
	private WinClassDBHelper dbHelper;
	private ProgressDialog dialog;

	private View.OnClickListener mClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Every press clears the meaning, so the meaning button must be pressed again for each
			// new word.
			tvTrans.setText("");

			// Every view given this listener must carry one of the TAG_ constants as its tag.
			switch ((Integer) v.getTag()) {
			case TAG_BTN_CLOSE:
				Log.v("WinClassAppInfo", "btnClose");
				finish();
				break;
			case TAG_BTN_NEXT:
				// With 3 words at index 2, (2 + 1) % 3 gives 0, so the list wraps. The buttons are
				// disabled when the list is empty, so size is never zero here.
				nowLocation = (nowLocation + 1) % arrWord.size();
				WordItem wdItem = arrWord.get(Math.abs(nowLocation));
				tvWord.setText(wdItem.getWORDSNAME());
				tvPhono.setText(Html.fromHtml(wdItem.getPHONOGRAM()));
				// The read flag makes addWordBriefing run at most once per word while the activity
				// is open.
				if (!wdItem.isbRead()) {
					wdItem.setbRead(true);
					CommonFun.addWordBriefing(23, WordBookPop.this);
				}
				break;
			case TAG_BTN_PROV:
				// Stepping back from the first word wraps to the last one.
				nowLocation = (nowLocation - 1 + arrWord.size()) % arrWord.size();
				WordItem wItem = arrWord.get(Math.abs(nowLocation));
				tvWord.setText(wItem.getWORDSNAME());
				tvPhono.setText(Html.fromHtml(wItem.getPHONOGRAM()));
				if (!wItem.isbRead()) {
					wItem.setbRead(true);
					CommonFun.addWordBriefing(23, WordBookPop.this);
				}
				break;
			case TAG_BTN_DEL:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						WordBookPop.this);
				// Because the dialog is not cancelable, only the yes or no buttons close it.
				builder.setCancelable(false)
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// The list and screen change only when the database delete
										// succeeds; on failure only a toast is shown.
										if (dbHelper.delRemeberWord(arrWord
												.get(Math.abs(nowLocation))
												.get_id() + "")) {
											CommonFun.addWordBriefing(21,
													WordBookPop.this);
											Toast.makeText(WordBookPop.this,
													"删除成功",
													Toast.LENGTH_SHORT).show();
											arrWord.remove(Math
													.abs(nowLocation));
											// This mirrors the empty state that initUI sets up
											// when no words are loaded.
											if (arrWord.size() == 0) {
												btnNext.setEnabled(false);
												btnProv.setEnabled(false);
												btnDel.setEnabled(false);
												btnTrans
														.setVisibility(View.GONE);
												tvPhono.setText("您的生词本当中没有内容");
												tvWord.setText("");
											} else {
												// After removal the next word has slid into the
												// deleted slot, so the position stays (wrapping to
												// the first word when the last one was deleted).
												nowLocation = nowLocation
														% arrWord.size();

												// For example, deleting index 2 of 3 words leaves
												// size 2, and 2 % 2 gives 0.
												tvWord.setText(arrWord
														.get(Math
																.abs(nowLocation))
														.getWORDSNAME());
												tvPhono
														.setText(Html
																.fromHtml(arrWord
																		.get(
																				Math
																						.abs(nowLocation))
																		.getPHONOGRAM()));
											}
										} else {
											Toast.makeText(WordBookPop.this,
													"删除失败",
													Toast.LENGTH_SHORT).show();

										}
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setIcon(R.drawable.logo).setTitle("确定要删除该生词？");
				AlertDialog alert = builder.create();
				alert.show();

				break;
			case TAG_BTN_TRANS:

				// Line-break tags in the stored meaning become tabs, because the text is set as
				// plain text and not through Html.fromHtml.
				tvTrans.setText(arrWord
						.get(Math.abs(nowLocation))
						.getINTERPRETATION().replaceAll("<br/>", "\t"));

				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_word_pop_layout);
		loadData();
	}

	/**
	 * 功能:显示进度对话框
	 */
	private void displayLoadingDlg() {
		// When this dialog is shown, the refresh handler cancels it after initUI.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载信息..请稍后..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();

	}

	private void loadData() {
		arrWord = new ArrayList<WordItem>();
		dbHelper = new WinClassDBHelper(this);
		SharedPreferences sharedPre = getSharedPreferences("AppInfo", 0);
		String strUserID = sharedPre.getString("ActivityUserID", "");
		dbHelper.getRememberWordList(arrWord, strUserID);
		
		// Posting the refresh instead of calling initUI directly lets initUI run on a later pass
		// of the main loop.
		mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}

	private void initUI() {
		mFace = TypeFaceUtil.readTypeFace(this);
		
		Button btnClose = (Button) findViewById(R.id.btn_wordclose);
		btnClose.setTag(TAG_BTN_CLOSE);
		btnClose.setOnClickListener(mClick);

		btnNext = (Button) findViewById(R.id.btn_Next);
		btnNext.setOnClickListener(mClick);
		btnNext.setTag(TAG_BTN_NEXT);

		btnProv = (Button) findViewById(R.id.btn_Prov);
		btnProv.setOnClickListener(mClick);
		btnProv.setTag(TAG_BTN_PROV);

		btnDel = (Button) findViewById(R.id.btn_Del);
		btnDel.setOnClickListener(mClick);
		btnDel.setTag(TAG_BTN_DEL);

		btnTrans = (Button) findViewById(R.id.btn_wordmean);
		btnTrans.setOnClickListener(mClick);
		btnTrans.setTag(TAG_BTN_TRANS);

		tvPhono = (TextView) findViewById(R.id.tvPhono);

		tvWord = (TextView) findViewById(R.id.tvWord);

		tvTrans = (TextView) findViewById(R.id.tvTrans);

		if (arrWord.size() == 0) {
			btnNext.setEnabled(false);
			btnProv.setEnabled(false);
			btnDel.setEnabled(false);
			btnTrans.setVisibility(View.GONE);
			tvPhono.setText("您的生词本当中没有内容");
		} else {
			nowLocation = 0;
			tvWord.setText(arrWord.get(0).getWORDSNAME());
			tvPhono.setText(Html.fromHtml(arrWord.get(0).getPHONOGRAM()));
			// The first word counts as read as soon as the activity opens.
			arrWord.get(0).setbRead(true);
			CommonFun.addWordBriefing(23, WordBookPop.this);
		}
	}

	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REFRESH_UI) {
				initUI();
				// The dialog is only set when displayLoadingDlg has run, so the null check lets
				// the refresh go ahead without one.
				if(dialog != null){
					dialog.cancel();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The helper stays open for the whole lifetime of the activity because deletions use it,
		// so it is closed here.
		dbHelper.closeDB();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics calls in onResume and onPause must stay paired.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
