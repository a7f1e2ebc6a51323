package com.tordevik.widget;

/**
 * 下拉刷新头部/底部的对外接口（getLoadingLayoutProxy 返回）
 */
public interface ILoadingLayout {

	/**
	 * 设置“最后更新”文字
	 */
	void setLastUpdatedLabel(CharSequence label);
}
