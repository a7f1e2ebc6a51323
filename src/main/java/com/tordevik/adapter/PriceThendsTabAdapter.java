/*
 * Supplies the tabs for the price-trend chart, one per list entry, and draws the tab whose name
 * equals checkName in black. getName reads the name from whichever of the two entry types the list
 * holds. The constructor selects the first entry's name, and setCheckName moves the selection and
 * redraws the tabs.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.LouPanDetailInfo;
import com.tordevik.model.PriceTrendPicModel;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 价格走势切换适配器（楼盘详情、二手房/租房详情）. The list holds either
 * LouPanDetailInfo.LouPanPriceTrend (楼盘详情) or PriceTrendPicModel (二手房、租房详情); both give
 * the tab its name.
 */
public class PriceThendsTabAdapter extends BaseAdapter {

	private Context mContext;

	// 定义一个LayoutInflater
	private LayoutInflater inflater;
	private List<?> list;
	private String checkName;

	public PriceThendsTabAdapter(List<?> list, Context mContext) {
		this.mContext = mContext;
		// 初始化一个LayoutInflater
		inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		// The first entry's name starts out selected.
		if (list != null && list.size() > 0) {
			// An empty or null list leaves checkName null.
			this.checkName = getName(0);
		}
	}

	/**
	 * Matching is by name, not position, so entries that share a name light up together. A name
	 * that matches nothing leaves every tab gray.
	 */
	public void setCheckName(String checkName) {
		this.checkName = checkName;
		notifyDataSetChanged();
	}

	private String getName(int position) {
		// The list may hold only these two types, because anything that is not a LouPanPriceTrend
		// goes through the PriceTrendPicModel cast.
		Object info = list.get(position);
		if (info instanceof LouPanDetailInfo.LouPanPriceTrend) {
			return ((LouPanDetailInfo.LouPanPriceTrend) info).getName();
		}
		return ((PriceTrendPicModel) info).getName();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is never reused.
		convertView = inflater.inflate(R.layout.price_thends_item, null);
		TextView houseTypeTv = (TextView) convertView.findViewById(R.id.house_type_tv);
		String name = getName(position);
		// With an empty name the text stays as the layout inflates it.
		if (StringUtils.isNotEmpty(name)) {
			houseTypeTv.setText(name);
		}
		// The matching tab is drawn black and every other tab gray.
		if (StringUtils.equals(checkName, name)) {
			// StringUtils.equals treats two nulls as equal, so a null checkName draws any unnamed
			// entry black.
			houseTypeTv.setTextColor(mContext.getResources().getColor(R.color.black));
		} else {
			houseTypeTv.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
