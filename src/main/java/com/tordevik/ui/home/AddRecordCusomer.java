/*
 * Opens the customer add form from the customer list, rewriting the string "type" extra as an int
 * before the parent form starts.
 */
package com.tordevik.ui.home;

import android.os.Bundle;

import com.tordevik.ui.customer.SecondCustomerAddActivity;

/**
 * 添加客户（客户列表的添加按钮，二手房 type "3" / 出租 "4"）。
 * 与 SecondCustomerAddActivity 是同一张表单；客户列表传的 type 是字符串，这里转成它读取的 int。
 */
public class AddRecordCusomer extends SecondCustomerAddActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String type = getIntent().getStringExtra("type");
		if (type != null) {
			getIntent().putExtra("type", Integer.parseInt(type));
		}
		// The parent runs only after the extra is rewritten, so its setup sees the int; a
		// non-numeric type makes parseInt throw NumberFormatException.
		super.onCreate(savedInstanceState);
	}
}
