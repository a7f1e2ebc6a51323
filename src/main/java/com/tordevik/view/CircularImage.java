/*
 * Circular image view under this package name; both constructors pass straight through to the
 * widget class.
 */
package com.tordevik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，同 com.tordevik.widget.CircleImageView
 */
public class CircularImage extends com.tordevik.widget.CircleImageView {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
