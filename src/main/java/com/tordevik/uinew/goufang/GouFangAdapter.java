/*
 * Binds each GFListBean's title into a row and reports row taps to an optional listener by
 * position. It reads from the list it is given without copying it, so the caller's changes show up
 * after a notify.
 */
package com.tordevik.uinew.goufang;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.uinew.bean.GFListBean;

import java.util.List;

public class GouFangAdapter extends RecyclerView.Adapter<GouFangAdapter.ViewHolder> {
    private GouFangListener listener;
    /**
     * The same list object the caller owns and mutates.
     */
    private List<GFListBean> mData;

    public GouFangAdapter(List<GFListBean> mData) {
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gf_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GFListBean gfListBean = mData.get(position);
        holder.tv_name.setText(gfListBean.getTitle());
        // The spacer appears only above the first row, and it is set in both branches because
        // recycled holders keep their old visibility.
        if (position == 0) holder.view_10.setVisibility(View.VISIBLE);
        else holder.view_10.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, and does nothing if no listener has
                // been set.
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    public void setListener(GouFangListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view_10;
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            view_10 = itemView.findViewById(R.id.view_10);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface GouFangListener {
        void onItemClick(int position);
    }
}
