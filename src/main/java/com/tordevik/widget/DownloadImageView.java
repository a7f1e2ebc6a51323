/*
 * Shows an image from a URL through Universal Image Loader. One set of display options is built on
 * the first loadPic call and then shared by every instance.
 */
package com.tordevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tordevik.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 按地址下载并显示图片的 ImageView（Universal Image Loader，内存和磁盘缓存）
 */
public class DownloadImageView extends ImageView {

	private static DisplayImageOptions options;

	public DownloadImageView(Context context) {
		super(context);
	}

	public DownloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadPic(String url) {
		// The same placeholder is used for loading, an empty URL and failure. RGB_565 uses 2 bytes
		// per pixel and has no alpha.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.pic)
					.showImageForEmptyUri(R.drawable.pic)
					.showImageOnFail(R.drawable.pic)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		ImageLoader.getInstance().displayImage(url, this, options);
	}
}
