/*
 * Shows EstateInfo entries as a list grouped by first letter. Each row has a name, a tick image,
 * and a letter header that appears only on the first entry of its group. Group starts are found by
 * scanning from the top, so the list must be sorted by first letter for each header to appear
 * once. The tick reflects membership in AddRealestateActivity's static selectlist, which this
 * adapter only reads.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.EstateInfo;
import com.tordevik.ui.customer.AddRealestateActivity;

import java.util.List;

public class EstateAdapter extends BaseAdapter {
	private Context context;

	private List<EstateInfo> estateInfos;

	public EstateAdapter(Context context, List<EstateInfo> estateInfos) {
		this.context = context;
		this.estateInfos = estateInfos;
	}

	@Override
	public int getCount() {
		// estateInfos must be non-null, since there is no guard here.
		return estateInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return estateInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EstateInfo estateInfo = estateInfos.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.estate_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.select_img =  (ImageView)convertView.findViewById(R.id.select_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For example, with first letters a, a, b, position 1 maps to section 0, so its header is
		// hidden; position 2 maps to 2, so "B" is shown.
		int section = getPositionForSection(estateInfos.get(position)
				.getFirstLetter());

		// Show the letter header only on the first item of each section
		if (position == section) {
			holder.catalog.setVisibility(View.VISIBLE);
			// The header is shown in upper case whatever case the stored letter has.
			holder.catalog.setText(estateInfo.getFirstLetter().toUpperCase());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.name.setText(estateInfos.get(position).getName());
		// A project in selectlist (picked on the screen) shows ticked.
		holder.select_img.setImageResource(AddRealestateActivity.selectlist.contains(estateInfo)
				? R.drawable.icon_select : R.drawable.icon_unselect);
		return convertView;
	}

	/**
	 * Returns the first index whose first letter matches fist ignoring case, or -1 when none does.
	 * Each row calls this, so a list of n rows can cost up to n comparisons per row.
	 */
	public int getPositionForSection(String fist) {

		for (int index = 0; index < getCount(); index++) {
			if (fist.equalsIgnoreCase(estateInfos.get(index).getFirstLetter())) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Views of one row, cached in its tag.
	 */
	final static class ViewHolder {
		TextView name;
		TextView catalog;
		ImageView select_img;
	}

}
