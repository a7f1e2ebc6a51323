package com.tordevik.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.CommonUtil;

/**
 * 添加客户成功. Shows the added customer's name, phone and time with one button (R.id.cancel),
 * which goes to the caller's listener. No layout of its own exists, so the views are built here.
 */
public class AddCustomerSuccessPopuWindow extends PopupWindow
{
	private FrameLayout mMenuView;
	private TextView cancel;

	public AddCustomerSuccessPopuWindow(Context context,
			View.OnClickListener listener, String mobile, String cname, String time)
	{
		super(context);

		int padding = CommonUtil.dip2px(context, 20);
		mMenuView = new FrameLayout(context);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		box.setPadding(padding, padding, padding, padding);

		box.addView(line(context, "添加客户成功", "#e60012"));
		box.addView(line(context, "客户姓名：" + cname, "#333333"));
		box.addView(line(context, "手机号码：" + mobile, "#333333"));
		box.addView(line(context, "添加时间：" + time, "#333333"));

		cancel = new TextView(context);
		cancel.setId(R.id.cancel);
		cancel.setText("确定");
		cancel.setTextColor(Color.parseColor("#e60012"));
		cancel.setTextSize(16);
		cancel.setGravity(Gravity.CENTER);
		cancel.setPadding(0, padding, 0, 0);
		cancel.setOnClickListener(listener);
		box.addView(cancel);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		params.leftMargin = padding * 2;
		params.rightMargin = padding * 2;
		mMenuView.addView(box, params);
		setContentView(mMenuView);

		// Fills the screen so the tint covers it.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		// A background is needed for the back key to dismiss.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}

	private TextView line(Context context, String text, String color)
	{
		TextView txt = new TextView(context);
		txt.setText(text);
		txt.setTextColor(Color.parseColor(color));
		txt.setTextSize(15);
		txt.setPadding(0, CommonUtil.dip2px(context, 4), 0, CommonUtil.dip2px(context, 4));
		return txt;
	}

}
