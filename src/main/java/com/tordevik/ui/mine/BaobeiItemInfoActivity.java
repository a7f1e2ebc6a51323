/*
 * Shows one property's detail for a broker: it posts the uid and houseid from the launch Intent,
 * parses the reply into a CommissonDetailInfo, fills commission rows, the support contact, texts
 * and a customer list, and wires clicks for dialing, adding a customer and sharing. Network
 * callbacks pass their results to a Handler on the activity's thread, which closes the progress
 * dialog and renders the data for what 1. Sharing is reported in two steps: loadOne records a
 * share when it starts and keeps the returned id in shareID, then loadTwo reports the outcome for
 * that id. Clicks that need detailInfo do nothing until the first load succeeds.
 */
package com.tordevik.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CustomerShouyeListAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.CommissonDetailInfo;
import com.tordevik.bean.CustomerList;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.customer.CustomerActivity;
import com.tordevik.ui.customer.CustomerAddActivity;
import com.tordevik.ui.customer.NewCustomerDetailAcitivity;
import com.tordevik.widget.DownloadImageView;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.listener.CallPhoneListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 报备类型项目详情
 */
public class BaobeiItemInfoActivity extends BaseActivity {
    private TextView property_name,name_txt,phone_txt,more_customer;
    private TextView txt_mubiao,txt_jiqiao;
    private TextView txt_yongjin,txt_jiesuan,txt_rending,txt_others;
    private DownloadImageView property_pic_iv;
    private Button topbar_left_bt;
    private String houseid;
    /**
     * uid comes from the launch Intent and is sent with the detail request; shareID holds the id
     * from the latest loadOne response, is what loadTwo reports against, and stays null until such
     * a response arrives.
     */
    private String uid,shareID;
    private RelativeLayout share_bt,call_layout,add_customer,loupan_zhichi,
            rel_yongjin,rel_jiesuan,rel_rending,rel_others;
    private LinearLayout lpzc_layout;
    private Context context;
    private List<CustomerList> customerInfo;
    /**
     * Null until doSucessLoad runs; the click listeners check it because the detail request is
     * asynchronous and the page can be tapped before it returns.
     */
    private CommissonDetailInfo detailInfo;
    String city_code;
    String user_id;
    private MyListView kehu_list;
    private ShareDialog shareDialog;
    /**
     * Created without a Looper, so it runs on the thread that builds the activity; the OkHttp
     * callbacks send messages here so views are touched only on that thread. Any what other than
     * 1, such as the -1 sent on failure, only closes the progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) progressDialog.dismiss();
            String data = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoad(data);
                    break;
            }
        }
    };
    /**
     * Given to the customer list adapter; ACTION_DIAL only opens the dialer with the number filled
     * in, and an empty or null number is ignored.
     */
    private CallPhoneListener callPhoneListener = new CallPhoneListener() {
        @Override
        public void callPhone(String phone) {
            System.out.println("call >>" + phone);
            if (StringUtils.isNotEmpty(phone)) {
                Intent intent =new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+phone));
                startActivity(intent);
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_baobei_item_info;
    }

    @Override
    protected void initViews() {
        property_name = (TextView) findViewById(R.id.property_name);
        property_pic_iv = (DownloadImageView) findViewById(R.id.property_pic_iv);
        txt_mubiao = (TextView) findViewById(R.id.txt_mubiao);
        txt_jiqiao = (TextView) findViewById(R.id.txt_jiqiao);
        name_txt = (TextView) findViewById(R.id.name_txt);
        phone_txt = (TextView) findViewById(R.id.phone_txt);
        kehu_list = (MyListView) findViewById(R.id.kehu_list);
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        more_customer = (TextView) findViewById(R.id.more_customer);
        share_bt = (RelativeLayout)findViewById(R.id.share_bt);
        call_layout = (RelativeLayout) findViewById(R.id.call_layout);
        add_customer = (RelativeLayout) findViewById(R.id.add_customer);
        loupan_zhichi = (RelativeLayout) findViewById(R.id.loupan_zhichi);
        lpzc_layout = (LinearLayout) findViewById(R.id.lpzc_layout);
        rel_yongjin = (RelativeLayout) findViewById(R.id.rel_yongjin);
        rel_jiesuan = (RelativeLayout) findViewById(R.id.rel_jiesuan);
        rel_rending = (RelativeLayout) findViewById(R.id.rel_rending);
        rel_others = (RelativeLayout) findViewById(R.id.rel_others);
        txt_yongjin = (TextView) findViewById(R.id.txt_yongjin);
        txt_jiesuan = (TextView) findViewById(R.id.txt_jiesuan);
        txt_rending = (TextView) findViewById(R.id.txt_rending);
        txt_others = (TextView) findViewById(R.id.txt_others);
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        // Both extras are read once here and sent as they are with the detail request.
        houseid = getIntent().getStringExtra("houseid");
        uid = getIntent().getStringExtra("uid");
        loadProperty();
    }

