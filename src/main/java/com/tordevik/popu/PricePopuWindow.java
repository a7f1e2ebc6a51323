package com.tordevik.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.adapter.PriceAdapter;
import com.tordevik.bean.ShouYePropertyParams;
import com.tordevik.ui.distribution.DistributionActivity;

import java.util.List;

/**
 * Price picker with an "all" row above the list. List picks go to listener, and the "all" row
 * goes to self_listener.
 */
public class PricePopuWindow extends PopupWindow
{
	private View mMenuView;
	private ListView post_btn;

	private RelativeLayout all;
	private TextView all_txt;

	public PricePopuWindow(Context context,
			AdapterView.OnItemClickListener listener, View.OnClickListener self_listener, List<ShouYePropertyParams.ShouYePrice> list)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_area, null);
		setContentView(mMenuView);
		post_btn = (ListView) mMenuView.findViewById(R.id.list_city);
		all = (RelativeLayout) mMenuView.findViewById(R.id.all);
		all_txt = (TextView) mMenuView.findViewById(R.id.all_txt);

		// -1 means "all" is the current choice, so its label gets the highlight colour.
		if(DistributionActivity.check_position2==-1)
		{
			all_txt.setTextColor(Color.parseColor("#e60012"));
		}
		else
		{
			all_txt.setTextColor(Color.parseColor("#888888"));
		}

		post_btn.setAdapter(new PriceAdapter(context, list));
		post_btn.setOnItemClickListener(listener);
		// The "all" row is outside the ListView, so it has its own click handler.
		all.setOnClickListener(self_listener);

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background is needed for outside touches and the back key to dismiss.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		// A release above relativeLayout1 closes the popup; every touch is consumed.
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
