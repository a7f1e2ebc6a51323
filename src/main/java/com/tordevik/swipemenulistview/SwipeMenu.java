/*
 * Holds the ordered menu items of one list row plus that row's adapter view type. The view type is
 * set before SwipeMenuCreator.create runs, so a creator can build different menus per type. An
 * item's index is its position in mItems.
 */
package com.tordevik.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：菜单项按加入顺序排列，index 即加入的次序
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems;
	/** 该行在适配器里的 getItemViewType */
	private int mViewType;

	public SwipeMenu(Context context) {
		mContext = context;
		mItems = new ArrayList<SwipeMenuItem>();
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public void removeMenuItem(SwipeMenuItem item) {
		// Removing an item shifts the indices of later items down by one, which changes the index
		// passed to the click listener.
		mItems.remove(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		// Returns the live list, so items a caller adds to it become part of the menu.
		return mItems;
	}

	public int getViewType() {
		return mViewType;
	}

	public void setViewType(int viewType) {
		this.mViewType = viewType;
	}

}
