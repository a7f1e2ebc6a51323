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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.adapter.HuXingAreaAdapter;
import com.tordevik.bean.LouPanHuXingListInfo;

import java.util.List;

/**
 * 楼盘户型列表--面积筛选. List picks go to listener, and the "all" row goes to self_listener.
 */
public class HuXingAreaPopuWindow extends PopupWindow
{
	private View mMenuView;
	private ListView post_btn;

	private RelativeLayout all;
	private TextView all_txt;

	public HuXingAreaPopuWindow(Context context,
			AdapterView.OnItemClickListener listener, View.OnClickListener self_listener, List<LouPanHuXingListInfo.HuXingArea> list)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_area, null);
		setContentView(mMenuView);
		post_btn = (ListView) mMenuView.findViewById(R.id.list_city);
		all = (RelativeLayout) mMenuView.findViewById(R.id.all);
		all_txt = (TextView) mMenuView.findViewById(R.id.all_txt);

		post_btn.setAdapter(new HuXingAreaAdapter(context, list));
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
