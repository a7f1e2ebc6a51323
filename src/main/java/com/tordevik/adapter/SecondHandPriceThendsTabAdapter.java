/*
 * Shows a row of price-trend tab labels and colours the selected one. The selection is kept by
 * name in checkName, which starts as the first item's name. setCheckName swaps it and redraws the
 * rows.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.SecondHandDetailCommunityInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 二手房详情价格走势切换适配器
 * 
 */
public class SecondHandPriceThendsTabAdapter extends BaseAdapter {

	private Context mContext;

	// 定义一个LayoutInflater
	private LayoutInflater inflater;
	private List<SecondHandDetailCommunityInfo.SecondHandDetailPriceTrendPic> list;
	private String checkName;

	public SecondHandPriceThendsTabAdapter(
			List<SecondHandDetailCommunityInfo.SecondHandDetailPriceTrendPic> list,
			Context mContext) {
		this.mContext = mContext;
		// 初始化一个LayoutInflater
		inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		// The list must hold at least one item, because its first entry's name becomes the initial
		// selection.
		this.checkName = list.get(0).getName();
	}

	@Override
	public void notifyDataSetChanged() {
		// 刷新数据
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
	public void setCheckName(String checkName) {
		this.checkName = checkName;
		// Redrawing makes getView recolour every label against the new name.
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a fresh item view.
		convertView = inflater.inflate(R.layout.price_thends_item, null);
		TextView houseTypeTv = (TextView) convertView.findViewById(R.id.house_type_tv);
		SecondHandDetailCommunityInfo.SecondHandDetailPriceTrendPic info = list.get(position);
		if (StringUtils.isNotEmpty(info.getName())) {
			houseTypeTv.setText(info.getName());
		}
		// The tab whose name matches checkName is drawn black, and every other tab is drawn gray.
		if (checkName.equals(info.getName())) {
			houseTypeTv.setTextColor(mContext.getResources().getColor(R.color.black));
		} else {
			houseTypeTv.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
