/*
 * Renders the area-range options for a filter list, used by either the second-hand or the rental
 * screen. The isErshou flag chosen at construction decides which activity's static
 * areaCheckPosition marks the selected row. Each call to getView re-reads that shared field, so a
 * new selection appears only after rows are bound again, for example after notifyDataSetChanged.
 * Rows are recycled through a ViewHoudler kept in the view tag.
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
import com.tordevik.bean.ShaiXuanConfig;
import com.tordevik.ui.rent.RentHouseActivity;
import com.tordevik.ui.secondhand.SecondHandHouseActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SecondAreaAdapter extends BaseAdapter {
    private List<ShaiXuanConfig.AreaRangeBean> ll;
    private Context context;
    private boolean isErshou=false;
    public SecondAreaAdapter(Context context, List<ShaiXuanConfig.AreaRangeBean> ll ,boolean isErshou) {
        this.ll = ll;
        this.context = context;
        this.isErshou=isErshou;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_second_type, null);
            review = new ViewHoudler();
            review.content = (TextView) convertView.findViewById(R.id.city);
            review.image = (ImageView) convertView.findViewById(R.id.image);
            review.cityname = (RelativeLayout) convertView.findViewById(R.id.cityname);
            convertView.setTag(review);
        } else {
            review = (ViewHoudler) convertView.getTag();
        }
        // Both branches style every row either way: the checked row shows the image, a light grey
        // background and red text, and all others hide the image with GONE, a white background and
        // black text. Setting all three each time keeps recycled rows from carrying over the
        // highlight. For example, with areaCheckPosition 2, only row 2 is highlighted.
        if (isErshou){
            if (SecondHandHouseActivity.areaCheckPosition == position) {
                review.image.setVisibility(View.VISIBLE);
                review.cityname.setBackgroundColor(Color.parseColor("#EEEEEE"));
                review.content.setTextColor(Color.RED);
            }else {
                review.image.setVisibility(View.GONE);
                review.cityname.setBackgroundColor(Color.parseColor("#FFFFFF"));
                review.content.setTextColor(Color.BLACK);
            }
        }else {
            if (RentHouseActivity.areaCheckPosition == position) {
                review.image.setVisibility(View.VISIBLE);
                review.cityname.setBackgroundColor(Color.parseColor("#EEEEEE"));
                review.content.setTextColor(Color.RED);
            }else {
                review.image.setVisibility(View.GONE);
                review.cityname.setBackgroundColor(Color.parseColor("#FFFFFF"));
                review.content.setTextColor(Color.BLACK);
            }
        }

        // The name is written only when non-empty; StringUtils.isNotEmpty is false for null and
        // "".
        if (StringUtils.isNotEmpty(ll.get(position).getName())) {
            review.content.setText(ll.get(position).getName());
        }
        return convertView;
    }

    /**
     * Holder for the row background, label and check image, filled once at inflation and fetched
     * from the tag afterwards.
     */
    public static class ViewHoudler {
        private RelativeLayout cityname;
        private TextView content;
        private ImageView image;
    }
}
