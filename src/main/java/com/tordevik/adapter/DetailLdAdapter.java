/*
 * Lists LouPanld entries, each as a row with a logo image, a title and an introduction text.
 * getView reuses recycled rows through the ViewHoudler kept in the row's tag, so each call
 * rewrites all three views for its own item.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.LouPanDetailInfo;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DetailLdAdapter extends BaseAdapter {
    private List<LouPanDetailInfo.LouPanld> list;
    private Context context;

    public DetailLdAdapter(Context context,List<LouPanDetailInfo.LouPanld> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are then never asked for a
        // position.
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler = null;
        // On a row's first use the layout is inflated once and its three views are cached in a
        // holder stored as the tag. Later calls with the recycled view read the holder back
        // instead of searching the layout again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_detailld,null);
            houdler = new ViewHoudler();
            houdler.img = (DownloadImageView) convertView
                    .findViewById(R.id.img);
            houdler.title = (TextView) convertView
                    .findViewById(R.id.title);
            houdler.content = (TextView) convertView
                    .findViewById(R.id.content);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }

        // A field is written only when its value is non-empty. Null and "" clear the view so a
        // reused row shows nothing from its previous item.
        if(StringUtils.isNotEmpty(list.get(position).getLogo())){
            houdler.img.setVisibility(View.VISIBLE);
            houdler.img.loadPic(list.get(position).getLogo());
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so rows without a logo line up
            // with rows that have one.
            houdler.img.setVisibility(View.INVISIBLE);
        }
        if(StringUtils.isNotEmpty(list.get(position).getTitle())){
            houdler.title.setText(list.get(position).getTitle());
        } else {
            houdler.title.setText("");
        }
        if(StringUtils.isNotEmpty(list.get(position).getIntroduce())){
            houdler.content.setText(list.get(position).getIntroduce());
        } else {
            houdler.content.setText("");
        }
        return convertView;
    }

    /**
     * Holds one inflated row's looked-up views; each row owns one instance, reached through its
     * tag.
     */
    public static class ViewHoudler {
        private DownloadImageView img;
        private TextView title;
        private TextView content;
    }
}
