/*
 * Binds a list of SecondHandListInfo.SecondHandList entries to rows of the adapter_home_mirco
 * layout. Each entry's picture is loaded through the shared Universal Image Loader singleton, and
 * its text fields go into six TextViews. The constructor builds one DisplayImageOptions that every
 * row reuses. getView inflates a row only when the ListView offers no view to recycle, and it
 * keeps the row's widgets in a ViewHoudler tag. Every field is either set or explicitly cleared,
 * so a recycled row does not keep the previous entry's text.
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
import com.tordevik.bean.SecondHandListInfo;
import com.tordevik.widget.DownloadImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MicroListAdapter extends BaseAdapter {
    private Context context;
    // 定义ImageLoader
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;
    /**
     * Backing list. A null list makes getCount report 0, but getItem and getView index it
     * directly, so they assume a non-null list and a valid position.
     */
    private List<SecondHandListInfo.SecondHandList> ll;

    public MicroListAdapter(Context context, List<SecondHandListInfo.SecondHandList> ll) {
        this.ll = ll;
        this.context = context;

        imageLoader = ImageLoader.getInstance();
        // A missing URL and a failed load both show R.drawable.pic. Images are cached in memory
        // and on disk and rotated by their EXIF data. They are decoded as RGB_565, which takes 2
        // bytes per pixel instead of the 4 of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder().
                showImageForEmptyUri(R.drawable.pic)
                .showImageOnFail(R.drawable.pic)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return ll == null ? 0 : ll.size();
    }

    @Override
    public Object getItem(int position) {
        return ll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so ids shift when the list is reordered or shrinks.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_home_mirco, null);
            houdler = new ViewHoudler();
            houdler.image = (DownloadImageView) convertView.findViewById(R.id.property_pic_iv);
            houdler.title = (TextView) convertView.findViewById(R.id.title);
            houdler.price = (TextView) convertView.findViewById(R.id.price);
            houdler.region = (TextView) convertView.findViewById(R.id.region);
            houdler.area = (TextView) convertView.findViewById(R.id.area);
            houdler.update = (TextView) convertView.findViewById(R.id.update);
            houdler.browse = (TextView) convertView.findViewById(R.id.browse);

            // Storing the holder as the tag lets later recycled calls skip the findViewById
            // lookups.
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }

        if (StringUtils.isNotEmpty(ll.get(position).getPic())) {
            imageLoader.displayImage(ll.get(position).getPic(), houdler.image, imageOptions);
        } else {
            // Calling with null rather than skipping the call makes the loader show the empty-URI
            // placeholder, replacing whatever picture a recycled ImageView still held.
            imageLoader.displayImage(null, houdler.image, imageOptions);
        }
        if (StringUtils.isNotEmpty(ll.get(position).getTitle())) {
            houdler.title.setText(ll.get(position).getTitle());
        } else {
            houdler.title.setText("");
        }

        if (StringUtils.isNotEmpty(ll.get(position).getAddress())) {
            houdler.region.setText(ll.get(position).getAddress());
        } else {
            houdler.region.setText("");
        }
        if (StringUtils.isNotEmpty(ll.get(position).getArea())) {
            // Joins area and getShi() with two spaces; area "89" and shi "3" give "89  3". Only
            // area is checked for emptiness.
            houdler.area.setText(ll.get(position).getArea() + "  " + ll.get(position).getShi());
        } else {
            houdler.area.setText("");
        }
        if (StringUtils.isNotEmpty(ll.get(position).getPrice())) {
            houdler.price.setText(ll.get(position).getPrice());
        } else {
            houdler.price.setText("");
        }
        if (StringUtils.isNotEmpty(ll.get(position).getUpdatetime())) {
            // The 更新 suffix follows the time text directly, with no separator.
            houdler.update.setText(ll.get(position).getUpdatetime() + "更新");
        } else {
            houdler.update.setText("");
        }
        if (StringUtils.isNotEmpty(ll.get(position).getClicks())) {
            houdler.browse.setText(ll.get(position).getClicks());
        } else {
            houdler.browse.setText("");
        }

        return convertView;
    }

    /**
     * Holds the row's widget references so each row view is searched only once, when it is first
     * inflated.
     */
    public static class ViewHoudler {

        private ImageView image;
        private TextView title;
        private TextView price;
        private TextView region;
        private TextView area;
        private TextView update;
        private TextView browse;
    }

}
