/*
 * Hides the soft keyboard of an activity and switches a view to sticky immersive full screen.
 */
package com.tordevik.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统界面：软键盘、全屏
 */
public class SystemUIUtils {

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		// Without a focused view, the decor view's window token is used, because
		// hideSoftInputFromWindow needs a token.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 沉浸式全屏（粘性），隐藏状态栏和导航栏
	 */
	public static void setStickFullScreen(View view) {
		// Replaces any flags already on the view. Sticky means a swipe shows the bars briefly
		// before they hide again.
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
