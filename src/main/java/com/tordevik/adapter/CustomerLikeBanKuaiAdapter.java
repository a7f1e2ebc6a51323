/*
 * Feeds a list view with one text row per block entry, showing its display title, and recycles row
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
import com.tordevik.bean.CustomerLikeBlockname;

import java.util.List;

public class CustomerLikeBanKuaiAdapter extends BaseAdapter {
    
	private List<CustomerLikeBlockname> ll;
	private Context context;
	
	public CustomerLikeBanKuaiAdapter(Context context, List<CustomerLikeBlockname> ll) {
		this.ll = ll ;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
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
			v  = LayoutInflater.from(context).inflate(R.layout.adapter_bankuai,null);
			vh = new ViewHoudler();
			vh.bankuai = (TextView) v.findViewById(R.id.bankuai);
			v.setTag(vh);
		}else{
			vh = (ViewHoudler) v.getTag();
		}
		// The title is set on every bind, so a recycled row always shows this entry's title, even
		// an empty one.
		vh.bankuai.setText(ll.get(i).getShowtitle());
		return v;
	}
	
	public static class ViewHoudler{
		private TextView bankuai;
	}

}
