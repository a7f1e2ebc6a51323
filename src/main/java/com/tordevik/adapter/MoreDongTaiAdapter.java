/*
 * Renders dated entries as a vertical timeline. Each row shows an input time and a title, plus one
 * connector line above and one below. The visibility of the two lines depends on where the row
 * sits relative to the ends of the list, so the first entry has no line above it and the last has
 * none below. Rows alternate plain white and light gray backgrounds. Child views are cached in a
 * tag-stored ViewHoudler.
 */
package com.tordevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.MoreDongTaiInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MoreDongTaiAdapter extends BaseAdapter {

    public MoreDongTaiAdapter(Context context, List<MoreDongTaiInfo.ListBean> items) {
        this.items = items;
        this.context = context;
    }

    private List<MoreDongTaiInfo.ListBean> items;
    private Context context;

    /**
     * A null list counts as zero rows. Every other method assumes a non-null list once the count
     * is positive.
     */
    @Override
    public int getCount() {
        // return 的空数据占位
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int item) {
        return items.get(item);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHoudler houdler;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_more_dongtai, null);
            houdler = new ViewHoudler();
            houdler.time = (TextView) view.findViewById(R.id.time);
            houdler.content = (TextView) view.findViewById(R.id.content);
            // tvLine is kept as a plain View, so the layout may use any view type for it;
            // tvTopLine must be a TextView or the cast fails.
            houdler.tvLine = view.findViewById(R.id.tvLine);
            houdler.tvTopLine = (TextView) view.findViewById(R.id.tvTopLine);
            houdler.back_layout = (LinearLayout) view.findViewById(R.id.back_layout);
            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }

        // 日期
        if (StringUtils.isNotEmpty(items.get(position).getInputtime())) {
            houdler.time.setText(items.get(position).getInputtime());
        } else {
            houdler.time.setText("");
        }
        // 内容
        if (StringUtils.isNotEmpty(items.get(position).getTitle())) {
            houdler.content.setText(items.get(position).getTitle());
        } else {
            houdler.content.setText("");
        }

        // 第一条数据顶部不显示
        if (position == 0) {
            houdler.tvTopLine.setVisibility(View.INVISIBLE);
            if (items.size() == 1) { // 如果只有一条数据，就无底部显示
                houdler.tvLine.setVisibility(View.GONE);
            } else {
                houdler.tvLine.setVisibility(View.VISIBLE);
            }
        } else {
            // 最后一条数据底部不显示
            if (position == items.size() - 1) {
                houdler.tvTopLine.setVisibility(View.VISIBLE);
                houdler.tvLine.setVisibility(View.GONE);
            } else {
                houdler.tvTopLine.setVisibility(View.VISIBLE);
                houdler.tvLine.setVisibility(View.VISIBLE);
            }
        }

        // Both branches set a color, so a recycled row always gets the stripe for its new
        // position: white when even, light gray when odd.
        if (position % 2 == 0) {
            houdler.back_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            houdler.back_layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        return view;
    }

    /**
     * Holds the child views of one inflated row.
     */
    public static class ViewHoudler {
        private LinearLayout back_layout;
        private TextView time;
        private TextView content;
        private TextView tvTopLine;
        private View tvLine;
    }
}
