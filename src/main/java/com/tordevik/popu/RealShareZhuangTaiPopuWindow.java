package com.tordevik.popu;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.bean.RealHouseInfo;

import java.util.List;

/**
 * 真房源--共享盘状态筛选. No adapter of the shared-status list exists, so the rows are bound by
 * NameAdapter like RealZhuangTaiAdapter's (adapter_real_quyu). Item clicks go to the caller's
 * listener, which dismisses.
 */
public class RealShareZhuangTaiPopuWindow extends BasePopuWindow
{
	public RealShareZhuangTaiPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,final List<RealHouseInfo.ShareStatusDataBean> data_list)
	{
		super(context, R.layout.popu_shaixuan);
		setList(new NameAdapter(context,data_list)
		{
			@Override
			String getName(int position)
			{
				return data_list.get(position).getName();
			}
		}, listener);

		// Full width; height follows the list content.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
