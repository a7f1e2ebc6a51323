/*
 * Sets the spacing between items of a staggered-grid RecyclerView. The constructor converts the dp
 * interval to pixels once. getItemOffsets then uses each item's span index and adapter position to
 * give the outer edges a full gap and the inner edges half a gap. Two neighbouring halves add up
 * to one full gap between columns.
 */
package com.tordevik.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 瀑布流（StaggeredGridLayoutManager）各项之间的间距，interval 单位 dp
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

	private final int interval;
	private final int spanCount;

	public StaggeredDividerItemDecoration(Context context, int interval, int spanCount) {
		// Rounds dp to px: 8 dp at density 2.75 gives 22.0 + 0.5, which truncates to 22.
		this.interval = (int) (interval * context.getResources().getDisplayMetrics().density + 0.5f);
		this.spanCount = spanCount;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Stays 0 when the layout params are not staggered-grid ones, so such an item is spaced as
		// the leftmost column.
		int spanIndex = 0;
		if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
			spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
		}
		int position = parent.getChildAdapterPosition(view);
		// 左右两边留整个间距，列与列之间各留一半
		outRect.left = spanIndex == 0 ? interval : interval / 2;
		outRect.right = spanIndex == spanCount - 1 ? interval : interval / 2;
		// Only the first spanCount adapter positions get a top gap. A view with no adapter
		// position (-1) gets none.
		outRect.top = position >= 0 && position < spanCount ? interval : 0;
		outRect.bottom = interval;
	}
}
