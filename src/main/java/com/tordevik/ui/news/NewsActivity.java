/*
 * Loads and shows a paged news list with two rows of category tabs and a dialog of further
 * categories. Two request paths post to the same endpoint: one filters by a navigation id and
 * clears catid, the other filters by the current catid. The first load, the top tabs and
 * pull-to-refresh while catid is 0 use the navigation path; the second-row tabs, the dialog and
 * later pulls use the catid path. Each successful response is parsed on the UI thread to rebuild
 * both tab rows, refill the dialog's category list and either replace or extend the news list.
 * cutPage, navid and catid are shared by every handler and decide which request runs and whether
 * results replace or append.
 */
package com.tordevik.ui.news;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.NewsAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.NewsListBean;
import com.tordevik.bean.TypeBean;
import com.tordevik.dialog.WenZhangTypeDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.utils.DisplayUtil;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯页
 */

public class NewsActivity extends BaseActivity implements View.OnClickListener, NewsAdapter.OnClickCallBackListener {

    /**
     * Shows newsList; its adapter is replaced whenever page 1 is loaded.
     */
    private RecyclerView news_list;
    private View no_data_view;

    private NewsAdapter newsAdapter;
    /**
     * Backing list handed to every NewsAdapter instance, so the adapter and onClickCallBack index
     * the same items.
     */
    private List<NewsListBean> newsList = new ArrayList<>();
    /**
     * Entries of the second tab row in view order, so a tab's child index equals its index here.
     */
    private List<TypeBean> topSecondMenu = new ArrayList<>();
    /**
     * Pull-down restarts at page 1 and pull-up moves to the next page; both pick the catid request
     * when catid > 0 and otherwise re-run the navid request.
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            cutPage = 1;
            if (catid > 0) {
                getBrokerNews();
            } else {
                getBrokerNews(navid);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Incremented before the request; the failure handlers step it back, so a failed
            // load-more retries the same page next time.
            cutPage++;
            if (catid > 0) {
                getBrokerNews();
            } else {
                getBrokerNews(navid);
            }
        }
    };
    private WenZhangTypeDialog typeDialog;
    /**
     * Dialog entries: the response's secCat list followed by one extra entry with id -99.
     */
    private List<TypeBean> catList = new ArrayList<>();
    /**
     * One-based page sent as "page"; the value 1 also means results replace the list instead of
     * appending.
     */
    private int cutPage = 1;
    private int pageSize = 10;
    private int navid = 1;
    /**
     * Starts at 1, but initData's navid request resets it to 0 before any refresh can read it.
     */
    private int catid = 1;
    /**
     * Current dialog choice, passed back to the dialog; stays null until the user picks an entry.
     */
    private TypeBean selectTypeBean;
    private LinearLayout line_top_type;
    private HorizontalScrollView hs_top_second_type;
    private LinearLayout line_top_second_type;


    private PullToRefreshScrollView scrollView;

