/*
 * Shows a list of HomeIndexInfo.MembersBean entries in adapter_home_tuandui cells, and turns the
 * final entry into an add entry instead of a member. getView reuses the cell's ViewHoudler tag
 * when given a recycled view and switches add_layout and person_layout by position. It then binds
 * avatar, ban icon, name and counts for every row, including the last. Visibility is set in both
 * branches, so a cell recycled from the last position is restored to a member cell.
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
import com.tordevik.bean.HomeIndexInfo;
import com.tordevik.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HomeWeiFenZuAdapter extends BaseAdapter {
	private Context context;
	private List<HomeIndexInfo.MembersBean> list;
	public ImageLoader imageLoader;
	/**
	 * Options applied to every avatar: person_img for empty or failed loads, memory and disk
	 * caching, EXIF rotation, and 16-bit RGB_565 bitmaps.
	 */
	public DisplayImageOptions imageOptions;

	public HomeWeiFenZuAdapter(Context context, List<HomeIndexInfo.MembersBean> list) {
		this.list = list;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.person_img)
				.showImageOnFail(R.drawable.person_img).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_home_tuandui,null);
			houdler=new ViewHoudler();
			houdler.dianzhang_head= (CircleImageView) convertView.findViewById(R.id.dianzhang_head);
			houdler.person_name= (TextView) convertView.findViewById(R.id.person_name);
			houdler.person_shou= (TextView) convertView.findViewById(R.id.person_shou);
			houdler.person_zu= (TextView) convertView.findViewById(R.id.person_zu);
			houdler.person_layout= (LinearLayout) convertView.findViewById(R.id.person_layout);
			houdler.add_layout= (LinearLayout) convertView.findViewById(R.id.add_layout);
			houdler.jinzhidianji= (ImageView) convertView.findViewById(R.id.jinzhidianji);
			convertView.setTag(houdler);
		}else{
			houdler= (ViewHoudler) convertView.getTag();
		}

		// the last item shows the "add" entry instead of a member
		if(position==list.size()-1){
			// With 4 entries, only position 3 shows add_layout; with a single entry, the whole
			// list is just the add entry.
			houdler.add_layout.setVisibility(View.VISIBLE);
			houdler.person_layout.setVisibility(View.GONE);
		}else{
			houdler.add_layout.setVisibility(View.GONE);
			houdler.person_layout.setVisibility(View.VISIBLE);
		}

		// The last entry's data is still bound here, even though person_layout is hidden for it.
		if(StringUtils.isNotEmpty(list.get(position).getAvatar())) {
			imageLoader.displayImage(list.get(position).getAvatar(),houdler.dianzhang_head,imageOptions);
		}else{
			imageLoader.displayImage(null,houdler.dianzhang_head,imageOptions);
		}

		// Only "1" hides the icon. A null or empty status skips this block and keeps the previous
		// visibility.
		if(StringUtils.isNotEmpty(list.get(position).getBanStatus())) {
			if(list.get(position).getBanStatus().equals("1")){
				houdler.jinzhidianji.setVisibility(View.GONE);
			}else{
				houdler.jinzhidianji.setVisibility(View.VISIBLE);
			}
		}

		if(StringUtils.isNotEmpty(list.get(position).getRealname())) {
			houdler.person_name.setText(list.get(position).getRealname());
		}
		// Sell and rent counts get the 套 suffix, so 2 becomes 2套.
		houdler.person_shou.setText(list.get(position).getSell()+"套");
		houdler.person_zu.setText(list.get(position).getRent()+"套");

		return convertView;
	}

	/**
	 * Adds person_layout and add_layout to the cached views, so the add-entry switch needs no
	 * lookups.
	 */
	public static class ViewHoudler {
		private CircleImageView dianzhang_head;
		private TextView person_name;
		private TextView person_shou;
		private TextView person_zu;
		private LinearLayout person_layout;
		private LinearLayout add_layout;
		private ImageView jinzhidianji;

	}
}
