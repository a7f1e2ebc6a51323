/*
 * Home dashboard screen for a property agent, store or company account. It finds its views, sets
 * up three WebViews that draw chart pages, and sends several HTTP requests. Each request callback
 * posts a Message to one Handler, which parses the JSON into beans and fills the header, the
 * second-hand, rent and distribution statistics, the team section and the store section. Several
 * fields are shared across these steps: shenfen_type (the stored role) picks the endpoints,
 * indexInfo and assistInfo fill in asynchronously and are read later by click listeners, and the
 * three *_type fields record which chart tab is selected. onResume asks the server for the role
 * and runs initData again when the role has changed.
 */
package com.tordevik.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.HomeMenDianAdapter;
import com.tordevik.adapter.HomeWeiFenZuAdapter;
import com.tordevik.adapter.HomeZhuGuanAdapter;
import com.tordevik.adapter.HomeZhuGuanAdapter2;
import com.tordevik.api.Md5Encoder;
import com.tordevik.api.OkHttpManager.MyCallBack;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HomeIndexInfo;
import com.tordevik.bean.HomeIndexInfo.HomeStoreBean.StoresdetailsBean;
import com.tordevik.bean.HomeIndexInfo.MembersBean;
import com.tordevik.bean.NewPhoneInfo;
import com.tordevik.bean.OrderAssistInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.AddDianYuanDialog;
import com.tordevik.dialog.AddMenDianDialog;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.dialog.HomeRenZhengOrBuyDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.customer.CustomerActivity;
import com.tordevik.ui.mine.BusinessActivity;
import com.tordevik.ui.mine.YinSiActivity;
import com.tordevik.widget.CircleImageView;
import com.tordevik.widget.MyExpandableListView;
import com.tordevik.widget.MyGridView;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshBase.Mode;
import com.tordevik.widget.PullToRefreshBase.OnRefreshListener2;
import com.tordevik.widget.PullToRefreshScrollView;
import com.tordevik.widget.SetPermission;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The tab rows of the three statistics sections use the activity itself as their click listener;
 * every other clickable view gets one of the listener fields assigned in addListeners.
 */
public class HomeActivity extends BaseActivity implements OnClickListener {

    public static final int TEST_PERMISSION = 100;

    private ImageView home_pic_iv;
    private TextView home_title_tv;
    private TextView home_declaration_tv;
    /**
     * Chart section code sent to loadCartogram and to the "more" screens: 1 is second-hand
     * housing, 2 is rent, and 3 is the distribution section. Tab clicks and the more-link
     * listeners overwrite it before use.
     */
    private int status;
    private LinearLayout second_xinzeng;
    private LinearLayout second_shuaxin;
    private LinearLayout second_tuijian;
    private LinearLayout second_zhuanfa;
    private LinearLayout second_liulan;
    private LinearLayout second_yixiang;
    private TextView second_all_num;
    private TextView second_xinzeng_num;
    private TextView second_shuaxin_num;
    private TextView second_tuijian_num;
    private TextView second_zhuanfa_num;
    private TextView second_liulan_num;
    private TextView second_yixiang_num;
    /**
     * Selected tab of the second-hand section, 1 to 6 in row order from xinzeng to yixiang. The
     * more-link listener uses 5 and 6 to pick special screens.
     */
    private int second_type;
    private Context context;
    private LinearLayout rent_xinzeng;
    private LinearLayout rent_shuaxin;
    private LinearLayout rent_tuijian;
    private LinearLayout rent_zhuanfa;
    private LinearLayout rent_liulan;
    private LinearLayout rent_yixiang;
    private TextView rent_all_num;
    private TextView rent_xinzeng_num;
    private TextView rent_shuaxin_num;
    private TextView rent_tuijian_num;
    private TextView rent_zhuanfa_num;
    private TextView rent_liulan_num;
    private TextView rent_yixiang_num;
    /**
     * Selected tab of the rent section, using the same 1 to 6 codes as second_type.
     */
    private int rent_type;
    private LinearLayout distribution_baobei;
    private LinearLayout distribution_daikan;
    private LinearLayout distribution_rengou;
    private LinearLayout distribution_qianyue;
    private TextView distribution_baobei_num;
    private ImageView distribution_baobei_reverse;
    private TextView distribution_baobei_baifen;
    private TextView distribution_daikan_num;
    private ImageView distribution_daikan_reverse;
    private TextView distribution_daikan_baifen;
    private TextView distribution_rengou_num;
    private ImageView distribution_rengou_reverse;
    private TextView distribution_rengou_baifen;
    private TextView distribution_qianyue_num;
    private ImageView distribution_qianyue_reverse;
    private TextView distribution_qianyue_baifen;
    /**
     * Selected distribution tab. The codes do not follow row order: baobei is 7, daikan is 10,
     * rengou is 8 and qianyue is 9.
     */
    private int distribution_type;
    private MyGridView weifenzu_grid;
    private TextView daifenzu_num;
    private LinearLayout daifenzu_show;
    private ImageView daifenzu_img;
    private LinearLayout daifenzu_layout;
    private LinearLayout team_manage;
    private PullToRefreshScrollView scrollview;
    private ImageView saomiao;
    private ImageView weidian;
    private ImageView customer_img;
    private ImageView phone_img;
    private LinearLayout newphone_ly;
    private TextView mendian_num;
    /**
     * User id passed in the "uid" extra. When it is non-empty, the home data and chart requests
     * are made for this user instead of the stored user_id.
     */
    private String mUid;
    /**
     * Role code read from preferences. Role 4 switches loadDetail and loadCartogram to the manage
     * endpoints. Role 5 hides the second-hand and rent sections and sends personstatus "1".
     */
    private int shenfen_type;
    /**
     * True only when the "uid" extra is non-empty and equals the stored user_id. With no extra it
     * keeps its default of false, and team_manage is left visible.
     */
    private boolean canCaoZuo;
    private WebView second_web;
    private WebView rent_web;
    private WebView distribution_web;
    private LinearLayout zhenshi_fangyuan;
    private LinearLayout second_layout;
    private LinearLayout rent_layout;
    private TextView second_more;
    private TextView rent_more;
    private TextView distribution_more;
    private LinearLayout see_customer;
    private MyExpandableListView zhuguan_list;
    private TextView tuandui_num;
    private LinearLayout tuandui_layout;
    private CircleImageView dianzhang_head;
    private TextView dianzhang_name;
    private TextView dianzhang_txt;
    private LinearLayout dianzhang_layout;
    private MyGridView mendian_grid;
    private LinearLayout mendian_manage;
    private LinearLayout mendian_layout;
    private TextView phone_one;
    private TextView phone_two;
    private TextView add_timetv_one;
    private TextView add_timetv_two;
    /**
     * Role returned by the GET_TYPE request. The success callback writes it before posting message
     * 2, and the handler then compares it with shenfen_type.
     */
    private int Get_Type;
    /**
     * Parsed home data. It stays null until the first message 3 arrives, so listeners that
     * dereference it without a check need the page to have loaded.
     */
    private HomeIndexInfo indexInfo;
    /**
     * Purchase quotas from ORDER_ASSIST. Its BrokerMayNum and StoresMayNum strings go through
     * Integer.parseInt in the grid item listeners, so they must be numeric, and this field must be
     * set before an "add" placeholder is tapped.
     */
    private OrderAssistInfo assistInfo;
    /**
     * Recent-call entries. doPhone appends each response to this list, and initData replaces it
     * with a new empty list.
     */
    private List<NewPhoneInfo.phone> phoneList;
    private NewPhoneInfo newPhoneInfo;
    /**
     * Value passed to YinSiActivity. It starts as "2" and is replaced by the first recent call's
     * type whenever that type is non-empty.
     */
    private String type = "2";


    /**
     * Used by the scan button to check the camera permission before the scanner opens.
     */
    private SetPermission setPermission;

