package cn.zalveTo.application.winclass.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.zalveTo.application.winclass.R;

/**
 * 简报列表: one row a day, with the topic, listening and word counts.
 */
public class BriefingAdapter extends ArrayAdapter<BriefingBean> {
	private int resource;

	public BriefingAdapter(Context context, int resource, ArrayList<BriefingBean> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a row is inflated only when none is passed in. Every field is set
		// again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, null);
		}
		BriefingBean bean = getItem(position);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		// The name is appended only when present, so a null is never printed as "null".
		tvTitle.setText(bean.getDate() + (bean.getUser_name() == null ? "" : "  " + bean.getUser_name()));
		// Three lines: topics done and wrong, listening done and wrong, then words looked up,
		// remembered and read.
		tvInfo.setText("做题 " + bean.getNum_topic() + " 道, 错 " + bean.getWrong_topic() + " 道\n"
				+ "听力 " + bean.getNum_listen() + " 道, 错 " + bean.getWrong_listen() + " 道\n"
				+ "查词 " + bean.getNum_word() + " 个, 记词 " + bean.getRember_word() + " 个, 读词 "
				+ bean.getRead_word() + " 个");
		return convertView;
	}
}
