/*
 * Shows news entries, each with a thumbnail, title, category name and input time. Thumbnails load
 * asynchronously through the shared Universal Image Loader instance. The display options are built
 * once in the constructor and reused on every bind. Each row's child views are cached in a
 * ViewHoudler kept in the tag.
 */
package com.tordevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.MoreNewsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

@SuppressLint("InflateParams")
public class MoreNewsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * The library singleton. It must have been initialized with a configuration before
     * displayImage is called, and that is not done here.
     */
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;

    private List<MoreNewsInfo.ListBean> list;
    private Context mContext;

    public MoreNewsAdapter(List<MoreNewsInfo.ListBean> list, Context mContext) {
        super();
        this.mContext = mContext;
        this.list = list;

        imageLoader = ImageLoader.getInstance();
        // An empty uri and a failed load both show R.drawable.pic, and loaded images are cached in
        // memory and on disk. RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888,
        // at the cost of transparency.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pic).showImageOnFail(R.drawable.pic).cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true).considerExifParams(true)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)

                .build();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int point) {
        return list.get(point);
    }

    @Override
    public long getItemId(int point) {
        return point;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            // Rows reuse the adapter_preview_loupan layout, so that layout must contain the img,
            // title, name and time ids.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_preview_loupan, null);
            houdler = new ViewHoudler();
            houdler.img = (ImageView) convertView.findViewById(R.id.img);
            houdler.title = (TextView) convertView.findViewById(R.id.title);
            houdler.name = (TextView) convertView.findViewById(R.id.name);
            houdler.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }

        if (StringUtils.isNotEmpty(list.get(position).getThumb())) {
            // Passing the same ImageView on every bind lets the loader replace the request it
            // already had for that view. A recycled row then does not end up with an earlier
            // thumbnail.
            imageLoader.displayImage(list.get(position).getThumb(), houdler.img, imageOptions);// 显示网络上的图片
        } else {
            // An empty uri cancels this view's pending load and shows the empty-uri image.
            imageLoader.displayImage(null, houdler.img, imageOptions);
        }

        // Text fields are set only when the value is non-empty; otherwise the view keeps its
        // current text.
        if (StringUtils.isNotEmpty(list.get(position).getTitle())) {
            houdler.title.setText(list.get(position).getTitle());
        }

        if (StringUtils.isNotEmpty(list.get(position).getCatname())) {
            houdler.name.setText(list.get(position).getCatname());
        }

        if (StringUtils.isNotEmpty(list.get(position).getInputtime())) {
            houdler.time.setText(list.get(position).getInputtime());
        }

        return convertView;
    }

    /**
     * Holds the thumbnail and the three text views of one inflated row.
     */
    public static class ViewHoudler {
        private ImageView img;
        private TextView title;
        private TextView name;
        private TextView time;
    }
}
