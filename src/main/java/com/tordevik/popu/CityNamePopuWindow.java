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
import com.tordevik.adapter.CityNameAdapter;
import com.tordevik.bean.CityInfo;
import com.tordevik.ui.user.RegisterActivity;

/**
 * 注册--城市选择. A pick is written to the static RegisterActivity.CityCode and CityName and the
 * popup dismisses itself; the register screen reads both in its dismiss listener.
 */
public class CityNamePopuWindow extends PopupWindow
{
	private View mMenuView;
	private ListView post_btn;

	/**
	 * listener is the caller's (empty) click handler; the pick does not go through it.
	 */
	public CityNamePopuWindow(Context context,
			View.OnClickListener listener,final CityInfo cityInfo)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_shaixuan, null);
		setContentView(mMenuView);
		post_btn = (ListView) mMenuView.findViewById(R.id.list_city);
		post_btn.setAdapter(new CityNameAdapter(context,cityInfo.getList()));
		post_btn.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				RegisterActivity.CityCode = cityInfo.getList().get(position).getCitycode();
				RegisterActivity.CityName = cityInfo.getList().get(position).getName();
				dismiss();
			}
		});

		// The caller sets the width to that of the city row; height follows the list.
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
