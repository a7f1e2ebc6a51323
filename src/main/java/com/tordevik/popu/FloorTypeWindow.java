package com.tordevik.popu;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.FloorTypeAdapter;
import com.tordevik.bean.MoreNewsInfo;

import java.util.List;

/**
 * 资讯分类筛选 (MediaActivity). Rows come from FloorTypeAdapter, which highlights
 * MediaActivity.typeCheckPosition; item clicks go to the caller's listener, which dismisses.
 */
public class FloorTypeWindow extends BasePopuWindow
{
	public FloorTypeWindow(Context context,
			AdapterView.OnItemClickListener listener,List<MoreNewsInfo.CateBean> data_list)
	{
		super(context, R.layout.popu_shaixuan);
		setList(new FloorTypeAdapter(context,data_list), listener);

		// Full width; height follows the list content.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
