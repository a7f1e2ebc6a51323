/*
 * Shows a horizontal-style list of store members as rows of the adapter_home_mendian layout in a
 * list view, reading each row from the StoresdetailsBean list in ll. getView inflates a row once,
 * caches its three views in a ViewHoudler tag, then picks a background drawable from whether the
 * member has a uid, sets the real name, and shows or hides the jinzhidianji icon from the ban
 * status. An image loader and display options are set up when the adapter is built.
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
import com.tordevik.bean.HomeIndexInfo;
import com.tordevik.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HomeMenDianAdapter extends BaseAdapter{
    /**
     * Row data from the home page bean; null counts as no rows.
     */
    private List<HomeIndexInfo.HomeStoreBean.StoresdetailsBean> ll;
    private Context context;
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;

    public HomeMenDianAdapter(Context context, List<HomeIndexInfo.HomeStoreBean.StoresdetailsBean> ll) {
        this.ll=ll;
        this.context=context;
        imageLoader= ImageLoader.getInstance();
        // Empty or failed image URLs fall back to mendian_default; images are cached in memory and
        // on disk and decoded as RGB_565, which takes half the memory of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.mendian_default)
                .showImageOnFail(R.drawable.mendian_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        if(ll==null){
            return 0;
        }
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

    /**
     * Caches the head image, name and icon views so lookups run only on inflate.
     */
    public static class ViewHoudler{
        private CircleImageView dianzhang_head;
        private TextView person_name;
        private ImageView jinzhidianji;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_home_mendian,null);
            houdler=new ViewHoudler();
            houdler.dianzhang_head=(CircleImageView)convertView.findViewById(R.id.dianzhang_head);
            houdler.person_name=(TextView)convertView.findViewById(R.id.person_name);
            houdler.jinzhidianji=(ImageView)convertView.findViewById(R.id.jinzhidianji);
            convertView.setTag(houdler);
        }else{
            houdler=(ViewHoudler)convertView.getTag();
        }
        // A non-empty uid gets mendian_default as the background, while an empty or null uid gets
        // add_mendian.
        if(StringUtils.isNotEmpty(ll.get(position).getUid())){
            houdler.dianzhang_head.setBackgroundResource(R.drawable.mendian_default);
        }else {
            houdler.dianzhang_head.setBackgroundResource(R.drawable.add_mendian);
        }

        // With an empty name the TextView keeps whatever text it already had.
        if(StringUtils.isNotEmpty(ll.get(position).getRealname())){
            houdler.person_name.setText(ll.get(position).getRealname());
        }

        // Status "1" hides the icon and any other non-empty value such as "0" shows it; an empty
        // or null status leaves the visibility as it was.
        if(StringUtils.isNotEmpty(ll.get(position).getBanStatus())){
            if(ll.get(position).getBanStatus().equals("1")){
                houdler.jinzhidianji.setVisibility(View.GONE);
            }else{
                houdler.jinzhidianji.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

}
