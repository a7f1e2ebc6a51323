package com.tordevik.popu;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.LouPanSXAdapter;

import java.util.List;

/**
 * 楼盘佣金--排序. Plain string list; item clicks go to the caller's listener, which dismisses.
 */
public class LouPanSXPopuWindow extends BasePopuWindow
{
	public LouPanSXPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,List<String> data_list)
	{
		super(context, R.layout.popu_shaixuan);
		setList(new LouPanSXAdapter(context,data_list), listener);

		// Full width; height follows the list content.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
