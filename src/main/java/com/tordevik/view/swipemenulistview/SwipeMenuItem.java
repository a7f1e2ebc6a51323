/*
 * Swipe menu item under this package name; the constructor passes the context straight through.
 */
package com.tordevik.view.swipemenulistview;

import android.content.Context;

/**
 * 同 com.tordevik.swipemenulistview.SwipeMenuItem（侧滑菜单写在那个包里）
 */
public class SwipeMenuItem extends com.tordevik.swipemenulistview.SwipeMenuItem {

	public SwipeMenuItem(Context context) {
		super(context);
	}

}
