/*
 * Shows full-screen posts, each with an image scaled to the screen width, a title, view and like
 * counts, and the poster's avatar and name. onCreateViewHolder stores the parent's context and the
 * screen width in fields, and onBindViewHolder later uses them for sizing and for Glide. Share and
 * like taps go to the listener with the bean and its position. A tap on the user area builds a
 * WeChat mini-program launch request carrying the bean's path and sends it through the WeChat SDK.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.ShuoShuoBean;
import com.tordevik.utils.DisplayUtil;
import com.tordevik.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class ShowImageAdapter extends RecyclerView.Adapter<ShowImageAdapter.ViewHolder> {

    private Context context;

    private List<ShuoShuoBean> list;

    /**
     * Screen width in pixels, refreshed on each holder creation; every row's image width is
     * derived from it.
     */
    private int imageWidth;

    public ShowImageAdapter(List<ShuoShuoBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        imageWidth = DisplayUtil.getScreenWidth(context);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_show, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //条目高度设为 MATCH_PARENT
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;


        final ShuoShuoBean bean = list.get(position);

        //计算后的ImageView的宽高值，按屏幕宽度等比缩放
        int imgWidth = bean.getWidth();
        int imgHeight = bean.getHeight();
        // Both sides scale by the same factor, so the aspect ratio holds: on a 1080 px screen, a
        // 540 x 720 image gives scale 2.0 and a 1080 x 1440 view. A zero bean width makes this
        // float division infinite rather than throwing.
        float scale = (float) imageWidth / (float) imgWidth;
        int imgHeigth = (int) (imgHeight * scale);
        // The scaled size is written back into the bean and then read again for the layout params,
        // so the bean keeps the last pixel size computed for it.
        bean.setHeightImage(imgHeigth);
        int imgWidth2 = (int) (imgWidth * scale);
        bean.setWidthImage(imgWidth2);

        //图片宽高，
        ViewGroup.LayoutParams layoutParams = holder.image_pic.getLayoutParams();
        layoutParams.height = bean.getHeightImage();
        layoutParams.width = bean.getWidthImage();
        holder.image_pic.setLayoutParams(layoutParams);

        Glide.with(context).load(bean.getImg_path()).into(holder.image_pic);

        // Set to an empty string explicitly, because a recycled holder would otherwise keep an
        // earlier row's title.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.tv_title.setText(bean.getTitle());
        } else {
            holder.tv_title.setText("");
        }
        // Concatenating an empty string makes setText receive a String whatever type the getter
        // returns.
        holder.tv_scanNum.setText(bean.getScanNum() + "");
        holder.tv_zanNum.setText(bean.getZanNum() + "");

        // Any avatar URL containing "gif" anywhere is skipped. Clearing the view stops a recycled
        // holder from showing an earlier row's avatar.
        if (!bean.getAvatar().contains("gif")) {
            Glide.with(context).load(bean.getAvatar()).into(holder.image_hand);
        } else {
            Glide.with(context).clear(holder.image_hand);
        }
        holder.tv_publishName.setText(bean.getUsername());
        // position is captured at bind time, so the callback receives the index the row had when
        // it was last bound.
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.imageShare(bean, position);
                }
            }
        });
        holder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.imageZan(bean, position);
                }
            }
        });
        holder.ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app id and the mini-program user name are fixed; only the path changes per
                // bean.
                final String APP_ID = "YOUR_WECHAT_APP_ID";
                IWXAPI msgApi = WXAPIFactory.createWXAPI(context, APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                //这是小程序的原始ID
                req.userName = "YOUR_MINI_PROGRAM_ID";

                //跳转到小程序中的路径
                req.path = bean.getXcxPath();
                // Targets the released build of the mini program.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                msgApi.sendReq(req);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image_pic;
        CircleImageView image_hand;
        TextView tv_title;
        TextView tv_publishName;
        TextView tv_scanNum;
        TextView tv_zanNum;

        LinearLayout ll_share;
        LinearLayout ll_user;
        LinearLayout ll_scan;
        LinearLayout ll_zan;

        public ViewHolder(View view) {
            super(view);
            ll_user = view.findViewById(R.id.ll_user);
            tv_publishName = view.findViewById(R.id.tv_publishName);
            image_hand = view.findViewById(R.id.image_hand);
            image_pic = view.findViewById(R.id.image_pic);
            tv_title = view.findViewById(R.id.tv_title);
            tv_scanNum = view.findViewById(R.id.tv_scanNum);
            tv_zanNum = view.findViewById(R.id.tv_zanNum);
            ll_share = view.findViewById(R.id.ll_share);
            ll_scan = view.findViewById(R.id.ll_scan);
            ll_zan = view.findViewById(R.id.ll_zan);
        }
    }

    private OnClickCallBackListener listener;

    public void setListener(OnClickCallBackListener listener) {
        this.listener = listener;
    }

    public interface OnClickCallBackListener {
        void imageShare(ShuoShuoBean shuoshuoBean, int position);

        void imageZan(ShuoShuoBean shuoshuoBean, int position);
    }

}
