/*
 * Binds a keyword list to text cells built in code, with no layout file. Each bind attaches a
 * click handler that forwards the tapped keyword to a ChildListener, which the parent sets through
 * setListener.
 */
package com.tordevik.uinew.goufang;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevik.uinew.bean.GFMenuBean;

import java.util.List;

/**
 * The keyword grid inside one GouFangHomeAdapter row. Each cell shows one keyword; a tap passes
 * the keyword on to the listener.
 */
public class GouFangChildAdapter extends RecyclerView.Adapter<GouFangChildAdapter.ViewHolder> {
    private ChildListener listener;
    private List<GFMenuBean.KeywordsBean> mData;

    /**
     * Keeps the given list itself; a null list is allowed and shows no cells.
     */
    public GouFangChildAdapter(List<GFMenuBean.KeywordsBean> mData) {
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A plain text cell, built in code.
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        // 36 dp converted to pixels; at density 3.0 the minimum height is 108 px.
        view.setMinHeight((int) (36 * parent.getResources().getDisplayMetrics().density));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GFMenuBean.KeywordsBean keywordsBean = mData.get(position);
        holder.tv_keyword.setText(keywordsBean.getKeyword());
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks; with none set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(keywordsBean.getKeyword());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setListener(ChildListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_keyword;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole item view is the TextView created in onCreateViewHolder, so it is cast
            // directly instead of looked up by id.
            tv_keyword = (TextView) itemView;
        }
    }

    public interface ChildListener {
        void onItemClick(String keyword);
    }
}
