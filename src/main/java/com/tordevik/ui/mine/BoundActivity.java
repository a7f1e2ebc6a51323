/*
 * Shows which store the signed-in user is bound to and lets them unbind it. initData posts the
 * stored user_id, and the Handler fills the store and owner names from the reply; the exit row
 * asks for confirmation and then posts the store id. Both requests answer through the same
 * Handler: what 1 renders the detail, and what 2 shows a toast, sets result code 5 and closes the
 * page.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MineBoundInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 我的-绑定
 */
public class BoundActivity extends BaseActivity {
    private TextView store_name,dianzhang_name;
    private Button topbar_left_bt;
    private Context context;
    private LinearLayout rl_exit;
    /**
     * Null until the first successful load; the exit click needs it for both the prompt text and
     * the store id, so it does nothing before then.
     */
    private MineBoundInfo boundInfo;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed for every message, including the -1 sent on failure, which does
            // nothing else.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            String data = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoad(data);
                    break;
                case 2:
                    CommonUtil.sendToast(context, "操作成功");
                    // Result code 5 is returned to the activity that started this one, ahead of
                    // closing the page.
                    setResult(5);
                    back();
                    break;
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mine_bound;
    }

    @Override
    protected void initViews() {
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        rl_exit= (LinearLayout) findViewById(R.id.rl_exit);
        store_name = (TextView)findViewById(R.id.store_name);
        dianzhang_name = (TextView)findViewById(R.id.dianzhang_name);
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        loadDetail();
    }

    private void loadDetail() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        map.put("data", data.toString());
        okHttp.doPost(Protocol.BOUND_DETAIL, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String resp) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 1;
                Bundle bd = new Bundle();
                bd.putString("data", data);
                msg.setData(bd);
                handler.sendMessage(msg);
            }
        });
    }

    private void doSucessLoad(String data) {
        // Store and owner names are set only when non-empty, so missing values leave the layout's
        // text in place.
        boundInfo = JSON.parseObject(data,MineBoundInfo.class);
        if (StringUtils.isNotEmpty(boundInfo.getStoresname())) {
            store_name.setText(boundInfo.getStoresname());
        }
        if (StringUtils.isNotEmpty(boundInfo.getRealname())) {
            dianzhang_name.setText(boundInfo.getRealname());
        }
    }

    /**
     *解绑门店
     */
    private void UnBound(String storeid) {
        // Posts the user id with the store id; success arrives as what 2, so the page closes only
        // after the server has answered.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        data.put("storeid",storeid);
        map.put("data", data.toString());
        okHttp.doPost(Protocol.UN_BOUND, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String resp) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 2;
                Bundle bd = new Bundle();
                bd.putString("data", data);
                msg.setData(bd);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        rl_exit.setOnClickListener(exitClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (boundInfo == null) return;
            // The loaded store name is placed into the confirmation question shown by
            // BeManageDialog.
            String name = "您是否确定解除绑定门店：" + boundInfo.getStoresname() + "？";
            new BeManageDialog(BoundActivity.this, name, new BeManageDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // Unbinding needs a non-empty store id from the loaded detail; otherwise
                    // confirming does nothing.
                    if(StringUtils.isNotEmpty(boundInfo.getSotreid())){
                        UnBound(boundInfo.getSotreid());
                    }
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
    };
}
