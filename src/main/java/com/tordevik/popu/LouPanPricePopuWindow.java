/*
 * Builds the commission list's on-sale price filter on popu_area. The price list goes through
 * LouPanPriceAdapter to setList and the all-row listener to setAll, at full width and content
 * height.
 */
package com.tordevik.popu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.LouPanPriceAdapter;
import com.tordevik.bean.ShouYePropertyParams;
import com.tordevik.ui.mine.LouPanCommissionActivity;

import java.util.List;

/**
 * 楼盘佣金--在售价格筛选. List picks go to listener, and the "all" row goes to self_listener.
 */
public class LouPanPricePopuWindow extends BasePopuWindow
{
	public LouPanPricePopuWindow(Context context,
			AdapterView.OnItemClickListener listener, View.OnClickListener self_listener, List<ShouYePropertyParams.ShouYePrice> list)
	{
		super(context, R.layout.popu_area);
		// markAll gets true only while LouPanCommissionActivity.check_position2 is -1. The static
		// is read once, when this popup is constructed, so later changes to it do not reach an
		// existing popup.
		markAll(LouPanCommissionActivity.check_position2==-1);
		setList(new LouPanPriceAdapter(context, list), listener);
		setAll(self_listener);

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
