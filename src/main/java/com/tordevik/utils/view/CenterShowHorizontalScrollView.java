/*
 * Horizontal scroller that holds items in one horizontal LinearLayout, either taken from the
 * layout's first child or created on first use. A clicked item is scrolled to the middle.
 */
package com.tordevik.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向标签条：标签放在内部横向 LinearLayout 里，点中的标签滚到正中
 */
public class CenterShowHorizontalScrollView extends HorizontalScrollView {

	private LinearLayout mShowLinear;

	public CenterShowHorizontalScrollView(Context context) {
		super(context);
	}

	public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 放标签的 LinearLayout：布局里给了就用它，否则建一个 */
	public LinearLayout getLinear() {
		if (mShowLinear == null) {
			// A HorizontalScrollView accepts only one child, so an existing LinearLayout is reused
			// instead of a second one being added.
			if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
				mShowLinear = (LinearLayout) getChildAt(0);
			} else {
				mShowLinear = new LinearLayout(getContext());
				mShowLinear.setOrientation(LinearLayout.HORIZONTAL);
				addView(mShowLinear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
		}
		return mShowLinear;
	}

	public void addItemView(View itemView, int position) {
		// Position follows LinearLayout.addView; -1 appends.
		getLinear().addView(itemView, position);
	}

	/** 把点中的标签滚到可见区正中（两端到头为止） */
	public void onClicked(View v) {
		// Example: an item with left 500 and width 100 in a 400-wide view scrolls to
		// 500+50-200=350. smoothScrollTo clamps targets past either end.
		smoothScrollTo(v.getLeft() + v.getWidth() / 2 - getWidth() / 2, 0);
	}

}
