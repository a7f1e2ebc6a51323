/*
 * Lists SecondHandDetailCommunitysend entries in the same item_second_hand_send row layout,
 * showing a picture, title, price and area. A ViewHoudler in each row's tag avoids repeated view
 * lookups. Every field is rewritten or cleared on each bind, so recycled rows show only their
 * current item.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.SecondHandDetailBean;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DetailSendAdapter extends BaseAdapter {
    private List<SecondHandDetailBean.SecondHandDetailCommunitysend> list;
    private Context context;

    public DetailSendAdapter(Context context,List<SecondHandDetailBean.SecondHandDetailCommunitysend> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports no rows, which keeps getView from ever reading it.
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler = null;
        if (convertView == null) {
            // Inflate and look up views only once per row, then keep them in the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_second_hand_send, null);
            houdler = new ViewHoudler();
            houdler.image = (DownloadImageView) convertView
                    .findViewById(R.id.property_pic_iv);
            houdler.title = (TextView) convertView
                    .findViewById(R.id.title);
            houdler.price = (TextView) convertView
                    .findViewById(R.id.price);
            houdler.area = (TextView) convertView
                    .findViewById(R.id.area);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        if(StringUtils.isNotEmpty(list.get(position).getPic())){
            houdler.image.setVisibility(View.VISIBLE);
            houdler.image.loadPic(list.get(position).getPic());
        } else {
            // Hidden with INVISIBLE so the row keeps its image space and its layout does not
            // shift.
            houdler.image.setVisibility(View.INVISIBLE);
        }
        if(StringUtils.isNotEmpty(list.get(position).getTitle())){
            houdler.title.setText(list.get(position).getTitle());
        } else {
            houdler.title.setText("");
        }
        if(StringUtils.isNotEmpty(list.get(position).getPrice())){
            // The price gets the 万 unit appended; for example, "120" shows as "120万". The rent
            // list uses 元 instead.
            houdler.price.setText(list.get(position).getPrice()+"万");
        } else {
            houdler.price.setText("");
        }
        if(StringUtils.isNotEmpty(list.get(position).getArea())){
            // Area decides whether the line is shown; shi follows after two spaces as it is. For
            // example, area "95" and shi "2" show "95  2".
            houdler.area.setText(list.get(position).getArea()+"  "+list.get(position).getShi());
        } else {
            houdler.area.setText("");
        }
        return convertView;
    }

    /**
     * One row's cached views, kept in its tag so recycled rows skip findViewById.
     */
    public static class ViewHoudler {
        private DownloadImageView image;
        private TextView title;
        private TextView price;
        private TextView area;
    }
}
