/*
 * Lists a store's brokers with their photo, phone, name and several counts, alongside add rows. A
 * row whose broker id equals "0" gets view type 1 and the empty layout. Binding tells the two
 * kinds apart by whether an ll_add_store view was found, and only that kind's tap reaches
 * addStore. onCreateViewHolder keeps the parent's context for the dp conversion that binding
 * needs. Each bind loads the photo through Universal Image Loader with freshly built
 * rounded-corner options.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.StoreDetailPersonBean;
import com.tordevik.utils.view.FlexibleRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreDetailPersonAdapter extends RecyclerView.Adapter<StoreDetailPersonAdapter.ViewHolder> {

    private Context context;
    private List<StoreDetailPersonBean> personList;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public StoreDetailPersonAdapter(List<StoreDetailPersonBean> personList) {
        this.personList = personList;
        //创建缓存实例，并进行配置
        imageLoader = ImageLoader.getInstance();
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
        // Overwritten on each holder creation, so binding uses the context of the most recently
        // created holder.
        this.context = parent.getContext();
        View view;
        if (viewType == 0)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_store, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_store_empty, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // ll_add_store is found only when the empty layout was inflated; that holder gets the tap
        // handler and no data.
        if (holder.ll_add_store != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.addStore();
                    }
                }
            });
        } else {
            StoreDetailPersonBean bean = personList.get(position);
            // Five dp become the corner radius in pixels: at density 2.0 that is 10.5, which the
            // cast turns into 10.
            int dip2px = dip2px(context, 5);
            // The same drawable stands in while loading and when the URL is empty or fails.
            setRoundedImage(bean.getAvatar(), dip2px, 5, R.drawable.pic, holder.img_hand);
            holder.tv_borker_phone.setText(bean.getTelphone());
            holder.tv_borker_name.setText(bean.getName());
            holder.sellAll.setText(bean.getSellAll());
            holder.rentAll.setText(bean.getRentAll());
            holder.shareNum.setText(bean.getShareNum());
            holder.scanNum.setText(bean.getScanNum());
            holder.chartNum.setText(bean.getChartNum());
            holder.telNum.setText(bean.getTelNum());
        }
    }

    @Override
    public int getItemCount() {
        return personList == null ? 0 : personList.size();
    }

    /**
     * Ids absent from the inflated layout leave their fields null, and onBindViewHolder branches
     * on that.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_add_store;
        ImageView img_hand;
        TextView tv_borker_name;
        TextView tv_borker_phone;
        TextView sellAll;
        TextView rentAll;
        TextView shareNum;
        TextView scanNum;
        TextView chartNum;
        TextView telNum;

        public ViewHolder(View view) {
            super(view);
            ll_add_store = view.findViewById(R.id.ll_add_store);
            img_hand = view.findViewById(R.id.img_hand);
            tv_borker_name = view.findViewById(R.id.tv_borker_name);
            tv_borker_phone = view.findViewById(R.id.tv_borker_phone);
            sellAll = view.findViewById(R.id.sellAll);
            rentAll = view.findViewById(R.id.rentAll);
            shareNum = view.findViewById(R.id.shareNum);
            scanNum = view.findViewById(R.id.scanNum);
            chartNum = view.findViewById(R.id.chartNum);
            telNum = view.findViewById(R.id.telNum);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "0" turns a row into an add row.
        if (personList.get(position).getBrokerid().equals("0")) {
            return 1;
        }
        return 0;
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 加载圆角图片，加载中、为空或失败时显示默认图片
    public void setRoundedImage(String url, int cornerRadius, int corners, int defaultImage, ImageView imageView) {
        // Builds a new options object on every call, passing the pixel radius and the corners
        // argument to FlexibleRoundedBitmapDisplayer.
        ImageLoader.getInstance()
                .displayImage(url, imageView,
                        new DisplayImageOptions.Builder()
                                .showImageOnLoading(defaultImage)
                                .showStubImage(defaultImage)
                                .showImageForEmptyUri(defaultImage)
                                .showImageOnFail(defaultImage)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .displayer(new FlexibleRoundedBitmapDisplayer(cornerRadius, corners))
                                .build());
    }

    /**
     * Null until setListener is called; taps on add rows are ignored while it is null.
     */
    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void addStore();
    }

}
