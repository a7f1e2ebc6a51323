package com.tordevik.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevik.R;

/**
 * What the list and confirm popups of this package share: the layout is the content view, the
 * tint background lets outside touches and the back key dismiss, and a release above
 * relativeLayout1 closes the popup (every touch is consumed). Each popup sets its own size.
 */
abstract class BasePopuWindow extends PopupWindow
{
	private View mMenuView;

	BasePopuWindow(Context context, int layout)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layout, null);
		setContentView(mMenuView);

		setFocusable(true);
		// A background is needed for outside touches and the back key to dismiss.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		// A release above relativeLayout1 closes the popup; every touch is consumed.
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

	/**
	 * The list (R.id.list_city) shows adapter; item clicks go to listener.
	 */
	void setList(ListAdapter adapter, AdapterView.OnItemClickListener listener)
	{
		ListView post_btn = (ListView) mMenuView.findViewById(R.id.list_city);
		post_btn.setAdapter(adapter);
		post_btn.setOnItemClickListener(listener);
	}

	/**
	 * The "all" row (R.id.all) is outside the ListView, so it has its own click handler.
	 */
	void setAll(View.OnClickListener self_listener)
	{
		mMenuView.findViewById(R.id.all).setOnClickListener(self_listener);
	}

	/**
	 * checked: "all" is the current choice (-1), so its label gets the highlight colour.
	 */
	void markAll(boolean checked)
	{
		TextView all_txt = (TextView) mMenuView.findViewById(R.id.all_txt);
		if (checked)
		{
			all_txt.setTextColor(Color.parseColor("#e60012"));
		}
		else
		{
			all_txt.setTextColor(Color.parseColor("#888888"));
		}
	}

	/**
	 * Content with cancel and confirm (R.id.refresh, labelled ok); both buttons go to the caller's
	 * listener, which tells them apart by view id.
	 */
	void setConfirm(View.OnClickListener listener, String content, String ok)
	{
		TextView cancel = (TextView) mMenuView.findViewById(R.id.cancel);
		TextView refresh = (TextView) mMenuView.findViewById(R.id.refresh);
		TextView content_txt = (TextView) mMenuView.findViewById(R.id.content_txt);
		content_txt.setText(content);
		refresh.setText(ok);

		cancel.setOnClickListener(listener);
		refresh.setOnClickListener(listener);
	}

}
