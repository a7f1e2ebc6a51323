/*
 * Shows a paged, searchable list of communities fetched from the server and returns the one the
 * user picks. Loads go through loadList, whose response is posted to handler and applied in
 * doSucessLoad. loadActivityFlag tells that method whether to replace the list (1 for the first
 * load, 2 for a refresh or search) or to append a page (3 for a pull-up). cutPage, totalPage and
 * pageSize are shared paging state: each successful load advances cutPage, and reaching the last
 * page turns pull-up loading off. A tap either returns the community's name and id with result
 * code 2, or, when opened with client data, moves on to that community's house list.
 */
package com.tordevik.ui.secondhand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.adapter.CommunityNameItemAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.XiaoQuInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.mine.MineGuanZhuXiaoQuActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class ChooseXiaoQuActivity extends BaseActivity {

    private Button topbar_left_bt;
    private Context context;
    private List<XiaoQuInfo.ListBean> list_info;
    private CommunityNameItemAdapter adapter;
    private PullToRefreshListView list_lv;
    private View no_data_view;
    private XiaoQuInfo result;
    private int loadActivityFlag;

    private int totalPage;
    private int cutPage;
    private int pageSize;

    private ImageView search_iv;
    private EditText key_et;
    // 从客户详情进入（带客户资料）：选小区后再选该小区的房源加为意向
    private boolean isCustomer;

    /**
     * Only message 1 is processed further. A failure (what = -1) closes the progress dialog, ends
     * the refresh and realigns the page counter with the pages already shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = "";
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle bundle = msg.getData();
            result = bundle.getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoad(result);
                    break;
                case -1:
                    list_lv.onRefreshComplete();
                    // For example, with 20 rows shown and pageSize 10, cutPage becomes 3, so the
                    // next pull-up asks again for the page after those shown.
                    cutPage = list_info.size() / pageSize + 1;
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        topbar_left_bt = (Button)findViewById(R.id.topbar_left_bt);
        list_lv = (PullToRefreshListView)findViewById(R.id.list_lv);
        no_data_view = findViewById(R.id.no_data_view);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        key_et = (EditText) findViewById(R.id.key_et);
    }

    /**
     * Resets paging to page 1 with 10 rows per page. Refresh and search call this before loadList
     * so that the request starts over.
     */
    private void initDefaultData() {
        cutPage = 1;
        totalPage = 0;
        pageSize = 10;
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        // Client mode is chosen only by the presence of a clientname extra.
        isCustomer = getIntent().hasExtra("clientname");
        initDefaultData();

        list_info = new ArrayList<XiaoQuInfo.ListBean>();
        adapter = new CommunityNameItemAdapter(list_info, context);
        list_lv.setAdapter(adapter);

        loadActivityFlag = 1;
        loadList();

    }

    private void loadList() {
        // The request carries page, pagesize and, only when the search box is not empty, its text
        // as keywords. Both outcomes are posted to handler so that the list is changed in
        // handleMessage.
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsObject = new JSONObject();
        if (StringUtils.isNotEmpty(key_et.getText().toString())) {
            jsObject.put("keywords", key_et.getText().toString());
        }
        jsObject.put("page", cutPage);
        jsObject.put("pagesize", pageSize);
        params.put("data", jsObject.toString());

        okHttp.doPost(Protocol.CHOOSE_XIAOQU, params, new OkHttpManager.MyCallBack(){

            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("data", response);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    private void doFailedLoad(String result) {
        list_lv.setVisibility(View.GONE);
        no_data_view.setVisibility(View.VISIBLE);
        CommonUtil.sendToast(context, result);
        progressDialog.dismiss();
    }

    /**
     * Parses the response into XiaoQuInfo. A non-empty page replaces the list for flags 1 and 2
     * and is appended for flag 3. An empty or missing list shows the no-data view in place of the
     * list, for a pull-up as well.
     */
    private void doSucessLoad(String result) {
        this.result = JSON.parseObject(result, XiaoQuInfo.class);
        if (this.result.getList() != null && this.result.getList().size() > 0) {
            list_lv.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
            switch(loadActivityFlag){
                case 1:
                case 2:
                    list_info.clear();
                    list_info.addAll(this.result.getList());
                    break;
                case 3:
                    list_info.addAll(this.result.getList());
                    break;
            }

            adapter.notifyDataSetChanged();
            list_lv.onRefreshComplete();
            int count = this.result.getCount();
            cutPage += 1;
            // Rounds up to whole pages. For example, a count of 25 gives 3 pages; after page 3
            // loads, cutPage becomes 4, which is over 3, so only pull-down refresh stays enabled.
            totalPage = count%pageSize==0? count/pageSize:count/pageSize+1;
            if(cutPage>totalPage){
                list_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else{
                list_lv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }else{
            list_lv.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
            list_lv.onRefreshComplete();
        }

    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };


    private PullToRefreshBase.OnRefreshListener2 loadActivityListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            // A pull-down starts over from page 1 and replaces the rows; a pull-up asks for
            // cutPage and appends it.
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            loadActivityFlag = 3;
            loadList();
        }
    };

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // the pull-to-refresh header occupies position 0
            if (isCustomer) {
                toChooseHouse(list_info.get(i-1).getId());
                return;
            }
            Intent data=new Intent();
            data.putExtra("name", list_info.get(i-1).getName());
            data.putExtra("id", list_info.get(i-1).getId());
            setResult(2, data);
            back();
        }
    };

    /**
     * 客户模式：带着客户资料打开该小区的房源列表，点房源即加为客户意向房源
     */
    private void toChooseHouse(String xiaoquId) {
        // This is reached only in client mode, where the clientname extra guarantees that
        // getExtras() holds a bundle. All of the caller's extras are copied forward before type,
        // id and isCustomer are set over them.
        Intent intent = new Intent(context, MineGuanZhuXiaoQuActivity.class);
        intent.putExtras(getIntent());
        // type 有的页面传 int，客户详情传 String
        Object type = getIntent().getExtras().get("type");
        // An Integer is kept as it is; anything else is parsed from its text, and 3 is used when
        // parsing fails. For example, "2" gives 2, and a missing type becomes "null", which gives
        // 3.
        intent.putExtra("type", type instanceof Integer ? (Integer) type : NumberUtils.toInt(String.valueOf(type), 3));
        intent.putExtra("id", xiaoquId);
        intent.putExtra("isCustomer", true);
        startActivityLeft(intent);
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The search starts from page 1 and replaces the rows, using the current text of
            // key_et as keywords.
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    };

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        list_lv.setOnRefreshListener(loadActivityListener);
        list_lv.setOnItemClickListener(listItemClickListener);
        search_iv.setOnClickListener(searchClickListener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_second_choose_xiaoqu;
    }

}
