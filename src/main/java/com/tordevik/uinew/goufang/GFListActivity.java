/*
 * Shows a paged list of items for a category and keyword passed in the launching intent, inside a
 * pull-to-refresh scroll view. initViews builds the views and an adapter over the shared mData
 * list, and initData reads the extras, sets the title and requests page 1. getList posts the
 * query, and its callbacks update mData on the UI thread. Page 1 replaces the rows and later pages
 * are appended. cutPage is shared between the refresh listener and those callbacks, so a pull
 * changes it before the request and a failure can step it back. Tapping a row opens a detail
 * screen with that item's id.
 */
package com.tordevik.uinew.goufang;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.news.NewsDetailActivity;
import com.tordevik.uinew.bean.GFListBean;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GFListActivity extends BaseActivity {
    private TextView tv_title;
    private RecyclerView recyclerView;
    private RelativeLayout no_data_view;
    private PullToRefreshScrollView scrollView;
    private GouFangAdapter adapter;
    /**
     * The same list object is given to the adapter, so rows change by mutating it and notifying,
     * never by assigning a new list.
     */
    private List<GFListBean> mData;

    //下拉刷新、上拉加载
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Going back to page 1 makes onSuccess clear the old rows instead of appending to
            // them.
            cutPage = 1;
            getList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The page number is raised before the request is sent, so the response is read as the
            // next page and appended. A failure lowers it again.
            cutPage++;
            getList();
        }
    };

    /**
     * The page number starts at 1, which is the value getList treats as "replace the list".
     */
    private int cutPage = 1;//页码
    private int pageSize = 10;//分页条目数量
    private String catid;
    private String title;
    private String keyword;

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_gf_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        // Must exist before the adapter is built, because the adapter keeps this exact reference.
        mData = new ArrayList<>();
        findViewById(R.id.topbar_left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        no_data_view = (RelativeLayout) findViewById(R.id.no_data_view);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // BOTH enables pull-down and pull-up, which refreshListener maps to reload and next page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(refreshListener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GouFangAdapter(mData);
        adapter.setListener(new GouFangAdapter.GouFangListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mData directly, since the adapter draws from the same list.
                GFListBean gfListBean = mData.get(position);
                Intent intent = new Intent(GFListActivity.this, NewsDetailActivity.class);
                intent.putExtra("newsId", gfListBean.getId());
                startActivityLeft(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        catid = getIntent().getStringExtra("catid");
        title = getIntent().getStringExtra("title");
        keyword = getIntent().getStringExtra("keyword");
        // tv_title was found in initViews, so that step has to run before this one.
        tv_title.setText(title);
        getList();
    }

    private void getList() {
        // Both callbacks close this dialog and end the pull animation, so a request never leaves
        // them showing.
        showProgressDialog();
        String uid = SharedPreferencesUtil.getSetting(this, "user_id");
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("catid", catid);
        jsonObject.put("keyword", keyword);
        // Sends the current cutPage, which already includes any increment made by a pull-up.
        jsonObject.put("page", cutPage);
        jsonObject.put("pagesize", pageSize);
        // The whole query travels as one JSON string under the single form field "data".
        map.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.NEWS_GETMANUALCONTENTLIST, map, new OkHttpManager.MyCallBack2() {
            @Override
            public void onSuccess(final String data) {
                // The response is handled on the UI thread because it touches views, mData and the
                // adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ttt", data);
                        scrollView.onRefreshComplete();
                        dissmissProgressDialogUsed();
                        // Parses the body as a JSON array of GFListBean, and a null result becomes
                        // an empty list so the add and size check below still work.
                        List<GFListBean> list = new Gson().fromJson(data, new TypeToken<List<GFListBean>>() {
                        }.getType());
                        if (list == null) list = new ArrayList<>();
                        // Example: page 1 with 10 items leaves 10 rows, and page 2 with 10 more
                        // appends them for 20.
                        if (cutPage == 1) mData.clear();
                        mData.addAll(list);
                        adapter.notifyDataSetChanged();
                        // The empty view appears only when the first page is empty, so an empty
                        // later page keeps the rows already loaded.
                        if (cutPage == 1 && mData.size() == 0) {
                            no_data_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            no_data_view.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reverses a pull-up's increment, so a failed request for page 3 goes back
                        // to page 2, while page 1 never drops below 1.
                        if (cutPage > 1) {
                            cutPage--;
                        }
                        scrollView.onRefreshComplete();
                        dissmissProgressDialogUsed();
                        CommonUtil.sendToast(GFListActivity.this, msg);
                    }
                });
            }
        });
    }
}