    /**
     * Binds every view field. initData and addListeners dereference these fields, so this must
     * have run before either of them.
     */
    @Override
    protected void initViews() {
        home_pic_iv = (ImageView) findViewById(R.id.home_pic_iv);
        home_title_tv = (TextView) findViewById(R.id.home_title_tv);
        home_declaration_tv = (TextView) findViewById(R.id.home_declaration_tv);

        // Second-hand housing section: chart view, six tab rows with their count labels, the total
        // label and the more link.
        second_web = (WebView) findViewById(R.id.second_web);
        second_xinzeng = (LinearLayout) findViewById(R.id.second_xinzeng);
        second_shuaxin = (LinearLayout) findViewById(R.id.second_shuaxin);
        second_tuijian = (LinearLayout) findViewById(R.id.second_tuijian);

        second_zhuanfa = (LinearLayout) findViewById(R.id.second_zhuanfa);
        second_liulan = (LinearLayout) findViewById(R.id.second_liulan);
        second_yixiang = (LinearLayout) findViewById(R.id.second_yixiang);
        second_all_num = (TextView) findViewById(R.id.second_all_num);
        second_xinzeng_num = (TextView) findViewById(R.id.second_xinzeng_num);
        second_shuaxin_num = (TextView) findViewById(R.id.second_shuaxin_num);
        second_tuijian_num = (TextView) findViewById(R.id.second_tuijian_num);
        second_zhuanfa_num = (TextView) findViewById(R.id.second_zhuanfa_num);
        second_liulan_num = (TextView) findViewById(R.id.second_liulan_num);
        second_yixiang_num = (TextView) findViewById(R.id.second_yixiang_num);
        second_more = (TextView) findViewById(R.id.second_more);
        zhenshi_fangyuan = (LinearLayout) findViewById(R.id.zhenshi_fangyuan);
        second_layout = (LinearLayout) findViewById(R.id.second_layout);

        // Rent section, laid out with the same six tabs as the second-hand section.
        rent_web = (WebView) findViewById(R.id.rent_web);
        rent_xinzeng = (LinearLayout) findViewById(R.id.rent_xinzeng);
        rent_shuaxin = (LinearLayout) findViewById(R.id.rent_shuaxin);
        rent_tuijian = (LinearLayout) findViewById(R.id.rent_tuijian);

        rent_zhuanfa = (LinearLayout) findViewById(R.id.rent_zhuanfa);
        rent_liulan = (LinearLayout) findViewById(R.id.rent_liulan);
        rent_yixiang = (LinearLayout) findViewById(R.id.rent_yixiang);
        rent_all_num = (TextView) findViewById(R.id.rent_all_num);
        rent_xinzeng_num = (TextView) findViewById(R.id.rent_xinzeng_num);
        rent_shuaxin_num = (TextView) findViewById(R.id.rent_shuaxin_num);
        rent_tuijian_num = (TextView) findViewById(R.id.rent_tuijian_num);
        rent_zhuanfa_num = (TextView) findViewById(R.id.rent_zhuanfa_num);
        rent_liulan_num = (TextView) findViewById(R.id.rent_liulan_num);
        rent_yixiang_num = (TextView) findViewById(R.id.rent_yixiang_num);
        rent_more = (TextView) findViewById(R.id.rent_more);
        rent_layout = (LinearLayout) findViewById(R.id.rent_layout);

        // Distribution section: four tab rows, each with a count, an arrow image and a percentage
        // label.
        distribution_web = (WebView) findViewById(R.id.distribution_web);
        distribution_baobei = (LinearLayout) findViewById(R.id.distribution_baobei);
        distribution_daikan = (LinearLayout) findViewById(R.id.distribution_daikan);
        distribution_rengou = (LinearLayout) findViewById(R.id.distribution_rengou);
        distribution_qianyue = (LinearLayout) findViewById(R.id.distribution_qianyue);
        distribution_baobei_num = (TextView) findViewById(R.id.distribution_baobei_num);
        distribution_baobei_reverse = (ImageView) findViewById(R.id.distribution_baobei_reverse);
        distribution_baobei_baifen = (TextView) findViewById(R.id.distribution_baobei_baifen);
        distribution_daikan_num = (TextView) findViewById(R.id.distribution_daikan_num);
        distribution_daikan_reverse = (ImageView) findViewById(R.id.distribution_daikan_reverse);
        distribution_daikan_baifen = (TextView) findViewById(R.id.distribution_daikan_baifen);
        distribution_rengou_num = (TextView) findViewById(R.id.distribution_rengou_num);
        distribution_rengou_reverse = (ImageView) findViewById(R.id.distribution_rengou_reverse);
        distribution_rengou_baifen = (TextView) findViewById(R.id.distribution_rengou_baifen);
        distribution_qianyue_num = (TextView) findViewById(R.id.distribution_qianyue_num);
        distribution_qianyue_reverse = (ImageView) findViewById(R.id.distribution_qianyue_reverse);
        distribution_qianyue_baifen = (TextView) findViewById(R.id.distribution_qianyue_baifen);
        distribution_more = (TextView) findViewById(R.id.distribution_more);

        // Team section (leader row, grouped list, ungrouped grid), store section, and the top bar
        // icons.
        see_customer = (LinearLayout) findViewById(R.id.see_customer);
        zhuguan_list = (MyExpandableListView) findViewById(R.id.zhuguan_list);
        tuandui_num = (TextView) findViewById(R.id.tuandui_num);
        tuandui_layout = (LinearLayout) findViewById(R.id.tuandui_layout);
        dianzhang_layout = (LinearLayout) findViewById(R.id.dianzhang_layout);
        dianzhang_head = (CircleImageView) findViewById(R.id.dianzhang_head);
        dianzhang_name = (TextView) findViewById(R.id.dianzhang_name);
        dianzhang_txt = (TextView) findViewById(R.id.dianzhang_txt);
        weifenzu_grid = (MyGridView) findViewById(R.id.weifenzu_grid);
        daifenzu_num = (TextView) findViewById(R.id.daifenzu_num);
        daifenzu_show = (LinearLayout) findViewById(R.id.daifenzu_show);
        daifenzu_img = (ImageView) findViewById(R.id.daifenzu_img);
        daifenzu_layout = (LinearLayout) findViewById(R.id.daifenzu_layout);
        team_manage = (LinearLayout) findViewById(R.id.team_manage);
        scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        mendian_layout = (LinearLayout) findViewById(R.id.mendian_layout);
        mendian_num = (TextView) findViewById(R.id.mendian_num);
        mendian_grid = (MyGridView) findViewById(R.id.mendian_grid);
        mendian_manage = (LinearLayout) findViewById(R.id.mendian_manage);
        saomiao = (ImageView) findViewById(R.id.saomiao);
        weidian = (ImageView) findViewById(R.id.weidian);
        customer_img = (ImageView) findViewById(R.id.customer_img);
        phone_img = (ImageView) findViewById(R.id.phone_img);
        phone_one = (TextView) findViewById(R.id.phone_one);
        add_timetv_one = (TextView) findViewById(R.id.add_timetv_one);
        phone_two = (TextView) findViewById(R.id.phone_two);
        add_timetv_two = (TextView) findViewById(R.id.add_timetv_two);
        newphone_ly = (LinearLayout) findViewById(R.id.newphone_ly);


    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void SetWebView(WebView webView) {
        //透明背景
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Settings shared by the three chart views. Images are blocked and JavaScript is enabled
        // because the charts are drawn by the loaded page.
        WebSettings setting = webView.getSettings();
        //设置WebView是否支持缩放
        setting.setSupportZoom(false);
        //  不加载图片：
        setting.setBlockNetworkImage(true);
        // 页面内容宽度适应WebView
        setting.setUseWideViewPort(true);

        //设置WebView是否支持缩放
        setting.setBuiltInZoomControls(false);

        setting.setUseWideViewPort(true);

        // Together with the wide viewport, overview mode zooms the page out so its width fits the
        // view.
        setting.setLoadWithOverviewMode(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //设置页面适应网页大小  //将图片调整到适合webview的大小
        //这样画面就不会超出webview的范围,如果网页本身比较宽这里就会出现水平滚动条了
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 开启Javascript
        setting.setJavaScriptEnabled(true);

        // 加快页面刷新
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }


    /**
     * Reads the role and the viewed uid, resets all tab selections, and sends the home data,
     * chart, assist and recent-call requests. The handler calls this method again after a role
     * change, and every step then repeats, including the receiver registration and all requests.
     */
    @Override
    protected void initData() {
        // The application context is used for preferences, intents and adapters throughout the
        // activity.
        context = getApplicationContext();

        setPermission = new SetPermission(this, context);
        setSwipeBackEnable(false);

        /**
         * 取消分组指示器
         */
        zhuguan_list.setGroupIndicator(null);
        // Only pull-down refresh is enabled, which is why onPullUpToRefresh is empty.
        scrollview.setMode(Mode.PULL_FROM_START);

        // First-run flag, read from the "isFirstHome" preferences with a default of true.
        // doSucessLoad reads the copy held in the field, and a result code of 2 clears it.
        boolean isFirstInHome = context.getSharedPreferences("isFirstHome", Context.MODE_PRIVATE).getBoolean("isFirstInHome", true);
        this.isFirstInHome = isFirstInHome;
        // The "isManage" extra defaults to true, so only a caller that passes false explicitly
        // skips reading the stored role here. The store grid does this when it opens another
        // store's home.
        if (getIntent().getBooleanExtra("isManage", true)) {
            shenfen_type = SharedPreferencesUtil.getSettingInt(context, "shenfen_type");
            System.out.println("shenfen_type>>" + shenfen_type);
        }
        mUid = getIntent().getStringExtra("uid");
        String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
        // Rights are judged only when a uid was passed. Viewing someone else's home hides the team
        // management entry.
        if (StringUtils.isNotEmpty(mUid)) {
            if (mUid.equals(user_id)) {
                canCaoZuo = true;
            } else {
                canCaoZuo = false;
            }
            if (!canCaoZuo) {
                team_manage.setVisibility(View.GONE);
            }
        }


        // Configures all three chart views before any loadCartogram call below loads a URL into
        // them.
        SetWebView(second_web);
        SetWebView(rent_web);
        SetWebView(distribution_web);

        //动态注册接收自定义消息广播
        registerMessageReceiver();

        // The default selection is the first tab of each section: second-hand and rent with type
        // 1, distribution with type 7.
        second_xinzeng.setSelected(true);
        second_shuaxin.setSelected(false);
        second_tuijian.setSelected(false);
        second_zhuanfa.setSelected(false);
        second_liulan.setSelected(false);
        second_yixiang.setSelected(false);
        second_type = 1;

        rent_xinzeng.setSelected(true);
        rent_shuaxin.setSelected(false);
        rent_tuijian.setSelected(false);
        rent_zhuanfa.setSelected(false);
        rent_liulan.setSelected(false);
        rent_yixiang.setSelected(false);
        rent_type = 1;

        distribution_baobei.setSelected(true);
        distribution_daikan.setSelected(false);
        distribution_rengou.setSelected(false);
        distribution_qianyue.setSelected(false);
        distribution_type = 7;
        // These four requests run independently. Each one builds its endpoint and personstatus
        // from shenfen_type as it stands at this moment.
        loadDetail();
        loadCartogram(1, second_type);
        loadCartogram(2, rent_type);
        loadCartogram(3, distribution_type);

        JPushInterface.getAllTags(context, 110);
        // Loads the quotas that the add-member and add-store placeholders check later.
        loadAssist();

        loadPhone();

        shenfen_type = SharedPreferencesUtil.getSettingInt(context, "shenfen_type");
        // Role 5 hides the second-hand and rent sections. Every other role shows them again, which
        // matters when initData reruns after a role change.
        if (shenfen_type==5){
            second_layout.setVisibility(View.GONE);
            rent_layout.setVisibility(View.GONE);
        }else{
            second_layout.setVisibility(View.VISIBLE);
            rent_layout.setVisibility(View.VISIBLE);
        }
        phoneList=new ArrayList<>();


    }

    /**
     * 经纪人购买助手
     */
    private void loadAssist() {
        // Posts {"uid": stored user_id} under the "data" key. Success posts message 1 with the raw
        // body; failure posts -1, which only closes the progress dialog.
        Map<String, String> paramets = new HashMap<>();
        JSONObject obj = new JSONObject();
        obj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        paramets.put("data", obj.toString());
        okHttp.doPost(Protocol.ORDER_ASSIST, paramets, new MyCallBack() {
            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String json) {
                Message msg = new Message();
                msg.what = 1;
                Bundle data = new Bundle();
                data.putString("data", json);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Listens only for MESSAGE_RECEIVED_ACTION. Each call creates a new receiver and registers it,
     * overwriting mMessageReceiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects delivery order for ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Turns a custom push broadcast into text. For message "hi" with extras "{}" it builds
     * "message : hi\nextras : {}\n" and hands it to setCostomMsg.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("1>>" + intent.getAction());
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                // The extras line is added only when extras is non-empty, so a bare message gives
                // one line.
                if (StringUtils.isNotEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    /**
     * Only prints the text with a ">" prefix; nothing on screen changes.
     */
    private void setCostomMsg(String toString) {
        System.out.println(">" + toString);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, the first start included, so a role changed elsewhere is picked up
        // on return to this screen.
        super.onResume();
        loadType();
    }

    /**
     * Asks the server for the user's current role. The success callback stores it in Get_Type and
     * posts message 2; failure posts -1.
     */
    private void loadType() {
        Map<String, String> maps = new HashMap<>();
        JSONObject obj = new JSONObject();
        obj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        maps.put("data", obj.toString());
        okHttp.doPost(Protocol.GET_TYPE, maps, new MyCallBack() {
            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                Get_Type = obj.getInteger("type");
                System.out.println("type>>" + Get_Type);
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Requests the home data. The uid is the viewed user when one was passed and the stored user
     * otherwise. Role 4 uses MANAGE_HOME and any other role uses HOME_INDEX. Success posts 3 with
     * the body; failure posts 6.
     */
    private void loadDetail() {

        Map<String, String> maps = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("uid", StringUtils.isNotEmpty(mUid) ? mUid : SharedPreferencesUtil.getSetting(context, "user_id"));
        // Role 5 is sent personstatus "1"; every other role gets an empty string.
        if (shenfen_type == 5) {
            jsonObj.put("personstatus", "1");
        } else {
            jsonObj.put("personstatus", "");
        }

        maps.put("data", jsonObj.toString());
        String HOME_INDEX = "";
        if (shenfen_type == 4) {
            HOME_INDEX = Protocol.MANAGE_HOME;
        } else {
            HOME_INDEX = Protocol.HOME_INDEX;
        }
        okHttp.doPost(HOME_INDEX, maps, new MyCallBack() {
            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = 6;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String json) {
                Message msg = new Message();
                msg.what = 3;
                Bundle data = new Bundle();
                data.putString("data", json);
                msg.setData(data);
                handler.sendMessage(msg);

            }

        });
    }

    /**
     * Message codes: -1 request failed, 1 assist, 2 type check, 3 home data, 4 reload after adding
     * a member or store, 5 recent calls, 6 home data failed. Only 1, 3 and 5 carry a "data"
     * string; for the others json is null and unused.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every message, success or failure, closes the progress dialog if one is showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String json = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoadAssist(json);
                    break;
                case 2:
                    //切换身份后 再重新加载 初始化
                    if (shenfen_type != Get_Type) {
                        // initData reads shenfen_type from preferences again, so the server's type
                        // is stored first.
                        SharedPreferencesUtil.setSetting(context, "shenfen_type", Get_Type);
                        initData();
                    }
                    break;
                // Message 3 fills the whole page from the home data.
                case 3:
                    doSucessLoad(json);
                    break;
                // An added member or store is shown by reloading the home data; the add response
                // body is not read.
                case 4:
                    loadDetail();
                    break;
                case 5:
                    doPhone(json);
                    break;
                // doSucessLoad ends the pull-to-refresh for message 3, so a failed home load has
                // to end it here or the spinner keeps running.
                case 6:
                    scrollview.onRefreshComplete();
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Shows at most two recent calls. Only the last four characters of each caller number are
     * displayed: for ani "5551234" the label reads "手机尾号为1234的客户有最新来电". An entry is shown only
     * when both ani and add_time are non-empty, and ani needs at least four characters for the
     * substring.
     */
    private void doPhone(String json) {
        newPhoneInfo = JSON.parseObject(json, NewPhoneInfo.class);
        if (newPhoneInfo.getList() != null && newPhoneInfo.getList().size() > 0) {
            newphone_ly.setVisibility(View.VISIBLE);

            // Entries are appended rather than replacing earlier ones, so indexes 0 and 1 refer to
            // the oldest entries held since initData last created the list.
            phoneList.addAll(newPhoneInfo.getList());
            if (StringUtils.isNotEmpty(phoneList.get(0).getType())) {
                type = phoneList.get(0).getType();
            }
            if (phoneList.get(0) != null && StringUtils.isNotEmpty(phoneList.get(0).getAni()) && StringUtils.isNotEmpty(phoneList.get(0).getAdd_time())) {
                String one = phoneList.get(0).getAni().substring(phoneList.get(0).getAni().length() - 4, phoneList.get(0).getAni().length());
                phone_one.setText("手机尾号为" + one + "的客户有最新来电");
                add_timetv_one.setText(phoneList.get(0).getAdd_time());
            }
            // The second row is filled only when the list holds at least two entries; otherwise
            // its labels keep their earlier text.
            if (phoneList.size() > 1 && phoneList.get(1) != null && StringUtils.isNotEmpty(phoneList.get(1).getAni()) && StringUtils.isNotEmpty(phoneList.get(1).getAdd_time())) {
                String two = phoneList.get(1).getAni().substring(phoneList.get(1).getAni().length() - 4, phoneList.get(1).getAni().length());
                phone_two.setText("手机尾号为" + two + "的客户有最新来电");
                add_timetv_two.setText(phoneList.get(1).getAdd_time());
            }
        } else {
            // A null or empty list hides the whole recent-call block.
            newphone_ly.setVisibility(View.GONE);
        }

    }

    /*
        加载最新来电
     */
    private void loadPhone() {
        // Posts the stored user_id. Success posts message 5 with the body; failure posts -1.
        Map<String, String> paramets = new HashMap<>();
        JSONObject obj = new JSONObject();
        obj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        paramets.put("data", obj.toString());
        okHttp.doPost(Protocol.BROKER_NWEPHONE, paramets, new MyCallBack() {
            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String json) {
                Message msg = new Message();
                msg.what = 5;
                Bundle data = new Bundle();
                data.putString("data", json);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Only stores the parsed quotas; nothing is displayed.
     */
    private void doSucessLoadAssist(String json) {

        assistInfo = JSON.parseObject(json, OrderAssistInfo.class);

    }

    /**
     * Ends the refresh, parses the home data and fills each section whose bean is present. A
     * missing bean hides its section, or for the header keeps the previous values. It may then
     * open the guide and, on API 23 and above, the overlay-permission settings.
     */
    private void doSucessLoad(String json) {
        scrollview.onRefreshComplete();
        indexInfo = JSON.parseObject(json, HomeIndexInfo.class);

        // Store header: the photo if one is given, otherwise a default background. The name and
        // declaration are set only when non-empty.
        if (indexInfo.getStores() != null) {
            if (StringUtils.isNotEmpty(indexInfo.getStores().getStorephoto())) {
                imageLoader.displayImage(indexInfo.getStores().getStorephoto(), home_pic_iv, imageOptions);
            } else {
                home_pic_iv.setBackgroundResource(R.drawable.home_default);
            }

            if (StringUtils.isNotEmpty(indexInfo.getStores().getStoresname())) {
                home_title_tv.setText(indexInfo.getStores().getStoresname());
            }
            if (StringUtils.isNotEmpty(indexInfo.getStores().getDeclaration())) {
                home_declaration_tv.setVisibility(View.VISIBLE);
                home_declaration_tv.setText(indexInfo.getStores().getDeclaration());
            } else {
                home_declaration_tv.setVisibility(View.GONE);
            }
        }
        // Company values are applied after the store values, so when both beans exist the
        // company's avatar, name and declaration win. The company declaration sets text without
        // changing visibility.
        if (indexInfo.getCompany() != null) {
            if (StringUtils.isNotEmpty(indexInfo.getCompany().getAvatar())) {
                imageLoader.displayImage(indexInfo.getCompany().getAvatar(), home_pic_iv, imageOptions);
            }

            if (StringUtils.isNotEmpty(indexInfo.getCompany().getName())) {
                home_title_tv.setText(indexInfo.getCompany().getName());
            }
            if (StringUtils.isNotEmpty(indexInfo.getCompany().getDeclaration())) {
                home_declaration_tv.setText(indexInfo.getCompany().getDeclaration());
            }
        }

        // Count labels: an allnum of 12 shows "(共12套)"; the other counts are shown as plain
        // numbers.
        if (indexInfo.getSeconds() != null) {
            second_all_num.setText("(共" + indexInfo.getSeconds().getAllnum() + "套)");
            second_xinzeng_num.setText(indexInfo.getSeconds().getNewaddnum() + "");
            second_shuaxin_num.setText(indexInfo.getSeconds().getRefreshnum() + "");
            second_tuijian_num.setText(indexInfo.getSeconds().getBestnum() + "");
            second_liulan_num.setText(indexInfo.getSeconds().getClicksnum() + "");
            second_yixiang_num.setText(indexInfo.getSeconds().getClientnum() + "");
            second_zhuanfa_num.setText(indexInfo.getSeconds().getRelaynum() + "");
        }

        if (indexInfo.getRents() != null) {
            rent_all_num.setText("(共" + indexInfo.getRents().getAllnum() + "套)");
            rent_xinzeng_num.setText(indexInfo.getRents().getNewaddnum() + "");
            rent_shuaxin_num.setText(indexInfo.getRents().getRefreshnum() + "");
            rent_tuijian_num.setText(indexInfo.getRents().getBestnum() + "");
            rent_liulan_num.setText(indexInfo.getRents().getClicksnum() + "");
            rent_yixiang_num.setText(indexInfo.getRents().getClientnum() + "");
            rent_zhuanfa_num.setText(indexInfo.getRents().getRelaynum() + "");
        }

        // For each of the four stages a reverse value of -1 shows the down arrow and any other
        // value shows the up arrow; the ratio is shown with "%" appended, so 15 becomes "15%".
        if (indexInfo.getDistribution() != null) {
            distribution_baobei_num.setText(indexInfo.getDistribution().getClientnum() + "");
            if (indexInfo.getDistribution().getClientreverse() == -1) {
                distribution_baobei_reverse.setImageResource(R.drawable.xiajiantou);
            } else {
                distribution_baobei_reverse.setImageResource(R.drawable.shangjiantou);
            }
            distribution_baobei_baifen.setText(indexInfo.getDistribution().getClientratio() + "%");

            distribution_daikan_num.setText(indexInfo.getDistribution().getLooknum() + "");
            if (indexInfo.getDistribution().getLookreverse() == -1) {
                distribution_daikan_reverse.setImageResource(R.drawable.xiajiantou);
            } else {
                distribution_daikan_reverse.setImageResource(R.drawable.shangjiantou);
            }
            distribution_daikan_baifen.setText(indexInfo.getDistribution().getLookratio() + "%");

            distribution_rengou_num.setText(indexInfo.getDistribution().getSubscribenum() + "");
            if (indexInfo.getDistribution().getSubscribereverse() == -1) {
                distribution_rengou_reverse.setImageResource(R.drawable.xiajiantou);
            } else {
                distribution_rengou_reverse.setImageResource(R.drawable.shangjiantou);
            }
            distribution_rengou_baifen.setText(indexInfo.getDistribution().getSubscriberatio() + "%");

            distribution_qianyue_num.setText(indexInfo.getDistribution().getFinishnum() + "");
            if (indexInfo.getDistribution().getFinishreverse() == -1) {
                distribution_qianyue_reverse.setImageResource(R.drawable.xiajiantou);
            } else {
                distribution_qianyue_reverse.setImageResource(R.drawable.shangjiantou);
            }
            distribution_qianyue_baifen.setText(indexInfo.getDistribution().getFinishratio() + "%");
        }

        // Team section. Type 3 shows team management, the leader row and the grouped list. Type 2
        // fills the list with the second adapter. Any other type leaves the list's adapter
        // unchanged.
        if (indexInfo.getAllmember() != null) {
            if (indexInfo.getType() == 3) {
                team_manage.setVisibility(View.VISIBLE);
            } else {
                team_manage.setVisibility(View.GONE);
            }
            tuandui_layout.setVisibility(View.VISIBLE);

            if (indexInfo.getType() == 3) {
                dianzhang_layout.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(indexInfo.getAllmember().getAvatar())) {
                    imageLoader.displayImage(indexInfo.getAllmember().getAvatar(), dianzhang_head, imageOptions);
                }
                if (StringUtils.isNotEmpty(indexInfo.getAllmember().getRealname())) {
                    dianzhang_name.setText(indexInfo.getAllmember().getRealname());
                }
            } else {
                dianzhang_layout.setVisibility(View.GONE);
            }

            // Count label, for example "(共8人)" when counts is 8.
            tuandui_num.setText("(共" + indexInfo.getAllmember().getCounts() + "人)");

            if (indexInfo.getType() == 3) {
                if (indexInfo.getAllmember().getMembers() != null) {
                    //有成员
                    zhuguan_list.setVisibility(View.VISIBLE);
                    // The adapter also receives this activity.
                    HomeZhuGuanAdapter adapter = new HomeZhuGuanAdapter(context, indexInfo.getAllmember().getMembers(), this);
                    zhuguan_list.setAdapter(adapter);
                } else {
                    //没有成员
                    zhuguan_list.setVisibility(View.GONE);
                }
            } else if (indexInfo.getType() == 2) {
                HomeZhuGuanAdapter2 adapter = new HomeZhuGuanAdapter2(context, indexInfo.getAllmember());
                zhuguan_list.setAdapter(adapter);
            }

            // Ungrouped members are shown in the grid with an extra "添加" placeholder appended to
            // the end of the members list. daifenzuItemClickListener treats the last position as
            // that placeholder. The label shows the server's count, not the list size.
            if (indexInfo.getAllmember().getUngrouped() != null) {
                daifenzu_layout.setVisibility(View.VISIBLE);
                daifenzu_num.setText("(" + indexInfo.getAllmember().getUngrouped().getCounts() + ")");
                MembersBean bean2 = new MembersBean();
                bean2.setRealname("添加");
                indexInfo.getAllmember().getUngrouped().getMembers().add(bean2);

                HomeWeiFenZuAdapter adapter = new HomeWeiFenZuAdapter(context, indexInfo.getAllmember().getUngrouped().getMembers());
                weifenzu_grid.setAdapter(adapter);
            } else {
                daifenzu_layout.setVisibility(View.GONE);
            }
        } else {
            tuandui_layout.setVisibility(View.GONE);
        }

        // Store section. When details exist, an "添加门店" placeholder with an empty avatar is
        // appended to the end, and mendianItemClickListener treats the last position as the add
        // action.
        if (indexInfo.getStore() != null) {

            mendian_layout.setVisibility(View.VISIBLE);
            mendian_num.setText("(共" + indexInfo.getStore().getAllnum() + "家)");

            if (indexInfo.getStore().getStoresdetails() != null) {

                StoresdetailsBean bean2 = new StoresdetailsBean();
                bean2.setAvatar("");
                bean2.setRealname("添加门店");
                indexInfo.getStore().getStoresdetails().add(bean2);

                HomeMenDianAdapter adapter = new HomeMenDianAdapter(context, indexInfo.getStore().getStoresdetails());
                mendian_grid.setAdapter(adapter);
            }
        } else {
            mendian_layout.setVisibility(View.GONE);
        }
        // Opens the guide on first use with request code 2. The guide's result code 2 clears the
        // flag in onActivityResult; until then every home data load opens it again.
        if (isFirstInHome) {
            Intent intent = new Intent(context, GuideActivity.class);
            startActivityForResult(intent, 2);

        }
        //判断有无悬浮窗口权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, a missing draw-over-apps permission shows a toast and opens the
            // system settings page for this package.
            if (!Settings.canDrawOverlays(this)) {
                CommonUtil.sendToast(context, "请开启权限");
                Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + HomeActivity.this.getPackageName()));
                startActivity(intent1);
                return;
            }
        }
    }

    /**
     * 切换统计类型，刷新对应曲线
     */
    @Override
    public void onClick(View v) {
        // Each tab hides its chart view, records the section and type, selects only the clicked
        // row, and reloads the chart; onPageFinished in loadCartogram makes the view visible
        // again.
        switch (v.getId()) {
            // Distribution tabs send status 3 with type 7, 10, 8 or 9.
            case R.id.distribution_baobei:
                distribution_web.setVisibility(View.INVISIBLE);
                status = 3;
                distribution_type = 7;
                distribution_baobei.setSelected(true);
                distribution_daikan.setSelected(false);
                distribution_rengou.setSelected(false);
                distribution_qianyue.setSelected(false);
                loadCartogram(status, distribution_type);
                break;
            case R.id.distribution_daikan:
                distribution_web.setVisibility(View.INVISIBLE);
                status = 3;
                distribution_type = 10;
                distribution_baobei.setSelected(false);
                distribution_daikan.setSelected(true);
                distribution_rengou.setSelected(false);
                distribution_qianyue.setSelected(false);
                loadCartogram(status, distribution_type);
                break;
            case R.id.distribution_rengou:
                distribution_web.setVisibility(View.INVISIBLE);
                status = 3;
                distribution_type = 8;
                distribution_baobei.setSelected(false);
                distribution_daikan.setSelected(false);
                distribution_rengou.setSelected(true);
                distribution_qianyue.setSelected(false);
                loadCartogram(status, distribution_type);
                break;
            case R.id.distribution_qianyue:
                distribution_web.setVisibility(View.INVISIBLE);
                status = 3;
                distribution_type = 9;
                distribution_baobei.setSelected(false);
                distribution_daikan.setSelected(false);
                distribution_rengou.setSelected(false);
                distribution_qianyue.setSelected(true);
                loadCartogram(status, distribution_type);
                break;
            // Second-hand tabs send status 1 with type 1 to 6. Types 1 to 5 show the more link
            // labelled "查看更多 >".
            case R.id.second_xinzeng:
                second_web.setVisibility(View.INVISIBLE);
                status = 1;
                second_type = 1;
                second_xinzeng.setSelected(true);
                second_shuaxin.setSelected(false);
                second_tuijian.setSelected(false);
                second_zhuanfa.setSelected(false);
                second_liulan.setSelected(false);
                second_yixiang.setSelected(false);
                loadCartogram(status, second_type);
                second_more.setVisibility(View.VISIBLE);
                second_more.setText("查看更多 >");
                break;
            case R.id.second_shuaxin:
                second_web.setVisibility(View.INVISIBLE);
                status = 1;
                second_type = 2;
                second_xinzeng.setSelected(false);
                second_shuaxin.setSelected(true);
                second_tuijian.setSelected(false);
                second_zhuanfa.setSelected(false);
                second_liulan.setSelected(false);
                second_yixiang.setSelected(false);
                loadCartogram(status, second_type);
                second_more.setVisibility(View.VISIBLE);
                second_more.setText("查看更多 >");
                break;
            case R.id.second_tuijian:
                second_web.setVisibility(View.INVISIBLE);
                status = 1;
                second_type = 3;
                second_xinzeng.setSelected(false);
                second_shuaxin.setSelected(false);
                second_tuijian.setSelected(true);
                second_zhuanfa.setSelected(false);
                second_liulan.setSelected(false);
                second_yixiang.setSelected(false);
                loadCartogram(status, second_type);
                second_more.setVisibility(View.VISIBLE);
                second_more.setText("查看更多 >");
                break;
            case R.id.second_zhuanfa:
                second_web.setVisibility(View.INVISIBLE);
                status = 1;
                second_type = 4;
                second_xinzeng.setSelected(false);
                second_shuaxin.setSelected(false);
                second_tuijian.setSelected(false);
                second_zhuanfa.setSelected(true);
                second_liulan.setSelected(false);
                second_yixiang.setSelected(false);
                loadCartogram(status, second_type);
                second_more.setVisibility(View.VISIBLE);
                second_more.setText("查看更多 >");
                break;
            case R.id.second_liulan:
                second_web.setVisibility(View.INVISIBLE);
                status = 1;
                second_type = 5;
                second_xinzeng.setSelected(false);
                second_shuaxin.setSelected(false);
                second_tuijian.setSelected(false);
                second_zhuanfa.setSelected(false);
                second_liulan.setSelected(true);
                second_yixiang.setSelected(false);
                loadCartogram(status, second_type);
                second_more.setVisibility(View.VISIBLE);
                second_more.setText("查看更多 >");
                break;
            // The yixiang tab hides the more link, although secondMoreClickListener still has a
            // branch for type 6.
            case R.id.second_yixiang:
                second_web.setVisibility(View.INVISIBLE);
                status = 1;
                second_type = 6;
                second_xinzeng.setSelected(false);
                second_shuaxin.setSelected(false);
                second_tuijian.setSelected(false);
                second_zhuanfa.setSelected(false);
                second_liulan.setSelected(false);
                second_yixiang.setSelected(true);
                loadCartogram(status, second_type);
                second_more.setVisibility(View.GONE);
                break;
            // Rent tabs mirror the second-hand tabs with status 2.
            case R.id.rent_xinzeng:
                rent_web.setVisibility(View.INVISIBLE);
                status = 2;
                rent_type = 1;
                rent_xinzeng.setSelected(true);
                rent_shuaxin.setSelected(false);
                rent_tuijian.setSelected(false);
                rent_zhuanfa.setSelected(false);
                rent_liulan.setSelected(false);
                rent_yixiang.setSelected(false);
                loadCartogram(status, rent_type);
                rent_more.setVisibility(View.VISIBLE);
                rent_more.setText("查看更多 >");
                break;
            case R.id.rent_shuaxin:
                rent_web.setVisibility(View.INVISIBLE);
                status = 2;
                rent_type = 2;
                rent_xinzeng.setSelected(false);
                rent_shuaxin.setSelected(true);
                rent_tuijian.setSelected(false);
                rent_zhuanfa.setSelected(false);
                rent_liulan.setSelected(false);
                rent_yixiang.setSelected(false);
                loadCartogram(status, rent_type);
                rent_more.setVisibility(View.VISIBLE);
                rent_more.setText("查看更多 >");
                break;
            case R.id.rent_tuijian:
                rent_web.setVisibility(View.INVISIBLE);
                status = 2;
                rent_type = 3;
                rent_xinzeng.setSelected(false);
                rent_shuaxin.setSelected(false);
                rent_tuijian.setSelected(true);
                rent_zhuanfa.setSelected(false);
                rent_liulan.setSelected(false);
                rent_yixiang.setSelected(false);
                loadCartogram(status, rent_type);
                rent_more.setVisibility(View.VISIBLE);
                rent_more.setText("查看更多 >");
                break;
            case R.id.rent_zhuanfa:
                rent_web.setVisibility(View.INVISIBLE);
                status = 2;
                rent_type = 4;
                rent_xinzeng.setSelected(false);
                rent_shuaxin.setSelected(false);
                rent_tuijian.setSelected(false);
                rent_zhuanfa.setSelected(true);
                rent_liulan.setSelected(false);
                rent_yixiang.setSelected(false);
                loadCartogram(status, rent_type);
                rent_more.setVisibility(View.VISIBLE);
                rent_more.setText("查看更多 >");
                break;
            case R.id.rent_liulan:
                rent_web.setVisibility(View.INVISIBLE);
                status = 2;
                rent_type = 5;
                rent_xinzeng.setSelected(false);
                rent_shuaxin.setSelected(false);
                rent_tuijian.setSelected(false);
                rent_zhuanfa.setSelected(false);
                rent_liulan.setSelected(true);
                rent_yixiang.setSelected(false);
                loadCartogram(status, rent_type);
                rent_more.setVisibility(View.VISIBLE);
                rent_more.setText("查看更多 >");
                break;
            // As in the second-hand section, the yixiang tab hides the rent more link.
            case R.id.rent_yixiang:
                rent_web.setVisibility(View.INVISIBLE);
                status = 2;
                rent_type = 6;
                rent_xinzeng.setSelected(false);
                rent_shuaxin.setSelected(false);
                rent_tuijian.setSelected(false);
                rent_zhuanfa.setSelected(false);
                rent_liulan.setSelected(false);
                rent_yixiang.setSelected(true);
                loadCartogram(status, rent_type);
                rent_more.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Copy of the first-run flag. It is set in initData and read when home data arrives.
     */
    private boolean isFirstInHome;

    /**
     * Loads a chart page into the view that matches the section. The URL carries macheId, the city
     * code, the method name, a signature and the JSON params. Role 4 uses MANAGE_CARTOGRAM and
     * every other role uses HOME_CARTOGRAM.
     */
    private void loadCartogram(int status, int type) {
        String method = "";
        if (shenfen_type == 4) {
            method = Protocol.MANAGE_CARTOGRAM;
        } else {
            method = Protocol.HOME_CARTOGRAM;
        }
        String city_code = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
        // With no stored city code, a fixed default code is used, and that same value also goes
        // into the signature.
        if (StringUtils.isEmpty(city_code)) {
            city_code = "0518";
        }
        // The signature is the MD5 of the method name, the city code and a fixed key string joined
        // together. It must be built from the same method and city that are placed in the URL.
        String sign = Md5Encoder.md5(method + city_code + "YOUR_SIGN_SECRET");
        String macheId = Protocol.macheID;
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        // The uid and personstatus rules are the same as in loadDetail, so the chart and the home
        // data describe the same user.
        jsonObj.put("uid", StringUtils.isNotEmpty(mUid) ? mUid : SharedPreferencesUtil.getSetting(context, "user_id"));
        if (shenfen_type == 5) {
            jsonObj.put("personstatus", "1");
        } else {
            jsonObj.put("personstatus", "");
        }

        jsonObj.put("status", status);
        jsonObj.put("type", type);
        // Only "data" is put into the params, so the query ends with the JSON under that key after
        // the signed fields.
        params.put("data", jsonObj.toString());
        String url = "https://api.example/?macheId=" + macheId + "&city=" + city_code + "&method=" + method + "&sign=" + sign + "&" + params.toString();
        System.out.println("url>" + url);
        // Status 1 draws into the second-hand view and 2 into the rent view; any other value,
        // including 3, goes to the distribution view.
        if (status == 1) {//二手房

            // Each call installs a new client that replaces the previous one. It makes the view
            // visible when the page finishes, which pairs with the INVISIBLE set in onClick.
            second_web.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    second_web.setVisibility(View.VISIBLE);
                }
            });
            second_web.loadUrl(url);
        } else if (status == 2) {//租房
            rent_web.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    rent_web.setVisibility(View.VISIBLE);
                }
            });
            rent_web.loadUrl(url);
        } else {
            distribution_web.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    distribution_web.setVisibility(View.VISIBLE);
                }
            });
            distribution_web.loadUrl(url);

        }
    }

