/*
 * Lists LouPanHuXingListInfo.HuXingType entries as single-line text rows in the adapter_quyu
 * layout, one name per row.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.LouPanHuXingListInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HuXingAdapter extends BaseAdapter{
	
	private List<LouPanHuXingListInfo.HuXingType> ll;
	private Context context;
	
	public HuXingAdapter(Context context,List<LouPanHuXingListInfo.HuXingType> ll){
		this.ll=ll;
		this.context=context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quyu, null);
            houdler = new ViewHoudler();
            houdler.content = (TextView) convertView.findViewById(R.id.city);
            // Tagging the holder lets a recycled row skip the findViewById lookup.
            convertView.setTag(houdler);// 初始化ViewHoudler
        } else {
            houdler = (ViewHoudler) convertView.getTag();// 重用ViewHoudler
        }
        // An empty name leaves the text from whatever row this view showed before.
        if(StringUtils.isNotEmpty(ll.get(position).getName())){
            houdler.content.setText(ll.get(position).getName());
		}
		
		return convertView;
	}

	/**
	 * Holds the row's one text view, found once for each inflated layout.
	 */
	public static class ViewHoudler {

        private TextView content;
    }

}
