/*
 * Third guide page, passing the third welcome drawable to GuideImageFrament's constructor.
 */
package com.tordevik.ui.guide;

import com.tordevik.R;

/**
 * 引导页第三页
 */
public class GuideThreeFrament extends GuideImageFrament {

	public GuideThreeFrament() {
		super(R.drawable.welcome3);
	}
}
