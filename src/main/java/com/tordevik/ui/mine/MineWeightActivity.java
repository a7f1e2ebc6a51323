/*
 * Shows the user's weight totals and a paged list of weight records from WEIGHT_LIST, filtered by
 * a type chosen in a radio group. initData binds an empty list to MineWeightAdapter and calls
 * loadWeight; the reply reaches doSucessLoad through the handler, which updates both totals, fills
 * the list and sets the pull mode. Paging fields and loadActivityFlag are shared across the radio
 * listener, the refresh listener and the success path. A radio change or pull-down resets to page
 * 1 and replaces the rows; a pull-up appends the next page. type is sent with every request, so
 * changing it and restarting from page 1 keeps pages of different filters from mixing.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.MineWeightAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MineWeightInfo;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

//我的权重
public class MineWeightActivity extends BaseActivity {

    private Context context;
    private Button topbar_left_bt;
    private TextView tv_weight;
    private MyListView lv_quanzhong;
    private RadioGroup radio_group;
    private ImageView about;

    /**
     * The same list object MineWeightAdapter holds, changed only in place before
     * notifyDataSetChanged.
     */
    private List<MineWeightInfo.ListBean> list_info;
    /**
     * Last parsed reply; its count drives the page calculation.
     */
    private MineWeightInfo weightInfo;
    private MineWeightAdapter adapter;
    private TextView base_weight;
    private View no_data_view;
    private LinearLayout no_more;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private int cutPage;//当前页数
    private int totalPage;//总页数
    private int pageSize;//每页条数
    // 1 首次加载, 2 下拉刷新, 3 上拉加载更多
    private int loadActivityFlag;
    /**
     * 0 when radio_youxiao is checked, 1 for radio_guoqi; it starts at 0, so the first load
     * requests type 0.
     */
    private int type = 0;


    /**
     * Results come back through this handler, so views are only touched on the thread that created
     * the activity. Any message closes the dialog. A failure (-1) carries no data and only ends
     * the refresh.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle data = msg.getData();
            String resultStr = data.getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoad(resultStr);
                    break;
                case -1:
                    pull_refresh_scrollview.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    protected void initViews() {

        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        lv_quanzhong = (MyListView) findViewById(R.id.lv_quanzhong);

        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        about = (ImageView) findViewById(R.id.about);
        base_weight = (TextView) findViewById(R.id.base_weight);
        no_data_view = findViewById(R.id.no_data_view);
        no_more = (LinearLayout) findViewById(R.id.no_more);
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

    }

    /**
     * Resets paging to page 1 with 15 records per page; totalPage is recomputed from the next
     * reply.
     */
    private void initDefaultData() {
        cutPage = 1;
        totalPage = 0;
        pageSize = 15;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mine_weight;
    }

    @Override
    protected void initData() {
        this.context = getApplicationContext();
        initDefaultData();

        list_info = new ArrayList<MineWeightInfo.ListBean>();
        // The application context is enough here because it is only used to inflate rows and start
        // activities through the flags set on the intents.
        adapter = new MineWeightAdapter(context, list_info);
        lv_quanzhong.setAdapter(adapter);
        // A first load and a pull-down replace the list, a pull-up appends the next page.
        loadActivityFlag = 1;

        loadWeight();
    }

    /**
     * Same request shape as the credit screen, plus category "app" and the current type filter;
     * results reach the handler as message 1 or -1.
     */
    private void loadWeight() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        object.put("category", "app");
        object.put("type", type);
        object.put("page", cutPage);
        object.put("offset", pageSize);
        params.put("data", object.toString());
        okHttp.doPost(Protocol.WEIGHT_LIST, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String result) {
                Message msg = new Message();
                msg.what = 1;
                Bundle data = new Bundle();
                data.putString("data", result);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    private void doSucessLoad(String result) {
        // The total and base weight texts are only replaced when the reply's fields are non-empty,
        // so a missing field keeps the old text.
        weightInfo = JSON.parseObject(result, MineWeightInfo.class);
        if (StringUtils.isNotEmpty(weightInfo.getWeights())) {
            tv_weight.setText(weightInfo.getWeights());
        }
        if (StringUtils.isNotEmpty(weightInfo.getBaseWeights())) {
            base_weight.setText(weightInfo.getBaseWeights());
        }
        // When the reply has no records the list view is hidden and the empty view shown, but
        // list_info keeps its old rows. Switching to a filter with no records therefore hides
        // those rows rather than removing them.
        if (null != weightInfo.getList() && weightInfo.getList().size() > 0) {
            lv_quanzhong.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
            no_more.setVisibility(View.VISIBLE);
            // Flags 1 and 2 replace the rows with this page; flag 3 appends it.
            switch (loadActivityFlag) {
                case 1:
                    list_info.clear();
                    list_info.addAll(weightInfo.getList());
                    break;
                case 2:
                    list_info.clear();
                    list_info.addAll(weightInfo.getList());
                    break;
                case 3:
                    list_info.addAll(weightInfo.getList());
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
            pull_refresh_scrollview.onRefreshComplete();
            int count = weightInfo.getCount();
            // cutPage now names the next page; totalPage is the ceiling of count / pageSize. For
            // example, count 15 gives 15 % 15 = 0, so totalPage = 1. cutPage becomes 2 > 1, so
            // pull-up is turned off and the "no more" footer appears.
            cutPage++;
            totalPage = (count % pageSize) == 0 ? (count / pageSize) : (count / pageSize) + 1;
            // The mode decides whether a pull-up can request another page: PULL_FROM_START allows
            // only refresh, BOTH allows both directions.
            if (cutPage > totalPage) {
                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                no_more.setVisibility(View.VISIBLE);
            } else {
                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
                no_more.setVisibility(View.GONE);
            }

        } else {
            lv_quanzhong.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
            no_more.setVisibility(View.GONE);
            pull_refresh_scrollview.onRefreshComplete();
        }

    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        radio_group.setOnCheckedChangeListener(checkedChangeListener);
        pull_refresh_scrollview.setOnRefreshListener(loadActivityListener);

        about.setOnClickListener(aboutClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * Both known buttons set the filter, mark the load as a replace, reset paging and reload from
     * page 1; any other checked id is ignored.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.radio_youxiao: // 有效
                    type = 0;
                    loadActivityFlag = 2;
                    initDefaultData();
                    loadWeight();
                    break;
                case R.id.radio_guoqi: // 过期
                    type = 1;
                    loadActivityFlag = 2;
                    initDefaultData();
                    loadWeight();
                    break;

            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ScrollView> loadActivityListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // A pull-down reloads page 1 with the current type filter and replaces the rows.
            loadActivityFlag = 2;
            initDefaultData();
            loadWeight();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Pull-up keeps cutPage, which already names the next page, and appends.
            loadActivityFlag = 3;
            loadWeight();
        }
    };

    private View.OnClickListener aboutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, HelpContentActivity.class);
            // Opens the help screen with type 2; the credit screen uses type 3.
            intent.putExtra("type", 2);
            startActivityLeft(intent);
        }
    };

}
