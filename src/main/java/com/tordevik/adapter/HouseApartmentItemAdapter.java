/*
 * Adapter for the floor-plan strip on a property's detail page. Each row shows a downloaded
 * thumbnail, the plan name and a room-and-area line built from the HuXingInfo fields. Every field
 * is written on every bind, including the empty cases, so a recycled row shows nothing from an
 * earlier plan.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.HuXingInfo;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 楼盘详情户型横向列表：户型图、户型名称、几室几厅几卫和建筑面积. Taps are handled by the grid's
 * item click listener, so the row sets no listener of its own.
 */
public class HouseApartmentItemAdapter extends BaseAdapter {

	private List<HuXingInfo> list;
	private Context mContext;

	public HouseApartmentItemAdapter(List<HuXingInfo> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.property_distribution, null);
			houdler = new ViewHoudler();
			houdler.apartmentPicIv = (DownloadImageView) convertView.findViewById(R.id.apartment_pic_iv);
			houdler.apartmentNameTv = (TextView) convertView.findViewById(R.id.apartment_name_tv);
			houdler.picTitleTv = (TextView) convertView.findViewById(R.id.picture_title_tv);
			convertView.setTag(houdler);
		} else {
			houdler = (ViewHoudler) convertView.getTag();
		}
		HuXingInfo info = list.get(position);
		// With no thumbnail URL the image view is made INVISIBLE rather than removed, so it keeps
		// its space and the names stay aligned across rows.
		if (StringUtils.isNotEmpty(info.getThumb_url())) {
			houdler.apartmentPicIv.setVisibility(View.VISIBLE);
			houdler.apartmentPicIv.loadPic(info.getThumb_url());//户型图片
		} else {
			houdler.apartmentPicIv.setVisibility(View.INVISIBLE);
		}
		houdler.apartmentNameTv.setText(StringUtils.isNotEmpty(info.getHx_name()) ? info.getHx_name() : "");
		// 例如 "3室2厅1卫 89㎡" (the area is shown as sent); an empty part is left out.
		String title = "";
		// Parts are appended only when they are non-empty. For example, shi "3", ting "2", an
		// empty wei and area "89㎡" give "3室2厅 89㎡".
		if (StringUtils.isNotEmpty(info.getHx_shi())) {
			title += info.getHx_shi() + "室";
		}
		if (StringUtils.isNotEmpty(info.getHx_ting())) {
			title += info.getHx_ting() + "厅";
		}
		if (StringUtils.isNotEmpty(info.getHx_wei())) {
			title += info.getHx_wei() + "卫";
		}
		if (StringUtils.isNotEmpty(info.getHx_jianzhumianji())) {
			title += " " + info.getHx_jianzhumianji();
		}
		// trim removes the leading space that the area adds when no room parts precede it. For
		// example, only area "89㎡" gives "89㎡".
		houdler.picTitleTv.setText(title.trim());
		return convertView;
	}

	public static class ViewHoudler {
		private DownloadImageView apartmentPicIv;
		private TextView apartmentNameTv;
		private TextView picTitleTv;
	}
}
