/*
 * Lists string options and highlights the one whose index matches a shared static selection.
 * isErshou chooses whether that index comes from SecondHandHouseActivity or from
 * RentHouseActivity. Row views are reused through a ViewHoudler tag.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.ui.rent.RentHouseActivity;
import com.tordevik.ui.secondhand.SecondHandHouseActivity;

import org.apache.commons.lang.StringUtils;

public class SecondMoreAdapter extends BaseAdapter{
	private String[] ll;
	private Context context;
	private boolean isErshou;
	public SecondMoreAdapter(Context context, String[] ll, boolean isErshou) {
		this.ll = ll;
		this.context = context;
		this.isErshou = isErshou;
	}

	@Override
	public int getCount() {
		// A null array counts as zero rows.
		return ll == null ? 0 : ll.length;
	}

	@Override
	public Object getItem(int arg0) {
		return ll[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHoudler houdler;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_second_type, null);
			houdler = new ViewHoudler();
			houdler.content = (TextView) view.findViewById(R.id.city);
			houdler.image = (ImageView) view.findViewById(R.id.image);
			houdler.cityname = (RelativeLayout) view.findViewById(R.id.cityname);
			view.setTag(houdler);
		} else {
			houdler = (ViewHoudler) view.getTag();
		}
		// Both branches style rows the same way and differ only in which activity's
		// moreCheckPosition they read. The selected row gets a white background and red text.
		// Other rows get the #EEEEEE background and black text.
		if(isErshou){
			if(SecondHandHouseActivity.moreCheckPosition == position){
				// The image is set invisible in both the selected and unselected cases, so this
				// adapter never shows it.
				houdler.image.setVisibility(View.INVISIBLE);
				houdler.cityname.setBackgroundColor(Color.parseColor("#FFFFFF"));
				houdler.content.setTextColor(Color.RED);
			}else{
				houdler.image.setVisibility(View.INVISIBLE);
				houdler.cityname.setBackgroundColor(Color.parseColor("#EEEEEE"));
				houdler.content.setTextColor(Color.BLACK);
			}
		}else{
			if(RentHouseActivity.moreCheckPosition == position){
				houdler.image.setVisibility(View.INVISIBLE);
				houdler.cityname.setBackgroundColor(Color.parseColor("#FFFFFF"));
				houdler.content.setTextColor(Color.RED);
			}else{
				houdler.image.setVisibility(View.INVISIBLE);
				houdler.cityname.setBackgroundColor(Color.parseColor("#EEEEEE"));
				houdler.content.setTextColor(Color.BLACK);
			}
		}
		// An empty option leaves the row's previous text in place, which matters when the view is
		// reused.
		if(StringUtils.isNotEmpty(ll[position])){
			houdler.content.setText(ll[position]);
		}
		return view;
	}

	public static class ViewHoudler {
		private TextView content;
		private ImageView image;
		private RelativeLayout cityname;
	}
}
