/*
 * First-level district list of the customer-preference block picker. It holds one selected
 * position and, on every bind, paints that row highlighted and every other row plain. As long as
 * selectItem is within range, exactly one row looks selected. Changing the selection only updates
 * the field; rows are repainted when the list redraws.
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
import com.tordevik.bean.ChooseBanKuaiInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 客户喜好板块：第一级（区域）列表. The row at selectItem gets a white background and red text,
 * the others #EEEEEE and black text, as in SecondMoreAdapter.
 */
public class CustomerLikeXiHaoAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<ChooseBanKuaiInfo.DistrictBean> ll;
	private Context context;
	/**
	 * Starts at 0 because the screen preselects the first district.
	 */
	private int selectItem = 0;

	public CustomerLikeXiHaoAdapter(Context context, List<ChooseBanKuaiInfo.DistrictBean> ll) {
		this.ll = ll;
		this.context = context;
	}

	/**
	 * Takes effect on the next getView; the caller calls notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		// There is no range check: a value outside 0 to getCount()-1 leaves every row
		// unhighlighted.
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return ll == null ? 0 : ll.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the district bean, for use by item click handlers.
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
			view = LayoutInflater.from(context).inflate(R.layout.adapter_second_type, null);
			houdler = new ViewHoudler();
			houdler.content = (TextView) view.findViewById(R.id.city);
			houdler.image = (ImageView) view.findViewById(R.id.image);
			houdler.cityname = (RelativeLayout) view.findViewById(R.id.cityname);
			view.setTag(houdler);
		} else {
			houdler = (ViewHoudler) view.getTag();
		}
		// The tick image is hidden on every row of this list; INVISIBLE still reserves its space
		// in the layout.
		houdler.image.setVisibility(View.INVISIBLE);
		// Both branches set the background and the text colour, so a recycled row never keeps the
		// highlight it had at its earlier position. For example, with selectItem 2, rows 0, 1 and
		// 3 get #EEEEEE with black text and row 2 gets white with red text.
		if (selectItem == position) {
			houdler.cityname.setBackgroundColor(Color.parseColor("#FFFFFF"));
			houdler.content.setTextColor(Color.RED);
		} else {
			houdler.cityname.setBackgroundColor(Color.parseColor("#EEEEEE"));
			houdler.content.setTextColor(Color.BLACK);
		}
		// A null or empty name is written as "" so that a recycled row does not keep an earlier
		// district's name.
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
		private RelativeLayout cityname;
	}
}
