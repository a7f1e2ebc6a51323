package com.tordevik.popu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * One name per row (adapter_real_quyu), for the 真房源 lists without an adapter of their own. A
 * null list counts as empty.
 */
abstract class NameAdapter extends BaseAdapter
{
	private List<?> ll;
	private Context context;

	NameAdapter(Context context, List<?> ll)
	{
		this.ll = ll;
		this.context = context;
	}

	/**
	 * The name shown in row position.
	 */
	abstract String getName(int position);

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
		if (StringUtils.isNotEmpty(getName(position)))
		{
			content.setText(getName(position));
		}
		return convertView;
	}
}
