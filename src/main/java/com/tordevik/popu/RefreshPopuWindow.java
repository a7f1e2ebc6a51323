package com.tordevik.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevik.R;

/**
 * 刷新房源的二次确认, showing the credit after the refresh and the deduction it costs. Both
 * buttons (R.id.cancel, R.id.refresh) go to the caller's listener.
 */
public class RefreshPopuWindow extends PopupWindow
{
	private View mMenuView;
	private TextView cancel ;
	private TextView refresh ;
	private TextView content_txt;

	public RefreshPopuWindow(Context context,
			View.OnClickListener listener,String credit,String deductcredit)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_tuijian, null);
		setContentView(mMenuView);

		cancel = (TextView) mMenuView.findViewById(R.id.cancel);
		refresh = (TextView) mMenuView.findViewById(R.id.refresh);
		content_txt = (TextView) mMenuView.findViewById(R.id.content_txt);
		content_txt.setText("刷新将扣除 " + deductcredit + " 信用分，刷新后信用值为 " + credit);
		refresh.setText("刷新");

		cancel.setOnClickListener(listener);
		refresh.setOnClickListener(listener);

		// Fills both dimensions, so the tint covers the whole screen.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		// A background is required for outside touches and the back key to dismiss.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		// A release above relativeLayout1 dismisses; all touches are consumed.
		mMenuView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				int height = mMenuView.findViewById(R.id.relativeLayout1)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
