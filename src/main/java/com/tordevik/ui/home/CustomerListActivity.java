/*
 * Shows the logged-in broker's customer list under tabs whose type code ("3", "4" or "7") goes
 * into every list request, and loads it page by page with pull-down refresh and pull-up load-more.
 * A load sets type, cutPage and loadActivityFlag first, then calls loadList, which posts uid, type
 * and page to the server. The network callbacks turn each reply into a Message for handler, and
 * handler passes list replies to doLoadList. doLoadList parses the reply and either replaces or
 * extends the shared customerlist according to loadActivityFlag. The swipe-menu actions (follow or
 * unfollow, delete) send their own requests, and a follow or delete reply reloads the list from
 * page one.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CustomerListAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.CustomerListBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.swipemenulistview.MySwipeMenuListView;
import com.tordevik.swipemenulistview.SwipeMenu;
import com.tordevik.swipemenulistview.SwipeMenuCreator;
import com.tordevik.swipemenulistview.SwipeMenuItem;
import com.tordevik.swipemenulistview.SwipeMenuListView;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.customer.CustomerActivity;
import com.tordevik.ui.customer.SecondCustomerDetailAcitivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;
import com.tordevik.widget.listener.CallPhoneListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * @describe 我的客户列表 （ 二手房，出租房）
 */
public class CustomerListActivity extends BaseActivity {

    /**
     * Swipe-menu list; its menu creator and adapter are set again after every non-empty load.
     */
    private MySwipeMenuListView customerLv;
    private CustomerListAdapter customerListAdapter;
    /**
     * The list handed to the adapter in initData; each load changes it in place and then notifies
     * the adapter instead of building a new list.
     */
    private List<CustomerListBean.Customer> customerlist;
    /**
     * The most recently parsed list reply; only doLoadList reads it.
     */
    private CustomerListBean customerListinfo;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private View no_data_view;

    private LinearLayout second_ly;                //二手房
    private TextView second_tv;
    private View second_view;

    private LinearLayout renting_ly;                 //出租
    private TextView renting_tv;
    private View renting_view;

    private LinearLayout micro_ly;                 //微贷
    private TextView micro_tv;
    private View micro_view;

    private LinearLayout distribution_ly;              //派盘
    private TextView distribution_tv;
    private View distribution_view;

    private ImageView addCustomer_img;
    private ImageView back_img;

    /**
     * Next page to request: initDefaultData sets it to 1, and each non-empty reply adds one, so
     * pull-up asks for the following page.
     */
    private int cutPage;
    /**
     * Derived in doLoadList from the number of rows shown, not from any total the server reports.
     */
    private int totalPage;
    private int pageSize;
    private View view_lay;

    private Context context;
    /**
     * Read by loadList at send time, passed to delete and to the add and detail screens; tab
     * handlers must change it before calling loadList.
     */
    private String type = "3";// 类型 3，二手房； 4，租房； 7，微贷
    /**
     * doLoadList reads this when the reply arrives, so it has to be set before loadList is called.
     */
    private int loadActivityFlag = 1;// 加载方式：1 初次加载，2 刷新，3 加载更多

    private boolean Isback = false;    //判断是否返回

