/*
 * An ImageView whose height is the given width times the aspect ratio set through setInitSize.
 * Until both sizes are positive, it measures as a normal ImageView.
 */
package com.tordevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片原始宽高比显示的 ImageView：宽度占满，高度 = 宽度 × 图片高 / 图片宽
 */
public class ScaleImageView extends ImageView {

	private int initWidth;
	private int initHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 图片的原始宽高
	 */
	public void setInitSize(int initWidth, int initHeight) {
		this.initWidth = initWidth;
		this.initHeight = initHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (initWidth > 0 && initHeight > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Example: width 1080 and size 800×600 give 1080 × 600 / 800 = 810. The long cast
			// keeps width × initHeight from overflowing an int.
			int height = (int) ((long) width * initHeight / initWidth);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
