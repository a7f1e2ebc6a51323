package com.tordevik.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevik.R;

/**
 * 第一次进入二手房/租房列表的提示. A tap anywhere dismisses; the caller stores the "seen" flag in
 * its dismiss listener.
 */
public class IsFirstPopuWindow extends PopupWindow
{
	private View mMenuView;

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

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_is_first, null);
		((TextView) mMenuView.findViewById(R.id.content_txt)).setText(content);
		setContentView(mMenuView);

		// Any tap, on the box or the tinted area around it, closes the hint.
		mMenuView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dismiss();
			}
		});
		mMenuView.findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener()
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
