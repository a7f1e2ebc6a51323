/*
 * Shows MineWeightInfo.ListBean records in rows of the adapter_mine_weight layout, with four
 * TextViews per row: add time, name, weights and end time. getView reuses a recycled row when one
 * is offered and takes its widgets from the ViewHoudler tag instead of searching the view tree
 * again. A null list gives an empty adapter through getCount.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.MineWeightInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MineWeightAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null for counting, but getItem and getView index it directly and expect a valid
     * position.
     */
    private List<MineWeightInfo.ListBean> ll;

    public MineWeightAdapter(Context context, List<MineWeightInfo.ListBean> ll) {
        this.ll = ll;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ll == null ? 0 : ll.size();
    }

    @Override
    public Object getItem(int position) {
        return ll.get(position);
    }

    /**
     * The row index doubles as the id, so ids are not stable across list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        // Inflates only when no recycled view is supplied. The null parent means the root layout
        // params of adapter_mine_weight are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_mine_weight, null);
            houdler = new ViewHoudler();
            houdler.time = (TextView) convertView.findViewById(R.id.time);
            houdler.body = (TextView) convertView.findViewById(R.id.body);
            houdler.rank = (TextView) convertView.findViewById(R.id.rank);
            houdler.out_time = (TextView) convertView.findViewById(R.id.out_time);
            // Attaching the holder is what lets the else branch recover the widgets on reuse.
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }

        // Each field shows its value when non-empty and is cleared otherwise.
        if(StringUtils.isNotEmpty(ll.get(position).getAddtime())){
            houdler.time.setText(ll.get(position).getAddtime());
        } else {
            houdler.time.setText("");
        }
        if(StringUtils.isNotEmpty(ll.get(position).getName())){
            houdler.body.setText(ll.get(position).getName());
        } else {
            houdler.body.setText("");
        }
        if(StringUtils.isNotEmpty(ll.get(position).getWeights())){
            // The weights value goes into the TextView with id rank, unchanged.
            houdler.rank.setText(ll.get(position).getWeights());
        } else {
            houdler.rank.setText("");
        }
        if(StringUtils.isNotEmpty(ll.get(position).getEndtime())){
            // The end time is shown in the out_time TextView as received.
            houdler.out_time.setText(ll.get(position).getEndtime());
        } else {
            houdler.out_time.setText("");
        }
        return convertView;
    }

    /**
     * Plain container of the four looked-up TextViews.
     */
    public static class ViewHoudler {
        private TextView time;
        private TextView body;
        private TextView rank;
        private TextView out_time;
    }

}
