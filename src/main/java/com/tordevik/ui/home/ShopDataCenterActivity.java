/*
 * Loads the signed-in user's shop statistics in one POST request and shows them in two lists: a
 * three-column grid that does not scroll for the top figures, and a vertical list below it.
 * initViews builds both adapters over the activity's own lists, and initData starts the request.
 * The response is parsed with Gson and copied into those lists on the main thread, followed by an
 * adapter refresh.
 */
package com.tordevik.ui.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.ShopCenterDataAdapter;
import com.tordevik.adapter.ShopCenterDataDay1Adapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ShopCenterDataBean;
import com.tordevik.bean.ShopCenterHomeBean;
import com.tordevik.ui.BaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDataCenterActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Both lists are handed to their adapters in initViews and later refilled in place rather than
     * replaced.
     */
    private List<ShopCenterDataBean> mList = new ArrayList<>();
    private ShopCenterDataDay1Adapter day1Adapter;
    private RecyclerView rec_top;
    private List<ShopCenterDataBean> mTopData = new ArrayList<>();
    private ShopCenterDataAdapter topAdapter;
    private ShopCenterHomeBean homeBean;

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        findViewById(R.id.topbar_left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopDataCenterActivity.this.finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        day1Adapter = new ShopCenterDataDay1Adapter(mList);
        recyclerView.setAdapter(day1Adapter);

        rec_top = (RecyclerView) findViewById(R.id.rec_top);
        // The grid lays out three cells per row and never scrolls vertically itself; seven items
        // take three rows.
        rec_top.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        topAdapter = new ShopCenterDataAdapter(mTopData);
        rec_top.setAdapter(topAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        loadDetail();
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        // Sends the user id as a JSON string under the single form key "data"; user id 42 becomes
        // data={"uid":"42"}.
        showProgressDialog();
        Map<String, String> param = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        obj.put("uid", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
        param.put("data", obj.toString());
        okHttp.doPost(Protocol.BROKERCUS_NETSHOPDATA, param, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(final String errMsg) {
                // Dialog and adapter work is posted with runOnUiThread because it touches views;
                // on failure only the dialog is closed and earlier data stays on screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        homeBean = gson.fromJson(result, ShopCenterHomeBean.class);
                        // A null bean, or a missing top or list section, leaves that section's
                        // shown data untouched, while an empty section clears it.
                        if (homeBean != null) {
                            List<ShopCenterDataBean> top = homeBean.getTopData();
                            if (top != null) {
                                mTopData.clear();
                                mTopData.addAll(top);
                                topAdapter.notifyDataSetChanged();
                            }
                            List<ShopCenterDataBean> bean = homeBean.getList();
                            if (bean != null) {
                                mList.clear();
                                mList.addAll(bean);
                                day1Adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_center_data_shop;
    }
}
