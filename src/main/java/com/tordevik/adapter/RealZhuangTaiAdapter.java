/*
 * Backs a list widget with one row per status entry, showing each entry's name in a text view.
 * getView inflates the row layout only when no recycled view is offered. It caches the row's child
 * views in a ViewHoudler stored as the view's tag, and on reuse reads the holder back from the tag
 * instead of searching the view tree again.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.RealHouseInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RealZhuangTaiAdapter extends BaseAdapter {
    private List<RealHouseInfo.StatusDataBean> ll;
    private Context context;

    public RealZhuangTaiAdapter(Context context, List<RealHouseInfo.StatusDataBean> ll ) {
        this.ll = ll;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing on size().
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
        ViewHoudler review;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_real_quyu, null);
            review = new ViewHoudler();
            review.content = (TextView) convertView.findViewById(R.id.city);
            review.image = (ImageView) convertView.findViewById(R.id.image);
            review.cityname = (RelativeLayout) convertView.findViewById(R.id.cityname);
            convertView.setTag(review);
        } else {
            review = (ViewHoudler) convertView.getTag();
        }
        // StringUtils.isNotEmpty rejects both null and "", so text is written only for a name with
        // at least one character.
        if (StringUtils.isNotEmpty(ll.get(position).getName())) {
            review.content.setText(ll.get(position).getName());
        }
    return convertView;
    }

    /**
     * Holder cached in the row's tag so each recycled row looks up its children once, when it is
     * first inflated.
     */
    public static class ViewHoudler {
        private RelativeLayout cityname;
        private TextView content;
        private ImageView image;
    }

}
