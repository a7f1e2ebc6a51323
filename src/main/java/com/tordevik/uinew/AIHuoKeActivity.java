/*
 * Shows one prospective customer passed in as a serialized NewCustomerClientBean under the
 * "clientBean" extra, filling the name, phone, nickname and avatar views, then posts the
 * customer's openid to fetch their interaction log. initData writes into the views looked up in
 * initViews, so it relies on those lookups having run first. Both network calls show the progress
 * dialog, dismiss it on the UI thread and toast the server message on failure. Tapping the
 * acquisition label posts a collect request; on success this screen opens
 * NewCustomerDetailActivity with the returned client id and type and closes itself. The more arrow
 * flips the log adapter's showAll flag.
 */
package com.tordevik.uinew;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CustomerDetailXCLogAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.KehuGouTongInfo;
import com.tordevik.bean.XcxLogBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.uinew.bean.NewCustomerClientBean;
import com.tordevik.widget.MyListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIHuoKeActivity extends BaseActivity implements View.OnClickListener {
    private Context context;

    private ImageView image_avatar;
    private TextView tv_title, cname_nike, cname, phone, tv_huoke;

    private MyListView log_list;
    private ImageView image_more;
    private View no_log;
    /**
     * Stays null until the log request succeeds with a non-null log list, so taps on the more
     * arrow before then do nothing.
     */
    private CustomerDetailXCLogAdapter adapter;
    private List<XcxLogBean> logsData;

    /**
     * Null when the intent carries no "clientBean" extra; onClick checks it before sending a
     * collect request.
     */
    private NewCustomerClientBean clientBean;
    /**
     * Holds 0 until getCustomerInfo reads it from the intent; collectClient forwards whatever
     * value it has to the detail screen.
     */
    int showflag;

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_ai_huoke;
    }

    @Override
    protected void initViews() {
        super.initViews();

        context = this;
        setTopBarTextColor();

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_huoke = (TextView) findViewById(R.id.tv_huoke);
        cname = (TextView) findViewById(R.id.cname);
        phone = (TextView) findViewById(R.id.phone);
        cname_nike = (TextView) findViewById(R.id.cname_nike);

        image_avatar = (ImageView) findViewById(R.id.image_avatar);

        log_list = (MyListView) findViewById(R.id.log_list);
        no_log = findViewById(R.id.no_log);
        image_more = (ImageView) findViewById(R.id.image_more);
        image_more.setOnClickListener(this);

        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        findViewById(R.id.tv_huoke).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // When the extra is missing, the early return leaves every view at its layout default and
        // no log request is sent.
        clientBean = (NewCustomerClientBean) getIntent().getSerializableExtra("clientBean");
        if (clientBean == null) return;
        tv_title.setText(clientBean.getClientName());
        // Flags other than 1 or 2 keep the label text from the layout.
        if (clientBean.getClientFlag() == 1) {
            tv_huoke.setText("意向收录");
        } else if (clientBean.getClientFlag() == 2) {
            tv_huoke.setText("雷达AI获客");
        }

        phone.setText(clientBean.getMobilephone());
        cname.setText(clientBean.getClientName());
        cname_nike.setText(clientBean.getNickname());

        // The placeholder shows while the image loads and also replaces it on error; circleCrop
        // trims the avatar to a circle.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.touxiang)
                .error(R.drawable.touxiang)
                .circleCrop();
        Glide.with(this).load(clientBean.getAvatar()).apply(options).into(image_avatar);

        if (clientBean != null)
            getCustomerInfo(clientBean.getOpenid());
    }


    /**
     * Sends uid from preferences, the openid and the client flag as one JSON string in a single
     * "data" form field. The callbacks switch to the UI thread before touching the dialog or
     * starting activities.
     */
    private void collectClient(int clientflag, String openid) {
        showProgressDialog();

        String uid = SharedPreferencesUtil.getSetting(context, "user_id");

        Map<String, String> params = new HashMap<>();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("openid", openid);
        jsonObject.put("clientflag", clientflag);
        params.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.SAAS_COLLECTCLIENT, params, new OkHttpManager.MyCallBack2() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ttt", data);

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Reads "clientid" and "type" from the response; a missing key yields a
                        // null extra on the next screen.
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        String clientId = jsonObject.getString("clientid");
                        String type = jsonObject.getString("type");

                        Intent intent = new Intent(context, NewCustomerDetailActivity.class);
                        intent.putExtra("clientid", clientId);
                        intent.putExtra("type", type);
                        intent.putExtra("isSuccess", true);
                        intent.putExtra("showflag", showflag);
                        // Request code 1 is used, and finish() then removes this screen so back
                        // does not return here.
                        startActivityLeft(intent, 1);

                        finish();

                    }
                });
            }

            @Override
            public void onFailure(String errorNo, final String strMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        CommonUtil.sendToast(context, strMsg);
                    }
                });
            }
        });
    }


    private void getCustomerInfo(String openid) {
        showProgressDialog();

        // Defaults to 1 when the launching intent has no "showflag" extra; NewCustomerActivity
        // always passes 1.
        showflag = getIntent().getIntExtra("showflag", 1);

        String uid = SharedPreferencesUtil.getSetting(context, "user_id");

        Map<String, String> params = new HashMap<>();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("openid", openid);
        jsonObject.put("showflag", showflag);
        params.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.BROKERCUS_CUSTOMERINFO, params, new OkHttpManager.MyCallBack2() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ttt", data);

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        KehuGouTongInfo bean = JSON.parseObject(data, KehuGouTongInfo.class);
                        // A null bean or null log list shows the empty placeholder and hides the
                        // more arrow. A non-null but empty list still shows the list with no rows.
                        if (bean == null || bean.getXcxLogs() == null) {
                            no_log.setVisibility(View.VISIBLE);
                            log_list.setVisibility(View.GONE);
                            image_more.setVisibility(View.GONE);
                        } else {
                            log_list.setVisibility(View.VISIBLE);
                            no_log.setVisibility(View.GONE);

                            logsData = bean.getXcxLogs();
                            adapter = new CustomerDetailXCLogAdapter(context, logsData);
                            log_list.setAdapter(adapter);

                            // The arrow appears only past three entries: four logs show it, three
                            // hide it.
                            if (logsData.size() > 3) {
                                image_more.setVisibility(View.VISIBLE);
                            } else {
                                image_more.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorNo, final String strMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        CommonUtil.sendToast(context, strMsg);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_bt:
                finish();
                break;
            case R.id.tv_huoke:
                if (clientBean != null) {
                    collectClient(clientBean.getClientFlag(), clientBean.getOpenid());
                }
                break;
            case R.id.image_more:
                if (adapter != null) {
                    // The arrow is turned 180 degrees while showAll is on and back to 0 when it is
                    // off, so its direction tracks the state.
                    if (adapter.isShowAll()) {
                        adapter.setShowAll(false);
                        image_more.setRotation(0);
                    } else {
                        adapter.setShowAll(true);
                        image_more.setRotation(180);
                    }
                }
                break;
        }
    }
}
