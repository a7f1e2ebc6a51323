/*
 * Binds a recycler view of news articles, choosing one of two row layouts per item: one shows
 * exactly three images side by side, the other a single optional thumbnail. getItemViewType picks
 * the layout, and onCreateViewHolder inflates it and computes the shared image width.
 * onBindViewHolder then fills in the title, category and time, and loads the images through Glide
 * with a logo placeholder. A click on a row's container is passed to the listener set through
 * setListener, together with the row position.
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
import com.tordevik.bean.NewsListBean;
import com.tordevik.utils.DisplayUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private List<NewsListBean> list;
    private Context context;
    /**
     * Pixel width of one of the three image slots. It is recomputed whenever a holder is created
     * and read when binding.
     */
    private int width;

    public NewsAdapter(List<NewsListBean> list) {
        this.list = list;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_news_pic;
        TextView tv_new_title, newsTime, catname;
        LinearLayout ll_recommandNews_item, line_news_pic;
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
            // The divider is always shown, in both layouts.
            view_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Each slot gets a third of the screen width after 20dp of padding. On a 1080px screen at
        // density 3, 20dp is 60px, so each slot gets (1080 - 60) / 3 = 340px.
        width = (DisplayUtil.getScreenWidth(context) - dip2px(context, 20)) / 3;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wenzhang_pic3, parent, false);
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_wenzhang, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final NewsListBean newsListBean = list.get(position);
        holder.tv_new_title.setText(newsListBean.getTitle());
        holder.catname.setText(newsListBean.getCatname());
        holder.newsTime.setText(newsListBean.getInputtime());
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.icon_home_new_logo).error(R.drawable.icon_home_new_logo);
        if(newsListBean.getImgArr()!=null&&newsListBean.getImgArr().size()==3){
            // Rows are recycled, so the earlier image slots are removed before three new ones are
            // added. Without this, a reused row would collect six, nine or more images.
            holder.line_news_pic.removeAllViews();
                for (int j = 0; j < newsListBean.getImgArr().size(); j++) {
                    View view=  LayoutInflater.from(context).inflate(R.layout.layout_news_pic,null);
                    LinearLayout line_mmmm = view.findViewById(R.id.line_mmmm);
                    line_mmmm.getLayoutParams().width=width;
                    // Each image is 10dp narrower than its slot and three quarters as tall. With a
                    // 340px slot at density 3, the image is 310px wide and (int)(310 * 0.75) =
                    // 232px high.
                    int width1=width-dip2px(context,10);
                    ImageView image_view_news_pic=view.findViewById(R.id.image_news_pic);
                    image_view_news_pic.getLayoutParams().width=width1;
                    image_view_news_pic.getLayoutParams().height=(int)(width1*0.75);
                    Glide.with(context).load(newsListBean.getImgArr().get(j)).apply(requestOptions).into(image_view_news_pic);
                    holder.line_news_pic.addView(view);
                }

        }else {
            if(!TextUtils.isEmpty(newsListBean.getThumb())){
                holder.image_news_pic.setVisibility(View.VISIBLE);
                Glide.with(context).load(newsListBean.getThumb()).apply(requestOptions).into(holder.image_news_pic);
            }else {
                holder.image_news_pic.setVisibility(View.GONE);
            }

        }
        holder.ll_recommandNews_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed on is the one captured at bind time.
                    listener.onClickCallBack(position);
                }
            }
        });
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 13dp at density 2.75 is 35.75,
        // which becomes 36.25 and then 36.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This must match the test in onBindViewHolder. Only an image list of exactly three
        // entries gets type 1, the three-picture layout; a null list or any other size gets type
        // 0.
        if (list.get(position).getImgArr() == null || list.get(position).getImgArr().size() != 3) {
            return 0;
        }else {
            return 1;
        }
    }
    public interface OnClickCallBackListener {
        void onClickCallBack(int position);
    }

    private OnClickCallBackListener listener;

    public void setListener(OnClickCallBackListener listener) {
        this.listener = listener;
    }
}
