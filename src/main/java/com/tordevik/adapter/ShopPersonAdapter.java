/*
 * Shows a shop's staff in a RecyclerView and puts an add-person entry at the last position.
 * getItemViewType gives the last position type 1, and onCreateViewHolder inflates the empty layout
 * for that type. onBindViewHolder then decides by the views the holder found: it either wires the
 * add click or fills in the staff data. Avatars load through the shared Universal Image Loader
 * instance, using options built once in the constructor. Taps on the add entry reach whichever
 * OnClickListener was last passed to setListener.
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
import com.tordevik.bean.HomeStorePersonBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * ==  描述：店铺详情的店员适配器
 */

public class ShopPersonAdapter extends RecyclerView.Adapter<ShopPersonAdapter.ViewHolder> {

    /**
     * Backing rows; when null, getItemCount reports zero rows.
     */
    private List<HomeStorePersonBean> list;
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;

    public ShopPersonAdapter(List<HomeStorePersonBean> list) {
        this.list = list;
        //创建缓存实例，并进行配置
        imageLoader = ImageLoader.getInstance();
        // Built once and reused for every avatar: an empty or failed URL falls back to the logo
        // drawable, and RGB_565 decoding stores two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_home_new_logo)// 设置图片URI为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_home_new_logo)// 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();// 构建完成
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_perason, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_perason_empty, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row kind is detected from the inflated views rather than the position, so a holder
        // whose layout carries tv_add gets only the click handler and no data.
        if (holder.tv_add != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAddPerson();
                    }
                }
            });
        } else {
            HomeStorePersonBean bean = list.get(position);
            imageLoader.displayImage(bean.getAvatar(), holder.image_hand, imageOptions);
            holder.tv_name.setText(bean.getName());
            holder.show_num.setText(bean.getScanNum());
            holder.publish_num.setText(bean.getFyNum());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * findViewById returns null for ids absent from the inflated layout, so which fields are null
     * tells onBindViewHolder which layout this holder wraps.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView show_num;
        TextView publish_num;
        ImageView image_hand;
        TextView tv_add;

        public ViewHolder(View view) {
            super(view);
            tv_add = view.findViewById(R.id.tv_add);
            tv_name = view.findViewById(R.id.tv_name);
            show_num = view.findViewById(R.id.show_num);
            publish_num = view.findViewById(R.id.publish_num);
            image_hand = view.findViewById(R.id.image_hand);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position becomes the add entry: with 4 rows, position 3 returns 1 and
        // positions 0 to 2 return 0.
        if (position == list.size() - 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Null until setListener is called; add taps are ignored while it is null.
     */
    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onAddPerson();
    }

}
