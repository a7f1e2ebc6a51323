package com.tordevik.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tordevik.R;
import com.tordevik.adapter.LouPanSXAdapter;

import java.util.List;

/**
 * 楼盘佣金--排序. Plain string list; item clicks go to the caller's listener, which dismisses.
 */
public class LouPanSXPopuWindow extends PopupWindow
{
	private View mMenuView;
	private ListView post_btn;

	public LouPanSXPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,List<String> data_list)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_shaixuan, null);
		setContentView(mMenuView);
		post_btn = (ListView) mMenuView.findViewById(R.id.list_city);
		post_btn.setAdapter(new LouPanSXAdapter(context,data_list));
		post_btn.setOnItemClickListener(listener);

		// Full width; height follows the list content.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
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

}
