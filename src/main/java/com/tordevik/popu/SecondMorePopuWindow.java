/*
 * A two-level picker popup. The left list shows the top categories from list, and the right list
 * shows the sub-options from ll for the chosen category. Selection state lives in static fields of
 * either SecondHandHouseActivity or RentHouseActivity, depending on isErshou. The popup reads
 * those fields when it is built, to restore the last choice, and writes them on every tap.
 * Categories 0, 1 and 2 map to ll entries 0, 3 and 4, so ll needs at least five elements. Any
 * other category closes the popup at once, taking its label as the chosen name.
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
import com.tordevik.adapter.SecondMoreAdapter;
import com.tordevik.adapter.SecondMore_TwoAdapter;
import com.tordevik.bean.SellmoreBean;
import com.tordevik.ui.rent.RentHouseActivity;
import com.tordevik.ui.secondhand.SecondHandHouseActivity;

import java.util.List;

public class SecondMorePopuWindow extends PopupWindow
{
	private View mMenuView;
	private ListView post_btn;
	private ListView list_city2;

	private Context context;
	private int my_position = 0;
    /**
     * Adapter for the right-hand list, rebuilt on each category change; it stays null when the
     * stored category is outside 0..2, leaving the right list without an adapter.
     */
    SecondMore_TwoAdapter adapter2 = null;
	private LinearLayout all;

	public SecondMorePopuWindow(Context context,
			final String[] list, final List<SellmoreBean> ll, final boolean isErshou)
	{
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_second_more, null);
		setContentView(mMenuView);
		post_btn = (ListView) mMenuView.findViewById(R.id.list_city);
		list_city2 = (ListView) mMenuView.findViewById(R.id.list_city2);
		 
		// Declared final so the left-list click handler can call notifyDataSetChanged on it after
		// the stored category changes.
		final SecondMoreAdapter adapter = new SecondMoreAdapter(context, list,isErshou);
		post_btn.setAdapter(adapter);

		
		// Restores the right list from the remembered category: 0 uses ll.get(0), 1 uses
		// ll.get(3), 2 uses ll.get(4), and the category index goes to the adapter as its third
		// argument.
		if(isErshou)
		{
			if(SecondHandHouseActivity.moreCheckPosition==0)
			{
				adapter2 = new SecondMore_TwoAdapter(context,ll.get(0).getMenu(),0, isErshou);
			}
			else if(SecondHandHouseActivity.moreCheckPosition==1)
			{
				adapter2 = new SecondMore_TwoAdapter(context,ll.get(3).getMenu(),1, isErshou);
			} 
			else if(SecondHandHouseActivity.moreCheckPosition==2)
			{
				adapter2 = new SecondMore_TwoAdapter(context,ll.get(4).getMenu(),2, isErshou);
			}
		}
		else
		{
			if(RentHouseActivity.moreCheckPosition==0)
			{
				adapter2 = new SecondMore_TwoAdapter(context,ll.get(0).getMenu(),0, isErshou);
			}
			else if(RentHouseActivity.moreCheckPosition==1)
			{
				adapter2 = new SecondMore_TwoAdapter(context,ll.get(3).getMenu(),1, isErshou);
			} 
			else if(RentHouseActivity.moreCheckPosition==2)
			{
				adapter2 = new SecondMore_TwoAdapter(context,ll.get(4).getMenu(),2, isErshou);
			}
		}
		
		list_city2.setAdapter(adapter2);
		
		

		// A category tap stores the new position and resets the sub-option position to 0 before
		// anything is redrawn, so both adapters see the updated state.
		post_btn.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				if(isErshou)
				{
					SecondHandHouseActivity.moreCheckPosition=position;
					SecondHandHouseActivity.moreCheckTwoPosition=0;
				}
				else
				{
					RentHouseActivity.moreCheckPosition= position;
					RentHouseActivity.moreCheckTwoPosition=0;
				}
				
				// Redraws the left list so the highlight follows the new moreCheckPosition.
				adapter.notifyDataSetChanged();
				
				if(isErshou)
				{
					if(SecondHandHouseActivity.moreCheckPosition==0)
					{
						adapter2 = new SecondMore_TwoAdapter(context,ll.get(0).getMenu(),0, isErshou);
					}
					else if(SecondHandHouseActivity.moreCheckPosition==1)
					{
						adapter2 = new SecondMore_TwoAdapter(context,ll.get(3).getMenu(),1, isErshou);
					}
					else if(SecondHandHouseActivity.moreCheckPosition==2)
					{
						adapter2 = new SecondMore_TwoAdapter(context,ll.get(4).getMenu(),2, isErshou);
					}
					else
					{
						// Categories past 2 have no sub-list; tapping position 5, for example,
						// sets more_name to list[5] and closes the popup, while the null-menu
						// adapter is still installed on the right list.
						adapter2 = new SecondMore_TwoAdapter(context,null,3, isErshou);
						SecondHandHouseActivity.more_name =list[position];
						dismiss();
					}
				}
				else
				{
					if(RentHouseActivity.moreCheckPosition==0)
					{
						adapter2 = new SecondMore_TwoAdapter(context,ll.get(0).getMenu(),0, isErshou);
					}
					else if(RentHouseActivity.moreCheckPosition==1)
					{
						adapter2 = new SecondMore_TwoAdapter(context,ll.get(3).getMenu(),1, isErshou);
					}
					else if(RentHouseActivity.moreCheckPosition==2)
					{
						adapter2 = new SecondMore_TwoAdapter(context,ll.get(4).getMenu(),2, isErshou);
					}
					else
					{
						adapter2 = new SecondMore_TwoAdapter(context,null,3, isErshou);
						RentHouseActivity.more_name =list[position];
						dismiss();
					}
				}
				
				 // Runs for every branch, including the one that has already dismissed the popup.
				 list_city2.setAdapter(adapter2);
			}
		});
		
		// A sub-option tap records the row's id and position under the current category, sets
		// more_name, and closes the popup.
		list_city2.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(isErshou)
				{
					// x remembers which ll entry the row came from so the name lookup below reads
					// the same list as the id lookup; it stays 0 if the category is outside 0..2.
					int x =0 ;
					if(SecondHandHouseActivity.moreCheckPosition==0)
					{
						x=0;
						// Each category has its own id field (sid, st, zid) and remembered row
						// (Two1, Two2, Two3), so choices in different categories are kept side by
						// side.
						SecondHandHouseActivity.sid  = ll.get(0).getMenu().get(position).getId();						
						SecondHandHouseActivity.Two1 = position;
					}
					else if(SecondHandHouseActivity.moreCheckPosition==1)
					{
						x=3;
						SecondHandHouseActivity.st  = ll.get(3).getMenu().get(position).getId();
						SecondHandHouseActivity.Two2 = position;
					}
					else if(SecondHandHouseActivity.moreCheckPosition==2)
					{
						// Example: with category 2 and row 1 tapped, zid becomes
						// ll.get(4).getMenu().get(1).getId(), Two3 becomes 1, and more_name
						// becomes that same row's name.
						x=4;
						SecondHandHouseActivity.zid  = ll.get(4).getMenu().get(position).getId();
						SecondHandHouseActivity.Two3 = position;
					}
					SecondHandHouseActivity.moreCheckTwoPosition=position;	
					SecondHandHouseActivity.more_name =ll.get(x).getMenu().get(position).getName();
				}
				else
				{
					int x =0 ;
					if(RentHouseActivity.moreCheckPosition==0)
					{
						x=0;
						RentHouseActivity.sid  = ll.get(0).getMenu().get(position).getId();
						RentHouseActivity.Two1 = position;
					}
					else if(RentHouseActivity.moreCheckPosition==1)
					{
						x=3;
						RentHouseActivity.st  = ll.get(3).getMenu().get(position).getId();
						RentHouseActivity.Two2 = position;
					}
					else if(RentHouseActivity.moreCheckPosition==2)
					{
						x=4;
						RentHouseActivity.zid  = ll.get(4).getMenu().get(position).getId();
						RentHouseActivity.Two3 = position;
					}
					RentHouseActivity.moreCheckTwoPosition=position;	
					RentHouseActivity.more_name =ll.get(x).getMenu().get(position).getName();
				}
				
				 
				
				 dismiss();
			}
			
		});
		 

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenheight = wm.getDefaultDisplay().getHeight();
		// Height is fixed from a dimension resource; the width is not set here.
		setHeight((int) context.getResources().getDimension(R.dimen.dimen_260_dip));
		setFocusable(true);
		// Black at alpha 0xb0 (176 of 255, about 69% opaque).
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		// On ACTION_UP, a touch whose y lies above the top of relativeLayout1 dismisses the popup;
		// true is returned for every event, so the content view consumes all touches.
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
