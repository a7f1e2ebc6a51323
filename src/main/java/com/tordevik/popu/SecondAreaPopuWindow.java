package com.tordevik.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tordevik.R;
import com.tordevik.adapter.SecondAreaAdapter;
import com.tordevik.bean.ShaiXuanConfig;

import java.util.List;

/**
 * Area-range filter of the second-hand and rental lists, on the same layout as the price popups.
 * isErshou tells the adapter whose static areaCheckPosition to highlight; closing after a pick is
 * up to the supplied listener.
 */
public class SecondAreaPopuWindow extends PopupWindow
{
	private View mMenuView;
	private ListView post_btn;

	public SecondAreaPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,final List<ShaiXuanConfig.AreaRangeBean> list,boolean isErshou)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_second_shouye, null);
		setContentView(mMenuView);
		post_btn = (ListView) mMenuView.findViewById(R.id.list_city);
		// isErshou is passed through to the adapter unchanged.
		post_btn.setAdapter(new SecondAreaAdapter(context,list,isErshou));
		post_btn.setOnItemClickListener(listener);

		// Fixed height from a dimension resource.
		setHeight((int) context.getResources().getDimension(R.dimen.dimen_260_dip));
		setFocusable(true);
		// A background is needed for outside touches and the back key to dismiss.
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
