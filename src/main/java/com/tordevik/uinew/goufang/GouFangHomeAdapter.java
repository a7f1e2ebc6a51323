/*
 * Renders each GFMenuBean as a row with its category title, a two-column grid of its keywords and
 * a "查看更多"/"收起" toggle. Collapsed rows show at most six keywords. The open state is stored on the
 * bean itself, so it survives recycling and rebinding. Keyword taps and title taps are passed to
 * the ChildListener together with the row's catid.
 */
package com.tordevik.uinew.goufang;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.uinew.bean.GFMenuBean;
import com.tordevik.utils.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GouFangHomeAdapter extends RecyclerView.Adapter<GouFangHomeAdapter.ViewHolder> {
    private Context mContext;
    private List<GFMenuBean> mData;
    /**
     * One decoration instance is shared by every row's inner grid.
     */
    private GridItemDecoration divider;
    private ChildListener listener;

    public GouFangHomeAdapter(Context mContext, List<GFMenuBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dimen_10_dip)
                .setVerticalSpan(R.dimen.dimen_10_dip)
                .setColorResource(R.color.white)
                .setShowLastLine(true)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goufang_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GFMenuBean gfMenuBean = mData.get(position);
        holder.tv_title.setText(gfMenuBean.getCatname());
        // Vertical scrolling is turned off so the inner grid never scrolls on its own inside the
        // outer list.
        holder.rec_child.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Removing before adding keeps a recycled holder from getting the same decoration twice.
        holder.rec_child.removeItemDecoration(divider);
        holder.rec_child.addItemDecoration(divider);
        List<GFMenuBean.KeywordsBean> list;
        list = new ArrayList<>();
        // Reset on each bind because a recycled holder may have had the button hidden.
        holder.btn_more.setVisibility(View.VISIBLE);
        if (gfMenuBean.isOpen()) {
            holder.btn_more.setText("收起");
            list.addAll(gfMenuBean.getKeywords());
        } else {
            holder.btn_more.setText("查看更多");
            // Example: with 9 keywords collapsed, the first 6 are shown and the button stays
            // visible; with 6 or fewer, all are shown and the button is hidden.
            if (gfMenuBean.getKeywords().size() > 6) {
                for (int i = 0; i < 6; i++) {
                    list.add(gfMenuBean.getKeywords().get(i));
                }
            } else {
                list.addAll(gfMenuBean.getKeywords());
                holder.btn_more.setVisibility(View.GONE);
            }
        }
        // Each bind makes a new child adapter over a fresh list, so rows do not share keyword
        // data.
        GouFangChildAdapter adapter = new GouFangChildAdapter(list);
        adapter.setListener(new GouFangChildAdapter.ChildListener() {
            @Override
            public void onItemClick(String keyword) {
                if (listener != null) listener.onItemClick(keyword, gfMenuBean.getCatid());
            }
        });
        holder.rec_child.setAdapter(adapter);
        holder.btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the bean's open state, and notifyDataSetChanged rebinds every row so this
                // one redraws with the new keyword count and label.
                if (gfMenuBean.isOpen()) gfMenuBean.setOpen(false);
                else gfMenuBean.setOpen(true);
                notifyDataSetChanged();
            }
        });
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemTitleClick(gfMenuBean.getCatname(), gfMenuBean.getCatid());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    public void setListener(ChildListener listener) {
        this.listener = listener;
    }

    public interface ChildListener {
        void onItemClick(String keyword, String catid);

        void onItemTitleClick(String name, String catid);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rec_child;
        TextView btn_more;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            rec_child = (RecyclerView) itemView.findViewById(R.id.rec_child);
            btn_more = (TextView) itemView.findViewById(R.id.btn_more);
        }
    }

}
