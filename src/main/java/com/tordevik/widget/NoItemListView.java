/*
 * A ListView with a transparent selector, so pressed and selected rows show no highlight.
 */
package com.tordevik.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 只用来展示的列表：行没有按下/选中的背景效果
 */
public class NoItemListView extends ListView {

	public NoItemListView(Context context) {
		super(context);
		init();
	}

	public NoItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// This runs after super, so it replaces any selector given in the layout attributes.
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
}
