/*
 * Binds a list of stores into rows of the adapter_home_store_manage layout, one row per
 * StoresBean. getView inflates a row only when no recycled view is given and keeps its widgets in
 * a ViewHoudler stored as the view's tag. On every bind it copies the store name, add time, real
 * name, member count and ban status into those widgets.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.HomeStoreManageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 店铺
 */
public class StoreManageAdapter extends BaseAdapter {

    private Context context;
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;

    /**
     * Backing list. A null list is reported as zero rows by getCount, but getItem and getView
     * index it directly.
     */
    private List<HomeStoreManageInfo.StoresBean> ll;

    public StoreManageAdapter(Context context, List<HomeStoreManageInfo.StoresBean> ll) {

        this.ll = ll;
        this.context = context;

        imageLoader = ImageLoader.getInstance();
        // Rows whose image URL is empty or fails to load show person_img, and RGB_565 stores each
        // pixel in two bytes instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.person_img)
                .showImageOnFail(R.drawable.person_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getCount() {
        return ll == null ? 0 : ll.size();
    }

    @Override
    public Object getItem(int i) {
        return ll.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoudler houdler = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_home_store_manage, null);
            houdler = new ViewHoudler();
            houdler.name = (TextView) view.findViewById(R.id.name);
            houdler.content = (TextView) view.findViewById(R.id.content);
            houdler.time = (TextView) view.findViewById(R.id.time);
            houdler.num = (TextView) view.findViewById(R.id.num);
            houdler.jinzhidianji =(ImageView)view.findViewById(R.id.jinzhidianji);

            // The tag lets a recycled view give back its holder on later binds without repeating
            // the findViewById lookups.
            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }

        // Each field is written only when its value is non-empty, so otherwise a recycled row
        // keeps the text it showed before.
        if (StringUtils.isNotEmpty(ll.get(i).getStoresname()))
            houdler.name.setText(ll.get(i).getStoresname());

        if (StringUtils.isNotEmpty(ll.get(i).getAddtime()))
            houdler.time.setText(ll.get(i).getAddtime());

        if (StringUtils.isNotEmpty(ll.get(i).getRealname()))
            houdler.content.setText(ll.get(i).getRealname());
        // The member count gets the suffix "人", so "12" is shown as "12人".
        if (StringUtils.isNotEmpty(ll.get(i).getStoresmembers()))
            houdler.num.setText(ll.get(i).getStoresmembers() + "人");
        // A ban status of "1" hides the jinzhidianji icon and any other non-empty value shows it.
        // An empty status leaves the icon's visibility as the recycled row had it.
        if (StringUtils.isNotEmpty(ll.get(i).getBanStatus())){
            if (ll.get(i).getBanStatus().equals("1")){
                houdler.jinzhidianji.setVisibility(View.GONE);
            }else {
                houdler.jinzhidianji.setVisibility(View.VISIBLE);
            }
        }
        return view;

    }

    public static class ViewHoudler {
        private TextView content,time, num,name;
        private ImageView jinzhidianji;

    }
}
