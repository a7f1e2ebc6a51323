/*
 * Renders each JingJiaInfo.JingJiaListBean as a grid_peitao cell showing its 1-based position and
 * its credit, the credit in bold red.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.JingJiaInfo;

import java.util.List;

public class JingJiaAdapter extends BaseAdapter{
	
	private List<JingJiaInfo.JingJiaListBean> ll;
	private Context context;
	
	public JingJiaAdapter(Context context,List<JingJiaInfo.JingJiaListBean> ll){
		this.ll=ll;
		this.context=context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return ll==null?0:ll.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the element; position must be within the list.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_peitao, null);
            houdler = new ViewHoudler();
            houdler.content = (TextView) convertView.findViewById(R.id.grid_txt);
            // Tagging the holder lets a recycled cell reuse the found view.
            convertView.setTag(houdler);// 初始化ViewHoudler
        } else {
            houdler = (ViewHoudler) convertView.getTag();// 重用ViewHoudler
        }

        // Adding 1 makes the first cell read 1. For position 0 and credit 50 the markup is the
        // fixed label, then "1/", then "<b>50</b>" inside a red font tag.
        String con="位置"+ (position+1)+"/"+"<font color='red'><b>"+ll.get(position).getCredit()+"</b></font>";
        // Html.fromHtml turns the font and b tags into styled spans, so the TextView shows color
        // and weight instead of the raw tags.
        houdler.content.setText(Html.fromHtml(con));
        
		
		return convertView;
	}

	public static class ViewHoudler {

        private TextView content;
    }

}