    /**
     * Toggles the ungrouped grid. Hiding it shows the up icon and showing it shows the down icon.
     */
    private OnClickListener daiFenZuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (weifenzu_grid.getVisibility() == View.VISIBLE) {
                daifenzu_img.setBackgroundResource(R.drawable.up);
                weifenzu_grid.setVisibility(View.GONE);
            } else {
                daifenzu_img.setBackgroundResource(R.drawable.down);
                weifenzu_grid.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The type 3 check needs the home data to be loaded. Opens store settings for type 3 or
     * shenfen_type 4; result code 1 from that screen reloads this page.
     */
    private OnClickListener storeSettingClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((indexInfo != null && indexInfo.getType() == 3) || shenfen_type == 4) {
                Intent intent = new Intent(context, StoreSettingActivity.class);
                intent.putExtra("shenfen_type", shenfen_type);
                startActivityLeft(intent, 1);
            }

        }
    };

    /**
     * The last position is the "添加" placeholder added in doSucessLoad. If the quota is reached it
     * offers to buy or to certify; otherwise it asks for a phone number and adds the member. Other
     * positions open the member or explain that the member is frozen. It needs indexInfo with
     * ungrouped members and assistInfo to be loaded.
     */
    private OnItemClickListener daifenzuItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Last index equals the list size minus one, and that slot holds the placeholder.
            if (position == indexInfo.getAllmember().getUngrouped().getMembers().size() - 1) {
                //最后一个
                if (indexInfo.getAllmember().getUngrouped().getCounts() - 1 >= Integer.parseInt(assistInfo.getBrokerMayNum())) {
                    //需要跳转回充值


                    if (indexInfo.getStoresstatus().equals("1")) {
                        // Confirming opens BuyPlacesActivity with type 1, the same value used for
                        // the other agent-place purchases.
                        new BeManageDialog(HomeActivity.this, "点击购买经纪人名额", new BeManageDialog.OnClickListener() {

                            @Override
                            public void onConfirm() {
                                //立即购买，跳转到我的经纪人名额
                                Intent intent = new Intent(context, BuyPlacesActivity.class);
                                intent.putExtra("type", 1);
                                startActivityLeft(intent);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    } else {
                        // Here confirm leads to company certification and cancel leads to buying
                        // places.
                        new HomeRenZhengOrBuyDialog(HomeActivity.this, "名额不足，前往认证或者购买经纪人名额", new HomeRenZhengOrBuyDialog.OnClickListener() {

                            @Override
                            public void onConfirm() {
                                //去认证 公司信息
                                startActivityLeft(new Intent(context, BusinessActivity.class));
                            }

                            @Override
                            public void onCancel() {
                                //去充值
                                Intent intent = new Intent(context, BuyPlacesActivity.class);
                                intent.putExtra("type", 1);
                                startActivityLeft(intent);
                            }
                        }).show();
                    }



                } else {
                    // 不需要跳转
                    new AddDianYuanDialog(HomeActivity.this, "输入经纪人手机号", new AddDianYuanDialog.OnClickListener() {

                        @Override
                        public void onConfirm(String data) {
                            // The phone number entered in the dialog is sent as "mobile"; success
                            // reloads the home data through message 4.
                            addMenmber(data);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                }
            } else {

                // An empty banStatus makes the tap do nothing. "1" opens the member's details, and
                // any other value shows the frozen-member dialog.
                if (StringUtils.isNotEmpty(indexInfo.getAllmember().getUngrouped().getMembers().get(position).getBanStatus())) {
                    if (indexInfo.getAllmember().getUngrouped().getMembers().get(position).getBanStatus().equals("1")) {
                        String uid = indexInfo.getAllmember().getUngrouped().getMembers().get(position).getUid();
                        Intent intent = new Intent(context, SeeMemberActivity.class);
                        intent.putExtra("uid", uid);
                        startActivityLeft(intent);
                    } else {
                        // The frozen-member dialog offers the same agent-place purchase (type 1).
                        new BeManageDialog(HomeActivity.this, "由于门店名额已到期，当前经纪人处于冻结状态，您无法查看其信息，该经纪人也无法查看公盘房源，为不影响使用，请及时充值名额", new BeManageDialog.OnClickListener() {

                            @Override
                            public void onConfirm() {
                                //立即购买，跳转到我的经纪人名额
                                Intent intent = new Intent(context, BuyPlacesActivity.class);
                                intent.putExtra("type", 1);
                                startActivityLeft(intent);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    }
                }

            }
        }

    };

    /**
     * Opens team management only for type 3 and passes authorcontent when present. It does nothing
     * before the home data has loaded.
     */
    private OnClickListener teamManageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (indexInfo != null) {
                if (indexInfo.getType() == 3) {
                    Intent intent = new Intent(context, TeamManageActivity.class);
                    if (StringUtils.isNotEmpty(indexInfo.getAuthorcontent())) {
                        intent.putExtra("authorcontent", indexInfo.getAuthorcontent());
                    }
                    // The request code 2 does not decide anything here: onActivityResult switches
                    // on the result code.
                    startActivityLeft(intent, 2);
                }
            }
        }
    };


    /**
     * Routes the second-hand more link by tab. Type 5 opens the browse ranking and 6 opens
     * customers with type 3. For other tabs, home type 3 or 4 opens the manager list and every
     * other type opens the clerk list. The last branch needs indexInfo to be loaded.
     */
    private OnClickListener secondMoreClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            status = 1;
            if (second_type == 5) {//跳转浏览排行榜

                Intent intent = new Intent(context, MoreBrowseActivity.class);
                intent.putExtra("shenfen_type", shenfen_type);
                intent.putExtra("status", status);
                intent.putExtra("uid", mUid);
                startActivityLeft(intent);
            } else if (second_type == 6) {//跳转意向客户
                Intent intent = new Intent(context, CustomerActivity.class);
                intent.putExtra("type", 3);
                startActivityLeft(intent);
            } else {
                if (indexInfo.getType() != 3 && indexInfo.getType() != 4) {
                    Intent intent = new Intent(context, MoreClerkActivity.class);
                    intent.putExtra("status", status);
                    intent.putExtra("type", second_type);
                    intent.putExtra("shenfen_type", shenfen_type);
                    intent.putExtra("uid", mUid);
                    startActivityLeft(intent);
                } else {
                    Intent intent = new Intent(context, MoreManagerActivity.class);
                    intent.putExtra("status", status);
                    intent.putExtra("type", second_type);
                    intent.putExtra("shenfen_type", shenfen_type);
                    intent.putExtra("uid", mUid);
                    startActivityLeft(intent);
                }

            }
        }

    };

    /**
     * Same routing as secondMoreClickListener with status 2, except that tab 6 opens customers
     * with type 4.
     */
    private OnClickListener rentMoreClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            status = 2;
            if (rent_type == 5) {//跳转浏览排行榜
                Intent intent = new Intent(context, MoreBrowseActivity.class);
                intent.putExtra("shenfen_type", shenfen_type);
                intent.putExtra("status", status);
                intent.putExtra("uid", mUid);
                startActivityLeft(intent);
            } else if (rent_type == 6) {//跳转意向客户
                Intent intent = new Intent(context, CustomerActivity.class);
                intent.putExtra("type", 4);
                startActivityLeft(intent);
            } else {
                if (indexInfo.getType() != 3 && indexInfo.getType() != 4) {
                    Intent intent = new Intent(context, MoreClerkActivity.class);
                    intent.putExtra("status", status);
                    intent.putExtra("shenfen_type", shenfen_type);
                    intent.putExtra("type", rent_type);
                    intent.putExtra("uid", mUid);
                    startActivityLeft(intent);
                } else {
                    Intent intent = new Intent(context, MoreManagerActivity.class);
                    intent.putExtra("status", status);
                    intent.putExtra("shenfen_type", shenfen_type);
                    intent.putExtra("type", rent_type);
                    intent.putExtra("uid", mUid);
                    startActivityLeft(intent);
                }

            }
        }
    };

    /**
     * The distribution more link has one destination whatever the selected tab.
     */
    private OnClickListener distributionMoreClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            status = 3;
            Intent intent = new Intent(context, MoreDistributionActivity.class);
            intent.putExtra("status", status);
            intent.putExtra("shenfen_type", shenfen_type);
            intent.putExtra("uid", mUid);
            startActivityLeft(intent);
        }
    };

    /**
     * Pull-down reloads the home data and resets every section to its first tab before reloading
     * the three charts. The spinner ends when message 3 or 6 arrives.
     */
    OnRefreshListener2 onRefreshListener2 = new OnRefreshListener2() {

        // Unlike onClick, the chart views are not hidden here, so the old chart stays on screen
        // until the new page loads.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            loadDetail();

            second_xinzeng.setSelected(true);
            second_type = 1;
            second_shuaxin.setSelected(false);
            second_tuijian.setSelected(false);
            second_zhuanfa.setSelected(false);
            second_liulan.setSelected(false);
            second_yixiang.setSelected(false);
            loadCartogram(1, second_type);

            rent_xinzeng.setSelected(true);
            rent_type = 1;
            rent_shuaxin.setSelected(false);
            rent_tuijian.setSelected(false);
            rent_zhuanfa.setSelected(false);
            rent_liulan.setSelected(false);
            rent_yixiang.setSelected(false);
            loadCartogram(2, rent_type);

            distribution_baobei.setSelected(true);
            distribution_type = 7;
            distribution_daikan.setSelected(false);
            distribution_rengou.setSelected(false);
            distribution_qianyue.setSelected(false);
            loadCartogram(3, distribution_type);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }

    };

    /**
     * The last position is the "添加门店" placeholder. When allnum has reached StoresMayNum it shows a
     * quota dialog; otherwise it asks for a store-leader phone number and adds the store. Other
     * positions open that store's home or explain that it is frozen. It needs indexInfo with store
     * details, and assistInfo, to be loaded.
     */
    private OnItemClickListener mendianItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //最后一个
            if (position == indexInfo.getStore().getStoresdetails().size() - 1) {
                // With allnum 3 and StoresMayNum "3", 3 >= 3 shows a quota dialog; with allnum 2
                // the add dialog opens. The quota branch also reads getCompany(), so the company
                // bean must be present.
                if (indexInfo.getStore().getAllnum() >= Integer.parseInt(assistInfo.getStoresMayNum())) {
                    //需要跳转回充值

                    if (indexInfo.getCompany().getIs_check().equals("1")) {

                        new BeManageDialog(HomeActivity.this, "点击购买门店名额", new BeManageDialog.OnClickListener() {

                            @Override
                            public void onConfirm() {
                                //立即购买，跳转到门店名额
                                Intent intent = new Intent(context, BuyPlacesActivity.class);
                                // Store purchases use type 2, and agent places use type 1.
                                intent.putExtra("type", 2);
                                startActivityLeft(intent);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    } else {
                        new HomeRenZhengOrBuyDialog(HomeActivity.this, "您目前只能添加3个门店，公司认证后可增加至6个，赶快去认证吧···", new HomeRenZhengOrBuyDialog.OnClickListener() {

                            @Override
                            public void onConfirm() {
                                //去认证 公司信息
                                startActivityLeft(new Intent(context, BusinessActivity.class));
                            }

                            @Override
                            public void onCancel() {
                                //去充值
                                Intent intent = new Intent(context, BuyPlacesActivity.class);
                                intent.putExtra("type", 2);
                                startActivityLeft(intent);
                            }
                        }).show();
                    }

                } else {
                    // 不需要跳转
                    new AddMenDianDialog(HomeActivity.this, "输入店长手机号", new AddMenDianDialog.OnClickListener() {

                        @Override
                        public void onConfirm(String data) {
                            // The leader's number is sent to ADD_STORE; success reloads the home
                            // data through message 4.
                            addMenDian(data);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                }
            } else {
                // An empty banStatus does nothing. "1" opens the store's home, and any other value
                // shows the frozen-store dialog.
                if (StringUtils.isNotEmpty(indexInfo.getStore().getStoresdetails().get(position).getBanStatus())) {
                    if (indexInfo.getStore().getStoresdetails().get(position).getBanStatus().equals("1")) {
                        String uid = indexInfo.getStore().getStoresdetails().get(position).getUid();
                        // Opens a new HomeActivity for the store's uid. isManage is false so that
                        // instance skips its first read of the role, and canCaoZuo becomes false
                        // there unless the uid is the stored user's.
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.putExtra("uid", uid);
                        intent.putExtra("isManage", false);
                        startActivityLeft(intent);
                    } else {
                        new BeManageDialog(HomeActivity.this, "由于公司名额已到期，当前门店处于冻结状态，您无法查看其信息，为不影响使用，请及时充值名额", new BeManageDialog.OnClickListener() {

                            @Override
                            public void onConfirm() {
                                //立即购买，跳转到门店名额
                                Intent intent = new Intent(context, BuyPlacesActivity.class);
                                intent.putExtra("type", 2);
                                startActivityLeft(intent);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    }
                }

            }
        }
    };
    /**
     * Opens store management with request code 1 once the home data is loaded. A result code of 1
     * from it reloads this page.
     */
    private OnClickListener mendianManageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (indexInfo != null) {
                Intent intent = new Intent(context, MenDianManageActivity.class);
                intent.putExtra("shenfen_type", shenfen_type);
                if (StringUtils.isNotEmpty(indexInfo.getAuthorcontent())) {
                    intent.putExtra("authorcontent", indexInfo.getAuthorcontent());
                }
                startActivityLeft(intent, 1);
            }
        }
    };


    /**
     * Opens the recent-calls screen with the type taken from the first recent call, or "2" when
     * none gave one.
     */
    private OnClickListener yingsiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, YinSiActivity.class);
            intent.putExtra("type", type);
            startActivityLeft(intent);
        }
    };
    private OnClickListener customerListClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            startActivityLeft(new Intent(context, CustomerListActivity.class));
        }
    };
    private OnClickListener customerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            startActivityLeft(new Intent(context, CustomerActivity.class));
        }
    };
    /**
     * Uses the allmember uid. The leader row is made visible only for type 3 with allmember
     * present, and this listener dereferences indexInfo without checks.
     */
    private OnClickListener dianzhangSeeMemberClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String uid = indexInfo.getAllmember().getUid();
            Intent intent = new Intent(context, SeeMemberActivity.class);
            intent.putExtra("uid", uid);
            startActivityLeft(intent);
        }
    };
    private OnClickListener realHouseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityLeft(new Intent(context, RealHouseActivity.class));
        }
    };
    /**
     * Opens the QR scanner only when the camera permission check returns true.
     */
    private OnClickListener saomiaoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (setPermission.AndPermission(Manifest.permission.CAMERA)) {
                startActivityLeft(new Intent(context, MipcaActivityCapture.class));
            }
        }
    };
    private OnClickListener weidianClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityLeft(new Intent(context, MicroShopActivity.class));
        }
    };


    /**
     * Switches on the result code, whatever the request code. A child returning 1 reloads the home
     * data, and 2 (from the guide) stops the guide from opening again in this instance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                loadDetail();
                break;
            case 2:
                // Only the field is cleared; the "isFirstHome" preference is not written here.
                isFirstInHome = false;
                break;
        }
    }

    /**
     * Posts the stored user_id and the entered mobile to ADD_MEMBER. Success posts 4 and failure
     * posts -1.
     */
    private void addMenmber(final String data) {

        Map<String, String> maps = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();

        jsonObj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        jsonObj.put("mobile", data);
        maps.put("data", jsonObj.toString());

        okHttp.doPost(Protocol.ADD_MEMBER, maps, new MyCallBack() {

            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);

            }

            @Override
            public void onSuccess(String json) {
                Message msg = new Message();
                msg.what = 4;
                Bundle data = new Bundle();
                data.putString("data", json);
                msg.setData(data);
                handler.sendMessage(msg);
            }

        });
    }

    /**
     * Same request shape as addMenmber, sent to ADD_STORE.
     */
    private void addMenDian(final String data) {

        Map<String, String> maps = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();

        jsonObj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        jsonObj.put("mobile", data);
        maps.put("data", jsonObj.toString());

        okHttp.doPost(Protocol.ADD_STORE, maps, new MyCallBack() {

            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);

            }

            @Override
            public void onSuccess(String json) {
                Message msg = new Message();
                msg.what = 4;
                Bundle data = new Bundle();
                data.putString("data", json);
                msg.setData(data);
                handler.sendMessage(msg);
            }

        });
    }

    /**
     * Tab rows go to onClick, and each other view gets its own listener. phone_img and newphone_ly
     * share the recent-calls listener.
     */
    @Override
    protected void addListeners() {
        second_xinzeng.setOnClickListener(this);
        second_shuaxin.setOnClickListener(this);
        second_tuijian.setOnClickListener(this);
        second_zhuanfa.setOnClickListener(this);
        second_liulan.setOnClickListener(this);
        second_yixiang.setOnClickListener(this);
        rent_xinzeng.setOnClickListener(this);
        rent_shuaxin.setOnClickListener(this);
        rent_tuijian.setOnClickListener(this);
        rent_zhuanfa.setOnClickListener(this);
        rent_liulan.setOnClickListener(this);
        rent_yixiang.setOnClickListener(this);
        distribution_baobei.setOnClickListener(this);
        distribution_daikan.setOnClickListener(this);
        distribution_rengou.setOnClickListener(this);
        distribution_qianyue.setOnClickListener(this);
        daifenzu_show.setOnClickListener(daiFenZuClickListener);
        home_pic_iv.setOnClickListener(storeSettingClickListener);
        weifenzu_grid.setOnItemClickListener(daifenzuItemClickListener);
        team_manage.setOnClickListener(teamManageClickListener);
        second_more.setOnClickListener(secondMoreClickListener);
        rent_more.setOnClickListener(rentMoreClickListener);
        distribution_more.setOnClickListener(distributionMoreClickListener);
        scrollview.setOnRefreshListener(onRefreshListener2);
        mendian_grid.setOnItemClickListener(mendianItemClickListener);
        mendian_manage.setOnClickListener(mendianManageClickListener);


        see_customer.setOnClickListener(customerClickListener);
        dianzhang_layout.setOnClickListener(dianzhangSeeMemberClickListener);
        zhenshi_fangyuan.setOnClickListener(realHouseClickListener);
        saomiao.setOnClickListener(saomiaoClickListener);
        weidian.setOnClickListener(weidianClickListener);
        customer_img.setOnClickListener(customerListClickListener);
        phone_img.setOnClickListener(yingsiClickListener);
        newphone_ly.setOnClickListener(yingsiClickListener);
    }

    /**
     * Action the broadcast sender must use for MessageReceiver to act on the intent.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.tordevik.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    /**
     * Extra keys read by MessageReceiver; the same strings also label the lines of the built text.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static boolean isForeground = false;

    /**
     * Receiver created and registered by registerMessageReceiver.
     */
    private MessageReceiver mMessageReceiver;
}
