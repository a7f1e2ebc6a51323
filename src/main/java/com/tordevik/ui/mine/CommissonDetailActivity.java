/*
 * Shows the commission details of one property, named by the "id" intent extra, and lets the user
 * call contacts, add or open customers and share the property. initData posts a detail request
 * whose callback passes the raw response to the handler, and doSucessLoad parses it into
 * detail_info. That method then fills in or hides each section and binds the customer list. The
 * click listeners read detail_info, so most of them do nothing or are unreachable until a load has
 * succeeded. Sharing goes through the Umeng listener: loadOne records a share and keeps the
 * returned id in shareID, and loadTwo later reports the outcome for that id.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.customer.CustomerActivity;
import com.tordevik.ui.customer.CustomerAddActivity;
import com.tordevik.ui.customer.NewCustomerDetailAcitivity;
import com.tordevik.ui.distribution.LouPanDetailActivity;
import com.tordevik.widget.DownloadImageView;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.listener.CallPhoneListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class CommissonDetailActivity extends BaseActivity {
    /**
     * Application context set in initData; it is used for preference reads, toasts and building
     * intents, so loadProperty must not run before it is assigned.
     */
    private Context context;
    /**
     * Parsed detail response; stays null until doSucessLoad runs, which is why the add-customer
     * and share listeners check it first.
     */
    private CommissonDetailInfo detail_info;
    /**
     * Taken from the "isDetail" intent extra, default false; toYJClickListener reads it to choose
     * between going back and opening the property detail screen.
     */
    private boolean isDetail = false;
    private Button topbar_left_bt;
    private TextView property_name, txt_yongjin, txt_jiesuan, txt_rending, txt_other, txt_mubiao, txt_jiqiao;
    private DownloadImageView property_pic_iv;
    private TextView name_txt, phone_txt, more_customer;
    private RelativeLayout loupan_zhichi, add_customer, yongjin_layout, jiesuan_layout,
            rending_layout, other_layout, mubiao_kehu, jiqiao_kehu, call_layout;
    private ImageView top_btn;
    private MyListView kehu_list;
    /**
     * Property id from the "id" intent extra; it is sent as "houseid" in the detail request and
     * passed on as "id" when adding a customer.
     */
    private String houseid;
    /**
     * Id returned by the SHARE_ONE call; loadTwo sends whatever value it holds when a share
     * finishes, so it depends on loadOne's response having arrived.
     */
    private String shareID;
    private RelativeLayout share_bt;
    private LinearLayout lpzc_layout, kehu_layout,fxkh_layout;
    private View kehu_view;

    @Override
    protected void initViews() {
        fxkh_layout=(LinearLayout)findViewById(R.id.fxkh_layout);
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        property_name = (TextView) findViewById(R.id.property_name);
        property_pic_iv = (DownloadImageView) findViewById(R.id.property_pic_iv);
        txt_yongjin = (TextView) findViewById(R.id.txt_yongjin);
        yongjin_layout = (RelativeLayout) findViewById(R.id.yongjin_layout);
        txt_jiesuan = (TextView) findViewById(R.id.txt_jiesuan);
        jiesuan_layout = (RelativeLayout) findViewById(R.id.jiesuan_layout);
        txt_rending = (TextView) findViewById(R.id.txt_rending);
        rending_layout = (RelativeLayout) findViewById(R.id.rending_layout);
        txt_other = (TextView) findViewById(R.id.txt_other);
        other_layout = (RelativeLayout) findViewById(R.id.other_layout);
        txt_mubiao = (TextView) findViewById(R.id.txt_mubiao);
        mubiao_kehu = (RelativeLayout) findViewById(R.id.mubiao_kehu);
        txt_jiqiao = (TextView) findViewById(R.id.txt_jiqiao);
        jiqiao_kehu = (RelativeLayout) findViewById(R.id.jiqiao_kehu);
        name_txt = (TextView) findViewById(R.id.name_txt);
        phone_txt = (TextView) findViewById(R.id.phone_txt);
        loupan_zhichi = (RelativeLayout) findViewById(R.id.loupan_zhichi);
        add_customer = (RelativeLayout) findViewById(R.id.add_customer);
        kehu_list = (MyListView) findViewById(R.id.kehu_list);
        more_customer = (TextView) findViewById(R.id.more_customer);
        top_btn = (ImageView) findViewById(R.id.top_btn);
        call_layout = (RelativeLayout) findViewById(R.id.call_layout);
        share_bt = (RelativeLayout) findViewById(R.id.share_bt);
        lpzc_layout = (LinearLayout) findViewById(R.id.lpzc_layout);
        kehu_layout = (LinearLayout) findViewById(R.id.kehu_layout);
        kehu_view=findViewById(R.id.kehu_view);
    }

    @Override
    protected void initData() {
        this.context = getApplicationContext();
        // Both extras must be read before loadProperty, which sends houseid in its request body.
        houseid = getIntent().getStringExtra("id");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        loadProperty();
    }

    /**
     * Builds a body with a single "data" entry holding a JSON string such as {"uid":"<stored
     * user_id>","houseid":"<id>"} and posts it to the detail endpoint. Neither callback touches
     * views; each one only posts a Message to the handler.
     */
    private void loadProperty() {
        // The handler dismisses this dialog when any message arrives, whether it reports success
        // or failure.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        json.put("houseid", houseid);
        params.put("data", json.toString());
        okHttp.doPost(Protocol.PROPERTY_DETAIL, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String err) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String res) {
                // what = 1 marks success, and the body travels in the Bundle under "data", which
                // is the key the handler reads back.
                Message msg = new Message();
                msg.what = 1;
                Bundle b = new Bundle();
                b.putString("data", res);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * A Handler created with no arguments in a field initializer is bound to the looper of the
     * thread that builds the activity. View updates from doSucessLoad therefore run on that
     * thread, whichever thread the network callback used. Only what == 1 reaches doSucessLoad; a
     * -1 message, which the share calls also send, just closes the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // For a -1 message no Bundle was attached, so res is null, but it is only used in the
            // case 1 branch.
            String res = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoad(res);
                    break;
            }
        }
    };
    private void doFailedLoad(String res) {
        CommonUtil.sendToast(context,res);
        progressDialog.dismiss();
    }
    /**
     * Each optional text field follows the same pattern: if it is non-empty it is shown, and if it
     * is null or empty its whole row is set to GONE. For example, an empty getJiesuan() hides
     * jiesuan_layout and leaves the other rows alone.
     */
    private void doSucessLoad(String res) {
        // fastjson maps the response keys onto CommissonDetailInfo's properties; the later null
        // checks cover keys missing from the response.
        detail_info = JSON.parseObject(res, CommissonDetailInfo.class);
        if (StringUtils.isNotEmpty(detail_info.getFloorName()))
            property_name.setText(detail_info.getFloorName());
        if (StringUtils.isNotEmpty(detail_info.getPic()))
            property_pic_iv.loadPic(detail_info.getPic());
        if (StringUtils.isNotEmpty(detail_info.getYongjin()))
            txt_yongjin.setText(detail_info.getYongjin());
        else
            yongjin_layout.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(detail_info.getJiesuan()))
            txt_jiesuan.setText(detail_info.getJiesuan());
        else
            jiesuan_layout.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(detail_info.getRending()))
            txt_rending.setText(detail_info.getRending());
        else
            rending_layout.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(detail_info.getOthers()))
            txt_other.setText(detail_info.getOthers());
        else
            other_layout.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(detail_info.getMubiaokehu()))
            txt_mubiao.setText(detail_info.getMubiaokehu());
        else
            mubiao_kehu.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(detail_info.getTuokejiqiao()))
            txt_jiqiao.setText(detail_info.getTuokejiqiao());
        else
            jiqiao_kehu.setVisibility(View.GONE);
        // The customer-guidance block and its divider are removed only when both the
        // target-customer text and the prospecting-tips text are empty; if either one has content,
        // the block stays and only the empty row is hidden.
        if(StringUtils.isEmpty(detail_info.getMubiaokehu())&&StringUtils.isEmpty(detail_info.getTuokejiqiao())){
            kehu_layout.setVisibility(View.GONE);
            kehu_view.setVisibility(View.GONE);
        }
        // A missing property-support contact hides the whole contact block. This also leaves
        // phone_txt empty, so loupanClickListener will not dial.
        if (detail_info.getLoupanzhichi() != null) {
            name_txt.setText(detail_info.getLoupanzhichi().getName());
            phone_txt.setText(detail_info.getLoupanzhichi().getMobile());
        } else
            lpzc_layout.setVisibility(View.GONE);
        // An empty but non-null list still goes to setList and shows top_btn; only a null list
        // hides the button and the customer section.
        if (detail_info.getList() != null) {
            setList(detail_info.getList());
        } else {
            top_btn.setVisibility(View.GONE);
            fxkh_layout.setVisibility(View.GONE);
        }
    }

    private void setList(List<CustomerList> list) {
        top_btn.setVisibility(View.VISIBLE);
        // The adapter receives the same list object that listItemClickListener later indexes, so
        // row positions and list indexes match.
        CustomerShouyeListAdapter adapter = new CustomerShouyeListAdapter(context, list, 1);
        adapter.setCallPhoneListener(callPhoneListener);
        kehu_list.setAdapter(adapter);
    }

    private CallPhoneListener callPhoneListener = new CallPhoneListener() {
        @Override
        public void callPhone(String phone) {
            System.out.println("call >>" + phone);
            if (StringUtils.isNotEmpty(phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the Umeng share SDK, which needs them to deliver callbacks
        // from the sharing apps. This applies to every request code, including the add-customer
        // request 1.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Called from the share listener's onStart with the channel code. It posts the property's fid,
     * the fixed channel "house" and the share channel, and stores the "id" from the JSON response
     * in shareID. If parsing fails, only the stack trace is printed and shareID keeps its previous
     * value.
     */
    private void loadOne(final int shareChannel) {
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        json.put("id", detail_info.getFid());
        json.put("channel", "house");
        json.put("shareChannel", shareChannel);
        params.put("data", json.toString());
        okHttp.doPost(Protocol.SHARE_ONE, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String err) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String res) {
                try {
                    org.json.JSONObject object = new org.json.JSONObject(res);
                    shareID = object.getString("id");
                    System.out.println("shareId>" + shareID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports a share outcome for the current shareID: status 1 after a successful share, and 0
     * after an error or a cancel. The success response is ignored.
     */
    private void loadTwo(int status) {
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        json.put("id", shareID);
        json.put("sharestatus", status);
        params.put("data", json.toString());
        okHttp.doPost(Protocol.SHARE_TWO, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String err) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String res) {
            }
        });
    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        loupan_zhichi.setOnClickListener(loupanClickListener);
        add_customer.setOnClickListener(addCustomerListener);
        kehu_list.setOnItemClickListener(listItemClickListener);
        more_customer.setOnClickListener(moreCustomerClickListener);
        // The floating top button and the "more" text both open the full customer list.
        top_btn.setOnClickListener(moreCustomerClickListener);
        call_layout.setOnClickListener(yiFangClickListener);
        share_bt.setOnClickListener(shareClickListener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mine_commisson_detail;
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            back();
        }
    };
    private View.OnClickListener loupanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the number back from the view that doSucessLoad filled in, so the dialer opens
            // only after a contact with a mobile number has loaded.
            if (StringUtils.isNotEmpty(phone_txt.getText().toString())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone_txt.getText().toString()));
                startActivity(intent);
            }
        }
    };
    private View.OnClickListener yiFangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unlike loupanClickListener, this path reads the number from detail_info and dials
            // through CommonUtil.callPhone. It does nothing before the load or when the contact or
            // its mobile is absent.
            if (detail_info != null && detail_info.getLoupanzhichi() != null) {
                if (StringUtils.isNotEmpty(detail_info.getLoupanzhichi().getMobile()))
                    CommonUtil.callPhone(detail_info.getLoupanzhichi().getMobile(), CommissonDetailActivity.this);
            }
        }
    };
    private View.OnClickListener addCustomerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (detail_info == null)
                return;
            // type 5 and the property's id, fid and name tell the add screen which property the
            // new customer belongs to. Request code 1 routes the result through onActivityResult.
            Intent intent = new Intent(context, CustomerAddActivity.class);
            intent.putExtra("loupan", detail_info.getFloorName());
            intent.putExtra("type", 5);
            intent.putExtra("id", houseid);
            intent.putExtra("fid", detail_info.getFid());
            startActivityForResult(intent, 1);
        }
    };
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent(context, NewCustomerDetailAcitivity.class);
            // Position i indexes detail_info's list directly; for example, tapping the third row
            // opens the customer whose clientid is at index 2.
            intent.putExtra("clientid", detail_info.getList().get(i).getClientid());
            intent.putExtra("fid", detail_info.getFid());
            startActivityLeft(intent);
        }
    };
    private View.OnClickListener moreCustomerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivityLeft(new Intent(context, CustomerActivity.class));
        }
    };
    private View.OnClickListener toYJClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When this screen was itself opened with isDetail true, it goes back instead of
            // opening another detail screen. Otherwise it opens the property detail screen with
            // isDetail set to true.
            if (isDetail)
                back();
            else {
                Intent intent = new Intent(context, LouPanDetailActivity.class);
                intent.putExtra("id", detail_info.getFloors_id());
                intent.putExtra("fid", detail_info.getFid());
                intent.putExtra("isDetail", true);
                startActivityLeft(intent);
            }
        }
    };
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (detail_info == null)
                return;
            // The property picture serves as the share thumbnail, and the title, description and
            // link all come from the loaded detail. The share helper receives umShareListener so
            // that the report calls below follow.
            UMImage image = new UMImage(CommissonDetailActivity.this, detail_info.getPic());
            UMWeb web = new UMWeb(detail_info.getShareUrl());
            web.setTitle(detail_info.getShareTitle());
            web.setThumb(image);
            web.setDescription(detail_info.getShareContent());
            share(CommissonDetailActivity.this, umShareListener, detail_info.getShareContent(), image, web);
        }
    };
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Maps the target platform to the server's channel code: QZONE 1, QQ 2, WeChat Moments
            // 3 and WeChat 4. Any other platform stays 0.
            int channel = 0;
            if (share_media == SHARE_MEDIA.QZONE)
                channel = 1;
            else if (share_media == SHARE_MEDIA.QQ)
                channel = 2;
            else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE)
                channel = 3;
            else if (share_media == SHARE_MEDIA.WEIXIN)
                channel = 4;
            // The share record is created when sharing starts, so that loadTwo can later report
            // the outcome against the id it returns.
            loadOne(channel);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(CommissonDetailActivity.this, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
            // For example, a WeChat share posts shareChannel 4 from onStart, then, on success,
            // reports sharestatus 1 for the returned id.
            loadTwo(1);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(CommissonDetailActivity.this, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(CommissonDetailActivity.this, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }
    };
}
