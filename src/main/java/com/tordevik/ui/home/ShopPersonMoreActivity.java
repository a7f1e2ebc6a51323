/*
 * Shows store staff in a three-column grid and lets the user add an agent by mobile number. The
 * staff list is copied from the serializable "personList" intent extra into the list the adapter
 * holds. An isAddPerson extra opens the add dialog straight away; otherwise the adapter's add
 * callback opens it. Confirming posts uid, mobile and the storesId extra to ADD_MEMBER and shows a
 * toast on success without changing the grid.
 */
package com.tordevik.ui.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.ShopPersonAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HomeStorePersonBean;
import com.tordevik.dialog.AddMenDianDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.common.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*店铺职员*/
public class ShopPersonMoreActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ShopPersonAdapter adapter;
    /**
     * Backing list shared with ShopPersonAdapter. It is changed in place, so each change needs
     * notifyDataSetChanged.
     */
    private List<HomeStorePersonBean> list;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shop_person;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        list = new ArrayList<>();
        adapter = new ShopPersonAdapter(list);
        recyclerView.setAdapter(adapter);
        // The adapter's add callback opens the same dialog that the isAddPerson extra triggers.
        adapter.setListener(new ShopPersonAdapter.OnClickListener() {
            @Override
            public void onAddPerson() {
                showAddDialog();
            }
        });


        findViewById(R.id.topbar_left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private List<HomeStorePersonBean> personList;

    @Override
    protected void initData() {
        super.initData();
        // If the personList extra is missing, the grid stays empty.
        list.clear();
        personList = (List<HomeStorePersonBean>) getIntent().getSerializableExtra("personList");
        if (personList != null) {
            list.addAll(personList);
        }
        adapter.notifyDataSetChanged();

        // storesId is read before the dialog can open because addMenDian sends it. If the extra is
        // absent, it stays null.
        isAddPerson = getIntent().getBooleanExtra("isAddPerson", false);
        storesId = getIntent().getStringExtra("storesId");
        if (isAddPerson)
            showAddDialog();
    }

    private void showAddDialog() {
        // Title 添加经纪人 means add agent, and the hint asks for the agent's phone number. Cancelling
        // does nothing.
        new AddMenDianDialog("添加经纪人", "输入经纪人手机号码", this,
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

    private void addMenDian(String mobile) {
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        json.put("mobile", mobile);
        json.put("storesid", storesId);
        params.put("data", json.toString());
        // Failure is ignored. Success only shows 添加成功 (added) and leaves the list unchanged.
        okHttp.doPost(Protocol.ADD_MEMBER, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.sendToast(getApplicationContext(), "添加成功");
                    }
                });
            }
        });
    }


    /**
     * Both fields are set from intent extras in initData before they are used.
     */
    private boolean isAddPerson = false;
    private String storesId;
}