    /* *
     *设置顶部类型
     *
     *  @param list  类型数组资源列表
     * @param checkid  选中某一类型id
     */
    private void setTopType(List<TypeBean> list, int checkid) {
        // Rebuilds the top tab row from scratch on every response, so earlier listeners are
        // discarded along with their views.
        line_top_type.removeAllViews();
        int screenWidth = DisplayUtil.getScreenWidth(NewsActivity.this);
        int padding = dip2px(NewsActivity.this, 100.0F);

        int width = (screenWidth - padding) / 4;
        for (int curs = 0; curs < list.size(); curs++) {
            // Only indices 0 to 4 get a tab; a list of 7 entries shows five tabs and drops the
            // last two.
            if (curs <= 4) {
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.layout_news_top_type, null);
                TextView tv_tuijian = (TextView) view.findViewById(R.id.tv_tuijian);
                View view_red = view.findViewById(R.id.view_red);
                final TypeBean typeBean = list.get(curs);
                tv_tuijian.setText(typeBean.getName());
                // Only the entry whose id matches the server's topNavCheck is highlighted; the
                // others keep the layout's default look.
                if (typeBean.getId() == checkid) {
                    view_red.setBackgroundColor(getResources().getColor(R.color.red));
                    tv_tuijian.setTextColor(getResources().getColor(R.color.red));
                    tv_tuijian.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                // Copies the loop index for the listener; it matches the view's child index, which
                // resetTopType relies on.
                final int index = curs;
                tv_tuijian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resetTopType(index);
                        int id = typeBean.getId();
                        cutPage = 1;
                        // The tab id is sent as the new navid, which also sets catid to 0 and
                        // returns the screen to navigation mode.
                        getBrokerNews(id);
                    }
                });
                line_top_type.addView(view);
            }
        }
    }

    private void initTopSecondMenu() {
        // Views are added in list order, so the child at index i shows topSecondMenu entry i.
        line_top_second_type.removeAllViews();
        for (int i = 0; i < topSecondMenu.size(); i++) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_news_top_second_type, null);
            TextView tv_city_01 = (TextView) view.findViewById(R.id.tv_city_01);
            final TypeBean typeBean = topSecondMenu.get(i);
            tv_city_01.setText(typeBean.getCatname());
            // Nothing is highlighted while catid is 0, as it is after any navid request; otherwise
            // the tab is matched by catid, not by id.
            if (catid > 0) {
                if (catid == typeBean.getCatid()) {

                    tv_city_01.setBackground(getResources().getDrawable(R.drawable.a_btn_35_select));
                    tv_city_01.setTextColor(getResources().getColor(R.color.red));
                }
            }
            final int index = i;
            tv_city_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetTopSecondType(index);
                    // Reads the entry when the tab is tapped, from the list as refilled by the
                    // latest response.
                    TypeBean typeBean = topSecondMenu.get(index);
                    // Storing catid here makes later pull refreshes use the catid request as well.
                    catid = typeBean.getCatid();
                    cutPage = 1;
                    getBrokerNews();

                }
            });
            line_top_second_type.addView(view);
        }
    }

    private void resetTopSecondType(int index) {
        // Styles every tab: the tapped index gets the selected drawable and red text, and all
        // others are reset, which clears the previous selection.
        for (int i = 0; i < line_top_second_type.getChildCount(); i++) {
            View childAt = line_top_second_type.getChildAt(i);
            TextView tv_city_01 = (TextView) childAt.findViewById(R.id.tv_city_01);
            if (index == i) {
                tv_city_01.setBackground(getResources().getDrawable(R.drawable.a_btn_35_select));
                tv_city_01.setTextColor(getResources().getColor(R.color.red));
            } else {
                tv_city_01.setBackground(getResources().getDrawable(R.drawable.a_btn_35_unselect));
                tv_city_01.setTextColor(getResources().getColor(R.color.ahint));
            }
        }
    }

    private void resetTopType(int index) {
        // Same pass for the top row: the chosen tab gets the red bar and bold red text, and the
        // rest get a transparent bar and normal black text.
        for (int i = 0; i < line_top_type.getChildCount(); i++) {
            View view = line_top_type.getChildAt(i);
            TextView tv_tuijian = (TextView) view.findViewById(R.id.tv_tuijian);
            View view_red = view.findViewById(R.id.view_red);
            if (index == i) {
                view_red.setBackgroundColor(getResources().getColor(R.color.red));
                tv_tuijian.setTextColor(getResources().getColor(R.color.red));
                tv_tuijian.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                view_red.setBackgroundColor(getResources().getColor(R.color.transparent));
                tv_tuijian.setTextColor(getResources().getColor(R.color.black));
                tv_tuijian.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        findViewById(R.id.topbar_left_bt).setOnClickListener(NewsActivity.this);
        findViewById(R.id.image_more).setOnClickListener(NewsActivity.this);
        line_top_type = (LinearLayout) findViewById(R.id.line_top_type);
        hs_top_second_type = (HorizontalScrollView) findViewById(R.id.hs_top_second_type);
        line_top_second_type = (LinearLayout) findViewById(R.id.line_top_second_type);

        no_data_view = findViewById(R.id.no_data_view);
        news_list = (RecyclerView) findViewById(R.id.news_list);
        // The first adapter wraps the shared newsList; it is replaced on each later page-1 load.
        news_list.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter = new NewsAdapter(newsList);
        newsAdapter.setListener(this);
        news_list.setAdapter(newsAdapter);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // BOTH enables pull-down and pull-up, which route to the two callbacks of refreshListener.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(refreshListener);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news;
    }


    @Override
    protected void initData() {
        super.initData();
        // First load by navid (1 by default); it sets catid to 0, so early refreshes also go by
        // navid.
        getBrokerNews(navid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_bt:
                back();
                break;
            case R.id.image_more:
                // catList is filled only by a successful response, so the dialog opened before
                // that receives an empty list.
                typeDialog = WenZhangTypeDialog.newInstance(catList, selectTypeBean);
                typeDialog.setListener(new WenZhangTypeDialog.OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(TypeBean typeBean) {
                        // The -99 entry added by the parsers opens a separate screen instead of
                        // filtering the list.
                        if (typeBean.getId() == -99) {
                            Intent intent = new Intent(NewsActivity.this, TuiJianNewActivity.class);
                            startActivity(intent);
                        } else {
                            selectTypeBean = typeBean;
                            // This path takes the entry's id as catid, while the second-row tabs
                            // use getCatid.
                            catid = selectTypeBean.getId();
                            cutPage = 1;
                            getBrokerNews();
                        }
                    }
                });
                typeDialog.show(getFragmentManager(), "WenZhangTypeDialog");
                break;
        }
    }

    @Override
    public void onClickCallBack(int position) {
        Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
        // position indexes newsList, which is the list the adapter displays.
        intent.putExtra("newsId", newsList.get(position).getId());
        startActivityLeft(intent);
    }


    /**
     * 获取经济人资讯列表
     */
    private void getBrokerNews(int navid) {
        // Zeroing catid switches refreshes and second-row highlighting to navigation mode.
        catid = 0;
        // Stored so pull-to-refresh can repeat this request with the same navid.
        this.navid = navid;
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        // The request body is a JSON string sent in a single form field named "data".
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(NewsActivity.this, "user_id"));
        object.put("navid", navid);
        object.put("page", cutPage);
        object.put("pagesize", pageSize);
        params.put("data", object.toString());
        okHttp.doPost(Protocol.BROKER_BROKERNEWS, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {
                // Handlers hop to the UI thread because they touch views and the paging state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes a pull-up's increment; page 1 is never decremented, so cutPage
                        // stays at 1 or above.
                        if (cutPage > 1) {
                            cutPage--;
                        }
                        // Ends the pull indicator on both success and failure so the scroll view
                        // can be pulled again.
                        scrollView.onRefreshComplete();
                        dissmissProgressDialogUsed();
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                        dissmissProgressDialogUsed();
                        // Parsed only after the indicator and dialog are dismissed.
                        initFristData(data);
                    }
                });
            }
        });
    }

    /**
     * 获取经济人资讯列表
     */
    private void getBrokerNews() {
        // Uses the current catid and leaves navid unchanged, so the next navid request reuses the
        // last navigation id.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(NewsActivity.this, "user_id"));
        object.put("catid", catid);
        object.put("page", cutPage);
        object.put("pagesize", pageSize);
        params.put("data", object.toString());
        okHttp.doPost(Protocol.BROKER_BROKERNEWS, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cutPage > 1) {
                            cutPage--;
                        }
                        scrollView.onRefreshComplete();
                        dissmissProgressDialogUsed();
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        scrollView.onRefreshComplete();
                        dissmissProgressDialogUsed();
                        // Success is handled by initRefeshData, whose steps match those of
                        // initFristData.
                        initRefeshData(data);

                    }
                });
            }
        });
    }

    private void initRefeshData(final String data) {
        // Reads the keys topMenu, topNavCheck, secCat, topSecondMenu and list from one response
        // object.
        JSONObject jsonObject = JSONObject.parseObject(data);
        String topMenuStr = jsonObject.getString("topMenu");

        Gson gson = new Gson();
        List<TypeBean> topMenu = gson.fromJson(topMenuStr, new TypeToken<List<TypeBean>>() {
        }.getType());
        int topNavCheck = jsonObject.getInteger("topNavCheck");
        // The server's topNavCheck decides which top tab is highlighted, not the tab the user
        // tapped.
        setTopType(topMenu, topNavCheck);
        String secCatStr = jsonObject.getString("secCat");

        List<TypeBean> secCat = gson.fromJson(secCatStr, new TypeToken<List<TypeBean>>() {
        }.getType());
        // catList is replaced only when secCat parses to a list; otherwise the previous entries,
        // including -99, remain.
        if (secCat != null) {
            catList.clear();
            catList.addAll(secCat);
            TypeBean typeBean = new TypeBean();
            typeBean.setId(-99);
            typeBean.setName("我的推荐");
            catList.add(typeBean);
        }
        JSONArray topSecondMenuObject = jsonObject.getJSONArray("topSecondMenu");
        // Only the first element of topSecondMenu is used, and that element is itself an array of
        // tab entries.
        String topSecondMenuStr = JSONObject.toJSONString((JSONArray) topSecondMenuObject.get(0));
        List<TypeBean> topSecondMenuList = gson.fromJson(topSecondMenuStr, new TypeToken<List<TypeBean>>() {
        }.getType());
        topSecondMenu.clear();
        Log.e("topSecondMenu", "" + (topSecondMenuList == null ? 0 : topSecondMenuList.size()));
        // An empty or missing second-level list hides the whole second row; topSecondMenu has
        // already been cleared.
        if (topSecondMenuList != null && topSecondMenuList.size() > 0) {
            hs_top_second_type.setVisibility(View.VISIBLE);
            topSecondMenu.addAll(topSecondMenuList);
            initTopSecondMenu();
        } else {
            hs_top_second_type.setVisibility(View.GONE);
        }
        // Page 1 starts from an empty list; later pages append to what is already shown.
        if (cutPage == 1) {
            newsList.clear();
        }
        String nlStr = jsonObject.getString("list");

        List<NewsListBean> newsListList = gson.fromJson(nlStr, new TypeToken<List<NewsListBean>>() {
        }.getType());
        if (newsListList != null && newsListList.size() > 0) {
            newsList.addAll(newsListList);
        }
        // Example: page 1 returns 10 items, giving a new adapter with 10 rows and a scroll to the
        // top; page 2 returns 10 more, giving 20 rows and a data-change notice without scrolling.
        if (cutPage == 1) {
            newsAdapter = new NewsAdapter(newsList);
            newsAdapter.setListener(NewsActivity.this);
            news_list.setAdapter(newsAdapter);
            scrollView.smoothScrollTo(0, 0);
        } else {
            newsAdapter.notifyDataSetChanged();
        }
    }

    private void initFristData(final String data) {
        // Repeats initRefeshData step for step, so a change to the response format must be made in
        // both methods.
        JSONObject jsonObject = JSONObject.parseObject(data);
        String topMenuStr = jsonObject.getString("topMenu");

        Gson gson = new Gson();
        List<TypeBean> topMenu = gson.fromJson(topMenuStr, new TypeToken<List<TypeBean>>() {
        }.getType());
        int topNavCheck = jsonObject.getInteger("topNavCheck");
        setTopType(topMenu, topNavCheck);
        String secCatStr = jsonObject.getString("secCat");

        List<TypeBean> secCat = gson.fromJson(secCatStr, new TypeToken<List<TypeBean>>() {
        }.getType());
        if (secCat != null) {
            catList.clear();
            catList.addAll(secCat);
            TypeBean typeBean = new TypeBean();
            typeBean.setId(-99);
            typeBean.setName("我的推荐");
            catList.add(typeBean);
        }

        JSONArray topSecondMenuObject = jsonObject.getJSONArray("topSecondMenu");

        // As in the catid path, only the first nested array of topSecondMenu supplies the
        // second-row tabs.
        String topSecondMenuStr = JSONObject.toJSONString((JSONArray) topSecondMenuObject.get(0));
        List<TypeBean> topSecondMenuList = gson.fromJson(topSecondMenuStr, new TypeToken<List<TypeBean>>() {
        }.getType());
        topSecondMenu.clear();
        Log.e("topSecondMenu", "" + (topSecondMenuList == null ? 0 : topSecondMenuList.size()));
        if (topSecondMenuList != null && topSecondMenuList.size() > 0) {
            hs_top_second_type.setVisibility(View.VISIBLE);
            topSecondMenu.addAll(topSecondMenuList);
            initTopSecondMenu();
        } else {
            hs_top_second_type.setVisibility(View.GONE);
        }

        String nlStr = jsonObject.getString("list");

        List<NewsListBean> newsListList = gson.fromJson(nlStr, new TypeToken<List<NewsListBean>>() {
        }.getType());
        // Clearing happens after the list is parsed here, but before the append in both methods,
        // so the results are the same.
        if (cutPage == 1) {
            newsList.clear();
        }
        if (newsListList != null && newsListList.size() > 0) {
            newsList.addAll(newsListList);
        }
        // Page 1 rebuilds the adapter and scrolls to the top; later pages only notify the existing
        // adapter.
        if (cutPage == 1) {
            newsAdapter = new NewsAdapter(newsList);
            newsAdapter.setListener(NewsActivity.this);
            news_list.setAdapter(newsAdapter);
            scrollView.smoothScrollTo(0, 0);
        } else {
            newsAdapter.notifyDataSetChanged();
        }
    }
}
