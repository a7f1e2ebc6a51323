/*
 * Lists a company's stores in a two-column grid and handles adding a store by a manager's mobile
 * number. getStoreList posts uid and the companyId extra to BROKER_STORESLIST, reads the
 * StoresList array with Gson, and rebuilds the list on the UI thread. Each successful load ends
 * with an extra entry whose storesid is "0". Taps come back through onAddStore and showShopSotre.
 * A successful add shows a toast and calls getStoreList again, so the grid reflects the server's
 * list.
 */
package com.tordevik.ui.home;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.ShopStoreAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HomeCompanyStoreBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.AddMenDianDialog;
import com.tordevik.ui.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*店铺门店*/
public class ShopStoreMoreActivity extends BaseActivity implements ShopStoreAdapter.OnClickListener {
    private RecyclerView recyclerView;
    private ShopStoreAdapter adapter;
    /**
     * Backing list shared with ShopStoreAdapter. It is cleared and refilled in place on every
     * successful load.
     */
    private List<HomeCompanyStoreBean> stores;

    @Override
    protected int getContentLayoutId() {
        setTopBarTextColor();
        return R.layout.activity_shop_store;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        stores = new ArrayList<>();
        adapter = new ShopStoreAdapter(stores);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.topbar_left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // companyId must be read before getStoreList, which sends it. With isAddStore true, the
        // add dialog opens while the list is still loading.
        isAddStore = getIntent().getBooleanExtra("isAddStore", false);
        companyId = getIntent().getStringExtra("companyId");
        getStoreList();
        if (isAddStore)
            onAddStore();
    }

    private boolean isAddStore = false;
    private String companyId;

    private void getStoreList() {
        // A failed request only dismisses the dialog and leaves the current entries as they are.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        json.put("companyId", companyId);
        params.put("data", json.toString());
        okHttp.doPost(Protocol.BROKER_STORESLIST, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(String data) {
                // Parsing happens in the callback before switching threads; only the list update
                // runs on the UI thread. fastjson pulls out the StoresList text and Gson turns it
                // into beans.
                com.alibaba.fastjson.JSONObject wrap = com.alibaba.fastjson.JSONObject.parseObject(data);
                String json = wrap.getString("StoresList");
                final List<HomeCompanyStoreBean> list = new Gson().fromJson(json, new TypeToken<List<HomeCompanyStoreBean>>() {
                }.getType());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means repeated loads replace entries instead of piling
                        // them up.
                        stores.clear();
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (list != null && list.size() > 0)
                            stores.addAll(list);
                        // A bean with storesid "0" is always appended, even when the reply holds
                        // no stores. For example, two stores from the server make three grid
                        // cells.
                        HomeCompanyStoreBean bean = new HomeCompanyStoreBean();
                        bean.setStoresid("0");
                        stores.add(bean);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /*添加门店*/
    @Override
    public void onAddStore() {
        // This dialog gets only a hint, no title. Confirming posts the number and cancelling does
        // nothing.
        new AddMenDianDialog(this, "输入店长手机号",
                new AddMenDianDialog.OnClickListener() {
                    @Override
                    public void onConfirm(String mobile) {
                        addMenDian(mobile);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    @Override
    public void showShopSotre(HomeCompanyStoreBean bean) {
        Intent intent = new Intent(this, StroeDetailActivity.class);
        // Only storesid is passed to the detail screen.
        intent.putExtra("storesid", bean.getStoresid());

        startActivityLeft(intent);
    }

    /**
     * Posts uid and mobile to ADD_STORE. Both callbacks close the progress dialog if it is
     * showing.
     */
    private void addMenDian(String mobile) {
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        json.put("mobile", mobile);
        params.put("data", json.toString());
        okHttp.doPost(Protocol.ADD_STORE, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });

            }

            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        CommonUtil.sendToast(getApplicationContext(), "添加成功");
                        // Reloading shows the dialog again and replaces the grid with the server's
                        // current stores plus the trailing entry.
                        getStoreList();
                    }
                });

            }
        });
    }
}
