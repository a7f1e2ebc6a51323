/*
 * Shows the detail screen for one housing project: a single POST fetches the project, and the
 * response fills a long page of sections, each hidden when its data is empty. The network callback
 * passes the raw response through handler to doSucessLoad. doSucessLoad parses it into detail_info
 * and also re-reads the raw JSON to build the floor-plan groups in list_huxing. The click
 * listeners attached in addListeners read the shared state that loading leaves behind:
 * detail_info, list_huxing, huxingPicList2 and priceThendsList. Sharing goes through ShareDialog
 * and the share SDK; loadOne records the start and stores shareID, and loadTwo reports the outcome
 * under that id.
 */
package com.tordevik.ui.distribution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.DetailLdAdapter;
import com.tordevik.adapter.HouseApartmentItemAdapter;
import com.tordevik.adapter.PriceThendsTabAdapter;
import com.tordevik.adapter.PriceThreadsPageAdapter;
import com.tordevik.adapter.PropertyLpzxAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HuXingInfo;
import com.tordevik.bean.Huxing;
import com.tordevik.bean.KoubeiBean;
import com.tordevik.bean.LouPanDetailInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.customer.CustomerAddActivity;
import com.tordevik.ui.mine.CommissonDetailActivity;
import com.tordevik.ui.news.NewsDetailActivity;
import com.tordevik.widget.DownloadImageView;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.NoDoubleClickListener;
import com.tordevik.widget.NoItemListView;
import com.tordevik.widget.WrapContentHeightViewPager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 楼盘详情
 */

public class LouPanDetailActivity extends BaseActivity {
    /**
     * Read from the launching intent. When true, the top button closes this screen instead of
     * opening a new commission screen.
     */
    private boolean isDetail = false;
    /**
     * Holds the application context, set in initData. It is used for requests, adapters, toasts
     * and the intents started from this screen.
     */
    private Context context;
    private android.widget.TextView top_title;
    private Button topbar_left_bt;
    private TextView property_name_tv;
    private TextView property_price_tv;
    private TextView fangxing_tv;
    private TextView range_tv;
    private DownloadImageView property_pic_iv;
    private TextView type_tv;
    private TextView open_tv;
    private TextView tv_name;
    private TextView tv_allprice;
    private TextView tv_coupon_type;
    private TextView tv_payment;
    private TextView youhui_title;
    private DownloadImageView image_background;
    private LinearLayout container;
    private LinearLayout youhui_layout;
    private LinearLayout youhui_layout2;
    private LinearLayout huodong_layout;
    private TextView huodong_title;
    private TextView huodong_time;
    private TextView huodong_place;
    private ImageView dongtai_pic, top_btn;
    private RelativeLayout btn_layout, coupon_layout, add_customer, call_layout,share_bt;
    private LinearLayout num_layout, fangyuan_layout, lpld_layout;
    private GridView zhuli_gv;
    private View fangyuan_line;
    private View map_view, huxing_view, ld_view, introduce_view;
    private NoItemListView lpld_list_lv;
    private TextView map_address;
    private DownloadImageView map_iv;
    private TextView school_txt;
    private TextView bus_txt;
    private TextView markt_txt;
    private TextView food_txt;
    private TextView hospital_txt;
    private TextView open_txt;
    private TextView jiaofang_txt;
    private TextView area_txt, lvhua_txt;
    private TextView yongdi_txt;
    private TextView rongji_txt;
    private TextView hushu_txt;
    /**
     * Project id from the "id" extra. It is sent as floors_id when loading, as id in the share
     * calls, and in the mini-program path.
     */
    private String id;
    private TextView parkNumTv;
    private TextView propertyYearsTv;
    private TextView decorationTv;
    private TextView propertyCostsTv;
    private TextView delopersTv;
    private TextView propertyCompanyTv;
    private TextView constructionUnnitTv;

    /**
     * Value of the "fid" extra, sent with the detail request. Outgoing intents take fid from
     * detail_info instead.
     */
    private String myfid;

    private TextView introduce_tv;
    private LinearLayout introduce_layout, open_time_laout, trad_time_laout, build_area_laout, use_area_laout, rongjilv_laout, house_num_laout, park_num_laout, property_years_laout, decoration_laout, property_costs_laout, developers_laout, property_company_laout, construction_unnit_laout;
    private ImageView show_other_introduce_tv_iv;

    /**
     * Floor-plan groups, one per key of the response's hxList object, sorted by numeric key. Stays
     * null if parsing fails before the list is created.
     */
    private List<Huxing> list_huxing;
    /**
     * Floor plans of the group selected now. huXingItemClickListener indexes this list by grid
     * position, so it must match the adapter set in setHouseApartmentInfo.
     */
    private List<HuXingInfo> huxingPicList2;
    /**
     * Parsed detail response. It is null until the first successful load, and shareClickListener
     * returns early while it is null.
     */
    private LouPanDetailInfo detail_info;
    private MyListView list_news;

    private WrapContentHeightViewPager priceThendsPicVp;
    private PriceThendsTabAdapter priceThendsTabAdapter;
    /**
     * Price-trend entries shared by the tab grid, the pager and both sync listeners. All three
     * index it by the same position.
     */
    private List<LouPanDetailInfo.LouPanPriceTrend> priceThendsList;
    private LinearLayout price_trends_ll, property_news;
    private GridView priceThendsTabGv;

    private LinearLayout otherParameterLl;
    private ImageView showOtherParamterIv;

    /**
     * 分享相关
     */
    private String shareID;
    private View huodong_line;

    private LinearLayout huodong_num_layou;
    private TextView huodong_num;

    private LinearLayout line_star;
    private TextView tv_startScore,tv_diduan,tv_jiaotong,tv_peitao,tv_guihua,tv_chanpin,tv_huxing,tv_jingguan,tv_kaifashang,tv_wuye,tv_xingjiabi;

