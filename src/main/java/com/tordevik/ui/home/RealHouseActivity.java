/*
 * Shows a paged, pull-to-refresh list of records under one of three tabs (status 1, 2 or 3),
 * narrowed by drop-down filters, and opens detail, add and share screens from it. Every tab
 * switch, filter pick, pull or returned result follows the same order: set loadActivityFlag, reset
 * paging with initDefaultData when a fresh first page is wanted, then call loadDetail. loadDetail
 * posts the status, the non-empty filters and the page to Protocol.REAL_HOUSE and routes the reply
 * through handler to doSucessLoad. doSucessLoad parses the reply into houseInfo, replaces or
 * extends list_info, advances cutPage and sets the list's pull mode; the filter popups later build
 * their choices from that same houseInfo.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.tordevik.adapter.RealHouseListAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.RealHouseInfo;
import com.tordevik.popu.RealHuXingPopuWindow;
import com.tordevik.popu.RealJingJiRenPopuWindow;
import com.tordevik.popu.RealLaiYuanPopuWindow;
import com.tordevik.popu.RealQuYuPopuWindow;
import com.tordevik.popu.RealShareZhuangTaiPopuWindow;
import com.tordevik.popu.RealZhuangTaiPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The fields form one shared query state: status picks the tab, the six filter strings narrow it,
 * and cutPage with pageSize picks the page; every reload reads all of them at the moment
 * loadDetail runs.
 */
public class RealHouseActivity extends BaseActivity {

    /**
     * Application context assigned in initData; it is what the adapter, popups, animations and
     * intents are built with.
     */
    private Context context;

    private Button head_back_bt;

    /**
     * Tab buttons; their click listeners set status to 1, 2 and 3 in that order.
     */
    private RelativeLayout real_sipan;//私盘
    private RelativeLayout real_gongpan;//公盘
    private RelativeLayout real_gongxiang;//共享盘

    private TextView sipan_txt;//私盘
    private TextView gongpan_txt;//公盘
    private TextView gongxiang_txt;//共享盘

    /**
     * Underline views below the tab labels; a tab click leaves only the chosen tab's underline
     * VISIBLE, and doSucessLoad resizes all three to their labels' widths.
     */
    private View sipan_view;//私盘
    private View gongpan_view;//公盘
    private View gongxiang_view;//共享盘

    /**
     * Filter bars that open drop-down popups; after a tab click laiyuan_layout is shown only for
     * status 1 and jingjiren_layout only for status 2.
     */
    private LinearLayout quyu_layout;
    private LinearLayout huxing_layout;
    private LinearLayout zhuangtai_layout;
    private LinearLayout laiyuan_layout;

    private PullToRefreshListView property_list_lv;
    private RealHouseListAdapter adapter;

    /**
     * Shown in place of the list when the current tab's data array in the reply is null.
     */
    private View no_data_view;

    /**
     * Last successfully parsed reply; null until the first success, which is why every popup
     * listener checks it before building a popup.
     */
    private RealHouseInfo houseInfo;

    /**
     * The list handed to the adapter in initData; it is only ever changed in place (clear/addAll)
     * and followed by notifyDataSetChanged.
     */
    private List<RealHouseInfo.OwnDataBean> list_info;//静态加载list

    /**
     * Set to 10 by initDefaultData and sent as pagesize; also the divisor for totalPage.
     */
    private int pageSize;
    /**
     * Number of pages for the current count, recomputed after each non-empty reply.
     */
    private int totalPage;
    /**
     * 1-based page that the next request asks for; reset to 1 by initDefaultData and raised by one
     * after each successful non-empty reply.
     */
    private int cutPage;

    private TextView quyu_txt;
    private TextView huxing_txt;
    private TextView zhuangtai_txt;
    private TextView laiyuan_txt;
    private TextView jingji_txt;

    /**
     * Selected filter ids, one per popup; null before any pick and empty after clearSearch, and
     * loadDetail omits a filter in either case.
     */
    private String quyuType;
    private String hxtype;
    private String statustype;
    private String sharestatus;
    private String fromtype;
    private String brokertype;

    private LinearLayout jingjiren_layout;

