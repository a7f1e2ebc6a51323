package com.tordevik.popu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.HuXingAdapter;
import com.tordevik.bean.LouPanHuXingListInfo;

import java.util.List;

/**
 * 楼盘户型列表--户型筛选. List picks go to listener, and the "all" row goes to
 * self_listener; the caller dismisses the popup.
 */
public class HuXingPopuWindow extends BasePopuWindow
{
	public HuXingPopuWindow(Context context,
			AdapterView.OnItemClickListener listener, View.OnClickListener self_listener, List<LouPanHuXingListInfo.HuXingType> list)
	{
		super(context, R.layout.popu_area);
		setList(new HuXingAdapter(context, list), listener);
		setAll(self_listener);

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
