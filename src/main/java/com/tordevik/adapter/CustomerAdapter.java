/*
 * Feeds a list view with one row per KHMessageModel customer, showing the name, the worth in
 * brackets and the book time, followed by one nested line for each KHFangyuanModel in that
 * customer's list. getView reuses rows through a ViewHolder kept in the view tag. It rebuilds the
 * nested lines on every bind and formats them by the type string given at construction. Tapping a
 * nested line starts CustomerDetailActivity with the customer's cid, the type and that line's id
 * as extras.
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
import com.tordevik.model.KHMessageModel;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;

	public List<KHMessageModel> list;
	private String type;
	private Context context;
	
	public CustomerAdapter(Context context,List<KHMessageModel> list,String type){
		
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.list=list;
		this.type=type;
	}
	
	@Override
	public int getCount() {
		
		return list.size();
	}


	@Override
	public Object getItem(int position) {
		
		// Returns the index boxed as an Integer, not the KHMessageModel; callers look the model up
		// in list themselves, which must not be null since getCount reads its size.
		return position;
	}
	@Override
	public long getItemId(int position) {
		
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder viewHolder;
		
		if (convertView== null) {
			
			viewHolder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.customer_item, null);
			
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_worth=(TextView) convertView.findViewById(R.id.tv_worth);
			viewHolder.tv_booktime=(TextView) convertView.findViewById(R.id.tv_booktime);
			viewHolder.line_list=(LinearLayout) convertView.findViewById(R.id.line_list);

			convertView.setTag(viewHolder);
			
			} else {
				
				viewHolder = (ViewHolder) convertView.getTag();
			}
		
		
		viewHolder.tv_name.setText(list.get(position).getCname());
		viewHolder.tv_worth.setText("["+list.get(position).getWorth()+"]");
		viewHolder.tv_booktime.setText(list.get(position).getBooktime());
		
		// A recycled row still holds the nested lines of the customer it showed before, so
		// clearing them first keeps lines from piling up or carrying over between customers.
		viewHolder.line_list.removeAllViews();
		
		if (list.get(position).getList()!=null) {
			
			for (int i = 0; i < list.get(position).getList().size(); i++) {
				
				View view=inflater.inflate(R.layout.customer_item2, null);
				TextView tv_detail=(TextView) view.findViewById(R.id.tv_detail);
				
				final KHFangyuanModel detail= list.get(position).getList().get(i);
				
				// type must not be null because equals is called on it. For "5" a line reads name,
				// acreage and total price, e.g. "A,90,120万"; any other type inserts shi/ting/wei,
				// e.g. "A,90,3/2/1,120万".
				if (type.equals("5")) {
					
					tv_detail.setText(detail.getName()+","+detail.getAcreage()+","+detail.getTotal_price()+"万");
					
				} else {
					
					tv_detail.setText(detail.getName()+","+detail.getAcreage()+","+detail.getShi()+"/"+detail.getTing()+"/"+detail.getWei()+","+detail.getTotal_price()+"万");
				}
				
				
				
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent =new Intent(context,CustomerDetailActivity.class);
						// cid is read from list when the line is tapped, so it is whatever the
						// list holds at that position at click time.
						intent.putExtra("cid", list.get(position).getCid());
						intent.putExtra("type",type);
						intent.putExtra("houseid",detail.getId());
						context.startActivity(intent);
					}
				});
				
				viewHolder.line_list.addView(view);
				
			}
		}
		
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_name;
		TextView tv_worth;
		TextView tv_booktime;
		LinearLayout line_list;
	}
	
}
