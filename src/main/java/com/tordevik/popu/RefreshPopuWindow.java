package com.tordevik.popu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tordevik.R;

/**
 * 刷新房源的二次确认, showing the credit after the refresh and the deduction it costs. Both
 * buttons (R.id.cancel, R.id.refresh) go to the caller's listener.
 */
public class RefreshPopuWindow extends BasePopuWindow
{
	public RefreshPopuWindow(Context context,
			View.OnClickListener listener,String credit,String deductcredit)
	{
		super(context, R.layout.popu_tuijian);
		setConfirm(listener, "刷新将扣除 " + deductcredit + " 信用分，刷新后信用值为 " + credit, "刷新");

		// Fills both dimensions, so the tint covers the whole screen.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
	}
}
