/*
 * Binds a list of two-string rows to a simple table. Each row shows a time and a number, and rows
 * are striped by position. Each inflated row keeps its child views in a ViewHoudler stored in the
 * view's tag, so findViewById runs only when a row is first created.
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

public class MoreClerkAdapter extends BaseAdapter {

    public MoreClerkAdapter(Context mContext, List<List<String>> items) {
        this.items = items;
        this.context = mContext;
    }

    private List<List<String>> items;
    private Context context;

    /**
     * A null list counts as zero rows, so the list shows nothing instead of failing. getItem and
     * getView are only called for positions below this count.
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
            view = LayoutInflater.from(context).inflate(R.layout.adapter_more_clerk, null);
            houdler = new ViewHoudler();
            houdler.back_layout = (LinearLayout) view.findViewById(R.id.back_layout);
            houdler.time = (TextView) view.findViewById(R.id.time);
            houdler.num = (TextView) view.findViewById(R.id.num);
            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }

        // Even positions (0, 2, 4…) get the gray border drawable and odd positions get the white
        // one, which gives striped rows.
        if (position % 2 == 0) {
            houdler.back_layout.setBackgroundResource(R.drawable.border_gray_gray_nocorners);
        } else {
            houdler.back_layout.setBackgroundResource(R.drawable.border_gray_white_nocorners);
        }

        // Index 0 of each inner list holds the time text and index 1 holds the number. Each inner
        // list therefore needs at least two entries, or get throws IndexOutOfBoundsException.
        if (StringUtils.isNotEmpty(items.get(position).get(0))) {
            houdler.time.setText(items.get(position).get(0));
        }

        if (StringUtils.isNotEmpty(items.get(position).get(1))) {
            houdler.num.setText(items.get(position).get(1));
        }

        return view;
    }

    /**
     * Caches the looked-up child views of one inflated row, so recycled rows skip the lookups.
     */
    public static class ViewHoudler {
        private LinearLayout back_layout;
        private TextView time;
        private TextView num;
    }
}
