package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;

import java.util.List;

/**
 * 沟通记录列表, one goutong_item row per record text (KHHouseDetailModel.getComlist()).
 */
public class GouTongAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public List<String> list;

	public GouTongAdapter(Context context, List<String> list) {

		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.goutong_item, null);

			viewHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_msg.setText(list.get(position));

		return convertView;
	}

	class ViewHolder {
		TextView tv_msg;
	}

}
