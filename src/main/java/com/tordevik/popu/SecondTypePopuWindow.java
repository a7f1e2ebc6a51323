/*
 * A popup listing property types from PropertyBean entries, with clicks forwarded to the caller's
 * listener. Like the price popups, it inflates popu_second_shouye, gives the window a fixed height
 * and a translucent black background, and closes itself when the user taps above relativeLayout1.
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
import com.tordevik.adapter.SecondTypeAdapter;
import com.tordevik.bean.ShaiXuanConfig;

import java.util.List;

public class SecondTypePopuWindow extends PopupWindow 
{
	private View mMenuView;
	private ListView post_btn;

	private LinearLayout all;

	public SecondTypePopuWindow(Context context,
			AdapterView.OnItemClickListener listener,final List<ShaiXuanConfig.PropertyBean> list,boolean isErshou) 
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_second_shouye, null);
		setContentView(mMenuView);
		post_btn = (ListView) mMenuView.findViewById(R.id.list_city);
		
		// isErshou is passed only to the adapter; nothing else in this class reads it.
		post_btn.setAdapter(new SecondTypeAdapter(context,list,isErshou));
		
		post_btn.setOnItemClickListener(listener);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenheight = wm.getDefaultDisplay().getHeight();
		// Height is fixed from a dimension resource; focusable so it receives input while showing.
		setHeight((int) context.getResources().getDimension(R.dimen.dimen_260_dip));
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		// Dismisses on ACTION_UP when y is less than relativeLayout1's top; returns true for every
		// event.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.relativeLayout1).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
