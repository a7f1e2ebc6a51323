/*
 * Lists MineLevelInfo.ListDataBean records in adapter_level_list rows, each showing an add time, a
 * body text and a rank name. The views are looked up once per inflated row and cached in a
 * ViewHoudler tag, then refilled on every bind.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.MineLevelInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LevelListAdapter extends BaseAdapter{
	
	private List<MineLevelInfo.ListDataBean> ll;
	private Context context;
	
	public LevelListAdapter(Context context,List<MineLevelInfo.ListDataBean> ll){
		this.ll=ll;
		this.context=context;
	}

	@Override
	public int getCount() {
		// A null list gives no rows instead of an exception.
		return ll==null?0:ll.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the element itself; position must be within the list.
		return ll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_level_list, null);
            houdler = new ViewHoudler();
            houdler.time = (TextView) convertView.findViewById(R.id.time);
            houdler.body= (TextView) convertView.findViewById(R.id.body);
            houdler.rank= (TextView) convertView.findViewById(R.id.rank);
            // The tag carries the holder so that recycled rows skip the three lookups.
            convertView.setTag(houdler);// 初始化ViewHoudler
        } else {
            houdler = (ViewHoudler) convertView.getTag();// 重用ViewHoudler
        }
        // Each of the three fields shows its value when non-empty and is cleared otherwise.
        if(StringUtils.isNotEmpty(ll.get(position).getAdd_time())){
            houdler.time.setText(ll.get(position).getAdd_time());
		} else {
            // Clearing is what stops a recycled row from showing the previous record's time; the
            // two blocks below do the same for body and rank.
            houdler.time.setText("");
		}

        if(StringUtils.isNotEmpty(ll.get(position).getBody())){
        	houdler.body.setText(ll.get(position).getBody());
		} else {
        	houdler.body.setText("");
		}

        if(StringUtils.isNotEmpty(ll.get(position).getRankName())){
            houdler.rank.setText(ll.get(position).getRankName());
		} else {
            houdler.rank.setText("");
		}
		
		return convertView;
	}

	/**
	 * Holds the three text views for time, body and rank, which getView fills in that order.
	 */
	public static class ViewHoudler {

        private TextView time;
		private TextView body;
		private TextView rank;
    }

}
