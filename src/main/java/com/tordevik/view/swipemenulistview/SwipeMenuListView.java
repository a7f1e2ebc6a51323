/*
 * Adapts the base swipe menu list to this package's types. createMenu builds this package's
 * SwipeMenu, which keeps the casts in the wrapped creator and click listener valid. Swipe
 * direction changes go to the optional SwipeMenuInterfaces callback.
 */
package com.tordevik.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 com.tordevik.swipemenulistview.SwipeMenuListView（侧滑菜单写在那个包里），
 * 换成本包的 SwipeMenu、SwipeMenuCreator、OnMenuItemClickListener，另加 SwipeMenuInterfaces 回调
 */
public class SwipeMenuListView extends com.tordevik.swipemenulistview.SwipeMenuListView {

	private SwipeMenuInterfaces mInterfaces;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(final SwipeMenuCreator menuCreator) {
		super.setMenuCreator(new com.tordevik.swipemenulistview.SwipeMenuCreator() {
			@Override
			public void create(com.tordevik.swipemenulistview.SwipeMenu menu) {
				// The cast holds for menus built by createMenu below.
				menuCreator.create((SwipeMenu) menu);
			}
		});
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener onMenuItemClickListener) {
		super.setOnMenuItemClickListener(new com.tordevik.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, com.tordevik.swipemenulistview.SwipeMenu menu, int index) {
				// Same cast as in setMenuCreator; position and index pass through unchanged.
				onMenuItemClickListener.onMenuItemClick(position, (SwipeMenu) menu, index);
			}
		});
	}

	public void setInterfaces(SwipeMenuInterfaces interfaces) {
		this.mInterfaces = interfaces;
	}

	@Override
	protected com.tordevik.swipemenulistview.SwipeMenu createMenu(Context context) {
		return new SwipeMenu(context);
	}

	@Override
	protected void onSwipeDirection(boolean isVertical) {
		// The callback is optional; without one, direction changes are ignored.
		if (mInterfaces != null) {
			mInterfaces.scrollViewStatus(isVertical);
		}
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

}
