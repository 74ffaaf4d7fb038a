/*
 * Builds an Android payment dialog whose captcha-answer, SMS-code and password fields can only be
 * filled from an on-screen digit keypad with shuffled keys. The constructor copies the flags it
 * needs from PaymentConfig, creates the SMS countdown timer and calls initLayout. initLayout reads
 * the screen width and orientation, sets the size fields through applySizes, and then builds
 * either a landscape tree (a logo and button side bar beside the inputs and a three-row keypad) or
 * a portrait tree (everything stacked, with a two-row keypad) into scrollView. createDialog wraps
 * that tree in a title-less, non-cancelable window, and callers attach pay, cancel, refresh and
 * SMS listeners and read the field text through getters. The digit, confirm, clear, focus and
 * touch listener objects each receive this builder and share its package-visible fields.
 */
package com.zentezo.vending.keypad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zentezo.vending.sms.SmsCountdownTimer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

/**
 * 支付 弹出框
 */
public class PaymentDialogBuilder{
	
	/**
	 * Serves as the context for every created view and as the source of resources, display metrics
	 * and the input-method service.
	 */
	private Activity activity;
	/**
	 * Root view handed to Dialog.setContentView in createDialog. It is assigned by whichever
	 * build*Content method initLayout picks.
	 */
	private ScrollView scrollView;//弹出框内所有View
	/**
	 * Holds the whole dialog content, not only buttons: it is horizontal in landscape, with the
	 * side bar and input bar, and vertical in portrait, with logo, inputs, keypad and actions.
	 */
	private LinearLayout buttonBar;//内容容器
	/**
	 * Package-visible so listener classes in this package can reach them. buildInputTable gives
	 * them the view ids 0 (answer), 1 (password) and 3 (SMS code).
	 */
	EditText answerField,passwordField,smsCodeField;//用来显示答案，输入的密码，短信验证码
	private Button payButton,cancelButton,refreshButton;//支付，取消，刷新验证码按钮
	/**
	 * Starts at 0, which is answerField's id. Nothing in this class writes it.
	 */
	int selectedIndex = 0;//当前获得键盘输入焦点的输入框
	/**
	 * Pixel width passed to Window.setLayout. Every branch of applyLandscapeSizes and
	 * applyPortraitSizes assigns it, and the narrowest portrait branch uses MATCH_PARENT.
	 */
	private int dialogWidth;

	//以下是用于样式的变量
	private boolean compactMode = false;//是否紧凑模式
	/**
	 * When expandedLayout is set, createLogoView replaces this with a copy scaled 1.2 times.
	 */
	private Bitmap logoBitmap;//logo
	private String title;//标题
	private String subtitle;//二级标题
	/**
	 * Sizes in dp, converted through dpToPx when views are built. The apply*Sizes methods
	 * overwrite keyHeight and rowHeight before any view is created.
	 */
	private int keyHeight = 40,payWidth=70 ,rowHeight=40, buttonWidth=60;//输入框，按钮的高度、宽度
	private int passwordWidth=150,editWidth=80;
	/**
	 * textSize applies to labels and the keypad message, actionTextSize to pay and cancel, and
	 * digitTextSize to keypad keys. All three are applied in dip units.
	 */
	private float textSize = 15f,actionTextSize = 20f,digitTextSize = 20f;//文本的尺寸，包括按钮，输入框,标签等
	/**
	 * Together with showPasswordRow, this flag decides the orientation branch in initLayout, which
	 * rows buildInputTable attaches, and whether the keypad is hidden.
	 */
	Boolean showAnswerRow = true;//是否显示图片验证码行
	Boolean smsOptional = true;//是否是可选的短信验证码
	/**
	 * Set only inside apply*Sizes and read by createLogoView and buildLandscapeContent, so sizing
	 * must run before building.
	 */
	private Boolean expandedLayout = false;//是否扩展模式
	boolean showPasswordRow;//是否显示密码行
	Boolean smsAvailable = false;//短信验证码是否可用
	/**
	 * One instance of each listener is created per builder and shared by all ten digit keys and
	 * both keypads' action keys.
	 */
	private View.OnClickListener
	     digitListener = new DigitClickListener(this),//数字按钮点击监听器
		 correctListener = new ConfirmClickListener(this),//更正按钮点击监听器
		 clearListener = new ClearClickListener(this);//清除按钮点击监听器
	private View.OnFocusChangeListener
		 focusListener = new FocusChangeListener(this);//输入框焦点监听器
	private View.OnTouchListener touchListener = new KeypadTouchListener(this);//输入框触摸监听器
	/**
	 * Bound to smsButton only when buildInputTable shows the SMS row.
	 */
	SmsCountdownTimer smsTimer;

	/**
	 * Kept so initLayout can pass it on to the build*Content methods.
	 */
	private PaymentConfig config;

	/**
	 * 键盘构造器
	 * @param activity Activity
	 * @param cfg 配置
	 */
	public PaymentDialogBuilder(Activity activity,PaymentConfig cfg)
	{
		this.activity = activity;
		this.showPasswordRow = cfg.isShowPasswordRow();
		this.logoBitmap = cfg.getLogoBitmap();
		this.compactMode = cfg.isCompactMode();
		this.title = cfg.getTitle();
		this.subtitle = cfg.getSubtitle();
		this.showAnswerRow = cfg.getShowAnswerRow();
		this.smsOptional = cfg.isSmsOptional();
		// Must exist before initLayout runs, because buildInputTable may call bindButton on it.
		this.smsTimer = new SmsCountdownTimer(60, this);
		this.config = cfg;
		this.smsAvailable = cfg.isSmsAvailable();
		// Must come last: sizing and building read showPasswordRow, showAnswerRow, smsOptional,
		// smsAvailable and logoBitmap, which are assigned above.
		this.initLayout();
	}

