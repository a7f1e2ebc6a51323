/*
 * Lists CateBean category names as text rows. The row whose position equals MediaActivity's static
 * typeCheckPosition is coloured blue, and all others grey. Rows are recycled through a ViewHoudler
 * tag.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.MoreNewsInfo;
import com.tordevik.ui.home.MediaActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FloorTypeAdapter extends BaseAdapter {
    private List<MoreNewsInfo.CateBean> ll;
    private Context context;
    private int checkIndex;

    public FloorTypeAdapter(Context context, List<MoreNewsInfo.CateBean> ll) {
        this.ll = ll;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getView never reads it.
        return ll == null?0:ll.size();
    }

    @Override
    public Object getItem(int position) {
        return ll.get(position);
    }

    public void setCheck(int position){
        this.checkIndex = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler = null;
        // A new row is inflated once and its text view cached in the tag; recycled rows read it
        // back.
        if (convertView == null) {
            houdler = new ViewHoudler();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_floor_type, null);
            houdler.content = (TextView) convertView
                    .findViewById(R.id.city);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }

        if(StringUtils.isNotEmpty(ll.get(position).getName())){
            houdler.content.setText(ll.get(position).getName());
        }
        // The selection is read from MediaActivity on every bind, and colours are set only here.
        // After typeCheckPosition changes, the list must be redrawn (for example with
        // notifyDataSetChanged) for the blue highlight to move.
        if(MediaActivity.typeCheckPosition == position){
            houdler.content.setTextColor(Color.parseColor("#0D76EC"));
        }else{
            houdler.content.setTextColor(Color.parseColor("#888888"));
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's text view in its tag.
     */
    public static class ViewHoudler {
        private TextView content;
    }
}
