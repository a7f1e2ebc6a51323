package com.tordevik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Placeholder for the statistics list before the first detail load: it has no rows. The screen
 * replaces it with ShopDataDetail2ItemAdapter or ShopDataDetail3ItemAdapter.
 */
public class ShopDataDetailAdapter extends RecyclerView.Adapter<ShopDataDetailAdapter.ViewHolder> {

    public ShopDataDetailAdapter() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
