/*
 * Feeds 楼盘亮点 rows to a ListView from a list of LpLiangDianModel, each shown as an item_detailld
 * view with a DownloadImageView picture and two text views. A ViewHoudler is created when a row is
 * first inflated and is read back from the tag when the row is reused. Each bind sets the
 * picture's visibility, the title and the introduction explicitly, so a recycled row carries
 * nothing over from the previous item. A null list counts as zero rows.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.model.LpLiangDianModel;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 楼盘亮点列表（分销楼盘详情）, each with a picture, title and introduction, in the same row as
 * DetailLdAdapter.
 */
public class LouPanLDAdapter extends BaseAdapter {
	private List<LpLiangDianModel> list;
	private Context context;

	public LouPanLDAdapter(Context context, List<LpLiangDianModel> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the model itself, unlike getItemId, which returns the position.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_detailld, null);
			houdler = new ViewHoudler();
			houdler.img = (DownloadImageView) convertView.findViewById(R.id.img);
			houdler.title = (TextView) convertView.findViewById(R.id.title);
			houdler.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(houdler);
		} else {
			houdler = (ViewHoudler) convertView.getTag();
		}
		LpLiangDianModel model = list.get(position);
		// An empty or null thumb URL makes the picture INVISIBLE rather than GONE, so it still
		// takes its space and every row keeps the same layout; the old image of a reused row is
		// hidden, not cleared.
		if (StringUtils.isNotEmpty(model.getThumb_url())) {
			houdler.img.setVisibility(View.VISIBLE);
			houdler.img.loadPic(model.getThumb_url());
		} else {
			houdler.img.setVisibility(View.INVISIBLE);
		}
		// A null or empty title or introduction becomes "", so a recycled row's old text is always
		// overwritten.
		houdler.title.setText(StringUtils.isNotEmpty(model.getTitle()) ? model.getTitle() : "");
		houdler.content.setText(StringUtils.isNotEmpty(model.getIntroduction()) ? model.getIntroduction() : "");
		return convertView;
	}

	public static class ViewHoudler {
		private DownloadImageView img;
		private TextView title;
		private TextView content;
	}
}
