/*
 * Fills each row of the property_lpzx layout from a LouPanDetailInfo.NewSListBean: thumbnail,
 * title, input time and comment count. The thumbnail is loaded through the shared Universal Image
 * Loader instance, using options built once in the constructor. Each text field falls back to an
 * empty string when the item has no value. Row views are found once and cached in a ViewHoudler
 * stored as the view's tag.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.LouPanDetailInfo;
import com.tordevik.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 楼盘详情-楼盘资讯
 */
public class PropertyLpzxAdapter extends BaseAdapter
{
    private List<LouPanDetailInfo.NewSListBean> ll;
    private Context context;
    private List<String> aaa = new ArrayList<>();
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;

    public PropertyLpzxAdapter(Context context, List<LouPanDetailInfo.NewSListBean> ll)
    {
        this.ll = ll;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // Both an empty URI and a failed load show R.drawable.pic, and images are cached in memory
        // and on disk. RGB_565 uses 2 bytes per pixel instead of 4, so a 200x200 thumbnail takes
        // 80,000 bytes rather than 160,000.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic) // resource or drawable
                .showImageOnFail(R.drawable.pic) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount()
    {
        // A null list gives zero rows, so the list view requests no views from getView.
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
            // Inflating with a null parent means the root layout parameters of property_lpzx are
            // not applied by the inflater.
            convertView = LayoutInflater.from(context).inflate(R.layout.property_lpzx, null);
            houdler = new ViewHoudler();

            houdler.property_pic_iv = (RoundImageView) convertView.findViewById(R.id.property_pic_iv);
            houdler.title = (TextView) convertView.findViewById(R.id.title);
            houdler.time = (TextView) convertView.findViewById(R.id.time);
            houdler.num = (TextView) convertView.findViewById(R.id.num);

            convertView.setTag(houdler);
        } else
        {
            houdler = (ViewHoudler) convertView.getTag();
        }

        if (StringUtils.isNotEmpty(ll.get(position).getThumb()))
        {
            imageLoader.displayImage(ll.get(position).getThumb(),houdler.property_pic_iv,imageOptions);
        } else
        {
            // An empty thumb cancels this view's pending load and shows the empty-uri image.
            imageLoader.displayImage(null,houdler.property_pic_iv,imageOptions);
        }

        // Title, time and count follow one rule: a non-empty value is shown and anything else
        // clears the view. getCommentCount is passed to isNotEmpty, so it is a String and goes to
        // setText as text, not as a resource id.
        if (StringUtils.isNotEmpty(ll.get(position).getTitle()))
        {
            houdler.title.setText(ll.get(position).getTitle());
        } else
        {
            houdler.title.setText("");
        }

        if (StringUtils.isNotEmpty(ll.get(position).getInputtime()))
        {
            houdler.time.setText(ll.get(position).getInputtime());
        } else
        {
            houdler.time.setText("");
        }

        if (StringUtils.isNotEmpty(ll.get(position).getCommentCount()))
        {
            houdler.num.setText(ll.get(position).getCommentCount());
        } else
        {
            houdler.num.setText("");
        }
        return convertView;
    }

    /**
     * Holds the four child views looked up when a row is first inflated.
     */
    public static class ViewHoudler
    {
        private RoundImageView property_pic_iv;
        private TextView title;
        private TextView time;
        private TextView num;
    }
}
