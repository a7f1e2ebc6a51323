/*
 * Shows a paged, pull-to-refresh list of updates for the `fid` passed in the Intent, with an
 * optional logo image and a title taken from the first row. `initData` and the pull gestures set
 * `loadActivityFlag` and the paging fields, then call `loadList`. `loadList` posts the request and
 * forwards the result to `handler`, which also draws the logo. `doSucessLoad` replaces or extends
 * `list_info` and enables or disables pull-up. Tapping a row opens either an activity detail or a
 * news detail, depending on a flag in the row.
 */
package com.tordevik.ui.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.MoreDongTaiAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MoreDongTaiInfo;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.news.NewsDetailActivity;
import com.tordevik.widget.NoDoubleClickListener;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MoreDongTaiActivity extends BaseActivity {
    private Button topbar_left_bt;
    private TextView title;
    private ImageView property_pic_iv;
    private MoreDongTaiInfo dongTaiInfo;
    private PullToRefreshListView list_lv;
    private View no_data_view;
    private Context context;
    private MoreDongTaiAdapter adapter;
    private List<MoreDongTaiInfo.ListBean> list_info;
    private String fid, logo;
    private int cutPage, totalPage, pageSize;
    /**
     * Decides in `doSucessLoad` whether rows replace the list (1, 2) or are appended (3).
     */
    private int loadActivityFlag;//1，首次加载，2，下拉刷新，3.上拉加载

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_distribution_more_dongtai;
    }

    /**
     * Unlike a request that sends only a page number, this size is sent as `pagesize`, so the page
     * count derived from it matches what the server was asked for.
     */
    private void initDefaultData() {
        cutPage = 1;
        totalPage = 0;
        pageSize = 15;
    }

    @Override
    protected void initViews() {
        title = (TextView) findViewById(R.id.title);
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        property_pic_iv = (ImageView) findViewById(R.id.property_pic_iv);
        list_lv = (PullToRefreshListView) findViewById(R.id.list_lv);
        no_data_view = findViewById(R.id.no_data_view);
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        logo = getIntent().getStringExtra("logo");
        fid = getIntent().getStringExtra("fid");
        // The logo is drawn through a `handler` message (`what` 1) rather than directly, and only
        // when a non-empty URL was passed.
        if (StringUtils.isNotEmpty(logo)) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
        initDefaultData();
        list_info = new ArrayList<>();
        adapter = new MoreDongTaiAdapter(context, list_info);
        list_lv.setAdapter(adapter);
        loadActivityFlag = 1;
        loadList();
    }

    private void loadList() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        object.put("fid", fid);
        object.put("page", cutPage);
        object.put("pagesize", pageSize);

        map.put("data", object.toString());
        okHttp.doPost(Protocol.MORE_DONGTAI, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String msg) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String data) {
                Message message = new Message();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * `what` 2 carries response data, 1 draws the logo, and -1 is a failed request; the progress
     * dialog is dismissed for every code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String data = message.getData().getString("data");
            switch (message.what) {
                case 2:
                    doSucessLoad(data);
                    break;
                case 1:
                    imageLoader.displayImage(logo, property_pic_iv, imageOptions);
                    break;
                case -1:
                    // A failed request leaves the rows and paging unchanged and only ends the pull
                    // animation.
                    list_lv.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both a null list and an empty list show the empty view. The title is taken from the first
     * row of the newest page, so a pull-up can change it.
     */
    private void doSucessLoad(String data) {
        dongTaiInfo = JSON.parseObject(data.toString(), MoreDongTaiInfo.class);
        if (null != dongTaiInfo.getList() && dongTaiInfo.getList().size() > 0) {
            if (StringUtils.isNotEmpty(dongTaiInfo.getList().get(0).getTitle()))
                title.setText(dongTaiInfo.getList().get(0).getTitle());
            list_lv.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
            switch (loadActivityFlag) {
                case 1:
                case 2:
                    list_info.clear();
                    list_info.addAll(dongTaiInfo.getList());
                    break;
                case 3:
                    list_info.addAll(dongTaiInfo.getList());
                    break;
            }
            adapter.notifyDataSetChanged();
            list_lv.onRefreshComplete();
            // Example: count 31 gives 31 % 15 = 1, so `totalPage` = 2 + 1 = 3; count 30 gives
            // exactly 2.
            int totalData = dongTaiInfo.getCount();
            cutPage = cutPage + 1;
            if (totalData % pageSize == 0) {
                totalPage = totalData / pageSize;
            } else {
                totalPage = (totalData / pageSize) + 1;
            }
            // After the last page, `cutPage` exceeds `totalPage` and only pull-down remains
            // available.
            if (cutPage > totalPage) {
                list_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                list_lv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            list_lv.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
            list_lv.onRefreshComplete();
        }
    }

    private View.OnClickListener backClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            back();
        }
    };

    /**
     * Pull-down resets to page 1 and replaces the rows; pull-up requests the already advanced
     * `cutPage` and appends.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        list_lv.setOnRefreshListener(loadPropertyListener);
        list_lv.setOnItemClickListener(huodongClickListener);
    }

    private AdapterView.OnItemClickListener huodongClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row taps are ignored until a response has been parsed.
            if (null != dongTaiInfo) {
                // the adapter shows all loaded pages, not only the latest one
                List<MoreDongTaiInfo.ListBean> infoList = list_info;
                // `position` is reduced by one before indexing. Rows with `is_huodong` equal to 1
                // open the activity detail with `activity_id`; any other value opens the news
                // detail with `newsId`.
                if (infoList.get(position - 1).getIs_huodong() == 1) {
                    Intent intent = new Intent(context, ActivityDetailActivity.class);
                    intent.putExtra("activity_id", infoList.get(position - 1).getId());
                    startActivityLeft(intent);
                } else {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("newsId", infoList.get(position - 1).getId());
                    startActivityLeft(intent);
                }
            }
        }
    };
}
