package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.model.KeHuModel;

import java.util.List;

/**
 * 选择客户列表, one customer_item2 line with the customer's name per row. The screen handles the
 * tap through the list's item click listener.
 */
public class KeHuAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public List<KeHuModel> list;

	public KeHuAdapter(Context context, List<KeHuModel> list) {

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

			convertView = inflater.inflate(R.layout.customer_item2, null);

			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_detail);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_name.setText(list.get(position).getCname());

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}

}