    /**
     * Looks up every view once and stores it in a field. addListeners and the loading code both
     * use these fields, so this must run before either of them.
     */
    @Override
    protected void initViews() {
        property_news = (LinearLayout) findViewById(R.id.property_news);
        list_news = (MyListView) findViewById(R.id.list_news);
        dongtai_pic = (ImageView) findViewById(R.id.dongtai_pic);
        more_dongtai = (TextView) findViewById(R.id.more_dongtai);
        open_time_laout = (LinearLayout) findViewById(R.id.open_time_laout);//开盘时间
        trad_time_laout = (LinearLayout) findViewById(R.id.trad_time_laout);//交房时间
        build_area_laout = (LinearLayout) findViewById(R.id.build_area_laout);//建筑面积
        use_area_laout = (LinearLayout) findViewById(R.id.use_area_laout);//用地面积
        rongjilv_laout = (LinearLayout) findViewById(R.id.rongjilv_laout);//容积率
        house_num_laout = (LinearLayout) findViewById(R.id.house_num_laout);//户数
        park_num_laout = (LinearLayout) findViewById(R.id.park_num_laout);//车位
        property_years_laout = (LinearLayout) findViewById(R.id.property_years_laout);//产权年限
        decoration_laout = (LinearLayout) findViewById(R.id.decoration_laout);//装修程度
        property_costs_laout = (LinearLayout) findViewById(R.id.property_costs_laout);//物业费
        developers_laout = (LinearLayout) findViewById(R.id.developers_laout);//开发商
        property_company_laout = (LinearLayout) findViewById(R.id.property_company_laout);//物业公司
        construction_unnit_laout = (LinearLayout) findViewById(R.id.construction_unnit_laout);//承建单位


        parkNumTv = (TextView) findViewById(R.id.park_num_tv);
        propertyYearsTv = (TextView) findViewById(R.id.property_years_tv);

        decorationTv = (TextView) findViewById(R.id.decoration_tv);
        propertyCostsTv = (TextView) findViewById(R.id.property_costs_tv);
        delopersTv = (TextView) findViewById(R.id.developers_tv);
        propertyCompanyTv = (TextView) findViewById(R.id.property_company_tv);
        constructionUnnitTv = (TextView) findViewById(R.id.construction_unnit_tv);
        showOtherParamterIv = (ImageView) findViewById(R.id.show_other_parameter_iv);
        otherParameterLl = (LinearLayout) findViewById(R.id.other_parameter_info);
        huodong_line = findViewById(R.id.huodong_line);
        line_star = (LinearLayout) findViewById(R.id.line_star);
        tv_startScore = (TextView) findViewById(R.id.tv_startScore);
        tv_diduan = (TextView) findViewById(R.id.tv_diduan);
        tv_jiaotong = (TextView) findViewById(R.id.tv_jiaotong);
        tv_peitao = (TextView) findViewById(R.id.tv_peitao);
        tv_guihua = (TextView) findViewById(R.id.tv_guihua);
        tv_chanpin = (TextView) findViewById(R.id.tv_chanpin);
        tv_huxing = (TextView) findViewById(R.id.tv_huxing);
        tv_jingguan = (TextView) findViewById(R.id.tv_jingguan);
        tv_kaifashang = (TextView) findViewById(R.id.tv_kaifashang);
        tv_wuye = (TextView) findViewById(R.id.tv_wuye);
        tv_xingjiabi = (TextView) findViewById(R.id.tv_xingjiabi);

        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        top_title = (TextView) findViewById(R.id.top_title);
        property_pic_iv = (DownloadImageView) findViewById(R.id.property_pic_iv);
        property_name_tv = (TextView) findViewById(R.id.property_name_tv);
        property_price_tv = (TextView) findViewById(R.id.property_price_tv);
        fangxing_tv = (TextView) findViewById(R.id.fangxing_tv);
        range_tv = (TextView) findViewById(R.id.range_tv);
        type_tv = (TextView) findViewById(R.id.type_tv);
        open_tv = (TextView) findViewById(R.id.open_tv);
        container = (LinearLayout) findViewById(R.id.container);
        huodong_title = (TextView) findViewById(R.id.huodong_title);
        huodong_time = (TextView) findViewById(R.id.huodong_time);
        huodong_place = (TextView) findViewById(R.id.huodong_place);
        huodong_layout = (LinearLayout) findViewById(R.id.huodong_layout);


        image_background = (DownloadImageView) findViewById(R.id.image_background);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_allprice = (TextView) findViewById(R.id.tv_allprice);
        tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        youhui_title = (TextView) findViewById(R.id.youhui_title);
        youhui_layout = (LinearLayout) findViewById(R.id.youhui_layout);
        youhui_layout2 = (LinearLayout) findViewById(R.id.youhui_layout2);
        btn_layout = (RelativeLayout) findViewById(R.id.btn_layout);
        zhuli_gv = (GridView) findViewById(R.id.zhuli_gv);
        fangyuan_layout = (LinearLayout) findViewById(R.id.fangyuan_layout);
        coupon_layout = (RelativeLayout) findViewById(R.id.coupon_layout);
        num_layout = (LinearLayout) findViewById(R.id.num_layout);
        fangyuan_line = findViewById(R.id.fangyuan_line);
        huxing_view = findViewById(R.id.huxing_view);
        lpld_list_lv = (NoItemListView) findViewById(R.id.lpld_list_lv);
        lpld_layout = (LinearLayout) findViewById(R.id.lpld_layout);
        ld_view = findViewById(R.id.ld_view);
        map_address = (TextView) findViewById(R.id.map_address);
        map_iv = (DownloadImageView) findViewById(R.id.map_iv);
        map_layout = (LinearLayout) findViewById(R.id.map_layout);
        map_view = findViewById(R.id.map_view);
        school_txt = (TextView) findViewById(R.id.school_txt);
        bus_txt = (TextView) findViewById(R.id.bus_txt);
        markt_txt = (TextView) findViewById(R.id.markt_txt);
        food_txt = (TextView) findViewById(R.id.food_txt);
        hospital_txt = (TextView) findViewById(R.id.hospital_txt);

        open_txt = (TextView) findViewById(R.id.open_txt);
        jiaofang_txt = (TextView) findViewById(R.id.jiaofang_txt);
        area_txt = (TextView) findViewById(R.id.area_txt);
        yongdi_txt = (TextView) findViewById(R.id.yongdi_txt);
        rongji_txt = (TextView) findViewById(R.id.rongji_txt);
        lvhua_txt = (TextView) findViewById(R.id.lvhua_txt);
        hushu_txt = (TextView) findViewById(R.id.hushu_txt);
        introduce_tv = (TextView) findViewById(R.id.introduce_tv);
        introduce_layout = (LinearLayout) findViewById(R.id.introduce_layout);
        introduce_view = findViewById(R.id.introduce_view);
        show_other_introduce_tv_iv = (ImageView) findViewById(R.id.show_other_introduce_tv_iv);

        priceThendsTabGv = (GridView) findViewById(R.id.price_thends_tab_gv);
        priceThendsPicVp = (WrapContentHeightViewPager) findViewById(R.id.price_thends_pic_vp);

        price_trends_ll = (LinearLayout) findViewById(R.id.price_trends_ll);
        add_customer = (RelativeLayout) findViewById(R.id.add_customer);
        top_btn = (ImageView) findViewById(R.id.top_btn);

        call_layout = (RelativeLayout) findViewById(R.id.call_layout);
        share_bt = (RelativeLayout) findViewById(R.id.share_bt);

        huodong_num_layou = (LinearLayout) findViewById(R.id.huodong_num_layou);
        huodong_num = (TextView) findViewById(R.id.huodong_num);

    }


    /**
     * Reads the launch extras and starts the detail request. Extras must be read first because
     * loadDetail sends id and myfid.
     */
    @Override
    protected void initData() {
        context = getApplicationContext();
        // A missing extra gives null here, and that null is then sent in the request body.
        id = getIntent().getStringExtra("id");
        myfid = getIntent().getStringExtra("fid");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        loadDetail();

    }

