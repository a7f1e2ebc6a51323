/*
 * Feeds a list widget with recommendation rows, each showing a thumbnail, a name and a summary
 * taken from a RecommendInfo.RecommendList entry. getView reuses a recycled row when one is passed
 * in, keeping the row's child views in a ViewHoudler attached as the view's tag. It then binds the
 * entry at that position. The picture is fetched through DownloadImageView.loadPic, and the text
 * fields are set only when their values are non-empty.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.RecommendInfo;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RecommendListAdapter extends BaseAdapter {

    private List<RecommendInfo.RecommendList> list;
    private Context context;

    public RecommendListAdapter(Context context, List<RecommendInfo.RecommendList> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception, so the adapter can be built
        // before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so a click handler can cast the result to
        // RecommendInfo.RecommendList.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across changes to the list contents.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_list, null);
            houdler = new ViewHoudler();
            houdler.name = (TextView) convertView.findViewById(R.id.name);
            houdler.head_img = (DownloadImageView) convertView.findViewById(R.id.head_img);
            houdler.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        // loadPic runs only for a non-empty thumb address; otherwise the image view is hidden so a
        // recycled row does not show the previous item's picture.
        if (StringUtils.isNotEmpty(list.get(position).getThumb())) {
                houdler.head_img.setVisibility(View.VISIBLE);
                houdler.head_img.loadPic(list.get(position).getThumb());
            } else {
                houdler.head_img.setVisibility(View.INVISIBLE);
            }
        // Name and summary are set only when non-empty, because StringUtils.isNotEmpty treats null
        // and "" alike as empty.
        if (StringUtils.isNotEmpty(list.get(position).getName())) {
            houdler.name.setText(list.get(position).getName());
        }
        if (StringUtils.isNotEmpty(list.get(position).getSummary())) {
            houdler.content.setText(list.get(position).getSummary());
        }



        return convertView;
    }

    /**
     * Row view cache kept in the view tag; the three fields match the ids looked up when the row
     * is inflated.
     */
    public static class ViewHoudler {
        private TextView name;
        private DownloadImageView head_img;
        private TextView content;
    }
}
