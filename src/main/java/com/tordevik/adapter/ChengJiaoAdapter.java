/*
 * ListView adapter for deal records that reuses the customer row layout. Each bind sets the name,
 * the amount in square brackets and the time, then rebuilds the child container with one freshly
 * inflated detail line. The type given at construction picks the detail format for every row. The
 * holder caches lookups of the four fixed views, but the detail line is inflated anew on each
 * bind.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.model.ChengJiaoModel;

import java.util.List;

/**
 * 成交记录列表. Each row shows the customer's name, the contract amount and time like a
 * CustomerAdapter row, and one child line for the house of the deal.
 */
public class ChengJiaoAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Public, so callers can change it directly. It must not be null, since getCount calls size on
	 * it; after changing it, call notifyDataSetChanged.
	 */
	public List<ChengJiaoModel> list;
	private String type;
	private Context context;

	public ChengJiaoAdapter(Context context, List<ChengJiaoModel> list, String type) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.type = type;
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

			convertView = inflater.inflate(R.layout.customer_item, null);

			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_worth = (TextView) convertView.findViewById(R.id.tv_worth);
			viewHolder.tv_booktime = (TextView) convertView.findViewById(R.id.tv_booktime);
			viewHolder.line_list = (LinearLayout) convertView.findViewById(R.id.line_list);

			// Storing the holder as the tag lets a recycled convertView skip the four findViewById
			// calls.
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		ChengJiaoModel detail = list.get(position);

		viewHolder.tv_name.setText(detail.getCname());
		// 合同金额
		viewHolder.tv_worth.setText("[" + detail.getMoney() + "]");
		// 合同时间
		viewHolder.tv_booktime.setText(detail.getBooktime());

		// Recycled rows still hold the house line of the record they showed before.
		viewHolder.line_list.removeAllViews();

		// Inflated on every bind, after the removeAllViews above, so the container always holds
		// exactly one detail line.
		View view = inflater.inflate(R.layout.customer_item2, null);
		TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);

		// As in CustomerAdapter, type "5" leaves out the shi/ting/wei part.
		if ("5".equals(type)) {

			// For example, name "A", acreage "89" and total_price "120" give "A,89,120万".
			tv_detail.setText(detail.getName() + "," + detail.getAcreage() + "," + detail.getTotal_price() + "万");

		} else {

			// With the same values and shi 3, ting 2, wei 1, this gives "A,89,3/2/1,120万".
			tv_detail.setText(detail.getName() + "," + detail.getAcreage() + "," + detail.getShi() + "/"
					+ detail.getTing() + "/" + detail.getWei() + "," + detail.getTotal_price() + "万");
		}

		viewHolder.line_list.addView(view);

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_worth;
		TextView tv_booktime;
		LinearLayout line_list;
	}

}
