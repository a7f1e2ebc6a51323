/*
 * Shows the brokers of one store (extra storesid) in a RecyclerView whose adapter shares
 * personList with this activity. getStoreDetail reloads the list from BROKER_MYAGENTSTORES, and
 * each successful load ends the list with an entry whose brokerid is "0", the last row for adding
 * a broker. The adapter calls addStore back through its listener; this opens a phone-number
 * dialog, a confirmed number is posted to ADD_MEMBER, and a success reloads the whole list. With
 * extra isAddPerson the dialog opens right after the first load is started.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.StoreDetailPersonAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.StoreDetailBean;
import com.tordevik.bean.StoreDetailPersonBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.AddMenDianDialog;
import com.tordevik.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*门店详情：门店的经纪人及其数据，最后一格添加经纪人*/
public class StroeDetailActivity extends BaseActivity implements StoreDetailPersonAdapter.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private StoreDetailPersonAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private List<StoreDetailPersonBean> personList;
    private String storesid;
    private boolean isAddPerson = false;

    @Override
    protected int getContentLayoutId() {
        // 与店铺职员页同一布局：列表和返回
        return R.layout.activity_shop_person;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        personList = new ArrayList<>();
        adapter = new StoreDetailPersonAdapter(personList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.topbar_left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        storesid = getIntent().getStringExtra("storesid");
        isAddPerson = getIntent().getBooleanExtra("isAddPerson", false);
        // The load is asynchronous, so with isAddPerson the add dialog opens before the list has
        // arrived.
        getStoreDetail();
        // 从首页“添加”进入时直接弹出添加框
        if (isAddPerson)
            addStore();
    }

    /**
     * 门店详情，列表最后补一个 brokerid 为 "0" 的添加格
     */
    private void getStoreDetail() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        json.put("storesid", storesid);
        params.put("data", json.toString());
        okHttp.doPost(Protocol.BROKER_MYAGENTSTORES, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                        StoreDetailBean detail = JSON.parseObject(data, StoreDetailBean.class);
                        // Clearing first keeps repeated loads, such as the one after adding a
                        // broker, from duplicating rows; a null detail or person list leaves only
                        // the "0" entry.
                        personList.clear();
                        if (detail != null && detail.getPersonList() != null)
                            personList.addAll(detail.getPersonList());
                        StoreDetailPersonBean bean = new StoreDetailPersonBean();
                        // With two brokers returned the list ends with three entries, the last
                        // being this brokerid "0" entry.
                        bean.setBrokerid("0");
                        personList.add(bean);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /*添加经纪人*/
    @Override
    public void addStore() {
        // Called by the adapter and from initData; cancelling the dialog does nothing.
        new AddMenDianDialog("添加经纪人", "输入经纪人手机号码", this,
                new AddMenDianDialog.OnClickListener() {
                    @Override
                    public void onConfirm(String mobile) {
                        addPerson(mobile);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * The mobile is sent as given by the dialog, together with the user id and storesid.
     */
    private void addPerson(String mobile) {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        json.put("mobile", mobile);
        json.put("storesid", storesid);
        params.put("data", json.toString());
        okHttp.doPost(Protocol.ADD_MEMBER, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                    }
                });
            }

            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                        CommonUtil.sendToast(context, "添加成功");
                        // A fresh load shows the new broker; on failure only the progress dialog
                        // is closed and the list stays as it was.
                        getStoreDetail();
                    }
                });
            }
        });
    }
}
