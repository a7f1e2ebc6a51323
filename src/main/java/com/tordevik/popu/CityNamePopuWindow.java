package com.tordevik.popu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.CityNameAdapter;
import com.tordevik.bean.CityInfo;
import com.tordevik.ui.user.RegisterActivity;

/**
 * 注册--城市选择. A pick is written to the static RegisterActivity.CityCode and CityName and the
 * popup dismisses itself; the register screen reads both in its dismiss listener.
 */
public class CityNamePopuWindow extends BasePopuWindow
{
	/**
	 * listener is the caller's (empty) click handler; the pick does not go through it.
	 */
	public CityNamePopuWindow(Context context,
			View.OnClickListener listener,final CityInfo cityInfo)
	{
		super(context, R.layout.popu_shaixuan);
		setList(new CityNameAdapter(context,cityInfo.getList()), new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				RegisterActivity.CityCode = cityInfo.getList().get(position).getCitycode();
				RegisterActivity.CityName = cityInfo.getList().get(position).getName();
				dismiss();
			}
		});

		// The caller sets the width to that of the city row; height follows the list.
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