    /**
     * Network callbacks post here, so all UI work runs in handleMessage. what = 1 is a list
     * response, 2 a follow change and 3 a delete; 2 and 3 both reload from page one. what = -1
     * (failure) dismisses the progress dialog and ends the pull-to-refresh animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message type; a follow or delete reply then calls doLoading, whose
            // loadList shows the dialog again.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Null for failure messages, which carry no bundle; only case 1 uses it.
            String result = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    doLoadList(result);
                    break;
                case 2:
                    doLoading();
                    break;
                case 3:
                    doLoading();
                    break;
                case -1:
                    pull_refresh_scrollview.onRefreshComplete();
                    break;
            }
        }

    };

    /**
     * Pull-down resets paging and replaces the list; pull-up keeps cutPage as the last successful
     * load left it and appends to the list.
     */
    private PullToRefreshBase.OnRefreshListener2 loadActivityListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            Log.i("jbp", "is down");
            loadActivityFlag = 2;
            // Resets cutPage to 1 so the refresh asks for the first page again.
            initDefaultData();
            loadList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            Log.i("jbp", "is up");
            loadActivityFlag = 3;
            // No reset here: after one page of 10 rows, cutPage is 2, so page 2 is requested.
            loadList();

        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_customer_list;
    }

    @Override
    protected void initViews() {
        customerLv = (MySwipeMenuListView) findViewById(R.id.customer_list_lv);
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        no_data_view = findViewById(R.id.no_data_view);

        second_tv = (TextView) findViewById(R.id.second_tv);                 //二手房
        second_view = findViewById(R.id.second_view);
        second_ly = (LinearLayout) findViewById(R.id.second_ly);

        renting_tv = (TextView) findViewById(R.id.renting_tv);                 //出租
        renting_view = findViewById(R.id.renting_view);
        renting_ly = (LinearLayout) findViewById(R.id.renting_ly);

        micro_tv = (TextView) findViewById(R.id.micro_tv);                 //微贷
        micro_view = findViewById(R.id.micro_view);
        micro_ly = (LinearLayout) findViewById(R.id.micro_ly);

        micro_ly = (LinearLayout) findViewById(R.id.micro_ly);
        distribution_tv = (TextView) findViewById(R.id.distribution_tv);      //派盘
        distribution_view = findViewById(R.id.distribution_view);
        distribution_ly = (LinearLayout) findViewById(R.id.distribution_ly);

        addCustomer_img = (ImageView) findViewById(R.id.addCustomer_img);   //添加客户
        back_img = (ImageView) findViewById(R.id.back_img);
    }

    @Override
    protected void initData() {
        // Application context used for the adapter, preferences, toasts and the intents that the
        // activity starts.
        context = getApplicationContext();
        // Only the extra "4" opens the rental tab; anything else, including no extra, keeps the
        // default type "3".
        String typeintent = getIntent().getStringExtra("type");
        Log.i("jbp", "typeintent =" + typeintent);
        customerlist = new ArrayList<CustomerListBean.Customer>();
        customerListAdapter = new CustomerListAdapter(context, customerlist);
        customerListAdapter.setCallPhoneListner(callPhoneListener);
        customerLv.setAdapter(customerListAdapter);
        // The menu creator is set before the first load so rows can be swiped as soon as they
        // appear.
        createMenu();
        initDefaultData();
        if (StringUtils.isNotEmpty(typeintent) && typeintent.equals("4")) {
            addCustomer_img.setVisibility(View.VISIBLE);
            // Flag 2 replaces the list; the default branch keeps flag 1. Both give the same result
            // on the empty first load.
            loadActivityFlag = 2;
            type = "4";
            loadList();
            renting_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));                //出租房
            renting_view.setVisibility(View.VISIBLE);

            second_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));                //二手房
            second_view.setVisibility(View.GONE);

            micro_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));                //微贷
            micro_view.setVisibility(View.GONE);

            distribution_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));       //派盘
            distribution_view.setVisibility(View.GONE);
        } else {
            // Second-hand tab with flag 1 and the default type "3".
            loadList();
        }

    }

    /**
     * @describe 初始化默认数据
     */
    private void initDefaultData() {
        // Called before every from-scratch load; pageSize 10 is only used to work out totalPage.
        cutPage = 1;
        totalPage = 0;
        pageSize = 10;
    }

    /**
     * Isback is only ever set to true, so once the add-customer page has been opened, every later
     * resume reloads from page one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Isback) {
            doLoading();
        }
    }

    @Override
    protected void addListeners() {

        // Pull-down and pull-up both go through loadActivityListener.
        pull_refresh_scrollview.setOnRefreshListener(loadActivityListener);                  //刷新

        second_ly.setOnClickListener(secondClickListener);                            //二手房

        renting_ly.setOnClickListener(rentingClickListener);                            //出租

        micro_ly.setOnClickListener(microClickListener);                           //微贷

        distribution_ly.setOnClickListener(distributionClickListener);                 //派盘

        addCustomer_img.setOnClickListener(addCustomerClickListener);                //添加客户

        back_img.setOnClickListener(backClickListener);               //返回

        customerLv.setOnItemClickListener(customerClickListener);                      //点击客户Item

        //抽屉的事件监听
        customerLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu position indexes customerlist directly, so the list must still match
                // the rows on screen.
                String id = customerlist.get(position).getId();
                // Only the exact string "0" counts as not followed; any other value leads to the
                // unfollow request.
                String follow = customerlist.get(position).getFollow();           // 是否标为关注： “0” 未关注 ，“1”关注
                // Index 0 is the first item added in createMenu1/createMenu2 (the follow item),
                // and index 1 is delete.
                switch (index) {
                    case 0:
                        if (follow.equals("0")) {
                            // Sends the new follow value; a successful reply posts what = 2, which
                            // reloads page one.
                            userFollow(id,"1");
                            CommonUtil.sendToast(context, "关注成功");
                        } else {
                            userFollow(id,"0");
                            CommonUtil.sendToast(context, "取消关注成功");
                        }
                        break;
                    case 1:
                        // Deletes under the tab's current type; a successful reply posts what = 3
                        // and the list reloads.
                        userDetele(id, type);                                           //删除
                        CommonUtil.sendToast(context, "删除成功");
                        break;
                }
            }
        });

    }

    /**
     * Full reload: page 1, replace mode. Used after follow and delete replies and by onResume.
     */
    private void doLoading() {
        initDefaultData();
        loadActivityFlag = 2;
        loadList();
    }

    /**
     * @describe 加载列表
     */
    private void loadList() {
        // Dismissed by handler when any reply or failure message arrives.
        showProgressDialog();
        // User id stored in shared preferences, sent with every list request.
        String uid = SharedPreferencesUtil.getSetting(context, "user_id");
        Map<String, String> params = new HashMap<String, String>();
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("type", type);
        // Page number goes in as a number, not a string, unlike uid and type.
        data.put("page", cutPage);                    // 页码
        // The request carries one form field, "data", whose value is the JSON text; userFollow and
        // userDetele use the same shape.
        params.put("data", data.toString());
        okHttp.doPost(Protocol.BROKER_CUSTOMER_LIST, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String message) {
                // Callbacks only post messages; all view changes happen in handler.
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                msg.what = 1;
                Bundle data = new Bundle();
                data.putString("data", response);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    private void doLoadList(String result) {
        // The reply is parsed with fastjson into CustomerListBean; getList() supplies the rows.
        customerListinfo = JSON.parseObject(result, CustomerListBean.class);
        // Load more (flag 3) keeps the rows already shown and adds the next page to them.
        if (loadActivityFlag != 3) {
            customerlist.clear();
        }
        // A non-empty page hides the empty-state view and merges its rows.
        if (customerListinfo.getList() != null && customerListinfo.getList().size() > 0) {
            no_data_view.setVisibility(View.GONE);
            switch (loadActivityFlag) {
                case 1:
                    customerlist.addAll(customerListinfo.getList());
                    break;
                case 2:
                    customerlist.clear();
                    customerlist.addAll(customerListinfo.getList());
                    break;
                case 3:
                    customerlist.addAll(customerListinfo.getList());
                    break;
            }
            // The creator and adapter are reattached after the rows change, so swipe menus are
            // rebuilt for the new rows.
            createMenu();
            customerLv.setAdapter(customerListAdapter);                                         // 抽屉listview
            customerListAdapter.notifyDataSetChanged();
            pull_refresh_scrollview.onRefreshComplete();
            // Counts every row now shown: after two full pages, 20.
            int totalCount = customerlist.size();
            // Moved forward only on non-empty replies, so an empty or failed pull-up asks for the
            // same page next time.
            cutPage++;
            // Ceiling division: 23 rows gives 23 % 10 = 3, so 23 / 10 + 1 = 3 pages; 20 rows gives
            // 2.
            totalPage = totalCount % pageSize == 0 ? totalCount / pageSize : totalCount
                    / pageSize + 1;
            // Both branches leave the mode at BOTH, so pull-up stays available after the last
            // page.
            if (cutPage > totalPage) {
                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // An empty first page leaves the list empty behind no_data_view; an empty next page
            // keeps the rows shown.
            customerListAdapter.notifyDataSetChanged();
            no_data_view.setVisibility(customerlist.isEmpty() ? View.VISIBLE : View.GONE);
            pull_refresh_scrollview.onRefreshComplete();
        }
    }

    /**
     * @describe 关注
     */
    private void userFollow(String ids, String follow) {
        // No progress dialog here; a failure posts -1, which only stops the refresh animation.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject data = new JSONObject();
        data.put("id", ids);
        data.put("follow", follow);
        params.put("data", data.toString());
        okHttp.doPost(Protocol.BROKER_ATTENTION, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String message) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                msg.what = 2;
                Bundle data = new Bundle();
                data.putString("data", response);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * @describe 删除
     */
    private void userDetele(String id, String type) {
        // type names the tab the row came from; a failure here posts no message, so nothing
        // reloads.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("type", type);
        params.put("data", data.toString());
        okHttp.doPost(Protocol.BROKER_CLIENTDEL, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                msg.what = 3;
                Bundle data = new Bundle();
                data.putString("data", response);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Chooses a menu layout by the row's view type from the adapter: 0 or 1; any other type gets
     * no items.
     */
    private void createMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                Log.i("jbp", "create menu");
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                    case 1:
                        createMenu2(menu);
                        break;
                }
            }
        };
        // set creator
        customerLv.setMenuCreator(creator);

    }

    /**
     * View type 0 shows "标为关注" (red) and then "删除" (grey), each 80 dp wide; the order of
     * addMenuItem fixes the menu indexes 0 and 1.
     */
    private void createMenu1(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getApplicationContext());
        menu.removeMenuItem(deleteItem);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(190,
                190, 190)));
        // set item title
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(16);
        deleteItem.setTitleColor(Color.WHITE);
        // set item width
        deleteItem.setWidth(dp2px1(80));
        // The follow item is built second but added first, so it takes index 0.
        SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
        menu.removeMenuItem(openItem);
        openItem.setBackground(new ColorDrawable(Color.rgb(227,
                71, 58)));
        // set item title
        openItem.setTitle("标为关注");
        openItem.setTitleSize(16);
        openItem.setTitleColor(Color.WHITE);
        // set item width
        openItem.setWidth(dp2px1(80));
        // add to menu
        menu.addMenuItem(openItem);
        menu.addMenuItem(deleteItem);
    }

    /**
     * View type 1 uses the same layout with "取消关注" as the first item, so index 0 still means
     * follow or unfollow.
     */
    private void createMenu2(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getApplicationContext());
        menu.removeMenuItem(deleteItem);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(190,
                190, 190)));
        // set item title
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(16);
        deleteItem.setTitleColor(Color.WHITE);
        // set item width
        deleteItem.setWidth(dp2px1(80));
        SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
        menu.removeMenuItem(openItem);
        openItem.setBackground(new ColorDrawable(Color.rgb(227,
                71, 58)));
        // set item title
        openItem.setTitle("取消关注");
        openItem.setTitleSize(16);
        openItem.setTitleColor(Color.WHITE);
        // set item width
        openItem.setWidth(dp2px1(80));
        // add to menu
        menu.addMenuItem(openItem);
        menu.addMenuItem(deleteItem);
    }

    /**
     * Second-hand tab: shows the add button, resets paging, sets type "3", reloads in replace
     * mode, and bolds and underlines only its own tab.
     */
    private View.OnClickListener secondClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addCustomer_img.setVisibility(View.VISIBLE);
            initDefaultData();
            loadActivityFlag = 2;
            // Must come before loadList, which reads type when it builds the request.
            type = "3";
            loadList();
            second_view.setVisibility(View.VISIBLE);
            second_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            renting_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));                //出租房
            renting_view.setVisibility(View.GONE);

            micro_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));                //微贷
            micro_view.setVisibility(View.GONE);

            distribution_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));       //派盘
            distribution_view.setVisibility(View.GONE);
        }
    };

    /**
     * @describe 出租房
     */
    private View.OnClickListener rentingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rental tab: the same steps as the second-hand tab, with type "4".
            addCustomer_img.setVisibility(View.VISIBLE);
            initDefaultData();
            loadActivityFlag = 2;
            type = "4";
            loadList();
            renting_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));                //出租房
            renting_view.setVisibility(View.VISIBLE);

            second_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));                //二手房
            second_view.setVisibility(View.GONE);

            micro_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));                //微贷
            micro_view.setVisibility(View.GONE);

            distribution_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));       //派盘
            distribution_view.setVisibility(View.GONE);
        }
    };

    /**
     * @describe 微贷
     */
    private View.OnClickListener microClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Microloan tab: type "7" hides the add-customer button; the other tabs show it again.
            addCustomer_img.setVisibility(View.GONE);
            initDefaultData();
            loadActivityFlag = 2;
            type = "7";
            loadList();
            micro_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));                //微贷
            micro_view.setVisibility(View.VISIBLE);

            renting_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));                //出租房
            renting_view.setVisibility(View.GONE);

            second_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));                //二手房
            second_view.setVisibility(View.GONE);

            distribution_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));       //派盘
            distribution_view.setVisibility(View.GONE);
        }
    };


    /**
     * @describe 派盘
     */
    private View.OnClickListener distributionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The distribution tab opens CustomerActivity and leaves type, paging and the tab
            // highlight unchanged.
            Intent intent = new Intent(context, CustomerActivity.class);
            startActivityLeft(intent);
        }
    };

    /**
     * @describe 添加客户
     */
    private View.OnClickListener addCustomerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before leaving so onResume reloads the list on return.
            Isback = true;
            Intent intent = new Intent(context, AddRecordCusomer.class);
            // The add screen gets the current tab's type code.
            intent.putExtra("type", type);
            startActivityLeft(intent);
        }
    };
    /**
     * @describe 返回
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * @describe 客户列表监听事件
     */
    private AdapterView.OnItemClickListener customerClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(context, SecondCustomerDetailAcitivity.class);
            // The detail screen gets the row's id as "clientid" and the tab's type.
            intent.putExtra("clientid", customerlist.get(position).getId());
            intent.putExtra("type", type);
            startActivityLeft(intent);
        }
    };

    private CallPhoneListener callPhoneListener = new CallPhoneListener() {
        @Override
        public void callPhone(String phone) {
            System.out.println("call >>" + phone);
            // Opens the dialer with the number filled in; ACTION_DIAL lets the user place the
            // call, so the app does not call the number itself.
            if (StringUtils.isNotEmpty(phone)) {//如果号码不为“”
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }
    };
}
