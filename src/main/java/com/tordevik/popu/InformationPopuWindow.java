package com.tordevik.popu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tordevik.R;

/**
 * 客户信息/喜好编辑--返回时信息有改动的提示. Both buttons (R.id.cancel, R.id.refresh) go to the
 * caller's listener, which decides which one leaves.
 */
public class InformationPopuWindow extends BasePopuWindow
{
	public InformationPopuWindow(Context context,
			View.OnClickListener listener)
	{
		super(context, R.layout.popu_tuijian);
		setConfirm(listener, "您修改的信息还未保存，确定要离开吗？", "确定");

		// Fills both dimensions, so the tint covers the whole screen.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
	}
}