	/**
	 * dp转为像素
	 * @param dp dp值
	 * @return int 对应的像素
	 */
	private int dpToPx(float dp)
	{
		// Scales by the display density and truncates toward zero. For example, 40 dp at density
		// 1.5 gives 60 px, and 35 dp at 1.5 gives 52 px.
		Resources resources =activity.getResources();
		DisplayMetrics metrics =resources.getDisplayMetrics();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}

	/**
	 * Raw HashMap from digit strings to KeyEvent codes, built lazily on the first lookup.
	 */
	private HashMap digitKeyCodes = null;
	/**
	 * 数字转为keycode
	 * @param digit 数字
	 * @return 对应的keycode，未知时为0
	 */
	private int digitToKeyCode(String digit)
	{
		// The map is filled only once per builder; later calls reuse it.
		if (digitKeyCodes == null){
			digitKeyCodes = new HashMap();
			digitKeyCodes.put("0",KeyEvent.KEYCODE_0);
			digitKeyCodes.put("1",KeyEvent.KEYCODE_1);
			digitKeyCodes.put("2",KeyEvent.KEYCODE_2);
			digitKeyCodes.put("3",KeyEvent.KEYCODE_3);
			digitKeyCodes.put("4",KeyEvent.KEYCODE_4);
			digitKeyCodes.put("5",KeyEvent.KEYCODE_5);
			digitKeyCodes.put("6",KeyEvent.KEYCODE_6);
			digitKeyCodes.put("7",KeyEvent.KEYCODE_7);
			digitKeyCodes.put("8",KeyEvent.KEYCODE_8);
			digitKeyCodes.put("9",KeyEvent.KEYCODE_9);
		}
		// The raw map returns Object, so the value is cast to Integer. Any string other than "0"
		// through "9", such as "更正" or "", yields 0.
		return digitKeyCodes.get(digit)!=null?(Integer)digitKeyCodes.get(digit):0;
	}

	/**
	 * 创建一个圆角的drawable
	 * @param alt 左上
	 * @param art 右上
	 * @param abr 右下
	 * @param abl 左下
	 * @param bgColor 背景色
	 * @return 圆角drawable
	 */
	private Drawable createRoundedBackground(float alt, float art, float abr, float abl, int bgColor)
	{
		// RoundRectShape expects eight radii, an x/y pair per corner running clockwise from
		// top-left, so each corner here gets equal x and y. For example, (0,0,5,5) rounds only the
		// bottom corners, as the action-button strip uses.
		float[] outerR = new float[] { alt, alt, art, art, abr, abr, abl, abl };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable bgDrawable = new ShapeDrawable(rr);
		bgDrawable.getPaint().setColor(bgColor);
		return bgDrawable;
	}

