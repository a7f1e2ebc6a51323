package com.tordevik.swipemenulistview;

/**
 * SwipeMenuCreator <br/>
 * 为每一行建侧滑菜单（按 menu.getViewType() 区分）
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
