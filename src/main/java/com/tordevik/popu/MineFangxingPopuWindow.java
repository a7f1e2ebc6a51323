package com.tordevik.popu;

import android.content.Context;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.MineFangxingAdapter;
import com.tordevik.bean.SellmoreBean;

import java.util.List;

/**
 * 我的关注小区--房型筛选. Item clicks go only to the caller's listener, which dismisses.
 */
public class MineFangxingPopuWindow extends BasePopuWindow
{
	public MineFangxingPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,final List<SellmoreBean.MenuBean> list,boolean isErshou)
	{
		super(context, R.layout.popu_second_shouye);
		// isErshou is passed through to the adapter unchanged.
		setList(new MineFangxingAdapter(context,list,isErshou), listener);

		// Fixed height from a dimension resource.
		setHeight((int) context.getResources().getDimension(R.dimen.dimen_260_dip));
	}
}
