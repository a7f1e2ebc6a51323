/*
 * Lists choosable units, each with a title and a total price prefixed with "总价：". Each inflated
 * row keeps its two text views in a ViewHoudler stored in the tag.
 */
package com.tordevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.NewHuXingContent;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewChooseFangYuanAdapter extends BaseAdapter {

    public NewChooseFangYuanAdapter(Context mContext, List<NewHuXingContent> list) {
        this.list = list;
        this.context = mContext;
    }

    private List<NewHuXingContent> list;
    private Context context;

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int item) {
        return list.get(item);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHoudler houdler;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_new_fangyuan_list, null);
            houdler = new ViewHoudler();
            houdler.name = (TextView) view.findViewById(R.id.name);
            houdler.price = (TextView) view.findViewById(R.id.price);
            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }

        // The title is written only when non-empty; otherwise the view keeps its current text.
        if (StringUtils.isNotEmpty(list.get(position).getShowtile())) {
            houdler.name.setText(list.get(position).getShowtile());
        }

        if (StringUtils.isNotEmpty(list.get(position).getPrice())) {
            // Adds a label in front of the raw price string, so "1200000" is shown as
            // "总价：1200000".
            houdler.price.setText("总价：" + list.get(position).getPrice());
        }

        return view;
    }

    /**
     * Holds the name and price views of one inflated row.
     */
    public static class ViewHoudler {
        private TextView name;
        private TextView price;
    }
}
