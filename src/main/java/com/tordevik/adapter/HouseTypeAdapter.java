/*
 * Lists property types for the first step of publishing a listing, one JiChuTypeModel name per row
 * in the adapter_cityname layout. Rows are recycled through a holder that caches the row's only
 * TextView, and every bind rewrites the text.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.model.JiChuTypeModel;

import java.util.List;

/**
 * 物业类型列表（发布房源第一步）, one name per row. The screen handles the tap through the list's item click listener.
 */
public class HouseTypeAdapter extends BaseAdapter {

	private List<JiChuTypeModel> list;
	private Context context;

	public HouseTypeAdapter(Context context, List<JiChuTypeModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the model itself, so the item click listener can read the chosen type.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cityname, null);
			houdler = new ViewHoudler();
			houdler.content = (TextView) convertView.findViewById(R.id.city);
			convertView.setTag(houdler);
		} else {
			houdler = (ViewHoudler) convertView.getTag();
		}
		// The name is set as it is; setText with null shows an empty row.
		houdler.content.setText(list.get(position).getName());
		return convertView;
	}

	public static class ViewHoudler {
		private TextView content;
	}
}
