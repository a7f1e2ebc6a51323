/*
 * Feeds the home menu into a RecyclerView, one item_home_meun item per HomeMeunBean.
 * onBindViewHolder sets the name, loads the icon from one of two URLs chosen by the bean's open
 * flag, and sends item clicks to the listener set through setListener, passing the bean itself.
 */
package com.tordevik.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.HomeMeunBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.ViewHolder> {
    /**
     * The caller's list, used as given; null counts as no items.
     */
    private List<HomeMeunBean> list;
    private OnItemClickListener listener;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public HomeMenuAdapter(List<HomeMeunBean> list) {
        this.list = list;
        imageLoader = ImageLoader.getInstance();
        // Empty or failed URLs show icon_home_new_logo, and images are cached in memory and on
        // disk as RGB_565.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_home_new_logo)
                .showImageOnFail(R.drawable.icon_home_new_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_meun, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeMeunBean bean = list.get(position);
        holder.tv_menu_name.setText(bean.getName());
        // An open value of 1 loads getImageUrl, and any other value, 0 for example, loads
        // getImageUrlBak.
        if (bean.getOpen() == 1) { // 开启
            imageLoader.displayImage(bean.getImageUrl(), holder.img_menu, imageOptions);
        } else {
            imageLoader.displayImage(bean.getImageUrlBak(), holder.img_menu, imageOptions);
        }
        // The listener is read when the click happens, so setListener works even after items are
        // bound, and a null listener makes clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicks(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_menu;
        TextView tv_menu_name;

        public ViewHolder(View view) {
            super(view);
            img_menu = (ImageView) view.findViewById(R.id.img_menu);
            tv_menu_name = (TextView) view.findViewById(R.id.tv_menu_name);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the bound bean rather than a position.
     */
    public interface OnItemClickListener {
        void onItemClicks(HomeMeunBean bean);
    }


}
