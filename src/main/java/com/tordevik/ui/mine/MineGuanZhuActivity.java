/*
 * Shows the signed-in user's follow list. Setup posts the stored user id to the follow-list
 * endpoint while a progress dialog is shown. The HTTP callback wraps the outcome in a Message for
 * the handler. The handler closes the dialog and, only on success, parses the JSON into the bean,
 * then either fills the list or shows the empty view.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.GuanZhuAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MineGuanZhuBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class MineGuanZhuActivity extends BaseActivity {
    private Context context;

    private Button topbar_left_bt;

    private MineGuanZhuBean guanzhu_info;
    private ListView lv_jilu;
    private View no_data_view;
    private GuanZhuAdapter adapter;
    /**
     * Created without a Looper argument while the activity is being built, so it runs messages on
     * that thread; the network callbacks reach the views only through it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for both outcomes; a failure message (what -1) carries no
            // bundle, so data is null and nothing else happens.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String data = msg.getData().getString("data");
            if (msg.what == 1) {
                doSucessLoad(data);
            }
        }

    };


    @Override
    protected void initViews() {
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        lv_jilu = (ListView) findViewById(R.id.lv_jilu);
        no_data_view = findViewById(R.id.no_data_view);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mine_guanzhu;
    }

    @Override
    protected void initData() {
        // The application context outlives this screen; it is used to read the stored user id and
        // is handed to the adapter.
        context = this.getApplicationContext();
        loadList();
    }

    private void loadList() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject data = new JSONObject();
        // The request body is one form field named data holding JSON, so a stored user_id of 42 is
        // sent as uid 42 inside that JSON string.
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        params.put("data", data.toString());
        okHttp.doPost(Protocol.MINE_GUANZHU, params,
                new OkHttpManager.MyCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("data", response);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String error_msg) {
                        Message msg = new Message();
                        msg.what = -1;
                        handler.sendMessage(msg);
                    }
                });
    }


    private void doFailedLoad(String error_msg) {
        CommonUtil.sendToast(context, error_msg);
        progressDialog.dismiss();
    }

    // 成功加载数据后解析数据
    private void doSucessLoad(String response) {
        guanzhu_info = JSON.parseObject(response, MineGuanZhuBean.class);
        // Only a missing list switches to the empty view; an empty but present list still gets an
        // adapter and leaves the empty view hidden.
        if (guanzhu_info.getList() != null) {
            adapter = new GuanZhuAdapter(context, guanzhu_info.getList(), this);
            lv_jilu.setAdapter(adapter);
        }else {
            no_data_view.setVisibility(View.VISIBLE);
            lv_jilu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
    }

    /**
     * Kept as a field so addListeners can attach it; it hands off to the base class back().
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            back();
        }
    };
}
