/*
 * EditText whose right compound drawable serves as a clear button. Focus changes and text changes
 * both call setClearIconVisible, which swaps the right drawable in and out. onTouchEvent clears
 * the text on a release inside that drawable's strip, but only while it is shown.
 */
package com.tordevik.sortlistview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有文字时右侧显示清除图标，点它清空文字
 */
public class ClearEditText extends EditText {

	/** 清除图标，布局里 drawableRight 给了就用它 */
	private Drawable mClearDrawable;
	/**
	 * Mirrors focus from onFocusChanged, so onTextChanged only toggles the icon while the field is
	 * focused.
	 */
	private boolean hasFoucs;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Index 2 of getCompoundDrawables is the right drawable, the one set by drawableRight.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Bounds must be set by hand, because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, draws with the drawable's existing bounds.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		// The icon starts hidden, which also removes any drawableRight from the layout until the
		// field has focus and text.
		setClearIconVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A null right drawable means the icon is hidden, so releases in that area do nothing
		// special.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在清除图标范围内
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (touchable) {
				setText("");
			}
		}
		// The event still reaches EditText, so cursor and focus handling go on as normal after a
		// clear.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		hasFoucs = focused;
		setClearIconVisible(focused && getText().length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (hasFoucs) {
			// Clearing through setText("") lands here with length 0 and hides the icon again.
			setClearIconVisible(text.length() > 0);
		}
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		// The left, top and bottom drawables are passed back unchanged; only the right slot
		// changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

}
