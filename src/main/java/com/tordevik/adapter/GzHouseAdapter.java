/*
 * Binds GuanZhuErModel entries to the same house_item layout that HouseAdapter uses. Each row
 * shows a thumbnail loaded through the shared ImageLoader, plus title, region name, floors name,
 * use area, shi and total price. Rows are reused through a ViewHolder kept in the view tag, and
 * the line_jian section is hidden once, when a row is created. Entries are looked up by position
 * on each bind; getItem and getItemId both return that position.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.model.GuanZhuErModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GzHouseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Public and also returned by getList, so callers reach the backing list directly; getCount
	 * reads its size on each call, so it must not be null.
	 */
	public List<GuanZhuErModel> list;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public GzHouseAdapter(Context context, List<GuanZhuErModel> list) {

		this.context = context;
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);

		loader = ImageLoader.getInstance();

		// Loading, empty-URI and failure states all show ic_launcher; images are cached in memory
		// and on disk, rotated per EXIF and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher) 
		.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	public List<GuanZhuErModel> getList() {
		return list;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.house_item, null);

			viewHolder.tv_houseTitle = (TextView) convertView
					.findViewById(R.id.tv_houseTitle);
			viewHolder.tv_region = (TextView) convertView
					.findViewById(R.id.tv_region);
			viewHolder.tv_loupan = (TextView) convertView
					.findViewById(R.id.tv_loupan);
			viewHolder.tv_area = (TextView) convertView
					.findViewById(R.id.tv_area);
			viewHolder.tv_shi = (TextView) convertView
					.findViewById(R.id.tv_shi);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.tv_clients = (TextView) convertView
					.findViewById(R.id.tv_clients);
			viewHolder.tv_clicks = (TextView) convertView
					.findViewById(R.id.tv_clicks);
			viewHolder.image_house = (ImageView) convertView
					.findViewById(R.id.image_house);
			viewHolder.image_isbidding=(ImageView) convertView
					.findViewById(R.id.image_isbidding);
			viewHolder.image_isbest=(ImageView) convertView
					.findViewById(R.id.image_isbest);
			
			viewHolder.line_jian=(LinearLayout) convertView
					.findViewById(R.id.line_jian);
			
			// This is done only at creation, and no bind path shows the section again, so it stays
			// hidden when the row is recycled.
			viewHolder.line_jian.setVisibility(View.GONE);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		
		GuanZhuErModel house = list.get(position);

		// Called on every bind, so a recycled row gets this entry's thumbnail, with ic_launcher
		// shown until it loads.
		loader.displayImage(house.getThumb(), viewHolder.image_house,options);

		viewHolder.tv_houseTitle.setText(house.getTitle());
		viewHolder.tv_region.setText(house.getRegionName());
		viewHolder.tv_loupan.setText(house.getFloorsName());
		viewHolder.tv_area.setText(house.getUseAera());
		// Field values go straight to setText, so they appear as returned, with no unit added,
		// unlike the 万 price in HouseAdapter.
		viewHolder.tv_shi.setText(house.getShi());
		viewHolder.tv_price.setText(house.getTotalPrice());
		
		return convertView;

	}

	class ViewHolder {
		TextView tv_houseTitle;
		TextView tv_region;
		TextView tv_loupan;
		TextView tv_area;
		TextView tv_shi;
		TextView tv_price;
		TextView tv_clients;
		TextView tv_clicks;
		ImageView image_house;
		ImageView image_isbidding;
		ImageView image_isbest;
		LinearLayout line_jian;
	}
}
