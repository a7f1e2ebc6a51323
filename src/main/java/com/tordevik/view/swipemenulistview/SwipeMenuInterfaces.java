package com.tordevik.view.swipemenulistview;

public interface SwipeMenuInterfaces {
	/**
	 * 当listview 在处理滑动事件时，
	 * 回调该接口监听GestureDetector值
	 * @param isVertical 手势滑动轨迹是否为垂直方向
	 */
	public void scrollViewStatus(boolean isVertical);
}
