/*
 * Shows each LouPanHuXingDetailInfo.LouPanFangYuan as one grid_biaoqian cell, labelled with its
 * building, unit and room number joined by hyphens.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.LouPanHuXingDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class HuXingGridAdapter extends BaseAdapter{
	
	private List<LouPanHuXingDetailInfo.LouPanFangYuan> ll;
	private Context context;
	private int num=0;
	private String num1,num2,num3;
	private List<String> aaa = new ArrayList<String>();
	
	public HuXingGridAdapter(Context context,List<LouPanHuXingDetailInfo.LouPanFangYuan> ll){
		this.ll=ll;
		this.context=context;
	}

	@Override
	public int getCount() {
		// A null list yields no cells.
		return ll==null?0:ll.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the element at position, which must be within the list.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_biaoqian, null);
            houdler = new ViewHoudler();
            houdler.content = (TextView) convertView.findViewById(R.id.grid_txt);
            // The holder kept in the tag lets recycled cells skip findViewById.
            convertView.setTag(houdler);// 初始化ViewHoudler
        } else {
            houdler = (ViewHoudler) convertView.getTag();// 重用ViewHoudler
        }

            // No emptiness check is made, so every cell's text is overwritten on each bind. For
            // building "3", unit "2" and room "1201" the label is "3-2-1201".
            houdler.content.setText(ll.get(position).getBuildingName()+"-"+ll.get(position).getUnit()+"-"+ll.get(position).getRoomNumber());

		return convertView;
	}

	/**
	 * Holds the cell's label view, found once per inflated layout.
	 */
	public static class ViewHoudler {

        private TextView content;
    }

}
