/*
 * Binds exam topic rows in a list and picks how to fill them from the signed-in user's
 * jurisdiction value: one value treats items as TopicCetItem, another as TopicSeniorItem. Titles
 * are built from the year plus names looked up through CommonFun_Exam against the activity's
 * shared lists. Each title is then written back onto its item so other code can reuse the same
 * text. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package cn.zalveTo.application.winclass.exam.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.Constant;

import java.util.ArrayList;

public class TopicListAdapter extends ArrayAdapter {
	public ArrayList items;

	private LayoutInflater vi;

	private Context context;

	public TopicListAdapter(Context context, int textViewResourceId,
			ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		// A fresh row is inflated and its child views are cached in a holder stored as the tag. A
		// recycled convertView reuses that holder, so each branch must overwrite every field it
		// shows, or the old text remains.
		if (convertView == null) {
			v = vi.inflate(R.layout.exam_listadapter_item, null);
			holder = new ViewHolder();
			holder.tvInfo = (TextView) v.findViewById(R.id.tvTopicInfo);
			holder.tvTitle = (TextView) v.findViewById(R.id.tvTopicTitle);
			holder.tvUpdateDate = (TextView)v.findViewById(R.id.tvTopicUpdateDate);
			holder.btn_Detail = (Button) v.findViewById(R.id.btnDetail);
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}

		// A null item, a missing session or a jurisdiction other than 70 or 60 returns the row
		// without setting any text, so a recycled row keeps the previous row's content.
		if (items.get(position) != null) {
			// Without a session the row is returned as it is, unfilled.
			if(Constant.UserSession == null){
				return v;
			}
			else {
				// CET题库判断
				if (Constant.UserSession.getUserJurisdiction() == 70) {
					// The cast assumes the list holds TopicCetItem objects whenever the
					// jurisdiction is 70; any other type throws ClassCastException.
					TopicCetItem item = (TopicCetItem) items.get(position);
					// The title is the year, the 年 suffix, then the looked-up names. An unmatched
					// ID adds an empty string, not a placeholder.
					holder.tvTitle.setText(item.getYear() + "年"
							+ CommonFun_Exam.getStringbyId(item.getType(),CommonFun_Exam.FUNC_GET_SOURCENAME)
							+ CommonFun_Exam.getStringbyId(item.getQuestions(),CommonFun_Exam.FUNC_GET_SORTNAME));
					// The composed title is copied onto the item, so its listTitle only exists
					// once the row has been bound.
					item.setListTitle(holder.tvTitle.getText().toString());
					// Only the first 10 characters of the create date are shown; a shorter date
					// clears the field.
					if(item.getCreatedate().length()>=10){
						holder.tvUpdateDate.setText(item.getCreatedate().substring(0, 10));
					} else
						holder.tvUpdateDate.setText("");
					holder.tvInfo.setText(item.getTitle());
				} 
				// 高考题库判断
				else if (Constant.UserSession.getUserJurisdiction() == 60) {
					TopicSeniorItem item = (TopicSeniorItem) items.get(position);
					holder.tvTitle.setText(item.getYear() + "年"
							+ CommonFun_Exam.getStringbyId(item.getAreaid(),CommonFun_Exam.FUNC_GET_AREA)
							+ CommonFun_Exam.getStringbyId(item.getType(),CommonFun_Exam.FUNC_GET_SOURCENAME)
							+ CommonFun_Exam.getStringbyId(item.getTitletype(),CommonFun_Exam.FUNC_GET_SORTNAME));
					item.setListTitle(holder.tvTitle.getText().toString());
					// This uses the same 10-character rule as the CET branch, with 更新 appended
					// when the date is long enough; a shorter date shows nothing.
					if(item.getCreatedate().length()>=10){
						holder.tvUpdateDate.setText(item.getCreatedate().substring(0, 10) + "更新");
					} else
						holder.tvUpdateDate.setText("");
					holder.tvInfo.setText(item.getTitle());
				}
				holder.btn_Detail.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
					}
				});
			}
		}

		return v;
	}


	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView tvTitle;
		TextView tvInfo;
		TextView tvUpdateDate;
		Button btn_Detail;
	}
}
