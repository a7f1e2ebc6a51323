/*
 * Lists reported properties, each row showing a name and a worth value from a
 * ReportedBean.PropertiesList entry. getView inflates a row only when there is no recycled view to
 * reuse. It keeps the two text views in a ViewHoudler stored as the row's tag and reads that
 * holder back whenever a row is recycled.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.ReportedBean;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ReportedAdapter extends BaseAdapter {
    private Context context;
    private List<ReportedBean.PropertiesList> ll;

    public ReportedAdapter(List<ReportedBean.PropertiesList> ll, Context context) {
        this.context = context;
        this.ll = ll;
    }

    @Override
    public int getCount() {
        // ll must be non-null here, because size() is called on it without a check.
        return ll.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.reported_item, null);
            review = new ViewHoudler();
            review.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            review.state_tv = (TextView) convertView.findViewById(R.id.state_tv);
            convertView.setTag(review);
        } else {
            review = (ViewHoudler) convertView.getTag();
        }
        // The name is set only when non-empty. For worth, the check below is for null alone, so an
        // empty string is still written and clears the text view.
        if (StringUtils.isNotEmpty(ll.get(position).getName())) {
            review.name_tv.setText(ll.get(position).getName());
        }
        if (ll.get(position).getWorth() != null) {
            review.state_tv.setText(ll.get(position).getWorth());
        }
        return convertView;
    }

    /**
     * Cache of the two text views found when a row is inflated, so recycled rows skip
     * findViewById.
     */
    public static class ViewHoudler {
        private TextView name_tv;
        private TextView state_tv;
    }
}
