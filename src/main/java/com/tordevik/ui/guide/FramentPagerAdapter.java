/*
 * Serves the guide pages from the caller's fragment list: the page at a position is the list entry
 * at that index, and the page count is the list size.
 */
package com.tordevik.ui.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导页的页面适配器
 */
public class FramentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> framents;

	public FramentPagerAdapter(FragmentManager fm, List<Fragment> framents) {
		super(fm);
		this.framents = framents;
	}

	@Override
	public Fragment getItem(int position) {
		return framents.get(position);
	}

	@Override
	public int getCount() {
		return framents.size();
	}
}
