/*
 * Shows store brands as tiles and tracks one chosen tile. A Vector<Boolean> holds one flag per
 * brand. changeState clears the previously chosen flag, flips the tapped one and redraws. getView
 * paints flagged tiles with grid_pinpai and #FFFFFF text, and the rest with grid_biaoqian and
 * #8F8F8F text. The row count comes only from setCount, not from the list.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.MenDianPinPaiInfo;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * description: 门店品牌列表
 */

public class MenDianPinPaiAdapter extends BaseAdapter {
    private List<MenDianPinPaiInfo.PinPaiDataBean> list;
    private Context context;
    private int size;
    /**
     * -1 means no tile has been chosen yet.
     */
    private int lastPosition = -1;

    public MenDianPinPaiAdapter(Context context, List<MenDianPinPaiInfo.PinPaiDataBean> list) {
        this.list = list;
        this.context = context;
        // The list must not be null. Field initialisers run before this loop, so vector already
        // exists and gets one false flag per entry; entries added to the list later get no flag.
        for (int i = 0; i < list.size(); i++) {
            vector.add(false);
        }
    }

    /**
     * 获取items 数量
     */
    @Override
    public int getCount() {
        // Starts at 0, so no tiles show until setCount is called. The value must not exceed the
        // list size, because getView indexes both list and vector by position.
        return size;
    }

    public void setCount(int size) {
        this.size = size;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Vector<Boolean> vector = new Vector<Boolean>();

    /**
     * 用于状态改变方法
     *
     * @param currentPosition 当前点击的位置
     */
    public void changeState(int currentPosition) {
        if (lastPosition != -1) {
            // Unsets the tile chosen before, keeping at most one flag true.
            vector.setElementAt(false, lastPosition);
        }

        // Tapping 3 and then 5 leaves flag 3 false and flag 5 true. Tapping 3 twice in a row first
        // clears flag 3, then flips it back to true, so a chosen tile stays chosen.
        vector.setElementAt(!vector.elementAt(currentPosition), currentPosition);
        // 记录当前位置
        lastPosition = currentPosition;

        //来通知页面发生改变
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mendian_pinpai, null);
            houdler = new ViewHoudler();
            houdler.grid_txt = (TextView) convertView.findViewById(R.id.grid_txt);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        if (StringUtils.isNotEmpty(list.get(position).getName())) {
            houdler.grid_txt.setText(list.get(position).getName());
        }
        // Background and text colour are both set on every bind, so reused tiles always match
        // their own flag.
        if (vector.elementAt(position)) {
            houdler.grid_txt.setBackgroundResource(R.drawable.grid_pinpai);
            houdler.grid_txt.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            houdler.grid_txt.setBackgroundResource(R.drawable.grid_biaoqian);
            houdler.grid_txt.setTextColor(Color.parseColor("#8F8F8F"));
        }
        return convertView;
    }

    public static class ViewHoudler {
        private TextView grid_txt;
    }
}
