/*
 * A ScrollView that passes each new vertical scroll offset to one optional listener, after the
 * normal scroll handling.
 */
package com.tordevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时回调当前 scrollY 的 ScrollView（用于悬浮栏）
 */
public class HoverScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;

	public HoverScrollView(Context context) {
		super(context);
	}

	public HoverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; null stops the callbacks.
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// t is the new scrollY; the old offset is not passed on.
			onScrollListener.onScroll(t);
		}
	}
}
