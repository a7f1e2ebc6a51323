/*
 * Shows one broker's identity, certificate and business-card details and lets the user unbind that
 * broker from their store. initData reads the "sid" extra and calls loadDetail, which posts the
 * logged-in uid and that sid to the server. Both network callbacks pass their result to the shared
 * handler as a Message, so all view updates go through handleMessage. A message with what 1 stores
 * detailInfo and fills the views; the remove listener needs detailInfo before it opens the confirm
 * dialog. Confirming calls removeMember, and its success (what 2) returns result code 1 to the
 * caller and closes the page.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.BrokerDetailInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 代理人信息详情页面
 */
public class BrokerDetailActivity extends BaseActivity {
    private Context context;
    private Button head_back_bt;
    private TextView real_name; // 真实姓名
    private TextView phone_num; // 手机号
    private TextView id_card; // 身份证
    private TextView banfa_jigou; // 颁发机构
    private TextView zhengjian_bianhao; // 证件编号
    private TextView qianfa_riqi; // 签发日期
    private TextView guoqi_riqi; // 过期日期
    private LinearLayout remove_member;
    private ImageView mingpian_renzheng;
    private TextView mingpian_txt;
    private String sid;
    private BrokerDetailInfo detailInfo;

    /**
     * Single receiver for both requests' results: the progress dialog opened by loadDetail or
     * removeMember is closed first for every message, so a failure (what -1) only closes the
     * dialog, since no case matches it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Failure messages carry no bundle, so data is null for them; only cases 1 and 2 read
            // it.
            String data = msg.getData().getString("data");
            switch (msg.what) {
                case 1:// 详情加载成功
                    doSuccessLoadDetail(data);
                    break;
                case 2:// 解除绑定成功
                    CommonUtil.sendToast(context, "操作成功");
                    // Result code 1 lets the starting activity tell that an unbind happened, as
                    // opposed to a plain back press, which sets no result here.
                    setResult(1);
                    back();
                    break;
            }

        };
    };

    @Override
    protected void initViews() {
        head_back_bt = (Button) findViewById(R.id.head_back_bt);
        real_name = (TextView) findViewById(R.id.real_name);
        phone_num = (TextView) findViewById(R.id.phone_num);
        id_card = (TextView) findViewById(R.id.id_card);
        banfa_jigou = (TextView) findViewById(R.id.banfa_jigou);
        zhengjian_bianhao = (TextView) findViewById(R.id.zhengjian_bianhao);
        qianfa_riqi = (TextView) findViewById(R.id.qianfa_riqi);
        guoqi_riqi = (TextView) findViewById(R.id.guoqi_riqi);
        remove_member = (LinearLayout) findViewById(R.id.remove_member);
        mingpian_renzheng = (ImageView) findViewById(R.id.mingpian_renzheng);
        mingpian_txt = (TextView) findViewById(R.id.mingpian_txt);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home_broker_detail;
    }

    @Override
    protected void initData() {
        // The application context is kept for the toast in handleMessage and for the preference
        // reads that supply the uid.
        context = getApplicationContext();
        // The broker id from the starting Intent is stored in a field because removeMember reuses
        // it later.
        sid = getIntent().getStringExtra("sid");
        loadDetail(sid);
    }

    /**
     * 加载代理人详情的方法
     */
    private void loadDetail(String sid) {
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        // The request body is one JSON string under the form key "data", holding the stored
        // "user_id" setting as uid plus the broker sid.
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));// 登录用户的uid
        json.put("sid", sid);
        map.put("data", json.toString());
        okHttp.doPost(Protocol.BROKER_DETAIL,map, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String error) {
                Message message = new Message();
                // -1 has no case in handleMessage, so a failed load only hides the progress dialog
                // and leaves every field at its layout default.
                message.what = -1;
                BrokerDetailActivity.this.handler
                        .sendMessage(message);
            }

            @Override
            public void onSuccess(String data) {
                Message message = new Message();
                // The raw response text travels in the bundle under "data" and is parsed later by
                // doSuccessLoadDetail.
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                message.setData(bundle);
                BrokerDetailActivity.this.handler.sendMessage(message);
            }
        });
    }

    /**
     * 加载详情成功后数据解析
     *
     * @param data
     */
    private void doSuccessLoadDetail(String data) {
        // Each of the three sections (idcards, certificate, namecard) is skipped when absent.
        // Within a section, a text view is set only when its value is non-empty, so an empty or
        // missing value keeps whatever the layout already shows.
        detailInfo = JSON.parseObject(data, BrokerDetailInfo.class);
        if (detailInfo.getIdcards() != null) {
            if (StringUtils.isNotEmpty(detailInfo.getIdcards().getRealname())) {
                real_name.setText(detailInfo.getIdcards().getRealname());
            }
            if (StringUtils.isNotEmpty(detailInfo.getIdcards().getMobile())) {
                phone_num.setText(detailInfo.getIdcards().getMobile());
            }
            if (StringUtils.isNotEmpty(detailInfo.getIdcards().getIdnumber())) {
                id_card.setText(detailInfo.getIdcards().getIdnumber());
            }
        }
        if (detailInfo.getCertificate() != null) {
            if (StringUtils.isNotEmpty(detailInfo.getCertificate().getOrgan())) {
                banfa_jigou.setText(detailInfo.getCertificate().getOrgan());
            }
            if (StringUtils.isNotEmpty(detailInfo.getCertificate().getCertnumber())) {
                zhengjian_bianhao.setText(detailInfo.getCertificate().getCertnumber());
            }
            if (StringUtils.isNotEmpty(detailInfo.getCertificate().getStartdate())) {
                qianfa_riqi.setText(detailInfo.getCertificate().getStartdate());
            }
            if (StringUtils.isNotEmpty(detailInfo.getCertificate().getEndtime())) {
                guoqi_riqi.setText(detailInfo.getCertificate().getEndtime());
            }
        }
        if (detailInfo.getNamecard() != null) {
            // "0" marks an unverified business card, so the hint text is shown. Any other value
            // hides the hint and loads the card's avatar URL into the image view through the
            // shared image loader.
            if (detailInfo.getNamecard().getIschecknamecard().equals("0")) { // 没有认证
                mingpian_txt.setVisibility(View.VISIBLE);
            } else {
                mingpian_txt.setVisibility(View.GONE);
                imageLoader.displayImage(detailInfo.getNamecard().getAvatar(), mingpian_renzheng, imageOptions);
            }
        }
    }

    /**
     * Builds the same uid and sid request body as loadDetail, but sends it to REMOVE_MEMBER, and
     * its success is posted as what 2 instead of 1.
     */
    private void removeMember(String sid) {
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));// 登录用户的uid
        json.put("sid", sid);
        map.put("data", json.toString());
        okHttp.doPost(Protocol.REMOVE_MEMBER,map, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String error) {
                Message message = new Message();
                // As with the detail request, a failure posts -1, which only dismisses the dialog
                // and shows no toast.
                message.what = -1;
                BrokerDetailActivity.this.handler
                        .sendMessage(message);
            }

            @Override
            public void onSuccess(String data) {
                Message message = new Message();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                message.setData(bundle);
                BrokerDetailActivity.this.handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void addListeners() {
        // Listeners are attached separately from initViews, so the views must already have been
        // looked up before this runs.
        head_back_bt.setOnClickListener(backClickListener);
        remove_member.setOnClickListener(removeClickListener);
    }

    /**
     * Closes the page without calling setResult, so the caller cannot tell this from an unbind.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };

    private View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 详情尚未加载成功时无法解除绑定
            if (detailInfo == null || detailInfo.getIdcards() == null) {
                return;
            }
            // The confirmation names the broker by the real name from the loaded details.
            String message = "您是否确定解除" + detailInfo.getIdcards().getRealname() + "与您门店的绑定关系？";
            new BeManageDialog(BrokerDetailActivity.this, message, new BeManageDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // The request uses the sid from the Intent, not a value from detailInfo; the
                    // loaded details only gate whether the dialog can open.
                    removeMember(sid);
                }

                // Cancelling does nothing beyond what the dialog itself does, and no request is
                // sent.
                @Override
                public void onCancel() {

                }
            }).show();
        }
    };


}
