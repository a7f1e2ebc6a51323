/*
 * Adapter for a list sorted by first letter. Its rows are built in code as a letter header above a
 * title. getView uses getSectionForPosition and getPositionForSection to show the header only on
 * the first row of each letter. updateListView swaps in a new list and triggers a redraw.
 */
package com.tordevik.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

/**
 * 按首字母分组的列表：每组第一行上面显示该组字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 列表数据变化时调用 */
	public void updateListView(List<SortModel> list) {
		// The caller's list is kept by reference, not copied, so later edits to it show after the
		// next notify.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// There is no layout file; each row is a vertical LinearLayout created once and reused
			// through the ViewHolder tag.
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			int padding = dip2px(10);
			viewHolder.tvLetter = new TextView(mContext);
			viewHolder.tvLetter.setBackgroundColor(Color.parseColor("#E0E0E0"));
			viewHolder.tvLetter.setTextColor(Color.parseColor("#454545"));
			viewHolder.tvLetter.setPadding(padding, dip2px(5), padding, dip2px(5));
			viewHolder.tvTitle = new TextView(mContext);
			viewHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
			viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			viewHolder.tvTitle.setPadding(padding, padding, padding, padding);
			layout.addView(viewHolder.tvLetter, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.addView(viewHolder.tvTitle, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			view = layout;
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		SortModel mContent = list.get(position);

		// 该行是所在分组的第一行时显示字母
		int section = getSectionForPosition(position);
		// For rows B1 and B2 after one A row, section is 66 for both and getPositionForSection(66)
		// returns 1. So only B1 shows the "B" header; B2 hides it.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			// GONE, not INVISIBLE, so a reused row with no header takes no header space.
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getName());
		return view;
	}

	/**
	 * Holds the two TextViews so a recycled row skips rebuilding its views.
	 */
	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/** 该行首字母的 char 值 */
	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter, for example "A" gives 65. An
		// empty sortLetters throws StringIndexOutOfBoundsException.
		return list.get(position).getSortLetters().charAt(0);
	}

	/** 首字母为 section 的第一行，没有则 -1 */
	@Override
	public int getPositionForSection(int section) {
		// The scan is linear, so each call walks the list from the top until it hits a match.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// The 0.5 rounds to the nearest pixel. For example, 5 dp at density 1.5 gives 7.5 + 0.5 =
		// 8 px, while 10 dp at density 2.0 gives exactly 20.
		return (int) (dpValue * scale + 0.5f);
	}

}
