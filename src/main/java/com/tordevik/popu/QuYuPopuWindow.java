package com.tordevik.popu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.tordevik.R;
import com.tordevik.adapter.QuYuAdapter;
import com.tordevik.bean.ShouYePropertyParams;
import com.tordevik.ui.distribution.DistributionActivity;

import java.util.List;

/**
 * District picker with an "all" row above the list. List picks go to listener, and the "all"
 * row goes to self_listener; the caller's listeners dismiss the popup.
 */
public class QuYuPopuWindow extends BasePopuWindow
{
	public QuYuPopuWindow(Context context,
			AdapterView.OnItemClickListener listener, View.OnClickListener self_listener, List<ShouYePropertyParams.ShouYeDistrict> list)
	{
		super(context, R.layout.popu_area);
		markAll(DistributionActivity.check_position1==-1);
		setList(new QuYuAdapter(context, list), listener);
		setAll(self_listener);

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
