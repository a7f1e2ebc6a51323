/*
 * Describes one swipe menu button that SwipeMenuListView turns into a TextView. Drawables given as
 * resource ids are resolved right away through the stored context. Unset ints stay 0: a width of 0
 * gives a zero-wide button, and a titleSize of 0 keeps the TextView's default size.
 */
package com.tordevik.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项：标题、图标、背景、宽度
 */
public class SwipeMenuItem {

	private Context mContext;
	private String title;
	private Drawable icon;
	private Drawable background;
	/**
	 * Passed to setTextColor whenever a title is set, so leaving it at 0 gives fully transparent
	 * text; set it together with the title.
	 */
	private int titleColor;
	private int titleSize;
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/** 颜色或图片资源 */
	public void setBackground(int resId) {
		this.background = mContext.getResources().getDrawable(resId);
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/** 单位 sp */
	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	/** 单位 px */
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		// Used directly as the item view's LinearLayout width in pixels, and the menu's total
		// width is the sum of these values.
		this.width = width;
	}

}
