/*
 * Staggered grid layout manager that adds no behaviour to the library class; only the span-count
 * and orientation constructor is provided.
 */
package com.tordevik.utils.view;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 放在 ScrollView 里的瀑布流布局：高度不限时 RecyclerView 的自动测量会排出全部条目，
 * 所以整个列表按全部内容的高度显示，由外层滚动
 */
public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

	public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}

}
