/*
 * Shows a fixed screen for a QR code that could not be resolved. Its only behaviour is the top-bar
 * left button, which calls back().
 */
package com.tordevik.ui.home;

import android.view.View;
import android.widget.Button;

import com.tordevik.R;
import com.tordevik.ui.BaseActivity;

/**
 * 二维码 解析失败
 */
public class QRNoResultActivity extends BaseActivity{
	private Button topbar_left_bt;
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_qr_noresult;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

}
