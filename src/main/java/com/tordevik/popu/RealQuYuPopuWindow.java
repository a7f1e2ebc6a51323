/*
 * Builds the district filter popup on the popu_shaixuan layout. The given district list is bound
 * through RealQuYuAdapter, and item clicks go straight to the supplied listener. The popup fills
 * the parent's width and wraps its height.
 */
package com.tordevik.popu;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.RealQuYuAdapter;
import com.tordevik.bean.RealHouseInfo;

import java.util.List;

/**
 * 真房源--区域筛选. Item clicks go to the caller's listener, which dismisses.
 */
public class RealQuYuPopuWindow extends BasePopuWindow
{
	public RealQuYuPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,List<RealHouseInfo.QyDataBean> data_list)
	{
		super(context, R.layout.popu_shaixuan);
		setList(new RealQuYuAdapter(context,data_list), listener);

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
