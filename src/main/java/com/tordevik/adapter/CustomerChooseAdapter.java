/*
 * Shows each string of ll as one row text, reusing recycled rows through a tag holder.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;

import java.util.List;

public class CustomerChooseAdapter extends BaseAdapter{
	
	private List<String> ll;
	private Context context;
	
	public CustomerChooseAdapter(Context context,List<String> ll)
	{
		this.ll = ll;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list yields no rows.
		return ll == null?0:ll.size();
	}

	@Override
	public Object getItem(int position) {
		return ll.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cityname2,null);
			houdler  = new ViewHoudler(); 
			houdler.content = (TextView)convertView.findViewById(R.id.city);
			convertView.setTag(houdler);
		}
		else{
			houdler = (ViewHoudler)convertView.getTag();  
		}
		// The item is a plain String, set directly with no emptiness check, so every bind
		// overwrites the recycled text.
		houdler.content.setText(ll.get(position));

		return convertView;
	}

	/**
	 * Caches the one TextView of an inflated row.
	 */
	public static class ViewHoudler{
		
		private TextView content;
		
	}
	
}
