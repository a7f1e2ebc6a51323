/*
 * Fills adapter_quyu rows with district names for a selection popup, one ShouYeDistrict per row,
 * and caches the child views in a ViewHoudler kept as the row's tag. Marking depends on the static
 * LouPanCommissionActivity.check_position1. The row at that index gets text colour #e60012, and
 * all others get #888888. The colour is worked out only while a row is bound, so updating
 * check_position1 takes effect when the rows are bound again.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.ShouYePropertyParams;
import com.tordevik.ui.mine.LouPanCommissionActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * description:楼盘确认返佣弹框 -- 区域 adapter
 */

public class LouPanQYAdapter extends BaseAdapter {

    private List<ShouYePropertyParams.ShouYeDistrict> list;
    private Context context;

    public LouPanQYAdapter(Context context, List<ShouYePropertyParams.ShouYeDistrict> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * 获取items 数量
     */
    @Override
    public int getCount() {
        // Treats a null list as empty, giving zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is simply its index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quyu, null);
            houdler = new ViewHoudler();
            houdler.content = (TextView) convertView.findViewById(R.id.city);
            houdler.image = (ImageView) convertView.findViewById(R.id.image);
            houdler.cityname = (RelativeLayout)convertView.findViewById(R.id.cityname);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        // The name is written only when non-empty, so a reused row with an empty name keeps the
        // previous row's text.
        if (StringUtils.isNotEmpty(list.get(position).getName())) {
            houdler.content.setText(list.get(position).getName());
        }
        // At most one index can match check_position1; with a value outside 0..count-1, no row
        // gets the first colour.
        if (LouPanCommissionActivity.check_position1 == position) {
            houdler.content.setTextColor(Color.parseColor("#e60012"));
        } else {
            houdler.content.setTextColor(Color.parseColor("#888888"));
        }
        return convertView;
    }

    public static class ViewHoudler {
        private TextView content;
        private ImageView image;
        private RelativeLayout cityname;
    }
}
