/*
 * Lists house names for a customer, each with a delete icon. A tap on the icon hands the item's id
 * to an OrderDeleteListener. The list itself is not changed here.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.KehuGouTongInfo;
import com.tordevik.widget.listener.OrderDeleteListener;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CustomerDetailHouseAdapter extends BaseAdapter{
	
	private List<KehuGouTongInfo.NewHouseList> ll;
	private Context context;
	private OrderDeleteListener deleteListener;
	
	/**
	 * Must be called before rows are bound. Rows bound earlier keep no click listener until they
	 * are rebound.
	 */
	public void setDeleteListener(OrderDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public CustomerDetailHouseAdapter(Context context,List<KehuGouTongInfo.NewHouseList> ll)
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_customer_detail_house,null);
			houdler  = new ViewHoudler(); 
			houdler.content = (TextView)convertView.findViewById(R.id.content);
			houdler.delete_img = (ImageView)convertView.findViewById(R.id.delete_img);
			convertView.setTag(houdler);
		}
		else{
			houdler = (ViewHoudler)convertView.getTag();  
		}
		// The text is set only for a non-empty name. A recycled row bound to an empty name keeps
		// its old text.
		if(StringUtils.isNotEmpty(ll.get(position).getName())){
			houdler.content.setText(ll.get(position).getName());
		}
		// With no listener the icon gets no handler. A recycled row may still carry the handler
		// from an earlier bind, which reads ll at that row's captured position.
		if(deleteListener!=null){
			houdler.delete_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Passes the item's id rather than its position. Removing the item and
					// refreshing is left to the listener.
					deleteListener.delete(ll.get(position).getId());
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the text and delete icon of an inflated row.
	 */
	public static class ViewHoudler{
	
		private TextView content;
		private ImageView delete_img;
	}
	
}
