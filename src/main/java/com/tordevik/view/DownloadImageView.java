/*
 * Download image view under this package name, so layouts can use either class; both constructors
 * pass straight through.
 */
package com.tordevik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 com.tordevik.widget.DownloadImageView
 */
public class DownloadImageView extends com.tordevik.widget.DownloadImageView {

	public DownloadImageView(Context context) {
		super(context);
	}

	public DownloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
