/*
 * Renders list rows either as saved wrong-answer topics or as vocabulary words, depending on
 * iSort. For MORE_SORT_WRONG, the session's jurisdiction value decides whether items are read as
 * TopicCetItem or TopicSeniorItem; the row shows the topic text and a date trimmed to ten
 * characters, and the shown text is written back as the item's list title. For MORE_SORT_WORD, the
 * row shows the word, its HTML phonogram in a lazily loaded typeface and its interpretation. Rows
 * are recycled through a ViewHolder.
 */
package cn.zalveTo.application.winclass.more.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.exam.common.TopicCetItem;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;
import cn.zalveTo.application.winclass.powerword.common.WordItem;
import cn.zalveTo.application.winclass.util.TypeFaceUtil;

import java.util.ArrayList;

public class BookAdapter extends ArrayAdapter {

	private int textViewResourceId;
	private LayoutInflater vi;
	public ArrayList items;
	private Context context;
	/**
	 * Fixed per adapter, so every row takes the same branch in getView.
	 */
	private int iSort;
	/**
	 * Loaded on the first word row and reused for later ones.
	 */
	private Typeface typeface;

	public BookAdapter(Context context, int textViewResourceId,
			ArrayList items, int iSort) {
		super(context, textViewResourceId, items);
		this.textViewResourceId = textViewResourceId;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
		this.iSort = iSort;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = vi.inflate(textViewResourceId, null);

			holder = new ViewHolder();
			holder.tvInfo = ((TextView) convertView
					.findViewById(R.id.tvTopicInfo));
			holder.tvOtherInfo = ((TextView) convertView
					.findViewById(R.id.tvOtherInfo));
			holder.tvPhono = ((TextView) convertView.findViewById(R.id.tvPhono));		
			holder.btnDetail = (Button)convertView.findViewById(R.id.btnDetail);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String sDate = "";
		// A null item leaves the recycled row showing its previous content.
		if (items.get(position) != null) {
			if (iSort == Constant_More.MORE_SORT_WRONG) {
				// With 70 items are cast to TopicCetItem, with 60 to TopicSeniorItem; any other
				// value leaves the row as it was.
				if (Constant.UserSession.getUserJurisdiction() == 70){
					TopicCetItem item = (TopicCetItem) items.get(position);
					holder.tvInfo.setText(item.getsOther_info());
					holder.tvInfo.setTextSize(18);				
					// When the item has no date of its own, the first child's date is used, which
					// needs a non-empty child list; a date is cut to its first 10 characters only
					// if longer than 10, so a 19-character timestamp keeps 10 and a 10-character
					// one shows nothing.
					if (item.getCreatedate() == null) {
						if (item.getArrChildItem() != null) {
							TopicCetItem childitem = (TopicCetItem) item.getArrChildItem().get(0);
							if (childitem.getCreatedate() != null && childitem.getCreatedate().length() > 10) {
								sDate = childitem.getCreatedate().substring(0, 10);
							}
						}
					} else {
						if (item.getCreatedate().length() > 10) {
							sDate = item.getCreatedate().substring(0, 10);
						}
					}				
					holder.tvOtherInfo.setText(sDate);
					// Stores the text just shown back into the item as its list title.
					item.setListTitle(holder.tvInfo.getText().toString());				
				}else if(Constant.UserSession.getUserJurisdiction() == 60){
					TopicSeniorItem item = (TopicSeniorItem) items.get(position);
					holder.tvInfo.setText(item.getsOther_info());
					holder.tvInfo.setTextSize(18);				
					if (item.getCreatedate() == null) {
						if (item.getArrChildItem() != null) {
							TopicSeniorItem childitem = (TopicSeniorItem) item.getArrChildItem().get(0);
							if (childitem.getCreatedate() != null && childitem.getCreatedate().length() > 10) {
								sDate = childitem.getCreatedate().substring(0, 10);
							}
						}
					} else {
						if (item.getCreatedate().length() > 10) {
							sDate = item.getCreatedate().substring(0, 10);
						}
					}				
					holder.tvOtherInfo.setText(sDate);
					item.setListTitle(holder.tvInfo.getText().toString());					
				}
			} else if (iSort == Constant_More.MORE_SORT_WORD) {
				if(typeface == null)
					typeface = TypeFaceUtil.readTypeFace(context);
				WordItem wordItem = (WordItem) items.get(position);				
				// Word rows hide the detail button.
				holder.btnDetail.setVisibility(View.GONE);
				holder.tvInfo.setText(wordItem.getWORDSNAME());
				holder.tvInfo.setTextColor(0xff1a8cc0);
				// The phonogram is parsed as HTML and drawn in the loaded typeface, and each <br/>
				// in the interpretation becomes a tab.
				holder.tvPhono.setText(Html.fromHtml(wordItem.getPHONOGRAM()));
				holder.tvPhono.setTypeface(typeface);
				holder.tvOtherInfo.setText(wordItem.getINTERPRETATION()
						.replaceAll("<br/>", "\t"));				
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvInfo;
		TextView tvOtherInfo;
		TextView tvPhono;
		Button btnDetail;
	}

}