    /**
     * Shows the progress dialog and posts the request. Success or failure both go through handler,
     * which dismisses the dialog.
     */
    private void loadDetail() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        // The body is a single form field "data" holding JSON text with the stored user id, the
        // project id and fid.
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        data.put("floors_id", id);
        data.put("fid", myfid);
        map.put("data", data.toString());
        okHttp.doPost(Protocol.LOUPAN_DETAIL, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {
                // Failure sends what = -1 with no bundle. handler then only closes the progress
                // dialog and shows no error text.
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                // The raw response string travels in the message bundle under "data", where
                // handleMessage reads it back.
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });


    }

    /**
     * Created in a field initializer while the activity is being built on the main thread, so
     * handleMessage runs on the main thread. UI updates from network callbacks therefore happen
     * here. The share requests send their failures here too.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the dialog first, including failures from the share requests
            // that never opened it.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // For what = -1 there is no bundle data, so this is null and is not used.
            String data = msg.getData().getString("data");
            if (msg.what == 1) { //成功
                doSucessLoad(data);
            }
        }
    };

    /**
     * Shows the given text as a toast and dismisses the progress dialog without checking whether
     * it is showing.
     */
    private void doFailedLoad(String data) {
        CommonUtil.sendToast(context, data);
        progressDialog.dismiss();
    }

    /**
     * Fills the page from the response string, one section at a time and in page order. Each
     * section either shows its values or hides its container when the value is empty. The
     * floor-plan part also re-parses the raw JSON because hxList is read key by key.
     * getHaveHuodong and getHaveCoupon are compared directly with equals, so the response must
     * contain both.
     */
    private void doSucessLoad(String data) {
        // fastjson maps the response fields onto LouPanDetailInfo. Fields missing from the
        // response stay null, which is why most steps below first test isNotEmpty or != null.
        detail_info = JSON.parseObject(data, LouPanDetailInfo.class);
        //设置顶部信息
        if (StringUtils.isNotEmpty(detail_info.getFloorsName())) {
            // The project name goes into both the top bar title and the header name field.
            top_title.setText(detail_info.getFloorsName());
            property_name_tv.setText(detail_info.getFloorsName());
        }
        if (StringUtils.isNotEmpty(detail_info.getLogo())) {
            property_pic_iv.loadPic(detail_info.getLogo());
        }
        if (StringUtils.isNotEmpty(detail_info.getPrice())) {
            property_price_tv.setText(detail_info.getPrice());
        }
        if (StringUtils.isNotEmpty(detail_info.getHxtypes())) {
            fangxing_tv.setText(detail_info.getHxtypes());
        } else {
            // An empty house-type string still shows a placeholder, unlike price and range, which
            // keep their layout text.
            fangxing_tv.setText("暂无房型");
        }
        if (StringUtils.isNotEmpty(detail_info.getAreaRange())) {
            range_tv.setText(detail_info.getAreaRange());
        }
        if (StringUtils.isNotEmpty(detail_info.getPropertyTypelist())) {
            type_tv.setText(detail_info.getPropertyTypelist());
        }
        if (StringUtils.isNotEmpty(detail_info.getOpentime())) {
            open_tv.setText(detail_info.getOpentime());
        }
        //楼盘特色
        if (StringUtils.isNotEmpty(detail_info.getFeatures())) {
            String features = detail_info.getFeatures();
            // Tags are separated by single spaces after trimming. For example, "地铁 学区 精装" becomes
            // three tags that autoTextView lays out in rows.
            String[] featureArray = features.trim().split(" ");
            autoTextView(featureArray);
        }
        //活动信息
        if (detail_info.getHaveHuodong().equals("1")) {
            // haveHuodong "1" marks an event: title, deadline, place and picture are shown.
            if (detail_info.getHuodong() != null) {
                huodong_title.setText(detail_info.getHuodong().getHuodongtitle());
                // The time gets the deadline label in front of it. The news branch below shows the
                // raw time without a label.
                huodong_time.setText("截止时间：" + detail_info.getHuodong().getHuodongtime());
                huodong_place.setText(detail_info.getHuodong().getHuodongPlace());
                imageLoader.displayImage(detail_info.getHuodong().getHuodongImg(), dongtai_pic, imageOptions);

            }
        } else if (detail_info.getHaveHuodong().equals("2")) {//新闻
            // haveHuodong "2" marks a news item. The place line is replaced by a visible
            // participant count taken from getHuodongPerson.
            if (detail_info.getHuodong() != null) {
                huodong_title.setText(detail_info.getHuodong().getHuodongtitle());
                huodong_time.setText(detail_info.getHuodong().getHuodongtime());
                huodong_place.setVisibility(View.GONE);
                huodong_num_layou.setVisibility(View.VISIBLE);
                huodong_num.setText(detail_info.getHuodong().getHuodongPerson());
                imageLoader.displayImage(detail_info.getHuodong().getHuodongImg(), dongtai_pic, imageOptions);
            }
        } else {
            // Any other value, including an empty string, hides the offer block, its divider line
            // and the title and time rows.
            youhui_layout.setVisibility(View.GONE);
            fangyuan_line.setVisibility(View.GONE);
            huodong_title.setVisibility(View.GONE);
            huodong_time.setVisibility(View.GONE);
        }
        //优惠券信息
        if (detail_info.getHaveCoupon().equals("1")) {
            // haveCoupon "1" fills the coupon card. Any other value hides the coupon views and the
            // event divider.
            if (detail_info.getCoupon() != null) {
                image_background.loadPic(detail_info.getCoupon().getCouponImg());
                tv_name.setText(detail_info.getCoupon().getCouponTitle());
                tv_allprice.setText(detail_info.getCoupon().getAllprice());
                tv_coupon_type.setText(detail_info.getCoupon().getCoupon_type());
                youhui_title.setText(detail_info.getCoupon().getCoupon_type());
                // The payment gets a buy suffix, so a payment of 9.9 displays as "9.9元购".
                tv_payment.setText(detail_info.getCoupon().getPayment() + "元购");
                String coupon_color = detail_info.getCoupon().getCoupon_color();
                // The colour text must be in a form Color.parseColor accepts, such as "#FF5500",
                // otherwise parseColor throws. It colours all four coupon texts the same way.
                if (StringUtils.isNotEmpty(coupon_color)) {
                    tv_name.setTextColor(Color.parseColor(coupon_color));
                    tv_allprice.setTextColor(Color.parseColor(coupon_color));
                    tv_coupon_type.setTextColor(Color.parseColor(coupon_color));
                    tv_payment.setTextColor(Color.parseColor(coupon_color));
                }
            }
        } else {
            coupon_layout.setVisibility(View.GONE);
            youhui_layout2.setVisibility(View.GONE);
            huodong_line.setVisibility(View.GONE);
        }
        //楼盘动态
        if (detail_info.getNewsList() != null) {
            // An empty but non-null news list still keeps the section visible. Only a null list
            // hides it.
            PropertyLpzxAdapter adapter = new PropertyLpzxAdapter(context, detail_info.getNewsList());
            list_news.setAdapter(adapter);
        } else {
            // zixunItemClickListener checks for null too, so taps cannot reach a list that was
            // never set.
            property_news.setVisibility(View.GONE);//为空 隐藏
        }

        //户型图
        String list = null;
        // hxList is read from the raw JSON rather than from detail_info. Each key names a group
        // and maps to an array of floor-plan objects.
        org.json.JSONObject codes;
        try {
            // 创建JSONObject 对象
            codes = new org.json.JSONObject(data);
            // 获取户型列表
            list = codes.getString("hxList");
            list_huxing = new ArrayList<>();
            // getString returns the nested object as JSON text, which is parsed again here. For
            // example {"2":[...],"3":[...]} gives two groups.
            org.json.JSONObject abc2 = new org.json.JSONObject(list);
            JSONArray jsonArray;
            org.json.JSONObject jsonObject2;
            HuXingInfo huXingInfo;
            // JSONObject does not keep key order, so groups are collected first and sorted
            // afterwards.
            Iterator it2 = abc2.keys();
            while (it2.hasNext()) {
                // A new list per key, so each Huxing owns its own HuXingInfo entries.
                List<HuXingInfo> list_huxingInfo = new ArrayList<>();
                String key2 = it2.next().toString();
                jsonArray = abc2.getJSONArray(key2);
                Huxing huxing = new Huxing();
                huxing.setKey(key2);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject2 = jsonArray.getJSONObject(i);
                    huXingInfo = new HuXingInfo();//保存户型信息
                    // Only the eight known child keys are copied. Any other key is skipped, and a
                    // key that is absent leaves its field at the bean's default.
                    Iterator item = jsonObject2.keys();
                    //得到不同戶型
                    while (item.hasNext()) {
                        String childkey = item.next().toString();
                        if (childkey.equals("hx_id")) {
                            // Concatenating with "" turns numbers into text, so a numeric id 17 is
                            // stored as "17".
                            huXingInfo.setHx_id(jsonObject2.get(childkey) + "");
                        }
                        if (childkey.equals("hx_shi")) {
                            huXingInfo.setHx_shi(jsonObject2.get(childkey) + "");
                        }
                        if (childkey.equals("thumb_url")) {
                            huXingInfo.setThumb_url(jsonObject2.get(childkey) + "");

                        }
                        if (childkey.equals("price")) {
                            huXingInfo.setPrice(jsonObject2.get(childkey) + "");

                        }
                        if (childkey.equals("allhouse")) {
                            huXingInfo.setAllhouse(jsonObject2.get(childkey) + "");

                        }
                        if (childkey.equals("hx_jianzhumianji")) {
                            huXingInfo.setHx_jianzhumianji(jsonObject2.get(childkey) + "");
                        }
                        if (childkey.equals("hx_ting")) {
                            huXingInfo.setHx_ting(jsonObject2.get(childkey) + "");

                        }
                        if (childkey.equals("hx_wei")) {
                            huXingInfo.setHx_wei(jsonObject2.get(childkey) + "");
                        }
                    }
                    list_huxingInfo.add(huXingInfo);
                }
                huxing.setContent(list_huxingInfo);
                list_huxing.add(huxing);
            }

            // Orders the groups by their keys taken as integers, so keys "10","2","3" end up as 2,
            // 3, 10 rather than in string order.
            SortComparator sort = new SortComparator();
            Collections.sort(list_huxing, sort);


        } catch (JSONException e) {
            // On a parse error, list_huxing keeps whatever was built so far, or stays null if the
            // error came before it was created.
            e.printStackTrace();
        }

        //添加户型按钮
        try {
            // Builds one tab button per group in sorted order, so button index i matches
            // list_huxing index i and the listener can rely on that.
            Button[] button_fang;
            button_fang = new Button[list_huxing.size()];
            for (int i = 0; i < list_huxing.size(); i++) {
                // A final copy of the loop index that each click listener captures, so every
                // button selects its own group.
                final int fang_num = i;
                button_fang[i] = new Button(this);
                // The group key plus a room suffix, for example key "3" shows "3 房".
                button_fang[i].setText(list_huxing.get(i).getKey() + " 房");
                button_fang[i].setTextColor(Color.GRAY);
                button_fang[i].setBackgroundColor(Color.WHITE);
                button_fang[i].setPadding(20, 0, 20, 0);
                button_fang[i].setMinimumWidth(30);
                button_fang[i].setGravity(Gravity.RIGHT);
                button_fang[i].setMinimumHeight(30);
                // Marks the first button as selected, matching setHouseApartmentInfo(0) below. It
                // runs on every pass and always targets button 0.
                button_fang[0].setTextColor(Color.RED);
                num_layout.addView(button_fang[i]);
                // A click turns the tapped button red and every other button black, then redraws
                // the grid for that group.
                button_fang[i].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        button_fang[fang_num].setTextColor(Color.RED);
                        for (int j = 0; j < list_huxing.size(); j++) {
                            if (j != fang_num) {
                                button_fang[j].setTextColor(Color.BLACK);
                            }
                        }
                        setHouseApartmentInfo(fang_num);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building the buttons hides the floor-plan section. This includes
            // a null list_huxing left by a failed parse.
            fangyuan_layout.setVisibility(View.GONE);
            huxing_view.setVisibility(View.GONE);
        }
        //默认加载第一个户型的数据信息
        if (list_huxing != null && list_huxing.size() > 0) {
            // Loads group 0 as the default selection. An empty or null list hides the section
            // instead.
            setHouseApartmentInfo(0);
        } else {
            fangyuan_layout.setVisibility(View.GONE);
            huxing_view.setVisibility(View.GONE);
        }
        //楼盘楼栋
        if (detail_info.getFloorlpmd() != null) {
            // A null building list hides the section and its divider. A non-null list is shown and
            // its ListView is sized to fit every row.
            setLpLd(detail_info.getFloorlpmd());
        } else {
            lpld_layout.setVisibility(View.GONE);
            ld_view.setVisibility(View.GONE);
        }
        //楼盘周边配套
        if (StringUtils.isNotEmpty(detail_info.getAddress())) {
            //地图
            map_address.setText(detail_info.getAddress());
        }
        // The map image is built only from latlng; address alone does not keep the map visible.
        if (StringUtils.isNotEmpty(detail_info.getLatlng())) {
            String latlng = detail_info.getLatlng();
            String[] latlngParts = latlng.split(",");
            // The two comma-separated parts are swapped for the marker. For "30.5,114.3", mark
            // becomes "114.3,30.5". A value without a comma makes index 1 throw.
            String mark = latlngParts[1] + "," + latlngParts[0];
            // A fixed-size static map request with one marker and zoom 14. The result loads into
            // map_iv.
            String url = "http://api.map.baidu.com/staticimage?width=400&height=200&center=&markers="
                    + mark
                    + "&zoom=14&markerStyles=m,A,0xff0000";
            map_iv.loadPic(url);
        } else {
            // Without coordinates, both the map block and its divider are hidden, even when an
            // address was shown.
            map_layout.setVisibility(View.GONE);
            map_view.setVisibility(View.GONE);
        }
        // Each of the five surroundings rows always stays visible and falls back to a placeholder
        // text when empty.
        if (StringUtils.isNotEmpty(detail_info.getEducation())) {
            school_txt.setText(detail_info.getEducation());
        } else {
            school_txt.setText("暂无详情");
        }
        if (StringUtils.isNotEmpty(detail_info.getBus())) {
            bus_txt.setText(detail_info.getBus());
        } else {
            bus_txt.setText("暂无详情");
        }
        if (StringUtils.isNotEmpty(detail_info.getSupermarket())) {
            markt_txt.setText(detail_info.getSupermarket());
        } else {
            markt_txt.setText("暂无详情");
        }
        if (StringUtils.isNotEmpty(detail_info.getRestaurant())) {
            food_txt.setText(detail_info.getRestaurant());
        } else {
            food_txt.setText("暂无详情");
        }
        if (StringUtils.isNotEmpty(detail_info.getHospital())) {
            hospital_txt.setText(detail_info.getHospital());
        } else {
            hospital_txt.setText("暂无详情");
        }
        //楼盘基本信息
        if (StringUtils.isNotEmpty(detail_info.getOpentime())) {
            //开盘时间
            open_txt.setText(detail_info.getOpentime() + "");
        } else {
            // From here on, each basic-info row hides its whole layout when its value is empty,
            // instead of showing a placeholder.
            open_time_laout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_info.getHandTime())) {
            //交房时间
            jiaofang_txt.setText(detail_info.getHandTime() + "");
        } else {
            trad_time_laout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_info.getBuildArea())) {
            //建筑面积
            area_txt.setText(detail_info.getBuildArea() + "");
        } else {
            build_area_laout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_info.getYongdiArea())) {
            //用地面积
            yongdi_txt.setText(detail_info.getYongdiArea() + "");
        } else {
            use_area_laout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_info.getRongjilv())) {
            //容积率
            rongji_txt.setText(detail_info.getRongjilv() + "");
        } else {
            rongjilv_laout.setVisibility(View.GONE);
        }
        // The greening-rate row has no hide branch, so an empty value keeps the layout's own text.
        if (StringUtils.isNotEmpty(detail_info.getLvhualv())) {
            //绿化率
            lvhua_txt.setText(detail_info.getLvhualv() + "");
        }
        if (StringUtils.isNotEmpty(detail_info.getHouseNum())) {
            //户数
            hushu_txt.setText(detail_info.getHouseNum() + "");
        } else {
            house_num_laout.setVisibility(View.GONE);
        }
        //其他参数
        //车位配比
        if (StringUtils.isNotEmpty(detail_info.getParkNum())) {
            // The rows from here to the construction company sit inside otherParameterLl, which
            // showOtherParameterListener shows and hides.
            parkNumTv.setText(detail_info.getParkNum());
        } else {
            park_num_laout.setVisibility(View.GONE);
        }
        //产权年限
        if (StringUtils.isNotEmpty(detail_info.getPropertyAge())) { //富文本格式显示
            String propertyYears = detail_info.getPropertyAge();
            // The term-of-ownership value is treated as HTML, so markup such as <br> in the
            // response is rendered instead of shown as text.
            propertyYearsTv.setText(Html.fromHtml(propertyYears));
        } else {
            property_years_laout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_info.getDecoration())) {
            String decoration = detail_info.getDecoration();
            decorationTv.setText(decoration);
        } else {
            decoration_laout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_info.getPropertyInfo())) {
            //物业费
            propertyCostsTv.setText(detail_info.getPropertyInfo());
        } else {
            property_costs_laout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_info.getProperty())) {
            String property_company = detail_info.getProperty();
            propertyCompanyTv.setText(property_company);
        } else {
            property_company_laout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_info.getDevelopCompany())) {
            String developers = detail_info.getDevelopCompany();
            delopersTv.setText(developers);
        } else {
            developers_laout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_info.getBuildCompany())) {
            String constructionUnit = detail_info.getBuildCompany();
            constructionUnnitTv.setText(constructionUnit);
        } else {
            construction_unnit_laout.setVisibility(View.GONE);
        }
        //楼盘简介
        if (StringUtils.isNotEmpty(detail_info.getOverview())) {
            //简介
            introduce_tv.setText(ToSBC(detail_info.getOverview()));
            // The toggle icon appears only when the overview reaches five or more lines.
            if (introduce_tv.getLineCount() < 5) {
                show_other_introduce_tv_iv.setVisibility(View.GONE);
            } else {
                show_other_introduce_tv_iv.setVisibility(View.VISIBLE);
            }
            // isTip starts true only for overviews over 200 characters. showIntroduceClickListener
            // reads it to decide whether the next tap expands or collapses.
            if (detail_info.getOverview().length() > 200) {
                isTip = true;
            } else {
                isTip = false;
            }
        } else {
            introduce_layout.setVisibility(View.GONE);
            introduce_view.setVisibility(View.GONE);
        }

        //设置价格走势 信息
        if (detail_info.getPriceTrend() != null) {//有就显示
            // A null trend list hides the section. A non-null list builds both the tab strip and
            // the pages.
            setPriceThrendsInfo(detail_info.getPriceTrend());
        } else price_trends_ll.setVisibility(View.GONE);

        // Ratings are drawn only when the response has a koubei object.
        if (detail_info.getKoubei() != null){
            setStars();
        }
    }
    /**
     * Shows the rating block: an overall score with a five-star row, then ten sub-scores, each
     * with a point suffix. Stars are added to line_star, so another call would add a second set.
     */
    private void setStars() {
        if (detail_info.getKoubei() != null){
            KoubeiBean kuobeiBean = detail_info.getKoubei();

            if (StringUtils.isNotEmpty(kuobeiBean.getIndex())){
                tv_startScore.setText(kuobeiBean.getIndex()+"分");
                // The overall index must be an integer string. Index "3" draws three full stars
                // followed by two empty ones, five views in all.
                int starCount = Integer.parseInt(kuobeiBean.getIndex());
                for (int i=0;i<5;i++){
                    View view;
                    if (i<starCount){
                        view = LayoutInflater.from(this).inflate(R.layout.star,null);
                    }else {
                        view = LayoutInflater.from(this).inflate(R.layout.star_bai,null);
                    }
                    line_star.addView(view);
                }
            }
            // Sub-scores are not checked for emptiness, so a null value shows as "null分".
            tv_diduan.setText(kuobeiBean.getQuwei()+"分");
            tv_jiaotong.setText(kuobeiBean.getJiaotong()+"分");
            tv_peitao.setText(kuobeiBean.getZhoubian()+"分");
            tv_guihua.setText(kuobeiBean.getXiangmu()+"分");
            tv_chanpin.setText(kuobeiBean.getJianzhu()+"分");
            tv_huxing.setText(kuobeiBean.getNeibu()+"分");
            tv_jingguan.setText(kuobeiBean.getJingguan()+"分");
            tv_kaifashang.setText(kuobeiBean.getKaifa()+"分");
            tv_wuye.setText(kuobeiBean.getWuye()+"分");
            tv_xingjiabi.setText(kuobeiBean.getXingjia()+"分");
        }
    }

    /**
     * Lays out the trend tabs as one row of fixed-width columns and fills the pager with one page
     * per entry. Both adapters get the same list, so tab i and page i match.
     */
    private void setPriceThrendsInfo(List<LouPanDetailInfo.LouPanPriceTrend> list) {
        priceThendsList = list;
        int itemV_margin = (int) getResources().getDimension(R.dimen.dimen_10_dip);
        int itemWidth = (int) getResources().getDimension(R.dimen.dimen_50_dip);
        // The grid width is count × (item width + spacing). With 4 entries and dimens that resolve
        // to 50 px and 10 px, the width is 240 px.
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(priceThendsList.size()
                * (itemWidth + itemV_margin), LinearLayout.LayoutParams.WRAP_CONTENT);
        priceThendsTabGv.setLayoutParams(tabParams);
        priceThendsTabGv.setColumnWidth(itemWidth);
        priceThendsTabGv.setHorizontalSpacing(itemV_margin);
        // NO_STRETCH together with one column per entry keeps every tab at itemWidth in a single
        // row.
        priceThendsTabGv.setStretchMode(GridView.NO_STRETCH);
        priceThendsTabGv.setNumColumns(priceThendsList.size());
        priceThendsTabAdapter = new PriceThendsTabAdapter(priceThendsList, context);

        priceThendsTabGv.setAdapter(priceThendsTabAdapter);

        PriceThreadsPageAdapter priceThendsPicPageAdapter = new PriceThreadsPageAdapter(
                priceThendsList, context);
        priceThendsPicVp.setAdapter(priceThendsPicPageAdapter);
    }

    /**
     * Sets a ListView's height to the sum of all its rows, so it shows every row without scrolling
     * inside a scrolling parent. A null list or null adapter leaves it unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null)
            return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh view is built for every row, with no convertView, just to measure it.
            View listItem = adapter.getView(i, null, listView);
            // Zero specs mean UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Three rows of 100 px with a 2 px divider give 300 + 2 ×
        // 2 = 304 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Uses a new adapter each time and resizes afterwards, since the height depends on the rows
     * the adapter now provides.
     */
    private void setLpLd(List<LouPanDetailInfo.LouPanld> lpld_list) {
        DetailLdAdapter adapter = new DetailLdAdapter(context, lpld_list);
        lpld_list_lv.setAdapter(adapter);
        setListViewHeightBasedOnChildren(lpld_list_lv);
    }

    /*
     * 显示户型信息
     * num:选择的哪一个户型
     *
     */
    private void setHouseApartmentInfo(final int num) {

        // A group with an empty key returns at once and leaves the grid showing the previous
        // group.
        if (StringUtils.isNotEmpty(list_huxing.get(num).getKey())) {
            huxingPicList2 = list_huxing.get(num).getContent();
        } else {
            return;
        }

        HouseApartmentItemAdapter houseApartmentItemAdapter = null;
        LinearLayout.LayoutParams params = null;
        // One column per floor plan, so wi also sets the number of columns in the single row
        // below.
        int wi = huxingPicList2.size();
        int l = (int) getResources().getDimension(
                R.dimen.dimen_7_dip);
        int itemWidth = (int) getResources().getDimension(R.dimen.dimen_123_dip);
        // Width is wi × (item width + spacing). Three plans with 123 px items and 7 px spacing
        // give 390 px.
        params = new LinearLayout.LayoutParams(wi
                * (itemWidth + l), LinearLayout.LayoutParams.WRAP_CONTENT);
        houseApartmentItemAdapter = new HouseApartmentItemAdapter(huxingPicList2, context);
        zhuli_gv.setLayoutParams(params);
        zhuli_gv.setColumnWidth(itemWidth);
        // A transparent selector removes the default highlight that GridView draws on a pressed
        // cell.
        zhuli_gv.setSelector(R.drawable.transparent_drawable);
        zhuli_gv.setHorizontalSpacing(l);
        zhuli_gv.setStretchMode(GridView.NO_STRETCH);
        zhuli_gv.setNumColumns(wi);
        zhuli_gv.setAdapter(houseApartmentItemAdapter);
    }

    /**
     * Lays tag strings out as wrapping rows of TextViews inside container. Each text is measured
     * with a Paint at the item style's text size. It goes on the current row if it fits the
     * remaining width, otherwise it starts a new row. Each placed item uses up its width plus a 15
     * px right margin.
     */
    private void autoTextView(String[] infos) {

        // Uses the container's width from its latest measure pass, minus horizontal padding. The
        // row budget therefore depends on layout having already run.
        int ll_width = container.getMeasuredWidth() - container.getPaddingRight()
                - container.getPaddingLeft();// 需要测量最大宽度。

        int i = 0;
        int width = ll_width;
        LayoutInflater layoutInflater = getLayoutInflater();

        Paint paint = new Paint();
        // A throwaway item is inflated only to read its compound padding and text size, so
        // measurements match the real items.
        TextView textView = (TextView) layoutInflater.inflate(
                R.layout.item_textview, null);
        int tv_padding = textView.getCompoundPaddingLeft()
                + textView.getCompoundPaddingRight();// 计算左右的padding值
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 15 px gap to the right of every tag. This is the same 15 subtracted from the remaining
        // width after each placement.
        params1.setMargins(0, 0, 15, 0);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);// 每一行的LinearLayout
        // Rows after the first get a 15 px top margin. The first row uses plain MATCH_PARENT
        // parameters with no margin.
        params2.setMargins(0, 15, 0, 0);


        paint.setTextSize(textView.getTextSize()); // 获取字的大小
        // The first row is added to the container before any tag is placed.
        LinearLayout templl = new LinearLayout(this);
        templl.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        templl.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(templl);
        while (i < infos.length) {

            String story = infos[i];

            // Estimated on-screen width of the text plus its left and right padding.
            float word_width = paint.measureText(story) + tv_padding;// 字的大小，加上padding
            if ((width) > (word_width)) {
                addItemView(layoutInflater, templl, params1, story);
                // Rounds the remaining width and takes off the gap. With 300 px, tags of 120 and
                // 100 leave 165, then 50, so a 90 px tag wraps.
                width = (int) (width - word_width + 0.5f) - 15;

            } else {
                // Before starting a new row, the last tag on the full row loses its right margin.
                // An empty first row is left in place when the first tag does not fit.
                if (templl.getChildCount() > 0) {
                    resetTextViewMarginsRight(templl);
                }
                // The new row restarts from the full width and is added to the container after its
                // first item.
                width = ll_width;
                templl = new LinearLayout(this);
                templl.setLayoutParams(params2);
                templl.setOrientation(LinearLayout.HORIZONTAL);

                addItemView(layoutInflater, templl, params1, story);
                container.addView(templl);
                width = (int) (width - word_width + 0.5f) - 15;
            }

            i++;

            // The final row also gets its last tag's margin cleared once every tag is placed.
            if (i == (infos.length)) {
                resetTextViewMarginsRight(templl);
            }
        }

    }

    /**
     * Replaces the last child's layout params with margin-free WRAP_CONTENT ones, removing its
     * right gap. The child must be a TextView.
     */
    private void resetTextViewMarginsRight(ViewGroup viewGroup) {
        TextView textview = (TextView) viewGroup.getChildAt(viewGroup
                .getChildCount() - 1);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textview.setLayoutParams(pp);
    }

    /**
     * Inflates one tag from the shared item layout and adds it with the given parameters, which
     * carry the right margin.
     */
    private void addItemView(LayoutInflater layoutInflater,
                             ViewGroup parents, LinearLayout.LayoutParams params, String text) {
        TextView item = (TextView) layoutInflater.inflate(
                R.layout.item_textview, null);
        item.setText(text);
        parents.addView(item, params);
    }

    /**
     * Kept as a field so umShareListener can close the dialog after a successful share.
     */
    private ShareDialog shareDialog;

    /**
     * Goes through back() rather than finishing directly.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * Switches the overview between 100 lines and 5 lines and flips the arrow icon. The text is
     * set again in each direction.
     */
    private View.OnClickListener showIntroduceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A true isTip means the text is collapsed now, so this tap expands it and clears the
            // flag.
            if (isTip) {
                introduce_tv.setMaxLines(100);
                introduce_tv.setText(ToSBC(detail_info.getOverview()));
                show_other_introduce_tv_iv.setImageResource(R.drawable.tipup);
                isTip = false;
            } else {
                introduce_tv.setMaxLines(5);
                introduce_tv.setText(ToSBC(detail_info.getOverview()));
                show_other_introduce_tv_iv.setImageResource(R.drawable.tipdown);
                isTip = true;
            }
        }
    };

    /**
     * Opens the add-customer form with this project filled in: its name, type 5, the project id
     * and its fid.
     */
    private View.OnClickListener addCustomerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //添加客户
            Intent getd = new Intent(context, CustomerAddActivity.class);
            getd.putExtra("loupan", detail_info.getFloorsName());
            getd.putExtra("type", 5);
            getd.putExtra("id", id);
            getd.putExtra("fid", detail_info.getFid());
            // Unlike the other launches, this one passes 1 as the second argument.
            startActivityLeft(getd, 1);
        }
    };
    /**
     * Opens the full floor-plan list for the project, using the fid and floors_id from
     * detail_info.
     */
    private View.OnClickListener huxingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //户型列表
            Intent intent = new Intent(context, LouPanHuxingActivity.class);
            intent.putExtra("fid", detail_info.getFid());
            intent.putExtra("floors_id", detail_info.getFloors_id());
            startActivityLeft(intent);
        }
    };
    /**
     * Opens one floor plan. The position indexes huxingPicList2, which holds the group set by the
     * last setHouseApartmentInfo call.
     */
    private AdapterView.OnItemClickListener huXingItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //户型明细
            Intent intent = new Intent(context, LouPanHuXingDetailActivity.class);
            intent.putExtra("fid", detail_info.getFid());
            intent.putExtra("hx_id", huxingPicList2.get(position).getHx_id());
            startActivityLeft(intent);
        }
    };
    /**
     * When this screen was opened with isDetail true it just goes back; otherwise it opens the
     * commission screen with isDetail true.
     */
    private View.OnClickListener toYJClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isDetail) {
                back();
            } else {
                Intent i = new Intent(context, CommissonDetailActivity.class);
                i.putExtra("id", detail_info.getFid());
                i.putExtra("isDetail", true);
                startActivityLeft(i);
            }
        }
    };
    /**
     * Dials the project phone only when a number is present; an empty number does nothing.
     */
    private View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //拨打电话
            if (StringUtils.isNotEmpty(detail_info.getFloorTel())) {

                CommonUtil.callPhone(detail_info.getFloorTel(), LouPanDetailActivity.this);
            }
        }
    };

    /**
     * Opens the share dialog. Its WeChat entry sends a mini-program card and its Moments entry
     * sends a web link. Both report back through umShareListener.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shares need data from the detail response, so nothing happens before it loads.
            if (detail_info == null) {
                return;
            }
            shareDialog = ShareDialog.newInstance();
            shareDialog.setListener(new ShareDialog.ShareDialogListener() {
                @Override
                public void shareWX() {
                    shareWXOpen();
                }

                @Override
                public void sharePYQ() {
                    // Builds a web card from the share URL, title, description and logo thumbnail,
                    // and sends it to WeChat Moments.
                    UMImage image = new UMImage(LouPanDetailActivity.this, detail_info.getLogo());
                    UMWeb web = new UMWeb(detail_info.getShareUrl());//连接地址
                    web.setTitle(detail_info.getShareTitle());//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(detail_info.getShareContent());//描述
                    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    new ShareAction(LouPanDetailActivity.this)
                            .withMedia(web)
                            .setPlatform(platform)
                            .setCallback(umShareListener)
                            .share();
                }

                @Override
                public void shareSave() {
                }
            });
            // A new dialog instance replaces any earlier one held in shareDialog.
            shareDialog.show(getFragmentManager(), "shareDialog");
        }
    };
    /**
     * Read from stored settings each time shareWXOpen runs, just before the mini-program path is
     * built.
     */
    String city_code;
    String user_id;

    //分享相关
    private void shareWXOpen() {
        // Sends a mini-program card to a WeChat chat. The share URL serves as the web fallback,
        // and the path points the mini-program at this project with the stored city and broker id.
        user_id = SharedPreferencesUtil.getSetting(context, "user_id");
        city_code = SharedPreferencesUtil.getSetting(context, "city_code");
        UMImage image = new UMImage(LouPanDetailActivity.this, detail_info.getLogo());
        UMMin umMin = new UMMin(detail_info.getShareUrl());
        umMin.setThumb(image);
        umMin.setTitle(detail_info.getShareTitle());
        umMin.setDescription(detail_info.getShareContent());
        // With city code 0571, user 88 and id 5, the path ends
        // "?city=0571&brokerId=88&id=5&type=经纪".
        umMin.setPath("pages_adviser/list/louDetail?city=" + city_code + "&brokerId=" + user_id + "&id=" + id + "&type=经纪");
        umMin.setUserName("gh_000000000000");
        // The mini-program card goes to a chat, while sharePYQ sends a web card to Moments.
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        new ShareAction(LouPanDetailActivity.this)
                .withMedia(umMin)
                .setPlatform(platform)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Sends the share life cycle to the server: start calls loadOne with a channel number, and
     * each outcome calls loadTwo with status 1 for success or 0 otherwise.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //返回渠道
            int shareChannel = share_media == SHARE_MEDIA.QZONE ? 1 : share_media == SHARE_MEDIA.QQ ? 2
                    : share_media == SHARE_MEDIA.WEIXIN_CIRCLE ? 3 : share_media == SHARE_MEDIA.WEIXIN ? 4 : 0;
            // Channel codes: QZONE 1, QQ 2, WEIXIN_CIRCLE 3, WEIXIN 4, anything else 0. This
            // screen's shares produce 3 or 4.
            loadOne(shareChannel);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(LouPanDetailActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            // Closes the dialog only if it still exists and is showing.
            if (shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing())
                shareDialog.dismiss();

            // Status 1 marks a completed share under the current shareID.
            loadTwo(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(LouPanDetailActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            // Failure and cancel both report status 0.
            loadTwo(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(LouPanDetailActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }
    };

    /**
     * Passes activity results on to the share SDK so it can finish its callbacks after returning
     * from the share target.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
    //开始分享接口
    private void loadOne(int share_media) {
        // Registers the start of a share with the project id, the channel "house" and the numeric
        // share channel. The response's id is kept in shareID for loadTwo.
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        data.put("id", id);
        data.put("channel", "house");
        data.put("shareChannel", share_media);
        map.put("data", data.toString());
        // This runs at the same time as the share itself, so shareID is set only after this
        // response arrives.
        okHttp.doPost(Protocol.SHARE_ONE, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {
                // Failure goes through handler, which only closes the progress dialog. shareID
                // keeps its previous value.
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                org.json.JSONObject codes;
                try {
                    // 创建JSONObject 对象
                    codes = new org.json.JSONObject(data);
                    // A response without "id" throws JSONException, which is caught here, leaving
                    // shareID unchanged.
                    shareID = codes.getString("id");
                    System.out.println("shareId>" + shareID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 分享完成
     */
    private void loadTwo(int shareStatus) {
        // Reports the share result. It sends whatever shareID holds at that moment: null before
        // any loadOne response, otherwise the latest id received.
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        // The id from the start call links the two reports together on the server.
        data.put("id", shareID);
        data.put("sharestatus", shareStatus);
        map.put("data", data.toString());
        // The success response is ignored; only failure is passed to handler.
        okHttp.doPost(Protocol.SHARE_TWO, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
            }
        });


    }

    /**
     * Orders Huxing groups by their key read as an integer, ascending. Keys that are not numbers
     * make parseInt throw.
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            Huxing info1 = (Huxing) arg0;
            Huxing info2 = (Huxing) arg1;
            // Subtracting the two values gives the order: keys "2" and "10" give 2 − 10 = −8, so
            // "2" sorts first.
            return Integer.parseInt(info1.key) - Integer.parseInt(info2.key);
        }

    }

    /**
     * Both values equal the 15 px item and row gaps that autoTextView writes as literals.
     */
    final int itemMargins = 15;
    final int lineMargins = 15;

    /**
     * Opens the project logo in the image viewer.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, DistributionSeeImageActivity.class);
            intent.putExtra("imageUrl", detail_info.getLogo());
            startActivityLeft(intent);
        }
    };
    /**
     * Switches the extra-parameters block between shown and hidden, and sets the arrow background
     * to match.
     */
    private View.OnClickListener showOtherParameterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (otherParameterLl.getVisibility() == View.GONE) {
                otherParameterLl.setVisibility(View.VISIBLE);
                showOtherParamterIv.setBackgroundResource(R.drawable.tipup);
            } else {
                otherParameterLl.setVisibility(View.GONE);
                showOtherParamterIv.setBackgroundResource(R.drawable.tipdown);
            }
        }
    };
    /**
     * Assigned in initViews and given its listener in addListeners.
     */
    private TextView more_dongtai;
    /**
     * NoDoubleClickListener is used for opening the news list, the same wrapper the event card
     * listener uses.
     */
    private View.OnClickListener moreDongTaiClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(context, MoreDongTaiActivity.class);
            intent.putExtra("logo", detail_info.getLogo());
            intent.putExtra("fid", detail_info.getFid());
            startActivityLeft(intent);
        }
    };
    /**
     * haveHuodong "1" opens the event screen; any other value opens the news screen with the image
     * URL.
     */
    private View.OnClickListener huodongClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // This follows the same "1" versus "2" split as doSucessLoad, but every value other
            // than "1" ends up in the news branch.
            if (detail_info.getHaveHuodong().equals("1")) {//活动
                Intent intent = new Intent(context, ActivityDetailActivity.class);
                intent.putExtra("activity_id", detail_info.getHuodong().getHuodongId());
                startActivityLeft(intent);
            } else {//新闻
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("newsId", detail_info.getHuodong().getHuodongId());
                intent.putExtra("ImageUrl", detail_info.getHuodong().getHuodongImg());
                startActivityLeft(intent);
            }

        }
    };


    /**
     * Opens a news item by position, which matches the order of the list given to
     * PropertyLpzxAdapter.
     */
    private AdapterView.OnItemClickListener zixunItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (detail_info.getNewsList() != null) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // Each news entry's own id is passed, so the detail screen loads that article.
                intent.putExtra("newsId", detail_info.getNewsList().get(position).getNewsId());
                startActivityLeft(intent);
            }
        }
    };

    /**
     * A true value means the overview is collapsed, so the next toggle tap expands it.
     */
    private boolean isTip;

    /**
     * Hidden together with map_view when the response has no coordinates.
     */
    private LinearLayout map_layout;

    /**
     * Attaches every listener to the views found in initViews. Listeners that read detail_info
     * only work fully after a successful load.
     */
    @Override
    protected void addListeners() {
        // 返回按钮
        topbar_left_bt.setOnClickListener(backClickListener);

        show_other_introduce_tv_iv.setOnClickListener(showIntroduceClickListener);
        // Together with the tab listener below, this keeps the selected tab and the visible page
        // in step in both directions.
        priceThendsPicVp.setOnPageChangeListener(priceThendsPicPageChangeListener);
        priceThendsTabGv.setOnItemClickListener(priceThendsTabListener);
        add_customer.setOnClickListener(addCustomerClickListener);
        btn_layout.setOnClickListener(huxingClickListener);

        zhuli_gv.setOnItemClickListener(huXingItemClickListener);

        top_btn.setOnClickListener(toYJClickListener);
        call_layout.setOnClickListener(callClickListener);
        //分享
        share_bt.setOnClickListener(shareClickListener);

        property_pic_iv.setOnClickListener(imageClickListener);
        showOtherParamterIv.setOnClickListener(showOtherParameterListener);
        more_dongtai.setOnClickListener(moreDongTaiClickListener);
        huodong_layout.setOnClickListener(huodongClickListener);
        list_news.setOnItemClickListener(zixunItemClickListener);

    }

    /**
     * When the page changes by swipe or code, the tab adapter is told which entry is selected, by
     * name.
     */
    private ViewPager.OnPageChangeListener priceThendsPicPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Pages and tabs share priceThendsList, so a page position is also a list index.
            LouPanDetailInfo.LouPanPriceTrend priceTrend = priceThendsList
                    .get(position);
            priceThendsTabAdapter.setCheckName(priceTrend.getName());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * A tab tap marks the entry as selected and moves the pager there with animation. That move
     * also fires onPageSelected with the same position.
     */
    private AdapterView.OnItemClickListener priceThendsTabListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long rowId) {
            LouPanDetailInfo.LouPanPriceTrend priceTrend = priceThendsList
                    .get(position);
            priceThendsTabAdapter.setCheckName(priceTrend.getName());
            // Smooth scrolling animates through the pages in between on the way to the tapped one.
            priceThendsPicVp.setCurrentItem(position, true);
        }
    };

    /**
     * The layout that initViews looks its views up in.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_distribution_loupan_detail;
    }

}
