/*
 * Lists named menu entries and marks the selected one with a visible image and red text. The
 * selection index is read from one of three shared static fields, Two1, Two2 or Two3, chosen by
 * which. isErshou decides whether those fields are read from SecondHandHouseActivity or from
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
import com.tordevik.bean.SellmoreBean;
import com.tordevik.ui.rent.RentHouseActivity;
import com.tordevik.ui.secondhand.SecondHandHouseActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SecondMore_TwoAdapter extends BaseAdapter{
	private List<SellmoreBean.MenuBean>  ll;
	private Context context;
	private boolean isErshou;
	/**
	 * Picks which static selection field this list compares against: 0 means Two1, 1 means Two2
	 * and 2 means Two3.
	 */
	private int which;
	public SecondMore_TwoAdapter(Context context, List<SellmoreBean.MenuBean> ll, int which, boolean isErshou) {
		this.ll = ll;
		this.context = context;
		this.which = which;
		this.isErshou = isErshou;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return ll == null ? 0 : ll.size();
	}

	@Override
	public Object getItem(int arg0) {
		return ll.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHoudler houdler;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_second_more_type, null);
			houdler = new ViewHoudler();
			houdler.content = (TextView) view.findViewById(R.id.city);
			houdler.image = (ImageView) view.findViewById(R.id.image);
			houdler.cityname = (RelativeLayout) view.findViewById(R.id.cityname);
			view.setTag(houdler);
		} else {
			houdler = (ViewHoudler) view.getTag();
		}
		// For example, with isErshou true, which 1 and SecondHandHouseActivity.Two2 equal to 3,
		// only row 3 shows the image and red text, and every other row hides the image and uses
		// black text.
		if(isErshou){
			if(which == 0){
				if(SecondHandHouseActivity.Two1 == position){
					houdler.image.setVisibility(View.VISIBLE);
					houdler.content.setTextColor(Color.RED);
				}else{
					houdler.image.setVisibility(View.INVISIBLE);
					houdler.content.setTextColor(Color.BLACK);
				}
			}else if(which == 1){
				if(SecondHandHouseActivity.Two2 == position){
					houdler.image.setVisibility(View.VISIBLE);
					houdler.content.setTextColor(Color.RED);
				}else{
					houdler.image.setVisibility(View.INVISIBLE);
					houdler.content.setTextColor(Color.BLACK);
				}
			}else if(which == 2){
				if(SecondHandHouseActivity.Two3 == position){
					houdler.image.setVisibility(View.VISIBLE);
					houdler.content.setTextColor(Color.RED);
				}else{
					houdler.image.setVisibility(View.INVISIBLE);
					houdler.content.setTextColor(Color.BLACK);
				}
			}
		}else{
			// The rent branch repeats the same rule, using RentHouseActivity's fields instead.
			if(which == 0){
				if(RentHouseActivity.Two1 == position){
					houdler.image.setVisibility(View.VISIBLE);
					houdler.content.setTextColor(Color.RED);
				}else{
					houdler.image.setVisibility(View.INVISIBLE);
					houdler.content.setTextColor(Color.BLACK);
				}
			}else if(which == 1){
				if(RentHouseActivity.Two2 == position){
					houdler.image.setVisibility(View.VISIBLE);
					houdler.content.setTextColor(Color.RED);
				}else{
					houdler.image.setVisibility(View.INVISIBLE);
					houdler.content.setTextColor(Color.BLACK);
				}
			}else if(which == 2){
				if(RentHouseActivity.Two3 == position){
					houdler.image.setVisibility(View.VISIBLE);
					houdler.content.setTextColor(Color.RED);
				}else{
					houdler.image.setVisibility(View.INVISIBLE);
					houdler.content.setTextColor(Color.BLACK);
				}
			}
		}
		// The name is written only when it is non-empty.
		if(StringUtils.isNotEmpty(ll.get(position).getName())){
			houdler.content.setText(ll.get(position).getName());
		}
		return view;
	}

	/**
	 * Caches the text, the marker image and the container of one row. The container is never
	 * changed by getView.
	 */
	public static class ViewHoudler {
		private TextView content;
		private ImageView image;
		private RelativeLayout cityname;
	}
}
