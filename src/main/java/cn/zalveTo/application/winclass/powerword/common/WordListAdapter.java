/*
 * Renders a list of WordItem objects, one TextView row per entry, in a typeface that the
 * constructor reads once. getView inflates a row only when no recycled view is passed in, and
 * caches its TextView in a ViewHolder tag so later calls skip findViewById. It then sets the text
 * to the word name followed by its phonogram, parsed as HTML so that any markup in either field is
 * applied.
 */
package cn.zalveTo.application.winclass.powerword.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.util.TypeFaceUtil;

import java.util.ArrayList;

/**
 * The WordListAdapter Class is to show each Item in ListView
 */
public class WordListAdapter extends ArrayAdapter {
	public ArrayList items;
	private LayoutInflater vi;
	private Context context;
	private Typeface mFace;

	public WordListAdapter(Context context, int textViewResourceId,
			ArrayList items) {
		super(context, textViewResourceId, items);
		this.vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;

		mFace = TypeFaceUtil.readTypeFace(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		if (v == null) {
			v = vi.inflate(R.layout.word_listadapter_item, null);
			holder = new ViewHolder();
			holder.tvInfo = (TextView) v.findViewById(R.id.tvTopicInfo);
			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();

		// A null entry leaves a recycled row showing its previous text.
		if (items.get(position) != null) {
			WordItem wordItem = (WordItem) items.get(position);

			Log.v("SystemINFO", wordItem.getWORDSNAME() + wordItem.getPHONOGRAM());

			holder.tvInfo.setTypeface(mFace);
			holder.tvInfo.setText(Html.fromHtml(wordItem.getWORDSNAME()
					+ wordItem.getPHONOGRAM()));

		}
		return v;
	}

	static class ViewHolder {
		TextView tvInfo;
	}

}
