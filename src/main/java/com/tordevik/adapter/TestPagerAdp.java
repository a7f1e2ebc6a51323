/*
 * Endless picture carousel for a ViewPager, backed by an array of image URLs. instantiateItem
 * creates a full-size ImageView for each page, asks the shared Universal Image Loader to fill it
 * using one set of display options built in the constructor, adds it to the container and returns
 * it as its own key. destroyItem removes that view, and isViewFromObject matches it by identity.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordevik.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图适配器. The pages repeat the pictures endlessly: page n shows urls[n % urls.length], so the
 * screens can start at urls.length * 100 and swipe either way. The taps are handled by the pager
 * (ChildViewPager.OnSingleTouchListener).
 */
public class TestPagerAdp extends PagerAdapter {

	private Context context;
	private String[] urls;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public TestPagerAdp(Context context, String[] urls) {

		this.context = context;
		this.urls = urls;

		// The shared ImageLoader must already have been initialised with a configuration before
		// displayImage is called.
		loader = ImageLoader.getInstance();

		// The same placeholder drawable is used while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk, and RGB_565 takes 2 bytes per pixel instead of
		// 4.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.moren_fangyuan)
		.showImageForEmptyUri(R.drawable.moren_fangyuan)
		.showImageOnFail(R.drawable.moren_fangyuan).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// No pictures, no pages.
		return urls == null || urls.length == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the picture to fill the page, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// For example, with 3 URLs page 301 gives 301 % 3 = 2, which is the third URL.
		loader.displayImage(urls[position % urls.length], imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
