/*
 * Makes SwipeMenuListView show every row inside a scrolling parent: the height spec is widened so
 * the list measures to the total height of its rows.
 */
package com.tordevik.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里的侧滑菜单列表：高度撑开显示全部行，由外层滚动
 */
public class MySwipeMenuListView extends SwipeMenuListView {

	public MySwipeMenuListView(Context context) {
		super(context);
	}

	public MySwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because MeasureSpec keeps the mode in the top two bits.
		// AT_MOST with this huge bound makes ListView measure all rows and report their sum.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
