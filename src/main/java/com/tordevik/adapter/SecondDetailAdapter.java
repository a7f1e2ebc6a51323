package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.model.ClientsOfDetailModel;

import java.util.List;

/**
 * 房源管理页的意向客户列表（二手房、租房）. Each row shows name, "[worth]" and mobile in a customer_item row; its house list
 * line_list stays empty.
 */
public class SecondDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public List<ClientsOfDetailModel> list;

	public SecondDetailAdapter(Context context, List<ClientsOfDetailModel> list) {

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

			convertView = inflater.inflate(R.layout.customer_item, null);

			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_worth = (TextView) convertView.findViewById(R.id.tv_worth);
			viewHolder.tv_booktime = (TextView) convertView.findViewById(R.id.tv_booktime);
			viewHolder.line_list = (LinearLayout) convertView.findViewById(R.id.line_list);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		ClientsOfDetailModel client = list.get(position);

		viewHolder.tv_name.setText(client.getCname());
		viewHolder.tv_worth.setText("[" + client.getWorth() + "]");
		// 手机号 in the time slot of the row
		viewHolder.tv_booktime.setText(client.getMobile());

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_worth;
		TextView tv_booktime;
		LinearLayout line_list;
	}

}
