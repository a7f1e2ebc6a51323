/*
 * Menu screen for customer management. It opens ChengJiaoListActivity with a type string chosen by
 * the row tapped: 3 for second-hand homes, 4 for rentals and 5 for new developments. The back row
 * closes the screen.
 */
package com.tordevik.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.BaseActivity;

public class ChengJiaoActivity extends BaseActivity {
	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private LinearLayout line_second;//二手房
	private LinearLayout line_rentals;//租房
	private LinearLayout line_distribution;//新盘

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengjiao_activity);
		// initView makes this activity the click listener for all four rows, so every tap arrives
		// in onClick below.
		initView();
	}

	private void initView() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("客户管理");
		line_second = (LinearLayout) findViewById(R.id.line_second);
		line_second.setOnClickListener(this);
		line_rentals = (LinearLayout) findViewById(R.id.line_rentals);
		line_rentals.setOnClickListener(this);
		line_distribution = (LinearLayout) findViewById(R.id.line_distribution);
		line_distribution.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each case builds its own intent. The type is put as a String extra, so the receiver must
		// read it with getStringExtra rather than an int getter.
		Intent intent;
		switch (v.getId()) {
		
		case R.id.line_second:
			intent = new Intent(this,ChengJiaoListActivity.class);
			intent.putExtra("type", "3");
			startActivity(intent);
			break;
		
		case R.id.line_rentals:
			intent = new Intent(this,ChengJiaoListActivity.class);
			intent.putExtra("type", "4");
			startActivity(intent);
			break;
		
		case R.id.line_distribution:
			intent = new Intent(this,ChengJiaoListActivity.class);
			intent.putExtra("type", "5");
			startActivity(intent);
			break;
		
		case R.id.line_back:
			finish();
			break;
		}
	}
}
