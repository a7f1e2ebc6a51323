package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.ChooseBanKuaiInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 客户喜好板块：第二级（板块）列表. The row at selectItem shows the tick image and red text, as in
 * SecondMore_TwoAdapter.
 */
public class CustomerLikeXiHaoSecondAdapter extends BaseAdapter {
	private List<ChooseBanKuaiInfo.MenuBean> ll;
	private Context context;
	/**
	 * -1: no block chosen yet. A new adapter is built for every district, so it starts unchosen.
	 */
	private int selectItem = -1;

	public CustomerLikeXiHaoSecondAdapter(Context context, List<ChooseBanKuaiInfo.MenuBean> ll) {
		this.ll = ll;
		this.context = context;
	}

	/**
	 * Takes effect on the next getView; the caller calls notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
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
			view.setTag(houdler);
		} else {
			houdler = (ViewHoudler) view.getTag();
		}
		// INVISIBLE keeps the image's space, so the text stays aligned across rows.
		if (selectItem == position) {
			houdler.image.setVisibility(View.VISIBLE);
			houdler.content.setTextColor(Color.RED);
		} else {
			houdler.image.setVisibility(View.INVISIBLE);
			houdler.content.setTextColor(Color.BLACK);
		}
		if (StringUtils.isNotEmpty(ll.get(position).getName())) {
			houdler.content.setText(ll.get(position).getName());
		} else {
			houdler.content.setText("");
		}
		return view;
	}

	public static class ViewHoudler {
		private TextView content;
		private ImageView image;
	}
}
