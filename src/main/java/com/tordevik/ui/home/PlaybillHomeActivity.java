/*
 * Shows a four-tab screen held in a ViewPager. Tabs 0 to 2 are two-column staggered poster feeds,
 * and tab 3 is a vertical list from a separate endpoint; each tab sits inside its own
 * pull-to-refresh layout. A header label calls initTop, which highlights the label, stores the tab
 * in mType, moves the pager and reloads that tab from page 1 through getPlayBillList or
 * getShuoList. Each tab keeps its own page counter, backing list, adapter and last-used refresh
 * layout. Network callbacks switch to the UI thread, close the pending refresh or load-more, and
 * then replace or extend the list. initViews must run before initData, because initTop uses the
 * views and pager that initViews creates.
 */
package com.tordevik.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.PlaybillAdapter;
import com.tordevik.adapter.ShuoShuoAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.EventBusBean;
import com.tordevik.bean.ShuoShuoBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.ConfirmDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.ViewPagerSlide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the item listener for both adapters and as the page-change listener. The page-change
 * callbacks are empty, so only header clicks change mType.
 */
public class PlaybillHomeActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PlaybillAdapter.OnClickCallBackListener, ShuoShuoAdapter.OnClickCallBackListener {

    /**
     * Pull-to-refresh containers for tabs 0, 1 and 2. Each one wraps the matching rv_waterfall00N
     * and is found inside that tab's inflated page.
     */
    private SmartRefreshLayout refreshlayout001;
    private SmartRefreshLayout refreshlayout002;
    private SmartRefreshLayout refreshlayout003;

    private RecyclerView rv_waterfall001;
    private RecyclerView rv_waterfall002;
    private RecyclerView rv_waterfall003;

    /**
     * Refresh layout and list for tab 3. This is the only tab that uses a LinearLayoutManager and
     * ShuoShuoAdapter.
     */
    private SmartRefreshLayout refreshlayout3;
    private RecyclerView rv_waterfall3;

    private PlaybillAdapter playbillAdapter001, playbillAdapter002, playbillAdapter003;

    private ViewPagerSlide viewPager;
    /**
     * Filled once by initViewPager and served by MyAdapter. Pages are kept here and re-attached by
     * the pager, not inflated again.
     */
    private List<View> views = new ArrayList<>();
    private TextView tv_company, tv_guangchang, tv_haokan, tv_shuoshuo;
    private View view_company, view_guangchang, view_haokan, view_shuoshuo;
    private ImageView image_add;
    /**
     * Empty-state placeholders for tabs 0 to 2. One is shown only when a first-page response
     * carries no list.
     */
    private RelativeLayout no_data_view001, no_data_view002, no_data_view003;

    private int spanCount = 2; // 要分成几列
    boolean isFirst = true;

    /**
     * Currently selected tab, from 0 to 3. It starts at 1 until initData reads the launching
     * intent. Network callbacks briefly overwrite it so a response reaches the tab that sent it.
     */
    private int mType = 1;
    /**
     * Backing lists shared with the adapters. showData appends into these same objects, so each
     * adapter's item count follows its list.
     */
    private List<ShuoShuoBean> picList001, picList002, picList003;
    /**
     * The refresh layout that last fired a pull or load-more for each tab. Each stays null until
     * the first gesture, so a load started from initTop has no spinner to close.
     */
    private RefreshLayout selectRefreshLayout001, selectRefreshLayout002, selectRefreshLayout003;
    /**
     * Next page to request for tabs 0, 1 and 2. A pull-to-refresh or a tab selection resets it to
     * 1, and each load-more increments it before sending.
     */
    private int page1 = 1, page2 = 1, page3 = 1;

