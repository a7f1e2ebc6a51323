/*
 * Lists a user's posts: each row shows a time and a title. When a row has an image, it also shows
 * a picture sized to a 200 dp height, a hint, a share button and, depending on the constructor
 * flag, a close button. onCreateViewHolder keeps the parent's context in a field that binding uses
 * for density and for Glide. Share, delete and picture taps go to the listener set through
 * setListener; picture taps also carry the position.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ShuoShuoAdapter extends RecyclerView.Adapter<ShuoShuoAdapter.ViewHolder> {

    private List<ShuoShuoBean> shuoshuoList;
    private Context context;
    /**
     * Stays true with the one-argument constructor; the two-argument constructor lets callers hide
     * the close button.
     */
    private boolean isShowDelBtn = true;

    public ShuoShuoAdapter(List<ShuoShuoBean> shuoshuoList) {
        this.shuoshuoList = shuoshuoList;
    }

    public ShuoShuoAdapter(List<ShuoShuoBean> shuoshuoList, boolean isShowDelBtn) {
        this.shuoshuoList = shuoshuoList;
        this.isShowDelBtn = isShowDelBtn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shuoshuo, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: at density 3.0, 200 dp gives
     * 600.5, which becomes 600.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ShuoShuoBean bean = shuoshuoList.get(position);
        holder.addtime.setText(bean.getAddtime());
        holder.title.setText(bean.getTitle());

        // A null or empty path hides the picture, hint and share views. This branch must make them
        // visible again, because holders are recycled between rows with and without images.
        if (!TextUtils.isEmpty(bean.getImg_path())) {
            holder.img_path.setVisibility(View.VISIBLE);
            holder.tv_hint.setVisibility(View.VISIBLE);
            holder.image_share_shuo.setVisibility(View.VISIBLE);
            // 图片宽度
            float imgWidth = bean.getWidth();

            //列表显示的高度 200dp
            int screenWidth = dip2px(context, 200);

            int imgHeight = bean.getHeight();
            // Only images shorter than 200 dp get scaled layout params. Taller ones get the
            // size the view had when it was inflated.
            if (imgHeight < screenWidth) {
                // 计算比例
                float scale = screenWidth / (float) imgHeight;
                // The scale is the target height divided by the image height, so the view height
                // lands on the 200 dp value. At density 3.0, a 400 x 300 px image gives scale 2.0,
                // height 600 and width 800. A zero height passes the check, and the cast turns the
                // resulting NaN height into 0.
                int imgHeigth = (int) (imgHeight * scale);
                bean.setHeightImage(imgHeigth);

                int imgWidth2 = (int) (imgWidth * scale);

                bean.setWidthImage(imgWidth2);

                //图片宽高，
                ViewGroup.LayoutParams layoutParams = holder.img_path.getLayoutParams();
                layoutParams.height = bean.getHeightImage();
                layoutParams.width = bean.getWidthImage();
                holder.img_path.setLayoutParams(layoutParams);

            } else {
                ViewGroup.LayoutParams layoutParams = holder.img_path.getLayoutParams();
                // Restores the size captured when the holder was created, so a recycled holder
                // does not keep an enlarged size from an earlier short image.
                layoutParams.height = holder.defaultImgHeight;
                layoutParams.width = holder.defaultImgWidth;
                holder.img_path.setLayoutParams(layoutParams);
            }
            // Glide shows the same default drawable while loading and on error.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.moren_fangyuan)
                    .error(R.drawable.moren_fangyuan);

            Glide.with(context).load(bean.getImg_path()).apply(options).into(holder.img_path);
            // The close button's visibility is set only inside this image branch; rows without an
            // image keep whatever visibility the holder last had.
            if (isShowDelBtn) {
                holder.image_shuoshuo_close.setVisibility(View.VISIBLE);
            } else {
                holder.image_shuoshuo_close.setVisibility(View.GONE);
            }

            // The share and picture listeners are attached only to rows that have an image.
            holder.image_share_shuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.shuoshuoShare(bean);
                    }
                }
            });
            holder.img_path.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.shuoshuoDetail(bean, position);
                    }
                }
            });
        } else {
            holder.img_path.setVisibility(View.GONE);
            holder.tv_hint.setVisibility(View.GONE);
            holder.image_share_shuo.setVisibility(View.GONE);
        }

        // Delete is wired for every row, but it fires only when the close button is visible and
        // tapped.
        holder.image_shuoshuo_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.shuoshuoDel(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shuoshuoList == null ? 0 : shuoshuoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_path;
        TextView tv_hint;
        TextView addtime;
        TextView title;
        RelativeLayout rl_shares;
        ImageView image_shuoshuo_close;
        TextView image_share_shuo;
        /**
         * Read from the inflated layout params, so these can hold a size constant such as
         * MATCH_PARENT or WRAP_CONTENT instead of a pixel count.
         */
        int defaultImgWidth;
        int defaultImgHeight;

        public ViewHolder(View view) {
            super(view);

            img_path = view.findViewById(R.id.img_path);
            image_shuoshuo_close = view.findViewById(R.id.image_shuoshuo_close);
            image_share_shuo = view.findViewById(R.id.image_share_shuo);
            addtime = view.findViewById(R.id.addtime);
            title = view.findViewById(R.id.title);
            rl_shares = view.findViewById(R.id.rl_shares);
            tv_hint = view.findViewById(R.id.tv_hint);
            ViewGroup.LayoutParams lp = img_path.getLayoutParams();
            defaultImgWidth = lp.width;
            defaultImgHeight = lp.height;

        }
    }

    private OnClickCallBackListener listener;

    public void setListener(OnClickCallBackListener listener) {
        this.listener = listener;
    }

    public interface OnClickCallBackListener {
        void shuoshuoShare(ShuoShuoBean shuoshuoBean);

        void shuoshuoDel(ShuoShuoBean shuoshuoBean);

        void shuoshuoDetail(ShuoShuoBean shuoshuoBean, int pos);

    }

}
