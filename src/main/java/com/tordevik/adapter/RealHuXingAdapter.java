/*
 * Lists the HxDataBean choices of RealHouseInfo, one name per row of the adapter_real_quyu layout.
 * RealLaiYuanAdapter and RealQuYuAdapter inflate the same layout with the same child ids. Rows are
 * recycled through a ViewHoudler kept as the view's tag, and getItem returns the bean at a given
 * position.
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

/**
 * 我的房源--房源发布-户型选择
 */
public class RealHuXingAdapter extends BaseAdapter
{
    private List<RealHouseInfo.HxDataBean> ll;
    private Context context;


    /**
     * Stores the list by reference; a null list is allowed and shows no rows.
     */
    public RealHuXingAdapter(Context context, List<RealHouseInfo.HxDataBean> ll)
    {
        this.ll = ll;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return ll == null ? 0 : ll.size();
    }

    @Override
    public Object getItem(int position)
    {
        return ll.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHoudler houdler;
        if (convertView == null)
        {
            // Inflation happens only for a new row; a recycled convertView already carries its
            // holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_real_quyu, null);
            houdler = new ViewHoudler();

            houdler.content = (TextView) convertView.findViewById(R.id.city);
            houdler.image = (ImageView) convertView.findViewById(R.id.image);
            houdler.cityname = (RelativeLayout) convertView.findViewById(R.id.cityname);
            convertView.setTag(houdler);
        } else
        {
            houdler = (ViewHoudler) convertView.getTag();
        }

        if (StringUtils.isNotEmpty(ll.get(position).getName()))
        {
            houdler.content.setText(ll.get(position).getName());
        }

        return convertView;
    }

    /**
     * Only content is written by getView; image and cityname are looked up but left unchanged.
     */
    public static class ViewHoudler
    {
        private TextView content;
        private RelativeLayout cityname;
        private ImageView image;
    }
}
