/*
 * PullToRefreshBase around an anonymous ScrollView subclass. That subclass forwards each scroll
 * change, with old and new offsets, to an optional ScrollChangeListener.
 */
package com.tordevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新 / 上拉加载的 ScrollView。布局中写在里面的子视图放进内部的 ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	/**
	 * 内部 ScrollView 滚动时回调
	 */
	public interface ScrollChangeListener {
		void setOnScrollChangeListener(View self, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
	}

	private ScrollChangeListener scrollChangeListener;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Built from the outer view's attributes. ScrollView throws when given a second direct
		// child, so the layout may nest only one view here.
		return new ScrollView(context, attrs) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				// The field is read on each scroll, so a listener set after construction still
				// gets callbacks.
				if (scrollChangeListener != null) {
					scrollChangeListener.setOnScrollChangeListener(this, l, t, oldl, oldt);
				}
			}
		};
	}

	public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
		this.scrollChangeListener = scrollChangeListener;
	}

	public void smoothScrollTo(int x, int y) {
		mRefreshableView.smoothScrollTo(x, y);
	}
}
