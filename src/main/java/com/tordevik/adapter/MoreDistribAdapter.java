/*
 * Shows rows of strings as a table with a time column and four value columns, striped by position.
 * Each row's cells come straight from the inner list by index. Each inflated row keeps its child
 * views in a ViewHoudler stored in the view's tag, which is read back whenever the list hands in a
 * recycled view.
 */
package com.tordevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MoreDistribAdapter extends BaseAdapter {

    public MoreDistribAdapter(Context mContext, List<List<String>> items) {
        this.items = items;
        this.context = mContext;
    }

    private List<List<String>> items;
    private Context context;

    /**
     * A null list yields zero rows, so getView and getItem are never asked for a position in that
     * case.
     */
    public int getCount() {
        // return 的空数据占位
        return items == null ? 0 : items.size();
    }

    public Object getItem(int item) {
        return items.get(item);
    }

    public long getItemId(int id) {
        return id;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    public View getView(int position, View view, ViewGroup parent) {
        ViewHoudler houdler;
        if (view == null) {
            // Because the parent passed here is null, the layout_* attributes on the layout's root
            // are not applied; the list view assigns its own layout params to the row.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_more_distrib, null);
            houdler = new ViewHoudler();
            houdler.back_layout = (LinearLayout) view.findViewById(R.id.back_layout);
            houdler.time = (TextView) view.findViewById(R.id.time);
            houdler.web = (TextView) view.findViewById(R.id.web);
            houdler.mobile = (TextView) view.findViewById(R.id.mobile);
            houdler.all = (TextView) view.findViewById(R.id.all);
            houdler.dk = (TextView) view.findViewById(R.id.dk);
            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }

        // Even positions take the gray border and odd positions the white one.
        if (position % 2 == 0) {
            houdler.back_layout.setBackgroundResource(R.drawable.border_gray_gray_nocorners);
        } else {
            houdler.back_layout.setBackgroundResource(R.drawable.border_gray_white_nocorners);
        }

        if (StringUtils.isNotEmpty(items.get(position).get(0))) {
            houdler.time.setText(items.get(position).get(0));
        }
        // The four value cells are filled only when indices 1 and 2 are both non-empty, and that
        // branch also reads indices 3 and 4. Such a row must hold at least five strings. The
        // mapping is web from index 1, dk from 2, mobile from 3 and all from 4, which is not the
        // field order.
        if (StringUtils.isNotEmpty(items.get(position).get(1)) && StringUtils.isNotEmpty(items.get(position).get(2))) {
            houdler.web.setText(items.get(position).get(1));
            houdler.dk.setText(items.get(position).get(2));
            houdler.mobile.setText(items.get(position).get(3));
            houdler.all.setText(items.get(position).get(4));
        }

        return view;
    }

    /**
     * Holds the child views of one inflated row, so findViewById runs only once per row view.
     */
    public static class ViewHoudler {
        private LinearLayout back_layout;
        private TextView time;
        private TextView web;
        private TextView mobile;
        private TextView all;
        private TextView dk;
    }
}
