/*
 * Resolves an ID to its display name by scanning one of the static lists shared on
 * WinClassExamActivity, chosen by a function code; TopicListAdapter uses it to build row titles.
 */
package cn.zalveTo.application.winclass.exam.common;

import cn.zalveTo.application.winclass.common.OtherInfoItem;
import cn.zalveTo.application.winclass.exam.WinClassExamActivity;

public class CommonFun_Exam {
	public static final int FUNC_GET_SORTNAME = 1000;
	public static final int FUNC_GET_SOURCENAME = 1001;
	public static final int FUNC_GET_AREA = 1002;
	/**
	 * 通过ID来获取String
	 */
	public static String getStringbyId(String id,int iSort){
		// Sort codes search arrSort and source codes search arrAsort. The first item whose ID
		// equals id wins; no match, a null list or any other code yields an empty string.
		if(WinClassExamActivity.arrSort != null && iSort == FUNC_GET_SORTNAME)
		{
			for(int i = 0;i < WinClassExamActivity.arrSort.size();i++)
			{
				OtherInfoItem item = (OtherInfoItem)WinClassExamActivity.arrSort.get(i);
				if(item.getId().equals(id))
				{
					return item.getName();
				}
			}
		}
		if(WinClassExamActivity.arrAsort != null && iSort == FUNC_GET_SOURCENAME)
		{
			for(int i = 0;i < WinClassExamActivity.arrAsort.size();i++)
			{
				OtherInfoItem item = (OtherInfoItem)WinClassExamActivity.arrAsort.get(i);
				if(item.getId().equals(id))
				{
					return item.getName();
				}
			}
		}
		return "";
	}
}
