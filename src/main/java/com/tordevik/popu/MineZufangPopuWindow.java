package com.tordevik.popu;

import android.content.Context;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.MineZufangAdapter;
import com.tordevik.bean.ShaiXuanConfig;

import java.util.List;

/**
 * 我的关注小区--租金筛选. Item clicks go only to the caller's listener, which dismisses.
 */
public class MineZufangPopuWindow extends BasePopuWindow
{
	public MineZufangPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,final List<ShaiXuanConfig.RentpriceBean> list,boolean isErshou)
	{
		super(context, R.layout.popu_second_shouye);
		// isErshou is passed through to the adapter unchanged.
		setList(new MineZufangAdapter(context,list,isErshou), listener);

		// Fixed height from a dimension resource.
		setHeight((int) context.getResources().getDimension(R.dimen.dimen_260_dip));
	}
}
