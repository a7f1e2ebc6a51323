/*
 * Displays an image from the "imageUrl" extra full-screen in a zoomable PhotoView, loaded through
 * the inherited imageLoader. A tap on the photo or a click on the view calls back(). With an empty
 * or missing URL nothing is loaded and no photo-tap listener is set, though the click listener
 * still is.
 */
package com.tordevik.ui.distribution;

import android.view.View;

import com.tordevik.R;
import com.tordevik.ui.BaseActivity;

import org.apache.commons.lang.StringUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 广告放大查看页面类
 * 
 */
public class DistributionSeeImageActivity extends BaseActivity {
	private PhotoView ad_iv;
	private String imageUrl;
	private PhotoViewAttacher mAttacher; // 支持手势的ImageView

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_distribution_see_image;
	}

	@Override
	protected void initViews() {
		ad_iv = (PhotoView) findViewById(R.id.ad_iv);
		// The attacher is needed to register photo-tap callbacks.
		mAttacher = (PhotoViewAttacher) ad_iv.getIPhotoViewImplementation();
	}

	@Override
	protected void initData() {
		 
		imageUrl = getIntent().getStringExtra("imageUrl");
		if(StringUtils.isNotEmpty(imageUrl)){
			imageLoader.displayImage(imageUrl, ad_iv, imageOptions);
			mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					back();
				}
				
				// Taps outside the image bounds do nothing.
				public void onOutsidePhotoTap() {
				}
			});
		}
	}

	@Override
	protected void addListeners() {
		ad_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

}
