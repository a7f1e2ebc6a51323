/*
 * Pages through bitmaps held by the application object, one per page, with an "n/total" counter
 * that the page-change listener keeps in sync. initData sets the adapter before selecting the
 * start page, so the selection applies to a populated pager.
 */
package com.tordevik.ui.secondhand;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片：左右翻看 AppContext 的 see_image_list，从 extra "currentItem" 那张开始，点图片返回。
 * 每页用 second_see_image_item。
 */
public class SeeImageActivity extends BaseActivity {

	private ViewPager view_pager;
	private TextView num_txt;
	private List<Bitmap> list;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_second_see_image;
	}

	@Override
	protected void initViews() {
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		num_txt = (TextView) findViewById(R.id.num_txt);
	}

	@Override
	protected void initData() {
		// The list is read from the application object, not filled here; a null list becomes
		// empty, so the adapter counts 0 pages.
		list = ((AppContext) getApplication()).getSee_image_list();
		if (list == null) {
			list = new ArrayList<Bitmap>();
		}
		int currentItem = getIntent().getIntExtra("currentItem", 0);
		view_pager.setAdapter(new ImagePagerAdapter());
		// ViewPager clamps the requested page into range, so the label reads getCurrentItem back
		// instead of the extra; e.g. 5 images and currentItem 2 give "3/5".
		view_pager.setCurrentItem(currentItem);
		setNum(view_pager.getCurrentItem());
	}

	private void setNum(int position) {
		num_txt.setText((position + 1) + "/" + list.size());
	}

	@Override
	protected void addListeners() {
		view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setNum(position);
			}
		});
	}

	/**
	 * Each page's key object is its own view, which is why isViewFromObject compares identity and
	 * destroyItem removes that same view.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View item = View.inflate(SeeImageActivity.this, R.layout.second_see_image_item, null);
			ImageView ad_iv = (ImageView) item.findViewById(R.id.ad_iv);
			// The shared item layout has a go_now view that this screen does not use, so it is
			// hidden.
			item.findViewById(R.id.go_now).setVisibility(View.GONE);
			ad_iv.setImageBitmap(list.get(position));
			ad_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					back();
				}
			});
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
