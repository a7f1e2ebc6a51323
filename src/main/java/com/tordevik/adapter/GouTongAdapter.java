/*
 * Communication record list: passes the goutong_item layout and the tv_msg id to TextRowAdapter,
 * and supplies the row count and each row's string from the given list.
 */
package com.tordevik.adapter;

import android.content.Context;

import com.tordevik.R;

import java.util.List;

/**
 * 沟通记录列表, one goutong_item row per record text (KHHouseDetailModel.getComlist()).
 */
public class GouTongAdapter extends TextRowAdapter {

	/**
	 * Public and must not be null, since getCount calls size on it every time.
	 */
	public List<String> list;

	public GouTongAdapter(Context context, List<String> list) {

		super(context, R.layout.goutong_item, R.id.tv_msg);
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	String getText(int position) {

		return list.get(position);
	}

}
