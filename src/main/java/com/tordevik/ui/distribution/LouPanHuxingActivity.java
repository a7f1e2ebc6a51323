/*
 * Shows a paged, pull-to-refresh list of floor-plan entries for the `fid` and `floors_id` passed
 * in the Intent, with three drop-down filters whose option lists come from the last server
 * response. `initData`, pull gestures and every filter choice set `loadActivityFlag` and the
 * paging fields, then call `loadList`. `loadList` posts the request and hands the result to
 * `handler` as a `Message`. `handler` passes successful data to `doSucessLoad`, which fills or
 * extends `list_info`, advances `cutPage` and turns pull-up on or off. Tapping a row opens the
 * detail screen for that entry.
 */
package com.tordevik.ui.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.LouPanHuXingListAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.LouPanHuXingListInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.popu.HuXingAreaPopuWindow;
import com.tordevik.popu.HuXingPopuWindow;
import com.tordevik.popu.HuXingPricePopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class LouPanHuxingActivity extends BaseActivity {
    private Button topbar_left_bt;
    private PullToRefreshListView property_list_lv;
    private View no_data_view;
    private Context context;
    private RelativeLayout type_rl;
    private TextView type_name_tv;
    private RelativeLayout area_rl;
    private TextView area_name_tv;
    private RelativeLayout price_rl;
    private TextView price_name_tv;

    private LouPanHuXingListAdapter adapter;
    /**
     * Same list object the adapter was built with; it is only cleared and refilled in place, then
     * the adapter is notified, so reassigning it would detach the adapter.
     */
    private List<LouPanHuXingListInfo.LouPanHuxingList> list_info;
    /**
     * Last successful response; the three filter popups take their options from it, so they do
     * nothing until one load has succeeded.
     */
    private LouPanHuXingListInfo propertyListInfo;
    private String fid;
    private String floors_id;

    /**
     * `cutPage` is the next page to request, starting at 1; `totalPage` is derived from the
     * response count and `pageSize`.
     */
    private int cutPage, totalPage, pageSize;
    /**
     * A null or empty id means no filter, and that key is left out of the request.
     */
    private String sid, aid, pid;//户型id，面积id,价格id

    private HuXingPopuWindow huxing_popu;
    private HuXingAreaPopuWindow area_popu;
    private HuXingPricePopuWindow price_popu;

    private int loadActivityFlag;//1，首次加载，2，下拉刷新，3.上拉加载

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_distribution_loupan_huxing;
    }

    @Override
    protected void initViews() {
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        property_list_lv = (PullToRefreshListView) findViewById(R.id.property_list_lv);
        no_data_view = findViewById(R.id.no_data_view);
        type_rl = (RelativeLayout) findViewById(R.id.type_rl);
        type_name_tv = (TextView) findViewById(R.id.type_name_tv);
        area_rl = (RelativeLayout) findViewById(R.id.area_rl);
        area_name_tv = (TextView) findViewById(R.id.area_name_tv);
        price_rl = (RelativeLayout) findViewById(R.id.price_rl);
        price_name_tv = (TextView) findViewById(R.id.price_name_tv);
    }

    /**
     * Called before the first load, on pull-down and on each filter change, but not on pull-up, so
     * pull-up keeps requesting from the advanced `cutPage`.
     */
    private void initDefaultData() {
        cutPage = 1;
        totalPage = 0;
        pageSize = 10;
    }
    @Override
    protected void initData() {
        context = getApplicationContext();
        fid = getIntent().getStringExtra("fid");
        floors_id = getIntent().getStringExtra("floors_id");
        initDefaultData();
        list_info = new ArrayList<>();
        adapter = new LouPanHuXingListAdapter(context, list_info);
        property_list_lv.setAdapter(adapter);
        // Flag 1 makes `doSucessLoad` replace the list contents rather than append.
        loadActivityFlag = 1;
        loadList();
    }

    /**
     * The progress dialog shown here is dismissed in `handler` once either callback's message
     * arrives.
     */
    private void loadList() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        object.put("fid", fid);
        object.put("floors_id", floors_id);
        // Only filters with a non-empty id are added; after an "all" choice the field is null, so
        // the key is simply absent.
        if (StringUtils.isNotEmpty(aid))
            object.put("aid", aid);
        if (StringUtils.isNotEmpty(sid))
            object.put("sid", sid);
        if (StringUtils.isNotEmpty(pid))
            object.put("pid", pid);
        // Only the page number is sent, not a size, so the page count computed later is only
        // correct if the server returns 10 rows per page.
        object.put("page", cutPage);
        map.put("data", object.toString());
        // Both callbacks only post a `Message` to `handler`, and all view work happens in
        // `handleMessage`.
        okHttp.doPost(Protocol.LOUPAN_HUXING, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String msg) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String data) {
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The no-argument `Handler` binds to the looper of the thread that builds the activity, so
     * `handleMessage` runs there and not in the network callback; `what` 1 means success and -1
     * failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Failure messages carry no bundle data, so `data` is null on that path and is not
            // used.
            String data = message.getData().getString("data");
            switch (message.what) {
                case 1:
                    doSucessLoad(data);
                    break;
                // On failure the list and paging stay as they were; only the pull animation is
                // ended.
                case -1:
                    property_list_lv.onRefreshComplete();
                    break;
            }
        }
    };

    private void doFailedLoad(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
    }

    private void doSucessLoad(String data) {
        propertyListInfo = JSON.parseObject(data.toString(), LouPanHuXingListInfo.class);
        // Only a null list shows the empty view; a non-null empty list keeps the list view visible
        // with no rows.
        if (null != propertyListInfo.getList()) {
            property_list_lv.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
            // Flags 1 and 2 (first load, filter change, pull-down) replace the rows, and flag 3
            // (pull-up) appends the new page after the existing ones.
            switch (loadActivityFlag) {
                case 1:
                case 2:
                    list_info.clear();
                    list_info.addAll(propertyListInfo.getList());
                    break;
                case 3:
                    list_info.addAll(propertyListInfo.getList());
                    break;
            }
            adapter.notifyDataSetChanged();
            property_list_lv.onRefreshComplete();
            // Example: count 23 gives 23 % 10 = 3, so `totalPage` = 2 + 1 = 3. After page 3 loads,
            // `cutPage` becomes 4, which is greater than 3, so pull-up is turned off. Count 20
            // gives exactly 2 pages.
            int totalData = propertyListInfo.getCount();
            // `cutPage` advances after every successful non-null load, so it always names the page
            // a following pull-up will fetch.
            cutPage = cutPage + 1;
            if (totalData % pageSize == 0) {
                totalPage = totalData / pageSize;
            } else {
                totalPage = (totalData / pageSize) + 1;
            }
            // When no page is left, only pull-down stays enabled; otherwise both directions are
            // allowed.
            if (cutPage > totalPage) {
                property_list_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                property_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            property_list_lv.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
            property_list_lv.onRefreshComplete();
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            back();
        }
    };

    /**
     * Pull-down resets paging to page 1 and replaces the rows. Pull-up keeps the current `cutPage`
     * and appends.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> loadActivityListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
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

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        property_list_lv.setOnRefreshListener(loadActivityListener);
        property_list_lv.setOnItemClickListener(listItemClickListener);
        type_rl.setOnClickListener(huxingClickListener);
        area_rl.setOnClickListener(areaClickListener);
        price_rl.setOnClickListener(priceClickListener);
    }

    private View.OnClickListener huxingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup is rebuilt on every tap from the current response's house-type list.
            if (null != propertyListInfo && null != propertyListInfo.getHouseType()) {
                huxing_popu = new HuXingPopuWindow(context, huxingItemClickListener, huxingAllClickListener, propertyListInfo.getHouseType());
                huxing_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                huxing_popu.showAsDropDown(type_rl);
            }
        }
    };

    private AdapterView.OnItemClickListener huxingItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // `position` indexes the same `getHouseType()` list the popup was built from. The
            // chosen id goes into `sid` and its name replaces the header label.
            sid = propertyListInfo.getHouseType().get(position).getId();
            type_name_tv.setText(propertyListInfo.getHouseType().get(position).getName());
            huxing_popu.dismiss();
            // A filter change starts again from page 1 and replaces the rows, the same as a first
            // load.
            loadActivityFlag = 1;
            initDefaultData();
            loadList();
        }
    };

    private View.OnClickListener huxingAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing `sid` removes the key from the next request, and the header label goes back
            // to its default text.
            sid = null;
            type_name_tv.setText("户型");
            huxing_popu.dismiss();
            loadActivityFlag = 1;
            initDefaultData();
            loadList();
        }
    };

    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same guard and rebuild as the house-type popup, using the area ranges.
            if (null != propertyListInfo && null != propertyListInfo.getAreaRange()) {
                area_popu = new HuXingAreaPopuWindow(context, areaItemClickListener, areaAllClickListener, propertyListInfo.getAreaRange());
                area_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                area_popu.showAsDropDown(area_rl);
            }
        }
    };

    private AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The chosen area id is sent as `aid` in every later request until it is cleared.
            aid = propertyListInfo.getAreaRange().get(position).getId();
            area_name_tv.setText(propertyListInfo.getAreaRange().get(position).getName());
            area_popu.dismiss();
            loadActivityFlag = 1;
            initDefaultData();
            loadList();
        }
    };

    private View.OnClickListener areaAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Setting `aid` to null drops the area filter and restores the default label.
            aid = null;
            area_name_tv.setText("面积");
            area_popu.dismiss();
            loadActivityFlag = 1;
            initDefaultData();
            loadList();
        }
    };

    private View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same guard and rebuild as the house-type popup, using the price ranges.
            if (null != propertyListInfo && null != propertyListInfo.getPrice()) {
                price_popu = new HuXingPricePopuWindow(context, priceItemClickListener, priceAllClickListener, propertyListInfo.getPrice());
                price_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                price_popu.showAsDropDown(price_rl);
            }
        }
    };

    private AdapterView.OnItemClickListener priceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The chosen price id is sent as `pid` in every later request until it is cleared.
            pid = propertyListInfo.getPrice().get(position).getId();
            price_name_tv.setText(propertyListInfo.getPrice().get(position).getName());
            price_popu.dismiss();
            loadActivityFlag = 1;
            initDefaultData();
            loadList();
        }
    };

    private View.OnClickListener priceAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Setting `pid` to null drops the price filter and restores the default label.
            pid = null;
            price_name_tv.setText("价格");
            price_popu.dismiss();
            loadActivityFlag = 1;
            initDefaultData();
            loadList();
        }
    };

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(context, LouPanHuXingDetailActivity.class);
            // `position` is reduced by one before indexing `list_info`, so list position 1 reads
            // `list_info[0]`; both `fid` and `hx_id` come from that row.
            intent.putExtra("fid", list_info.get(position - 1).getFid());
            intent.putExtra("hx_id", list_info.get(position - 1).getHx_id());
            startActivityLeft(intent);
        }
    };
}
