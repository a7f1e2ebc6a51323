/*
 * Renders property entries as list rows: a logo image and five text fields taken from each
 * ShouYePropertyList. Rows are recycled through a tag holder. Every field is set or cleared on
 * each bind, so no value leaks from a row's previous position.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.ShouYePropertyInfo;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CommissionListAdapter extends BaseAdapter{
	
	private List<ShouYePropertyInfo.ShouYePropertyList> list;
	private Context context;
	
	public CommissionListAdapter(Context context,List<ShouYePropertyInfo.ShouYePropertyList> list)
	{
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list yields no rows.
		return list == null?0:list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_commission_list,null);
			houdler  = new ViewHoudler(); 
			houdler.property_pic_iv = (DownloadImageView)convertView.findViewById(R.id.property_pic_iv);
			houdler.txt_title= (TextView)convertView.findViewById(R.id.txt_title);
			houdler.price= (TextView)convertView.findViewById(R.id.price);
			houdler.type= (TextView)convertView.findViewById(R.id.type);
			houdler.address= (TextView)convertView.findViewById(R.id.address);
			houdler.coupon= (TextView)convertView.findViewById(R.id.coupon);
			convertView.setTag(houdler);
		}
		else{
			houdler = (ViewHoudler)convertView.getTag();  
		}
		// The logo loads only when present. With no logo, the image view is hidden so a recycled row
		// does not show the image it showed before.
		if(StringUtils.isNotEmpty(list.get(position).getLogo())){
			houdler.property_pic_iv.setVisibility(View.VISIBLE);
			houdler.property_pic_iv.loadPic(list.get(position).getLogo());
		}else{
			// INVISIBLE rather than GONE keeps the image's space, so rows with and without a logo
			// line up the same.
			houdler.property_pic_iv.setVisibility(View.INVISIBLE);
		}
		// Each text field below is cleared to "" when its value is empty. Without the clear, a
		// recycled row would keep stale text.
		if(StringUtils.isNotEmpty(list.get(position).getName())){
			houdler.txt_title.setText(list.get(position).getName());
		}else{
			houdler.txt_title.setText("");
		}
		// The view named price shows the brokerage value.
		if(StringUtils.isNotEmpty(list.get(position).getBrokerage())){
			houdler.price.setText(list.get(position).getBrokerage());
		}else{
			houdler.price.setText("");
		}
		if(StringUtils.isNotEmpty(list.get(position).getRegion())){
			// Only the region is checked, and the plate is appended after one space. For example,
			// region "East" and plate "North" give "East North".
			houdler.type.setText(list.get(position).getRegion()+" "+list.get(position).getPlate());
		}else{
			houdler.type.setText("");
		}
		// The view named address shows the spot value.
		if(StringUtils.isNotEmpty(list.get(position).getSpot())){
			houdler.address.setText(list.get(position).getSpot());
		}else{
			houdler.address.setText("");
		}
		// The view named coupon shows the end time.
		if(StringUtils.isNotEmpty(list.get(position).getEndtime())){
			houdler.coupon.setText(list.get(position).getEndtime());
		}else{
			houdler.coupon.setText("");
		}
		return convertView;
	}

	/**
	 * Caches the six child views of an inflated row.
	 */
	public static class ViewHoudler{
	
		private DownloadImageView property_pic_iv ;
		private TextView txt_title;
		private TextView price;
		private TextView type;
		private TextView address;
		private TextView coupon;
		
	}
	
}
