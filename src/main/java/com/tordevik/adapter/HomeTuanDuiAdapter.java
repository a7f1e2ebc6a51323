/*
 * Turns a list of HomeIndexInfo.MembersBean entries into cells inflated from adapter_home_tuandui,
 * one cell per member. getView reuses a recycled cell and its ViewHoudler tag when one is offered.
 * It then loads the avatar through the shared ImageLoader, sets the jinzhidianji icon from the ban
 * status, and writes the name and the sell and rent counts. HomeZhuGuanAdapter builds one of these
 * for each expanded group's member grid.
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
import com.tordevik.bean.HomeIndexInfo;
import com.tordevik.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HomeTuanDuiAdapter extends BaseAdapter {
	private Context context;
	private List<HomeIndexInfo.MembersBean> list;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;

	public HomeTuanDuiAdapter(Context context, List<HomeIndexInfo.MembersBean> list) {
		this.list = list;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Built once per adapter: person_img replaces a missing or failed avatar, and results are
		// cached in memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4, which
		// halves a 100x100 avatar from 40,000 to 20,000 bytes.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.person_img)
				.showImageOnFail(R.drawable.person_img).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever requested from it.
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
			houdler.jinzhidianji= (ImageView) convertView.findViewById(R.id.jinzhidianji);
			convertView.setTag(houdler);
		}else{
			houdler= (ViewHoudler) convertView.getTag();
		}

		if(StringUtils.isNotEmpty(list.get(position).getAvatar())) {
			imageLoader.displayImage(list.get(position).getAvatar(),houdler.dianzhang_head,imageOptions);
		} else {
			// An empty URI cancels any pending load for this view and shows person_img.
			imageLoader.displayImage(null,houdler.dianzhang_head,imageOptions);
		}

		// Status "1" hides the icon and any other non-empty value shows it. A null or empty status
		// leaves whatever visibility the recycled cell already had.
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
		// Each count gets the 套 suffix appended, so 3 displays as 3套.
		houdler.person_shou.setText(list.get(position).getSell()+"套");
		houdler.person_zu.setText(list.get(position).getRent()+"套");

		return convertView;
	}

	public static class ViewHoudler {
		private CircleImageView dianzhang_head;
		private TextView person_name;
		private TextView person_shou;
		private TextView person_zu;
		private ImageView jinzhidianji;

	}
}
