/*
 * Shows one community name per row in the adapter_cityname layout, recycling rows through a holder
 * that caches the row's only TextView. getCount reports a null list as zero rows, so no row is
 * requested when there is no data.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.XiaoQuInfo;

import java.util.List;

/**
 * 小区名称列表（选择小区）. A null list counts as empty.
 */
public class CommunityNameItemAdapter extends BaseAdapter {

	private List<XiaoQuInfo.ListBean> ll;
	private Context context;

	public CommunityNameItemAdapter(List<XiaoQuInfo.ListBean> ll, Context context) {
		this.ll = ll;
		this.context = context;
	}

	@Override
	public int getCount() {
		return ll == null ? 0 : ll.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, so an item click handler can cast the item to
		// XiaoQuInfo.ListBean.
		return ll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cityname, null);
			houdler = new ViewHoudler();
			houdler.content = (TextView) convertView.findViewById(R.id.city);
			// Keeping the holder in the tag lets recycled rows skip findViewById.
			convertView.setTag(houdler);
		} else {
			houdler = (ViewHoudler) convertView.getTag();
		}
		// The name is set on every bind, so a recycled row never keeps an earlier community.
		houdler.content.setText(ll.get(position).getName());
		return convertView;
	}

	/**
	 * Static nested, so a holder keeps no reference to the adapter.
	 */
	public static class ViewHoudler {
		private TextView content;
	}
}
