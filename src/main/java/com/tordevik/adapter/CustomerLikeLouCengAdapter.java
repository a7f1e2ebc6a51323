/*
 * Floor-preference checkbox grid. It only supplies each CustomerLikeLouCeng's key and label to the
 * shared base, which handles layout, checking and the map of selected keys.
 */
package com.tordevik.adapter;

import android.content.Context;

import com.tordevik.bean.CustomerLikeLouCeng;

import java.util.List;

/**
 * Checkbox grid of preferred floors; the grid and its selection are CustomerLikeGridAdapter's.
 */
public class CustomerLikeLouCengAdapter extends CustomerLikeGridAdapter {
    /**
     * The same list as the base holds, kept typed here so getKey and getContent read
     * CustomerLikeLouCeng without casts.
     */
    private List<CustomerLikeLouCeng> list;

    public CustomerLikeLouCengAdapter(Context context, List<CustomerLikeLouCeng> list) {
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