	private Drawable createStrokedBackground(int height,int colors[],int strokeWidth,int radius)
	{
		// colors must hold at least three entries: [0] and [1] form the top-to-bottom gradient,
		// and [2] is the dashed stroke colour with 4 px dashes and 4 px gaps.
		GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colors[0],colors[1]});
		normal.setStroke(strokeWidth, colors[2],4,4);
		normal.setShape(GradientDrawable.RECTANGLE);
		normal.setCornerRadii(new float[]{radius,radius,radius,radius,radius,radius,radius,radius});
		StateListDrawable stateBg = new StateListDrawable();
		// Only a default state is registered, so this background shows no pressed or focused
		// change.
		stateBg.addState(new int[]{},normal);
		return stateBg;
	}

	private ImageView createLogoView(Activity activity)
	{
		ImageView logoImg = new ImageView(activity);
		// enlargeLogo rescales the field itself, so each call in expanded mode enlarges the logo
		// again. Each build path calls this method once.
		if (this.expandedLayout){
			this.enlargeLogo();
		}
		logoImg.setImageBitmap(logoBitmap);//设置图片
		logoImg.setScaleType(ScaleType.CENTER_INSIDE);
		logoImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));//设置大小
		logoImg.setPadding(0, 0, 0, 0);
		return logoImg;
	}

	private void applyLandscapeSizes(int screenWidth)
	{
			// initLayout reaches this method only with screenWidth >= 480, so this branch applies
			// only at exactly 480, giving 432.
			if (screenWidth<=480){
				this.dialogWidth = (int)(screenWidth*0.9);
			}
			else if (screenWidth<=600){//480<screenWidth<=600 固定值
				this.rowHeight = 50;
				this.keyHeight = 50;
				this.dialogWidth = 440;
			}
			else if (screenWidth<=800){//600<screenWidth<=800 固定值
				// For example, at 720 px with the answer row shown, expandedLayout is set, rows
				// and keys are 50 dp, and the width is 500.
				if (showAnswerRow||showPasswordRow){//扩展键盘
					this.expandedLayout = true;
					this.rowHeight = 50;
					this.keyHeight = 50;
					this.dialogWidth = 500;
				}
				else{//简单键盘
					this.rowHeight = 45;
					this.keyHeight = 45;
					this.dialogWidth = 430;
				}
			}
			else {
				if (showAnswerRow||showPasswordRow) {//扩展键盘
					this.rowHeight = 60;
					this.keyHeight = 60;
					// For example, at 1280 px with the password row and SMS required (smsOptional
					// false), rows are 60 dp and the width is 650, without expansion.
					if (smsOptional) {
						this.expandedLayout = true;
						this.dialogWidth = 800;
					} else {
						this.dialogWidth = 650;
					}
				}
				else{//简单键盘
					this.rowHeight = 50;
					this.keyHeight = 50;
					this.dialogWidth = 430;
				}
			}

	}

	private void buildLandscapeContent(Activity activity,PaymentConfig cfg)
	{
		// Sets up the horizontal layout; the side bar is added first and the input bar second, so
		// they appear left to right.
		this.scrollView = new ScrollView(activity);
		this.buttonBar = new LinearLayout(activity);//横向排列logo区与输入区
		this.buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		this.buttonBar.setGravity(Gravity.CENTER);
		LayoutParams buttonBarlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the content bar take the free space of its parent.
		buttonBarlp.weight = 1f;
		this.buttonBar.setLayoutParams(buttonBarlp);//权重影响大小
		this.buttonBar.setPadding(5,5, 5, 5);

		LinearLayout sideBar = new LinearLayout(activity);//logo与支付按钮垂直排列的位置
		sideBar.setOrientation(LinearLayout.VERTICAL);
		sideBar.setGravity(Gravity.CENTER);//logo居中
		// In expanded mode the side bar matches the parent height, so the logo and action buttons
		// spread over the full height. Otherwise it only wraps its content.
		sideBar.setLayoutParams(this.expandedLayout?new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT):new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

		ImageView logoImg = this.createLogoView(activity);
		sideBar.addView(logoImg);

		LinearLayout inputBar = new LinearLayout(activity);//输入行
		inputBar.setOrientation(LinearLayout.VERTICAL);
		inputBar.setGravity(Gravity.CENTER);//输入框居中
		LayoutParams inputBarlp;
		// The input bar does the opposite of the side bar: it wraps its height when expanded and
		// matches the parent otherwise. Weight 1 lets it take the remaining width next to the side
		// bar.
		if (this.expandedLayout){//展开模式
			inputBarlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}
		else{
			inputBarlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		}
		inputBarlp.weight = 1f;//权重影响大小
		inputBar.setPadding(2,5,5, 5);
		inputBar.setLayoutParams(inputBarlp);//权重影响大小

		TableLayout inputRows = buildInputTable(activity);
		inputBar.addView(inputRows);
		TableLayout keypad = this.buildKeypadThreeRows(activity);
		LinearLayout actionButtonsLy = this.buildActionButtonsWide(activity);
		// The keypad is always built, so its listeners are wired, but it is hidden when no answer
		// or password row exists and SMS is optional.
		keypad.setVisibility(View.VISIBLE);
		//不显示密码行和答案行，且短信验证码可选时，隐藏键盘
		if (!showPasswordRow&&!showAnswerRow&&smsOptional){
			keypad.setVisibility(View.GONE);
		}
		inputBar.addView(keypad);
		// Pay and cancel sit under the logo in the side bar, not under the keypad.
		sideBar.addView(actionButtonsLy);
		this.buttonBar.addView(sideBar);
		this.buttonBar.addView(inputBar);
		this.scrollView.addView(this.buttonBar);
	}

	/**
	 * 隐藏键盘
	 * @param deleteButton 提供窗口token的View
	 */
	private void hideKeyboard(View deleteButton) {
		// Hides the soft keyboard of the window that owns the given view. Flags 0 add no extra
		// conditions.
		InputMethodManager imi = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imi.hideSoftInputFromWindow(deleteButton.getWindowToken(),0); // 隐藏键盘
	}

	private void clearText(EditText fieldToClear)
	{
		// Replaces the text with an empty string regardless of cursor position.
		fieldToClear.setText("");//全部清空
	}

	private void deleteLastChar(EditText fieldToDelete)
	{
		// Deletes the character just before the cursor, not the last character of the text. For
		// example, "1234" with the cursor at 2 becomes "134" with the cursor at 1. With the cursor
		// at 0 the text is set back unchanged.
		String preText = fieldToDelete.getText().toString();//原文本
		StringBuilder nextText = new StringBuilder(preText);
		int cursorPos = fieldToDelete.getSelectionStart();//光标位置
		if (cursorPos>0){
			nextText.deleteCharAt(cursorPos-1);//删除
		}
		fieldToDelete.setText(nextText.toString());//为文本框，赋值新的文本
		if (cursorPos>0){
			fieldToDelete.setSelection(cursorPos-1);//将光标移到合适位置
		}
	}

	private TableLayout buildInputTable(Activity activity)
	{
		// All three rows and their views are always created. Only the flags decide which rows are
		// attached, so the getters find an existing field even when its row is hidden, and then
		// return "".
		TableLayout table = new TableLayout(activity);//表格
		table.setPadding(5, 2, 5, 2);
		table.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		// Stretching all columns spreads each row across the full table width.
		table.setStretchAllColumns(true);

		// Row parameters for the attached input rows; lpSpan1 and lpSpan2 below set how many
		// columns each cell covers.
		TableLayout.LayoutParams inputRowLp = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
		TableRow.LayoutParams lpSpan1 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);//控制各列所占长度
		// With span 1 each cell takes one column: label, field and button.
		lpSpan1.span = 1;//标签、输入框、按钮所占宫格的比例
		TableRow.LayoutParams lpSpan2 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);//控制各列所占长度
		lpSpan2.span = 2;//标签、输入框、按钮所占宫格的比例


		//1.第一行，显示图片验证码行
		TableRow captchaRow = new TableRow(activity);
		TextView captchaLabel = new TextView(activity);
		captchaLabel.setText("请输入答案:");
		captchaLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.textSize);
		captchaLabel.setTextColor(Color.BLACK);
		captchaLabel.setLayoutParams(lpSpan1);//长度
		answerField = new EditText(activity);//答案输入框
		// The ids 0, 1 and 3 set on the three fields tell them apart by View.getId.
		answerField.setId(0);
		answerField.setWidth(dpToPx(this.editWidth));
		answerField.setHeight(dpToPx(this.rowHeight));//高度
		answerField.setInputType(InputType.TYPE_NULL);//点击时，不出现小键盘
		answerField.setOnFocusChangeListener(this.focusListener);
		answerField.setOnTouchListener(touchListener);
		answerField.setLayoutParams(lpSpan1);//长度
		refreshButton = new Button(activity);
		refreshButton.setWidth(dpToPx(this.buttonWidth));
		refreshButton.setHeight(dpToPx(this.rowHeight));
		Drawable drawable = createDigitButtonBackground(refreshButton.getHeight());
		refreshButton.setBackgroundDrawable(drawable);
		refreshButton.setPadding(1, 1, 1, 1);
		refreshButton.setText("看不清");//刷新的小字
		refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
		refreshButton.setTextColor(Color.RED);
		refreshButton.setLayoutParams(lpSpan1);//长度
		// The captcha row is attached only when showAnswerRow is set.
		if (showAnswerRow){
			captchaRow.addView(captchaLabel);//加入一行的content
			captchaRow.addView(answerField);
			captchaRow.addView(refreshButton);
			table.addView(captchaRow, inputRowLp);//加入表格的一行
		}

		//2.第二行，短信验证码行
		TableRow smsCodeRow = new TableRow(activity);//第2行，获取短信验证码
		TextView smsCodeLabel = new TextView(activity);
		smsCodeLabel.setText("短信验证码:");
		smsCodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
		smsCodeLabel.setTextColor(Color.BLACK);
		smsCodeLabel.setLayoutParams(lpSpan1);
		smsCodeField = new EditText(activity);//短信验证码输入框
		smsCodeField.setId(3);
		smsCodeField.setWidth(dpToPx(this.editWidth));
		smsCodeField.setHeight(dpToPx(this.rowHeight));
		smsCodeField.setInputType(InputType.TYPE_NULL);//点击时，不出现小键盘
		smsCodeField.setOnFocusChangeListener(this.focusListener);//注册焦点改变监听器
		smsCodeField.setOnTouchListener(this.touchListener);//注册触摸监听器
		smsCodeField.setLayoutParams(lpSpan1);//长度
		// The SMS button is created even when its row is not attached, so setSmsListener and the
		// enable and disable methods never see a null button.
		smsButton = new Button(activity);
		smsButton.setWidth(dpToPx(this.buttonWidth));
		smsButton.setHeight(dpToPx(this.rowHeight));
		smsButton.setBackgroundDrawable(createDigitButtonBackground(refreshButton.getHeight()));
		smsButton.setPadding(1, 1, 1, 1);
		smsButton.setText("获取验证码");
		smsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
		smsButton.setTextColor(Color.RED);
		smsButton.setLayoutParams(lpSpan1);
		smsCodeRow.addView(smsCodeLabel);//加入一行的content
		smsCodeRow.addView(smsCodeField);
		smsCodeRow.addView(smsButton);

		//3.第三行，密码输入行
		TableRow passwordRow = new TableRow(activity);
		TextView passwordLabel = new TextView(activity);
		passwordLabel.setText("请输入密码:");
		passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
		passwordLabel.setTextColor(Color.BLACK);
		passwordLabel.setLayoutParams(lpSpan1);
		passwordField = new EditText(activity);//密码
		passwordField.setId(1);
		passwordField.setWidth(dpToPx(this.passwordWidth));
		passwordField.setHeight(dpToPx(this.rowHeight));
		passwordField.setInputType(InputType.TYPE_NULL);//点击时，不出现小键盘
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());//密码不明文显示
		passwordField.setOnFocusChangeListener(focusListener);
		passwordField.setOnTouchListener(touchListener);
		// Spans two columns because the password row has no button in the third column.
		passwordField.setLayoutParams(lpSpan2);//横跨两列
		passwordRow.addView(passwordLabel);//加入一行的content
		passwordRow.addView(passwordField);

		// The SMS row appears only when SMS is required, available, and the password row is off.
		// For example, smsOptional false, smsAvailable true and showPasswordRow false bind the
		// timer and add the row; turning on the password row suppresses both.
		if (!smsOptional&&smsAvailable&&!showPasswordRow){
            smsTimer.bindButton(smsButton);
			table.addView(smsCodeRow,inputRowLp);
		}
		if (showPasswordRow){
			table.addView(passwordRow,inputRowLp);//加入表格的一行
		}
		return table;
	}

	private void applyPortraitSizes(int screenWidth)
	{
		// For example, a 480 px wide screen gets 12-unit text, 35 dp keys, 15-unit digits and a
		// dialog as wide as its parent.
		if (screenWidth<600){
			this.textSize = 12f;
			this.keyHeight = 35;
			this.digitTextSize = 15f;
			this.dialogWidth = LayoutParams.MATCH_PARENT;
		}
		else if (screenWidth<=900){
			if (showPasswordRow&&showAnswerRow){
				this.keyHeight = 35;
				this.digitTextSize = 15f;
			}
			else{
				this.keyHeight = 50;
				this.digitTextSize = 20f;
			}
			this.textSize = 12f;
			this.dialogWidth = (int)(screenWidth*0.95);
		}
		else if (screenWidth<=1024){//900<screenWidth<=1024
			this.rowHeight = 50;
			this.digitTextSize = 20f;
			if (showPasswordRow&&showAnswerRow){
				this.keyHeight = 50;
			}
			else if (!showPasswordRow&&!smsOptional){
				this.keyHeight = 60;
			}
			else{
				this.keyHeight = 60;
			}
			this.dialogWidth = 900;
		}
		else {
			// Above 1024 with optional SMS, for example at 1280 px with both rows shown,
			// expandedLayout is set, keys shrink to 30 dp, and the width is 950.
			if (smsOptional){//扩展模式
				this.rowHeight = 40;
				this.digitTextSize = 14f;
				if (showPasswordRow&&showAnswerRow){
					this.expandedLayout = true;
					this.keyHeight = 30;
				}
				else if (!showPasswordRow&&!smsOptional){
                    this.keyHeight = 35;
                }
				else{
					this.keyHeight = 40;
				}
				this.dialogWidth = 950;
			}
			else{//标准模式
				this.rowHeight = 50;
				this.digitTextSize = 20f;
				if (showPasswordRow&&showAnswerRow){
					this.keyHeight = 50;
				}
				else if (!showPasswordRow&&!smsOptional){
					this.keyHeight = 50;
				}
				else{
					this.keyHeight = 60;
				}
				this.dialogWidth = 900;
			}
		}
	}

	private void buildPortraitContent(Activity activity,PaymentConfig cfg)
	{
		// Stacks the parts top to bottom: logo, input table, keypad and then the action buttons.
		this.scrollView = new ScrollView(activity);
		this.buttonBar = new LinearLayout(activity);//纵向排列各部分
		this.buttonBar.setOrientation(LinearLayout.VERTICAL);
		this.buttonBar.setGravity(Gravity.CENTER);
		LayoutParams buttonBarlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.buttonBar.setLayoutParams(buttonBarlp);
		this.buttonBar.setPadding(0,5, 0, 0);

		ImageView logoImg = this.createLogoView(activity);
		this.buttonBar.addView(logoImg);
		TableLayout inputRows = this.buildInputTable(activity);
		this.buttonBar.addView(inputRows);
		LinearLayout deleteBar = new LinearLayout(activity);//数字键盘
		LayoutParams deleteBarlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		deleteBar.setPadding(5, 3, 5, 3);
		deleteBar.setLayoutParams(deleteBarlp);

		// The two-row keypad sits inside deleteBar, so hiding deleteBar also hides the keypad.
		TableLayout keypad = this.buildKeypadTwoRows(activity);//2行键盘
		keypad.setVisibility(View.VISIBLE);
		deleteBar.addView(keypad);
		this.buttonBar.addView(deleteBar);
		//不显示密码行和答案行时，按短信验证码状态决定是否隐藏键盘
		if (!showPasswordRow&&!showAnswerRow){
			if (smsOptional){
				deleteBar.setVisibility(View.GONE);
			}
			else if (!smsAvailable&&!smsOptional){
				deleteBar.setVisibility(View.GONE);
			}
		}
		// Added after the keypad so the pay and cancel bar is the bottom row.
		LinearLayout actionButtonsLy = this.buildActionButtons(activity);
		this.buttonBar.addView(actionButtonsLy);
		this.scrollView.addView(this.buttonBar);
	}

	/**
	 * 创建支付按钮背景  可点击 或 聚焦 点击颜色有所不同
	 * @return 按钮背景
	 */
	private Drawable createActionButtonBackground(int heightPx)
	{
		// The normal state is a gradient with a 2 px stroke and 5 px corners. Pressed and focused
		// share the second gradient.
		GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff94a5c0,0xff647991});
		normal.setStroke(2, 0xffa8b6ca);
		normal.setShape(GradientDrawable.RECTANGLE);
		normal.setCornerRadii(new float[]{5,5,5,5,5,5,5,5});
		GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xfffce8ae,0xfffcb359});
		pressed.setStroke(2, 0xffa8b6ca);
		pressed.setShape(GradientDrawable.RECTANGLE);
		pressed.setCornerRadii(new float[]{5,5,5,5,5,5,5,5});
		StateListDrawable stateBg = new StateListDrawable();
		// StateListDrawable picks the first matching entry, so the empty default state must be
		// added last or it would hide pressed and focused.
		stateBg.addState(new int[]{android.R.attr.state_pressed}, pressed);
		stateBg.addState(new int[]{android.R.attr.state_focused}, pressed);
		stateBg.addState(new int[]{},normal);
		return stateBg;
	}

	private TableLayout buildKeypadTwoRows(Activity activity)
	{
		TableLayout table = new TableLayout(activity);//表格
		// The keypad table is not focusable, so focus can stay on an input field.
		table.setFocusable(false);//键盘本身不获取焦点
		table.setBackgroundDrawable(createSolidBackground(0xfffcfcfc));
		table.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		table.setStretchAllColumns(true);

		TableLayout.LayoutParams rowLayoutParam = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, 1);
		TableRow.LayoutParams buttonLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1);//控制各行所占长度
		buttonLayoutParam.leftMargin = 3;//左右距离
		buttonLayoutParam.rightMargin = 3;
		buttonLayoutParam.topMargin = 2;//上下距离
		buttonLayoutParam.bottomMargin = 2;
		TableRow.LayoutParams lastCellLp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Span 6 covers a full row: five digits plus one action key.
		lastCellLp.span = 6;
		TableRow messageRow = new TableRow(activity);
		TextView messageText = new TextView(activity);
		//提示使用软键盘
		messageText.setText(" 为了您的帐户安全请使用软键盘");
		messageText.setTextColor(0xff647991);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
		messageText.setBackgroundDrawable(createSolidBackground(0xffd6d6d6));
		messageText.setPadding(5, 1, 5, 5);
		messageRow.addView(messageText, lastCellLp);//控件横跨所有列

		LinkedList<Button> digitList = new LinkedList<Button>();
		// The keys are first created in order 0 to 9, each labelled with its digit and sharing
		// digitListener, and then shuffled.
		for(int digit=0;digit<10;digit++){
			Button digitBtn = new Button(activity);
			digitBtn.setHeight(dpToPx(this.keyHeight));
			digitBtn.setPadding(1, 1, 1, 1);
			digitBtn.setBackgroundDrawable(createDigitButtonBackground(digitBtn.getHeight()));
			digitBtn.setTextColor(Color.BLACK);
			digitBtn.setText(String.valueOf(digit));//初始数字 从0到9
			digitBtn.setOnClickListener(this.digitListener);
			digitBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.digitTextSize);
			digitList.add(digitBtn);
		}
		TableRow keyRow1 = new TableRow(activity);
		keyRow1.setPadding(0, 2, 0, 2);
		TableRow keyRow2 = new TableRow(activity);
		keyRow2.setPadding(0, 2, 0, 2);
		// Draws without replacement: step index picks from the 10-index keys still left. For
		// example, nextInt(10)=3 takes "3", then nextInt(9)=3 takes "4" from [0,1,2,4,…]. Every
		// order of the ten keys can result.
		Random randomizer = new Random();//将0到9乱序
		for(int index=0;index<10;index++){
			int nextIndex = randomizer.nextInt(10-index);
			Button digitBtn = digitList.remove(nextIndex);//乱序后的按键
			// The first five drawn keys fill row 1 and the last five fill row 2.
			if (index<5){
				keyRow1.addView(digitBtn,buttonLayoutParam);
			}
			else{
				keyRow2.addView(digitBtn,buttonLayoutParam);
			}
		}
		Button correctBtn = new Button(activity);
		correctBtn.setHeight(dpToPx(this.keyHeight));
		correctBtn.setPadding(1, 1, 1, 1);
		Drawable correctBtnBg = createDigitButtonBackground(correctBtn.getHeight());
		correctBtn.setBackgroundDrawable(correctBtnBg);
		correctBtn.setText("更正");
		correctBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.digitTextSize);
		correctBtn.setOnClickListener(this.correctListener);
		// 更正 ends row 1, and 清除 ends row 2.
		keyRow1.addView(correctBtn,buttonLayoutParam);
		Button deleteBtn = new Button(activity);
		deleteBtn.setHeight(dpToPx(this.keyHeight));
		deleteBtn.setPadding(1, 1, 1, 1);
		Drawable deleteBtnBg = createDigitButtonBackground(deleteBtn.getHeight());
		deleteBtn.setBackgroundDrawable(deleteBtnBg);
		deleteBtn.setText("清除");
		deleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.digitTextSize);
		deleteBtn.setOnClickListener(this.clearListener);
		keyRow2.addView(deleteBtn,buttonLayoutParam);

		// The message row is added first, so it sits above the keys.
		table.addView(messageRow, rowLayoutParam);
		table.addView(keyRow1,rowLayoutParam);
		table.addView(keyRow2,rowLayoutParam);
		return table;
	}

	private Drawable createDigitButtonBackground(int heightPx)
	{
		// Same state scheme as the action background, with a thinner 1 px stroke and 2 px corners.
		GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xfffcfcfc,0xffa8a8a8});
		normal.setStroke(1, 0xffb0b0b0);
		normal.setShape(GradientDrawable.RECTANGLE);
		normal.setCornerRadii(new float[]{2,2,2,2,2,2,2,2});
		GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xfffce8ae,0xfffcb359});
		pressed.setStroke(1, 0xffb0b0b0);
		pressed.setShape(GradientDrawable.RECTANGLE);
		pressed.setCornerRadii(new float[]{2,2,2,2,2,2,2,2});
		StateListDrawable stateBg = new StateListDrawable();
		stateBg.addState(new int[]{android.R.attr.state_pressed}, pressed);
		stateBg.addState(new int[]{android.R.attr.state_focused}, pressed);
		stateBg.addState(new int[]{},normal);
		return stateBg;
	}

	private TableLayout buildKeypadThreeRows(Activity activity)
	{
		TableLayout table = new TableLayout(activity);//表格
		table.setBackgroundDrawable(createSolidBackground(0xfffcfcfc));
		table.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
		table.setStretchAllColumns(true);

		TableLayout.LayoutParams rowLayoutParam = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, 1);
		TableRow.LayoutParams buttonLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1);//控制各行所占长度,尽量填满宫格
		buttonLayoutParam.leftMargin = 5;//左右距离
		buttonLayoutParam.rightMargin = 5;
		buttonLayoutParam.topMargin = 2;//上下距离
		buttonLayoutParam.bottomMargin = 2;
		TableRow.LayoutParams lastCellLp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Span 4 matches the widest row: four digits in row 1, and three digits plus one action
		// key in each of rows 2 and 3.
		lastCellLp.span = 4;
		TableRow messageRow = new TableRow(activity);
		TextView messageText = new TextView(activity);
		//提示使用软键盘
		messageText.setText("为了您的帐户安全请使用软键盘");
		messageText.setTextColor(0xff647991);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.textSize);
		messageText.setBackgroundDrawable(createSolidBackground(0xffd6d6d6));
		messageText.setPadding(5, 1, 5, 5);
		messageRow.addView(messageText, lastCellLp);//控件横跨所有列

		LinkedList<Button> digitList = new LinkedList<Button>();
		for(int digit=0;digit<10;digit++){
			Button digitBtn = new Button(activity);
			digitBtn.setHeight(dpToPx(this.keyHeight));
			Drawable digitBtnBg = createDigitButtonBackground(digitBtn.getHeight());
			digitBtn.setBackgroundDrawable(digitBtnBg);
			digitBtn.setPadding(1, 1, 1, 1);
			digitBtn.setTextColor(Color.BLACK);
			digitBtn.setText(String.valueOf(digit));//初始数字 从0到9
			digitBtn.setOnClickListener(this.digitListener);
			digitBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.digitTextSize);
			digitList.add(digitBtn);
		}
		TableRow keyRow1 = new TableRow(activity);
		// Only row 1 gets a 10 px top padding, which separates the keys from the message row.
		keyRow1.setPadding(0, 10, 0, 0);
		TableRow keyRow2 = new TableRow(activity);
		TableRow keyRow3 = new TableRow(activity);
		Random randomizer = new Random();//将0到9乱序
		for(int index=0;index<10;index++){
			int nextIndex = randomizer.nextInt(10-index);
			Button digitBtn = digitList.remove(nextIndex);//乱序后的按键
			// Shuffled keys are split 4/3/3, so rows 2 and 3 leave room for 更正 and 清除.
			if (index<4){
				keyRow1.addView(digitBtn,buttonLayoutParam);
			}
			else if (index<7){
				keyRow2.addView(digitBtn,buttonLayoutParam);
			}
			else{
				keyRow3.addView(digitBtn,buttonLayoutParam);
			}
		}
		Button correctBtn = new Button(activity);
		correctBtn.setHeight(dpToPx(this.keyHeight));
		correctBtn.setPadding(1, 1, 1, 1);
		Drawable correctBtnBg = createDigitButtonBackground(correctBtn.getHeight());
		correctBtn.setBackgroundDrawable(correctBtnBg);
		correctBtn.setText("更正");
		correctBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.digitTextSize);
		correctBtn.setOnClickListener(this.correctListener);
		keyRow2.addView(correctBtn,buttonLayoutParam);
		Button deleteBtn = new Button(activity);
		deleteBtn.setHeight(dpToPx(this.keyHeight));
		deleteBtn.setPadding(1, 1, 1, 1);
		Drawable deleteBtnBg = createDigitButtonBackground(deleteBtn.getHeight());
		deleteBtn.setBackgroundDrawable(deleteBtnBg);
		deleteBtn.setText("清除");
		deleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,this.digitTextSize);
		deleteBtn.setOnClickListener(this.clearListener);
		keyRow3.addView(deleteBtn,buttonLayoutParam);

		table.addView(messageRow, rowLayoutParam);
		table.addView(keyRow1,rowLayoutParam);
		table.addView(keyRow2,rowLayoutParam);
		table.addView(keyRow3,rowLayoutParam);
		return table;
	}

	private Drawable createSolidBackground(int color)
	{
		// Two equal gradient colours give a flat fill, with a 1 px grey stroke and square corners.
		GradientDrawable bgShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color,color});
		bgShape.setStroke(1, 0xffb0b0b0);
		bgShape.setShape(GradientDrawable.RECTANGLE);
		bgShape.setCornerRadii(new float[]{0,0,0,0,0,0,0,0});
		return bgShape;
	}

	private LinearLayout buildActionButtons(Activity activity)
	{
		// This local variable shadows the buttonBar field. The method assigns the payButton and
		// cancelButton fields, which setPayListener and setCancelListener later use.
		LinearLayout buttonBar = new LinearLayout(activity);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setGravity(Gravity.CENTER);
		buttonBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		buttonBar.setBackgroundDrawable(createRoundedBackground(0, 0, 5, 5, 0xffdedede));//灰色背景
		// The two buttons share these parameters; weight 1 each splits the width equally, with 10
		// px side and 5 px vertical margins.
		LayoutParams buttonLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		buttonLp.weight = 1;
		buttonLp.setMargins(10, 5, 10, 5);

		payButton = new Button(activity);//支付按钮
		payButton.setWidth(dpToPx(this.payWidth));
		payButton.setHeight(dpToPx(this.rowHeight));
		payButton.setBackgroundDrawable(createActionButtonBackground(payButton.getHeight()));
		payButton.setPadding(1, 1, 1, 1);
		payButton.setText("支  付");//支付按钮
		payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.actionTextSize);
		payButton.setTextColor(Color.WHITE);
		payButton.setLayoutParams(buttonLp);
		buttonBar.addView(payButton);//加入按钮条
		cancelButton = new Button(activity);//取消按钮
		cancelButton.setPadding(1, 1, 1, 1);
		cancelButton.setText("取  消");//取消按钮
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.actionTextSize);
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setWidth(dpToPx(this.payWidth));
		cancelButton.setHeight(dpToPx(this.rowHeight));
		cancelButton.setBackgroundDrawable(createActionButtonBackground(cancelButton.getHeight()));
		cancelButton.setLayoutParams(buttonLp);
		buttonBar.addView(cancelButton);
		return buttonBar;
	}

	/**
	 * Same two buttons as buildActionButtons, but without the rounded grey strip behind them; used
	 * in the landscape side bar.
	 */
	private LinearLayout buildActionButtonsWide(Activity activity)
	{
		LinearLayout buttonBar = new LinearLayout(activity);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setGravity(Gravity.CENTER);
		buttonBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		LayoutParams buttonLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		buttonLp.weight = 1;
		buttonLp.setMargins(10, 5, 10, 5);

		payButton = new Button(activity);
		payButton.setPadding(1, 1, 1, 1);
		payButton.setWidth(dpToPx(this.payWidth));
		payButton.setHeight(dpToPx(this.rowHeight));
		payButton.setBackgroundDrawable(createActionButtonBackground(payButton.getHeight()));
		payButton.setText("支  付");//支付按钮
		payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.actionTextSize);
		payButton.setTextColor(Color.WHITE);
		payButton.setLayoutParams(buttonLp);
		buttonBar.addView(payButton);
		cancelButton = new Button(activity);
		cancelButton.setPadding(1, 1, 1, 1);
		cancelButton.setText("取  消");//取消按钮
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.actionTextSize);
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setWidth(dpToPx(this.payWidth));
		cancelButton.setHeight(dpToPx(this.rowHeight));
		cancelButton.setBackgroundDrawable(createActionButtonBackground(cancelButton.getHeight()));
		cancelButton.setLayoutParams(buttonLp);
		buttonBar.addView(cancelButton);
		return buttonBar;
	}

	private void enlargeLogo()
	{
		// Scales both axes by 1.2 with filtering, so a 100×50 logo becomes 120×60. The result
		// replaces logoBitmap.
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(1.2f, 1.2f);
		this.logoBitmap = Bitmap.createBitmap(logoBitmap,0,0, logoBitmap.getWidth(),logoBitmap.getHeight(),scaleMatrix,true);
	}

	private void initLayout()
	{
		//1.获取当前分辨率
		DisplayMetrics metrics = new DisplayMetrics();
		// Uses the width in pixels, not dp, so the thresholds in apply*Sizes are pixel counts.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		//2.根据当前分辨率和屏幕方向，自适应控件大小并构建内容
		Configuration config = activity.getResources().getConfiguration();
		// Landscape layout is used only when the device is landscape, at least 480 px wide, and an
		// answer or password row is shown. Every other case, including SMS-only landscape screens,
		// gets the portrait layout.
		if (config.orientation==Configuration.ORIENTATION_LANDSCAPE&&screenWidth>=480&&(showAnswerRow||showPasswordRow)){
			// Sizing runs before building because the builders read keyHeight, rowHeight,
			// dialogWidth and expandedLayout.
			this.applySizes(screenWidth, false);
			this.buildLandscapeContent(activity,this.config);
		}
		else{
			this.applySizes(screenWidth, true);
			this.buildPortraitContent(activity, this.config);
		}
	}

	private void applySizes(int screenWidth,boolean portrait)
	{
		if (portrait){
			this.applyPortraitSizes(screenWidth);
		}
		else{
			this.applyLandscapeSizes(screenWidth);
		}
	}

	//对外可见

	/**
	 * 创建dialog 对象
	 * @return 支付弹出框
	 */
	public Dialog createDialog()
	{
		Dialog dialog = new Dialog(activity);
		// requestFeature must be called before setContentView, or Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//不显示标题栏
		dialog.getWindow().setBackgroundDrawable(createRoundedBackground(5,5,5,5,0xFFFFFFFF));//设置边框
		dialog.setContentView(this.scrollView);//加入内容

		// Back and outside touches do not dismiss the dialog, so the pay and cancel listeners must
		// dismiss it.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		int windowWidth = this.dialogWidth;
		// Applies dialogWidth after the content is set; the height wraps the content.
		window.setLayout(windowWidth,LayoutParams.WRAP_CONTENT);
		return dialog;
	}
	/**
	 * 设置支付按钮监听
	 * @param onClickListener 监听
	 */
	public void setPayListener(View.OnClickListener onClickListener)
	{
		// payButton exists from construction on, because initLayout builds the action buttons in
		// both layouts.
		this.payButton.setOnClickListener(onClickListener);
	}
	/**
	 * 获取答案
	 * @return String 答案
	 */
	public String getAnswer()
	{
		// Returns "" when the captcha row is hidden, since the field exists but is never shown.
		return answerField.getText().toString();
	}
	public void setCancelListener(View.OnClickListener onClickListener)
	{
		this.cancelButton.setOnClickListener(onClickListener);
	}

	public String getPassword()
	{
		return passwordField.getText().toString();
	}
	public void setRefreshListener(View.OnClickListener onClickListener)
	{
		// refreshButton is created even when the captcha row is hidden, so this call always has a
		// target.
		this.refreshButton.setOnClickListener(onClickListener);
	}
	public String getSmsCode()
	{
		return smsCodeField.getText().toString();
	}

	/**
	 * Assigned in buildInputTable during construction.
	 */
	Button smsButton;

	public void setSmsListener(View.OnClickListener onClickListener)
	{
		// Setting a click listener makes the view clickable again, so calling this after
		// disableSmsButton re-enables taps.
		smsButton.setOnClickListener(onClickListener);
	}
	public void disableSmsButton()
	{
		// Swaps in a dashed, single-state background with 2 px stroke and radius 1, so the button
		// shows no press feedback while disabled.
		int colors[] = new int[]{0xfffce8ae,0x0ffce8ae,0xffa8b6ca};
		Drawable drawable = createStrokedBackground(smsButton.getHeight(),colors,2,1);
		smsButton.setBackgroundDrawable(drawable);
		smsButton.setClickable(false);
	}
	public void enableSmsButton()
	{
		smsButton.setClickable(true);
		// Restores the normal pressed and focused background used by the keypad keys.
		smsButton.setBackgroundDrawable(createDigitButtonBackground(smsButton.getHeight()));
	}
	public void focusSmsField()
	{
		//短信验证码输入框获取焦点
		smsCodeField.requestFocus();
		// Clears focus from the other two fields after requesting it for the SMS field.
		passwordField.clearFocus();
		answerField.clearFocus();
	}

	public void startSmsCountdown()
	{
		// countdownSeconds is class-level, so resetting it to 60 affects every builder. The
		// countdown then runs on a new background thread with this builder passed in.
		SmsCountdownTimer.countdownSeconds = 60;
		new Thread(new SmsCountdownRunnable(this)).start();
	}
}
