package com.tordevik.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevik.common.CommonUtil;

/**
 * 第一次进入二手房/租房列表的提示. No layout of its own exists, so the views are built here. A tap
 * anywhere dismisses; the caller stores the "seen" flag in its dismiss listener.
 */
public class IsFirstPopuWindow extends PopupWindow
{
	private FrameLayout mMenuView;

	public IsFirstPopuWindow(Context context)
	{
		this(context, "点击房源进入房源管理，向左滑动房源可编辑或删除");
	}

	/**
	 * The same hint with another text (IsFirstDistribPopuWindow).
	 */
	IsFirstPopuWindow(Context context, String content)
	{
		super(context);

		int padding = CommonUtil.dip2px(context, 20);
		mMenuView = new FrameLayout(context);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		box.setPadding(padding, padding, padding, padding);

		TextView content_txt = new TextView(context);
		content_txt.setText(content);
		content_txt.setTextColor(Color.parseColor("#333333"));
		content_txt.setTextSize(16);
		box.addView(content_txt);

		TextView ok_txt = new TextView(context);
		ok_txt.setText("我知道了");
		ok_txt.setTextColor(Color.parseColor("#e60012"));
		ok_txt.setTextSize(16);
		ok_txt.setGravity(Gravity.CENTER);
		ok_txt.setPadding(0, padding, 0, 0);
		box.addView(ok_txt);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		params.leftMargin = padding * 2;
		params.rightMargin = padding * 2;
		mMenuView.addView(box, params);
		setContentView(mMenuView);

		// Any tap, on the box or the tinted area around it, closes the hint.
		mMenuView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dismiss();
			}
		});
		box.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dismiss();
			}
		});

		// Fills the screen so the tint covers it.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		// A background is needed for the back key to dismiss.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}

}
