/*
 * RecyclerView decoration for grids: getItemOffsets reserves gaps around each item, and onDraw
 * paints those gaps in one colour. The span count comes from a GridLayoutManager or
 * StaggeredGridLayoutManager, and is 1 otherwise. Instances are made only through Builder, which
 * resolves dimension and colour resources.
 */
package com.tordevik.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格分割线：列与列之间宽 verticalSpan 的竖线，行与行之间高 horizontalSpan 的横线，
 * showLastLine 时最后一行下面也画横线；线的颜色为 color。用 Builder 建。
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

	private final int mHorizonSpan;
	private final int mVerticalSpan;
	private final boolean mShowLastLine;
	private final Paint mPaint;
	private final Rect mBounds = new Rect();

	private GridItemDecoration(int horizonSpan, int verticalSpan, int color, boolean showLastLine) {
		mHorizonSpan = horizonSpan;
		mVerticalSpan = verticalSpan;
		mShowLastLine = showLastLine;
		mPaint = new Paint();
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// Items without an adapter position, such as those being removed, get no gaps.
		if (position == RecyclerView.NO_POSITION) {
			outRect.set(0, 0, 0, 0);
			return;
		}
		int spanCount = getSpanCount(parent);
		int itemCount = state.getItemCount();
		// Column and last row are computed as if every item takes one span, in adapter order.
		int column = position % spanCount;
		// Example: 10 items in 3 columns gives (9/3)*3 = 9, so only position 9 is in the last row.
		int lastRowStart = (itemCount - 1) / spanCount * spanCount;
		// 竖线宽度平分到左右两格，各列一样宽
		int left = column * mVerticalSpan / spanCount;
		int right = mVerticalSpan - (column + 1) * mVerticalSpan / spanCount;
		// No top offset is set; the gap between two rows is the bottom offset of the upper row.
		int bottom = position >= lastRowStart && !mShowLastLine ? 0 : mHorizonSpan;
		outRect.set(left, 0, right, bottom);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// 条目外框与条目本身之间的部分就是线
			layoutManager.getDecoratedBoundsWithMargins(child, mBounds);
			int left = child.getLeft();
			int right = child.getRight();
			int bottom = child.getBottom();
			// Drawing in onDraw puts the lines beneath the item views.
			c.drawRect(mBounds.left, mBounds.top, left, mBounds.bottom, mPaint);
			c.drawRect(right, mBounds.top, mBounds.right, mBounds.bottom, mPaint);
			c.drawRect(left, bottom, right, mBounds.bottom, mPaint);
		}
	}

	private int getSpanCount(RecyclerView parent) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			return ((GridLayoutManager) layoutManager).getSpanCount();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
		}
		// Any other layout manager is treated as a single column.
		return 1;
	}

	public static class Builder {

		private Context mContext;
		private int mHorizonSpan;
		private int mVerticalSpan;
		private int mColor;
		private boolean mShowLastLine;

		public Builder(Context context) {
			mContext = context;
		}

		/** 横线高度，dimen 资源 */
		public Builder setHorizontalSpan(int dimenRes) {
			// Builder fields default to 0, so an unset span leaves no gap, and an unset colour is
			// 0, which is fully transparent.
			mHorizonSpan = mContext.getResources().getDimensionPixelSize(dimenRes);
			return this;
		}

		/** 竖线宽度，dimen 资源 */
		public Builder setVerticalSpan(int dimenRes) {
			mVerticalSpan = mContext.getResources().getDimensionPixelSize(dimenRes);
			return this;
		}

		/** 线的颜色，color 资源 */
		public Builder setColorResource(int colorRes) {
			mColor = mContext.getResources().getColor(colorRes);
			return this;
		}

		public Builder setShowLastLine(boolean show) {
			mShowLastLine = show;
			return this;
		}

		public GridItemDecoration build() {
			return new GridItemDecoration(mHorizonSpan, mVerticalSpan, mColor, mShowLastLine);
		}
	}

}
