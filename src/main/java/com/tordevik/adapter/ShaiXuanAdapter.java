/*
 * Lists plain strings in adapter_quyu rows and colours the row whose index equals the static
 * DistributionActivity.check_position5. The adapter only reads that field inside getView, so the
 * screen that owns it must change it and refresh the list for the colour to move. Row views are
 * recycled, and their child views are kept in a ViewHoudler tag.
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
import com.tordevik.ui.distribution.DistributionActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ShaiXuanAdapter extends BaseAdapter {

    private List<String> ll;
    private Context context;
    public ShaiXuanAdapter(Context context, List<String> list){
        this.ll= list;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return ll == null ? 0 : ll.size();
    }

    @Override
    public Object getItem(int position) {

        return ll.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so they follow order rather than content.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler = null;
        // Inflation and view lookups happen only for new rows. Recycled rows read their holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quyu, null);
            houdler = new ViewHoudler();
            houdler.content = (TextView) convertView.findViewById(R.id.city);
            houdler.image = (ImageView) convertView.findViewById(R.id.image);
            houdler.cityname = (RelativeLayout) convertView.findViewById(R.id.cityname);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }



        // A null or empty string leaves the TextView with the text it already had.
        if (StringUtils.isNotEmpty(ll.get(position))) {
            houdler.content.setText(ll.get(position));
        }

        // Both branches set a colour so a reused row loses any earlier highlight. For example,
        // with check_position5 at 1, row 1 turns #e60012 and every other row turns #888888.
        if(DistributionActivity.check_position5==position){
            houdler.content.setTextColor(Color.parseColor("#e60012"));
        } else {
            houdler.content.setTextColor(Color.parseColor("#888888"));
        }

        return convertView;
    }

    /**
     * Caches the child views found when the row is inflated, so later binds skip findViewById.
     */
    public static class ViewHoudler {
        private TextView content;
        private ImageView image;
        private RelativeLayout cityname;
    }
}
