/*
 * Shows the latitude and longitude from the "latlng" extra as text under a back row that finishes
 * the page. The layout is built in code, with no layout resource.
 */
package com.tordevik.map;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.common.BaseActivity;

/**
 * 房源位置。原页面用百度地图 SDK 显示 extra "latlng" 的位置；该 SDK 没有可用的包，
 * 这里是它的替身：只把收到的经纬度以文字显示出来。页面视图在代码里搭建。
 */
public class BaiMapActivity extends BaseActivity {

	private TextView tv_latlng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same value pads the outer layout and the back row vertically.
		int dp10 = dip2px(this, 10);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(dp10, dp10, dp10, dp10);
		TextView line_back = new TextView(this);
		line_back.setText("返回");
		line_back.setPadding(0, dp10, 0, dp10);
		line_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(line_back);
		tv_latlng = new TextView(this);
		root.addView(tv_latlng);
		// Set before the text is filled; tv_latlng is already attached, so the text shows either
		// way.
		setContentView(root);

		String latlng = getIntent().getStringExtra("latlng");
		// A missing extra leaves only the label, with nothing after it.
		tv_latlng.setText("位置（经纬度）：" + (latlng != null ? latlng : ""));
	}
}
