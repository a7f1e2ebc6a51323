/*
 * Builds a two-column table with a header row followed by one row per data entry. The header shows
 * "时间" and the column title mName. Each data row takes its time from index 0 of the inner list in
 * items and its value from newNum at the same index. getCount, getItem and getView all shift
 * positions by one to make room for the header.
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

public class MoreManagerAdapter extends BaseAdapter {

    public MoreManagerAdapter(Context mContext, List<List<String>> items,
                              List<String> newNum, String mName) {
        this.items = items;
        this.context = mContext;
        this.newNum = newNum;
        this.mName = mName;
    }

    private List<List<String>> items;
    private Context context;
    /**
     * A list parallel to items, read at the same index, so it needs at least items.size() entries.
     */
    private List<String> newNum;
    private String mName;

    public int getCount() {
        // one extra row for the header
        return items == null ? 0 : items.size() + 1;
    }

    public Object getItem(int item) {
        // Position 0 is the header and has no backing data, so it returns null. Position 3 returns
        // items.get(2).
        return item == 0 ? null : items.get(item - 1);
    }

    public long getItemId(int id) {
        return id;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    public View getView(int position, View view, ViewGroup parent) {
        ViewHoudler houdler;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_more_manage, null);
            houdler = new ViewHoudler();
            houdler.back_layout = (LinearLayout) view.findViewById(R.id.back_layout);
            houdler.time = (TextView) view.findViewById(R.id.time);
            houdler.new_num = (TextView) view.findViewById(R.id.new_num);
            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }

        // The header sets every field explicitly, so a recycled data row turned into the header
        // loses its old text.
        if (position == 0) {
            houdler.back_layout.setBackgroundResource(R.drawable.border_gray_pink_nocorners);
            houdler.time.setText("时间");
            houdler.new_num.setText(mName);
        } else {
            // Parity is taken on the position, not the data index. The first data row (position 1)
            // is white, position 2 is gray, and so on.
            if (position % 2 == 0) {
                houdler.back_layout.setBackgroundResource(R.drawable.border_gray_gray_nocorners);
            } else {
                houdler.back_layout.setBackgroundResource(R.drawable.border_gray_white_nocorners);
            }

            if (StringUtils.isNotEmpty(items.get(position - 1).get(0))) {
                houdler.time.setText(items.get(position - 1).get(0));
            }

            // newNum is read at position − 1, the same index used for items, so the two lists must
            // line up entry for entry.
            if (StringUtils.isNotEmpty(newNum.get(position - 1))) {
                houdler.new_num.setText(newNum.get(position - 1));
            }
        }

        return view;
    }

    /**
     * Holds the child views of one inflated row.
     */
    public static class ViewHoudler {
        private LinearLayout back_layout;
        private TextView time;
        private TextView new_num;
    }


}
