/*
 * View pager under this package name; both constructors pass straight through, so it behaves
 * exactly like the widget class.
 */
package com.tordevik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 com.tordevik.widget.WrapContentHeightViewPager
 */
public class WrapContentHeightViewPager extends com.tordevik.widget.WrapContentHeightViewPager {

	public WrapContentHeightViewPager(Context context) {
		super(context);
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
