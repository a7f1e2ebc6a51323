package com.tordevik.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.RealHouseInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 真房源--经纪人筛选 (公盘). The broker rows are bound here like RealZhuangTaiAdapter's
 * (adapter_real_quyu). Item clicks go to the caller's listener, which dismisses.
 */
public class RealJingJiRenPopuWindow extends PopupWindow
{
	private View mMenuView;
	private ListView post_btn;

	public RealJingJiRenPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,List<RealHouseInfo.BrokerDataBean> data_list)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_shaixuan, null);
		setContentView(mMenuView);
		post_btn = (ListView) mMenuView.findViewById(R.id.list_city);
		post_btn.setAdapter(new NameAdapter(context,data_list));
		post_btn.setOnItemClickListener(listener);

		// Full width; height follows the list content.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background is needed for outside touches and the back key to dismiss.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		// A release above relativeLayout1 closes the popup; every touch is consumed.
		mMenuView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				int height = mMenuView.findViewById(R.id.relativeLayout1)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				return true;
			}
		});

	}

	/**
	 * One name per row. A null list counts as empty.
	 */
	private static class NameAdapter extends BaseAdapter
	{
		private List<RealHouseInfo.BrokerDataBean> ll;
		private Context context;

		NameAdapter(Context context, List<RealHouseInfo.BrokerDataBean> ll)
		{
			this.ll = ll;
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return ll == null ? 0 : ll.size();
		}

		@Override
		public Object getItem(int position)
		{
			return ll.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView content;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_real_quyu, null);
				content = (TextView) convertView.findViewById(R.id.city);
				convertView.setTag(content);
			} else
			{
				content = (TextView) convertView.getTag();
			}
			if (StringUtils.isNotEmpty(ll.get(position).getName()))
			{
				content.setText(ll.get(position).getName());
			}
			return convertView;
		}
	}

}
