/*
 * Fills BasePopuWindow's popu_shaixuan list with RealLaiYuanAdapter rows from data_list, then
 * sizes the popup to the full width and to the height of its content.
 */
package com.tordevik.popu;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.RealLaiYuanAdapter;
import com.tordevik.bean.RealHouseInfo;

import java.util.List;

/**
 * 真房源--来源筛选. Item clicks go to the caller's listener, which dismisses.
 */
public class RealLaiYuanPopuWindow extends BasePopuWindow
{
	public RealLaiYuanPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,List<RealHouseInfo.FormDataBean> data_list)
	{
		super(context, R.layout.popu_shaixuan);
		setList(new RealLaiYuanAdapter(context,data_list), listener);

		setWidth(LayoutParams.FILL_PARENT);
		// WRAP_CONTENT lets the height follow the rows, rather than filling the screen as the
		// confirm popups do.
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
