/*
 * Extends the base letter bar through its select callback. Each selected letter is shown on an
 * optional TextView and forwarded to an optional listener, and dispatchTouchEvent hides that
 * TextView again when the touch ends or is cancelled.
 */
package com.tordevik.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条，即 com.tordevik.widget.SideBar；
 * 另加：触摸时在 setTextView 给的 TextView 上显示当前字母（松手隐藏），并回调 OnTouchingLetterChangedListener
 */
public class SideBar extends com.tordevik.widget.SideBar {

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// init runs from both constructors, so this callback is in place before any touch arrives.
		setOnStrSelectCallBack(new ISideBarSelectCallBack() {
			@Override
			public void onSelectStr(int index, String selectStr) {
				// Both the TextView and the listener are optional. Either may be unset or set
				// later, and nothing happens for the missing one.
				if (mTextDialog != null) {
					mTextDialog.setText(selectStr);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(selectStr);
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The base class handles the touch first, so a letter selected on this same event is shown
		// before the hide check below runs.
		boolean result = super.dispatchTouchEvent(event);
		// getActionMasked strips the pointer-index bits, so UP and CANCEL match even during
		// multi-touch.
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTextDialog != null) {
			// INVISIBLE keeps the TextView's space in its parent while hiding the letter.
			mTextDialog.setVisibility(View.INVISIBLE);
		}
		return result;
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

}
