package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One text per row: the row layout's text view shows getText(position). getItem is the position;
 * the screens handle taps through the list's item click listener.
 */
abstract class TextRowAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int layout;
	private int textId;

	TextRowAdapter(Context context, int layout, int textId) {

		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.textId = textId;
	}

	/**
	 * The text of row position.
	 */
	abstract String getText(int position);

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final TextView textView;

		if (convertView == null) {

			convertView = inflater.inflate(layout, null);

			textView = (TextView) convertView.findViewById(textId);

			convertView.setTag(textView);

		} else {

			textView = (TextView) convertView.getTag();
		}

		textView.setText(getText(position));

		return convertView;
	}

}
