/*
 * Binds a list of floor-plan entries to rows of item_huxing_list, one entry per row, in a list
 * view that reuses rows. Each new row is inflated once, and its child views are cached in a
 * ViewHoudler stored as the row's tag, so later binds only read the tag and overwrite the text and
 * image. Picture, price and coupon are set on every bind. Name, area, type and floor name are
 * written only when the entry's value is non-empty; otherwise the view keeps its current text.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.LouPanHuXingListInfo;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * description: 楼盘户型列表
 */

public class LouPanHuXingListAdapter extends BaseAdapter {

    /**
     * The adapter keeps the caller's list reference and reads it on every bind, so each row shows
     * the list's contents at the moment it is bound.
     */
    private List<LouPanHuXingListInfo.LouPanHuxingList> list;
    private Context context;

    public LouPanHuXingListAdapter(Context context, List<LouPanHuXingListInfo.LouPanHuxingList> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * 获取items 数量
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no positions.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the entry itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            // The holder lookups below run only once per inflated row; reused rows skip them and
            // take the holder from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huxing_list, null);
            houdler = new ViewHoudler();
            houdler.image = convertView.findViewById(R.id.property_pic_iv);
            houdler.name = convertView.findViewById(R.id.txt_hx);
            // Holder field names differ from the ids they hold: price is R.id.brokerage, area is
            // R.id.region, wuye is R.id.loupan and floor_name is R.id.price.
            houdler.price = convertView.findViewById(R.id.brokerage);
            houdler.area = convertView.findViewById(R.id.region);
            houdler.wuye = convertView.findViewById(R.id.loupan);
            houdler.coupon = convertView.findViewById(R.id.coupon);
            houdler.floor_name = convertView.findViewById(R.id.price);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        if (StringUtils.isNotEmpty(list.get(position).getPic())) {
            // If loadPic throws, the row falls back to R.drawable.pic, the same image used when
            // the entry has no picture value.
            try {
                houdler.image.loadPic(list.get(position).getPic());
            } catch (Exception e) {
                houdler.image.setImageResource(R.drawable.pic);
            }
        }else {
          houdler.image.setImageResource(R.drawable.pic);
        }
        if (StringUtils.isNotEmpty(list.get(position).getName())) {
            houdler.name.setText(list.get(position).getName());
        }
        if (StringUtils.isNotEmpty(list.get(position).getPrice())) {
            houdler.price.setText(list.get(position).getPrice());
        } else {
            houdler.price.setText("");
        }
        if (StringUtils.isNotEmpty(list.get(position).getArea())) {
            // The square-metre sign is appended, so an area of "89" shows as "89㎡".
            houdler.area.setText(list.get(position).getArea()+"㎡");
        }
        if (StringUtils.isNotEmpty(list.get(position).getWylx())) {
            // The property type and getHuxing are joined with one space, and this text is set only
            // when the type is non-empty.
            houdler.wuye.setText(list.get(position).getWylx()+" "+list.get(position).getHuxing());
        }
        if (StringUtils.isNotEmpty(list.get(position).getFloors_name())) {
            houdler.floor_name.setText(list.get(position).getFloors_name());
        }
        if (StringUtils.isNotEmpty(list.get(position).getShowYH())) {
            houdler.coupon.setText(list.get(position).getShowYH());
        } else {
            houdler.coupon.setText("");
        }
        return convertView;
    }

    public static class ViewHoudler {
        private TextView name;
        private TextView price;
        private TextView area;
        private TextView wuye;
        private TextView coupon;
        private TextView floor_name;
        private DownloadImageView image;
    }
}
