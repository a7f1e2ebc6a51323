package com.tordevik.popu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tordevik.R;

/**
 * 放弃拍照的二次确认. Content with cancel and confirm (R.id.refresh); both buttons go to the
 * caller's listener, which tells them apart by view id.
 */
public class CameraCancelPopuWindow extends BasePopuWindow
{
	public CameraCancelPopuWindow(Context context,
			View.OnClickListener listener,String content)
	{
		super(context, R.layout.popu_tuijian);
		setConfirm(listener, content, "确定");

		// Fills both dimensions, so the tint covers the whole screen.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
	}
}