    /**
     * Each holds the popup last shown for its filter so the matching item listener can dismiss it;
     * a new window replaces it on every open.
     */
    private RealQuYuPopuWindow quYuPopuWindow;
    private RealHuXingPopuWindow huXingPopuWindow;
    private RealZhuangTaiPopuWindow zhuangTaiPopuWindow;
    private RealShareZhuangTaiPopuWindow shareZhuangTaiPopuWindow;//共享盘状态
    private RealLaiYuanPopuWindow laiYuanPopuWindow;
    private RealJingJiRenPopuWindow jingJiRenPopuWindow;

    /**
     * Button that opens the add screen; only the status 1 tab click shows it.
     */
    private ImageView add_sipan;

    /**
     * Dim overlay shown while any filter popup is open and hidden from each popup's dismiss
     * listener.
     */
    private View gray_layout;
    /**
     * Notice shown only on status 3 replies whose check status is "1"; buxian_close hides it until
     * the next such reply.
     */
    private LinearLayout buxian_layout;
    private TextView buxian_time;
    private ImageView buxian_close;
    /**
     * Share-screen button; shown by the status 3 tab click and then hidden or kept by the status 3
     * reply.
     */
    private ImageView buy_share;


    /**
     * 状态（1私盘  2公盘 3共享楼盘）
     */
    private int status = 1;

    /**
     * 0 默认初始化
     * 1 第一次加载
     * 2 刷新
     * 3 加载
     */
    private int loadActivityFlag;

    /**
     * Created when the activity is constructed, so it runs on that thread's looper. The network
     * callbacks post here, and every view change after a request happens in handleMessage. A
     * failure (what == -1) dismisses the dialog and ends the refresh; the list and counters stay as
     * they were.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed for both outcomes before anything else so it never stays up
            // after a reply.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On failure no Bundle was set, so getData() yields an empty Bundle and data is null;
            // it is only used on the success path.
            String data = msg.getData().getString("data");
            if (msg.what == 1) {
                doSucessLoad(data);
            } else {
                // Ending the refresh stops the pull header's progress; nothing else changes, so a
                // failed pull-up can be retried at the same cutPage.
                property_list_lv.onRefreshComplete();
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home_real_house;
    }

    @Override
    protected void initViews() {
        head_back_bt = (Button) findViewById(R.id.head_back_bt);
        real_sipan = (RelativeLayout) findViewById(R.id.real_sipan);
        real_gongpan = (RelativeLayout) findViewById(R.id.real_gongpan);
        real_gongxiang = (RelativeLayout) findViewById(R.id.real_gongxiang);

        sipan_txt = (TextView) findViewById(R.id.sipan_txt);
        gongpan_txt = (TextView) findViewById(R.id.gongpan_txt);
        gongxiang_txt = (TextView) findViewById(R.id.gongxiang_txt);
        sipan_view = findViewById(R.id.sipan_view);
        gongpan_view = findViewById(R.id.gongpan_view);
        gongxiang_view = findViewById(R.id.gongxiang_view);
        quyu_layout = (LinearLayout) findViewById(R.id.quyu_layout);
        huxing_layout = (LinearLayout) findViewById(R.id.huxing_layout);
        zhuangtai_layout = (LinearLayout) findViewById(R.id.zhuangtai_layout);
        laiyuan_layout = (LinearLayout) findViewById(R.id.laiyuan_layout);
        property_list_lv = (PullToRefreshListView) findViewById(R.id.property_list_lv);
        no_data_view = findViewById(R.id.no_data_view);
        jingjiren_layout = (LinearLayout) findViewById(R.id.jingjiren_layout);
        quyu_txt = (TextView) findViewById(R.id.quyu_txt);
        huxing_txt = (TextView) findViewById(R.id.huxing_txt);
        zhuangtai_txt = (TextView) findViewById(R.id.zhuangtai_txt);
        laiyuan_txt = (TextView) findViewById(R.id.laiyuan_txt);
        jingji_txt = (TextView) findViewById(R.id.jingji_txt);
        add_sipan = (ImageView) findViewById(R.id.add_sipan);
        gray_layout = findViewById(R.id.gray_layout);
        buxian_layout = (LinearLayout) findViewById(R.id.buxian_layout);
        buxian_time = (TextView) findViewById(R.id.buxian_time);
        buxian_close = (ImageView) findViewById(R.id.buxian_close);
        buy_share = (ImageView) findViewById(R.id.buy_share);
    }

    @Override
    protected void initData() {
        // Must be set before the adapter and loadDetail, which both read context.
        context = getApplicationContext();
        initDefaultData();
        // Created once here and never reassigned, so the adapter and every later reload share this
        // one list.
        list_info = new ArrayList<>();
        adapter = new RealHouseListAdapter(context, list_info);
        property_list_lv.setAdapter(adapter);
        // Flag 1 makes the first reply replace list_info, the same as a refresh.
        loadActivityFlag = 1;
        // Defaults to 1 when the extra is missing; only the value 5 changes anything, e.g.
        // included = 5 gives status 3 and the first request asks for status 3.
        int included = getIntent().getIntExtra("included", 1);
        Log.i("RealHouseActivity", "included =" + included);
        // Only label colours and underlines are switched here; add_sipan, buy_share and the filter
        // bars keep their layout state until a tab is clicked.
        if (included == 5) {
            Log.i("RealHouseActivity", "included11 =" + included);
            status = 3;

            sipan_txt.setTextColor(getResources().getColor(R.color.black));
            gongpan_txt.setTextColor(getResources().getColor(R.color.black));
            gongxiang_txt.setTextColor(getResources().getColor(R.color.red));

            sipan_view.setVisibility(View.GONE);
            gongpan_view.setVisibility(View.GONE);
            gongxiang_view.setVisibility(View.VISIBLE);
        }
        // First request; its reply fills houseInfo, which the filter popups need before they can
        // open.
        loadDetail(status);
    }

    /**
     * Returns paging to page 1; called before every reload that should start over, but not before
     * a pull-up, which must keep the advanced cutPage.
     */
    private void initDefaultData() {
        cutPage = 1;
        totalPage = 0;
        pageSize = 10;
    }

