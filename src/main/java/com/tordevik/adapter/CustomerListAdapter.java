/*
 * Maps each CustomerListBean.Customer's fields onto the shared row of CustomerRowAdapter and lets
 * the screen install the call-button listener.
 */
package com.tordevik.adapter;

import android.content.Context;

import com.tordevik.bean.CustomerListBean;
import com.tordevik.widget.listener.CallPhoneListener;

import java.util.List;

/**
 * 我的客户列表（二手房、出租房）; the rows are CustomerRowAdapter's, with the worth (意向等级，如"重点")
 * beside the name.
 */
public class CustomerListAdapter extends CustomerRowAdapter<CustomerListBean.Customer> {

	public CustomerListAdapter(Context context, List<CustomerListBean.Customer> list) {
		super(context, list);
	}

	public void setCallPhoneListner(CallPhoneListener callPhoneListener) {
		// Stored in the base field that is read when the call icon is tapped; until it is set,
		// taps do nothing.
		this.callPhoneListener = callPhoneListener;
	}

	@Override
	String getFollow(CustomerListBean.Customer bean) {
		// The string "1" marks a followed customer: the base gives such a row view type 1 and
		// shows the star.
		return bean.getFollow();
	}

	@Override
	String getCname(CustomerListBean.Customer bean) {
		return bean.getCname();
	}

	@Override
	String getNike(CustomerListBean.Customer bean) {
		// 意向等级，如"重点"
		return bean.getWorth();
	}

	@Override
	String getMobile(CustomerListBean.Customer bean) {
		return bean.getMobile();
	}

	@Override
	String getBooktime(CustomerListBean.Customer bean) {
		return bean.getBooktime();
	}
}
