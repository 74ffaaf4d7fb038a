/*
 * Fills list rows for the listening screens from one shared list of items. Each row view is
 * inflated once and its child views are cached in a ViewHolder, so recycled rows skip the lookups.
 * The list level set at construction picks one fill method for every row, and at the deepest level
 * the sort does too. In the two richer fill methods, the user's jurisdiction (70 or 60) decides
 * which item class each element is cast to. Those methods also write the top-left text they
 * display back into the item through setListTitle.
 */
package cn.zalveTo.application.winclass.listen.common;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.common.Constant;
import cn.zalveTo.application.winclass.common.OtherInfoItem;
import cn.zalveTo.application.winclass.exam.common.CommonFun_Exam;
import cn.zalveTo.application.winclass.exam.common.TopicCetItem;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;

import java.util.ArrayList;

/**
 * The raw ArrayAdapter type lets items hold the different element classes that the fill methods
 * cast to.
 */
public class ListenListAdapter extends ArrayAdapter {

	/**
	 * iSort is compared with these codes. Only CET_SORT_FINE and SENIOR_SORT_FINE are tested, and
	 * only at the deepest level.
	 */
	private final int CET_SORT_FINE = 0;
	private final int CET_SORT_VOA = 1;
	private final int SENIOR_SORT_FINE = 2;

	private Context context;
	private int iSort;
	/**
	 * Holds one of the Constant_Listen level codes and stays fixed for the adapter's lifetime, so
	 * every row is filled the same way.
	 */
	private int iLevel;
	private int textViewResourceId;

	public ArrayList items;
	private LayoutInflater vi;

	static class ViewHolder {
		TextView tvMid;
		TextView tvTopLeft;
		TextView tvTopRight;
		TextView tvBottom;
		// 按钮
		Button btn_Detail;
	}

