/*
 * Binds RealHouseInfo.OwnDataBean items to item_real_house rows. A mode number set through
 * setStatus decides how the source label, the status views and the title and price colors look.
 * Mode 1 labels each row by its infofrom code and mode 2 by its username, and both dim title and
 * price when the item's status is "1". Any other mode, including the default 0 before setStatus is
 * called, hides the status view and labels rows by sharestatus. Thumbnails go through the shared
 * Universal Image Loader instance with options built once, and child views are cached in a
 * ViewHoudler tag.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.RealHouseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RealHouseListAdapter extends BaseAdapter
{
    private List<RealHouseInfo.OwnDataBean> list;
    private Context context;
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;
    /**
     * Display mode, read on every getView call; it starts at 0, which takes the final branch of
     * getView.
     */
    private int status;

    public RealHouseListAdapter(Context context, List<RealHouseInfo.OwnDataBean> list)
    {
        this.list = list;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // An empty URI or a failed load shows R.drawable.pic, and caching is on in memory and on
        // disk. RGB_565 stores 2 bytes per pixel instead of 4.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic) // resource or drawable
                .showImageOnFail(R.drawable.pic) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Changes the mode for all rows at once; rows already on screen keep their look until the list
     * redraws them.
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_real_house, null);
            houdler = new ViewHoudler();

            houdler.property_pic_iv = (ImageView) convertView.findViewById(R.id.property_pic_iv);
            houdler.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            houdler.quyu = (TextView) convertView.findViewById(R.id.quyu);
            houdler.address = (TextView) convertView.findViewById(R.id.address);
            houdler.price = (TextView) convertView.findViewById(R.id.price);
            houdler.area = (TextView) convertView.findViewById(R.id.area);
            houdler.type = (TextView) convertView.findViewById(R.id.type);
            houdler.time = (TextView) convertView.findViewById(R.id.time);
            houdler.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
            houdler.laiyuan = (TextView) convertView.findViewById(R.id.laiyuan);
            houdler.yishou_txt = (TextView) convertView.findViewById(R.id.yishou_txt);
            convertView.setTag(houdler);
        } else
        {
            houdler = (ViewHoudler) convertView.getTag();
        }

        // An empty thumbnail URL sets R.drawable.pic directly on the view instead of going through
        // imageLoader.
        if (StringUtils.isNotEmpty(list.get(position).getThumbPic()))
        {
            imageLoader.displayImage(list.get(position).getThumbPic(),houdler.property_pic_iv,imageOptions);
        }else
        {
            houdler.property_pic_iv.setImageResource(R.drawable.pic);
        }

        if (StringUtils.isNotEmpty(list.get(position).getTitle()))
        {
            houdler.txt_title.setText(list.get(position).getTitle());
        }else
        {
            houdler.txt_title.setText("");
        }

        if (StringUtils.isNotEmpty(list.get(position).getArea()))
        {
            houdler.quyu.setText(list.get(position).getArea());
        }else
        {
            houdler.quyu.setText("");
        }

        if (StringUtils.isNotEmpty(list.get(position).getCommunity()))
        {
            houdler.address.setText(list.get(position).getCommunity());
        }else
        {
            houdler.address.setText("");
        }

        // The total price gets the 万 suffix and the acreage below gets the ㎡ suffix, so a price of
        // "120" shows as "120万"; an empty value clears the view with no suffix.
        if (StringUtils.isNotEmpty(list.get(position).getTotal_price()))
        {
            houdler.price.setText(list.get(position).getTotal_price()+"万");
        }else
        {
            houdler.price.setText("");
        }

        if (StringUtils.isNotEmpty(list.get(position).getAcreage()))
        {
            houdler.area.setText(list.get(position).getAcreage()+"㎡");
        }else
        {
            houdler.area.setText("");
        }

        if (StringUtils.isNotEmpty(list.get(position).getHouse_hx()))
        {
            houdler.type.setText(list.get(position).getHouse_hx());
        }else
        {
            houdler.type.setText("");
        }

        if (StringUtils.isNotEmpty(list.get(position).getWrite_time()))
        {
            houdler.time.setText(list.get(position).getWrite_time());
        }else
        {
            houdler.time.setText("");
        }

        if (StringUtils.isNotEmpty(list.get(position).getWrite_time()))
        {
            houdler.time.setText(list.get(position).getWrite_time());
        }

        // In mode 1 the source label is made visible in #909090 and its text comes from infofrom:
        // "99" and "58" each select one of two fixed labels, and no other infofrom value sets text
        // here.
        if (status==1)
        {
            houdler.laiyuan.setTextColor(Color.parseColor("#909090"));
            houdler.laiyuan.setVisibility(View.VISIBLE);
            houdler.zhuangtai.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(list.get(position).getInfofrom()))
            {
                if (list.get(position).getInfofrom().equals("99"))
                {
                    houdler.laiyuan.setText("私盘");
                }else if (list.get(position).getInfofrom().equals("58"))
                {
                    houdler.laiyuan.setText("共享");
                }
            }
            // Status "0" hides yishou_txt and uses #333333 for the title and #e60012 for the
            // price. Status "1" shows yishou_txt and turns both to #909090. Other values change
            // none of these views.
            if (StringUtils.isNotEmpty(list.get(position).getStatus()))
            {
                if (list.get(position).getStatus().equals("0"))
                {
                    houdler.yishou_txt.setVisibility(View.GONE);
                    houdler.txt_title.setTextColor(Color.parseColor("#333333"));
                    houdler.price.setTextColor(Color.parseColor("#e60012"));

                }else  if (list.get(position).getStatus().equals("1"))
                {
                    houdler.yishou_txt.setVisibility(View.VISIBLE);
                    houdler.txt_title.setTextColor(Color.parseColor("#909090"));
                    houdler.price.setTextColor(Color.parseColor("#909090"));
                }
            }
        }else if(status==2)
        {
            houdler.laiyuan.setTextColor(Color.parseColor("#909090"));
            houdler.laiyuan.setVisibility(View.VISIBLE);
            houdler.zhuangtai.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(list.get(position).getUsername()))
            {
                houdler.laiyuan.setText(list.get(position).getUsername());
            }

            // Same status "0"/"1" rule as in mode 1.
            if (StringUtils.isNotEmpty(list.get(position).getStatus()))
            {
                if (list.get(position).getStatus().equals("0"))
                {
                    houdler.yishou_txt.setVisibility(View.GONE);
                    houdler.txt_title.setTextColor(Color.parseColor("#333333"));
                    houdler.price.setTextColor(Color.parseColor("#e60012"));
                }else if (list.get(position).getStatus().equals("1"))
                {
                    houdler.yishou_txt.setVisibility(View.VISIBLE);
                    houdler.txt_title.setTextColor(Color.parseColor("#909090"));
                    houdler.price.setTextColor(Color.parseColor("#909090"));
                }
            }
        }else
        {
            // Any other mode hides zhuangtai with INVISIBLE, which keeps its space in the layout,
            // and hides yishou_txt with GONE. It also restores the title and price colors that
            // status "1" may have dimmed on a recycled row.
            houdler.zhuangtai.setVisibility(View.INVISIBLE);
            houdler.yishou_txt.setVisibility(View.GONE);
            houdler.txt_title.setTextColor(Color.parseColor("#333333"));
            houdler.price.setTextColor(Color.parseColor("#e60012"));
            // A non-empty sharestatus shows the label: "1" gives one text in #e60012, and any
            // other value such as "0" gives the other text in #277DE2. An empty or null
            // sharestatus hides the label but keeps its space.
            if (StringUtils.isNotEmpty(list.get(position).getSharestatus()))
            {
                houdler.laiyuan.setVisibility(View.VISIBLE);
                if (list.get(position).getSharestatus().equals("1"))
                {
                    houdler.laiyuan.setText("已收录");
                    houdler.laiyuan.setTextColor(Color.parseColor("#e60012"));
                }else
                {
                    houdler.laiyuan.setText("已联系");
                    houdler.laiyuan.setTextColor(Color.parseColor("#277DE2"));
                }
            }else
            {
                houdler.laiyuan.setVisibility(View.INVISIBLE);
                houdler.laiyuan.setTextColor(Color.parseColor("#909090"));
            }

        }

        return convertView;
    }

    /**
     * Caches the eleven child views of a row; zhuangtai is only toggled between visible and
     * invisible, never given text here.
     */
    public static class ViewHoudler
    {
        private ImageView property_pic_iv;
        private TextView txt_title;
        private TextView quyu;
        private TextView address;
        private TextView price;
        private TextView area;
        private TextView type;
        private TextView time;
        private TextView zhuangtai;
        private TextView laiyuan;
        private TextView yishou_txt;

    }
}
