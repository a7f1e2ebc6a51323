/*
 * Shows content preceded by a small tag: the space-padded tag gets a red background, white text
 * and 0.8 relative size, then one unstyled space, then the content.
 */
package com.tordevik.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 内容前带标签（如“精华”）的 TextView：标签红底白字
 */
public class TagTextView extends TextView {

	public TagTextView(Context context) {
		super(context);
	}

	public TagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContentAndTag(String content, String tag) {
		String label = " " + tag + " ";
		// Tag "A" and content "x" give " A  x". The spans cover indices 0 to 3 (the label's
		// length), which leaves the separating space unstyled.
		SpannableString ss = new SpannableString(label + " " + content);
		ss.setSpan(new BackgroundColorSpan(Color.parseColor("#f44336")), 0, label.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, label.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new RelativeSizeSpan(0.8f), 0, label.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(ss);
	}
}
