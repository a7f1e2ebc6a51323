/*
 * Shows a paged list of property entries from Protocol.COMMSION_LOUPAN, with district, price and
 * house-type filters, a sort choice and a keyword search; tapping a row opens
 * CommissonDetailActivity with that entry's id. Every trigger (first open, pull-down, pull-up,
 * filter, sort, search) sets the paging state and then calls loadList. loadList posts a JSON
 * request, and its callback hands the reply to handler on the main thread, which calls
 * doSucessLoad to replace or extend list_info and work out the next page. The filter ids, sort
 * order, keywords and paging fields are shared by all these paths. The filter options shown in the
 * popups come from the params of the most recent successful response.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CommissionListAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ShouYePropertyInfo;
import com.tordevik.bean.ShouYePropertyParams;
import com.tordevik.common.CommonUtil;
import com.tordevik.popu.LouPanPricePopuWindow;
import com.tordevik.popu.LouPanQYPopuWindow;
import com.tordevik.popu.LouPanSXPopuWindow;
import com.tordevik.popu.LouPanTypePopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.NoDoubleClickListener;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 楼盘佣金
 */
public class LouPanCommissionActivity extends BaseActivity {

    /**
     * Application context set in initData; it is used for the adapter, the popups, toasts and
     * reading the stored user id.
     */
    private Context context;
    private Button topbar_left_bt;
    private PullToRefreshListView propertyListLv;
    private View no_data_view;

    private LinearLayout shaixuan_rl;//筛选
    private TextView shaixuan_name_tv;//筛选
    private ImageView shaixuan_arrow_iv;

    private ImageView type_arrow_iv;//房型箭头
    private ImageView price_arrow_iv;//价格箭头

    private LinearLayout quyu_rl;//区域
    private TextView quyu_name_tv;//区域
    private LinearLayout price_rl;//价格
    private TextView price_name_tv;//价格
    private LinearLayout type_rl;//房型
    private TextView type_name_tv;//房型
    private ImageView area_arrow_iv;
    private View dissmiss_view;

    private CommissionListAdapter adapter;
    private List<ShouYePropertyInfo.ShouYePropertyList> list_info;
    private ShouYePropertyInfo shouyeInfo;

    private EditText search_edit;
    private ImageView search_img;

    private LouPanQYPopuWindow quyu_popu;//区域
    private LouPanPricePopuWindow price_popu;//在售价格
    private LouPanTypePopuWindow type_popu;//房型
    private LouPanSXPopuWindow shaixuan_popu;//筛选
    private List<String> shaixuan_list;

    /**
     * Holds the page the next request asks for: doSucessLoad adds one after each non-empty page,
     * so after page 1 arrives it holds 2.
     */
    private int cutPage;//当前页码
    private int pageSize;//每页显示的条数
    /**
     * Compared with cutPage in doSucessLoad to decide whether a pull-up may fetch another page.
     */
    private int totalPage;//总页数
    /**
     * 1 is the first load, 2 is a refresh that replaces the list, and 3 is a pull-up that appends;
     * loadList and doSucessLoad both branch on it.
     */
    private int loadActivityFlag;//区分下拉刷新或者上提加载

    /**
     * The filter ids are null or empty when nothing is chosen, and loadList then leaves the
     * matching key out of the request.
     */
    private String did;//区域
    private String pid;//价格
    private String sid;//户型
    /**
     * Index of the chosen sort row as a string, for example "2" for 关注度; "0" for 全部 is not empty,
     * so it is still sent once chosen.
     */
    private String orders;//排序
    private String keywords;//搜索

    /**
     * A value of -1 means nothing is chosen, which is the "all" state. The popups' adapters read
     * these static fields; initData sets them back to -1, as the filters of a new screen start
     * empty.
     */
    public static int check_position1 = -1;
    public static int check_position2 = -1;
    public static int check_position3 = -1;
    /**
     * Index into shaixuan_list of the chosen sort row, kept the same way as the three filter
     * positions.
     */
    public static int check_position5 = -1;

