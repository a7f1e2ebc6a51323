/*
 * A popup holding one list of total-price options. The caller supplies the item click listener and
 * handles the selection itself; this class only inflates the layout, fills the list, sizes the
 * window and dismisses it when the user taps above relativeLayout1. The isSale flag is passed
 * straight through to the adapter.
 */
package com.tordevik.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tordevik.R;
import com.tordevik.adapter.SecondPriceAdapter;
import com.tordevik.bean.ShaiXuanConfig;

import java.util.List;

public class SecondPricePopuWindow extends PopupWindow
{
	private View mMenuView;
	private ListView post_btn;
 
 
	private LinearLayout all;

	public SecondPricePopuWindow(Context context,
			AdapterView.OnItemClickListener listener,final List<ShaiXuanConfig.TotalpriceBean> list,boolean isSale)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_second_shouye, null);
		setContentView(mMenuView);
		post_btn = (ListView) mMenuView.findViewById(R.id.list_city);
		// The list and isSale go to the adapter unchanged; this class keeps no reference to the
		// adapter.
		post_btn.setAdapter(new SecondPriceAdapter(context,list,isSale));
		post_btn.setOnItemClickListener(listener);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenheight = wm.getDefaultDisplay().getHeight();
		// Fixed height taken from a dimension resource; focusable so the popup takes input while
		// shown.
		setHeight((int) context.getResources().getDimension(R.dimen.dimen_260_dip));
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		// Only ACTION_UP events above the top edge of relativeLayout1 close the popup; every event
		// returns true, so touches on the content are consumed.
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
