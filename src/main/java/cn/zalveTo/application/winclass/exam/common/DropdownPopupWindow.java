/*
 * Shows a drop-down list of OtherInfoItem entries under an anchor TextView and writes the picked
 * entry back onto it. The constructor stores the anchor, the items, a mode code and an extra view,
 * then fills the list. A tap sets the anchor's text to the shown label and its tag to the value
 * callers read, toggles the extra view in type mode, and dismisses the popup.
 */
package cn.zalveTo.application.winclass.exam.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.BetterPopupWindow;
import cn.zalveTo.application.winclass.common.OtherInfoItem;

import java.util.ArrayList;
import java.util.List;

public class DropdownPopupWindow extends BetterPopupWindow {

	private View layoutView;
	private ListView lvList;
	private ArrayList<OtherInfoItem> arrList;
	private int iSort;
	private View downView;
	private View chgView;
	
	/**
	 * iSort is compared with these codes; only the year and type codes change behaviour, and every
	 * other code takes the plain name/ID path.
	 */
	private final int TAG_BTN_YEAR = 10000;
	private final int TAG_BTN_ASORT = 10001;
	private final int TAG_BTN_SORT = 10002;
	private final int TAG_BTN_AREA = 10003;
	private final int TAG_BTN_TYPE = 10004;
	
	/**
	 * initUI reads layoutView and lvList, which onCreate sets, so onCreate must have run before
	 * initUI is called here.
	 */
	public DropdownPopupWindow(View anchor,ArrayList<OtherInfoItem> arrList,int iSort,View chgView) {
		super(anchor);
		this.downView = anchor;
		this.arrList = arrList;
		this.iSort = iSort;
		this.chgView = chgView;
		initUI();
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		LayoutInflater inflater = (LayoutInflater) anchor.getContext()
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutView = inflater.inflate(R.layout.exam_popwindow_dropdown, null);
		lvList = (ListView)layoutView.findViewById(R.id.lvInfo);
		setContentView(layoutView);
	}
	
	/**
	 * 初始化UI，并填充数据
	 */
	private void initUI(){
		List<String> list = new ArrayList<String>();
		if(iSort == TAG_BTN_YEAR){
			// 年份倒序显示
			for(int i = 0;i < this.arrList.size();i++){
				// With three items the rows show indexes 2, 1, 0, so row position arg2 maps to
				// arrList index size - 1 - arg2.
				list.add(this.arrList.get(this.arrList.size() - i - 1).getYear());
			}
		}else{
			for(int i = 0;i < this.arrList.size();i++){
				list.add(this.arrList.get(i).getName());
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(layoutView.getContext(), R.layout.exam_popwindow_item,R.id.tv,list);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView tv = (TextView)downView;
				if(iSort == TAG_BTN_YEAR){
					// In year mode the tag is the label itself, which already follows the reversed
					// order; arrList.get(arg2) would point at the wrong year.
					tv.setTag(list.get(arg2));
				}else{
					tv.setTag(arrList.get(arg2).getId());
					// 类型ID为"80"时显示附加视图
					if(iSort == TAG_BTN_TYPE && arrList.get(arg2).getId().equals("80")){
						chgView.setVisibility(View.VISIBLE);
					}else if(iSort == TAG_BTN_TYPE){
						chgView.setVisibility(View.GONE);
					}
				}
				tv.setText(list.get(arg2));
				dismis();
			}
		});
	}

}
