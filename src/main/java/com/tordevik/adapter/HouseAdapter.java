/*
 * Binds SecondHouseModel entries to house_item rows. Each row shows a thumbnail loaded through the
 * shared ImageLoader, plus title, region, name, area, shi, price with a 万 suffix, client and click
 * counts, and two badge images. Rows are reused through a ViewHolder stored in the view tag, so
 * every bind sets each field, including both badges' visibility. getList hands out the backing
 * list, and getCount reads its size on each call.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.model.SecondHouseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HouseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	public List<SecondHouseModel> list;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public HouseAdapter(Context context, List<SecondHouseModel> list) {

		this.context = context;
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);

		loader = ImageLoader.getInstance();

		// moren_fangyuan is shown while loading, for an empty URI and on failure; images are
		// cached in memory and on disk, follow EXIF rotation and decode as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.moren_fangyuan)
		.showImageForEmptyUri(R.drawable.moren_fangyuan) 
		.showImageOnFail(R.drawable.moren_fangyuan).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	public List<SecondHouseModel> getList() {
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

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		SecondHouseModel house = list.get(position);

		loader.displayImage(house.getPic(), viewHolder.image_house,options);

		viewHolder.tv_houseTitle.setText(house.getTitle());
		viewHolder.tv_region.setText(house.getRegion());
		viewHolder.tv_loupan.setText(house.getLoupan());
		viewHolder.tv_area.setText(house.getArea());
		viewHolder.tv_shi.setText(house.getShi());
		// The price is concatenated with 万, e.g. a price of 120 is shown as "120万".
		viewHolder.tv_price.setText(house.getPrice()+"万");
		viewHolder.tv_clients.setText(house.getClients());
		viewHolder.tv_clicks.setText(house.getClicks());
		
		// getIsbest must not return null since equals is called on it. Only "1" shows the badge;
		// any other value hides it with GONE, so no space is kept for it.
		if (house.getIsbest().equals("1")) {
			viewHolder.image_isbest.setVisibility(View.VISIBLE);
		}else {
			viewHolder.image_isbest.setVisibility(View.GONE);
		}
		
		// The bidding badge follows the same rule: "1" shows it, anything else removes it from the
		// layout, and getIsbidding must not be null.
		if (house.getIsbidding().equals("1")) {
			viewHolder.image_isbidding.setVisibility(View.VISIBLE);
		}else{
			viewHolder.image_isbidding.setVisibility(View.GONE);
		}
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
	}
}
