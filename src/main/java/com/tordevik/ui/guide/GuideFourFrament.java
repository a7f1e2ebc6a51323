package com.tordevik.ui.guide;

import com.tordevik.R;

/**
 * 引导页第四页（进入按钮 go_now 在 activity_welcome 里）
 */
public class GuideFourFrament extends GuideImageFrament {

	public GuideFourFrament() {
		super(R.drawable.welcome4);
	}
}
