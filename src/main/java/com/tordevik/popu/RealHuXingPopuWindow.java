/*
 * Builds a full-width list popup on BasePopuWindow: the super call inflates popu_shaixuan,
 * RealHuXingAdapter fills its list, and a release above relativeLayout1 or the back key closes it.
 */
package com.tordevik.popu;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.RealHuXingAdapter;
import com.tordevik.bean.RealHouseInfo;

import java.util.List;

/**
 * 真房源--户型筛选. Item clicks go to the caller's listener, which dismisses.
 */
public class RealHuXingPopuWindow extends BasePopuWindow
{
	public RealHuXingPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,List<RealHouseInfo.HxDataBean> data_list)
	{
		super(context, R.layout.popu_shaixuan);
		// popu_shaixuan must contain list_city, since setList looks the list up there.
		setList(new RealHuXingAdapter(context,data_list), listener);

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
