/*
 * Binds YongJinInfo.YongJinList entries to item_yongjin_list rows, keeping the image, text and
 * button views in a ViewHoudler stored as the row tag so recycled rows skip the lookups. Each
 * getView call rewrites every view in the row and clears the text of empty fields, so no value
 * from the row's previous item stays on screen. The register button is hidden when Overtime is "1"
 * and shown otherwise.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.YongJinInfo;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 佣金Item BaseAadapter
 * 
 *
 */
@SuppressWarnings("deprecation")
public class YongJinListAdapter extends BaseAdapter {

	private List<YongJinInfo.YongJinList> list;
	private Context context;

	public YongJinListAdapter(Context context, List<YongJinInfo.YongJinList> list) {
		this.list = list;
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yongjin_list, null);
			houdler = new ViewHoudler();

			houdler.property_pic_iv = (DownloadImageView) convertView.findViewById(R.id.property_pic_iv);
			houdler.brokerage = (TextView) convertView.findViewById(R.id.brokerage);
			houdler.region = (TextView) convertView.findViewById(R.id.region);
			houdler.price = (TextView) convertView.findViewById(R.id.price);
			houdler.coupon = (TextView) convertView.findViewById(R.id.coupon);
			houdler.register_bt = (Button) convertView.findViewById(R.id.register_bt);

			convertView.setTag(houdler);
		} else {
			houdler = (ViewHoudler) convertView.getTag();
		}

		// The image is loaded only for a non-empty URL; otherwise the view shows the placeholder.
		if (StringUtils.isNotEmpty(list.get(position).getPic())) {
			houdler.property_pic_iv.loadPic(list.get(position).getPic());
		} else {
			houdler.property_pic_iv.loadPic(null);
		}

		if (StringUtils.isNotEmpty(list.get(position).getBrokerage())) {
			houdler.brokerage.setText(list.get(position).getBrokerage());
		} else {
			houdler.brokerage.setText("");
		}

		if (StringUtils.isNotEmpty(list.get(position).getFloorsName())) {
			// Only FloorsName is checked; Region is appended in brackets as it is, e.g. "A" and
			// "B" give "A [B]", and a null Region shows as "null" through string concatenation.
			houdler.region.setText(list.get(position).getFloorsName() + " [" + list.get(position).getRegion() + "]");
		} else {
			houdler.region.setText("");
		}

		if (StringUtils.isNotEmpty(list.get(position).getCoupon())) {
			// The view named price shows the Coupon field, and the view named coupon below shows
			// the customer counts.
			houdler.price.setText(list.get(position).getCoupon());
		} else {
			houdler.price.setText("");
		}

		if (StringUtils.isNotEmpty(list.get(position).getCustomers())) {
			// E.g. Customers "5" and Rgpersons "2" give "客户：5 | 认购：2"; Rgpersons is not checked
			// for emptiness.
			houdler.coupon.setText("客户：" + list.get(position).getCustomers() + " | 认购：" + list.get(position).getRgpersons());
		} else {
			houdler.coupon.setText("");
		}

		// Overtime is compared without an emptiness check, so every item needs a non-null Overtime
		// or equals throws NullPointerException.
		if (list.get(position).getOvertime().equals("1")) {
			houdler.register_bt.setVisibility(View.GONE);
		} else {
			houdler.register_bt.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public static class ViewHoudler {

		private DownloadImageView property_pic_iv;
		private TextView brokerage, region, price, coupon;
		private Button register_bt;

	}
}
