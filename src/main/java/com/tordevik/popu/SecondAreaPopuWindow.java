package com.tordevik.popu;

import android.content.Context;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.SecondAreaAdapter;
import com.tordevik.bean.ShaiXuanConfig;

import java.util.List;

/**
 * Area-range filter of the second-hand and rental lists, on the same layout as the price popups.
 * isErshou tells the adapter whose static areaCheckPosition to highlight; closing after a pick is
 * up to the supplied listener.
 */
public class SecondAreaPopuWindow extends BasePopuWindow
{
	public SecondAreaPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,final List<ShaiXuanConfig.AreaRangeBean> list,boolean isErshou)
	{
		super(context, R.layout.popu_second_shouye);
		// isErshou is passed through to the adapter unchanged.
		setList(new SecondAreaAdapter(context,list,isErshou), listener);

		// Fixed height from a dimension resource.
		setHeight((int) context.getResources().getDimension(R.dimen.dimen_260_dip));
	}
}
