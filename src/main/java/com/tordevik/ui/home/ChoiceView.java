/*
 * A row view that inflates a layout with a name label, a number label and a radio button. It
 * implements Checkable by passing every check call to that button, so a container that checks
 * Checkable children drives the radio state.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tordevik.R;

public class ChoiceView extends FrameLayout implements Checkable {
	private TextView mTextView;
	private TextView num;
	private RadioButton mRadioButton;

	public ChoiceView(Context context) {
		super(context);
		View.inflate(context, R.layout.adapter_team_group, this);
		mTextView = (TextView) findViewById(R.id.name);
		num = (TextView) findViewById(R.id.num);
		mRadioButton = (RadioButton) findViewById(R.id.checkedView);
	}

	public void setText(String txt) {
		mTextView.setText(txt);
	}
	
	public void setNum(String str) {
		num.setText(str);
	}


	@Override
	public void setChecked(boolean checked) {
		// Only the radio button holds the checked state; no field here keeps a copy of it.
		mRadioButton.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return mRadioButton.isChecked();
	}

	@Override
	public void toggle() {
		mRadioButton.toggle();
	}
}
