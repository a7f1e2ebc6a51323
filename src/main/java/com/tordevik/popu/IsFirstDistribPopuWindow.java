package com.tordevik.popu;

import android.content.Context;

/**
 * 第一次进入分销客户详情的提示. The views and the tap that dismisses are IsFirstPopuWindow's; the
 * caller stores the "seen" flag in its dismiss listener.
 */
public class IsFirstDistribPopuWindow extends IsFirstPopuWindow
{
	public IsFirstDistribPopuWindow(Context context)
	{
		super(context, "点击报备、带看、认购、签约、结佣可查看该进度的详情");
	}

}
