/*
 * Supplies rows for a list of ShaiXuanConfig.PropertyBean entries in the adapter_second_type
 * layout, showing each entry's name. The constructor's boolean decides whether the selected row
 * comes from SecondHandHouseActivity.checkPosition or from RentHouseActivity.checkPosition. The
 * adapter reads those static fields on each getView but never changes them, so the screen that
 * owns them must update them and refresh the list. Each row view keeps its child views in a
 * ViewHoudler tag so recycled rows skip the lookups.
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

public class SecondTypeAdapter extends BaseAdapter {

    private List<ShaiXuanConfig.PropertyBean> ll;
    private Context context;
    /**
     * Set once by the constructor. True means SecondHandHouseActivity.checkPosition marks the
     * selection, false means RentHouseActivity.checkPosition.
     */
    private boolean isErshou;
    public SecondTypeAdapter(Context context, List<ShaiXuanConfig.PropertyBean> list,boolean b){
        this.ll= list;
        this.context = context;
        this.isErshou=b;

    }

    @Override
    public int getCount() {
        // Treats a null list as empty.
        return ll == null ? 0 : ll.size();
    }

    @Override
    public Object getItem(int position) {

        return ll.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Position is returned as the id, so ids are tied to order rather than to entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler = null;
        // Only new rows are inflated and searched for views. Reused rows recover the same
        // ViewHoudler from getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_second_type, null);
            houdler = new ViewHoudler();
            houdler.content = (TextView) convertView.findViewById(R.id.city);
            houdler.image = (ImageView) convertView.findViewById(R.id.image);
            houdler.cityname = (RelativeLayout) convertView.findViewById(R.id.cityname);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }

        // Every path sets image visibility, background and text colour, since a recycled row may
        // arrive styled for another position.
        if(isErshou){
            // For example, with checkPosition 1, row 1 shows the image with a #EEEEEE background
            // and red text. Rows 0, 2 and onward hide it with #FFFFFF and black text.
            if (SecondHandHouseActivity.checkPosition == position) {
                houdler.image.setVisibility(View.VISIBLE);
                houdler.cityname.setBackgroundColor(Color.parseColor("#EEEEEE"));
                houdler.content.setTextColor(Color.RED);
            } else {
                // INVISIBLE rather than GONE, so the image still takes up its space and the row
                // does not reflow.
                houdler.image.setVisibility(View.INVISIBLE);
                houdler.cityname.setBackgroundColor(Color.parseColor("#FFFFFF"));
                houdler.content.setTextColor(Color.BLACK);
            }
        }else {
            if (RentHouseActivity.checkPosition == position) {
                houdler.image.setVisibility(View.VISIBLE);
                houdler.cityname.setBackgroundColor(Color.parseColor("#EEEEEE"));
                houdler.content.setTextColor(Color.RED);
            } else {
                houdler.image.setVisibility(View.INVISIBLE);
                houdler.cityname.setBackgroundColor(Color.parseColor("#FFFFFF"));
                houdler.content.setTextColor(Color.BLACK);
            }
        }

        // A null or empty name leaves the row's previous text in place.
        if (StringUtils.isNotEmpty(ll.get(position).getName())) {
            houdler.content.setText(ll.get(position).getName());
        }

        return convertView;
    }


    /**
     * Keeps the text, image and background views found when the row was inflated.
     */
    public static class ViewHoudler {
        private TextView content;
        private ImageView image;
        private RelativeLayout cityname;
    }
}
