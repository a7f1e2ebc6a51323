/*
 * Shows a paged, two-column staggered grid of ShuoShuoBean items inside a pull-to-refresh scroll
 * view. Each load posts uid, page_h and type_h to BROKER_PLAYBILLLIST. Pulling down reloads page
 * 1, and pulling up requests the next page. Replies are handled on the UI thread, where page 1
 * replaces the contents of picList and later pages append to it before the adapter is notified.
 */
package com.tordevik.ui.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.PlaybillAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ShuoShuoBean;
import com.tordevik.ui.BaseActivity;
import com.tordevik.utils.view.FullyStaggeredGridLayoutManager;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybillTest2Activity extends BaseActivity {

    private PullToRefreshScrollView scrollView_haibao;

    private RecyclerView recyclerView_haibao;

    private TextView tv_add_haibao;

    private View no_data_view_haibao;

    private List<ShuoShuoBean> picList;

    private PlaybillAdapter playbillAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_list_haibao;
    }

    @Override
    protected void initViews() {
        super.initViews();
        scrollView_haibao = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        recyclerView_haibao = (RecyclerView) findViewById(R.id.recyclerView);
        tv_add_haibao = (TextView) findViewById(R.id.tv_add_haibao);
        no_data_view_haibao = findViewById(R.id.no_data_view);

        // BOTH enables pull-down and pull-up, which map to the two callbacks of refreshListener.
        scrollView_haibao.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView_haibao.setOnRefreshListener(refreshListener);
        // Two vertical columns; turning nested scrolling off leaves the scrolling to the
        // surrounding PullToRefreshScrollView.
        FullyStaggeredGridLayoutManager layout = new FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView_haibao.setLayoutManager(layout);
        // No item animator, so full refreshes through notifyDataSetChanged are not animated.
        recyclerView_haibao.setItemAnimator(null);
        recyclerView_haibao.setNestedScrollingEnabled(false);
        recyclerView_haibao.setHasFixedSize(true);
        recyclerView_haibao.setFocusable(false);

        // picList is created once and is afterwards only cleared or appended to, never reassigned.
        picList = new ArrayList<>();
        playbillAdapter = new PlaybillAdapter(this, picList);
        recyclerView_haibao.setAdapter(playbillAdapter);

    }

    @Override
    protected void initData() {
        super.initData();
        // The first load uses page_h's initial value of 1, so its reply replaces the list.
        getHaibaoList();

    }

    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullDownToRefresh", "onPullDownToRefresh");
            // Back to page 1 so the reply replaces the list instead of appending to it.
            page_h = 1;
            getHaibaoList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullUpToRefresh", "onPullUpToRefresh");
            // page_h advances before the request; a failed reply steps it back.
            page_h++;
            getHaibaoList();
        }
    };

    /**
     * Current page, starting at 1. It is read again when the reply arrives to choose between
     * clearing and appending.
     */
    private int page_h = 1;
    /**
     * Fixed list type sent with every request.
     */
    private int type_h = 2;

    private void getHaibaoList() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        data.put("page", page_h);
        data.put("type", type_h);

        params.put("data", data.toString());
        okHttp.doPost(Protocol.BROKER_PLAYBILLLIST, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the increment of a failed pull-up so the next one asks for the
                        // same page; page 1 is never decremented. For example, if page 3 fails,
                        // page_h drops to 2 and the next pull-up requests 3 again.
                        if (page_h > 1) {
                            page_h--;
                        }
                        // The refresh indicator is ended on failure as well as on success.
                        scrollView_haibao.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("getHaibaoList", data);
                        JSONObject jsonObject = JSONObject.parseObject(data);

                        dissmissProgressDialog();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        scrollView_haibao.onRefreshComplete();
                        // The "list" field is parsed with Gson. When it is missing, list is null
                        // and nothing is appended, though a page 1 reply has still cleared
                        // picList.
                        List<ShuoShuoBean> list = (List<ShuoShuoBean>) new Gson().fromJson(jsonObject.getString("list"), new TypeToken<List<ShuoShuoBean>>() {
                        }.getType());
                        if (page_h == 1) {
                            picList.clear();
                        }
                        if (list != null) {
                            picList.addAll(list);
                        }
                        playbillAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
