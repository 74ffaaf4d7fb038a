/*
 * Feeds an auto-complete dropdown from the database. As the user types, the framework calls
 * runQueryOnBackgroundThread with the typed text, which asks the helper for similar words and
 * returns the new cursor. The adapter then builds one single-line dropdown TextView per row with
 * newView and fills it with bindView, both taking the row's text from column 1.
 */
package cn.zalveTo.application.winclass.powerword.common;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import cn.zalveTo.application.winclass.util.WinClassDBHelper;

/**
 * The MyCursorAdapter Class is to 自动补全
 */
public class MyCursorAdapter extends CursorAdapter {

	private WinClassDBHelper dbHelper;
	private String sInfo;
	private Cursor cursor;

	public MyCursorAdapter(Context context, Cursor cursor,WinClassDBHelper dbHelper) {
		super(context, cursor);
		this.dbHelper = dbHelper;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView tvAuto = (TextView) view;
		String sItem = cursor.getString(1);
		tvAuto.setText(sItem);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView tv= (TextView) inflater.inflate(
				android.R.layout.simple_dropdown_item_1line, null);
		tv.setHeight(45);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		String sItem = cursor.getString(1);
		tv.setText(sItem);
		return tv;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// The constraint is upper-cased first, so typing "ab" queries getSimilarWord("AB"). It
		// must be non-null because toString is called on it.
		cursor = dbHelper
				.getSimilarWord(constraint.toString().toUpperCase());
		sInfo = constraint.toString();
		System.out.println(cursor);
		return cursor;
	}

}
