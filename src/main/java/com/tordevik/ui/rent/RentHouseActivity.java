/*
 * Shows a paged, filterable list of rental listings with pull-to-refresh, swipeable edit/delete
 * rows and drop-down filter popups. initData loads the first page and the filter config. Each
 * request posts its outcome to the handler, which routes it to doSucessLoadConfig, doSucessLoad or
 * doSucessDelete on the handler's thread. A filter pick, a search, a pull-down, a return with
 * result code 1 or a finished delete resets paging through initDefaultData and reloads page 1,
 * while a pull-up appends the next page using cutPage. loadList reads the filter ids (wid, pt,
 * aid) and the static sid, st, zid and moreCheckPosition when it builds each request body, so they
 * must be set before it runs.
 */
package com.tordevik.ui.rent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.SecondHandListAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.SecondHandListInfo;
import com.tordevik.bean.ShaiXuanConfig;
import com.tordevik.common.CommonUtil;
import com.tordevik.popu.IsFirstPopuWindow;
import com.tordevik.popu.SecondAreaPopuWindow;
import com.tordevik.popu.SecondMorePopuWindow;
import com.tordevik.popu.SecondRentPricePopuWindow;
import com.tordevik.popu.SecondTypePopuWindow;
import com.tordevik.swipemenulistview.MySwipeMenuListView;
import com.tordevik.swipemenulistview.SwipeMenu;
import com.tordevik.swipemenulistview.SwipeMenuCreator;
import com.tordevik.swipemenulistview.SwipeMenuItem;
import com.tordevik.swipemenulistview.SwipeMenuListView;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.home.CustomerListActivity;
import com.tordevik.ui.secondhand.AddCustomerActivity;
import com.tordevik.ui.secondhand.EditCustomerActivity;
import com.tordevik.ui.secondhand.SecondHandManagerActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 租房
 *
 */
public class RentHouseActivity extends BaseActivity {

    private RelativeLayout a_search;
    private MySwipeMenuListView property_list_lv;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private ImageView area_arrow_iv,price_arrow_iv,add_customer;
    private LinearLayout quyu_rl,price_rl,type_rl,area_rl,search_rl;
    private TextView type_name_tv,area_name_tv,quyu_name_tv,price_name_tv;
    private ImageView type_arrow_iv,more_arrow_iv;
    private EditText key_et;
    private TextView kehu_tv;
    private View no_data_view;




    private SecondTypePopuWindow quyu_popu;
    private SecondAreaPopuWindow area_popu;
    private SecondRentPricePopuWindow price_popu;
    private SecondMorePopuWindow more_popu;
    /**
     * Starts true when the "IsFirstSecond" preferences hold no stored flag. While it is true, each
     * successful list load shows the first-run popup, and dismissing that popup stores false.
     */
    private boolean IsFirstSecondIn;
    private SecondHandListAdapter adapter;

    private Context context;
    private String[] more_list = {"房型", "楼层", "装修", "推荐房源", "竞价房源","已关闭房源"};

    /**
     * Backing list shared with the adapter. doSucessLoad changes it in place and then notifies the
     * adapter, so it must not be replaced by a new list.
     */
    private List<SecondHandListInfo.SecondHandList> list_info;
    //筛选项配置
    private ShaiXuanConfig config;
    /**
     * Paging state: cutPage is the next 1-based page to request and only advances after a
     * successful list load. totalPage is derived from the server's count and pageSize.
     */
    private int cutPage,pageSize,totalPage;


