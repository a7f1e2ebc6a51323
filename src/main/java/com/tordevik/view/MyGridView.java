/*
 * Grid view under this package name; both constructors pass straight through to the widget class.
 */
package com.tordevik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 com.tordevik.widget.MyGridView
 */
public class MyGridView extends com.tordevik.widget.MyGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
