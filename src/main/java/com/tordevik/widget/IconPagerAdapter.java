package com.tordevik.widget;

/**
 * 供 IconPageIndicator 使用：每页的指示图标
 */
public interface IconPagerAdapter {

	/**
	 * 第 index 页的图标（一般是带选中状态的 selector）
	 */
	int getIconResId(int index);

	int getCount();
}
