/*
 * Adapts a list of plain strings to item_wenzhang rows in a ListView. The row views are found once
 * when a row is inflated and then kept in a ViewHoudler in the tag. Every bind writes the title
 * and blanks the category, time and picture, so a reused row shows nothing from the previous one.
 * A null list counts as zero rows.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;

import java.util.List;

/**
 * 文章列表. The screen still fills it with placeholder strings; each row shows its string as the
 * title of an item_wenzhang row, without picture, category or time.
 */
public class WenZhangAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public WenZhangAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false lets the row keep its layout_*
			// attributes, and the ListView attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wenzhang, parent, false);
			houdler = new ViewHoudler();
			houdler.tv_new_title = (TextView) convertView.findViewById(R.id.tv_new_title);
			houdler.catname = (TextView) convertView.findViewById(R.id.catname);
			houdler.newsTime = (TextView) convertView.findViewById(R.id.newsTime);
			houdler.image_news_pic = (ImageView) convertView.findViewById(R.id.image_news_pic);
			convertView.setTag(houdler);
		} else {
			houdler = (ViewHoudler) convertView.getTag();
		}
		houdler.tv_new_title.setText(list.get(position));
		// The category and time are cleared on every bind rather than once at inflation, so a
		// recycled row starts clean even if other code has written to it.
		houdler.catname.setText("");
		houdler.newsTime.setText("");
		// GONE rather than INVISIBLE, so the title takes the picture's space.
		houdler.image_news_pic.setVisibility(View.GONE);
		return convertView;
	}

	public static class ViewHoudler {
		private TextView tv_new_title, catname, newsTime;
		private ImageView image_news_pic;
	}
}
