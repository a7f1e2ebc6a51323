/*
 * A ViewPager that ignores finger swipes: both touch methods return false, so pages change only
 * through setCurrentItem.
 */
package com.tordevik.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动翻页的 ViewPager，只由顶部标签 setCurrentItem 切换
 */
public class ViewPagerSlide extends ViewPager {

	public ViewPagerSlide(Context context) {
		super(context);
	}

	public ViewPagerSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting passes touches on to the page's child views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
