/*
 * Adds a swipe-left menu to each ListView row. setAdapter wraps the caller's adapter in
 * MenuAdapter, whose getView puts each row view into a MenuLayout: the content, with the menu laid
 * out just past its right edge. dispatchTouchEvent follows each gesture. Once movement passes the
 * touch slop, it either hands the gesture to the list (vertical) or scrolls the touched MenuLayout
 * sideways. On release it snaps that row open or closed. mTouchView and mOpenView are the state
 * shared between touch handling, getView and the menu click handlers, and they keep at most one
 * row open.
 */
package com.tordevik.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 侧滑菜单列表：每行向左滑动露出 SwipeMenuCreator 建好的菜单（菜单在行的右侧），
 * 点菜单项时回调 OnMenuItemClickListener.onMenuItemClick(position, menu, index)，
 * position 为适配器中的行号，index 为菜单项加入的次序。
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Gesture state: NONE until movement passes the slop, then X (row swipe) or Y (list scroll)
	 * for the rest of the gesture.
	 */
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mTouchState;
	/**
	 * The row's scrollX at ACTION_DOWN, so dragging an already open row continues from its open
	 * offset instead of jumping to closed.
	 */
	private int mStartScroll;
	/** 正在滑动的行 */
	private MenuLayout mTouchView;
	/** 菜单打开着的行 */
	private MenuLayout mOpenView;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	public SwipeMenuListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.mOnMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wraps only a non-null adapter, so clearing the adapter with null still works. The menu
		// creator is read later, in getView, and does not have to be set before this call.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** 新建一行的菜单，子类可换成自己的 SwipeMenu */
	protected SwipeMenu createMenu(Context context) {
		return new SwipeMenu(context);
	}

	/** 一次手势的方向确定时调用 */
	protected void onSwipeDirection(boolean isVertical) {
	}

	/**
	 * Touch handling runs here, before ListView sees the event. This lets a horizontal swipe be
	 * taken away from the list's own scrolling and click handling.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_STATE_NONE;
			// pointToPosition gives INVALID_POSITION when no row is hit, and getChildAt then
			// returns null for the out-of-range index. The instanceof check also skips header or
			// footer views that are not MenuLayouts.
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchView = child instanceof MenuLayout ? (MenuLayout) child : null;
			// Touching any other row closes the open menu, so at most one row stays open.
			if (mOpenView != null && mOpenView != mTouchView) {
				mOpenView.close();
				mOpenView = null;
			}
			mStartScroll = mTouchView == null ? 0 : mTouchView.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (mTouchState == TOUCH_STATE_NONE) {
				// The vertical test comes first, so a move past the slop on both axes scrolls the
				// list.
				if (Math.abs(dy) > mTouchSlop) {
					mTouchState = TOUCH_STATE_Y;
					onSwipeDirection(true);
				} else if (Math.abs(dx) > mTouchSlop && mTouchView != null && mTouchView.hasMenu()) {
					mTouchState = TOUCH_STATE_X;
					onSwipeDirection(false);
					// Keeps an enclosing scroll container from intercepting the rest of this
					// horizontal gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
					// 取消列表自身的按下状态，本次手势不再算点击
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (mTouchState == TOUCH_STATE_X) {
				// dx is negative when dragging left, so the scroll grows. Example: menu 200 px
				// wide and open (start 200), drag 150 px right: swipe(50). On release, 50 is not
				// above 100, so the row closes.
				mTouchView.swipe(mStartScroll - (int) dx);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a horizontal gesture needs finishing here. A Y state is cleared at the next
			// ACTION_DOWN.
			if (mTouchState == TOUCH_STATE_X) {
				mTouchState = TOUCH_STATE_NONE;
				// 滑过菜单宽度一半就打开，否则收回
				if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
					mTouchView.open();
					// The newly opened row becomes the one closed by the next touch on another
					// row.
					mOpenView = mTouchView;
				} else {
					mTouchView.close();
					mOpenView = null;
				}
				// Consuming the release keeps ListView from treating the swipe as a click or long
				// press.
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * position is the row's adapter position at its last getView; index is the menu item's place
	 * in SwipeMenu.getMenuItems().
	 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** 把调用者的适配器包一层：每行是 内容 + 右侧菜单 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		/**
		 * ListView recycles views per getItemViewType, and the wrapper reports the wrapped types.
		 * A recycled MenuLayout therefore carries a menu built for the same view type.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuLayout layout;
			// A row built by an earlier creator is not reused, so after setMenuCreator the rows
			// rebuild their menus.
			if (convertView instanceof MenuLayout && ((MenuLayout) convertView).mCreator == mMenuCreator) {
				layout = (MenuLayout) convertView;
				// A recycled row may have been scrolled open, so it is reset before showing new
				// data.
				layout.close();
				// The old content view is passed as convertView, so the wrapped adapter can
				// recycle it as usual.
				layout.setContentView(mAdapter.getView(position, layout.mContentView, parent));
			} else {
				SwipeMenu menu = createMenu(getContext());
				menu.setViewType(mAdapter.getItemViewType(position));
				// With no creator the menu stays empty and the row can never be swiped.
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new MenuLayout(getContext(), menu);
				layout.setContentView(mAdapter.getView(position, null, parent));
			}
			// A reused row that was open now shows another position and was just closed, so it
			// stops being the open row.
			if (layout == mOpenView) {
				mOpenView = null;
			}
			// Refreshed on every bind so menu clicks report the position currently shown, not the
			// one the view was created for.
			layout.mPosition = position;
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list
			// directly.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}

	/** 一行：内容占满行宽，菜单排在内容右侧，横向滚动露出菜单 */
	private class MenuLayout extends ViewGroup {

		private final SwipeMenu mMenu;
		/**
		 * Creator in effect when this row was built; getView compares it to decide whether the row
		 * can be reused.
		 */
		private final SwipeMenuCreator mCreator;
		private final LinearLayout mMenuView;
		private View mContentView;
		private int mPosition;

		MenuLayout(Context context, SwipeMenu menu) {
			super(context);
			mMenu = menu;
			mCreator = mMenuCreator;
			mMenuView = new LinearLayout(context);
			List<SwipeMenuItem> items = menu.getMenuItems();
			// Each button captures its loop index i, which becomes the index reported on click.
			for (int i = 0; i < items.size(); i++) {
				mMenuView.addView(createItemView(items.get(i), i));
			}
			addView(mMenuView);
		}

		private View createItemView(SwipeMenuItem item, final int index) {
			TextView view = new TextView(getContext());
			// Width is the item's pixel width; MATCH_PARENT height takes the exact content height
			// imposed in onMeasure.
			view.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			view.setGravity(Gravity.CENTER);
			view.setBackgroundDrawable(item.getBackground());
			if (item.getTitle() != null) {
				view.setText(item.getTitle());
				view.setTextColor(item.getTitleColor());
				// A size of 0 or less keeps the TextView's default text size.
				if (item.getTitleSize() > 0) {
					view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
			}
			if (item.getIcon() != null) {
				// The icon is drawn above the title.
				view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row closes before the callback, so a listener that changes the data sees
					// no half-open row.
					close();
					if (mOpenView == MenuLayout.this) {
						mOpenView = null;
					}
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
					}
				}
			});
			// 不抢列表行的点击
			view.setFocusable(false);
			return view;
		}

		void setContentView(View contentView) {
			// The wrapped adapter returned the recycled view itself, so the child tree is already
			// right.
			if (contentView == mContentView) {
				return;
			}
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = contentView;
			// Inserted at index 0 so the menu stays the last child, drawn after the content.
			addView(contentView, 0);
		}

		boolean hasMenu() {
			return mMenuView.getChildCount() > 0;
		}

		int getMenuWidth() {
			// The laid-out width, which is 0 before the first layout, so swipes and opens do
			// nothing until then.
			return mMenuView.getWidth();
		}

		void swipe(int scrollX) {
			// Clamps the scroll to between 0 and the menu width. Example: menu 240 px, request 300
			// gives 240 and request -30 gives 0.
			scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
		}

		void open() {
			scrollTo(getMenuWidth(), 0);
		}

		void close() {
			scrollTo(0, 0);
		}

		@Override
		protected LayoutParams generateDefaultLayoutParams() {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The content is measured with the list's own specs, and its height decides the row
			// height.
			measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
			int height = mContentView.getMeasuredHeight();
			// The menu width is unspecified so it becomes the sum of its items' widths; its height
			// is forced to the content height.
			mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(resolveSize(mContentView.getMeasuredWidth(), widthMeasureSpec), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			mContentView.layout(0, 0, mContentView.getMeasuredWidth(), height);
			// The menu starts at the row's right edge, off-screen, and becomes visible as scrollX
			// grows up to the menu width.
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
		}
	}

}
