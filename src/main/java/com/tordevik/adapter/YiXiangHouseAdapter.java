package com.tordevik.adapter;

import android.content.Context;

import com.tordevik.R;
import com.tordevik.model.KHFangyuanModel;

import java.util.List;

/**
 * 选择意向房源列表, one customer_item2 line per house in the same form as CustomerDanAdapter:
 * "name,acreage,shi/ting/wei,total万". The screens handle the tap through the list's item click
 * listener.
 */
public class YiXiangHouseAdapter extends TextRowAdapter {

	public List<KHFangyuanModel> list;

	public YiXiangHouseAdapter(Context context, List<KHFangyuanModel> list) {

		super(context, R.layout.customer_item2, R.id.tv_detail);
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	String getText(int position) {

		KHFangyuanModel detail = list.get(position);

		return detail.getName() + "," + detail.getAcreage() + "," + detail.getShi() + "/"
				+ detail.getTing() + "/" + detail.getWei() + "," + detail.getTotal_price() + "万";
	}

}