    private String type = "1";
    /**
     * These are static, so the chosen popup positions are shared by every instance of this
     * activity and outlive it. moreCheckPosition decides in loadList whether a type filter is
     * sent.
     */
    public static int areaCheckPosition,checkPosition,priceCheckPosition,moreCheckPosition,moreCheckTwoPosition;
    /**
     * Sent on every list request. loadList sets all three to zero whenever moreCheckPosition is 3,
     * 4 or 5.
     */
    public static int sid,st,zid;
    /**
     * Filter ids sent with each list request. Each stays 0 until an item is picked in its popup:
     * wid from the quyu popup, pt from the price popup and aid from the area range popup.
     */
    private int aid,pt,wid;
    //列表加载方式：1 首次进入，2 刷新，3 上拉加载更多
    private int loadActivityFlag;
    public static int Two1,Two2,Two3;
    public static String more_name;



    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_rent_house;
    }

    @Override
    protected void initViews() {
        no_data_view = findViewById(R.id.no_data_view);
        a_search = (RelativeLayout) findViewById(R.id.a_search);
        property_list_lv = (MySwipeMenuListView) findViewById(R.id.property_list_lv);
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        quyu_rl = (LinearLayout) findViewById(R.id.quyu_rl);
        quyu_name_tv = (TextView) findViewById(R.id.quyu_name_tv);
        price_rl = (LinearLayout) findViewById(R.id.price_rl);
        price_name_tv = (TextView) findViewById(R.id.price_name_tv);
        area_arrow_iv = (ImageView) findViewById(R.id.area_arrow_iv);
        price_arrow_iv = (ImageView) findViewById(R.id.price_arrow_iv);
        type_rl = (LinearLayout) findViewById(R.id.type_rl);
        type_name_tv = (TextView) findViewById(R.id.type_name_tv);
        type_arrow_iv = (ImageView) findViewById(R.id.type_arrow_iv);
        area_rl = (LinearLayout) findViewById(R.id.area_rl);
        more_arrow_iv = (ImageView) findViewById(R.id.more_arrow_iv);
        area_name_tv = (TextView) findViewById(R.id.area_name_tv);
        add_customer = (ImageView) findViewById(R.id.add_customer);
        key_et = (EditText) findViewById(R.id.key_et);
        search_rl = (LinearLayout) findViewById(R.id.search_rl);
        kehu_tv = (TextView) findViewById(R.id.kehu_tv);
    }

    @Override
    protected void initData() {
        // The adapter, preferences, toasts and popups created later all use this application
        // context.
        context = getApplicationContext();
        setSwipeBackEnable(false);
        // Paging must be at page 1 before the first loadList call reads cutPage.
        initDefaultData();

        // Read before the first load so that doSucessLoad knows whether to show the first-run tip.
        SharedPreferences sp = context.getSharedPreferences("IsFirstSecond", Context.MODE_PRIVATE);
        IsFirstSecondIn = sp.getBoolean("IsFirstSecondIn", true);

        list_info = new ArrayList<SecondHandListInfo.SecondHandList>();
        adapter = new SecondHandListAdapter(context,list_info,2);
        property_list_lv.setAdapter(adapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {


            // Builds two 60 dp buttons per row. Edit is added before delete, so the menu index is
            // 0 for edit and 1 for delete, which the menu listener in addListeners relies on.
            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));

                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // set item width
                deleteItem.setWidth(dp2px(60));

                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                editItem.setBackground(new ColorDrawable(Color.rgb(0xB4,
                        0xB5, 0xB6)));
                editItem.setTitle("编辑");
                editItem.setTitleSize(16);
                editItem.setTitleColor(Color.WHITE);
                editItem.setWidth(dp2px(60));

                menu.addMenuItem(editItem);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        property_list_lv.setMenuCreator(creator);

        // Flag 1 makes doSucessLoad replace the rows. Both requests start here and each shows the
        // progress dialog, which the handler closes on whichever reply arrives first.
        loadActivityFlag = 1;
        loadList();
        loadConfig();
    }
    /**
     * Resets paging to page 1 with an unknown total. It runs before every full reload, but not
     * before a pull-up load, which needs cutPage to keep its advanced value.
     */
    private void initDefaultData(){
        cutPage = 1;
        totalPage = 0;
        //默认每页的条数
        pageSize = 10;
    }

    /**
     * Converts dp to pixels with the display density and truncates the result: 60 dp gives 120 px
     * at density 2.0 and 90 px at density 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    //筛选项
    private void loadConfig() {
        // The body is an empty JSON object, so the config request carries no user or filter data.
        // A reply arrives as handler message 1 and a failure as -1.
        showProgressDialog();
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONObject jsonBody = new JSONObject();
        String bodys = jsonBody.toString();
        paramMap.put("data", bodys);

        okHttp.doPost(Protocol.SHAIXUAN_CONFIG, paramMap,
                new OkHttpManager.MyCallBack() {
                    @Override
                    public void onFailure(String e) {
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Message message = new Message();
                        message.what = 1;
                        Bundle bd = new Bundle();
                        bd.putString("data", response);
                        message.setData(bd);
                        handler.sendMessage(message);
                    }
                });
    }
    //筛选项
    private void doSucessLoadConfig(String response) {
        // The filter popups do nothing until this succeeds, because each bar's click listener
        // checks config and its list for null.
        config = JSON.parseObject(response, ShaiXuanConfig.class);
    }



    //房源列表
    private void loadList() {
        // Posts one page request as a JSON string under the form key "data". uid comes from stored
        // settings, and keyword is the raw search text, which may be empty.
        showProgressDialog();
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("uid", SharedPreferencesUtil.getSetting(context,"user_id"));
        jsonBody.put("keyword", key_et.getText().toString());
        jsonBody.put("page", cutPage);

        // Only more_list indexes 3 to 5 send a "type" filter. Index 4 is sent as 2, and 3 and 5
        // are sent unchanged. Any other position leaves "type" out of the body. As on the
        // second-hand tab, sid, st and zid are zeroed so those views are not narrowed by the
        // sub-filters.
        if (moreCheckPosition ==3 || moreCheckPosition ==4 ||moreCheckPosition ==5 ){
            if (moreCheckPosition ==4){
                jsonBody.put("type", 2);
            }else {
                jsonBody.put("type", moreCheckPosition);
            }
            sid = 0;
            st = 0;
            zid = 0;
        }
        jsonBody.put("sid", sid);
        jsonBody.put("st", st);
        jsonBody.put("zid", zid);
        jsonBody.put("aid", aid);
        jsonBody.put("pt", pt);
        jsonBody.put("wid", wid);
        String bodys = jsonBody.toString();
        paramMap.put("data", bodys);

        // Success posts the raw body as message 2. A failure posts -1 without the error text, so
        // the list keeps its current rows.
        okHttp.doPost(Protocol.RENT_LIST, paramMap,
                new OkHttpManager.MyCallBack() {
                    @Override
                    public void onFailure(String e) {
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Message message = new Message();
                        message.what = 2;
                        Bundle bd = new Bundle();
                        bd.putString("data", response);
                        message.setData(bd);
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Hides the list behind the no-data view, ends the refresh, shows the error text as a toast
     * and closes the progress dialog.
     */
    private void doFailedLoad(String e) {
        property_list_lv.setVisibility(View.GONE);
        no_data_view.setVisibility(View.VISIBLE);
        pull_refresh_scrollview.onRefreshComplete();
        CommonUtil.sendToast(context, e);
        progressDialog.dismiss();
    }

    private void doSucessLoad(String response) {
        // A null list in the reply switches to the no-data view. An empty but non-null list keeps
        // the list view visible with no rows.
        SecondHandListInfo info = JSON.parseObject(response, SecondHandListInfo.class);
        if (info.getList() != null){
            property_list_lv.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
            // Flags 1 and 2 replace the rows with this page; flag 3 appends it after the rows
            // already loaded.
            switch (loadActivityFlag) {
                case 1:
                case 2:
                    list_info.clear();
                    list_info.addAll(info.getList());
                    break;
                case 3:
                    list_info.addAll(info.getList());
                    break;
                default:
                    break;
            }

            adapter.notifyDataSetChanged();
            pull_refresh_scrollview.onRefreshComplete();

            // Example: a count of 25 with pageSize 10 gives 25 % 10 = 5, so totalPage = 2 + 1 = 3;
            // a count of 20 gives exactly 2.
            int all = info.getCount();
            // cutPage moves to the next page only here, so a failed pull-up asks for the same page
            // again.
            cutPage++;
            totalPage = (all % pageSize == 0) ? (all / pageSize) : (all / pageSize + 1);
            // With a count of 25, cutPage is 4 after the third load, which is greater than 3, so
            // pull-up is turned off; after the first load, 2 is not greater than 3, so both
            // directions stay on. A count of 0 gives totalPage 0, which leaves only pull-down.
            if (cutPage > totalPage) {
                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }else {
            property_list_lv.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
            pull_refresh_scrollview.onRefreshComplete();
        }
        // The first-run tip follows every finished list load, empty or not, until it has been
        // dismissed once.
        if (IsFirstSecondIn) {
            final IsFirstPopuWindow identify = new IsFirstPopuWindow(context);
            identify.showAtLocation(quyu_rl, Gravity.CENTER, 0, 0);
            identify.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The flag is cleared and committed only on dismiss, so if the app closes
                    // while the tip is open, the tip shows again on the next run.
                    IsFirstSecondIn = false;
                    SharedPreferences sp = context.getSharedPreferences("IsFirstSecond", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("IsFirstSecondIn", IsFirstSecondIn);
                    editor.commit();
                }
            });
        }
    }

    /**
     * Any screen that returns result code 1 triggers a full reload from page 1. The request code
     * is not checked; the detail, add and edit screens are all started with request code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode ==1){
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    }

    //删除房源列表
    private void deleteList(String houseid) {
        // Sends type 4 and the row's house id. Success posts message 3 and failure posts -1.
        showProgressDialog();
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("uid", SharedPreferencesUtil.getSetting(context,"user_id"));
        jsonBody.put("type", 4);
        jsonBody.put("houseid", houseid);

        String bodys = jsonBody.toString();
        paramMap.put("data", bodys);

        okHttp.doPost(Protocol.DELETE_LIST, paramMap,
                new OkHttpManager.MyCallBack() {
                    @Override
                    public void onFailure(String e) {
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Message message = new Message();
                        message.what = 3;
                        Bundle bd = new Bundle();
                        bd.putString("data", response);
                        message.setData(bd);
                        handler.sendMessage(message);
                    }
                });
    }
    //删除房源列表
    private void doSucessDelete(String response) {
        // The reply body is not read: any reply that reaches onSuccess counts as a deletion and
        // reloads page 1.
        CommonUtil.sendToast(context,"删除成功");
        loadActivityFlag = 2;
        initDefaultData();
        loadList();
    }



    /**
     * All three requests post their result here so the list, the adapter and the views are touched
     * on the thread that created this handler. Every message first dismisses the progress dialog.
     * Only codes 1 (filter config), 2 (list page) and 3 (delete done) carry data; a failure (-1)
     * only closes the dialog and ends the refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first reply closes the dialog that both startup requests opened; later replies
            // find it already hidden.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Failure messages carry no bundle data, so json is null for -1.
            String json = msg.getData().getString("data");

            switch (msg.what) {
                case 1:
                    doSucessLoadConfig(json);
                    break;
                case 2:
                    doSucessLoad(json);
                    break;
                case 3:
                    doSucessDelete(json);
                    break;
                case -1:
                    // Only the refresh indicator is ended; the rows, the paging state and the
                    // empty view keep their previous state.
                    pull_refresh_scrollview.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }

    };



    /**
     * 设置旋转动画
     *
     * @param view
     * @param fromDegrees
     * @param toDegrees
     */
    public void rotateAnim(ImageView view, float fromDegrees, float toDegrees) {
        // Rotates the view about its centre for 200 ms at a constant speed.
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        // A new animation starts with fill-after off, so this turns it on and the arrow stays at
        // toDegrees once the run ends.
        rotate.setFillAfter(!rotate.getFillAfter());
        rotate.setDuration(200);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }











    /**
     * Pull-down resets paging and replaces the rows. Pull-up keeps cutPage, which the last
     * successful load already advanced, and appends the next page.
     */
    private PullToRefreshBase.OnRefreshListener2 loadActivityListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadActivityFlag = 3;
            loadList();
        }
    };
    /**
     * Opens the detail screen with request code 1, so a result code 1 from it reloads the list in
     * onActivityResult. position indexes list_info directly.
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(context, SecondHandManagerActivity.class);
            intent.putExtra("id", list_info.get(position).getId());
            intent.putExtra("Type", 4);
            startActivityLeft(intent, 1);
        }
    };
    /**
     * Does nothing until the config has loaded with a property list. Each click builds a new popup
     * under quyu_rl and turns the arrow up, and the popup's dismiss listener turns it back down.
     */
    private View.OnClickListener quyuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (config != null && config.getProperty() != null) {
                area_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
                rotateAnim(area_arrow_iv, 0.0f, 180.0f);
                quyu_popu = new SecondTypePopuWindow(context, quyuItemClickListener, config.getProperty(), false);
                quyu_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                quyu_popu.showAsDropDown(quyu_rl);
                quyu_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        area_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                        rotateAnim(area_arrow_iv, 180.0f, 0.0f);
                    }
                });
            }
        }
    };
    /**
     * Stores the picked position, shows that item's name on the bar, keeps its id as wid, then
     * reloads from page 1. position indexes the same property list the popup was built from.
     */
    private AdapterView.OnItemClickListener quyuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            checkPosition = position;
            quyu_popu.dismiss();
            quyu_name_tv.setText(config.getProperty().get(position).getName());
            wid = config.getProperty().get(position).getId();
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    };
    /**
     * Opens the rent price popup under quyu_rl once the config has loaded, using the same arrow
     * handling as the other filter bars.
     */
    private View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (config != null && config.getTotalprice() != null) {
                price_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
                rotateAnim(price_arrow_iv, 0.0f, 180.0f);
                price_popu = new SecondRentPricePopuWindow(context, priceItemClickListener, config.getRentprice(), false);
                price_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                price_popu.showAsDropDown(quyu_rl);
                price_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        price_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                        rotateAnim(price_arrow_iv, 180.0f, 0.0f);
                    }
                });
            }
        }
    };
    /**
     * Stores the picked price's position and id (as pt), shows its name, and reloads page 1.
     */
    private AdapterView.OnItemClickListener priceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            priceCheckPosition = position;
            price_popu.dismiss();
            price_name_tv.setText(config.getRentprice().get(position).getName());
            pt = config.getRentprice().get(position).getId();
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    };
    /**
     * Bound to type_rl in addListeners. It shows the area range popup and drives type_arrow_iv and
     * type_name_tv.
     */
    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (config != null && config.getAreaRange() != null) {
                type_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
                rotateAnim(type_arrow_iv, 0.0f, 180.0f);
                area_popu = new SecondAreaPopuWindow(context, areaItemClickListener, config.getAreaRange(), false);
                area_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                area_popu.showAsDropDown(quyu_rl);
                area_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        type_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                        rotateAnim(type_arrow_iv, 180.0f, 0.0f);
                    }
                });
            }
        }
    };
    /**
     * The chosen area range's id becomes aid, and its name is written to type_name_tv.
     */
    private AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            areaCheckPosition = position;
            area_popu.dismiss();
            type_name_tv.setText(config.getAreaRange().get(position).getName());
            aid = config.getAreaRange().get(position).getId();
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    };
    /**
     * Bound to area_rl. The more popup receives the more_list labels and the config's sell-more
     * options. On dismiss, this listener reads the static more_name, and loadList reads
     * moreCheckPosition.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (config != null && config.getSellmore() != null) {
                more_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
                rotateAnim(more_arrow_iv, 0.0f, 180.0f);
                more_popu = new SecondMorePopuWindow(context, more_list, config.getSellmore(), false);
                more_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                more_popu.showAsDropDown(quyu_rl);
                more_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        more_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                        rotateAnim(more_arrow_iv, 180.0f, 0.0f);

                        // The reload only happens when more_name holds text. Nothing in this class
                        // clears it, so once it is set, every later dismiss reloads page 1 with
                        // the current static filters.
                        if (StringUtils.isNotEmpty(more_name)) {
                            area_name_tv.setText(more_name);
                            loadActivityFlag = 2;
                            initDefaultData();
                            loadList();
                        }
                    }
                });
            }
        }
    };
    /**
     * Starts the add screen with Type 2 and request code 1, so a result code 1 reloads the list.
     */
    private View.OnClickListener addCustomerClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,AddCustomerActivity.class);
            intent.putExtra("Type",2);
            startActivityLeft(intent, 1);
        }
    };


    /**
     * Search reuses the refresh path: loadList reads the text in key_et, and paging restarts at
     * page 1.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    };


    /**
     * Opens the list with the string extra "4" and not for a result, so coming back does not
     * reload.
     */
    private View.OnClickListener kehuClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,CustomerListActivity.class);
            intent.putExtra("type","4");
            startActivityLeft(intent);
        }
    };




    /**
     * type_rl opens the area range popup and area_rl opens the more popup, so these view names do
     * not match the filter each one opens.
     */
    @Override
    protected void addListeners() {
        pull_refresh_scrollview.setOnRefreshListener(loadActivityListener);

        property_list_lv.setOnItemClickListener(listItemClickListener);
        quyu_rl.setOnClickListener(quyuClickListener);
        price_rl.setOnClickListener(priceClickListener);

        type_rl.setOnClickListener(areaClickListener);
        area_rl.setOnClickListener(moreClickListener);
        add_customer.setOnClickListener(addCustomerClickListener);
        search_rl.setOnClickListener(searchClickListener);
        kehu_tv.setOnClickListener(kehuClickListener);

        property_list_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:

                        // Edit opens with Type 2 and request code 1, so a result code 1 reloads
                        // page 1.
                        Intent intent = new Intent(context, EditCustomerActivity.class);
                        intent.putExtra("id", list_info.get(position).getId());
                        intent.putExtra("Type", 2);
                        startActivityLeft(intent, 1);

                        break;
                    case 1:
                        deleteList(list_info.get(position).getId());
                        break;
                }
            }
        });
    }
}
