/*
 * Shared row adapter for customer lists. Subclasses only say how to read the follow flag, name,
 * note, mobile and booking time from their bean type; this class inflates, binds and types the
 * rows. The follow flag is read both for the view type and for the star, so both always agree for
 * the same bean. The call icon passes the row's mobile to the CallPhoneListener the subclass has
 * stored, if there is one.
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
import com.tordevik.widget.listener.CallPhoneListener;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 客户列表的行 (item_new_cust_client): name, a note beside it, mobile, 预约时间 and a call button.
 * Rows whose follow is "1" are view type 1 and the others type 0, so the swipe list builds the
 * "取消关注" or "标为关注" menu for them.
 */
abstract class CustomerRowAdapter<T> extends BaseAdapter {
	private List<T> list;
	private Context context;
	/**
	 * Package-private so that subclass setters can assign it. It is read at tap time, so setting
	 * it after rows are bound still takes effect.
	 */
	CallPhoneListener callPhoneListener;

	CustomerRowAdapter(Context context, List<T> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Only the exact string "1" counts as followed; null or any other value gives view type 0 and
	 * no star.
	 */
	abstract String getFollow(T bean);

	abstract String getCname(T bean);

	/**
	 * The note beside the name (cname_nike).
	 */
	abstract String getNike(T bean);

	abstract String getMobile(T bean);

	abstract String getBooktime(T bean);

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
	public int getViewTypeCount() {
		// Two types, so the recycler keeps separate convert views for followed and unfollowed
		// rows. This count must match the 0 and 1 that getItemViewType returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if ("1".equals(getFollow(list.get(position)))) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new_cust_client, null);
			houdler = new ViewHoudler();
			houdler.cname = (TextView) convertView.findViewById(R.id.cname);
			houdler.cname_nike = (TextView) convertView.findViewById(R.id.cname_nike);
			houdler.phone = (TextView) convertView.findViewById(R.id.phone);
			houdler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			houdler.tv_scan = (TextView) convertView.findViewById(R.id.tv_scan);
			houdler.image_icon = (ImageView) convertView.findViewById(R.id.image_icon);
			houdler.image_call = (ImageView) convertView.findViewById(R.id.image_call);
			convertView.setTag(houdler);
		} else {
			houdler = (ViewHoudler) convertView.getTag();
		}
		// final so that the click listener below captures the bean of this bind.
		final T bean = list.get(position);
		// Every text is written in both branches, so a recycled row never keeps an earlier customer.
		houdler.cname.setText(StringUtils.isNotEmpty(getCname(bean)) ? getCname(bean) : "");
		houdler.cname_nike.setText(StringUtils.isNotEmpty(getNike(bean)) ? getNike(bean) : "");
		houdler.phone.setText(StringUtils.isNotEmpty(getMobile(bean)) ? getMobile(bean) : "");
		// 预约时间
		houdler.tv_time.setText(StringUtils.isNotEmpty(getBooktime(bean)) ? getBooktime(bean) : "");
		// tv_scan is hidden on every row these lists show.
		houdler.tv_scan.setVisibility(View.GONE);
		// 关注的客户标星
		if ("1".equals(getFollow(bean))) {
			houdler.image_icon.setVisibility(View.VISIBLE);
			houdler.image_icon.setImageResource(R.drawable.icon_new_xing_biao);
		} else {
			// GONE rather than INVISIBLE, so an unfollowed row's icon takes up no space.
			houdler.image_icon.setVisibility(View.GONE);
		}
		houdler.image_call.setVisibility(View.VISIBLE);
		// A new listener on each bind replaces the one from the row's earlier position, so a tap
		// always uses the bean now shown. The mobile is passed exactly as getMobile returns it,
		// even when it is null or empty.
		houdler.image_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callPhoneListener != null) {
					callPhoneListener.callPhone(getMobile(bean));
				}
			}
		});
		return convertView;
	}

	static class ViewHoudler {
		private TextView cname, cname_nike, phone, tv_time, tv_scan;
		private ImageView image_icon, image_call;
	}
}
