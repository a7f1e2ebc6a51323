/*
 * Lists property units, each with a picture, a composed name, total price, property type and an
 * area summary. Every row also shows the same hx_ts note. Pictures are fetched through
 * DownloadImageView.loadPic. Child views are cached in a ViewHolder kept in each row's tag.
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
import com.tordevik.bean.MoreFangYuanList;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MoreListAdapter extends BaseAdapter {

    /**
     * getCount reads this field on every call, so it must stay non-null while the adapter is
     * attached.
     */
    public List<MoreFangYuanList> list;
    private Context context;
    /**
     * One note string shared by all rows, set once through the constructor.
     */
    private String hx_ts;

    public MoreListAdapter(Context mContext, List<MoreFangYuanList> list, String hx_ts) {
        this.list = list;
        this.context = mContext;
        this.hx_ts = hx_ts;
    }

    @Override
    public int getCount() {
        // There is no null check here, unlike the sibling adapters, so a null list throws as soon
        // as the list view asks for the count.
        return list.size();
    }

    @Override
    public Object getItem(int item) {
        // Returns the position itself as an Integer, not the MoreFangYuanList element. Code
        // needing the element reads the public list directly.
        return item;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.more_list,
                    null);
            holder.logo = (DownloadImageView) view
                    .findViewById(R.id.property_pic_iv);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.area = (TextView) view.findViewById(R.id.area);
            holder.youhui = (TextView) view.findViewById(R.id.youhui);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //设置数据
        if (StringUtils.isNotEmpty(list.get(position).getLogo())) {
            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.loadPic(list.get(position).getLogo());
        } else {
            holder.logo.setVisibility(View.INVISIBLE);
        }
        if (StringUtils.isNotEmpty(list.get(position).getBuildingName())) {
            // Only the building name is checked before the three parts are joined. For example,
            // building "A", unit "2" and room "301" give "A-2-301".
            holder.name.setText(list.get(position).getBuildingName() + "-" + list.get(position).getUnit() + "-" + list.get(position).getRoomNumber());
        } else {
            holder.name.setText("");
        }
        if (StringUtils.isNotEmpty(list.get(position).getTotalPrice())) {
            holder.price.setText(list.get(position).getTotalPrice());
        } else {
            holder.price.setText("");
        }
        if (StringUtils.isNotEmpty(list.get(position).getPropertyType())) {
            holder.type.setText(list.get(position).getPropertyType());
        } else {
            holder.type.setText("");
        }
        if (StringUtils.isNotEmpty(list.get(position).getArea())) {
            // Builds an area summary in the form "area，shi/ting/wei，louceng" with full-width
            // commas. Only the area value is checked for emptiness.
            holder.area.setText(list.get(position).getArea() + "，" + list.get(position).getShi() + "/" + list.get(position).getTing() + "/" + list.get(position).getWei() + "，" + list.get(position).getLouceng());
        } else {
            holder.area.setText("");
        }
        // The same text goes on every row. When hx_ts is empty, youhui keeps whatever text it
        // already has.
        if (StringUtils.isNotEmpty(hx_ts)) {
            holder.youhui.setText(hx_ts);
        }
        return view;
    }

    /**
     * Holds the picture and the five text views of one inflated row.
     */
    class ViewHolder {
        DownloadImageView logo;
        TextView name;
        TextView price;
        TextView type;
        TextView area;
        TextView youhui;
    }
}
