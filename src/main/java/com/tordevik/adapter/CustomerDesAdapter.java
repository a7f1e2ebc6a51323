/*
 * Shows each string of ll as a row and picks a text colour from the row's position.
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

public class CustomerDesAdapter extends BaseAdapter{
	
	private List<String> ll;
	private Context context;
	
	public CustomerDesAdapter(Context context,List<String> ll)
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_des,null);
			houdler  = new ViewHoudler(); 
			houdler.content = (TextView)convertView.findViewById(R.id.content);
			convertView.setTag(houdler);
		}
		else{
			houdler = (ViewHoudler)convertView.getTag();  
		}
		houdler.content.setText(ll.get(position));
		// Positions divisible by 2 get the qianyue colour.
		if(position%2==0){
			houdler.content.setTextColor(context.getResources().getColor(R.color.qianyue_txt));
		}
		
		// This check runs second, so positions divisible by 3 take the daikan colour even when
		// also even. For example, 0 and 6 get daikan, 2 and 4 get qianyue, and 3 gets daikan.
		// Positions 1 and 5 set no colour and keep whatever a recycled row last had.
		if(position%3==0){
			houdler.content.setTextColor(context.getResources().getColor(R.color.daikan_txt));
		}
		return convertView;
	}

	/**
	 * Caches the one TextView of an inflated row.
	 */
	public static class ViewHoudler{
	
		private TextView content;
		
	}
	
}
