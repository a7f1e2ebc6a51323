/*
 * Calls onNoDoubleClick at most once per second, measured from the last click that went through.
 */
package com.tordevik.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：距上次有效点击不到 1 秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = -1;

	@Override
	public void onClick(View v) {
		long currentTime = SystemClock.elapsedRealtime();
		// A value of -1 lets the first click through. Example: clicks at 5000, 5600 and 6100 ms.
		// The one at 5600 is dropped without moving the timer, and the one at 6100 passes.
		if (lastClickTime < 0 || currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	public abstract void onNoDoubleClick(View v);
}
