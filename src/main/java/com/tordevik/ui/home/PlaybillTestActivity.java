/*
 * Loads pages of ShuoShuoBean items from the playbill list endpoint and shows them in a two-column
 * staggered grid backed by picList. initViews builds the grid, its adapter and the
 * SmartRefreshLayout. That layout's refresh and load-more handlers only close their animation
 * after two seconds. initData makes the first request. page_h is shared state: refreshListener
 * sets or advances it before calling getHaibaoList, the failure callback rolls an advanced page
 * back, and the success callback reads it to choose between replacing and appending.
 */
package com.tordevik.ui.home;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.PlaybillAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ShuoShuoBean;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.StaggeredDividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 海报
 */

public class PlaybillTestActivity extends BaseActivity {
    private RecyclerView rv_waterfall;
    private SmartRefreshLayout refreshlayout;
    /**
     * The adapter holds this same list instance, so the success callback fills it in place and
     * then notifies the adapter instead of handing it a new list.
     */
    private List<ShuoShuoBean> picList;

    private PlaybillAdapter playbillAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_list_haibao2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshlayout = findViewById(R.id.refreshlayout);
        rv_waterfall = findViewById(R.id.rv_waterfall);
        rv_waterfall.setHasFixedSize(true);
        rv_waterfall.setItemAnimator(null);
        // Two vertical columns; items are placed in whichever column is shorter, which produces
        // the waterfall layout.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout manager does not shuffle items to close gaps by
        // itself; the scroll listener below triggers that manually.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall.setLayoutManager(layoutManager);
        rv_waterfall.addItemDecoration(new StaggeredDividerItemDecoration(PlaybillTestActivity.this, 10, 2));
        rv_waterfall.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One slot per column: findFirstCompletelyVisibleItemPositions writes the first
                // fully visible adapter position of each of the two spans.
                int[] firstPosition = new int[2];

                layoutManager.findFirstCompletelyVisibleItemPositions(firstPosition);  //第一个 position

                // 停止滚动且回到顶部附近时重新分配列，避免瀑布流留白
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (firstPosition[0] == 1 || firstPosition[1] == 1)
                        ) 
                {
                    // The test is for position 1 rather than 0. For example, {0, 1} or {1, 2} both
                    // match, so reassignment happens once the user has scrolled back to the first
                    // couple of items.
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        picList = new ArrayList<>();
        playbillAdapter = new PlaybillAdapter(this, picList);
        rv_waterfall.setAdapter(playbillAdapter);

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // This Handler is created on the UI thread from the listener callback. After 2000
                // ms it just ends the pull-down animation; no request is made here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        refreshlayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Load-more behaves the same way: it ends the footer animation after two seconds
                // without fetching a further page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // First load uses page_h at its initial value 1, so the success callback clears picList
        // before adding.
        getHaibaoList();
    }

    /**
     * On pull-down, page_h is reset to 1 so the next success replaces the list. On pull-up, page_h
     * is incremented before the request; if that request fails, onFailure moves it back.
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullDownToRefresh", "onPullDownToRefresh");
            page_h = 1;
            getHaibaoList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullUpToRefresh", "onPullUpToRefresh");
            page_h++;
            getHaibaoList();
        }
    };

    /**
     * 1-based page number sent to the server. The success callback treats page 1 as a full reload
     * and any higher page as an append.
     */
    private int page_h = 1;
    private int type_h = 2;

    private void getHaibaoList() {

        // The request carries a single form field "data" whose value is a JSON object with keys
        // uid, page and type.
        Map<String, String> map = new HashMap<>();
        JSONObject obj = new JSONObject();
        obj.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        obj.put("page", page_h);
        obj.put("type", type_h);
        map.put("data", obj.toString());

        // Both callbacks switch to the UI thread with runOnUiThread before touching page_h,
        // picList or the adapter.
        okHttp.doPost(Protocol.BROKER_PLAYBILLLIST, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the increment from a failed pull-up. For example, page 3 fails,
                        // page_h goes back to 2, and the next pull-up asks for 3 again. Page 1 is
                        // never lowered to 0.
                        if (page_h > 1) {
                            page_h--;
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("getHaibaoList", data);
                        // The response is expected to hold a "list" field with a JSON array. If
                        // that field is absent, getString gives null, Gson returns null for it,
                        // and nothing is appended.
                        JSONObject obj = JSONObject.parseObject(data);
                        Gson gson = new Gson();
                        List<ShuoShuoBean> t = gson.fromJson(obj.getString("list"), new TypeToken<List<ShuoShuoBean>>() {
                        }.getType());
                        // Page 1 replaces the whole list and later pages append. A full
                        // notifyDataSetChanged follows because rows may have been removed as well
                        // as added.
                        if (page_h == 1)
                            picList.clear();
                        if (t != null)
                            picList.addAll(t);
                        playbillAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
