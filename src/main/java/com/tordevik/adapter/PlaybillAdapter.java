/*
 * Lays out poster images in two fixed-width columns, scaling each image to keep its aspect ratio.
 * The column width is fixed once in the constructor from the screen width. On each bind, the
 * scaled size is computed once, cached in the bean and applied to the image view before Glide
 * loads the image path. A tap on a row passes the bean and its position to the listener set
 * through setListener.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.ShuoShuoBean;
import com.tordevik.utils.DisplayUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class PlaybillAdapter extends RecyclerView.Adapter<PlaybillAdapter.ViewHolder> {
    private List<ShuoShuoBean> list;
    private Context context;
    /**
     * Column width in pixels: the screen width minus 40dp, halved. At 1080px and density 3 that is
     * (1080 - 120) / 2 = 480.
     */
    private int imageWidth;

    public PlaybillAdapter(Context context, List<ShuoShuoBean> list) {
        this.list = list;
        this.context = context;
        imageWidth = (DisplayUtil.getScreenWidth(context) - dip2px(context, 40)) / 2;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_11;
        TextView tv_title;
        ImageView image_view2;

        public ViewHolder(View itemView) {
            super(itemView);
            rel_11 = itemView.findViewById(R.id.rel_11);
            tv_title = itemView.findViewById(R.id.tv_title);
            image_view2 = itemView.findViewById(R.id.image_view2);
        }
    }

    @Override
    public PlaybillAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_playbill_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaybillAdapter.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured at bind time, and the bean is read from the
                    // list at that position when the click happens.
                    listener.onClickHaiBaoCallBack(list.get(position), position);
                }
            }
        });
        ShuoShuoBean shuoShuoBean = list.get(position);
        // A cached height of 0 means the scaled size has not been computed yet. Later binds of the
        // same bean reuse the stored values.
        if (shuoShuoBean.getHeightImage() == 0) {
            int width = shuoShuoBean.getWidth();
            int height = shuoShuoBean.getHeight();
            // Scale factor from the original width to the column width. A 960 by 1440 image in a
            // 480px column gives 0.5, so it is shown 480 wide and 720 high.
            float v = ((float) imageWidth) / width;
            shuoShuoBean.setHeightImage((int) (height * v));
            shuoShuoBean.setWidthImage((int) (width * v));
        }
        ViewGroup.LayoutParams layoutParams = holder.image_view2.getLayoutParams();
        layoutParams.height = shuoShuoBean.getHeightImage();
        layoutParams.width = shuoShuoBean.getWidthImage();
        holder.image_view2.setLayoutParams(layoutParams);
        Glide.with(context).load(shuoShuoBean.getImg_path()).into(holder.image_view2);
        // The container and, when shown, the title take the column width so that both line up with
        // the image.
        holder.rel_11.getLayoutParams().width = imageWidth;
        if (!TextUtils.isEmpty(shuoShuoBean.getTitle())) {
            holder.tv_title.getLayoutParams().width = imageWidth;
            holder.tv_title.setText(shuoShuoBean.getTitle());
            holder.tv_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnClickCallBackListener {
        void onClickHaiBaoCallBack(ShuoShuoBean shuoShuoBean, int position);
    }

    private OnClickCallBackListener listener;

    public void setListener(OnClickCallBackListener listener) {
        this.listener = listener;
    }
}
