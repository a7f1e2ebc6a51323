package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.LouPanHuXingDetailInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Room listing rows: a title line and a detail line per room. A null list counts as zero rows.
 */
public class LouPanFangYuanAdapter extends BaseAdapter{
	
	private List<LouPanHuXingDetailInfo.LouPanFangYuan> ll;
	private Context context;
	
	public LouPanFangYuanAdapter(Context context,List<LouPanHuXingDetailInfo.LouPanFangYuan> ll){
		this.ll=ll;
		this.context=context;
	}

	@Override
	public int getCount() {
		return ll==null?0:ll.size();
	}

	@Override
	public Object getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_loupan_fangyuan, null);
            houdler = new ViewHoudler();
            houdler.title = (TextView) convertView.findViewById(R.id.title);
            houdler.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(houdler);// 初始化ViewHoudler
        } else {
            houdler = (ViewHoudler) convertView.getTag();// 重用ViewHoudler
        }
        if(StringUtils.isNotEmpty(ll.get(position).getBuildingName())){
            // The title reads building - room, two spaces, then status, for example "3 - 1201
            // status". It is shown only when the building name is non-empty.
            houdler.title.setText(ll.get(position).getBuildingName()+" - "+ll.get(position).getRoomNumber()+"  "+ll.get(position).getStatus());
		} else {
            houdler.title.setText("");
		}

        if(StringUtils.isNotEmpty(ll.get(position).getArea())){
        	// The detail line is area,floor,total price, shown only when the area is non-empty. The
        	// floor and price are not checked and can appear as "null".
        	houdler.content.setText(ll.get(position).getArea()+","+ll.get(position).getLouceng()+","+ll.get(position).getTotalPrice());
		} else {
        	houdler.content.setText("");
		}
		
		return convertView;
	}

	public static class ViewHoudler {

        private TextView title;
		private TextView content;
    }

}
