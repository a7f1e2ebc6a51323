/*
 * Feeds a list view with one text row per floor entry, showing each entry's name, and recycles row
 * views through a holder kept in the view's tag.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.DistributionCustomerInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CustomerFloorsAdapter extends BaseAdapter {
    
	private List<DistributionCustomerInfo.FloorsBean> ll;
	private Context context;
	
	public CustomerFloorsAdapter(Context context, List<DistributionCustomerInfo.FloorsBean> ll) {
		this.ll = ll ;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested from it.
		return ll == null ? 0 : ll.size();
	}

	@Override
	public Object getItem(int i) {
		return ll.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup viewGroup) {
		ViewHoudler vh;
		if(v == null){
			v  = LayoutInflater.from(context).inflate(R.layout.adapter_customer_floors,null);
			vh = new ViewHoudler();
			vh.city_name = (TextView) v.findViewById(R.id.city_name);
			v.setTag(vh);
		}else{
			vh = (ViewHoudler) v.getTag();
		}
		// The name is written only when non-empty, so an empty name leaves the text the recycled
		// view already shows.
		if(StringUtils.isNotEmpty(ll.get(i).getName())){
			vh.city_name.setText(ll.get(i).getName());
		}
		return v;
	}
	
	public static class ViewHoudler{
		private TextView city_name;
	}

}
