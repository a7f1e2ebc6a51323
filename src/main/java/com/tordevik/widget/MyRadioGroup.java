/*
 * Keeps radio buttons anywhere in its subtree mutually exclusive. addView walks each added child
 * for RadioButtons, gives each an id and attaches one shared check listener. That listener
 * unchecks the previously checked button by id, then records and reports the new one.
 * mProtectFromCheckedChange makes the listener ignore the callbacks caused by that unchecking.
 * Only buttons already inside a child at the moment it is added are linked.
 */
package com.tordevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的 RadioGroup：子布局里（任意层）的 RadioButton 都属于本组，同时只选中一个
 */
public class MyRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	private int mCheckedId = View.NO_ID;
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener =
			new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// This flag is set while the group unchecks the old button itself, so that change is
			// not handled as a new selection.
			if (mProtectFromCheckedChange) {
				return;
			}
			int id = buttonView.getId();
			if (isChecked) {
				mProtectFromCheckedChange = true;
				if (mCheckedId != View.NO_ID && mCheckedId != id) {
					setCheckedStateForView(mCheckedId, false);
				}
				mProtectFromCheckedChange = false;
				setCheckedId(id);
			} else if (id == mCheckedId) {
				// 代码里取消了选中
				setCheckedId(View.NO_ID);
			}
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// ViewGroup routes its other addView overloads, and layout inflation, to this one. So
		// buttons are hooked up before the child joins the group.
		attachRadioButtons(child);
		super.addView(child, index, params);
	}

	/**
	 * 找出 view 中所有 RadioButton（包括嵌套的），监听其选中变化
	 */
	private void attachRadioButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			// setCheckedStateForView finds the old button with findViewById, so every button needs
			// an id.
			if (button.getId() == View.NO_ID) {
				button.setId(View.generateViewId());
			}
			// A button that arrives already checked replaces the current one, but the group's
			// listener is not called for it.
			if (button.isChecked()) {
				mProtectFromCheckedChange = true;
				if (mCheckedId != View.NO_ID) {
					setCheckedStateForView(mCheckedId, false);
				}
				mProtectFromCheckedChange = false;
				mCheckedId = button.getId();
			}
			button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				attachRadioButtons(group.getChildAt(i));
			}
		}
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		View checkedView = findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}
	}
}
