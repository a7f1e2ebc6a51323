package com.tordevik.adapter;

import android.content.Context;

import com.tordevik.bean.CustomerLikePrice;

import java.util.List;

/**
 * Checkbox grid of preferred price ranges; the grid and its selection are CustomerLikeGridAdapter's.
 */
public class CustomerLikePriceAdapter extends CustomerLikeGridAdapter {
    private List<CustomerLikePrice> list;

    public CustomerLikePriceAdapter(Context context, List<CustomerLikePrice> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    String getKey(int position) {
        return list.get(position).getKey();
    }

    @Override
    String getContent(int position) {
        return list.get(position).getContent();
    }
}
