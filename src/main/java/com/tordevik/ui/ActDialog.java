/*
 * Shows the "message" extra as a small borderless popup activity with a transparent window sized
 * to its content. A Handler posts a finish after 2000 ms, any finger release finishes at once, and
 * onDestroy removes the pending runnable.
 */
package com.tordevik.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tordevik.R;

/**
 * 提示框：显示 extra "message"，两秒后或点击时关闭（CommonUtil.sendToast 打开）
 */
public class ActDialog extends Activity {

	private Handler handler = new Handler();

	private Runnable closeRun = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_dialog);
		TextView message_txt = (TextView) findViewById(R.id.message_txt);
		message_txt.setText(getIntent().getStringExtra("message"));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The delay is in milliseconds, so the popup closes itself after two seconds.
		handler.postDelayed(closeRun, 2000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finish();
		}
		// Every touch that no view consumed is taken here.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the runnable stops finish() from running on an activity that is already
		// destroyed.
		handler.removeCallbacks(closeRun);
	}
}
