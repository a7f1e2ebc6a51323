/*
 * Property-type preference checkbox grid. It only supplies each CustomerLikeProperty's key and
 * label to the shared base, which handles layout, checking and the map of selected keys.
 */
package com.tordevik.adapter;

import android.content.Context;

import com.tordevik.bean.CustomerLikeProperty;

import java.util.List;

/**
 * Checkbox grid of preferred property types; the grid and its selection are CustomerLikeGridAdapter's.
 */
public class CustomerLikePropertyAdapter extends CustomerLikeGridAdapter {
    /**
     * The same list as the base holds, kept typed here so getKey and getContent read
     * CustomerLikeProperty without casts.
     */
    private List<CustomerLikeProperty> list;

    public CustomerLikePropertyAdapter(Context context, List<CustomerLikeProperty> list) {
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
