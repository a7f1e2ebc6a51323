/*
 * Shows a paged list of distribution properties or reports, filtered by district, price, house
 * type, area, sort order and keyword, and lets the user follow, unfollow or open commission
 * details through swipe actions on each row. Each server call is posted through okHttp with one
 * JSON "data" parameter, and its callback posts a Message to the handler, which updates views on
 * the main thread. loadList builds the request from the filter, paging and tab fields, and
 * doSucessLoad applies the reply according to loadActivityFlag and advances cutPage. Tab switches,
 * filter picks, searches and follow changes reset paging with initDefaultData before calling
 * loadList.
 */
package com.tordevik.ui.distribution;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.FengxiaoBaobeiAdapter;
import com.tordevik.adapter.PropertyShouyeListAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ShouYePropertyInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.popu.AreaPopuWindow;
import com.tordevik.popu.PricePopuWindow;
import com.tordevik.popu.QuYuPopuWindow;
import com.tordevik.popu.ShaiXuanPopuWindow;
import com.tordevik.popu.TypePopuWindow;
import com.tordevik.swipemenulistview.MySwipeMenuListView;
import com.tordevik.swipemenulistview.SwipeMenu;
import com.tordevik.swipemenulistview.SwipeMenuCreator;
import com.tordevik.swipemenulistview.SwipeMenuItem;
import com.tordevik.swipemenulistview.SwipeMenuListView;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.customer.CustomerActivity;
import com.tordevik.ui.mine.BaobeiItemInfoActivity;
import com.tordevik.ui.mine.CommissonDetailActivity;
import com.tordevik.ui.mine.LouPanCommissionActivity;
import com.tordevik.widget.NoDoubleClickListener;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 分销
 */

public class DistributionActivity extends BaseActivity {

    /**
     * Application context set in initData, used for adapters, toasts, intents and preference
     * reads.
     */
    private Context context;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private MySwipeMenuListView propertyListLv;

    /**
     * Adapter for the property tab (choose_type 2); replaced by a new instance whenever that tab
     * is re-entered.
     */
    private PropertyShouyeListAdapter adapter;
    /**
     * Adapter for the report tab (choose_type 3); it wraps the same list_info as adapter, so
     * switching tabs needs no copying.
     */
    private FengxiaoBaobeiAdapter fenxiaoAdapter;
    /**
     * The one backing list for both adapters; it holds whatever the last reply of the current tab
     * put into it.
     */
    private List<ShouYePropertyInfo.ShouYePropertyList> list_info;
    /**
     * Page count derived from the reply's total in doSucessLoad; 0 until the first reply arrives.
     */
    private int totalPage;
    /**
     * Number of the next page to request, starting at 1; doSucessLoad increments it after each
     * non-empty reply.
     */
    private int cutPage;
    private int pageSize;
    /**
     * Last parsed list reply; the four option popups read their choices from its params, and each
     * item click indexes the same lists.
     */
    private ShouYePropertyInfo shouyeInfo;
    /**
     * Filter ids and sort index sent by loadList; an empty string or null means the key is left
     * out. commsionFid carries a row id from the swipe menu to handler code 4.
     */
    private String sid, did, pid, aid, orders, commsionFid;
    private LinearLayout quyu_rl, price_rl, type_rl, area_rl, shaixuan_rl;
    private ImageView top_btn, area_arrow_iv, shaixuan_arrow_iv, more_arrow_iv, type_arrow_iv, price_arrow_iv;
    /**
     * Decides how doSucessLoad applies a reply: 1 and 2 replace list_info, 3 appends to it.
     */
    private int loadActivityFlag;
    private View no_data_view, dissmiss_view;
    private QuYuPopuWindow quyu_popu;
    private PricePopuWindow price_popu;
    private TypePopuWindow type_popu;
    private AreaPopuWindow area_popu;
    private ShaiXuanPopuWindow shaixuan_popu;
    /**
     * Id returned by the share-start request in loadOne and sent back by loadTwo when the share
     * ends.
     */
    private String shareID;
    private TextView quyu_name_tv, price_name_tv, type_name_tv, area_name_tv, shaixuan_name_tv;
    private LinearLayout choose_kehu, choose_baobei, choose_quanbu;
    private TextView choose1, choose2, choose3;
    private View view1, view2, view3;
    /**
     * 2 selects the property tab, 3 the report tab; the value is sent as "type" and also picks the
     * adapter, the swipe menu and the row click target.
     */
    private int choose_type = 2;//默认楼盘
    private boolean isFirstInDistrib;//是否第一次进入分销模块
    /**
     * Passed unchanged to the customer screen opened by the first tab.
     */
    private boolean Iskehu = true;
    private EditText search_edit;
    private ImageView search_img;
    private String searchKeyword;
    /**
     * Selected row of each filter popup, -1 for none; public and static, so the values are
     * reachable without a reference to this activity and outlive one instance of it.
     */
    public static int check_position1 = -1;
    public static int check_position2 = -1;
    public static int check_position3 = -1;
    public static int check_position4 = -1;
    public static int check_position5 = -1;
    /**
     * Fixed sort choices; the chosen index, not the text, is what loadList sends as "orders".
     */
    private List<String> shaixuan_list;

