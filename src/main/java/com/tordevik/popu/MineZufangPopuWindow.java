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
import com.tordevik.adapter.MineZufangAdapter;
import com.tordevik.bean.ShaiXuanConfig;

import java.util.List;

/**
 * 我的关注小区--租金筛选. Item clicks go only to the caller's listener, which dismisses.
 */
public class MineZufangPopuWindow extends PopupWindow
{
	private View mMenuView;
	private ListView post_btn;

	public MineZufangPopuWindow(Context context,
			AdapterView.OnItemClickListener listener,final List<ShaiXuanConfig.RentpriceBean> list,boolean isErshou)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_second_shouye, null);
		setContentView(mMenuView);
		post_btn = (ListView) mMenuView.findViewById(R.id.list_city);
		// isErshou is passed through to the adapter unchanged.
		post_btn.setAdapter(new MineZufangAdapter(context,list,isErshou));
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
