/*
 * Renders a table of browse statistics. Each row is a List<String> holding, in order, a time
 * label, a web count and a mobile count, and the row adds a computed total column. Rows alternate
 * between two bordered backgrounds by index parity. Widgets are cached in a ViewHoudler tag when a
 * row is first inflated.
 */
package com.tordevik.adapter;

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

public class MoreBrowseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each inner list must have at least three elements, because getView reads indices 0, 1 and 2
     * directly.
     */
    private List<List<String>> ll;

    public MoreBrowseAdapter(Context context, List<List<String>> ll) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_more_browse, null);
            houdler = new ViewHoudler();
            houdler.back_layout = (LinearLayout) convertView.findViewById(R.id.back_layout);
            houdler.time = (TextView) convertView.findViewById(R.id.time);
            houdler.web = (TextView) convertView.findViewById(R.id.web);
            houdler.mobile = (TextView) convertView.findViewById(R.id.mobile);
            houdler.all = (TextView) convertView.findViewById(R.id.all);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        // Even rows use the grey border drawable and odd rows the white one. The background is set
        // on every bind, so recycled rows take the right stripe.
        if (position % 2 == 0) {
            houdler.back_layout.setBackgroundResource(R.drawable.border_gray_gray_nocorners);
        } else {
            houdler.back_layout.setBackgroundResource(R.drawable.border_gray_white_nocorners);
        }
        // The time label is set only when non-empty.
        if (StringUtils.isNotEmpty(ll.get(position).get(0))) {
            houdler.time.setText(ll.get(position).get(0));
        }
        // The web, mobile and total values are written only when both counts are non-empty.
        if (StringUtils.isNotEmpty(ll.get(position).get(1)) && StringUtils.isNotEmpty(ll.get(position).get(2))) {
            houdler.web.setText(ll.get(position).get(1));
            houdler.mobile.setText(ll.get(position).get(2));
            // Both strings must be decimal integers, because Integer.parseInt throws
            // NumberFormatException otherwise. For example, "12" and "30" give a total of 42.
            int webCount = Integer.parseInt(ll.get(position).get(1));
            int mobileCount = Integer.parseInt(ll.get(position).get(2));
            // The parentheses make the ints add before concatenation with "" turns the sum into
            // text, so 12 and 30 give "42" rather than "1230".
            houdler.all.setText((webCount + mobileCount) + "");
        }
        return convertView;
    }

    /**
     * Holds the row container and four TextViews looked up at inflation.
     */
    public static class ViewHoudler {

        private LinearLayout back_layout;
        private TextView time;
        private TextView web;
        private TextView mobile;
        private TextView all;
    }

}
