package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.CustomerListBean;
import com.tordevik.widget.listener.CallPhoneListener;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 我的客户列表（二手房、出租房）. Rows whose follow is "1" are view type 1 and the others type 0,
 * so the swipe list builds the "取消关注" or "标为关注" menu for them.
 */
public class CustomerListAdapter extends BaseAdapter {
	private List<CustomerListBean.Customer> list;
	private Context context;
	private CallPhoneListener callPhoneListener;

	public CustomerListAdapter(Context context, List<CustomerListBean.Customer> list) {
		this.list = list;
		this.context = context;
	}

	public void setCallPhoneListner(CallPhoneListener callPhoneListener) {
		this.callPhoneListener = callPhoneListener;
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if ("1".equals(list.get(position).getFollow())) {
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
		final CustomerListBean.Customer bean = list.get(position);
		// Every text is written in both branches, so a recycled row never keeps an earlier customer.
		houdler.cname.setText(StringUtils.isNotEmpty(bean.getCname()) ? bean.getCname() : "");
		// 意向等级，如"重点"
		houdler.cname_nike.setText(StringUtils.isNotEmpty(bean.getWorth()) ? bean.getWorth() : "");
		houdler.phone.setText(StringUtils.isNotEmpty(bean.getMobile()) ? bean.getMobile() : "");
		// 预约时间
		houdler.tv_time.setText(StringUtils.isNotEmpty(bean.getBooktime()) ? bean.getBooktime() : "");
		houdler.tv_scan.setVisibility(View.GONE);
		// 关注的客户标星
		if ("1".equals(bean.getFollow())) {
			houdler.image_icon.setVisibility(View.VISIBLE);
			houdler.image_icon.setImageResource(R.drawable.icon_new_xing_biao);
		} else {
			houdler.image_icon.setVisibility(View.GONE);
		}
		houdler.image_call.setVisibility(View.VISIBLE);
		houdler.image_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callPhoneListener != null) {
					callPhoneListener.callPhone(bean.getMobile());
				}
			}
		});
		return convertView;
	}

	public static class ViewHoudler {
		private TextView cname, cname_nike, phone, tv_time, tv_scan;
		private ImageView image_icon, image_call;
	}
}