    /**
     * @param status 状态（1私盘 2公盘 3共享楼盘）
     */
    private void loadDetail(int status) {
        // Shown for every request and dismissed by handler on either outcome.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        // The user id is read from shared preferences on each call, so a changed setting applies
        // to the next request.
        object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        // Uses the parameter, which every caller passes as the status field.
        object.put("status", status);
        // isNotEmpty rejects both null and "", so filters never picked and filters cleared by
        // clearSearch are both left out of the request.
        if (StringUtils.isNotEmpty(quyuType)) {
            object.put("qytype", quyuType);
        }

        if (StringUtils.isNotEmpty(hxtype)) {
            object.put("hxtype", hxtype);
        }

        if (StringUtils.isNotEmpty(statustype)) {
            object.put("statustype", statustype);
        }

        if (StringUtils.isNotEmpty(sharestatus)) {
            object.put("sharestatus", sharestatus);
        }

        if (StringUtils.isNotEmpty(fromtype)) {
            object.put("fromtype", fromtype);
        }

        if (StringUtils.isNotEmpty(brokertype)) {
            object.put("brokertype", brokertype);
        }
        // cutPage is 1 after a reset, or the next unread page for a pull-up.
        object.put("page", cutPage);
        object.put("pagesize", pageSize);
        // The whole query travels as one form field named "data" holding the JSON text.
        map.put("data", object.toString());
        // Both callbacks only build a Message and post it to handler, so view work happens on the
        // handler's thread wherever OkHttpManager invokes them.
        okHttp.doPost(Protocol.REAL_HOUSE, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String result) {
                Message message = new Message();
                // what = -1 takes the handler's failure branch; any value other than 1 would do
                // the same.
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String result) {
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                // The raw reply text is passed on unparsed; doSucessLoad parses it.
                bundle.putString("data", result);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }


    /**
     * 处理加载结果并刷新列表
     */
    private void doSucessLoad(String data) {
        // Replaces the previous reply, so the filter popups always use the lists from the latest
        // successful request.
        houseInfo = JSON.parseObject(data, RealHouseInfo.class);
        // The adapter gets the status before notifyDataSetChanged so rows are drawn for the
        // current tab.
        adapter.setStatus(status);
        // Only the first two tab labels show counts; gongxiang_txt keeps its text.
        sipan_txt.setText("私盘  (" + houseInfo.getOwnCount() + ")");
        gongpan_txt.setText("公盘  (" + houseInfo.getPublicCount() + ")");

        // The three branches have the same shape and differ only in which data list and which
        // count they read.
        if (status == 1) {
            if (houseInfo.getOwnData() != null) {
                property_list_lv.setVisibility(View.VISIBLE);
                no_data_view.setVisibility(View.GONE);
                // Flags 1 and 2 replace the list with this page; flag 3 appends it, which is how
                // pull-up pages accumulate.
                switch (loadActivityFlag) {
                    case 1:
                    case 2:
                        list_info.clear();
                        list_info.addAll(houseInfo.getOwnData());
                        break;
                    case 3:
                        list_info.addAll(houseInfo.getOwnData());
                        break;
                }
                adapter.notifyDataSetChanged();
                property_list_lv.onRefreshComplete();
                // The total count, not the page length, drives paging.
                int size = houseInfo.getOwnCount();
                // Worked example: count 25, pageSize 10 gives 25 % 10 = 5, so totalPage = 2 + 1 =
                // 3; after page 1 cutPage is 2 and 2 > 3 is false, so BOTH modes stay; after page
                // 3 cutPage is 4 > 3, so only pull-down remains.
                cutPage += 1;
                totalPage = (size % pageSize == 0 ? size / pageSize : size / pageSize + 1);
                // A count of 0 gives totalPage 0, and cutPage 2 > 0 leaves only pull-down enabled.
                if (cutPage > totalPage) {
                    property_list_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    property_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                // With no data, cutPage, totalPage and the pull mode are left as the previous
                // reply set them.
                property_list_lv.onRefreshComplete();
                property_list_lv.setVisibility(View.GONE);
                no_data_view.setVisibility(View.VISIBLE);
            }
        } else if (status == 2) {
            if (houseInfo.getPublicData() != null) {
                property_list_lv.setVisibility(View.VISIBLE);
                no_data_view.setVisibility(View.GONE);
                switch (loadActivityFlag) {
                    case 1:
                    case 2:
                        list_info.clear();
                        list_info.addAll(houseInfo.getPublicData());
                        break;
                    case 3:
                        list_info.addAll(houseInfo.getPublicData());
                        break;
                }
                adapter.notifyDataSetChanged();
                property_list_lv.onRefreshComplete();
                int size = houseInfo.getPublicCount();
                cutPage += 1;
                totalPage = (size % pageSize == 0 ? size / pageSize : size / pageSize + 1);
                if (cutPage > totalPage) {
                    property_list_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    property_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                property_list_lv.onRefreshComplete();
                property_list_lv.setVisibility(View.GONE);
                no_data_view.setVisibility(View.VISIBLE);
            }
        } else {
            // Any status other than 1 or 2 is treated as the share tab.
            if (houseInfo.getShareData() != null) {
                property_list_lv.setVisibility(View.VISIBLE);
                no_data_view.setVisibility(View.GONE);

                switch (loadActivityFlag) {
                    case 1:
                    case 2:
                        list_info.clear();
                        list_info.addAll(houseInfo.getShareData());
                        break;
                    case 3:
                        list_info.addAll(houseInfo.getShareData());
                        break;
                }
                adapter.notifyDataSetChanged();
                property_list_lv.onRefreshComplete();
                // Same paging arithmetic as above, driven by the share count.
                int size = houseInfo.getShareDataCount();
                cutPage += 1;
                totalPage = (size % pageSize == 0 ? size / pageSize : size / pageSize + 1);
                if (cutPage > totalPage) {
                    property_list_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    property_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                property_list_lv.onRefreshComplete();
                property_list_lv.setVisibility(View.GONE);
                no_data_view.setVisibility(View.VISIBLE);
            }

            // Runs only for the share tab; "1" shows the notice with its time and hides buy_share,
            // any other value does the reverse.
            if(houseInfo.getCheckHouseStatus().equals("1")){//显示提示层
                buxian_layout.setVisibility(View.VISIBLE);
                buxian_time.setText(houseInfo.getCheckHouseOutTime());
                buy_share.setVisibility(View.GONE);
            }else{
                buy_share.setVisibility(View.VISIBLE);
                buxian_layout.setVisibility(View.GONE);
            }
        }

        // Each underline takes its label's current width; getWidth reports the size from the last
        // layout pass, which happens after this text change only later.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sipan_view.getLayoutParams();
        params.width = sipan_txt.getWidth();
        sipan_view.setLayoutParams(params);

        RelativeLayout.LayoutParams gongpan_params = (RelativeLayout.LayoutParams) gongpan_view.getLayoutParams();
        gongpan_params.width = gongpan_txt.getWidth();
        gongpan_view.setLayoutParams(gongpan_params);

        RelativeLayout.LayoutParams gongxiang_params = (RelativeLayout.LayoutParams) gongxiang_view.getLayoutParams();
        gongxiang_params.width = gongxiang_txt.getWidth();
        gongxiang_view.setLayoutParams(gongxiang_params);

    }

    @Override
    protected void addListeners() {
        // Called once; each listener below reads the shared fields at click time, not at
        // registration.
        head_back_bt.setOnClickListener(backClickListener);
        real_sipan.setOnClickListener(siPanClickListener);
        real_gongpan.setOnClickListener(gongPanClickListener);
        real_gongxiang.setOnClickListener(gongXiangClickListener);
        quyu_layout.setOnClickListener(quyuClickListener);
        huxing_layout.setOnClickListener(huxingClickListener);
        zhuangtai_layout.setOnClickListener(zhuangtaiClickListener);
        laiyuan_layout.setOnClickListener(laiyuanClickListener);
        property_list_lv.setOnRefreshListener(loadActivityListener);
        jingjiren_layout.setOnClickListener(jingjiClickListener);
        property_list_lv.setOnItemClickListener(itemClickListener);
        add_sipan.setOnClickListener(addRealHouseClickListener);
        buxian_close.setOnClickListener(invisiableClickListener);
        buy_share.setOnClickListener(buyShareClickListener);
    }

    /**
     * 返回事件
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * 私盘事件
     */
    private View.OnClickListener siPanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The visual switch runs on every click; only a change of tab triggers a reload.
            sipan_txt.setTextColor(getResources().getColor(R.color.red));
            gongpan_txt.setTextColor(getResources().getColor(R.color.black));
            gongxiang_txt.setTextColor(getResources().getColor(R.color.black));

            sipan_view.setVisibility(View.VISIBLE);
            gongpan_view.setVisibility(View.GONE);
            gongxiang_view.setVisibility(View.GONE);
            // The animation is attached before the view is shown so the button slides in as it
            // appears.
            add_sipan.setAnimation(AnimationUtils.makeInAnimation(context, false));
            add_sipan.setVisibility(View.VISIBLE);
            buy_share.setVisibility(View.GONE);
            laiyuan_layout.setVisibility(View.VISIBLE);
            jingjiren_layout.setVisibility(View.GONE);
            // Clicking the tab already shown does not reload, so its filters and loaded pages
            // survive.
            if (status != 1) {
                // Emptied before the request so rows of the previous tab do not show while the new
                // tab loads.
                list_info.clear();
                adapter.notifyDataSetChanged();
                status = 1;
                // Filters from the previous tab are dropped, since each tab's reply brings its own
                // choice lists.
                clearSearch();
                loadActivityFlag = 2;
                initDefaultData();
                loadDetail(status);
            }
        }
    };

    /**
     * 公盘事件
     */
    private View.OnClickListener gongPanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sipan_txt.setTextColor(getResources().getColor(R.color.black));
            gongpan_txt.setTextColor(getResources().getColor(R.color.red));
            gongxiang_txt.setTextColor(getResources().getColor(R.color.black));

            sipan_view.setVisibility(View.GONE);
            gongpan_view.setVisibility(View.VISIBLE);
            gongxiang_view.setVisibility(View.GONE);
            // The out animation is attached even when the button is already hidden.
            add_sipan.setAnimation(AnimationUtils.makeOutAnimation(context, true));
            add_sipan.setVisibility(View.GONE);
            buy_share.setVisibility(View.GONE);
            laiyuan_layout.setVisibility(View.GONE);
            jingjiren_layout.setVisibility(View.VISIBLE);
            if (status != 2) {
                list_info.clear();
                adapter.notifyDataSetChanged();
                status = 2;
                clearSearch();
                loadActivityFlag = 2;
                initDefaultData();
                loadDetail(status);
            }
        }
    };