    //请求返回的数据的处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog shown by loadList is closed on success and on failure alike.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String data = msg.getData().getString("data");
            if (msg.what == 1) {//请求成功
                doSucessLoad(data);
            } else {
                propertyListLv.onRefreshComplete();
            }
        }
    };

    /**
     * 返回按钮的监听
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };

    //listview的加载
    private PullToRefreshBase.OnRefreshListener2 loadActivityListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Page 1 is fetched again; initDefaultData sets the same flag, and because this is not
            // a pull-up, loadList rereads the search field.
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // cutPage is left alone because doSucessLoad already advanced it, so this asks for the
            // next page; flag 3 makes loadList reuse the stored keywords and doSucessLoad append
            // the results.
            loadActivityFlag = 3;
            loadList();
        }

    };

    //listview的点击
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(context, CommissonDetailActivity.class);
            // The code treats row position 1 as the first entry of list_info, so it subtracts one
            // before the lookup.
            intent.putExtra("id", list_info.get(position - 1).getId());
            startActivityLeft(intent);
        }
    };

    /**
     * 区域的监听
     */
    private View.OnClickListener quyuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The options come from the last response, so before the first successful load
            // shouyeInfo is null and the tap does nothing.
            if (shouyeInfo != null && shouyeInfo.getParams().getDistrict() != null) {
                area_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
                quyu_name_tv.setTextColor(getResources().getColor(R.color.red));
                rotateAnim(area_arrow_iv, 0f, 180f);

                dissmiss_view.setVisibility(View.VISIBLE);
                // A new popup is built on each tap; the item listener and the "all" listener below
                // both dismiss this instance through quyu_popu.
                quyu_popu = new LouPanQYPopuWindow(context, quyuItemClickListener,
                        quyuAllClickListener, shouyeInfo.getParams().getDistrict());
                quyu_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                quyu_popu.showAsDropDown(quyu_rl);
                // Dismissal, whether by a choice or by tapping outside, turns the arrow back,
                // restores the grey label and hides the dimming view.
                quyu_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        area_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                        quyu_name_tv.setTextColor(getResources().getColor(R.color.gray_txt));
                        rotateAnim(area_arrow_iv, 180f, 0f);
                        dissmiss_view.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    private AdapterView.OnItemClickListener quyuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position indexes the same district list that was handed to the popup, so the id and
            // the label both come from one entry.
            check_position1 = position;

            did = shouyeInfo.getParams().getDistrict().get(position).getId();
            quyu_name_tv.setText(shouyeInfo.getParams().getDistrict().get(position).getName());

            // initDefaultData has to run before loadList so the request asks for page 1 and the
            // reply replaces the list instead of being appended.
            quyu_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    private View.OnClickListener quyuAllClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing did makes loadList leave the district key out, which returns results for
            // every district.
            check_position1 = -1;

            did = null;
            quyu_name_tv.setText("区  域");
            quyu_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    /**
     * 在售价格的监听
     */
    private View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Works like the district tap, but with the price options from the last response.
            if (shouyeInfo != null && shouyeInfo.getParams().getPrice() != null) {
                price_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
                price_name_tv.setTextColor(getResources().getColor(R.color.red));
                rotateAnim(price_arrow_iv, 0f, 180f);

                dissmiss_view.setVisibility(View.VISIBLE);
                price_popu = new LouPanPricePopuWindow(context, priceItemClickListener,
                        priceAllClickListener, shouyeInfo.getParams().getPrice());
                price_popu.showAsDropDown(price_rl);
                price_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        price_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                        price_name_tv.setTextColor(getResources().getColor(R.color.gray_txt));
                        rotateAnim(price_arrow_iv, 180f, 0f);
                        dissmiss_view.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    private AdapterView.OnItemClickListener priceItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position indexes the price list given to the popup.
            check_position2 = position;

            pid = shouyeInfo.getParams().getPrice().get(position).getId();
            price_name_tv.setText(shouyeInfo.getParams().getPrice().get(position).getName());
            price_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    private View.OnClickListener priceAllClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing pid drops the price key from the next request.
            check_position2 = -1;

            pid = null;
            price_name_tv.setText("价  格");
            price_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    /**
     * 房型的监听
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Works like the district tap, but with the house-type options from the last response.
            if (shouyeInfo != null && shouyeInfo.getParams().getHouseType() != null) {
                type_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
                type_name_tv.setTextColor(getResources().getColor(R.color.red));
                rotateAnim(type_arrow_iv, 0f, 180f);

                dissmiss_view.setVisibility(View.VISIBLE);
                type_popu = new LouPanTypePopuWindow(context, typeItemClickListener,
                        typeAllClickListener, shouyeInfo.getParams().getHouseType());
                type_popu.showAsDropDown(price_rl);
                type_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        type_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                        type_name_tv.setTextColor(getResources().getColor(R.color.gray_txt));
                        rotateAnim(type_arrow_iv, 180f, 0f);
                        dissmiss_view.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    private AdapterView.OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position indexes the house-type list given to the popup.
            check_position3 = position;

            sid = shouyeInfo.getParams().getHouseType().get(position).getId();
            type_name_tv.setText(shouyeInfo.getParams().getHouseType().get(position).getName());
            type_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    private View.OnClickListener typeAllClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing sid drops the house-type key from the next request.
            check_position3 = -1;

            sid = null;
            type_name_tv.setText("房  型");
            type_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    /**
     * 排序的监听
     */
    private View.OnClickListener shaixuanClickListener = new NoDoubleClickListener(){
        // Unlike the filters, the sort popup needs no response data because shaixuan_list is built
        // locally, and it has no separate "all" listener.
        @Override
        public void onNoDoubleClick(View v) {
            shaixuan_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
            shaixuan_name_tv.setTextColor(getResources().getColor(R.color.red));
            rotateAnim(shaixuan_arrow_iv, 0f, 180f);

            dissmiss_view.setVisibility(View.VISIBLE);
            shaixuan_popu = new LouPanSXPopuWindow(context, shaixuanItemClickListener,
                    shaixuan_list);
            shaixuan_popu.showAsDropDown(shaixuan_rl);
            shaixuan_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    shaixuan_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                    shaixuan_name_tv.setTextColor(getResources().getColor(R.color.gray_txt));
                    rotateAnim(shaixuan_arrow_iv, 180f, 0f);
                    dissmiss_view.setVisibility(View.GONE);
                }
            });
        }
    };

    private AdapterView.OnItemClickListener shaixuanItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            check_position5 = position;

            // The row index itself is the sort code sent to the server, so the order of
            // shaixuan_list in initData decides which code each label sends.
            orders = "" + position;
            shaixuan_name_tv.setText(shaixuan_list.get(position));
            shaixuan_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    /**
     * 搜索的监听
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search key is handled and consumed by returning true; other editor actions
            // return false and are left to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 修改回车键功能
                if (StringUtils.isNotEmpty(search_edit.getText().toString())) {
                    //隐藏软键盘
                    hideKeyboard();
                    // loadList copies the field into keywords before setText clears it, so this
                    // order matters: clearing first would send the request without the keyword.
                    initDefaultData();
                    loadList();
                    search_edit.setText("");
                } else {
                    CommonUtil.sendToast(context, "请输入关键字");
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 搜索
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same empty check as the keyboard search; an empty field only shows a toast and sends
            // no request.
            if (StringUtils.isNotEmpty(search_edit.getText().toString())) {
                initDefaultData();
                // Here the old results are cleared from the screen before the request, so they are
                // not shown while the new search loads.
                list_info.clear();
                adapter.notifyDataSetChanged();
                loadList();
                search_edit.setText("");
            } else {
                CommonUtil.sendToast(context, "请输入关键字");
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mine_commisson;
    }

    @Override
    protected void initViews() {
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        propertyListLv = (PullToRefreshListView) findViewById(R.id.property_list_lv);
        no_data_view = findViewById(R.id.no_data_view);

        shaixuan_rl = (LinearLayout) findViewById(R.id.shaixuan_rl);//筛选
        shaixuan_name_tv = (TextView) findViewById(R.id.shaixuan_name_tv);//筛选
        shaixuan_arrow_iv = (ImageView) findViewById(R.id.shaixuan_arrow_iv);

        type_arrow_iv = (ImageView) findViewById(R.id.type_arrow_iv);//房型箭头
        price_arrow_iv = (ImageView) findViewById(R.id.price_arrow_iv);//价格箭头

        quyu_rl = (LinearLayout) findViewById(R.id.quyu_rl);//区域
        quyu_name_tv = (TextView) findViewById(R.id.quyu_name_tv);//区域
        price_rl = (LinearLayout) findViewById(R.id.price_rl);//价格
        price_name_tv = (TextView) findViewById(R.id.price_name_tv);//价格
        type_rl = (LinearLayout) findViewById(R.id.type_rl);//房型
        type_name_tv = (TextView) findViewById(R.id.type_name_tv);//房型
        area_arrow_iv = (ImageView) findViewById(R.id.area_arrow_iv);

        dissmiss_view = findViewById(R.id.dissmiss_view);

        search_edit = (EditText) findViewById(R.id.search_edit);
        search_img = (ImageView) findViewById(R.id.search_img);
    }

    /**
     * Pages are numbered from 1. totalPage stays 0 until a response arrives and sets it. Every
     * filter, sort and search starts here, so its page 1 replaces the list (mode 2).
     */
    private void initDefaultData() {
        cutPage = 1;
        totalPage = 0;
        pageSize = 10;
        loadActivityFlag = 2;
    }

    @Override
    protected void initData() {
        // The application context is kept rather than the activity, and it is what the adapter and
        // every popup receive.
        context = getApplicationContext();

        // These labels fill the sort popup, and their positions 0 to 4 become the orders value.
        shaixuan_list = new ArrayList<String>();
        shaixuan_list.add("全部");
        shaixuan_list.add("佣金");
        shaixuan_list.add("关注度");
        shaixuan_list.add("结束时间");
        shaixuan_list.add("开始时间");

        // The popups' adapters read these static fields, so this reset clears any highlight left
        // from an earlier screen.
        check_position1 = check_position2 = check_position3 = check_position5 = -1;
        initDefaultData();
        list_info = new ArrayList<ShouYePropertyInfo.ShouYePropertyList>();
        adapter = new CommissionListAdapter(context, list_info);
        propertyListLv.setAdapter(adapter);

        // Flag 1 overrides the 2 set by initDefaultData; doSucessLoad handles 1 and 2 the same
        // way, by replacing the list.
        loadActivityFlag = 1;
        loadList();
    }

    /**
     * Builds the request as one JSON object holding the stored user id, the optional filters, sort
     * and keywords, and the page number and size. It sends this as the single "data" entry of the
     * post map.
     */
    private void loadList() {
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        // The user id is read from shared settings on every call, so it is always the value stored
        // at the time of the request.
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));

        if (StringUtils.isNotEmpty(did)) {
            json.put("did", did);
        }
        if (StringUtils.isNotEmpty(pid)) {
            json.put("pid", pid);
        }
        if (StringUtils.isNotEmpty(sid)) {
            json.put("sid", sid);
        }
        if (StringUtils.isNotEmpty(orders)) {
            json.put("orders", orders);
        }

        // A pull-up asks for the next page of the same search; any other load takes the field.
        if (loadActivityFlag != 3) {
            keywords = search_edit.getText().toString();
        }
        if (StringUtils.isNotEmpty(keywords)) {
            json.put("keywords", keywords);
        }

        // Only cutPage and pageSize drive paging; the server's count comes back in the response
        // and is read in doSucessLoad.
        json.put("page", cutPage);
        json.put("pagesize", pageSize);

        map.put("data", json.toString());
        // Both callbacks only post a Message; every view change happens later in handler.
        okHttp.doPost(Protocol.COMMSION_LOUPAN, map, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String errMsg) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    private void doSucessLoad(String data) {
        // The response supplies the rows, the total count used for paging, and the params that
        // fill the filter popups.
        shouyeInfo = JSON.parseObject(data, ShouYePropertyInfo.class);
        if (shouyeInfo.getList() != null && shouyeInfo.getList().size() > 0) {
            // The first row's name, when there is one, becomes the search hint.
            if (StringUtils.isNotEmpty(shouyeInfo.getList().get(0).getName())) {
                search_edit.setHint(shouyeInfo.getList().get(0).getName());
            }
            propertyListLv.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);

            // Cases 1 and 2 replace the list and case 3 appends a page; any other flag value
            // leaves list_info unchanged but still refreshes and advances paging.
            switch (loadActivityFlag) {
                case 1:// 初始化页面
                    list_info.clear();
                    list_info.addAll(shouyeInfo.getList());
                    break;
                case 2:// 下拉刷新
                    list_info.clear();
                    list_info.addAll(shouyeInfo.getList());
                    break;
                case 3:// 上拉加载
                    list_info.addAll(shouyeInfo.getList());
                    break;
            }
            adapter.notifyDataSetChanged();
            propertyListLv.onRefreshComplete();
            int totalCount = shouyeInfo.getCount();
            // totalPage is the ceiling of count / pageSize: with 23 items and size 10, 23 % 10 =
            // 3, so there are 23 / 10 + 1 = 3 pages. After page 1, cutPage becomes 2 and pull-up
            // stays on; after page 3, cutPage becomes 4, which is greater than 3.
            cutPage += 1;
            totalPage = (totalCount % pageSize) == 0 ? (totalCount / pageSize)
                    : (totalCount / pageSize + 1);
            // When cutPage passes totalPage, only pull-down stays allowed, so the list cannot
            // request a page past the end.
            if (cutPage > totalPage) {
                propertyListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 对于上拉加载的模式，禁用就行了
            } else {
                propertyListLv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // An empty reply hides the list and shows the empty view without clearing list_info; a
            // pull-up that returns no rows also takes this branch.
            propertyListLv.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
            propertyListLv.onRefreshComplete();
        }
    }

    /**
     * Turns an arrow around its own centre (pivot 0.5, 0.5) over 200 ms at a steady speed. Opening
     * a popup turns it 0 to 180 degrees and dismissing turns it 180 to 0.
     */
    public void rotateAnim(ImageView arrow, float fromDegrees, float toDegrees) {
        Animation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // fillAfter starts out false, so this sets it to true, and the arrow keeps its final angle
        // after the animation instead of snapping back.
        rotateAnimation.setFillAfter(!rotateAnimation.getFillAfter());
        rotateAnimation.setDuration(200);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        arrow.startAnimation(rotateAnimation);
    }

    @Override
    protected void addListeners() {
        // Runs after initViews has found the views; each filter bar opens its popup and both
        // search inputs share the same load path.
        topbar_left_bt.setOnClickListener(backClickListener);
        propertyListLv.setOnRefreshListener(loadActivityListener);
        propertyListLv.setOnItemClickListener(itemClickListener);
        quyu_rl.setOnClickListener(quyuClickListener);
        price_rl.setOnClickListener(priceClickListener);
        type_rl.setOnClickListener(typeClickListener);
        shaixuan_rl.setOnClickListener(shaixuanClickListener);
        search_edit.setOnEditorActionListener(editorActionListener);
        search_img.setOnClickListener(searchClickListener);
    }
}
