/*
 * Shows shop statistics for second-hand (status 1) or rental (status 2) listings. The screen has
 * two parts: a WebView chart loaded from a signed GET URL, and counts plus detail rows fetched by
 * a POST. Both requests are driven by the same three fields: status from the top tabs, second_type
 * from the six-item category grid, and datetype from the day/month radio group. Tab changes, date
 * changes and every category except 6 go through refeshWebView. That method rebuilds the chart URL
 * and reposts the detail query, whose reply loadSuccess renders on the UI thread. getUrl also
 * refreshes shenfen_type, which loadDetail then reads to choose its endpoint.
 */
package com.tordevik.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.ShopDataAdapter;
import com.tordevik.adapter.ShopDataDetail2ItemAdapter;
import com.tordevik.adapter.ShopDataDetail3ItemAdapter;
import com.tordevik.adapter.ShopDataDetailAdapter;
import com.tordevik.api.Md5Encoder;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HomeMoreInfo;
import com.tordevik.bean.TypeBean;
import com.tordevik.ui.BaseActivity;
import com.tordevik.utils.LogUtilX;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/*店铺数据*/
public class ShopDataMoreActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_secondHouse, rl_zuhouse;
    private TextView tv_secondHouse, tv_zuhouse;
    private View view_secondHouse, view_zuhouse;
    private WebView rent_web;
    private int status = 1;//1二手 2租房
    /**
     * Selected category id, 1 to 6 as built in initData. It is sent as "type" by both getUrl and
     * loadDetail, and loadSuccess branches on it.
     */
    private int second_type = 1;
    private RadioGroup radio_group;
    /**
     * 1 means daily figures and 2 means monthly ones. The radio group sets it, and only the detail
     * request sends it.
     */
    private int datetype = 1;
    private ShopDataAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to ShopDataAdapter while still empty. initData fills it in place, so
     * notifyDataSetChanged must follow.
     */
    private List<TypeBean> types;
    /**
     * Last tapped category. refeshWebView reads its id, so it must be non-null before any refresh,
     * and initData sets it to the first item for that reason.
     */
    private TypeBean selectTypeBean;
    private RecyclerView recyclerView_bottom;
    /**
     * Initial adapter of the detail list. loadSuccess replaces it with a new adapter built from
     * each reply.
     */
    private ShopDataDetailAdapter detailAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shop_data;
    }

    @Override
    protected void initViews() {
        setTopBarTextColor();
        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        rl_secondHouse = (RelativeLayout) findViewById(R.id.rl_secondHouse);
        rl_zuhouse = (RelativeLayout) findViewById(R.id.rl_zuhouse);
        tv_secondHouse = (TextView) findViewById(R.id.tv_secondHouse);
        tv_zuhouse = (TextView) findViewById(R.id.tv_zuhouse);
        view_secondHouse = findViewById(R.id.view_secondHouse);
        view_zuhouse = findViewById(R.id.view_zuhouse);
        rl_secondHouse.setOnClickListener(this);
        rl_zuhouse.setOnClickListener(this);
        rent_web = (WebView) findViewById(R.id.rent_web);
        setWebView(rent_web);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(checkedChangeListener);

        recyclerView_bottom = (RecyclerView) findViewById(R.id.recyclerView_bottom);
        // Six columns hold the six categories from initData in a single row.
        recyclerView_bottom.setLayoutManager(new GridLayoutManager(this, 6));
        types = new ArrayList<>();
        adapter = new ShopDataAdapter(types, selectTypeBean);
        recyclerView_bottom.setAdapter(adapter);
        adapter.setListener(new ShopDataAdapter.OnClickCallBackListener() {
            @Override
            public void onClickCallBack(TypeBean bean) {
                selectTypeBean = bean;
                second_type = selectTypeBean.getId();
                // Category 6 hides ll_noYiXiang and only reloads the chart. Every other category
                // shows that block and reloads both the chart and the detail figures.
                if (second_type == 6) {
                    findViewById(R.id.ll_noYiXiang).setVisibility(View.GONE);
                    String url = getUrl();
                    rent_web.loadUrl(url);
                } else {
                    findViewById(R.id.ll_noYiXiang).setVisibility(View.VISIBLE);
                    refeshWebView();
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Vertical and nested scrolling are off, so the rows move with the enclosing layout
        // instead of scrolling on their own.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        detailAdapter = new ShopDataDetailAdapter();
        recyclerView.setAdapter(detailAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Builds the fixed categories with ids 1 to 6 in display order. These ids are the values
        // second_type takes.
        types.clear();
        TypeBean bean = new TypeBean();
        bean.setId(1);
        bean.setName("新增");
        types.add(bean);
        bean = new TypeBean();
        bean.setId(2);
        bean.setName("刷新");
        types.add(bean);
        bean = new TypeBean();
        bean.setId(3);
        bean.setName("竞价");
        types.add(bean);
        bean = new TypeBean();
        bean.setId(4);
        bean.setName("转发");
        types.add(bean);
        bean = new TypeBean();
        bean.setId(5);
        bean.setName("浏览");
        types.add(bean);
        bean = new TypeBean();
        bean.setId(6);
        bean.setName("意向");
        types.add(bean);
        // Default selection is category 1, which matches the initial second_type.
        selectTypeBean = types.get(0);
        adapter.notifyDataSetChanged();
        // The WebView is made visible only after a page has finished loading.
        rent_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                rent_web.setVisibility(View.VISIBLE);
            }
        });
        // This first load uses the default status 1 because the intent extra has not been read
        // yet. The performClick below reloads with the real status.
        String url = getUrl();
        rent_web.loadUrl(url);

        Intent intent = getIntent();
        status = intent.getIntExtra("status", 1);
        // performClick runs onClick, so tab colouring, the status assignment and the refresh all
        // happen on one path. Any status other than 1 selects the rental tab.
        if (status == 1)
            rl_secondHouse.performClick();
        else {
            rl_zuhouse.performClick();
        }
    }

    /**
     * Identity type re-read from preferences on each getUrl call. Value 4 switches both requests
     * to the MANAGE endpoints, and value 5 sends personstatus "1". loadDetail uses the cached
     * value, which refeshWebView refreshes by calling getUrl first.
     */
    private int shenfen_type;

    /**
     * The query carries machine id, city, method and an MD5 sign, followed by a data pair holding
     * uid, personstatus, status and type as JSON.
     */
    private String getUrl() {
        String machid = Protocol.macheID;
        String cityCode = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
        // Uses city code 0518 when no code has been saved or the saved one is empty.
        if (StringUtils.isEmpty(cityCode))
            cityCode = "0518";
        shenfen_type = SharedPreferencesUtil.getSettingInt(AppContext.getInstance(), "shenfen_type");

        String method;
        if (shenfen_type == 4) {
            method = Protocol.MANAGE_CARTOGRAM;
        } else {
            method = Protocol.HOME_CARTOGRAM;
        }

        // The sign is computed over method, then city code, then a constant. Changing that order
        // or any part changes the hash.
        String md5 = Md5Encoder.md5("" + method + cityCode + "YOUR_SIGN_KEY");

        String uid = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id");
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        // Identity 5 sends "1" and any other identity an empty string. loadDetail applies the same
        // rule.
        if (shenfen_type == 5)
            object.put("personstatus", "1");
        else
            object.put("personstatus", "");
        object.put("status", status);
        object.put("type", second_type);
        // RequestParams wraps the JSON text under the key "data", and its toString output is
        // appended as the last part of the query.
        params.put("data", object.toString());

        String webUrl = "http://api.example/app/?macheId=" + machid + "&city=" + cityCode + "&method="
                + method + "&sign=" + md5 + "&" + params.toString();
        System.out.println("url>" + webUrl);
        LogUtilX.e(webUrl);
        return webUrl;
    }

    /**
     * Disables zoom and network images, fits the page with a wide viewport in overview mode, and
     * enables JavaScript.
     */
    private void setWebView(WebView rent_web) {
        rent_web.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = rent_web.getSettings();
        settings.setSupportZoom(false);
        settings.setBlockNetworkImage(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);  //自适应屏幕
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptEnabled(true);
        rent_web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * Returns both tabs to the unselected look. onClick then colours the tapped tab red.
     */
    private void initTopView() {
        tv_secondHouse.setTextColor(getResources().getColor(R.color.black));
        tv_zuhouse.setTextColor(getResources().getColor(R.color.black));
        view_secondHouse.setBackgroundColor(getResources().getColor(R.color.transparent));
        view_zuhouse.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * The day radio sets datetype 1 and the month radio sets 2. Any other id keeps the previous
     * value, and a refresh follows in every case.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            switch (checkId) {
                case R.id.radio_ri:
                    datetype = 1;
                    break;
                case R.id.radio_yue:
                    datetype = 2;
                    break;
            }
            refeshWebView();
        }

    };

    /**
     * Re-reads the category id and reloads both views with the current status, category and
     * datetype. getUrl has to run before loadDetail because it updates shenfen_type.
     */
    private void refeshWebView() {
        second_type = selectTypeBean.getId();
        String url = getUrl();
        rent_web.loadUrl(url);
        loadDetail(status, second_type, datetype);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_left_bt:
                finish();
                break;
            case R.id.rl_secondHouse:
                initTopView();
                tv_secondHouse.setTextColor(getResources().getColor(R.color.red));
                view_secondHouse.setBackgroundColor(getResources().getColor(R.color.red));
                status = 1;
                refeshWebView();
                break;
            case R.id.rl_zuhouse:
                initTopView();
                tv_zuhouse.setTextColor(getResources().getColor(R.color.red));
                view_zuhouse.setBackgroundColor(getResources().getColor(R.color.red));
                status = 2;
                refeshWebView();
                break;
        }
    }


    /**
     * Shows the progress dialog and posts the JSON as the "data" field, to MANAGE_MORE for
     * identity 4 and HOME_MORE otherwise. Both callbacks switch to the UI thread. A failure only
     * closes the dialog and leaves the earlier figures on screen.
     */
    private void loadDetail(int status, int second_type, int datetype) {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
        json.put("status", status);
        json.put("type", second_type);
        json.put("datetype", datetype);
        if (shenfen_type == 5)
            json.put("personstatus", "1");
        else
            json.put("personstatus", "");
        params.put("data", json.toString());
        String url;
        if (shenfen_type == 4) {
            url = Protocol.MANAGE_MORE;
        } else {
            url = Protocol.HOME_MORE;
        }

        okHttp.doPost(url, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        loadSuccess(data);
                    }
                });
            }
        });
    }


    /**
     * Chooses the subtitle from the second_type and datetype fields. For example, type 3 with
     * datetype 2 gives 当月竞价 (bids this month), while types 5 and 6 leave it empty.
     */
    private void loadSuccess(String data) {
        String twoTitle = "";
        if (second_type == 1) {
            if (datetype == 1) {
                twoTitle = "当日新增";
            } else {
                twoTitle = "当月新增";
            }
        } else if (second_type == 2) {
            if (datetype == 1) {
                twoTitle = "当日刷新";
            } else {
                twoTitle = "当月刷新";
            }

        } else if (second_type == 3) {
            if (datetype == 1) {
                twoTitle = "当日竞价";
            } else {
                twoTitle = "当月竞价";
            }
        } else if (second_type == 4) {
            if (datetype == 1) {
                twoTitle = "当日转发";
            } else {
                twoTitle = "当月转发";
            }
        }

        // Type 5 (views) shows the ll_liulan block. All other types show ll_xinzeng.
        if (second_type == 5) {
            findViewById(R.id.ll_xinzeng).setVisibility(View.GONE);
            findViewById(R.id.ll_liulan).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_xinzeng).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_liulan).setVisibility(View.GONE);
        }

        TextView tv_2item_title = (TextView) findViewById(R.id.tv_2item_title);
        tv_2item_title.setText(twoTitle);

        // Week and total counts are written only for types 1 to 4. For 5 and 6 those labels keep
        // whatever text they had.
        HomeMoreInfo wrapBean = JSON.parseObject(data, HomeMoreInfo.class);
        TextView week_num = (TextView) findViewById(R.id.week_num);
        TextView all_num = (TextView) findViewById(R.id.all_num);
        if (second_type == 1) {
            week_num.setText("本周新增：" + wrapBean.getWeekcount());
            all_num.setText("累积新增：" + wrapBean.getAllcount());
        } else if (second_type == 2) {
            week_num.setText("本周刷新：" + wrapBean.getWeekcount());
            all_num.setText("累积刷新：" + wrapBean.getAllcount());
        } else if (second_type == 3) {
            week_num.setText("本周竞价：" + wrapBean.getWeekcount());
            all_num.setText("累积竞价：" + wrapBean.getAllcount());
        } else if (second_type == 4) {
            week_num.setText("本周转发：" + wrapBean.getWeekcount());
            all_num.setText("累积转发：" + wrapBean.getAllcount());
        }

        // When data is null, the previous adapter stays. Otherwise type 5 gets
        // ShopDataDetail3ItemAdapter and every other type gets ShopDataDetail2ItemAdapter.
        if (wrapBean.getData() != null) {
            if (second_type == 5) {
                ShopDataDetail3ItemAdapter adapter = new ShopDataDetail3ItemAdapter(wrapBean.getData());
                recyclerView.setAdapter(adapter);
                return;
            }
            ShopDataDetail2ItemAdapter adapter = new ShopDataDetail2ItemAdapter(wrapBean.getData());
            recyclerView.setAdapter(adapter);
        }


    }
}
