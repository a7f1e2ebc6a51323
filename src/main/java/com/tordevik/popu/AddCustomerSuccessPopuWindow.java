package com.tordevik.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevik.R;

/**
 * 添加客户成功. Shows the added customer's name, phone and time with one button (R.id.cancel),
 * which goes to the caller's listener.
 */
public class AddCustomerSuccessPopuWindow extends PopupWindow
{
	private View mMenuView;
	private TextView cancel;

	public AddCustomerSuccessPopuWindow(Context context,
			View.OnClickListener listener, String mobile, String cname, String time)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_add_customer_success, null);
		((TextView) mMenuView.findViewById(R.id.name_txt)).setText("客户姓名：" + cname);
		((TextView) mMenuView.findViewById(R.id.phone_txt)).setText("手机号码：" + mobile);
		((TextView) mMenuView.findViewById(R.id.time_txt)).setText("添加时间：" + time);
		cancel = (TextView) mMenuView.findViewById(R.id.cancel);
		cancel.setOnClickListener(listener);
		setContentView(mMenuView);

		// Fills the screen so the tint covers it.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		// A background is needed for the back key to dismiss.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}

}
