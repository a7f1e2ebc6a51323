/*
 * Feeds a list view with house rows, each showing a building name, a unit number and an area taken
 * from one entry of the supplied list. The row count does not come from the list: a caller sets it
 * through setCount. Every row index below that count must exist in the list, because getView reads
 * entries by index. Inflated rows keep their three text views in a tag holder, so recycled rows
 * skip the lookups.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.KehuGouTongInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewCustomerDetailFangYuanAdapter extends BaseAdapter {

    private Context context;
    private int count;
    private List<KehuGouTongInfo.NewHouseList> list;

    public NewCustomerDetailFangYuanAdapter(Context context, List<KehuGouTongInfo.NewHouseList> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Sets the number of rows that getCount reports; until this is called it stays 0, so the list
     * shows nothing.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoudler hudler = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_fangyuan_new, null);
            hudler = new ViewHoudler();
            hudler.floors_name = (TextView) view.findViewById(R.id.floors_name);
            hudler.house_mph = (TextView) view.findViewById(R.id.house_mph);
            hudler.acreage = (TextView) view.findViewById(R.id.acreage);
            view.setTag(hudler);
        } else {
            hudler = (ViewHoudler) view.getTag();
        }


        // Each text is written only when its field is non-empty; otherwise the view keeps whatever
        // text it already had.
        if (StringUtils.isNotEmpty(list.get(i).getFloors_name())) {
            hudler.floors_name.setText(list.get(i).getFloors_name());
        }

        if (StringUtils.isNotEmpty(list.get(i).getHouse_mph())) {
            hudler.house_mph.setText(list.get(i).getHouse_mph());
        }

        if (StringUtils.isNotEmpty(list.get(i).getAcreage())) {
            hudler.acreage.setText(list.get(i).getAcreage());
        }
        return view;
    }

    public static class ViewHoudler {
        private TextView floors_name,house_mph,acreage;
    }
}
