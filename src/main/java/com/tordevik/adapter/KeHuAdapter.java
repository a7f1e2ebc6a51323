package com.tordevik.adapter;

import android.content.Context;

import com.tordevik.R;
import com.tordevik.model.KeHuModel;

import java.util.List;

/**
 * 选择客户列表, one customer_item2 line with the customer's name per row. The screen handles the
 * tap through the list's item click listener.
 */
public class KeHuAdapter extends TextRowAdapter {

	public List<KeHuModel> list;

	public KeHuAdapter(Context context, List<KeHuModel> list) {

		super(context, R.layout.customer_item2, R.id.tv_detail);
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	String getText(int position) {

		return list.get(position).getCname();
	}

}
