/*
 * Feeds a grid whose first row is a header taken from menu, followed by the items cell by cell.
 * getCount, getItem and getView all place the header cells first. A position p below menu.size()
 * is a header cell; any other position maps to items at p minus menu.size().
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

public class MoreGridAdapter extends BaseAdapter {

    public MoreGridAdapter(Context mContext, List<String> items,
                           List<String> menu) {
        this.items = items;
        this.context = mContext;
        this.menu = menu;
    }

    private List<String> items;
    private List<String> menu;
    private Context context;

    /**
     * A null items list gives zero cells even when menu has entries. When items is non-null, menu
     * must be non-null as well.
     */
    public int getCount() {
        // return 的空数据占位
        return items == null ? 0 : items.size() + menu.size();
    }

    public Object getItem(int item) {
        // For example, with three menu entries, position 1 returns menu.get(1) and position 5
        // returns items.get(2).
        return item < menu.size() ? menu.get(item) : items.get(item - menu.size());
    }

    public long getItemId(int id) {
        return id;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    public View getView(int position, View view, ViewGroup parent) {
        ViewHoudler houdler;
        int row;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_more_gird, null);
            houdler = new ViewHoudler();
            houdler.back_layout = (LinearLayout) view
                    .findViewById(R.id.back_layout);
            houdler.time = (TextView) view.findViewById(R.id.time);
            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }

        // 1-based grid row; the first row holds the menu headers
        row = (position) / menu.size() + 1;

        System.out.println("dijihang>>" + row);

        // Row 1 is the header: a pink border with the text taken from menu at the same position.
        if (row == 1) {
            houdler.back_layout
                    .setBackgroundResource(R.drawable.border_gray_pink_nocorners2);
            houdler.time.setText(menu.get(position));
        } else {
            houdler.time.setText(items.get(position - menu.size()));
            // Data rows alternate by row number, not by position. With three columns, position 4
            // is in row 2 (white) and shows items.get(1). Position 7 is in row 3 (gray) and shows
            // items.get(4).
            if (row % 2 == 0) {
                houdler.back_layout
                        .setBackgroundResource(R.drawable.border_gray_white_nocorners2);
            } else {
                houdler.back_layout
                        .setBackgroundResource(R.drawable.border_gray_gray_nocorners2);
            }
        }

        return view;
    }

    /**
     * Holds the background layout and the text cell of one inflated grid cell.
     */
    public static class ViewHoudler {
        private LinearLayout back_layout;
        private TextView time;
    }
}
