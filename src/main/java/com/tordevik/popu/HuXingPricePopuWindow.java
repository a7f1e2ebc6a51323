/*
 * Builds the price filter popup on popu_area. It wraps the price list in a HuXingPriceAdapter for
 * setList, passes the all-row listener to setAll, and sizes the window to full width.
 */
package com.tordevik.popu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.HuXingPriceAdapter;
import com.tordevik.bean.LouPanHuXingListInfo;

import java.util.List;

/**
 * 楼盘户型列表--价格筛选. List picks go to listener, and the "all" row goes to self_listener.
 */
public class HuXingPricePopuWindow extends BasePopuWindow
{
	public HuXingPricePopuWindow(Context context,
			AdapterView.OnItemClickListener listener, View.OnClickListener self_listener, List<LouPanHuXingListInfo.HuXingPrice> list)
	{
		super(context, R.layout.popu_area);
		setList(new HuXingPriceAdapter(context, list), listener);
		setAll(self_listener);

		setWidth(LayoutParams.FILL_PARENT);
		// Height follows the content rather than filling the screen.
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
