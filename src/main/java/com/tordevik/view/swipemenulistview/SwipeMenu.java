/*
 * Swipe menu under this package name; the constructor passes the context straight through.
 */
package com.tordevik.view.swipemenulistview;

import android.content.Context;

/**
 * 同 com.tordevik.swipemenulistview.SwipeMenu（侧滑菜单写在那个包里）
 */
public class SwipeMenu extends com.tordevik.swipemenulistview.SwipeMenu {

	public SwipeMenu(Context context) {
		super(context);
	}

}
