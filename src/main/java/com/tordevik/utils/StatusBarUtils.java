/*
 * Changes the status bar of an activity's window through window flags and decor view system UI
 * flags; each method does nothing below its API level.
 */
package com.tordevik.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：透明、字体颜色
 */
public class StatusBarUtils {

	/**
	 * 透明状态栏，内容延伸到状态栏下
	 */
	public static void setTransparent(Activity activity) {
		// Clearing the translucent flag and enabling system bar drawing lets setStatusBarColor
		// take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			View decorView = window.getDecorView();
			// Existing flags are kept. The layout flags let content draw under the status bar, so
			// layouts must leave room for it themselves.
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}

	/**
	 * 状态栏字体颜色，true 为深色
	 */
	public static void setTextDark(Activity activity, boolean dark) {
		// The light status bar flag needs Marshmallow; it switches the icons to dark for a light
		// background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = activity.getWindow().getDecorView();
			int flags = decorView.getSystemUiVisibility();
			if (dark) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decorView.setSystemUiVisibility(flags);
		}
	}
}
