/*
 * PullToRefreshBase over a plain ListView built from the same layout attributes. The outer view
 * forwards the adapter, the click listener and selection to it.
 */
package com.tordevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新 / 上拉加载的 ListView。
 * 列表第一行是刷新头部占的一行（不可点），所以点击的 position 从 1 开始对应第一条数据。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		FrameLayout headerFrame = new FrameLayout(context);
		// This empty, non-selectable header row is added during construction, so it comes before
		// any setAdapter call. It is position 0 in click callbacks and in setSelection.
		lv.addHeaderView(headerFrame, null, false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/**
	 * Positions count the header row, so data item i is position i + 1.
	 */
	public void setSelection(int position) {
		mRefreshableView.setSelection(position);
	}
}
