/*
 * Lists the KHFangyuanModel entries of a single customer, one customer_item2 row each, formatted
 * as name, acreage, shi/ting/wei and total price with the 万 suffix. Rows are reused through a
 * ViewHolder stored in the view tag; tv_name is the only field looked up, and it is bound to the
 * layout's tv_detail view. Tapping the text opens CustomerDetailActivity with the cid and type
 * fixed at construction plus the tapped entry's id, the same extras CustomerAdapter sends.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.customer.CustomerDetailActivity;
import com.tordevik.model.KHFangyuanModel;

import java.util.List;

public class CustomerDanAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public List<KHFangyuanModel> list;
	private String type;
	private Context context;
	/**
	 * Unlike CustomerAdapter, which takes cid from each KHMessageModel, every row here shares this
	 * one cid.
	 */
	private String cid;

	public CustomerDanAdapter(Context context, List<KHFangyuanModel> list,
			String type, String cid) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.type = type;
		this.cid = cid;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.customer_item2, null);

			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_detail);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		final KHFangyuanModel detail = list.get(position);

		viewHolder.tv_name.setText(detail.getName() + ","
				+ detail.getAcreage() + "," + detail.getShi() + "/"
				+ detail.getTing() + "/" + detail.getWei() + ","
				+ detail.getTotal_price() + "万");

		// The listener is set again on every bind, so a reused row opens the entry it currently
		// shows, not the one it was created for.
		viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						CustomerDetailActivity.class);
				intent.putExtra("cid", cid);
				intent.putExtra("type", type);
				intent.putExtra("houseid", detail.getId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_worth;
		TextView tv_booktime;
		LinearLayout line_list;
	}

}
