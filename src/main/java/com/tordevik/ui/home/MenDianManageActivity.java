/*
 * Shows the user's stores. loadDetail posts the user id, and the HTTP callback passes the reply to
 * a main-thread handler, whose doSuccessLoadDetail fills in the store and clerk counts and a swipe
 * list of stores. Each row has one swipe action, and both a tap on a row and its swipe action
 * first check the store's banStatus: "1" opens a store screen, and any other value opens a dialog
 * that leads to the buy-places screen. manageInfo holds the last reply and is read by the click
 * handlers. An optional banner shows text passed in the intent and can be closed.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.StoreManageAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HomeStoreManageInfo;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.swipemenulistview.MySwipeMenuListView;
import com.tordevik.swipemenulistview.SwipeMenu;
import com.tordevik.swipemenulistview.SwipeMenuCreator;
import com.tordevik.swipemenulistview.SwipeMenuItem;
import com.tordevik.swipemenulistview.SwipeMenuListView;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.mine.NewMenDianActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MenDianManageActivity extends BaseActivity {

    private Button head_back_bt;
    private TextView store_num;
    private TextView person_num;
    private MySwipeMenuListView manage_list;
    private ImageView buy_manage;
    private Context context;
    /**
     * Holds the last reply; the click handlers read stores and mayNum from it.
     */
    private HomeStoreManageInfo manageInfo;
    private StoreManageAdapter manageAdapter;
    /**
     * This value is not used on this screen and is only passed on to NewMenDianActivity.
     */
    private int shenfen_type;
    private String authorcontent;
    private LinearLayout buxian_layout;
    private TextView buxian_time;
    private ImageView buxian_close;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home_store_manage;
    }

    @Override
    protected void initViews() {
        head_back_bt = (Button) findViewById(R.id.head_back_bt);
        store_num = (TextView) findViewById(R.id.store_num);
        person_num = (TextView) findViewById(R.id.person_num);
        manage_list = (MySwipeMenuListView) findViewById(R.id.manage_list);
        buy_manage = (ImageView) findViewById(R.id.buy_manage);
        buxian_layout = (LinearLayout) findViewById(R.id.buxian_layout);
        buxian_time = (TextView) findViewById(R.id.buxian_time);
        buxian_close = (ImageView) findViewById(R.id.buxian_close);
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        // Defaults to 0 when the caller sets no value.
        shenfen_type = getIntent().getIntExtra("shenfen_type", 0);
        authorcontent=getIntent().getStringExtra("authorcontent");
        // The banner shows only when the caller passed non-empty text.
        if(StringUtils.isNotEmpty(authorcontent)){
            buxian_layout.setVisibility(View.VISIBLE);
            buxian_time.setText(authorcontent);
        }else {
            buxian_layout.setVisibility(View.GONE);
        }
        loadDetail();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //关闭加载对话框
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // For the failure message (what -1) there is no bundle, so content is null and is
            // ignored.
            String content = msg.getData().getString("data");
            // Only what 1 is handled; on failure the loading dialog closes and the screen keeps
            // what it already shows.
            if (msg.what == 1) {
                doSuccessLoadDetail(content);
            }
        }
    };

    private void loadDetail() {
        showProgressDialog();    //显示正在加载的对话框
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        // The request carries only the user id, wrapped as JSON in the form field "data".
        object.put("uid", SharedPreferencesUtil.getSetting(context,"user_id"));
        params.put("data", object.toString());
        okHttp.doPost(Protocol.MANAGE_STORE, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onSuccess(String content) {
                Message msg = new Message();
                msg.what = 1;
                Bundle data = new Bundle();
                data.putString("data", content);
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(String errorMsg) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }


        });
    }

    private void doSuccessLoadDetail(String content) {
        manageInfo = JSON.parseObject(content, HomeStoreManageInfo.class);
        // The labels mean "Store:" and "Clerk:", followed by the totals from the reply.
        store_num.setText("门店：" + manageInfo.getAllstorenum());
        person_num.setText("店员：" + manageInfo.getAllbrokernum());
        // A new adapter is made for each reply, and the swipe menu is set only when the reply
        // lists stores.
        if (manageInfo.getStores() != null) {
            manageAdapter = new StoreManageAdapter(context, manageInfo.getStores());
            manage_list.setAdapter(manageAdapter);
            manage_list.setMenuCreator(creator);
        }
    }

    /**
     * Each row gets a single swipe action, so index in onMenuItemClick is always 0 and is never
     * read.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
            openItem.setBackground(R.color.red);
            openItem.setTitle("门店信息");
            openItem.setTitleSize(16);
            openItem.setTitleColor(Color.WHITE);
            // getDimension returns pixels for the current screen, cut to an int for the item
            // width.
            openItem.setWidth((int) getResources().getDimension(R.dimen.dimen_80_dip));
            menu.addMenuItem(openItem);
        }
    };

    @Override
    protected void addListeners() {
        head_back_bt.setOnClickListener(backClickListener);
        manage_list.setOnItemClickListener(itemClickListener);
        manage_list.setOnMenuItemClickListener(onMenuItemClickListener);
        buy_manage.setOnClickListener(buyClickLisetener);
        buxian_close.setOnClickListener(buxianClickListener);
    }

    SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener=new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            if (manageInfo.getStores() == null)
                return;
            // A banStatus of "1" opens the store's screen; any other string shows a dialog saying
            // the store is frozen because the company quota has expired.
            if (manageInfo.getStores().get(position).getBanStatus().equals("1")) {
                Intent manage_intent = new Intent(context, NewMenDianActivity.class);
                manage_intent.putExtra("shenfen_type", shenfen_type);
                manage_intent.putExtra("storeid", manageInfo.getStores().get(position).getId());
                startActivityLeft(manage_intent);
            } else {
                new BeManageDialog(MenDianManageActivity.this,"由于公司名额已到期，当前门店处于冻结状态，您无法查看其信息，为不影响使用，请及时充值名额",new BeManageDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming opens the buy-places screen with type 2, the same type the
                        // buy button sends, but without a buyNum.
                        Intent intent=new Intent(context,BuyPlacesActivity.class);
                        intent.putExtra("type",2);
                        startActivityLeft(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(manageInfo.getStores()==null)
                return;
            // An unfrozen row opens HomeActivity for that store's uid with isManage set to false.
            if(manageInfo.getStores().get(position).getBanStatus().equals("1")){
                String uid=manageInfo.getStores().get(position).getUid();
                Intent intent = new Intent(context,HomeActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("isManage",false);
                startActivityLeft(intent);
            }else {
                new BeManageDialog(MenDianManageActivity.this,"由于公司名额已到期，当前门店处于冻结状态，您无法查看其信息，为不影响使用，请及时充值名额",new BeManageDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent=new Intent(context,BuyPlacesActivity.class);
                        intent.putExtra("type",2);
                        startActivityLeft(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            back();
        }
    };

    private View.OnClickListener buyClickLisetener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, BuyPlacesActivity.class);
            // mayNum from the last reply is passed as buyNum.
            intent.putExtra("buyNum", manageInfo.getMayNum());
            intent.putExtra("type", 2);
            startActivityLeft(intent);
        }
    };

    private View.OnClickListener buxianClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The banner is hidden only on this screen instance; if the screen is opened again
            // with text in the intent, the banner shows again.
            buxian_layout.setVisibility(View.GONE);
        }
    };
}
