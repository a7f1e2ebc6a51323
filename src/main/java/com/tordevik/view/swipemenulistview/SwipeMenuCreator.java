package com.tordevik.view.swipemenulistview;

/**
 * SwipeMenuCreator <br/>
 * used to create menu <br/>
 */
public interface SwipeMenuCreator {
	
	public void create(SwipeMenu menu);
	
}
