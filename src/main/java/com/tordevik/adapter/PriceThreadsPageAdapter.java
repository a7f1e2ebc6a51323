/*
 * Supplies ViewPager pages over the same list of entries that the price-trend tabs show.
 * instantiateItem inflates a fresh price_threads_item_new view, adds it to the container and
 * returns that view as its own key. isViewFromObject matches that key by identity, and destroyItem
 * removes the view again. A page's WebView loads something only for a LouPanPriceTrend entry with
 * a non-empty picurl.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tordevik.R;
import com.tordevik.bean.LouPanDetailInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 价格走势图分页适配器（与 PriceThendsTabAdapter 同一列表）. A LouPanDetailInfo.LouPanPriceTrend
 * page loads its picurl. A PriceTrendPicModel (二手房、租房详情) carries only a name, so its page
 * stays blank.
 */
public class PriceThreadsPageAdapter extends PagerAdapter {

	private Context mContext;
	private List<?> list;

	public PriceThreadsPageAdapter(List<?> list, Context mContext) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.price_threads_item_new, null);// 填充布局为view
		// The pager shows only views that the adapter has added to the container, so the page is
		// added before it is returned.
		container.addView(view);
		WebView imageView = (WebView) view.findViewById(R.id.price_thrends_pic_iv);
		Object info = list.get(position);
		if (info instanceof LouPanDetailInfo.LouPanPriceTrend) {
			String picurl = ((LouPanDetailInfo.LouPanPriceTrend) info).getPicurl();
			if (StringUtils.isNotEmpty(picurl)) {
				// JavaScript is turned on only for pages that actually load a URL.
				imageView.getSettings().setJavaScriptEnabled(true);
				imageView.loadUrl(picurl);
			}
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);// 删除页卡
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

}
