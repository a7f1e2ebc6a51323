/*
 * Shows each ShouYeDistrict's name in a row of the adapter_quyu layout, the same layout
 * PriceAdapter uses. The chosen district's text is colored #e60012, and every other row gets
 * #888888. The chosen row is whichever position equals the static
 * DistributionActivity.check_position1, read on every getView call, so a changed selection appears
 * only after the list redraws its rows.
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
import com.tordevik.ui.distribution.DistributionActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 房源分销的行政区
 */
public class QuYuAdapter extends BaseAdapter
{
    private List<ShouYePropertyParams.ShouYeDistrict> ll;
    private Context context;

    public QuYuAdapter(Context context, List<ShouYePropertyParams.ShouYeDistrict> ll)
    {
        this.ll = ll;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // Returns 0 for a null list, so the list view asks for no rows.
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
            // A row is inflated only when the list view has no recycled view to pass in.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quyu, null);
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

        //改变行政区姓名颜色
        if(DistributionActivity.check_position1 == position)
        {
            houdler.content.setTextColor(Color.parseColor("#e60012"));
        }else
        {
            houdler.content.setTextColor(Color.parseColor("#888888"));
        }

        return convertView;
    }

    /**
     * Holds the row's child views found at inflation; getView reads only content.
     */
    public static class ViewHoudler
    {
        private TextView content;
        private RelativeLayout cityname;
        private ImageView image;
    }
}
