package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.model.JiChuTypeModel;

import java.util.List;

/**
 * 配套设施 / 房源特色 tag grid. A tap toggles the item's status; the screens read the chosen items
 * back through getList() (status true). Selected tags are red, as in PeiTaoAdapter.
 */
public class SheShiAdapter extends BaseAdapter {
	private Context context;
	private List<JiChuTypeModel> list;

	public SheShiAdapter(Context context, List<JiChuTypeModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Returns the adapter's own list, with the statuses as toggled.
	 */
	public List<JiChuTypeModel> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHoudler hudler;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.grid_peitao, null);
			hudler = new ViewHoudler();
			hudler.content = (TextView) view.findViewById(R.id.grid_txt);
			view.setTag(hudler);
		} else {
			hudler = (ViewHoudler) view.getTag();
		}
		hudler.content.setText(list.get(position).getName() + "");
		if (list.get(position).isStatus()) {
			hudler.content.setTextColor(Color.RED);
			hudler.content.setBackgroundResource(R.drawable.grid_biaoqian2);
		} else {
			hudler.content.setTextColor(Color.parseColor("#B4B5B6"));
			hudler.content.setBackgroundResource(R.drawable.grid_biaoqian);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				list.get(position).setStatus(!list.get(position).isStatus());
				// Redraws the grid so the tag's color and background follow its new status.
				notifyDataSetChanged();
			}
		});
		return view;
	}

	public static class ViewHoudler {
		private TextView content;
	}
}
