/*
 * A vertical picker built on ScrollView. setItems pads the list with offset blank rows at each
 * end, builds one TextView per row and measures the first row to get itemHeight, and onMeasure
 * then limits the height to offset*2+1 rows. selectedIndex counts the top blank rows;
 * onScrollChanged and the scroller task derive it from the scroll Y, and refreshItemView colours
 * that row. After the finger lifts and scrolling stops, the view snaps to the nearest row and
 * calls the listener. setOffset must come before setItems, because the padding and clamping use
 * it.
 */
package com.tordevik.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件。
 * 上下各留 offset 个空行，选中项在中间；滑动停止后对齐到最近一项，并回调 OnWheelViewListener。
 * 回调的 selectedIndex 含上方的空行（offset），getSeletedIndex() 不含。
 */
public class WheelView extends ScrollView {

	/**
	 * 选中回调
	 */
	public static class OnWheelViewListener {
		/**
		 * Does nothing by default. selectedIndex includes the top blank rows.
		 */
		public void onSelected(int selectedIndex, String item) {
		}
	}

	private static final int SELECTED_COLOR = Color.parseColor("#0288ce");
	private static final int NORMAL_COLOR = Color.parseColor("#bbbbbb");
	/**
	 * Milliseconds between checks of whether scrolling has stopped.
	 */
	private static final int CHECK_DELAY = 50;

	private Context context;
	/** 放各项文字的容器 */
	public LinearLayout views;
	/** 每一项的高度（setItems 时量出） */
	public int itemHeight = 0;

	/**
	 * The padded list: offset blanks, the caller's items, then offset blanks.
	 */
	private List<String> items = new ArrayList<String>();
	/** 上下各留的空行数 */
	private int offset = 1;
	/**
	 * Stays 0 until initData runs, which keeps onMeasure from fixing the height.
	 */
	private int displayItemCount;
	/**
	 * An index into the padded list. It starts at 1, which is the first real item with the default
	 * offset of 1.
	 */
	private int selectedIndex = 1;

	private int initialY;
	private OnWheelViewListener onWheelViewListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * With offset 1, the list [a, b] becomes ["", a, b, ""].
	 */
	public void setItems(List<String> list) {
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		initData();
	}

	private void initData() {
		displayItemCount = offset * 2 + 1;
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		// 选中项不能落在下方的空行里
		int max = items.size() - offset - 1;
		// With offset 1 and four padded rows, max is 2, so an index of 5 becomes 2. An empty list
		// gives max 0, so the index becomes offset.
		if (selectedIndex > max) {
			selectedIndex = Math.max(offset, max);
		}
		if (selectedIndex < offset) {
			selectedIndex = offset;
		}
		refreshItemView();
		// Re-measures so that onMeasure picks up the new itemHeight and displayItemCount.
		requestLayout();
	}

	private TextView createView(String item) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = dip2px(15);
		tv.setPadding(padding, padding, padding, padding);
		// Only the first row created is measured. Every row uses the same text size and 15 dp
		// padding, so that height is reused for all of them.
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
		}
		return tv;
	}

	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 高度只显示 offset*2+1 项
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Until a row has been measured, the ScrollView measures itself normally. With itemHeight
		// 90 and offset 1, the exact height is 270.
		if (itemHeight > 0 && displayItemCount > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 第一次布局（或尺寸改变）时滚到选中项，使布局前调用的 setSeletion 生效
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// changed is true on the first layout and on size changes. That is when a selection made
		// before the view had a size gets scrolled into view.
		if (changed && itemHeight > 0) {
			int index = selectedIndex;
			// Index 3 with offset 1 and row height 90 scrolls to Y 180.
			scrollTo(0, (index - offset) * itemHeight);
			// scrollTo can run onScrollChanged, which derives the index from the scroll the
			// ScrollView actually accepted, so the saved index is put back.
			selectedIndex = index;
			refreshItemView();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (itemHeight > 0) {
			// With row height 90 and t = 130, round(1.44) is 1, so the index is offset + 1 = 2,
			// clamped so it stays off the blank rows.
			int index = offset + Math.round(t / (float) itemHeight);
			selectedIndex = Math.max(offset, Math.min(index, items.size() - offset - 1));
		}
		refreshItemView();
	}

	private void refreshItemView() {
		for (int i = 0; i < views.getChildCount(); i++) {
			View child = views.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
			}
		}
	}

	/**
	 * 选中第 position 项（不含空行），可在 setItems 之前调用
	 */
	public void setSeletion(int position) {
		final int p = position;
		// Set at once so getSeletedIndex reports it before the posted scroll runs. If itemHeight
		// is still 0 when that scroll runs, it scrolls to 0.
		selectedIndex = p + offset;
		this.post(new Runnable() {
			@Override
			public void run() {
				WheelView.this.scrollTo(0, p * itemHeight);
				// Set again because the scroll's onScrollChanged recomputed it from the position.
				selectedIndex = p + offset;
				refreshItemView();
			}
		});
	}

	public String getSeletedItem() {
		return items.get(selectedIndex);
	}

	public int getSeletedIndex() {
		// Subtracts offset: padded index 1 with offset 1 is position 0 of the caller's list.
		return selectedIndex - offset;
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A fling keeps moving after the finger lifts, so the task polls until the scroll Y stops
		// changing.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			startScrollerTask();
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 手指抬起后等滚动停下，对齐到最近的一项并回调
	 */
	private void startScrollerTask() {
		initialY = getScrollY();
		postDelayed(scrollerTask, CHECK_DELAY);
	}

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newY = getScrollY();
			// Still moving: records the new Y and checks again after CHECK_DELAY.
			if (initialY != newY) {
				initialY = newY;
				postDelayed(scrollerTask, CHECK_DELAY);
				return;
			}
			// Without a measured row height there is nothing to snap to, and the division below
			// would be by zero.
			if (itemHeight == 0) {
				return;
			}
			int remainder = initialY % itemHeight;
			int divided = initialY / itemHeight;
			int target = initialY - remainder;
			// Rounds to the nearest row at height 90. Y 250 leaves remainder 70, which is more
			// than 45, so the target is 270 and the row is 3. Y 220 leaves remainder 40, so the
			// target is 180 and the row is 2.
			if (remainder > itemHeight / 2) {
				target += itemHeight;
				divided++;
			}
			selectedIndex = Math.max(offset, Math.min(divided + offset, items.size() - offset - 1));
			if (target != initialY) {
				scrollTo(0, target);
			}
			refreshItemView();
			// Fires after every settle, even when the row did not change.
			onSeletedCallBack();
		}
	};

	private void onSeletedCallBack() {
		if (onWheelViewListener != null) {
			// Passes the padded index, unlike getSeletedIndex.
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}
}
