/*
 * Provides a lazily created single instance and no other behaviour.
 */
package com.tordevik.common;

/**
 * 图片异步加载器（单例）
 */
public class SoftAsyncImageLoader {

	private static SoftAsyncImageLoader imageLoader;

	private SoftAsyncImageLoader() {
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized SoftAsyncImageLoader getImageLoaderInstance() {
		if (imageLoader == null) {
			imageLoader = new SoftAsyncImageLoader();
		}
		return imageLoader;
	}
}
