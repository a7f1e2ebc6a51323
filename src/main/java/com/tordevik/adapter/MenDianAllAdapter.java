/*
 * Shows a list of stores, one row per MenDianDataBean, with the store name and its address
 * prefixed by the label "地址：" (Address:). Rows are reused, and the two TextViews of each inflated
 * row are kept in a ViewHoudler set as the row's tag.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.MenDianAllInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * description: 选择门店
 */

public class MenDianAllAdapter extends BaseAdapter {

    private List<MenDianAllInfo.MenDianDataBean> list;
    private Context context;

    public MenDianAllAdapter(Context context, List<MenDianAllInfo.MenDianDataBean> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * 获取items 数量
     */
    @Override
    public int getCount() {
        // When the list is null, no rows are shown.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mendian_all, null);
            houdler = new ViewHoudler();
            houdler.name = (TextView) convertView.findViewById(R.id.name);
            houdler.address = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        // Name and address are written only when non-empty; otherwise a reused row keeps whatever
        // text it had.
        if (StringUtils.isNotEmpty(list.get(position).getStoresname())) {
            houdler.name.setText(list.get(position).getStoresname());
        }
        if (StringUtils.isNotEmpty(list.get(position).getStoreaddress())) {
            // For a store address "X Road 8", the row reads "地址：X Road 8".
            houdler.address.setText("地址："+list.get(position).getStoreaddress());
        }
        return convertView;
    }

    public static class ViewHoudler {
        private TextView name;
        private TextView address;
    }
}