    /**
     * Every request callback posts here, so views are only touched on the thread that created this
     * handler, which is the main thread for an activity field. Codes: 1 is a list reply, 2
     * followed, 3 unfollowed, 4 opens commission detail. -1 comes from any failed request; it
     * closes the progress dialog and ends a pull.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any reply ends the progress shown by the request that caused it, whatever its code.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Codes -1 and 4 are posted without a bundle, so strResult is null for them; only code
            // 1 reads it.
            String strResult = msg.getData().getString("data");
            switch (msg.what) {
                case 1://请求分销小区列表
                    doSucessLoad(strResult);
                    break;
                case 2://关注成功
                    CommonUtil.sendToast(context, "关注成功");
                    loadActivityFlag = 2;//1初始化，2下拉刷新，3上拉加载
                    // Reloads page 1 with the current filters, so the row's follow state and its
                    // swipe menu come from the server reply, not from a local change.
                    initDefaultData();
                    loadList();
                    break;
                case 3://取消关注成功
                    CommonUtil.sendToast(context, "取消关注成功");
                    loadActivityFlag = 2;//1初始化，2下拉刷新，3上拉加载
                    initDefaultData();
                    loadList();
                    break;
                case 4://佣金
                    Intent intent = new Intent(context, CommissonDetailActivity.class);//佣金明细
                    // commsionFid was set by the swipe menu just before this code was posted.
                    intent.putExtra("id", commsionFid);
                    startActivityLeft(intent);
                    break;
                case -1:
                    // Without this a failed pull would leave the refresh header spinning.
                    pull_refresh_scrollview.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets paging to page 1 with 10 rows per page, and sets loadActivityFlag so the reply
     * replaces the list. Callers that want another mode set it after this.
     */
    private void initDefaultData() {
        // Page 1 of 10 rows: the first reply requests rows 1 to 10, and a pull-up after it
        // requests page 2.
        loadActivityFlag = 2;//1初始化，2下拉刷新，3上拉加载
        cutPage = 1;
        // Zeroed until a reply supplies the total count.
        totalPage = 0;
        pageSize = 10;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_reset_distribution_main;
    }

    @Override
    protected void initViews() {
        // Binds every view field; clearSearch and the listeners in addListeners write to these, so
        // they must be bound before initData runs.
        shaixuan_rl = (LinearLayout) findViewById(R.id.shaixuan_rl);
        shaixuan_name_tv = (TextView) findViewById(R.id.shaixuan_name_tv);
        shaixuan_arrow_iv = (ImageView) findViewById(R.id.shaixuan_arrow_iv);
        more_arrow_iv = (ImageView) findViewById(R.id.more_arrow_iv);
        type_arrow_iv = (ImageView) findViewById(R.id.type_arrow_iv);
        price_arrow_iv = (ImageView) findViewById(R.id.price_arrow_iv);
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        no_data_view = findViewById(R.id.no_data_view);
        propertyListLv = (MySwipeMenuListView) findViewById(R.id.property_list_lv);
        quyu_rl = (LinearLayout) findViewById(R.id.quyu_rl);
        quyu_name_tv = (TextView) findViewById(R.id.quyu_name_tv);
        price_rl = (LinearLayout) findViewById(R.id.price_rl);
        price_name_tv = (TextView) findViewById(R.id.price_name_tv);
        type_rl = (LinearLayout) findViewById(R.id.type_rl);
        type_name_tv = (TextView) findViewById(R.id.type_name_tv);
        area_rl = (LinearLayout) findViewById(R.id.area_rl);
        area_name_tv = (TextView) findViewById(R.id.area_name_tv);
        top_btn = (ImageView) findViewById(R.id.top_btn);
        area_arrow_iv = (ImageView) findViewById(R.id.area_arrow_iv);
        dissmiss_view = findViewById(R.id.dissmiss_view);
        choose_kehu = (LinearLayout) findViewById(R.id.choose_kehu);
        choose1 = (TextView) findViewById(R.id.choose1);
        view1 = findViewById(R.id.view1);
        choose_quanbu = (LinearLayout) findViewById(R.id.choose_quanbu);
        choose2 = (TextView) findViewById(R.id.choose2);
        view2 = findViewById(R.id.view2);
        choose_baobei = (LinearLayout) findViewById(R.id.choose_baobei);
        choose3 = (TextView) findViewById(R.id.choose3);
        view3 = findViewById(R.id.view3);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_img = (ImageView) findViewById(R.id.search_img);
    }

