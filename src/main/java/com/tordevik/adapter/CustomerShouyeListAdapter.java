package com.tordevik.adapter;

import android.content.Context;

import com.tordevik.bean.CustomerList;
import com.tordevik.widget.listener.CallPhoneListener;

import java.util.List;

/**
 * 分销客户列表; the rows are CustomerRowAdapter's. type 5 is the list of all distribution
 * customers, whose rows also name the project; the project screens pass 1 and show the worth.
 */
public class CustomerShouyeListAdapter extends CustomerRowAdapter<CustomerList> {
	private int type;

	public CustomerShouyeListAdapter(Context context, List<CustomerList> list, int type) {
		super(context, list);
		this.type = type;
	}

	public void setCallPhoneListener(CallPhoneListener callPhoneListener) {
		this.callPhoneListener = callPhoneListener;
	}

	@Override
	String getFollow(CustomerList bean) {
		return bean.getFollow();
	}

	@Override
	String getCname(CustomerList bean) {
		return bean.getCname();
	}

	@Override
	String getNike(CustomerList bean) {
		if (type == 5) {
			// 报备的楼盘
			return bean.getFloorsName();
		} else {
			return bean.getWorth();
		}
	}

	@Override
	String getMobile(CustomerList bean) {
		return bean.getMobile();
	}

	@Override
	String getBooktime(CustomerList bean) {
		return bean.getBooktime();
	}
}
