/*
 * Binds a list of YinSiInfo.ListBean records to rows inflated from adapter_mine_yinsi, keeping
 * each row's views in a ViewHoudler stored as the row tag so a recycled row skips the view
 * lookups. getView fills in the caller number, time, length and last four digits of the called
 * number, and shows the call button only for a Record of "1". A listener set through
 * setCallPhoneListener gets the row's Dni when that button is tapped. It must be set before rows
 * are bound, because a row bound while it is null is given no new click handler.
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
import com.tordevik.bean.YinSiInfo;
import com.tordevik.widget.listener.CallPhoneListener;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 隐私Item BaseAadapter
 * 
 *
 */
@SuppressWarnings("deprecation")
public class YinSiAdapter extends BaseAdapter {

	private List<YinSiInfo.ListBean> ll;
	private Context context;
	private CallPhoneListener callPhoneListener;

	public YinSiAdapter(Context context, List<YinSiInfo.ListBean> ll) {
		this.ll = ll;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no items; getItem and getView
		// index the list directly and rely on that.
		return ll == null ? 0 : ll.size();
	}

	@Override
	public Object getItem(int position) {
		return ll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCallPhoneListener(CallPhoneListener callPhoneListener) {
		this.callPhoneListener = callPhoneListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;

		// Rows are inflated only when there is no recycled view; the holder kept as the tag is
		// reused on later calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mine_yinsi, null);
			houdler = new ViewHoudler();

			houdler.phone = (TextView) convertView.findViewById(R.id.phone);
			houdler.time = (TextView) convertView.findViewById(R.id.time);
			houdler.length = (TextView) convertView.findViewById(R.id.length);
			houdler.call_number = (TextView) convertView.findViewById(R.id.call_number);
			houdler.call_phone = (ImageView) convertView.findViewById(R.id.call_phone);

			convertView.setTag(houdler);
		} else {
			houdler = (ViewHoudler) convertView.getTag();
		}

		// Each field is written when non-empty; an empty field clears that view's text.
		if (StringUtils.isNotEmpty(ll.get(position).getAni())) {
			houdler.phone.setText(ll.get(position).getAni());
		} else {
			houdler.phone.setText("");
		}

		if (StringUtils.isNotEmpty(ll.get(position).getAdd_time())) {
			houdler.time.setText(ll.get(position).getAdd_time());
		} else {
			houdler.time.setText("");
		}

		if (StringUtils.isNotEmpty(ll.get(position).getLeng())) {
			houdler.length.setText(ll.get(position).getLeng());
		} else {
			houdler.length.setText("");
		}

		if (StringUtils.isNotEmpty(ll.get(position).getDni())) {
			// Keeps the last four characters, e.g. Dni "13800001234" shows "来电尾号1234"; Dni needs
			// at least four characters, since a shorter one gives a negative start index.
			String substring = ll.get(position).getDni().substring(ll.get(position).getDni().length() - 4,
			        ll.get(position).getDni().length());
			houdler.call_number.setText("来电尾号" + substring);
		} else {
			houdler.call_number.setText("");
		}

		// A Record of "1" shows the call button and any other value, empty included, hides it.
		if (StringUtils.isNotEmpty(ll.get(position).getRecord())) {
			if (ll.get(position).getRecord().equals("1")) {
				houdler.call_phone.setVisibility(View.VISIBLE);
			} else {
				houdler.call_phone.setVisibility(View.GONE);
			}
			
		} else {
			houdler.call_phone.setVisibility(View.GONE);
		}

		// The handler captures the final position, so on click it reads the Dni of the item at
		// that position at click time.
		if (callPhoneListener != null) {
			houdler.call_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callPhoneListener.callPhone(ll.get(position).getDni());
				}
			});
		}

		return convertView;
	}

	public static class ViewHoudler {

		private TextView phone, time, length, call_number;
		private ImageView call_phone;

	}

}