    /**
     * The progress dialog is shown before posting so the Handler has something to close when
     * either callback answers; the request carries one map entry named data holding the JSON text.
     */
    private void loadProperty() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("houseid",houseid);
        map.put("data", data.toString());
        okHttp.doPost(Protocol.PROPERTY_DETAIL, map, new OkHttpManager.MyCallBack() {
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
        // Maps the reply straight onto CommissonDetailInfo; the blocks below then apply its fields
        // to the views one group at a time.
        detailInfo = JSON.parseObject(data, CommissonDetailInfo.class);
        //佣金
        if(!TextUtils.isEmpty(detailInfo.getYongjin())){
            // Each of the four commission rows is shown only when its text is non-empty and hidden
            // otherwise, so a reload with less data also hides rows shown before.
            rel_yongjin.setVisibility(View.VISIBLE);
            txt_yongjin.setText(detailInfo.getYongjin());
        } else {
            rel_yongjin.setVisibility(View.GONE);
        }
        //结算
        if(!TextUtils.isEmpty(detailInfo.getJiesuan())){
            rel_jiesuan.setVisibility(View.VISIBLE);
            txt_jiesuan.setText(detailInfo.getJiesuan());
        } else {
            rel_jiesuan.setVisibility(View.GONE);
        }
        //认定
        if(!TextUtils.isEmpty(detailInfo.getRending())){
            rel_rending.setVisibility(View.VISIBLE);
            txt_rending.setText(detailInfo.getRending());
        } else {
            rel_rending.setVisibility(View.GONE);
        }
        //其它
        if(!TextUtils.isEmpty(detailInfo.getOthers())){
            rel_others.setVisibility(View.VISIBLE);
            txt_others.setText(detailInfo.getOthers());
        } else {
            rel_others.setVisibility(View.GONE);
        }
        //项目
        if (StringUtils.isNotEmpty(detailInfo.getFloorName())) {
            // Name and picture are set only when present, leaving the layout's defaults otherwise.
            property_name.setText(detailInfo.getFloorName());
        }
        if (StringUtils.isNotEmpty(detailInfo.getPic())) {
            property_pic_iv.loadPic(detailInfo.getPic());
        }
        //楼盘支持
        if(detailInfo.getLoupanzhichi()!=null){
            // Name and mobile are each optional, yet the support block is shown whenever the
            // object exists, even if both are empty.
            if (StringUtils.isNotEmpty(detailInfo.getLoupanzhichi().getName())) {
                name_txt.setText(detailInfo.getLoupanzhichi().getName());
            }
            if (StringUtils.isNotEmpty(detailInfo.getLoupanzhichi().getMobile())) {
                phone_txt.setText(detailInfo.getLoupanzhichi().getMobile());
            }
            lpzc_layout.setVisibility(View.VISIBLE);
        } else {
            lpzc_layout.setVisibility(View.GONE);
        }
        //目标+技巧
        if (StringUtils.isNotEmpty(detailInfo.getMubiaokehu())) {
            txt_mubiao.setText(detailInfo.getMubiaokehu());
        }
        if (StringUtils.isNotEmpty(detailInfo.getTuokejiqiao())) {
            txt_jiqiao.setText(detailInfo.getTuokejiqiao());
        }
        //客户列表
        if(detailInfo.getList()!=null){
            // A null list leaves the list view without an adapter.
            setKehuList(detailInfo.getList());
        }
    }

    private void setKehuList(final List<CustomerList> customerInfo) {
        // The parameter shadows the customerInfo field; the adapter and the item clicks both use
        // the list passed in.
        CustomerShouyeListAdapter kehuAdapter = new CustomerShouyeListAdapter(context, customerInfo,1);
        kehuAdapter.setCallPhoneListener(callPhoneListener);
        kehu_list.setAdapter(kehuAdapter);
        kehu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so the tapped row
                // opens that customer's detail by clientid and floorsid.
                CustomerList listBean = customerInfo.get(position);
                Intent intent = new Intent(context, NewCustomerDetailAcitivity.class);
                intent.putExtra("clientid", listBean.getClientid());
                intent.putExtra("fid", listBean.getFloorsid());
                startActivityLeft(intent);
            }
        });
    }

    private void shareWXOpen() {
        // Re-reads the broker id and city code on each share and keeps them in the fields, since
        // both go into the mini program path.
        user_id = SharedPreferencesUtil.getSetting(context, "user_id");
        city_code = SharedPreferencesUtil.getSetting(context, "city_code");
        UMImage thumb = new UMImage(this, detailInfo.getPic());
        UMMin umMin = new UMMin(detailInfo.getShareUrl());
        umMin.setThumb(thumb);
        umMin.setTitle(detailInfo.getShareTitle());
        umMin.setDescription(detailInfo.getShareContent());
        // Builds the page path from three values; for city_code A, user_id 7 and floors id 12 it
        // gives pagesB/xfdetail/xfdetail?city=A&brokerId=7&id=12.
        umMin.setPath("pagesB/xfdetail/xfdetail?city=" + city_code + "&brokerId=" + user_id + "&id=" + detailInfo.getFloors_id());
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
        SHARE_MEDIA platform;
        platform = SHARE_MEDIA.WEIXIN;
        // share() posts straight to WeChat without a picker; umShareListener then drives the
        // loadOne and loadTwo reporting.
        new ShareAction(this).withMedia(umMin)
                .setPlatform(platform)
                .setCallback(umShareListener).share();
    }

    @Override
    public void share(final Activity activity, final UMShareListener umShareListener, final String title, final UMImage thumb, final UMWeb web) {
        // Unlike the direct shares, open() shows a board listing WeChat, Moments, QQ and QZone,
        // and sends the title text, thumbnail and web link to whichever one is picked.
        new ShareAction(activity).withText(title)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(thumb)
                .withMedia(web)
                .setCallback(umShareListener).open();
    }

    @Override
    protected void addListeners() {
        // Relies on initViews having already found these views.
        topbar_left_bt.setOnClickListener(toBackClickListener);
        more_customer.setOnClickListener(moreCustomerClickListener);
        share_bt.setOnClickListener(shareClickListener);
        call_layout.setOnClickListener(jinfuClickListener);
        add_customer.setOnClickListener(addCustomerClickListener);
        loupan_zhichi.setOnClickListener(loupanClickListener);
    }

    private View.OnClickListener toBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };
    private View.OnClickListener moreCustomerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs the fid from the loaded detail, so a tap before loading finishes is ignored.
            if (detailInfo == null) return;
            Intent intent = new Intent(context, CustomerActivity.class);
            intent.putExtra("fid", detailInfo.getFid());
            startActivityLeft(intent);
        }
    };
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (detailInfo == null) return;
            // A new dialog is made on each tap and kept in shareDialog so the share result can
            // close it later.
            shareDialog = ShareDialog.newInstance();
            shareDialog.setListener(new ShareDialog.ShareDialogListener() {
                @Override
                public void shareWX() {
                    shareWXOpen();
                }

                @Override
                public void sharePYQ() {
                    // Moments gets a web link card rather than a mini program, built from the same
                    // share URL, title, content and picture.
                    UMImage thumb = new UMImage(BaobeiItemInfoActivity.this, detailInfo.getPic());
                    UMWeb web = new UMWeb(detailInfo.getShareUrl());
                    web.setTitle(detailInfo.getShareTitle());
                    web.setThumb(thumb);
                    web.setDescription(detailInfo.getShareContent());
                    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    new ShareAction(BaobeiItemInfoActivity.this).withMedia(web)
                            .setPlatform(platform)
                            .setCallback(umShareListener).share();
                }

                @Override
                public void shareSave() {
                }
            });
            shareDialog.show(getFragmentManager(), "shareDialog");
        }
    };
    private View.OnClickListener jinfuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dials only when the detail, its support contact and that contact's mobile all exist;
            // CommonUtil places the call.
            if(detailInfo!=null && detailInfo.getLoupanzhichi()!=null && StringUtils.isNotEmpty(detailInfo.getLoupanzhichi().getMobile())){
                CommonUtil.callPhone(detailInfo.getLoupanzhichi().getMobile(), BaobeiItemInfoActivity.this);
            }
        }
    };
    private View.OnClickListener addCustomerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (detailInfo == null) return;
            Intent intent = new Intent(context, CustomerAddActivity.class);
            intent.putExtra("loupan", detailInfo.getFloorName());
            // Opens the add form with the property name, type 5, this houseid and the fid, using
            // request code 1.
            intent.putExtra("type", 5);
            intent.putExtra("id", houseid);
            intent.putExtra("fid", detailInfo.getFid());
            startActivityForResult(intent,1);
        }
    };
    private View.OnClickListener loupanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the number as displayed, which is the support mobile once the detail has filled
            // phone_txt and otherwise whatever the layout holds; empty text does nothing.
            if(StringUtils.isNotEmpty(phone_txt.getText().toString())){
                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+phone_txt.getText().toString()));
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the share SDK so its platform callbacks, and thus
        // umShareListener, can fire after returning from the sharing app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始时调用
            int result=0;
            // Maps the platform to the channel code loadOne sends: QZone 1, QQ 2, Moments 3,
            // WeChat 4, any other 0; sharing to Moments calls loadOne(3).
            if(share_media==SHARE_MEDIA.QZONE){
                result=1;
            }
            else if(share_media==SHARE_MEDIA.QQ){
                result=2;
            }
            else if(share_media==SHARE_MEDIA.WEIXIN_CIRCLE){
                result=3;
            }
            else if(share_media==SHARE_MEDIA.WEIXIN){
                result=4;
            }
            loadOne(result);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(BaobeiItemInfoActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            // The dialog may already be gone or never have been shown for this share, so it is
            // dismissed only while still showing.
            if(shareDialog!=null && shareDialog.getDialog()!=null && shareDialog.getDialog().isShowing()){
                shareDialog.dismiss();
            }
            // Reports success for the current shareID; error and cancel below both report 0.
            loadTwo(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BaobeiItemInfoActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BaobeiItemInfoActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }
    };

    /**
     * Records the start of a share against the property's fid with channel house; the id in its
     * reply becomes shareID for the later loadTwo.
     */
    private void loadOne(int sharechanner) {
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        data.put("id", detailInfo.getFid());
        data.put("channel", "house");
        data.put("shareChannel", sharechanner);
        map.put("data", data.toString());
        okHttp.doPost(Protocol.SHARE_ONE, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String resp) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    // A reply that is not JSON or has no id is only logged, and shareID keeps its
                    // old value.
                    shareID = jsonObject.getString("id");
                    System.out.println("shareId>" + shareID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadTwo(int sharestatus) {
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        // Sends whatever shareID holds at this moment, so the outcome attaches to the most
        // recently recorded share.
        data.put("id", shareID);
        data.put("sharestatus", sharestatus); //分享结果 0-取消/失败 1-成功
        map.put("data", data.toString());
        okHttp.doPost(Protocol.SHARE_TWO, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String resp) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
            }
        });
    }
}
