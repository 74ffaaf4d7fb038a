package cn.zalveTo.application.winclass.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zalveTo.application.winclass.R;

/**
 * 时间选择器: hour and minute of the word-book reminder, each stepped by its add and minus
 * buttons. getHour and getMin give the numbers without a leading zero.
 */
public class MyTimerPicker {
	private View view;
	private TextView tvHour;
	private TextView tvMin;
	private int hour;
	private int min;

	public MyTimerPicker(Context context) {
		SharedPreferences share = context.getSharedPreferences("AppInfo", 0);
		// Both values are stored as strings. "00" parses to 0, and a non-numeric value would throw
		// NumberFormatException.
		hour = Integer.parseInt(share.getString("RemindHour", "7"));
		min = Integer.parseInt(share.getString("RemindMin", "00"));
		view = LayoutInflater.from(context).inflate(R.layout.my_timerpicker, null);
		tvHour = (TextView) view.findViewById(R.id.tvHour);
		tvMin = (TextView) view.findViewById(R.id.tvMin);
		View.OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_hourAdd:
					// Wraps around: 23 + 1 gives 0.
					hour = (hour + 1) % 24;
					break;
				case R.id.btn_hourDel:
					// Adds 23 rather than subtracting 1, because Java's % keeps the sign. (0 + 23)
					// % 24 gives 23, where (0 - 1) % 24 would give -1.
					hour = (hour + 23) % 24;
					break;
				case R.id.btn_minAdd:
					min = (min + 1) % 60;
					break;
				case R.id.btn_minDel:
					// Same wrap for minutes: 0 steps down to 59.
					min = (min + 59) % 60;
					break;
				}
				show();
			}
		};
		view.findViewById(R.id.btn_hourAdd).setOnClickListener(click);
		view.findViewById(R.id.btn_hourDel).setOnClickListener(click);
		view.findViewById(R.id.btn_minAdd).setOnClickListener(click);
		view.findViewById(R.id.btn_minDel).setOnClickListener(click);
		show();
	}

	private void show() {
		// Shown with two digits (7 becomes "07"), while getHour returns "7".
		tvHour.setText(String.format("%02d", hour));
		tvMin.setText(String.format("%02d", min));
	}

	public View getView() {
		return view;
	}

	public Button getSetButton() {
		// Looked up in the view on every call.
		return (Button) view.findViewById(R.id.btnSetting);
	}

	public String getHour() {
		return hour + "";
	}

	public String getMin() {
		return min + "";
	}
}
