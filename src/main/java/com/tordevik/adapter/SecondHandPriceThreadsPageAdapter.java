/*
 * Supplies ViewPager pages, one per price-trend item, each holding a WebView. The WebView loads a
 * trend chart from a URL built from the item's floor id and property type, the saved city code and
 * the type passed in. Each inflated page is both added to the pager and returned as its key, and
 * destroyItem removes that same view.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.bean.SecondHandDetailCommunityInfo;
import com.tordevik.common.SoftAsyncImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 二手房详情价格走势tab切换适配器
 * 
 */
public class SecondHandPriceThreadsPageAdapter extends PagerAdapter {

	private Context mContext;

	// 定义一个LayoutInflater
	private LayoutInflater inflater;
	private List<SecondHandDetailCommunityInfo.SecondHandDetailPriceTrendPic> list;
	/**
	 * Sent unchanged as the type parameter of every chart URL.
	 */
	private int type;
	
	private SoftAsyncImageLoader imageLoader;

	public SecondHandPriceThreadsPageAdapter(
			List<SecondHandDetailCommunityInfo.SecondHandDetailPriceTrendPic> list,
			Context mContext, int type) {
		this.mContext = mContext;
		// 初始化一个LayoutInflater
		inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		this.type = type;
		imageLoader = SoftAsyncImageLoader.getImageLoaderInstance();
	}

	/**
	 * 删除页卡
	 * 
	 * @param container
	 *            这个应该是ViewPager...
	 * @param position
	 *            :页卡序号
	 * @param object
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		//Warning：：：：千万不要删除错了。。。。
		((ViewPager) container).removeView((View) object);// 删除页卡
	}

	@Override
	public void finishUpdate(View container) {

	}

	/**
	 * 获取page的个数
	 * 
	 */
	@Override
	public int getCount() {
		// A null list gives zero pages.
		return list != null ? list.size() : 0;
	}

	/**
	 * 填充pager
	 * 
	 * @param container
	 * @param position
	 * @return
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// The returned view itself is the page key, which is why isViewFromObject compares by
		// identity and destroyItem can cast the key back to a View.
		View view = View.inflate(mContext, R.layout.price_threads_item_new, null);// 填充布局为view
		((ViewPager) container).addView(view);// 将view显示出来
		WebView imageView = (WebView) view.findViewById(R.id.price_thrends_pic_iv);// 填充pager里面的图片
		SecondHandDetailCommunityInfo.SecondHandDetailPriceTrendPic info = list.get(position);
		// JavaScript is enabled before loading, so the page can run its scripts while it draws the
		// chart.
		imageView.getSettings().setJavaScriptEnabled(true);
		// If either the floor id or the property type is empty, no URL is loaded and the page
		// stays blank.
		if (StringUtils.isNotEmpty(info.getFloorid())
				&& StringUtils.isNotEmpty(info.getPropertyType())) {
			String city_code = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
			String method = "broker.GetTrendPic";
			// When no city_code has been saved, the fixed fallback code in the expression is used
			// instead.
			String url = "https://api.example/?method=" + method + "&city="
					+ (StringUtils.isEmpty(city_code) ? "0518" : city_code)
					+ "&floorid=" + info.getFloorid() + "&PropertyType="
					+ info.getPropertyType() + "&type=" + type;
			System.out.println("url>>" + url);
			imageView.loadUrl(url);
		}
		return view;
	}

	/**
	 * 判断是否由对象生成界面
	 * 
	 * @param view
	 * @param object
	 * @return
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == (object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null means no pager state is saved, and restoreState ignores what it is given.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
