package com.tordevik.adapter;

import android.content.Context;

import com.tordevik.model.ClientsOfDetailModel;

import java.util.List;

/**
 * 房源管理页的意向客户列表（二手房、租房）. The rows are IntentAdapter's: name, "[worth]" and mobile in
 * a customer_item row; its house list line_list stays empty.
 */
public class SecondDetailAdapter extends IntentAdapter {

	public SecondDetailAdapter(Context context, List<ClientsOfDetailModel> list) {

		super(context, list);
	}

}
