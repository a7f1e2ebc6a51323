/*
 * Wheel view under this package name, with an empty listener subclass so callers can name the
 * listener through this class as well; no behaviour is added.
 */
package com.tordevik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 com.tordevik.widget.WheelView（滚轮写在那个包里）
 */
public class WheelView extends com.tordevik.widget.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 以本类名引用的选中监听，即 widget.WheelView.OnWheelViewListener */
	public static class OnWheelViewListener extends com.tordevik.widget.WheelView.OnWheelViewListener {
	}

}
