/*
 * Application subclass that, when the process starts, stores itself in a static field and
 * configures the global image loader once. After that it holds the bitmap lists and the pay order
 * that screens hand to one another. Code without a Context reaches it through getInstance or
 * getContext, and both return null until onCreate has run. The setters store the given references
 * and the getters return those same objects, so what one screen sets is exactly what the next
 * screen reads.
 */
package com.tordevik;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.tordevik.bean.PayOrderInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends Application {

	/**
	 * Static so that code without a Context can reach the application; it is assigned only in
	 * onCreate.
	 */
	private static AppContext instance;

	// 拍照/选图后待上传的图片
	private List<Bitmap> add_photo_list = new ArrayList<Bitmap>();
	// 查看大图的图片
	private List<Bitmap> see_image_list = new ArrayList<Bitmap>();
	// 微信支付时的订单，支付结果页读取
	private PayOrderInfo orderInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this line runs, getInstance and getContext both return null.
		instance = this;
		initImageLoader(this);
	}

	// 初始化图片加载
	private void initImageLoader(Context context) {
		// The loader runs below normal thread priority and keeps one size of each image in memory.
		// It names disk files by an MD5 of the image URI, caps the disk cache at 50 * 1024 * 1024
		// = 52,428,800 bytes, and serves the most recently queued request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// ImageLoader.getInstance() is the library's process-wide loader, so this configuration
		// applies to every image load in the app.
		ImageLoader.getInstance().init(config);
	}

	public static AppContext getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public List<Bitmap> getAdd_photo_list() {
		return add_photo_list;
	}

	/**
	 * Replaces the reference rather than copying the contents, so a caller that still holds the
	 * old list stops seeing the application's current list.
	 */
	public void setAdd_photo_list(List<Bitmap> add_photo_list) {
		this.add_photo_list = add_photo_list;
	}

	public List<Bitmap> getSee_image_list() {
		return see_image_list;
	}

	public void setSee_image_list(List<Bitmap> see_image_list) {
		this.see_image_list = see_image_list;
	}

	public PayOrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(PayOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
}
