/*
 * Binds a list of news items to RecyclerView rows, choosing between two row layouts: a strip of
 * three images when an item has exactly three image URLs, and a single-thumbnail row otherwise.
 * getItemViewType and onBindViewHolder apply the same three-image test, so the inflated layout
 * always matches the content bound into it. onCreateViewHolder stores the context and computes the
 * per-image cell width that onBindViewHolder later reads, so binding depends on a holder having
 * been created first. Row taps are passed on as list positions to an optional listener.
 */
package com.tordevik.ui.news;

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
import com.tordevik.bean.NewsListBean;
import com.tordevik.utils.DisplayUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NewsTuiJianAdapter extends RecyclerView.Adapter<NewsTuiJianAdapter.ViewHolder> {
    /**
     * Kept by reference, so the caller's list and this adapter see the same items, and changes
     * show after a notify call.
     */
    private List<NewsListBean> list;
    private Context context;
    private int width;

    private OnClickCallBackListener listener;

    /**
     * 定义接口
     */
    public interface OnClickCallBackListener {
        void onClickCallBack(int pos);
    }

    public NewsTuiJianAdapter(List<NewsListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        context = parent.getContext();
        // Screen width less a 20dp margin, split into three cells; for example a 1080px screen at
        // density 3 gives (1080 - 60) / 3 = 340px per cell.
        width = (DisplayUtil.getScreenWidth(context) - dip2px(context, 20)) / 3;
        // Type 1 is returned by getItemViewType only for items with exactly three images.
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_wenzhang_pic3, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_wenzhang, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsListBean bean = list.get(position);

        holder.tv_new_title.setText(bean.getTitle());
        holder.catname.setText(bean.getCatname());
        holder.catname.setVisibility(View.GONE);
        holder.newsTime.setText("推荐时间  " + bean.getInputtime());

        //申明加载设置
        RequestOptions options = new RequestOptions();
        // The same drawable serves as the loading placeholder and the error image.
        options.placeholder(R.drawable.icon_home_new_logo).error(R.drawable.icon_home_new_logo);

        if (bean.getImgArr() != null && bean.getImgArr().size() == 3) {
            // A recycled holder still has the image views from its earlier bind, so they are
            // removed before adding three new ones; without this, images would pile up.
            holder.line_news_pic.removeAllViews();
            for (int i = 0; i < bean.getImgArr().size(); i++) {
                View v = LayoutInflater.from(context).inflate(R.layout.layout_news_pic, null);

                LinearLayout ll = v.findViewById(R.id.line_mmmm);
                ll.getLayoutParams().width = width;

                // The image is 10dp narrower than its cell and has a 4:3 ratio; with a 340px cell
                // at density 3, w = 310 and the height is (int) 232.5 = 232.
                int w = (width - dip2px(context, 10));
                ImageView iv = v.findViewById(R.id.image_news_pic);
                iv.getLayoutParams().width = w;
                iv.getLayoutParams().height = (int) (w * 0.75);

                Glide.with(context).load(bean.getImgArr().get(i))
                        .apply(options).into(iv);

                holder.line_news_pic.addView(v);
            }
        } else {
            // Visibility is set on every bind so that a recycled row does not keep the thumbnail
            // state of an earlier item.
            if (!TextUtils.isEmpty(bean.getThumb())) {
                holder.image_news_pic.setVisibility(View.VISIBLE);
                Glide.with(context).load(bean.getThumb())
                        .apply(options)
                        .into(holder.image_news_pic);
            } else {
                holder.image_news_pic.setVisibility(View.GONE);
            }
        }

        holder.ll_recommandNews_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position captured when the row was bound is the one reported.
                    listener.onClickCallBack(position);
                }
            }
        });
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; 10dp at density 2.625 gives
     * 26.25 + 0.5 = 26.75, which becomes 26.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This must match the three-image test in onBindViewHolder, or a row would be bound into
        // the wrong layout.
        return (list.get(position).getImgArr() != null && list.get(position).getImgArr().size() == 3) ? 1 : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_new_title;
        TextView newsTime;
        TextView catname;
        ImageView image_news_pic;
        LinearLayout line_news_pic;
        LinearLayout ll_recommandNews_item;
        View view_line;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_new_title = itemView.findViewById(R.id.tv_new_title);
            catname = itemView.findViewById(R.id.catname);
            newsTime = itemView.findViewById(R.id.newsTime);
            image_news_pic = itemView.findViewById(R.id.image_news_pic);

            ll_recommandNews_item = itemView.findViewById(R.id.ll_recommandNews_item);
            line_news_pic = itemView.findViewById(R.id.line_news_pic);
            view_line = itemView.findViewById(R.id.view_line);
            view_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Optional; while it is null, row taps do nothing.
     */
    public void setListener(OnClickCallBackListener listener) {
        this.listener = listener;
    }
}