	public ListenListAdapter(Context context, int textViewResourceId,
			ArrayList items, int iLevel, int iSort) {
		super(context, textViewResourceId, items);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		this.iSort = iSort;
		this.iLevel = iLevel;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// 在holder中暂存item中的access，使得便于item中的access重复利用
		ViewHolder holder;
		// convertView为空
		if (convertView == null) {
			// The row is inflated with no parent; the adapter view attaches it.
			convertView = vi.inflate(textViewResourceId, null);
			holder = new ViewHolder();

			holder.tvMid = (TextView) convertView.findViewById(R.id.tvMidInfo);
			holder.tvTopLeft = (TextView) convertView
					.findViewById(R.id.tvTopLeft);
			holder.tvTopRight = (TextView) convertView
					.findViewById(R.id.tvTopRight);
			holder.tvBottom = (TextView) convertView
					.findViewById(R.id.tvBottom);
			holder.btn_Detail = (Button) convertView
					.findViewById(R.id.btnDetail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null element skips all filling, so a recycled row keeps whatever its views last
		// showed.
		if (items.get(position) != null) {
			switch (iLevel) {

			// Levels 1 and 2 both use fillMidInfo whatever the sort, and level 3 uses
			// fillTopAndDownInfo whatever the sort.
			case Constant_Listen.LISTEN_GET_SORT:
				fillMidInfo(holder, position);
				break;

			case Constant_Listen.LISTEN_LISTLEVEL_ONE:
				if (iSort == CET_SORT_FINE) {

					fillMidInfo(holder, position);
				} else {
					fillMidInfo(holder, position);
				}
				
				break;

			case Constant_Listen.LISTEN_LISTLEVEL_TWO:
				if (iSort == CET_SORT_FINE) {
					fillTopAndDownInfo(holder, position);
				} else {
					fillTopAndDownInfo(holder, position);
				}

				break;

			// At level 4, CET fine gets the full three-field row and senior fine gets the
			// two-field row. Any other sort, such as 1, leaves the row unfilled.
			case Constant_Listen.LISTEN_LISTLEVEL_THREE:
				if (iSort == CET_SORT_FINE) {
					fillAllInfo(holder, position);
				} else if (iSort == SENIOR_SORT_FINE) {
					fillTopAndDownInfo(holder, position);
				}

				break;

			default:
				break;
			}

		}

		return convertView;
	}

	/**
	 * Elements must be OtherInfoItem here. A non-null name is shown at size 20; otherwise the
	 * title is shown at size 16.
	 */
	private void fillMidInfo(ViewHolder holder, int position) {


		OtherInfoItem otherItem = (OtherInfoItem) items.get(position);

		if (otherItem.getName() != null) {
			holder.tvMid.setTextSize(20);
			holder.tvMid.setText(otherItem.getName());
		} else {
			holder.tvMid.setTextSize(16);
			holder.tvMid.setText(otherItem.getTitle());
		}

	}

	private void fillTopAndDownInfo(ViewHolder holder, int position) {

		// Jurisdiction 70 means CET items and 60 means senior items. For any other value nothing
		// is written to the row.
		if (Constant.UserSession.getUserJurisdiction() == 70) {

			TopicCetItem item = (TopicCetItem) items.get(position);

			if (item.getTitle() != null) {
				// The title is unescaped twice, so entity-escaped HTML such as "&lt;b&gt;" first
				// becomes markup and then styled text.
				holder.tvTopLeft.setText(Html.fromHtml(Html.fromHtml(
						item.getTitle()).toString()));
			} else {
				// Blanking the text stops a recycled row from keeping an old title, and it makes
				// setListTitle store an empty string.
				holder.tvTopLeft.setText("");
			}

			// 将holder中的信息放进TopicCetItem的一个变量中，作为数据管理
			item.setListTitle(holder.tvTopLeft.getText().toString());

			// Only the first 10 characters of the creation date are shown. For a 19-character
			// value, characters 0 to 9 are kept; a value shorter than 10 leaves tvBottom
			// unchanged.
			if (item.getCreatedate().length() >= 10) {
				holder.tvBottom.setText(item.getCreatedate().substring(0, 10)
						+ "");
			}

		} else if (Constant.UserSession.getUserJurisdiction() == 60) {

			TopicSeniorItem item = (TopicSeniorItem) items.get(position);

			if (item.getTitle() != null) {
				holder.tvTopLeft.setText(Html.fromHtml(Html.fromHtml(
						item.getTitle()).toString()));
			} else {
				holder.tvTopLeft.setText("");
			}

			// 将holder中的信息放进TopicSeniorItem的一个变量中，作为数据管理
			item.setListTitle(holder.tvTopLeft.getText().toString());
			if (item.getCreatedate().length() >= 10) {
				holder.tvBottom.setText(item.getCreatedate().substring(0, 10)
						+ "");
			}

		}
	}

	/**
	 * The top line is built as year + "年" + the source name and the sort name that getStringbyId
	 * looks up. The date goes top right and the title goes on the bottom line.
	 */
	private void fillAllInfo(ViewHolder holder, int position) {

		if (Constant.UserSession.getUserJurisdiction() == 70) {

			TopicCetItem item = (TopicCetItem) items.get(position);

			holder.tvTopLeft.setText(item.getYear()
					+ "年"
					+ CommonFun_Exam.getStringbyId(item.getType(), CommonFun_Exam.FUNC_GET_SOURCENAME)
					+ CommonFun_Exam.getStringbyId(item.getQuestions(), CommonFun_Exam.FUNC_GET_SORTNAME));

			// 将holder中的信息放进TopicCetItem的一个变量中，作为数据管理
			item.setListTitle(holder.tvTopLeft.getText().toString());

			// Unlike fillTopAndDownInfo, the date goes top right here, and the bottom line carries
			// the title.
			if (item.getCreatedate().length() >= 10) {
				holder.tvTopRight.setText(item.getCreatedate()
						.substring(0, 10) + "");
			}

			if (item.getTitle() != null) {
				holder.tvBottom.setText(Html.fromHtml(Html.fromHtml(
						item.getTitle()).toString()));
			} else {
				holder.tvBottom.setText("");
			}

		} else if (Constant.UserSession
				.getUserJurisdiction() == 60) {

			TopicSeniorItem item = (TopicSeniorItem) items.get(position);

			// The senior branch takes the sort name from getTitletype, where the CET branch uses
			// getQuestions.
			holder.tvTopLeft.setText(item.getYear()
					+ "年"
					+ CommonFun_Exam.getStringbyId(item.getType(), CommonFun_Exam.FUNC_GET_SOURCENAME)
					+ CommonFun_Exam.getStringbyId(item.getTitletype(), CommonFun_Exam.FUNC_GET_SORTNAME));

			// 将holder中的信息放进TopicSeniorItem的一个变量中，作为数据管理
			item.setListTitle(holder.tvTopLeft.getText().toString());

			if (item.getCreatedate().length() >= 10) {
				holder.tvTopRight.setText(item.getCreatedate()
						.substring(0, 10)+ "");
			}

			if (item.getTitle() != null) {
				holder.tvBottom.setText(Html.fromHtml(Html.fromHtml(
						item.getTitle()).toString()));
			} else {
				holder.tvBottom.setText("");
			}

		}

	}

}
