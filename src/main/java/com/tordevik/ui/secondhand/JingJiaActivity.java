/*
 * Shows a house's bidding screen and lets the user place a bid in credit points. loadDetail posts
 * the user id and Type and fills the grid and the credit text from the reply. doJingJia posts the
 * entered points with houseid. Both replies go through handler to the main thread, where what 1
 * fills the screen and what 2 ends the screen with result code 1.
 */
package com.tordevik.ui.secondhand;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.JingJiaAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.JingJiaInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyGridView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class JingJiaActivity extends BaseActivity {

    private Button topbar_left_bt;
    private Context context;
    private MyGridView grid_jingjia;
    private JingJiaAdapter adapter;
    private Button add_jingjia;
    private String houseid;
    /**
     * Bidding type sent with both requests; it defaults to 3 when the intent has no Type extra.
     */
    private int Type;
    /**
     * The value "1" marks a bid already in progress and blocks a new bid.
     */
    private String isbidding;
    private TextView jifen_txt;
    private EditText edit_content;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = "";
            // The progress dialog closes for every message. A failure (what = -1) from either
            // request does nothing more, so the screen stays as it was.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle bundle = msg.getData();
            result = bundle.getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoad(result);
                    break;
                case 2:
                    doSucessJingJia(result);
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        topbar_left_bt = (Button)findViewById(R.id.topbar_left_bt);
        grid_jingjia = (MyGridView)findViewById(R.id.grid_jingjia);
        jifen_txt = (TextView) findViewById(R.id.jifen_txt);
        add_jingjia = (Button) findViewById(R.id.add_jingjia);
        edit_content = (EditText) findViewById(R.id.edit_content);
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        houseid = getIntent().getStringExtra("houseid");
        Type = getIntent().getIntExtra("Type", 3);
        isbidding = getIntent().getStringExtra("isbidding");
        loadDetail();
    }

    private void loadDetail() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsObject = new JSONObject();
        jsObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        jsObject.put("type", Type);
        params.put("data", jsObject.toString());

        okHttp.doPost(Protocol.JINGJIA_DETAIL, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("data", response);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    private void doFailedLoad(String result) {
        CommonUtil.sendToast(context, result);
        progressDialog.dismiss();
    }

    /**
     * The grid is set up only when the reply has a list, and the credit text changes only when the
     * reply's credit is non-empty; otherwise the layout's own text stays.
     */
    private void doSucessLoad(String result) {
        JingJiaInfo info = JSONObject.parseObject(result, JingJiaInfo.class);
        if(info.getList() != null){
            adapter = new JingJiaAdapter(context, info.getList());
            grid_jingjia.setAdapter(adapter);
        }
        if(StringUtils.isNotEmpty(info.getCredit())){
            jifen_txt.setText(info.getCredit());
        }
    }

    private void doJingJia() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsObject = new JSONObject();
        jsObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        jsObject.put("type", Type);
        jsObject.put("houseid", houseid);
        // Sends the field's text as typed; the click handler has already refused an empty field.
        jsObject.put("credit", edit_content.getText().toString());
        params.put("data", jsObject.toString());

        okHttp.doPost(Protocol.CANYU_JINGJIA, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("data", response);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Any successful reply counts as a placed bid: the body is not read, and result code 1 tells
     * the caller to refresh.
     */
    private void doSucessJingJia(String result) {
        CommonUtil.sendToast(context, "参与竞价成功");
        setResult(1);
        back();
    }


    private Button.OnClickListener backClickListener = new Button.OnClickListener() {

        public void onClick(View v) {
            back();
        }

    };

    private Button.OnClickListener jingjiaClickListener = new Button.OnClickListener() {

        public void onClick(View v) {
            // A bid in progress blocks a new one; otherwise the points field must be non-empty
            // before the request is sent.
            if(isbidding.equals("1")){
                CommonUtil.sendToast(context, "正在竞价中");
            }else{
                if(StringUtils.isNotEmpty(edit_content.getText().toString())){
                    doJingJia();
                }else{
                    CommonUtil.sendToast(context, "请输入出价积分");
                }
            }
        }

    };

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        add_jingjia.setOnClickListener(jingjiaClickListener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_secondhand_jingjia;
    }

}
