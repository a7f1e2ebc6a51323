/*
 * Builds the status filter popup on the shared popu_shaixuan layout. RealZhuangTaiAdapter binds
 * the status rows and the caller's listener receives each item click. The window is full width and
 * as tall as its content.
 */
package com.tordevik.popu;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.RealZhuangTaiAdapter;
import com.tordevik.bean.RealHouseInfo;

import java.util.List;

/**
 * 真房源--状态筛选 (私盘、公盘). Item clicks go to the caller's listener, which dismisses.
 */
public class RealZhuangTaiPopuWindow extends BasePopuWindow
{
	public RealZhuangTaiPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,List<RealHouseInfo.StatusDataBean> data_list)
	{
		super(context, R.layout.popu_shaixuan);
		setList(new RealZhuangTaiAdapter(context,data_list), listener);

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
