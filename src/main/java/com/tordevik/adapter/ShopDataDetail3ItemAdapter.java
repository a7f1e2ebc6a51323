/*
 * Shows rows from a list of string lists in item_detail_shop_data_3item, putting the first three
 * strings of each inner list in tv_date, tv_value and tv_value2.
 */
package com.tordevik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevik.R;

import java.util.List;

public class ShopDataDetail3ItemAdapter extends RecyclerView.Adapter<ShopDataDetail3ItemAdapter.ViewHolder> {

    List<List<String>> data;

    public ShopDataDetail3ItemAdapter(List<List<String>> data) {
        this.data = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_shop_data_3item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each inner list must have at least three entries, or get(2) throws
        // IndexOutOfBoundsException. For example, ["Mon", "12", "30"] fills the three columns in
        // that order, and later entries are ignored.
        List<String> list = data.get(position);
        holder.tv_date.setText(list.get(0));
        holder.tv_value.setText(list.get(1));
        holder.tv_value2.setText(list.get(2));
    }

    @Override
    public int getItemCount() {
        // A null data list is reported as zero rows.
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the three text views looked up once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_value, tv_value2;

        public ViewHolder(View view) {
            super(view);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
            tv_value2 = (TextView) view.findViewById(R.id.tv_value2);
        }
    }


}