    @Override
    protected void initData() {
        // The application context avoids holding this activity in adapters and popups created with
        // it.
        context = getApplicationContext();
        setSwipeBackEnable(false);
        choose2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//默认为全部 是粗体
        // The guide is shown after loads while this flag stays true; a missing key counts as a
        // first visit.
        SharedPreferences sp = context.getSharedPreferences("isFirstDistrib", MODE_PRIVATE);
        isFirstInDistrib = sp.getBoolean("isFirstInDistrib", true);//拿出是否第一次进入分销模块

        shaixuan_list = new ArrayList<String>();
        shaixuan_list.add("全部");
        shaixuan_list.add("佣金");
        shaixuan_list.add("关注度");
        shaixuan_list.add("结束时间");
        shaixuan_list.add("开始时间");

        // Writes the default filter labels, which needs the views found in initViews.
        clearSearch();
        initDefaultData();
        list_info = new ArrayList<ShouYePropertyInfo.ShouYePropertyList>();
        // Both adapters are built over the same list_info; only the property adapter is attached
        // at start, since choose_type starts at 2.
        adapter = new PropertyShouyeListAdapter(context, list_info);
        fenxiaoAdapter = new FengxiaoBaobeiAdapter(context, list_info);
        propertyListLv.setAdapter(adapter);

        // Registers the swipe menu creator after the adapter is set.
        createMenu();

        // Set after initDefaultData, which sets the flag to 2; 1 marks the first load.
        loadActivityFlag = 1;//1初始化，2下拉刷新，3上拉加载
        loadList();
    }

