/*
 * Lists area names from ll and colours one row red and all others grey. The red row is the one
 * whose index equals the static DistributionActivity.check_position4. Rows are recycled through a
 * tag holder.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.ShouYePropertyParams;
import com.tordevik.ui.distribution.DistributionActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AreaAdapter extends BaseAdapter{
	
	/**
	 * Held by reference, so a change to the caller's list shows after notifyDataSetChanged().
	 */
	private List<ShouYePropertyParams.ShouYeArea> ll;
	private Context context;
	
	public AreaAdapter(Context context,List<ShouYePropertyParams.ShouYeArea> ll)
	{
		this.ll = ll;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty view instead of a crash.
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
		// Child views are looked up once per inflated row and cached in the tag. Later binds only
		// reuse them.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quyu,null);
			houdler  = new ViewHoudler(); 
			houdler.content = (TextView)convertView.findViewById(R.id.city);
			houdler.image = (ImageView)convertView.findViewById(R.id.image);
			houdler.cityname =(RelativeLayout)convertView.findViewById(R.id.cityname);
			convertView.setTag(houdler);
		}
		else{
			houdler = (ViewHoudler)convertView.getTag();  
		}
		
		// The text is set only for a non-empty name. A recycled row bound to an empty name keeps
		// the text from its previous position.
		if(StringUtils.isNotEmpty(ll.get(position).getName())){
			houdler.content.setText(ll.get(position).getName());
		}
		// The static index is read on every bind. After it changes, the list must be refreshed for
		// the red highlight to move.
		if(DistributionActivity.check_position4==position){
			houdler.content.setTextColor(Color.parseColor("#e60012"));
		}else{
			houdler.content.setTextColor(Color.parseColor("#888888"));
		}
		return convertView;
	}

	/**
	 * Per-row cache of child views, stored as the row's tag.
	 */
	public static class ViewHoudler{
		
		private TextView content;
		private ImageView image;
		private RelativeLayout cityname;
		
	}
	
}