    /**
     * 共享盘事件
     */
    private View.OnClickListener gongXiangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sipan_txt.setTextColor(getResources().getColor(R.color.black));
            gongpan_txt.setTextColor(getResources().getColor(R.color.black));
            gongxiang_txt.setTextColor(getResources().getColor(R.color.red));

            sipan_view.setVisibility(View.GONE);
            gongpan_view.setVisibility(View.GONE);
            gongxiang_view.setVisibility(View.VISIBLE);
            add_sipan.setAnimation(AnimationUtils.makeOutAnimation(context, true));
            add_sipan.setVisibility(View.GONE);
            // buy_share is shown at once; the status 3 reply may hide it again when its check
            // status is "1".
            buy_share.setVisibility(View.VISIBLE);
            laiyuan_layout.setVisibility(View.GONE);
            jingjiren_layout.setVisibility(View.GONE);
            if (status != 3) {
                list_info.clear();
                adapter.notifyDataSetChanged();
                status = 3;
                clearSearch();
                loadActivityFlag = 2;
                initDefaultData();
                loadDetail(status);
            }
        }
    };

    /**
     * 区域
     */
    private View.OnClickListener quyuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a reply or without area choices the click does nothing.
            if (houseInfo != null && houseInfo.getQyData() != null) {
                gray_layout.setVisibility(View.VISIBLE);
                // A new popup is built on every click from the latest houseInfo lists.
                quYuPopuWindow = new RealQuYuPopuWindow(context, quyuItemClickListener, houseInfo.getQyData());
                quYuPopuWindow.showAsDropDown(quyu_layout, 0, 0);
                // The overlay is cleared however the popup closes, whether by a pick or by
                // touching outside.
                quYuPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        gray_layout.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    private AdapterView.OnItemClickListener quyuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup is closed first; its dismiss listener then clears the overlay.
            quYuPopuWindow.dismiss();
            // position indexes the same list the popup was built from, as long as houseInfo has
            // not been replaced while the popup was open.
            quyu_txt.setText(houseInfo.getQyData().get(position).getName());
            quyuType = houseInfo.getQyData().get(position).getId();
            // Reloads page 1 keeping the other filters; unlike a tab switch the list is not
            // emptied first, and flag 2 makes the reply replace it.
            initDefaultData();
            loadActivityFlag = 2;
            loadDetail(status);
        }
    };

    /**
     * 户型
     */
    private View.OnClickListener huxingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (houseInfo != null && houseInfo.getHxData() != null) {
                gray_layout.setVisibility(View.VISIBLE);
                huXingPopuWindow = new RealHuXingPopuWindow(context, huxingItemClickListener, houseInfo.getHxData());
                huXingPopuWindow.showAsDropDown(huxing_layout);
                huXingPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        gray_layout.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    private AdapterView.OnItemClickListener huxingItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            huXingPopuWindow.dismiss();
            huxing_txt.setText(houseInfo.getHxData().get(position).getName());
            hxtype = houseInfo.getHxData().get(position).getId();
            initDefaultData();
            loadActivityFlag = 2;
            loadDetail(status);

        }
    };

    /**
     * 状态
     */
    private View.OnClickListener zhuangtaiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No popup can be built before the first successful reply.
            if (houseInfo == null) {
                return;
            }
            // Status 3 uses the share status list and sets sharestatus; the other tabs use the
            // status list and set statustype, both shown in zhuangtai_txt.
            if (status == 3) {//共享盘状态
                if (houseInfo.getShareStatusData() != null) {
                    gray_layout.setVisibility(View.VISIBLE);
                    shareZhuangTaiPopuWindow = new RealShareZhuangTaiPopuWindow(context, sharezhuangtaiItemClickListener,
                            houseInfo.getShareStatusData());
                    shareZhuangTaiPopuWindow.showAsDropDown(zhuangtai_layout);
                    shareZhuangTaiPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            gray_layout.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                if (houseInfo.getStatusData() != null) {
                    gray_layout.setVisibility(View.VISIBLE);
                    zhuangTaiPopuWindow = new RealZhuangTaiPopuWindow(context, zhuangtaiItemClickListener, houseInfo.getStatusData());
                    zhuangTaiPopuWindow.showAsDropDown(zhuangtai_layout);
                    zhuangTaiPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            gray_layout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    };

    /**
     * Sets statustype and reloads page 1 with the current tab and other filters.
     */
    private AdapterView.OnItemClickListener zhuangtaiItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            zhuangTaiPopuWindow.dismiss();
            zhuangtai_txt.setText(houseInfo.getStatusData().get(position).getName());
            statustype = houseInfo.getStatusData().get(position).getId();
            initDefaultData();
            loadActivityFlag = 2;
            loadDetail(status);
        }
    };

    /**
     * 共享盘状态
     */
    private AdapterView.OnItemClickListener sharezhuangtaiItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            shareZhuangTaiPopuWindow.dismiss();
            zhuangtai_txt.setText(houseInfo.getShareStatusData().get(position).getName());
            sharestatus = houseInfo.getShareStatusData().get(position).getId();
            initDefaultData();
            loadActivityFlag = 2;
            loadDetail(status);
        }
    };

    /**
     * 来源
     */
    private View.OnClickListener laiyuanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (houseInfo != null && houseInfo.getFormData() != null) {
                gray_layout.setVisibility(View.VISIBLE);
                laiYuanPopuWindow = new RealLaiYuanPopuWindow(context, laiyuanItemClickListener, houseInfo.getFormData());
                laiYuanPopuWindow.showAsDropDown(laiyuan_layout);
                laiYuanPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        gray_layout.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    /**
     * Sets fromtype and reloads page 1.
     */
    private AdapterView.OnItemClickListener laiyuanItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            laiYuanPopuWindow.dismiss();
            laiyuan_txt.setText(houseInfo.getFormData().get(position).getName());
            fromtype = houseInfo.getFormData().get(position).getId();
            initDefaultData();
            loadActivityFlag = 2;
            loadDetail(status);

        }
    };

    /**
     * 经纪人 公盘特有
     */
    private View.OnClickListener jingjiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (houseInfo != null && houseInfo.getBrokerData() != null) {
                gray_layout.setVisibility(View.VISIBLE);
                jingJiRenPopuWindow = new RealJingJiRenPopuWindow(context, jingjirenItemClickListener, houseInfo.getBrokerData());
                jingJiRenPopuWindow.showAsDropDown(jingjiren_layout);
                jingJiRenPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        gray_layout.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    /**
     * Sets brokertype and reloads page 1.
     */
    private AdapterView.OnItemClickListener jingjirenItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            jingJiRenPopuWindow.dismiss();
            jingji_txt.setText(houseInfo.getBrokerData().get(position).getName());
            brokertype = houseInfo.getBrokerData().get(position).getId();
            initDefaultData();
            loadActivityFlag = 2;
            loadDetail(status);
        }
    };


    /**
     * 加载listView
     */
    private PullToRefreshBase.OnRefreshListener2 loadActivityListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down restarts at page 1 and replaces the list.
            loadActivityFlag = 2;
            initDefaultData();
            loadDetail(status);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up keeps cutPage as the last reply left it and appends the next page.
            loadActivityFlag = 3;
            loadDetail(status);
        }
    };

    /**
     * 跳转详情事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The detail screen gets the tab and an id, chosen per tab below.
            Intent intent = new Intent(context, RealHouseDetailActivity.class);
            intent.putExtra("status", status);
            if (status == 1) {
                // The code reads record position - 1, so list position 1 is taken as the first
                // record of list_info.
                intent.putExtra("id", list_info.get(position - 1).getId());
            } else if (status == 2) {
                intent.putExtra("id", list_info.get(position - 1).getId());
            } else {
                // The share tab passes the record's shid instead of its id.
                intent.putExtra("id", list_info.get(position - 1).getShid());
            }
            // Request code 1; a result code of 1 from the detail screen reloads the list in
            // onActivityResult.
            startActivityLeft(intent, 1);
        }
    };

    /**
     * 添加房源
     */
    private View.OnClickListener addRealHouseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, AddRealHouseActivity.class);
            // Opened in add mode; it shares request code 1 with the detail screen.
            intent.putExtra("isAdd", true);
            startActivityLeft(intent, 1);
        }
    };

    /**
     * 点击关闭
     */
    private View.OnClickListener invisiableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the notice only until a later status 3 reply shows it again.
            buxian_layout.setVisibility(View.GONE);
        }
    };

    /**
     * 去共享
     */


    private View.OnClickListener buyShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Started without a request code, so returning from it never triggers a reload.
            startActivityLeft(new Intent(context, BuyShareActivity.class));
        }
    };


    /**
     * Resets every filter to "" and restores the default labels; used only on tab changes.
     */
    private void clearSearch() {
        // "" rather than null, but loadDetail omits both alike.
        quyuType = "";
        hxtype = "";
        statustype = "";
        fromtype = "";
        brokertype = "";
        sharestatus = "";

        // Labels go back to their default texts, matching the now empty filters.
        quyu_txt.setText("区域");
        huxing_txt.setText("户型");
        zhuangtai_txt.setText("状态");
        laiyuan_txt.setText("来源");
        jingji_txt.setText("经纪人");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning result code 1 reloads page 1 with the current tab and filters,
        // since requestCode is not checked; e.g. a return with code 1 from the add screen
        // refreshes the list, while any other code leaves it unchanged.
        if (resultCode == 1) {
            loadActivityFlag = 2;
            initDefaultData();
            loadDetail(status);
        }

    }
}
