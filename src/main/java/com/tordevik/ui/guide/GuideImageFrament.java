/*
 * Guide page that shows one full-screen drawable, whose resource id the subclass constructor
 * supplies. The view is inflated from fragment_guide in onCreateView. setAnimal fades the image in
 * when the pager reaches the page.
 */
package com.tordevik.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.tordevik.R;

/**
 * 引导页第二至四页：一张铺满的图，翻到时淡入
 */
abstract class GuideImageFrament extends Fragment {

	private int image;
	private ImageView imageView;

	GuideImageFrament(int image) {
		this.image = image;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		imageView = (ImageView) view.findViewById(R.id.guide_iv);
		imageView.setImageResource(image);
		return view;
	}

	/**
	 * 翻到本页时图片淡入
	 */
	public void setAnimal() {
		// imageView is null until onCreateView runs, so an early call does nothing.
		if (imageView != null) {
			AlphaAnimation animation = new AlphaAnimation(0f, 1f);
			// Fades from transparent to opaque over 800 ms.
			animation.setDuration(800);
			imageView.startAnimation(animation);
		}
	}
}