    private void createMenu() {
        // The creator runs per row layout; in the report tab (choose_type 3) it adds nothing, so
        // those rows have no swipe actions.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                if (choose_type == 2) {
                    // 按条目类型区分未关注/已关注菜单
                    switch (menu.getViewType()) {
                        case 0:
                            createMenu1(menu);
                            break;
                        case 1:
                            createMenu2(menu);
                            break;
                    }
                }
            }
        };
        propertyListLv.setMenuCreator(creator);
    }

    /**
     * Builds the menu for rows shown as not followed: a follow item and a commission item, each 60
     * dp wide.
     */
    private void createMenu1(SwipeMenu menu) {
        SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
        item1.setBackground(new ColorDrawable(Color.parseColor("#e19501")));
        // set item title
        item1.setTitle("佣金");
        // set item title fontsize
        item1.setTitleSize(16);
        // set item title font color
        item1.setTitleColor(Color.WHITE);

        item1.setWidth(dip2px(context, 60));

        //关注
        SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
        // set item background
        item2.setBackground(new ColorDrawable(Color.rgb(0x1E,
                0x72, 0xFF)));
        // set item title
        item2.setTitle("标为关注");
        // set item title fontsize
        item2.setTitleSize(16);
        // set item title font color
        item2.setTitleColor(Color.WHITE);
        // set item width
        item2.setWidth(dip2px(context, 60));

        // add to menu
        menu.addMenuItem(item2);


        // add to menu
        menu.addMenuItem(item1);
    }

    /**
     * Same layout as createMenu1 but the first item unfollows; it keeps index 0, so the click
     * handler's index test works for both menus.
     */
    private void createMenu2(SwipeMenu menu) {
        SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
        item1.setBackground(new ColorDrawable(Color.parseColor("#e19501")));
        // set item title
        item1.setTitle("佣金");
        // set item title fontsize
        item1.setTitleSize(16);
        // set item title font color
        item1.setTitleColor(Color.WHITE);

        item1.setWidth(dip2px(context, 60));

        SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
        item2.setBackground(new ColorDrawable(Color.rgb(0xD3,
                0xD3, 0xD3)));
        // set item title
        item2.setTitle("取消关注");
        // set item title fontsize
        item2.setTitleSize(16);
        // set item title font color
        item2.setTitleColor(Color.WHITE);
        // set item width
        item2.setWidth(dip2px(context, 60));

        // add to menu
        menu.addMenuItem(item2);

        menu.addMenuItem(item1);
    }

    /**
     * Resets every filter value, its label and the row its popup marks to the default. The search
     * box text is not touched; the kept keyword is cleared.
     */
    private void clearSearch() {
        // Empty strings, not null, so loadList's isNotEmpty tests leave every filter key out of
        // the next request.
        searchKeyword = "";
        did = "";
        pid = "";
        aid = "";
        sid = "";
        orders = "";
        // -1 tells each popup that no row is selected.
        check_position1 = check_position2 = check_position3 = check_position4 = check_position5 = -1;
        quyu_name_tv.setText("区域");
        price_name_tv.setText("价格");
        type_name_tv.setText("房型");
        area_name_tv.setText("面积");
        shaixuan_name_tv.setText("筛选");
    }

    /**
     * Sends one page request built from the current tab, filters, kept keyword and paging; the
     * reply reaches doSucessLoad through handler code 1, a failure reaches code -1.
     */
    private void loadList() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        // The user id is read from preferences on each call, so a changed login applies to the
        // next request.
        String myuid = SharedPreferencesUtil.getSetting(context, "user_id");
        object.put("uid", myuid);
        object.put("type", choose_type);
        // Each optional filter is sent only when non-empty; both null (set by the popups' "all"
        // choices) and "" (set by clearSearch) leave the key out.
        if (StringUtils.isNotEmpty(did)) {
            object.put("did", did);
        }
        if (StringUtils.isNotEmpty(pid)) {
            object.put("pid", pid);
        }
        if (StringUtils.isNotEmpty(aid)) {
            object.put("aid", aid);
        }
        if (StringUtils.isNotEmpty(sid)) {
            object.put("sid", sid);
        }
        if (StringUtils.isNotEmpty(orders)) {
            object.put("orders", orders);
        }
        // The keyword is the one kept by the last search, so later pages stay filtered by it
        // after the box is cleared.
        String strSearch = searchKeyword;
        if (StringUtils.isNotEmpty(strSearch)) {
            object.put("keywords", strSearch);
        }
        // cutPage is the next page to fetch; for a pull-up it is the value left incremented by the
        // last reply.
        object.put("page", cutPage);
        object.put("pagesize", pageSize);
        // The whole request travels as one JSON string under the form key "data".
        params.put("data", object.toString());
        okHttp.doPost(Protocol.DISTRIB_LIST, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String msg) {
                // Failures carry no text; the handler only ends the progress and the pull.
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String response) {
                // The raw reply is passed in the bundle and parsed on the main thread in
                // doSucessLoad.
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("data", response);
                message.setData(bundle);
                handler.sendMessage(message);
            }

        });

    }

    /**
     * Parses a list reply, fills or extends list_info by loadActivityFlag, refreshes the active
     * adapter, then works out whether more pages remain and sets the pull modes to match.
     */
    private void doSucessLoad(String strResult) {
        shouyeInfo = JSON.parseObject(strResult, ShouYePropertyInfo.class);
        // An empty or missing list takes the else branch, which shows the no-data view and leaves
        // cutPage and the pull mode unchanged.
        if ((shouyeInfo.getList() != null) && (shouyeInfo.getList().size() > 0)) {
           // The search box hint is set to the first row's name when it has one.
           if (StringUtils.isNotEmpty(shouyeInfo.getList().get(0).getName())) {
                search_edit.setHint(shouyeInfo.getList().get(0).getName());
            }

            propertyListLv.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
            switch (loadActivityFlag) {
                case 1:
                    // 初始化
                    list_info.clear();
                    // Cases 1 and 2 both replace the rows; only case 3 keeps the rows already
                    // shown.
                    list_info.addAll(shouyeInfo.getList());
                    break;
                case 2:
                    // 下拉刷新
                    list_info.clear();
                    list_info.addAll(shouyeInfo.getList());
                    break;
                case 3:
                    // 上拉加载
                    list_info.addAll(shouyeInfo.getList());
                    break;

                default:
                    break;
            }

            if (choose_type == 2) {

                // Re-registering the creator and re-setting the adapter makes the list rebuild its
                // rows, so each swipe menu is created again for the new data.
                createMenu();
                propertyListLv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // The report adapter already wraps list_info, so notifying it is enough.
                fenxiaoAdapter.notifyDataSetChanged();
            }

            pull_refresh_scrollview.onRefreshComplete();

            int rsum = shouyeInfo.getCount();// 获取总记录数
            cutPage++;
            // Rounds up: a count of 25 with 10 per page gives 25 % 10 = 5, so 2 + 1 = 3 pages; a
            // count of 30 gives exactly 3.
            totalPage = (rsum % pageSize == 0) ? (rsum / pageSize) : (rsum / pageSize + 1);
            // With 3 pages, after the first reply cutPage is 2, so both pulls stay on; after the
            // third it is 4 > 3, so only pull-down remains and no page 4 is requested.
            if (cutPage > totalPage) {
                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // This branch also runs for an empty pull-up page, which hides the list although
            // list_info keeps its earlier rows.
            propertyListLv.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
            pull_refresh_scrollview.onRefreshComplete();
        }

        // Opens the guide after every load while the flag is true; request code 2 pairs with
        // onActivityResult.
        if (isFirstInDistrib) {
            Intent intent = new Intent(context, DistribGuideActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, so any screen returning 2 here clears the
        // flag.
        if (resultCode == 2) {
            //由引导页返回
            isFirstInDistrib = false;
        }
    }

    /**
     * Pull-down restarts at page 1 and replaces the list; pull-up keeps the filters and cutPage
     * and appends the next page.
     */
    private PullToRefreshBase.OnRefreshListener2 loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadActivityFlag = 2;//1初始化，2下拉刷新，3上拉加载
            initDefaultData();
            loadList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // No initDefaultData here, so cutPage stays at the value doSucessLoad advanced it to.
            loadActivityFlag = 3;//1初始化，2下拉刷新，3上拉加载
            loadList();
        }
    };

    private View.OnClickListener quyuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup needs the filter options from the last list reply; without a reply or
            // its params the click does nothing. A new popup is built on every open from the current options.
            if (shouyeInfo != null && shouyeInfo.getParams() != null) {
                // While the popup is open the arrow turns up, the label turns red and
                // dissmiss_view is shown; the dismiss listener reverses all three.
                area_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
                quyu_name_tv.setTextColor(getResources().getColor(R.color.red));
                rotateAnim(area_arrow_iv, 0.0f, 180.0f);//向上旋转180度
                dissmiss_view.setVisibility(View.VISIBLE);
                quyu_popu = new QuYuPopuWindow(context, quyuItemClickListener,
                        quyuAllClickListener, shouyeInfo.getParams().getDistrict());
                quyu_popu.showAsDropDown(quyu_rl, 0, 1);
                quyu_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        area_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                        quyu_name_tv.setTextColor(getResources().getColor(R.color.gray_txt));
                        rotateAnim(area_arrow_iv, 180.0f, 0.0f);//向下旋转180度
                        dissmiss_view.setVisibility(View.GONE);

                    }
                });
            }
        }
    };
    /**
     * The popup's row position is used directly as an index into the district list of shouyeInfo's
     * params, so the popup must list them in the same order.
     */
    private AdapterView.OnItemClickListener quyuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            check_position1 = position;
            // Stores the option's id for the request and its name as the label, then reloads from
            // page 1.
            did = shouyeInfo.getParams().getDistrict().get(position).getId();
            quyu_name_tv.setText(shouyeInfo.getParams().getDistrict().get(position).getName());
            quyu_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    /**
     * "All" clears this one filter only; the other filters, the keyword and the sort stay.
     */
    private View.OnClickListener quyuAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            check_position1 = -1;
            // null is left out by loadList just like "".
            did = null;
            quyu_name_tv.setText("区域");
            quyu_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };
    /**
     * Same gating as the district filter, using the price options from the last reply.
     */
    private View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (shouyeInfo != null && shouyeInfo.getParams() != null) {
                price_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
                price_name_tv.setTextColor(getResources().getColor(R.color.red));
                rotateAnim(price_arrow_iv, 0.0f, 180.0f);//向上旋转180度
                dissmiss_view.setVisibility(View.VISIBLE);
                price_popu = new PricePopuWindow(context, priceItemClickListener,
                        priceAllClickListener, shouyeInfo.getParams().getPrice());
                price_popu.showAsDropDown(price_rl, 0, 1);
                price_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        price_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                        price_name_tv.setTextColor(getResources().getColor(R.color.gray_txt));
                        rotateAnim(price_arrow_iv, 180.0f, 0.0f);//向下旋转180度
                        dissmiss_view.setVisibility(View.GONE);
                    }
                });
            }
        }
    };
    /**
     * Position indexes the price list of the reply, as the district handler does with districts.
     */
    private AdapterView.OnItemClickListener priceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            check_position2 = position;
            pid = shouyeInfo.getParams().getPrice().get(position).getId();
            price_name_tv.setText(shouyeInfo.getParams().getPrice().get(position).getName());
            price_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    /**
     * Clears only the price filter and label, then reloads from page 1.
     */
    private View.OnClickListener priceAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            check_position2 = -1;
            pid = null;
            price_name_tv.setText("价格");
            price_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };
    /**
     * Same gating as the district filter, using the house-type options from the last reply.
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (shouyeInfo != null && shouyeInfo.getParams() != null) {
                type_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
                type_name_tv.setTextColor(getResources().getColor(R.color.red));
                rotateAnim(type_arrow_iv, 0.0f, 180.0f);//向上旋转180度
                dissmiss_view.setVisibility(View.VISIBLE);
                type_popu = new TypePopuWindow(context, typeItemClickListener,
                        typeAllClickListener, shouyeInfo.getParams().getHouseType());
                type_popu.showAsDropDown(price_rl, 0, 1);
                type_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        type_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                        type_name_tv.setTextColor(getResources().getColor(R.color.gray_txt));
                        rotateAnim(type_arrow_iv, 180.0f, 0.0f);//向下旋转180度
                        dissmiss_view.setVisibility(View.GONE);
                    }
                });
            }
        }
    };
    /**
     * Position indexes the house-type list of the reply.
     */
    private AdapterView.OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            check_position3 = position;
            sid = shouyeInfo.getParams().getHouseType().get(position).getId();
            type_name_tv.setText(shouyeInfo.getParams().getHouseType().get(position).getName());
            type_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    /**
     * Clears only the house-type filter and label, then reloads from page 1.
     */
    private View.OnClickListener typeAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            check_position3 = -1;
            sid = null;
            type_name_tv.setText("房型");
            type_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };
    /**
     * Same gating as the district filter, using the area-range options; this filter row is hidden
     * by both tab switches.
     */
    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (shouyeInfo != null && shouyeInfo.getParams() != null) {
                more_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
                area_name_tv.setTextColor(getResources().getColor(R.color.red));
                rotateAnim(more_arrow_iv, 0.0f, 180.0f);//向上旋转180度
                dissmiss_view.setVisibility(View.VISIBLE);
                area_popu = new AreaPopuWindow(context, areaItemClickListener,
                        areaAllClickListener, shouyeInfo.getParams().getAreaRange());
                area_popu.showAsDropDown(price_rl, 0, 1);
                area_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        more_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                        area_name_tv.setTextColor(getResources().getColor(R.color.gray_txt));
                        rotateAnim(more_arrow_iv, 180.0f, 0.0f);//向下旋转180度
                        dissmiss_view.setVisibility(View.GONE);
                    }
                });
            }
        }
    };
    /**
     * Position indexes the area-range list of the reply.
     */
    private AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            check_position4 = position;
            aid = shouyeInfo.getParams().getAreaRange().get(position).getId();
            area_name_tv.setText(shouyeInfo.getParams().getAreaRange().get(position).getName());
            area_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    /**
     * Clears only the area filter and label, then reloads from page 1.
     */
    private View.OnClickListener areaAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            check_position4 = -1;
            aid = null;
            area_name_tv.setText("面积");
            area_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };
    /**
     * Unlike the other filters, this popup needs no reply, since its choices are the fixed
     * shaixuan_list.
     */
    private View.OnClickListener shaixuanClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {

            shaixuan_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
            shaixuan_name_tv.setTextColor(getResources().getColor(R.color.red));
            rotateAnim(shaixuan_arrow_iv, 0.0f, 180.0f);//向上旋转180度
            dissmiss_view.setVisibility(View.VISIBLE);
            shaixuan_popu = new ShaiXuanPopuWindow(context, shaixuanItemClickListener,
                    shaixuan_list);
            shaixuan_popu.showAsDropDown(shaixuan_rl, 0, 1);
            shaixuan_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    shaixuan_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
                    shaixuan_name_tv.setTextColor(getResources().getColor(R.color.gray_txt));
                    rotateAnim(shaixuan_arrow_iv, 180.0f, 0.0f);//向下旋转180度
                    dissmiss_view.setVisibility(View.GONE);

                }
            });
        }
    };
    private AdapterView.OnItemClickListener shaixuanItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            check_position5 = position;
            // The index is sent as text: picking "关注度", the third entry, sends orders "2"; picking
            // "全部" sends "0", which is non-empty and so is still sent.
            orders = position + "";
            shaixuan_name_tv.setText(shaixuan_list.get(position));
            shaixuan_popu.dismiss();
            initDefaultData();
            loadList();
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty box only shows a toast; the kept keyword and the list are left as they are.
            if (StringUtils.isNotEmpty(search_edit.getText().toString())) {
                searchKeyword = search_edit.getText().toString();
                initDefaultData();
                loadList();
                // Cleared once the keyword has been kept for this and later requests.
                search_edit.setText("");
            } else {
                CommonUtil.sendToast(context, "请输入关键字");
            }
        }
    };
    /**
     * Opens the detail screen for the tapped row; position indexes list_info directly.
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (choose_type == 2) {
                Intent intent = new Intent(context, LouPanDetailActivity.class);
                // The property detail gets both the row's floorsId and its fid.
                intent.putExtra("id", list_info.get(position).getFloorsId());
                intent.putExtra("fid", list_info.get(position).getFid());
                startActivityLeft(intent);
            } else if (choose_type == 3) {
                // The report detail gets the current user id and the row's fid as "houseid".
                String myuid = SharedPreferencesUtil.getSetting(context, "user_id");
                Intent intent = new Intent(context, BaobeiItemInfoActivity.class);
                intent.putExtra("uid", myuid);
                intent.putExtra("houseid", list_info.get(position).getFid());
                startActivityLeft(intent);
            }
        }
    };

    /**
     * Opens the commission list screen from the top button; both branches start the same screen.
     */
    private View.OnClickListener toYJClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (choose_type == 2) {
                Intent intent = new Intent(context, LouPanCommissionActivity.class);//楼盘佣金
                startActivityLeft(intent);
            } else {
                Intent intent = new Intent(context, LouPanCommissionActivity.class);//楼盘佣金
                startActivityLeft(intent);
            }
        }
    };

    //分享
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // QZone is 1, QQ 2, WeChat Moments 3, WeChat 4; any other platform is sent as 0.
            int shareChannel = 0;
            if (platform == SHARE_MEDIA.QZONE) {
                shareChannel = 1;
            } else if (platform == SHARE_MEDIA.QQ) {
                shareChannel = 2;
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareChannel = 3;
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                shareChannel = 4;
            }
            loadOne(shareChannel);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(DistributionActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            // 1 marks a completed share; onError and onCancel send 0.
            loadTwo(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DistributionActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DistributionActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }
    };
    /**
     * Opens the customer screen instead of switching tabs; choose_type and the list are left
     * unchanged.
     */
    private View.OnClickListener kehuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CustomerActivity.class);
            intent.putExtra("IsKehu", Iskehu);
            startActivityLeft(intent);
        }
    };
    private View.OnClickListener quanbuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only when switching from another tab; tapping the current tab does nothing.
            if (choose_type != 2) {
                choose1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                choose2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                choose3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.INVISIBLE);
                choose_type = 2;
                //走全部模块
                adapter = new PropertyShouyeListAdapter(context, list_info);
                propertyListLv.setAdapter(adapter);
                createMenu();
                // Shows the sort filter and hides the area filter for this tab.
                shaixuan_rl.setVisibility(View.VISIBLE);//筛选
                area_rl.setVisibility(View.GONE);

                // Filters and keyword are reset on each tab switch, so the new tab starts from an
                // unfiltered page 1.
                clearSearch();
                initDefaultData();
                loadList();

                top_btn.setBackgroundResource(R.drawable.icon_distrib_commsion_gray);
            }
        }
    };
    private View.OnClickListener baobeiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only when switching from another tab.
            if (choose_type != 3) {
                choose1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                choose2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                choose3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.VISIBLE);
                choose_type = 3;
                //走报备
                fenxiaoAdapter = new FengxiaoBaobeiAdapter(context, list_info);
                // No menu creator is set here; the existing creator checks choose_type and adds no
                // items for this tab.
                propertyListLv.setAdapter(fenxiaoAdapter);
                shaixuan_rl.setVisibility(View.VISIBLE);//筛选
                area_rl.setVisibility(View.GONE);

                clearSearch();
                initDefaultData();
                loadList();

                top_btn.setBackgroundResource(R.drawable.icon_distrib_commsion_gray);
            }
        }
    };
    /**
     * Handles the keyboard's search key the same way as the search icon, also hiding the keyboard.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (StringUtils.isNotEmpty(search_edit.getText().toString())) {
                    hideKeyboard();
                    searchKeyword = search_edit.getText().toString();
                    initDefaultData();
                    loadList();
                    search_edit.setText("");
                } else {
                    CommonUtil.sendToast(context, "请输入关键字");
                }
                // The search action is consumed even when the box is empty; other actions return
                // false and get the default handling.
                return true;
            }
            return false;
        }
    };
    /**
     * 侧滑菜单点击：0 关注/取消关注，1 佣金
     */
    private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

        @Override
        public void onMenuItemClick(int position, SwipeMenu menu,
                                    int index) {
            // Read from the row the menu belongs to; "1" means followed, and any other value is
            // treated as not followed.
            String is_attention = list_info.get(position).getIs_attention();
            switch (index) {
                case 0://关注
                    // The handler shows the result once the server has answered.
                    if (is_attention.equals("1")) {
                        // 已关注，点击取消关注
                        loadUnGuanZhu(position);
                    } else {
                        // 未关注，点击关注
                        loadGuanZhu(position);
                    }


                    break;
                case 1://佣金
                    // Stored in a field because the message posted next carries no data; handler
                    // code 4 reads it to open the commission detail.
                    commsionFid = list_info.get(position).getFid();
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rotates the arrow about its own centre in 200 ms at a constant rate.
     */
    public void rotateAnim(ImageView imageView, float start, float end) {
        Animation rotateAnim = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // A new RotateAnimation starts with fillAfter false, so this sets it true and the arrow
        // keeps its end angle after the animation.
        rotateAnim.setFillAfter(!rotateAnim.getFillAfter());
        rotateAnim.setDuration(200);
        rotateAnim.setRepeatMode(Animation.REVERSE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotateAnim);
    }

    /**
     * Records the start of a share on the given channel and keeps the id from the reply in shareID
     * for loadTwo.
     */
    private void loadOne(int shareChannel) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        String myuid = SharedPreferencesUtil.getSetting(context, "user_id");
        object.put("uid", myuid);
        // The user id is sent both as "uid" and as "id".
        object.put("id", myuid);
        object.put("channel", "shop");
        object.put("shareChannel", shareChannel);
        params.put("data", object.toString());
        okHttp.doPost(Protocol.SHARE_ONE, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String msg) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String response) {
                // A reply that is not JSON or has no "id" leaves shareID unchanged and only prints
                // the stack trace.
                try {
                    org.json.JSONObject object1 = new org.json.JSONObject(response);
                    shareID = object1.getString("id");
                    System.out.println("shareId>" + shareID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Reports a share's end status: 1 for success, 0 for error or cancel, under the id from
     * loadOne's reply.
     */
    private void loadTwo(int sharestatus) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        String myuid = SharedPreferencesUtil.getSetting(context, "user_id");
        object.put("uid", myuid);
        // shareID is null if no share-start reply has arrived yet, or still the id of the last
        // share that got one.
        object.put("id", shareID);
        object.put("sharestatus", sharestatus);
        params.put("data", object.toString());
        okHttp.doPost(Protocol.SHARE_TWO, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String msg) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            // A successful status report needs no screen change, so nothing is posted.
            @Override
            public void onSuccess(String response) {
            }

        });

    }

    /**
     * Asks the server to follow the row's item; success posts code 2, which reloads page 1 to show
     * the new state.
     */
    private void loadGuanZhu(final int position) {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        String uid = SharedPreferencesUtil.getSetting(context, "user_id");
        object.put("uid", uid);
        // The row's fid is sent as "houseid"; position must still index the same row when this
        // runs.
        object.put("houseid", list_info.get(position).getFid());
        params.put("data", object.toString());
        okHttp.doPost(Protocol.GUNZHU_DISTRIBUTION, params,
                new OkHttpManager.MyCallBack() {

                    @Override
                    public void onFailure(String msg) {
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Message message = new Message();
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putString("data", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                });
    }

    /**
     * Asks the server to unfollow the row's item; success posts code 3, which reloads page 1.
     */
    private void loadUnGuanZhu(final int position) {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        String uid = SharedPreferencesUtil.getSetting(context, "user_id");
        object.put("uid", uid);
        object.put("houseid", list_info.get(position).getFid());
        params.put("data", object.toString());
        okHttp.doPost(Protocol.UNGUNZHU_DISTRIBUTION, params,
                new OkHttpManager.MyCallBack() {

                    @Override
                    public void onFailure(String msg) {
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Message message = new Message();
                        message.what = 3;
                        Bundle bundle = new Bundle();
                        bundle.putString("data", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                });
    }

    /**
     * Attaches every listener to the views found in initViews; the menu listener only fires for
     * rows whose swipe menu has items, which in the shown code are those of the property tab.
     */
    @Override
    protected void addListeners() {
        pull_refresh_scrollview.setOnRefreshListener(loadPropertyListener);
        quyu_rl.setOnClickListener(quyuClickListener);
        price_rl.setOnClickListener(priceClickListener);
        type_rl.setOnClickListener(typeClickListener);
        area_rl.setOnClickListener(areaClickListener);
        propertyListLv.setOnItemClickListener(listItemClickListener);
        top_btn.setOnClickListener(toYJClickListener);
        propertyListLv.setOnMenuItemClickListener(menuItemClickListener);
        choose_kehu.setOnClickListener(kehuClickListener);
        choose_quanbu.setOnClickListener(quanbuClickListener);
        choose_baobei.setOnClickListener(baobeiClickListener);
        search_edit.setOnEditorActionListener(editorActionListener);
        search_img.setOnClickListener(searchClickListener);
        shaixuan_rl.setOnClickListener(shaixuanClickListener);
    }
}
