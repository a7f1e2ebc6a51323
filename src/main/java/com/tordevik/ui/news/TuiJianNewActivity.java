/*
 * Screen where the user submits an article link to recommend and browses a paged list of news
 * already recommended. initViews connects the adapter to the shared newsList and sets up
 * pull-to-refresh and click handling; initData then loads the first page. getBrokerNews posts the
 * user id, page and page size, and initRefeshData parses the reply's "list" field, either
 * replacing the items (page 1) or appending them. cutPage is shared state: pull-down and a
 * successful submission in newsRePrint reset it to 1, pull-up advances it, and a failed load rolls
 * it back. Network callbacks switch to the UI thread before touching any view.
 */
package com.tordevik.ui.news;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.NewsListBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuiJianNewActivity extends BaseActivity implements View.OnClickListener,
        NewsTuiJianAdapter.OnClickCallBackListener {

    private PullToRefreshScrollView scrollView;
    private RecyclerView recyclerView;
    private NewsTuiJianAdapter newsAdapter;
    /**
     * Shared by reference with the adapter and changed in place, so a notify call is enough to
     * show new items.
     */
    private List<NewsListBean> newsList = new ArrayList<>();
    private EditText edit_url;
    private HorizontalScrollView hs_top_second_type;
    private ImageView image_close;
    private View no_data_view;

    /**
     * One-based page number sent with each list request.
     */
    private int cutPage = 1;
    private int pageSize = 10;

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_new_tuijian;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();

        image_close = findViewById(R.id.image_close);
        image_close.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter = new NewsTuiJianAdapter(newsList);
        newsAdapter.setListener(this);
        recyclerView.setAdapter(newsAdapter);

        hs_top_second_type = findViewById(R.id.hs_top_second_type);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        scrollView.setOnRefreshListener(refreshListener);

        findViewById(R.id.image_1).setOnClickListener(this);
        findViewById(R.id.tv_tips).setOnClickListener(this);
        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        findViewById(R.id.tv_tuijian).setOnClickListener(this);

        no_data_view = findViewById(R.id.no_data_view);

        edit_url = findViewById(R.id.edit_url);
        edit_url.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button appears only while the input has text.
                if (!TextUtils.isEmpty(edit_url.getText().toString())) {
                    image_close.setVisibility(View.VISIBLE);
                } else {
                    image_close.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getBrokerNews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_1:
            case R.id.tv_tips:
                // The icon and the text label both open the same tips dialog.
                NewTuiJianTipsDialog.newInstance().show(getFragmentManager(), "newTuiJianTipsDialog");
                break;
            case R.id.image_close:
                // Emptying the field fires the TextWatcher, which hides this clear button.
                edit_url.setText("");
                break;
            case R.id.topbar_left_bt:
                finish();
                break;
            case R.id.tv_tuijian:
                String url = edit_url.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // The host prefix may appear anywhere in the string; links without it get an
                    // error toast and are not sent.
                    if (url.contains("https://mp.weixin.qq.com")) {
                        newsRePrint(url);
                    } else {
                        CommonUtil.sendToast(this, "您的推荐链接有误");
                    }
                } else {
                    CommonUtil.sendToast(this, "文章链接不能为空");
                }
                break;
        }
    }

    @Override
    public void onClickCallBack(int pos) {
        Intent it = new Intent(this, NewsDetailActivity.class);
        // pos indexes newsList directly, because the adapter wraps this same list.
        it.putExtra("newsId", newsList.get(pos).getId());
        startActivityLeft(it);
    }

    // 转载
    private void newsRePrint(String url) {
        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        // The body is a JSON object sent as a string in a single "data" form field, with the user
        // id read from stored settings.
        object.put("brokerId", SharedPreferencesUtil.getSetting(this, "user_id"));
        object.put("url", url);

        map.put("data", object.toString());
        okHttp.doPost(Protocol.NEWS_REPRINT, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pull state and the progress dialog are reset whatever the outcome, so
                        // the screen never stays busy.
                        scrollView.onRefreshComplete();
                        dissmissProgressDialogUsed();
                    }
                });
            }

            @Override
            public void onSuccess(String data) {
                Log.e("getBrokerNews", data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                        dissmissProgressDialogUsed();

                        // After a successful submission the input is cleared and the list is
                        // rebuilt from page 1, so the new recommendation can appear.
                        edit_url.setText("");
                        cutPage = 1;
                        getBrokerNews();
                    }
                });
            }
        });
    }

    // 已经推荐的资讯
    private void getBrokerNews() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("brokerId", SharedPreferencesUtil.getSetting(this, "user_id"));
        object.put("page", cutPage);
        object.put("pagesize", pageSize);
        map.put("data", object.toString());
        okHttp.doPost(Protocol.SHOP_MYRECOMMANDNEWS, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rolling back the page after a failure lets the next pull-up request the
                        // same page again, and keeps the page number from going below 1.
                        if (cutPage > 1) {
                            cutPage--;
                        }
                        scrollView.onRefreshComplete();
                        dissmissProgressDialogUsed();
                    }
                });
            }

            @Override
            public void onSuccess(String data) {
                Log.e("getBrokerNews", data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                        dissmissProgressDialogUsed();

                        // Parsing happens on the UI thread because initRefeshData changes adapter
                        // data and view visibility.
                        initRefeshData(data);
                    }
                });
            }
        });
    }

    private void initRefeshData(String data) {
        if (!TextUtils.isEmpty(data)) {
            JSONObject json = JSONObject.parseObject(data);
            // On page 1 the old items are cleared before parsing, so an empty first page leaves
            // nothing from the earlier load.
            if (cutPage == 1) {
                newsList.clear();
            }
            // If the reply has no "list" key, Gson receives null and returns null, which falls
            // through to the no-data branch.
            List<NewsListBean> list = new Gson().fromJson(json.getString("list"),
                    new TypeToken<List<NewsListBean>>() {
                    }.getType());

            if (list != null && list.size() > 0) {
                newsList.addAll(list);

                no_data_view.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Page 1 installs a new adapter and scrolls the outer scroll view back to the top,
                // while later pages only notify the existing adapter.
                if (cutPage == 1) {
                    newsAdapter = new NewsTuiJianAdapter(newsList);
                    newsAdapter.setListener(this);
                    recyclerView.setAdapter(newsAdapter);
                    scrollView.smoothScrollTo(0, 0);
                } else {
                    newsAdapter.notifyDataSetChanged();
                }
            } else if (cutPage == 1) {
                // an empty later page keeps the items already loaded
                no_data_view.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // An empty response body shows the no-data view only on page 1; on later pages the
            // loaded items stay and cutPage stays advanced.
            if (cutPage == 1) {
                no_data_view.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pulling down always restarts from page 1, which clears the list once the reply
            // arrives.
            cutPage = 1;
            getBrokerNews();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The page number moves on before the request is sent; it is rolled back when the
            // request fails, but not when it returns nothing.
            cutPage++;
            getBrokerNews();
        }
    };
}
