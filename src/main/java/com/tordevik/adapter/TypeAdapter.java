/*
 * Lists resource types by name in adapter_quyu rows. The row whose index equals the static
 * DistributionActivity.check_position3 gets a red name and all others get grey. The selection
 * belongs to that activity, and the adapter only reads it while binding, so colours change only
 * when the list is rebound.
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
import com.tordevik.bean.ShouYePropertyParams;
import com.tordevik.ui.distribution.DistributionActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 资源添加类型adapter
 */
public class TypeAdapter extends BaseAdapter {

	private Context context;

	private List<ShouYePropertyParams.ShouYeType> ll;

	public TypeAdapter(Context context,
			List<ShouYePropertyParams.ShouYeType> ll) {

		this.ll = ll;
		this.context = context;
	}

	@Override
	public int getCount() {
		return ll == null ? 0 : ll.size();
	}

	@Override
	public Object getItem(int i) {
		return ll.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHoudler houdler = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_quyu,
					null);
			houdler = new ViewHoudler();
			houdler.content = (TextView) view.findViewById(R.id.city);
			houdler.image = (ImageView)view.findViewById(R.id.image);
			houdler.cityname = (RelativeLayout)view.findViewById(R.id.cityname);

			view.setTag(houdler);
		} else {
			houdler = (ViewHoudler) view.getTag();
		}

		// The name is written only when non-empty, so otherwise a recycled row keeps its earlier
		// text.
		if (StringUtils.isNotEmpty(ll.get(i).getName()))
		houdler.content.setText(ll.get(i).getName());
		// The colour is set in both branches, so a recycled view that was red turns grey when it
		// is bound to another row.
		if (DistributionActivity.check_position3==i) {
			houdler.content.setTextColor(Color.parseColor("#e60012"));
		}else{
			houdler.content.setTextColor(Color.parseColor("#888888"));
		}

		return view;

	}

	public static class ViewHoudler {

		private TextView content;
		private ImageView image;
		private RelativeLayout cityname;

	}
}