    private List<ShuoShuoBean> picList3;
    private ShuoShuoAdapter shuoShuoAdapter;
    private RefreshLayout selectRefreshLayout3;
    /**
     * Paging state for tab 3. getShuoList sends both values, and shuoshuoDetail passes them on to
     * ShowImageActivity.
     */
    private int page = 1;
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters before super.onDestroy, so no later event is delivered to an activity whose
     * views are going away.
     */
    protected void onDestroy() {
        // 取消订阅
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it may touch the adapter directly. A "dianzan" event adds one to
     * the like count of the item at the event's position in picList003, and only while tab 2 is
     * selected. That position must be a valid index in picList003, or get throws.
     * notifyDataSetChanged then rebinds every visible card, not just the changed one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tablePlanEventBus(EventBusBean bean) {
        if (bean.getKey().equals("dianzan")) {
            if (mType == 2) {
                ShuoShuoBean bean2 = picList003.get(bean.getPosition());
                bean2.setZanNum(bean2.getZanNum() + 1);
                playbillAdapter003.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        // Sets the top bar text color as a side effect before returning the layout resource.
        setTopBarTextColor();
        return R.layout.activity_home_playbill_now;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_haokan = (TextView) findViewById(R.id.tv_haokan);
        tv_guangchang = (TextView) findViewById(R.id.tv_guangchang);
        tv_shuoshuo = (TextView) findViewById(R.id.tv_shuoshuo);

        view_company = findViewById(R.id.view_company);
        view_haokan = findViewById(R.id.view_haokan);
        view_guangchang = findViewById(R.id.view_guangchang);
        view_shuoshuo = findViewById(R.id.view_shuoshuo);

        // All four header labels route to onClick, which maps each one to an initTop tab index
        // from 0 to 3.
        tv_company.setOnClickListener(this);
        tv_haokan.setOnClickListener(this);
        tv_guangchang.setOnClickListener(this);
        tv_shuoshuo.setOnClickListener(this);

        image_add = (ImageView) findViewById(R.id.image_add);
        image_add.setOnClickListener(this);

        // The back button in the top bar finishes the activity.
        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        // Must come after the lookups above. It inflates the four pages, assigns viewPager and
        // attaches the adapter that initTop later moves.
        initViewPager();
    }

    // 设置顶部
    private void initTop(int mType) {
        //设置默认颜色
        tv_company.setTextColor(getResources().getColor(R.color.black));
        // Every label and underline is reset first, so only the newly chosen tab stays
        // highlighted, whatever was selected before.
        view_company.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_haokan.setTextColor(getResources().getColor(R.color.black));
        view_haokan.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_guangchang.setTextColor(getResources().getColor(R.color.black));
        view_guangchang.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_shuoshuo.setTextColor(getResources().getColor(R.color.black));
        view_shuoshuo.setBackgroundColor(getResources().getColor(R.color.transparent));

        // Stored before loading, because getPlayBillList reads mType to choose the request type
        // and page counter.
        this.mType = mType;
        // Pager indices follow the order in which views were filled. mType 0 shows index 2, 1
        // shows index 1, 2 shows index 0 and 3 shows index 3. Each case resets its own page
        // counter to 1, so reselecting a tab reloads it from the first page.
        switch (mType) {
            case 0:
                viewPager.setCurrentItem(2);
                //修改当前颜色
                tv_company.setTextColor(getResources().getColor(R.color.red2));
                view_company.setBackgroundColor(getResources().getColor(R.color.red2));

                page1 = 1;
                getPlayBillList();
                break;
            case 1:
                viewPager.setCurrentItem(1);
                //修改当前颜色
                tv_haokan.setTextColor(getResources().getColor(R.color.red2));
                view_haokan.setBackgroundColor(getResources().getColor(R.color.red2));

                page2 = 1;
                getPlayBillList();
                break;
            case 2:
                viewPager.setCurrentItem(0);
                //修改当前颜色
                tv_guangchang.setTextColor(getResources().getColor(R.color.red2));
                view_guangchang.setBackgroundColor(getResources().getColor(R.color.red2));

                page3 = 1;
                getPlayBillList();
                break;
            case 3:
                viewPager.setCurrentItem(3);
                //修改当前颜色
                tv_shuoshuo.setTextColor(getResources().getColor(R.color.red2));
                view_shuoshuo.setBackgroundColor(getResources().getColor(R.color.red2));

                page = 1;
                getShuoList();
                break;
        }
    }

    // 初始化ViewPager
    private void initViewPager() {
        //--------------------------- 公司 -----------------------------
        View view1 = getLayoutInflater().inflate(R.layout.view_list_shuoshuo2, null);
        // Tabs 0 to 2 share the layout view_list_shuoshuo2. They differ only in which fields and
        // page counters their listeners update, and only this page replaces the empty-state hint
        // text.
        no_data_view001 = view1.findViewById(R.id.no_data_view);
        TextView tv_hint = view1.findViewById(R.id.tv_hint);
        tv_hint.setText("您的公司暂无内容分享，转告您的经理，加码呵！");
        refreshlayout001 = (SmartRefreshLayout) view1.findViewById(R.id.refreshlayout3);
        rv_waterfall001 = view1.findViewById(R.id.rv_waterfall3);
        rv_waterfall001.setHasFixedSize(true);
        // Two vertical columns. Gap handling is turned off so the layout manager does not move
        // items between columns on its own.
        final StaggeredGridLayoutManager layoutManager001 = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // 防止第一行到顶部有空格
        layoutManager001.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall001.setLayoutManager(layoutManager001);
        // 防止第一行到顶部有空格
        rv_waterfall001.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] into = new int[spanCount];
                layoutManager001.findFirstCompletelyVisibleItemPositions(into);
                // When scrolling stops with item 1 as the first fully visible item in either
                // column, span assignments are recomputed to close a gap at the top. Reading
                // into[1] relies on spanCount being at least 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
                    layoutManager001.invalidateSpanAssignments();
                }
            }
        });

        // 设置下啦刷新
        refreshlayout001.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Remembers which layout finishRefesh must close later. Setting page1 back to 1
                // makes showData replace the list instead of appending to it.
                selectRefreshLayout001 = refreshLayout;
                page1 = 1;
                getPlayBillList();
            }
        });

        // 设置上啦加载刷新
        refreshlayout001.setEnableLoadMore(true);
        refreshlayout001.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                selectRefreshLayout001 = refreshLayout;
                // Incremented before the request, so getPlayBillList asks for the next page. For
                // example, after pages 1 and 2 have loaded, a load-more sends page 3.
                page1++;
                getPlayBillList();
            }
        });

        //--------------------------- 好看 -----------------------------
        View view2 = getLayoutInflater().inflate(R.layout.view_list_shuoshuo2, null);
        // Same setup as the page above, but for tab 1 and the 002 fields. It keeps the layout's
        // default hint.
        no_data_view002 = view2.findViewById(R.id.no_data_view);
        refreshlayout002 = (SmartRefreshLayout) view2.findViewById(R.id.refreshlayout3);
        rv_waterfall002 = view2.findViewById(R.id.rv_waterfall3);
        rv_waterfall002.setHasFixedSize(true);
        final StaggeredGridLayoutManager layoutManager002 = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // 防止第一行到顶部有空格
        layoutManager002.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall002.setLayoutManager(layoutManager002);
        // 防止第一行到顶部有空格
        rv_waterfall002.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] into = new int[spanCount];
                layoutManager002.findFirstCompletelyVisibleItemPositions(into);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
                    layoutManager002.invalidateSpanAssignments();
                }
            }
        });

        // 设置下啦刷新
        refreshlayout002.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                selectRefreshLayout002 = refreshLayout;
                page2 = 1;
                getPlayBillList();
            }
        });

        // 设置上啦加载刷新
        refreshlayout002.setEnableLoadMore(true);
        refreshlayout002.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                selectRefreshLayout002 = refreshLayout;
                page2++;
                getPlayBillList();
            }
        });

        //--------------------------- 广场 -----------------------------
        View view3 = getLayoutInflater().inflate(R.layout.view_list_shuoshuo2, null);
        // Same setup again, for tab 2 and the 003 fields.
        no_data_view003 = view3.findViewById(R.id.no_data_view);
        refreshlayout003 = (SmartRefreshLayout) view3.findViewById(R.id.refreshlayout3);
        rv_waterfall003 = view3.findViewById(R.id.rv_waterfall3);
        rv_waterfall003.setHasFixedSize(true);
        final StaggeredGridLayoutManager layoutManager003 = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // 防止第一行到顶部有空格
        layoutManager003.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall003.setLayoutManager(layoutManager003);
        // 防止第一行到顶部有空格
        rv_waterfall003.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] into = new int[spanCount];
                layoutManager003.findFirstCompletelyVisibleItemPositions(into);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
                    layoutManager003.invalidateSpanAssignments();
                }
            }
        });

        // 设置下啦刷新
        refreshlayout003.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                selectRefreshLayout003 = refreshLayout;
                page3 = 1;
                getPlayBillList();
            }
        });

        // 设置上啦加载刷新
        refreshlayout003.setEnableLoadMore(true);
        refreshlayout003.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                selectRefreshLayout003 = refreshLayout;
                page3++;
                getPlayBillList();
            }
        });

        //--------------------------- 说说 -----------------------------
        View view4 = getLayoutInflater().inflate(R.layout.view_list_shuoshuo, null);
        // Tab 3 uses view_list_shuoshuo. Its extra ll_add_shuoshuo entry is handled by onClick in
        // the same way as the add button.
        refreshlayout3 = (SmartRefreshLayout) view4.findViewById(R.id.refreshlayout3);
        rv_waterfall3 = view4.findViewById(R.id.rv_waterfall3);
        view4.findViewById(R.id.ll_add_shuoshuo).setOnClickListener(this);
        rv_waterfall3.setHasFixedSize(true);
        rv_waterfall3.setNestedScrollingEnabled(false);
        rv_waterfall3.setFocusable(false);
        rv_waterfall3.setLayoutManager(new LinearLayoutManager(this));

        // 设置下啦刷新
        refreshlayout3.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh and load-more for tab 3 adjust the field page and call getShuoList,
                // which reads that field directly.
                selectRefreshLayout3 = refreshLayout;
                page = 1;
                getShuoList();
            }
        });

        // 设置上啦加载刷新
        refreshlayout3.setEnableLoadMore(true);
        refreshlayout3.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                selectRefreshLayout3 = refreshLayout;
                page++;
                getShuoList();
            }
        });


        // Fixes the pager indices: view3 at 0, view2 at 1, view1 at 2 and view4 at 3. The
        // setCurrentItem values in initTop depend on this order.
        views.add(view3);
        views.add(view2);
        views.add(view1);
        views.add(view4);

        viewPager = findViewById(R.id.viewPager);

        MyAdapter adapter = new MyAdapter();
        // Set only after all four pages are in views, so getCount returns 4 from the first layout
        // pass.
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // A missing extra defaults to 1, and initTop then selects that tab and loads its first
        // page. Any value outside 0 to 3 leaves every label unhighlighted and loads nothing.
        mType = getIntent().getIntExtra("mType", 1);
        initTop(mType);
    }

    // 获取推广列表
    private void getPlayBillList() {
        // Sends a single form field, data, holding JSON with uid, page and type, all taken from
        // the selected tab. mType 0 sends type 1 with page1, mType 1 sends type 2 with page2, and
        // mType 2 sends type 3 with page3. For any other mType, both values stay 1.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        int page = 1;
        int type = 1;
        switch (mType) {
            case 0:
                // 公司推广
                type = 1;
                page = page1;
                break;
            case 1:
                // 好看
                type = 2;
                page = page2;
                break;
            case 2:
                // 广场
                type = 3;
                page = page3;
                break;
        }
        json.put("page", page);
        json.put("type", type);
        params.put("data", json.toString());

        // Page and tab captured when the request is sent. The callback can then route the response
        // correctly even if the user switches tabs or starts another load before it arrives.
        final int finalApi_page = page;
        final int finalApi_mType = mType;
        okHttp.doPost(Protocol.BROKER_PLAYBILLLIST, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The swap comes before finishRefesh, because finishRefesh, showData and
                        // the visibility switches below all pick their fields by mType.
                        final int shownType = mType;
                        mType = finalApi_mType;
                        finishRefesh();
                        Log.e("getHaibaoList", data);
                        JSONObject obj = JSONObject.parseObject(data);
                        // The response is routed by the tab that sent it, and the shown tab is
                        // restored afterwards, so a tab switched in between keeps its own list. A
                        // missing "list" field parses to null. An empty array is not null, so it
                        // hides the no-data view and reaches showData as an empty page.
                        List<ShuoShuoBean> picList = new Gson().fromJson(obj.getString("list"), new TypeToken<List<ShuoShuoBean>>() {
                        }.getType());
                        if (picList != null) {
                            switch (mType) {
                                case 0:
                                    no_data_view001.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    no_data_view002.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    no_data_view003.setVisibility(View.GONE);
                                    break;
                            }
                            showData(picList);
                        } else {
                            // The placeholder appears only when a first-page response has no list.
                            // A later page without a list leaves both the loaded items and the
                            // placeholder unchanged.
                            if (finalApi_page == 1) {
                                switch (mType) {
                                    case 0:
                                        no_data_view001.setVisibility(View.VISIBLE);
                                        break;
                                    case 1:
                                        no_data_view002.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        no_data_view003.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }
                        mType = shownType;
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final int shownType = mType;
                        // A failure only closes the requesting tab's pending refresh or load-more.
                        // Its list, page counter and placeholder stay as they were.
                        mType = finalApi_mType;
                        finishRefesh();
                        mType = shownType;
                    }
                });
            }
        });
    }

    /**
     * Adds one response page to the tab in mType. If that tab's page counter is 1, or it has no
     * list yet, the list, layout manager and adapter are all replaced. Otherwise items are
     * appended and only the new range is announced. For example, with 20 items held and 10
     * received, notifyItemRangeInserted(20, 10) covers positions 20 to 29.
     */
    private void showData(List<ShuoShuoBean> picList) {
        switch (mType) {
            case 0:
                if (page1 == 1 || this.picList001 == null) {
                    // A new layout manager is built for each first page, with the same gap
                    // handling and idle-scroll check used in initViewPager.
                    final StaggeredGridLayoutManager layoutManager001 = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
                    // 防止第一行到顶部有空格
                    layoutManager001.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    rv_waterfall001.setLayoutManager(layoutManager001);
                    // 防止第一行到顶部有空格
                    rv_waterfall001.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            int[] into = new int[spanCount];
                            layoutManager001.findFirstCompletelyVisibleItemPositions(into);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
                                layoutManager001.invalidateSpanAssignments();
                            }
                        }
                    });

                    // The received list object itself becomes the backing list, so later appends
                    // change it in place.
                    this.picList001 = picList;
                    playbillAdapter001 = new PlaybillAdapter(this, this.picList001);
                    playbillAdapter001.setListener(this);
                    rv_waterfall001.setAdapter(playbillAdapter001);
                } else {
                    // start is read before addAll, so it is the index of the first new item.
                    int start = this.picList001.size();
                    if (picList != null) {
                        this.picList001.addAll(picList);
                        playbillAdapter001.notifyItemRangeInserted(start, picList.size());
                    }
                }
                break;
            case 1:
                if (page2 == 1 || this.picList002 == null) {
                    final StaggeredGridLayoutManager layoutManager002 = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
                    // 防止第一行到顶部有空格
                    layoutManager002.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    rv_waterfall002.setLayoutManager(layoutManager002);
                    // 防止第一行到顶部有空格
                    rv_waterfall002.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            int[] into = new int[spanCount];
                            layoutManager002.findFirstCompletelyVisibleItemPositions(into);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
                                layoutManager002.invalidateSpanAssignments();
                            }
                        }
                    });

                    this.picList002 = picList;
                    playbillAdapter002 = new PlaybillAdapter(this, this.picList002);
                    playbillAdapter002.setListener(this);
                    rv_waterfall002.setAdapter(playbillAdapter002);
                } else {
                    int start = this.picList002.size();
                    if (picList != null) {
                        this.picList002.addAll(picList);
                        playbillAdapter002.notifyItemRangeInserted(start, picList.size());
                    }
                }
                break;
            case 2:
                if (page3 == 1 || this.picList003 == null) {
                    final StaggeredGridLayoutManager layoutManager003 = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
                    // 防止第一行到顶部有空格
                    layoutManager003.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    rv_waterfall003.setLayoutManager(layoutManager003);
                    // 防止第一行到顶部有空格
                    rv_waterfall003.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            int[] into = new int[spanCount];
                            layoutManager003.findFirstCompletelyVisibleItemPositions(into);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
                                layoutManager003.invalidateSpanAssignments();
                            }
                        }
                    });

                    this.picList003 = picList;
                    playbillAdapter003 = new PlaybillAdapter(this, this.picList003);
                    playbillAdapter003.setListener(this);
                    rv_waterfall003.setAdapter(playbillAdapter003);
                } else {
                    int start = this.picList003.size();
                    if (picList != null) {
                        this.picList003.addAll(picList);
                        playbillAdapter003.notifyItemRangeInserted(start, picList.size());
                    }
                }
                break;
        }
    }

    /**
     * Closes the spinner of the layout that triggered the request for tab mType. A page of 1 means
     * the request came from a pull, so finishRefresh is called; any higher page means load-more.
     * Tab 3, and tabs with no gesture yet, do nothing here.
     */
    private void finishRefesh() {
        switch (mType) {
            case 0:
                if (page1 == 1 && selectRefreshLayout001 != null) {
                    selectRefreshLayout001.finishRefresh();
                } else {
                    if (selectRefreshLayout001 != null) {
                        selectRefreshLayout001.finishLoadMore();
                    }
                }
                break;
            case 1:
                if (page2 == 1 && selectRefreshLayout002 != null) {
                    selectRefreshLayout002.finishRefresh();
                } else {
                    if (selectRefreshLayout002 != null) {
                        selectRefreshLayout002.finishLoadMore();
                    }
                }
                break;
            case 2:
                if (page3 == 1 && selectRefreshLayout003 != null) {
                    selectRefreshLayout003.finishRefresh();
                } else {
                    if (selectRefreshLayout003 != null) {
                        selectRefreshLayout003.finishLoadMore();
                    }
                }
                break;
        }
    }

    /**
     * Requests the field page of the tab 3 list, using the field type, which starts at 1. On
     * success it rebuilds the adapter for page 1 or appends for later pages. Unlike
     * getPlayBillList, it reads page when the response arrives rather than from a snapshot, and it
     * has no empty-state view.
     */
    private void getShuoList() {
        Map<String, String> params = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        object.put("page", page);
        object.put("type", type);
        params.put("data", object.toString());
        okHttp.doPost(Protocol.BROKER_MYPLAYBILLLIST, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("getShuoList", data);
                        // page is read when the response arrives, so any change made since the
                        // request is reflected in which spinner is closed.
                        if (page == 1 && selectRefreshLayout3 != null) {
                            selectRefreshLayout3.finishRefresh();
                        } else {
                            if (selectRefreshLayout3 != null) {
                                selectRefreshLayout3.finishLoadMore();
                            }
                        }
                        JSONObject obj = JSONObject.parseObject(data);
                        List<ShuoShuoBean> picList = new Gson().fromJson(obj.getString("list"), new TypeToken<List<ShuoShuoBean>>() {
                        }.getType());
                        // A response without a list changes nothing, and the current items stay in
                        // place.
                        if (picList != null) {
                            if (page == 1) {
                                picList3 = picList;
                                shuoShuoAdapter = new ShuoShuoAdapter(picList3);
                                shuoShuoAdapter.setListener(PlaybillHomeActivity.this);
                                rv_waterfall3.setAdapter(shuoShuoAdapter);
                            } else {
                                // Appending calls notifyDataSetChanged, which rebinds the whole
                                // list rather than only the new rows.
                                picList3.addAll(picList);
                                shuoShuoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page == 1 && selectRefreshLayout3 != null) {
                            selectRefreshLayout3.finishRefresh();
                        } else {
                            if (selectRefreshLayout3 != null) {
                                selectRefreshLayout3.finishLoadMore();
                            }
                        }
                    }
                });
            }
        });
    }

    // 删除当前说说
    private void shuoshuoDelNet(final ShuoShuoBean shuoShuoBean) {
        // Shows a progress dialog and posts uid and the item id. On success it dismisses the
        // dialog, shows a toast and removes the item from picList3. A failure only dismisses the
        // dialog.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        json.put("id", shuoShuoBean.getId());
        params.put("data", json.toString());
        okHttp.doPost(Protocol.BROKER_DELPLAYBILL, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("getShuoList", data);
                        CommonUtil.sendToast(AppContext.getInstance(), "删除成功！");
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // List.remove(Object) matches by equals against the bean the adapter
                        // handed to shuoshuoDel. A second removal of the same bean finds nothing
                        // and changes nothing.
                        picList3.remove(shuoShuoBean);
                        shuoShuoAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results cause a reload. Code 101 comes from the tab 3 add flow and
        // reloads page 1 of that list. Code 100 comes from the poster add flow and reruns initTop
        // for the current tab, which resets its page to 1.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                // 添加说说
                page = 1;
                getShuoList();
            } else if (requestCode == 100) {
                // 添加海报
                initTop(mType);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_bt:
                finish();
                break;
            case R.id.tv_company:
                // 公司
                initTop(0);
                break;
            case R.id.tv_haokan:
                // 好看
                initTop(1);
                break;
            case R.id.tv_guangchang:
                // 广场
                initTop(2);
                break;
            case R.id.tv_shuoshuo:
                // 说说
                initTop(3);
                break;
            case R.id.image_add:
                // On tab 3, the plain add screen opens with request 101. Any other tab opens it as
                // a poster upload with request 100 and passes mType + 1 as type. Tab 0 sends 1,
                // tab 1 sends 2 and tab 2 sends 3, the same type getPlayBillList sends for that
                // tab.
                if (mType == 3) {
                    startActivityLeft(new Intent(PlaybillHomeActivity.this, AddShuoShuoActivity.class), 101);
                } else {
                    Intent intent = new Intent(PlaybillHomeActivity.this, AddShuoShuoActivity.class);
                    intent.putExtra("isHaiBao", true);
                    // 设置type 2.好看类型  3.广场类型
                    intent.putExtra("type", mType + 1);
                    startActivityLeft(intent, 100);
                }
                break;
            // The add entry inside the tab 3 page follows the same path as the add button on that
            // tab.
            case R.id.ll_add_shuoshuo:
                startActivityLeft(new Intent(PlaybillHomeActivity.this, AddShuoShuoActivity.class), 101);
                break;
        }
    }

    // 上报海报使用记录
    private void shareUpload(String id) {
        // Usage report: posts uid and the item id, only logs the response and ignores failures.
        // The uid is read through the application context rather than the activity.
        Map<String, String> params = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
        object.put("id", id);
        params.put("data", object.toString());
        okHttp.doPost(Protocol.BROKER_PLAYBILLUSEDETAIL, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("test_data", data);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Empty, so a swipe changes the page without updating mType, the header highlight or the
     * loaded data.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClickHaiBaoCallBack(ShuoShuoBean shuoShuoBean, int positon) {
        // The usage report is sent before navigating, once for every tapped poster.
        shareUpload(shuoShuoBean.getId());

        // Tab 2 opens ShowImageActivity with type 3, the current page3 and the whole picList003,
        // so the viewer gets the same feed. Tabs 0 and 1 open HaiBaoScanActivity with only the
        // item and its position.
        if (mType != 2) {
            Intent intent = new Intent(PlaybillHomeActivity.this, HaiBaoScanActivity.class);
            intent.putExtra("haibaoBean", shuoShuoBean);
            intent.putExtra("position", positon);
            startActivityLeft(intent);
        } else {
            Intent intent = new Intent(PlaybillHomeActivity.this, ShowImageActivity.class);
            intent.putExtra("haibaoBean", shuoShuoBean);
            intent.putExtra("position", positon);
            if (mType == 2) {
                intent.putExtra("type", 3);
                intent.putExtra("page", page3);
                intent.putExtra("list", (Serializable) picList003);
            }
            startActivityLeft(intent);
        }
    }

    @Override
    public void shuoshuoShare(ShuoShuoBean shuoShuoBean) {
        // Opens the same HaiBaoScanActivity as the posters, without a position extra.
        Intent intent = new Intent(PlaybillHomeActivity.this, HaiBaoScanActivity.class);
        intent.putExtra("haibaoBean", shuoShuoBean);
        startActivityLeft(intent);
    }

    @Override
    public void shuoshuoDetail(ShuoShuoBean shuoShuoBean, int position) {
        // Passes the tab 3 paging state and the whole list, with isShuoshuo set to true. The cast
        // to Serializable succeeds only if the runtime list class implements that interface.
        Intent intent = new Intent(PlaybillHomeActivity.this, ShowImageActivity.class);
        intent.putExtra("haibaoBean", shuoShuoBean);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        intent.putExtra("page", page);
        intent.putExtra("isShuoshuo", true);
        intent.putExtra("list", (Serializable) picList3);
        startActivityLeft(intent);
    }

    @Override
    public void shuoshuoDel(final ShuoShuoBean shuoShuoBean) {
        //提示对话框
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance("提示", "确定要删除吗？");
        // Deletion runs only when the user confirms; cancelling does nothing.
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void confirmDialogConfirm() {
                shuoshuoDelNet(shuoShuoBean);
            }

            @Override
            public void confirmDialogCancel() {

            }
        });
        confirmDialog.show(getFragmentManager(), "confirmDialog");
    }

    /**
     * Serves the pre-built pages in views. instantiateItem attaches the stored view and returns it
     * as the page key, and destroyItem detaches the same view. isViewFromObject compares by
     * identity, so a detached page keeps its list and adapter until it is shown again.
     */
    public class MyAdapter extends PagerAdapter {

        //viewpager中的组件数量
        @Override
        public int getCount() {
            return views.size();
        }

        //滑动切换的时候销毁当前的组件
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        //每次滑动的时候生成的组件
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
