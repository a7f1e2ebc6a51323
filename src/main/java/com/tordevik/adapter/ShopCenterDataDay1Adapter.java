/*
 * RecyclerView adapter for a single-column list of ShopCenterDataBean rows. onCreateViewHolder
 * inflates item_center_shop_day2 against the parent without attaching it, so the row takes the
 * RecyclerView's layout params. The ViewHolder looks up the divider and the two text views once.
 * onBindViewHolder then writes the title and number of the bean at that position.
 */
package com.tordevik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.ShopCenterDataBean;

import java.util.List;

/**
 * 网店数据中心的每日数据列表, one ShopCenterDataBean (title and num) per row in an
 * item_center_shop_day2 row. The rows stand in one column, so the column divider view_left is
 * hidden.
 */
public class ShopCenterDataDay1Adapter extends RecyclerView.Adapter<ShopCenterDataDay1Adapter.ViewHolder> {
    List<ShopCenterDataBean> list;

    public ShopCenterDataDay1Adapter(List<ShopCenterDataBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_center_shop_day2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopCenterDataBean bean = list.get(position);
        holder.tv_value.setText(bean.getTitle());
        holder.tv_num.setText(bean.getNum());
        // Set on every bind, so the divider is gone on new and recycled rows alike.
        holder.view_left.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_num, tv_value;
        View view_left;

        public ViewHolder(View view) {
            super(view);
            view_left = view.findViewById(R.id.view_left);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
        }
    }
}
