/*
 * Second guide page, passing the second welcome drawable to GuideImageFrament's constructor.
 */
package com.tordevik.ui.guide;

import com.tordevik.R;

/**
 * 引导页第二页
 */
public class GuideTwoFrament extends GuideImageFrament {

	public GuideTwoFrament() {
		super(R.drawable.welcome2);
	}
}
