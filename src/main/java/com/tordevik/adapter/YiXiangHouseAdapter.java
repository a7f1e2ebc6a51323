package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.model.KHFangyuanModel;

import java.util.List;

/**
 * 选择意向房源列表, one customer_item2 line per house in the same form as CustomerDanAdapter:
 * "name,acreage,shi/ting/wei,total万". The screens handle the tap through the list's item click
 * listener.
 */
public class YiXiangHouseAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public List<KHFangyuanModel> list;

	public YiXiangHouseAdapter(Context context, List<KHFangyuanModel> list) {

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

		KHFangyuanModel detail = list.get(position);

		viewHolder.tv_name.setText(detail.getName() + "," + detail.getAcreage() + "," + detail.getShi() + "/"
				+ detail.getTing() + "/" + detail.getWei() + "," + detail.getTotal_price() + "万");

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}

}
