/*
 * Home screen for new customers: one POST with the user id returns weekly and monthly counts,
 * growth rates, up/down flags and a client list, and doSuccessLoadDetail writes them into the
 * views. Pulling down reruns the same request. A WebView shows a trend chart whose URL loadQuSHi
 * builds from a method name, the city code, an MD5 signature, a period type and the uid. The radio
 * group picks that period, and checking the week button in initData loads the first chart when it
 * changes the selection. Tapping a client opens NewCustomerDetailActivity for flag 3 and
 * AIHuoKeActivity otherwise.
 */
package com.tordevik.uinew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.Md5Encoder;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.ui.BaseActivity;
import com.tordevik.uinew.adapter.NewCustomerAdapter;
import com.tordevik.uinew.bean.NewCustomerClientBean;
import com.tordevik.uinew.bean.NewCustomerHomeBean;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class NewCustomerActivity extends BaseActivity implements View.OnClickListener {
    private Context context;

    private PullToRefreshScrollView scrollView;
    private MyListView yixiang_list;
    private View no_jiaojin;

    private TextView this_week, last_week, this_month, last_month;
    private TextView week_grow;
    private ImageView week_reverse;
    private TextView month_week;
    private ImageView month_reverse;
    private WebView qushi_web;
    private RadioGroup radio_group;
    private RadioButton radio_zhou;

    private NewCustomerHomeBean homeBean;
    /**
     * Assigned only when a response carries a non-empty client list; the item click listener
     * indexes it with the same positions the adapter was built from.
     */
    private List<NewCustomerClientBean> customers;
    /**
     * Trend-chart method name, set in initData before the radio button is checked, because the
     * check listener passes it to loadQuSHi.
     */
    private String QuShiPro;
    /**
     * Read from preferences in initData and used by both loadDetail and the chart URL.
     */
    private String uid;

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_new_customer;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只允许向下刷新
        scrollView.setOnRefreshListener(refreshListener);

        yixiang_list = (MyListView) findViewById(R.id.yixiang_list);
        yixiang_list.setOnItemClickListener(yixiangItemClickListener);
        no_jiaojin = findViewById(R.id.no_jiaojin);

        this_week = (TextView) findViewById(R.id.this_week);
        last_week = (TextView) findViewById(R.id.last_week);
        this_month = (TextView) findViewById(R.id.this_month);
        last_month = (TextView) findViewById(R.id.last_month);
        week_grow = (TextView) findViewById(R.id.week_grow);
        week_reverse = (ImageView) findViewById(R.id.week_reverse);
        month_week = (TextView) findViewById(R.id.month_week);
        month_reverse = (ImageView) findViewById(R.id.month_reverse);

        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_zhou = (RadioButton) findViewById(R.id.radio_zhou);
        qushi_web = (WebView) findViewById(R.id.qushi_web);
        radio_group.setOnCheckedChangeListener(checkedChangeListener);
        // Configures the WebView here, before initData checks a radio button and so triggers the
        // first chart load.
        SetWebView(qushi_web);

        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        findViewById(R.id.more_xinzeng).setOnClickListener(this);
        findViewById(R.id.more_yixiang).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Set here rather than in initViews; the click listeners and the adapters read it only
        // after initData has run.
        context = this;

        QuShiPro = Protocol.SAAS_CLIENTTREND;
        uid = SharedPreferencesUtil.getSetting(context, "user_id");
        // Must come after uid and QuShiPro are assigned, since the change listener it fires builds
        // the chart URL from both.
        radio_zhou.setChecked(true);

        loadDetail();
    }

    private void doSuccessLoadDetail(String responseInfo) {
        // A null parse result returns early and leaves the previously shown numbers and list in
        // place.
        homeBean = JSON.parseObject(responseInfo, NewCustomerHomeBean.class);
        if (homeBean == null) return;

        this_week.setText(homeBean.getThisWeekNum() + "");
        last_week.setText(homeBean.getUpWeekNum() + "");
        this_month.setText(homeBean.getThisMonthNum() + "");
        last_month.setText(homeBean.getUpMonthNum() + "");
        week_grow.setText(homeBean.getThisWeekLv());
        // A flag of 1 selects the up arrow in red; any other value selects the down arrow with the
        // fixed color. The month flag below follows the same rule.
        if (homeBean.getWeekFlag() == 1) {
            week_reverse.setBackgroundResource(R.drawable.shangjiantou);
            week_grow.setTextColor(getResources().getColor(R.color.red));
        } else {
            week_reverse.setBackgroundResource(R.drawable.xiajiantou);
            week_grow.setTextColor(Color.parseColor("#009944"));
        }
        month_week.setText(homeBean.getThisMonthLv());
        if (homeBean.getMonthFlag() == 1) {
            month_reverse.setBackgroundResource(R.drawable.shangjiantou);
            month_week.setTextColor(getResources().getColor(R.color.red));
        } else {
            month_reverse.setBackgroundResource(R.drawable.xiajiantou);
            month_week.setTextColor(Color.parseColor("#009944"));
        }

        // A null or empty client list hides the list and shows the placeholder. In that case
        // customers keeps whatever list it held before.
        if (homeBean.getClientList() == null || homeBean.getClientList().size() <= 0) {
            yixiang_list.setVisibility(View.GONE);
            no_jiaojin.setVisibility(View.VISIBLE);
        } else {
            customers = homeBean.getClientList();
            yixiang_list.setVisibility(View.VISIBLE);
            no_jiaojin.setVisibility(View.GONE);
            NewCustomerAdapter adapter = new NewCustomerAdapter(context, homeBean.getClientList());
            yixiang_list.setAdapter(adapter);
        }
    }

    //趋势图
    //获取趋势图url
    private void loadQuSHi(String methodStr, String daytype) {
        // StringUtils.isEmpty treats both null and "" as missing, so either one falls back to the
        // fixed default city code.
        String city_code = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
        if (StringUtils.isEmpty(city_code))
            city_code = "0518";

        //签名: md5(method + city + key)
        String str = Md5Encoder.md5(methodStr + city_code + "YOUR_SIGN_KEY");
        // daytype is "1", "2" or "3" from the radio listener, meaning week, month or quarter; for
        // the week button the URL ends with daytype=1 and the uid.
        String url = "https://api2.example/?macheId=" + Protocol.macheID + "&city=" + city_code + "&method=" + methodStr + "&sign=" + str + "&daytype=" + daytype + "&uid=" + uid;
        System.out.println("url>" + url);
        qushi_web.loadUrl(url);
    }

    //趋势图WebView设置
    private void SetWebView(WebView webView) {
        // Colour 0 is fully transparent, so the chart is drawn over the layout's own background.
        webView.setBackgroundColor(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        //不加载网络图片
        webSettings.setBlockNetworkImage(true);
        webSettings.setUseWideViewPort(true);
        //不要缩放工具  
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置默认比例  
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置JavaScript可用  
        webSettings.setJavaScriptEnabled(true);
        //设置渲染优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * Posts only the uid, wrapped as JSON in the "data" field. Both callbacks end the
     * pull-to-refresh spinner on the UI thread. A failure changes nothing else, so the last loaded
     * figures stay on screen.
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        params.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.SAAS_XCXCLIENTLOG, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ttt", data);

                        scrollView.onRefreshComplete();
                        doSuccessLoadDetail(data);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                    }
                });
            }
        });
    }

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Unlisted ids fall to the empty default and load nothing.
            switch (checkedId) {
                case R.id.radio_zhou://周
                    loadQuSHi(QuShiPro, "1");
                    break;
                case R.id.radio_yue://月
                    loadQuSHi(QuShiPro, "2");
                    break;
                case R.id.radio_jidu://季
                    loadQuSHi(QuShiPro, "3");
                    break;
                default:
            }
        }
    };

    //下拉刷新
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullDownToRefresh", "onPullDownToRefresh");

            //刷新数据
            loadDetail();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullUpToRefresh", "onPullUpToRefresh");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_bt:
                finish();
                break;
            case R.id.more_xinzeng:
                startActivityLeft(new Intent(context, NewCustomerMActivity.class));
                break;
            case R.id.more_yixiang:
                startActivityLeft(new Intent(context, NewCustomerListActivity.class));
                break;
        }
    }

    private AdapterView.OnItemClickListener yixiangItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position maps straight into customers because the adapter was built from the same
            // client list.
            NewCustomerClientBean bean = customers.get(position);
            Intent intent;
            // Flag 3 opens the detail screen with the client uid and type. Any other flag hands
            // the whole bean to AIHuoKeActivity, which reads it from the "clientBean" extra.
            if (bean.getClientFlag() == 3) {
                intent = new Intent(context, NewCustomerDetailActivity.class);
                intent.putExtra("clientid", bean.getClientUid());
                intent.putExtra("type", bean.getType());
            } else {
                intent = new Intent(context, AIHuoKeActivity.class);
                intent.putExtra("clientBean", bean);
                intent.putExtra("isCallBack", true);
            }

            // Both targets get showflag 1 and are started with request code 1; AIHuoKeActivity
            // reads this value and forwards it on a successful collect.
            intent.putExtra("showflag", 1);
            startActivityLeft(intent, 1);
        }
    };
}
