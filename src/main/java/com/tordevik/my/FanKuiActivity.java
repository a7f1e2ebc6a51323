/*
 * Screen that only shows the fankui_activity layout under a fixed title and closes when the back
 * bar is tapped. It keeps no state beyond its two view references.
 */
package com.tordevik.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.BaseActivity;

public class FanKuiActivity extends BaseActivity {
	private TextView topbar_title_tv;
	private LinearLayout line_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fankui_activity);
		initViews();
	}

	private void initViews() {
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("意见反馈");
		line_back = (LinearLayout) findViewById(R.id.line_back);
		// Passing this compiles only because BaseActivity acts as a click listener, so taps on the
		// bar arrive in onClick below.
		line_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click; this override acts only on line_back.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;

		default:
			break;
		}
	}
}
