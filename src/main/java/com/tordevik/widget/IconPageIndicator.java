/*
 * Shows a row of page icons for a ViewPager. setViewPager registers this view as the pager's page
 * listener and builds one ImageView per page from the adapter, which must also implement
 * IconPagerAdapter. The pager's current item, and every later onPageSelected, marks the icon at
 * that index as selected and all others as not, so any change in look comes from the icons'
 * selected state.
 */
package com.tordevik.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * ViewPager 的页码小圆点：每页一个图标（取自 IconPagerAdapter），当前页的图标为选中状态
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;

	public IconPageIndicator(Context context) {
		super(context);
		init();
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 绑定 ViewPager（其 adapter 须实现 IconPagerAdapter）
	 */
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, so its icons are not rebuilt.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		removeAllViews();
		// The cast throws ClassCastException if the adapter does not implement IconPagerAdapter.
		// The icon count is read once, here.
		IconPagerAdapter iconAdapter = (IconPagerAdapter) mViewPager.getAdapter();
		int count = iconAdapter.getCount();
		// 3dp on each side, rounded: density 2 gives 6.5, which becomes 6 px.
		int margin = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < count; i++) {
			ImageView view = new ImageView(getContext());
			view.setImageResource(iconAdapter.getIconResId(i));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			addView(view, lp);
		}
		setCurrentItem(mViewPager.getCurrentItem());
	}

	private void setCurrentItem(int item) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
