/*
 * Renders a list of HomeIndexInfo.MembersBeanX entries into adapter_home_tuandui cells, using the
 * same layout and binding steps that HomeTuanDuiAdapter uses for MembersBean. Each getView call
 * either inflates a cell and caches its child views in a ViewHoudler tag, or takes that tag from a
 * recycled cell. It then rebinds the fields from the row at that position. Rows are read straight
 * from the list the caller passed in, with no copy, so changes to that list show once the view is
 * refreshed.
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

public class HomeTuanDuiAdapter2 extends BaseAdapter {
	private Context context;
	private List<HomeIndexInfo.MembersBeanX> list;
	/**
	 * ImageLoader.getInstance() returns one loader shared process-wide, and UIL expects it to be
	 * configured with init before any displayImage call.
	 */
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;

	public HomeTuanDuiAdapter2(Context context, List<HomeIndexInfo.MembersBeanX> list) {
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
		// The id is just the position, so an item's id changes whenever entries before it are
		// added or removed.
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
			imageLoader.displayImage(null,houdler.dianzhang_head,imageOptions);
		}

		if(StringUtils.isNotEmpty(list.get(position).getBanStatus())) {
			if(list.get(position).getBanStatus().equals("1")){
				houdler.jinzhidianji.setVisibility(View.GONE);
			}else{
				houdler.jinzhidianji.setVisibility(View.VISIBLE);
			}
		}

		// With an empty name, person_name keeps its previous text, which on a recycled cell
		// belongs to another member.
		if(StringUtils.isNotEmpty(list.get(position).getRealname())) {
			houdler.person_name.setText(list.get(position).getRealname());
		}
		houdler.person_shou.setText(list.get(position).getSell()+"套");
		houdler.person_zu.setText(list.get(position).getRent()+"套");

		return convertView;
	}

	/**
	 * Caches the five child views so each bind avoids repeated findViewById calls. The adapter
	 * reads the private fields directly, which Java allows because the class is nested.
	 */
	public static class ViewHoudler {
		private CircleImageView dianzhang_head;
		private TextView person_name;
		private TextView person_shou;
		private TextView person_zu;
		private ImageView jinzhidianji;

	}
}
