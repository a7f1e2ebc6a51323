/*
 * Builds the broker home screen: a menu grid, two banners, shop and listing statistics, market
 * indices, followed communities, store staff or company stores, and a poster feed. loadIndex posts
 * the user id to the index endpoint and stores the full menu list in preferences. On the first
 * suitable load it also stores a seven-item selection. It then hands the parsed JSON to
 * showHomeView on the UI thread and starts loadHead, which fills headInfo for the business-card
 * tap. onResume refills the header from preferences and the cache, and rebuilds the grid from the
 * stored selection. Pull-down refresh, a confirmed poster deletion and a successful return from
 * the add-poster screen all rerun loadIndex.
 */
package com.tordevik.ui.home;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.HomeMenuAdapter;
import com.tordevik.adapter.ShuoShuoAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HomeBannerBean;
import com.tordevik.bean.HomeCommunityBean;
import com.tordevik.bean.HomeCompanyStoreBean;
import com.tordevik.bean.HomeFYBean;
import com.tordevik.bean.HomeMarketNumBean;
import com.tordevik.bean.HomeMeunBean;
import com.tordevik.bean.HomeNetShopBean;
import com.tordevik.bean.HomeRecNewsBean;
import com.tordevik.bean.HomeStorePersonBean;
import com.tordevik.bean.MicroErInfo;
import com.tordevik.bean.ShuoShuoBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.ConfirmDialog;
import com.tordevik.dialog.ShareCardDialog;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.dialog.ShareImageDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.ChatActivity;
import com.tordevik.ui.distribution.CalculatedActivity;
import com.tordevik.ui.mine.MineGuanZhuActivity;
import com.tordevik.ui.mine.MineGuanZhuXiaoQuActivity;
import com.tordevik.ui.news.NewsActivity;
import com.tordevik.ui.news.NewsDetailActivity;
import com.tordevik.ui.news.TuiJianNewActivity;
import com.tordevik.uinew.NewCustomerActivity;
import com.tordevik.uinew.goufang.GouFangHomeActivity;
import com.tordevik.utils.view.FlexibleRoundedBitmapDisplayer;
import com.tordevik.widget.ACache;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.stx.xhb.xbanner.XBanner;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Four-column menu grid. Its adapter is replaced with a new one on every initMenuShow call,
     * not just refreshed.
     */
    private RecyclerView recyclerView;
    private ImageView img_hand;
    private LinearLayout ll_my_news;
    private RecyclerView recyclerView_shuo;
    /**
     * Back-to-top button. It is visible only while the scroll view is scrolled away from its top,
     * and tapping it scrolls smoothly back to 0,0.
     */
    private RelativeLayout rel_zhiding;
    private TextView tv_borker_name, tv_borker_phone, tv_borker_job;
    private XBanner mBanner;
    private XBanner mBanner2;
    /**
     * Backing list shared with shuoShuoAdapter. showHomeView clears and refills this same
     * instance, so the adapter keeps its reference and notifyDataSetChanged is enough.
     */
    private List<ShuoShuoBean> shuoList = new ArrayList<>();
    private ShuoShuoAdapter shuoShuoAdapter;
    /**
     * Rows shown in the menu grid: the saved selection followed by one trailing "more" entry. It
     * is created in initViews and refilled in place by initMenuShow.
     */
    private List<HomeMeunBean> meunList;
    private PullToRefreshScrollView scrollView;
    private ACache mCache;
    /**
     * Role label read from the cache on each resume. It is shown under the broker's name and
     * forwarded to the business card screen.
     */
    private String user_type;
    private HomeMenuAdapter homeMenuAdapter;
    LinearLayout ll_home_shuos;
    /**
     * Staff of the broker's store from the last response, filled only when storeManager is 1. It
     * is passed as a Serializable extra to the store detail screen.
     */
    List<HomeStorePersonBean> personList;
    /**
     * Stores of the company from the last response, filled only when storeManager is 2. It is
     * passed as a Serializable extra to the store list screen.
     */
    List<HomeCompanyStoreBean> companyStores;
    /**
     * Null until the first successful load. Each success replaces it with a new parse of
     * imgSquare, and getMenuMoreBean searches it for the id 8 entry.
     */
    List<HomeMeunBean> meuns; // 原始铺满数据

    /**
     * Written only by loadHead's success callback, after an index load. While it is null the
     * business card tap in onClick is ignored, and shareWXOpen reads it without a check.
     */
    private MicroErInfo headInfo;
    private TextView tv_news_title;
    /**
     * Mini program share link from the last index response, forwarded unchanged to the business
     * card screen.
     */
    String shareXcxUrl;
    private ShareImageDialog shareImageDialog;
    ShareCardDialog shareCardDialog;
    /**
     * Store section mode from the response: 1 lists staff of one store, 2 lists stores of a
     * company, any other value hides the section. These three fields are kept because onClick and
     * the add-row listeners read them after showHomeView returns.
     */
    int storeManager = 0;
    String companyId = "";
    String storesId = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home_new;
    }

    /**
     * Runs on every return to the screen, so the header shows any name, phone, avatar or role
     * changes saved elsewhere. It then rebuilds the grid from the stored menu selection, which
     * picks up any change to that selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String user_name = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_relname");
        String user_phone = SharedPreferencesUtil.getSetting(getApplicationContext(), "mobile");
        String user_head = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_head");
        // The avatar is drawn with a corner radius of 5 dp converted to pixels and a margin value
        // of 5, through the same rounded loader the banners use.
        setRoundedImage(user_head, dip2px(this, 5), 5, R.drawable.pic, img_hand);
        tv_borker_name.setText(user_name);
        tv_borker_phone.setText(user_phone);
        user_type = mCache.getAsString("user_type");
        tv_borker_job.setText(user_type);
        initMenuShow();
    }

    /**
     * Reads the saved selection JSON, parses it with Gson, appends the "more" entry and installs a
     * fresh adapter. With no saved selection, or JSON that parses to null, the grid keeps whatever
     * it already showed. On a first start it stays empty until loadIndex saves seven items. If the
     * server sends fewer than seven, nothing is saved and the grid stays empty.
     */
    private void initMenuShow() {
        String mFirData = SharedPreferencesUtil.getSetting(getApplicationContext(), "home_menu_data");
        if (!TextUtils.isEmpty(mFirData)) {
            List<HomeMeunBean> datas = new Gson().fromJson(mFirData, new TypeToken<List<HomeMeunBean>>(){}.getType());
            if(datas != null){
                // Cleared before refilling because this runs on every resume and every index load;
                // without the clear, entries would pile up as duplicates.
                meunList.clear();
                meunList.addAll(datas);
                // The "more" entry always goes last. For example, seven saved items give eight
                // cells, which is two full rows in the four-column grid.
                meunList.add(getMenuMoreBean());
                homeMenuAdapter = new HomeMenuAdapter(meunList);
                // The listener must be set again here because a new adapter is built on each call;
                // the adapter created in initViews has no listener.
                homeMenuAdapter.setListener(new HomeMenuAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicks(HomeMeunBean homeMeunBean) {
                        // Items whose open flag is 0 only show a "coming soon" toast, and the id
                        // switch below is never reached for them.
                        if(homeMeunBean.getOpen() == 0){
                            CommonUtil.sendToast(AppContext.getContext(), "敬请期待！");
                            return;
                        }
                        // Routing uses the numeric id sent by the server, not the position in the
                        // grid. Ids without a case, such as 7 or 10, do nothing when tapped.
                        switch (homeMeunBean.getId()){
                            case 1:
                                startActivityLeft(new Intent(HomeNewActivity.this, NewsActivity.class));
                                break;
                            case 2:
                                // Ids 2 and 9 open the same PlaybillHomeActivity; id 9 differs
                                // only by adding the extra mType set to 3.
                                startActivityLeft(new Intent(HomeNewActivity.this, PlaybillHomeActivity.class));
                                break;
                            case 8:
                                startActivityLeft(new Intent(HomeNewActivity.this, MenuActivity.class));
                                break;
                            case 3: // 关注小区
                                // Type 3 is the same value the followed-community rows in
                                // showHomeView pass, but here no community id is given.
                                Intent intent = new Intent(HomeNewActivity.this, MineGuanZhuXiaoQuActivity.class);
                                intent.putExtra("type", 3);
                                startActivityLeft(intent);
                                break;
                            case 4: // 关注买家
                                startActivityLeft(new Intent(HomeNewActivity.this, CustomerListActivity.class));
                                break;
                            case 5: // 购房
                                startActivityLeft(new Intent(HomeNewActivity.this, GouFangHomeActivity.class));
                                break;
                            case 6: // 房抵计算
                                startActivityLeft(new Intent(HomeNewActivity.this, CalculatedActivity.class));
                                break;
                            case 9: // 推广
                                startActivityLeft(new Intent(HomeNewActivity.this, PlaybillHomeActivity.class).putExtra("mType", 3));
                                break;
                            case 11: // 推荐
                                startActivityLeft(new Intent(HomeNewActivity.this, TuiJianNewActivity.class));
                                break;
                            case 12: // 新客
                                startActivity(new Intent(HomeNewActivity.this, NewCustomerActivity.class));
                                break;
                        }
                    }
                });
                recyclerView.setAdapter(homeMenuAdapter);
            }
        }
    }

    /**
     * Returns the id 8 entry from the last full menu list when that list is non-empty, so the
     * server's own icon, label and open flag are used. Before any load, it builds a local fallback
     * with id 8, fixed icons, the label "更多..." and open set to 1, so a tap passes the open check
     * and reaches case 8. If meuns is non-empty but has no id 8, the new bean is returned with
     * none of these fields set.
     */
    private HomeMeunBean getMenuMoreBean(){
        HomeMeunBean homeMeunBean = new HomeMeunBean();
        if(meuns != null && meuns.size() > 0){
            for(HomeMeunBean be : meuns){
                if(be.getId() == 8) return be;
            }
        } else{
            homeMeunBean.setId(8);
            homeMeunBean.setImageUrl("https://www.broker-app.example/app/images/icon/more.png");
            homeMeunBean.setImageUrlBak("https://www.broker-app.example/app/images/icon/moreBak.png");
            homeMeunBean.setName("更多...");
            homeMeunBean.setOpen(1);
        }
        return homeMeunBean;
    }

    /**
     * Finds views, creates both adapters and registers the click and scroll listeners. The menu
     * grid gets an empty adapter here, and initMenuShow replaces it later.
     */
    @Override
    protected void initViews() {
        super.initViews();
        recyclerView_shuo = (RecyclerView) findViewById(R.id.recyclerView_shuo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_shuo.setLayoutManager(linearLayoutManager);
        shuoShuoAdapter = new ShuoShuoAdapter(shuoList, true);
        shuoShuoAdapter.setListener(new ShuoShuoAdapter.OnClickCallBackListener() {
            @Override
            public void shuoshuoDetail(ShuoShuoBean shuoShuoBean, int position) {
                startActivityLeft(new Intent(getApplicationContext(), HaiBaoScanActivity.class).putExtra("haibaoBean", shuoShuoBean));
            }

            @Override
            public void shuoshuoShare(ShuoShuoBean shuoShuoBean) {
                startActivityLeft(new Intent(getApplicationContext(), HaiBaoScanActivity.class).putExtra("haibaoBean", shuoShuoBean));
            }

            @Override
            public void shuoshuoDel(ShuoShuoBean shuoShuoBean) {
                shuoshuoDel2(shuoShuoBean);
            }
        });
        recyclerView_shuo.setAdapter(shuoShuoAdapter);

        rel_zhiding = (RelativeLayout) findViewById(R.id.rel_zhiding);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        scrollView.setOnRefreshListener(refreshListener);
        scrollView.setScrollChangeListener(new PullToRefreshScrollView.ScrollChangeListener() {
            @Override
            public void setOnScrollChangeListener(View self, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any scroll past the top, even 1 pixel, shows the back-to-top button; only
                // scrollY 0 hides it again.
                if(scrollY > 0){
                    rel_zhiding.setVisibility(View.VISIBLE);
                } else{
                    rel_zhiding.setVisibility(View.GONE);
                }
            }
        });
        rel_zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    scrollView.smoothScrollTo(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.image_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeNewActivity.this, ChatActivity.class));
            }
        });

        // Header container width is 160 dp scaled by 4/3, with the division done first in integer
        // math. If dip2px gives 320 px, then 320 / 3 is 106 and the width becomes 424 px, not 426.
        int mWidth = dip2px(this, 160) / 3 * 4;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_hand);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        layoutParams.width = mWidth;
        relativeLayout.setLayoutParams(layoutParams);

        ll_my_news = findViewById(R.id.ll_my_news);
        tv_news_title = (TextView) findViewById(R.id.tv_news_title);
        tv_borker_name = (TextView) findViewById(R.id.tv_borker_name);
        tv_borker_job = (TextView) findViewById(R.id.tv_borker_job);
        tv_borker_phone = (TextView) findViewById(R.id.tv_borker_phone);
        findViewById(R.id.rl_myPian).setOnClickListener(this);
        findViewById(R.id.rl_shopScan).setOnClickListener(this);
        findViewById(R.id.ll_gz_house).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // meunList must exist before initMenuShow runs, since that method clears and fills this
        // instance rather than creating one.
        meunList = new ArrayList<>();
        homeMenuAdapter = new HomeMenuAdapter(meunList);
        recyclerView.setAdapter(homeMenuAdapter);

        img_hand = (ImageView) findViewById(R.id.img_hand);
        mBanner = (XBanner) findViewById(R.id.xbanner);
        mBanner2 = (XBanner) findViewById(R.id.xbanner2);

        findViewById(R.id.ll_myinfo).setOnClickListener(this);
        findViewById(R.id.ll_wenzhang_more).setOnClickListener(this);
        findViewById(R.id.ll_shop_more).setOnClickListener(this);
        findViewById(R.id.ll_shop_data).setOnClickListener(this);
        findViewById(R.id.ll_shuoshuo_more).setOnClickListener(this);
        findViewById(R.id.ll_shuoshuo_add).setOnClickListener(this);
        findViewById(R.id.saomiao).setOnClickListener(this);
    }

    /**
     * mCache is created here and is later read in onResume for the role label. The first index
     * request starts here.
     */
    @Override
    protected void initData() {
        super.initData();
        mCache = ACache.get(this);
        loadIndex();
    }

    /**
     * Sends the user id as a JSON string under the single form field data, the request shape every
     * call in this class uses. Both callbacks post their view work through runOnUiThread, and the
     * refresh spinner is stopped on success and on failure.
     */
    private void loadIndex() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        params.put("data", object.toString());
        okHttp.doPost(Protocol.BROKER_DEFAULTINDEX, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String paramString) {
                Log.e("请求失败", "" + paramString);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                Log.e("onSuccess", data);
                // Parsing happens inside the callback, and the same parsed object is later handed
                // to showHomeView on the UI thread.
                final JSONObject jsonObject = JSONObject.parseObject(data);

                String jsonString = jsonObject.getString("imgSquare");
                // meuns is replaced on every success, and becomes null if imgSquare is missing. In
                // that case getMenuMoreBean falls back to its locally built entry.
                meuns = new Gson().fromJson(jsonString, new TypeToken<List<HomeMeunBean>>(){}.getType());

                if(meuns != null && meuns.size() > 0){
                    // The full list is saved under all_home_menu_data on every load, while
                    // home_menu_data holds only the selection shown in the grid.
                    SharedPreferencesUtil.setSetting(getApplicationContext(), "all_home_menu_data", jsonString);
                    final String isRefesh = SharedPreferencesUtil.getSetting(getApplicationContext(), "isRefesh");
                    final String mFirData = SharedPreferencesUtil.getSetting(getApplicationContext(), "home_menu_data");
                    String mTempData = "";
                    // The saved selection counts only once isRefesh is set. For example, on the
                    // first load isRefesh is empty, so mTempData stays empty; with ten items, the
                    // first seven are saved and isRefesh becomes 1. Later loads find both set and
                    // leave the selection alone. If isRefesh is set but the selection is empty,
                    // the selection is written again.
                    if (!TextUtils.isEmpty(isRefesh)) {
                        mTempData = mFirData;
                    }
                    // 首次加载时取前 7 个菜单作为首页菜单
                    if(TextUtils.isEmpty(mTempData)){
                        // With fewer than seven items nothing is saved and isRefesh stays unset,
                        // so the same check repeats on the next load. subList(0, 7) takes indices
                        // 0 through 6.
                        if(meuns.size() >= 7){
                            SharedPreferencesUtil.setSetting(getApplicationContext(), "home_menu_data", new Gson().toJson(meuns.subList(0, 7)));
                            SharedPreferencesUtil.setSetting(getApplicationContext(), "isRefesh", "1");
                        }
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                        // showHomeView runs before loadHead starts, so headInfo still holds the
                        // previous value, or null, while the new page is drawn.
                        showHomeView(jsonObject);
                        loadHead();
                    }
                });
            }
        });
    }

    /**
     * Each section reads one key from the response, parses it with Gson, and shows or hides its
     * container depending on whether data came back. Containers that are rebuilt call
     * removeAllViews first, so refreshes do not stack duplicate rows.
     */
    private void showHomeView(JSONObject jsonObject) {
        Gson gson = new Gson();
        // Rebuilt here, after loadIndex may have just saved the first selection, so the grid fills
        // on the first load instead of waiting for the next resume.
        initMenuShow();

        shareXcxUrl = jsonObject.getString("shareXcxUrl");
        String imMsg = jsonObject.getString("imMsg");
        TextView tv_imMsg = findViewById(R.id.tv_imMsg);
        // The unread badge is hidden for a missing value or exactly the string "0"; any other
        // string shows it.
        if(TextUtils.isEmpty(imMsg) || imMsg.equals("0")){
            tv_imMsg.setVisibility(View.GONE);
        } else{
            tv_imMsg.setVisibility(View.VISIBLE);
        }

        // 我的头条
        JSONObject myNews = jsonObject.getJSONObject("myNews");
        // When myNews is missing, the news strip keeps its previous visibility. It is hidden only
        // when the object exists with an empty title.
        if(myNews != null){
            String title = myNews.getString("title");
            final String newId = myNews.getString("id");
            if(!TextUtils.isEmpty(title)){
                ll_my_news.setVisibility(View.VISIBLE);
                // The listener captures this response's news id, and each refresh replaces it with
                // a new one.
                tv_news_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                        intent.putExtra("newsId", newId);
                        startActivityLeft(intent);
                    }
                });
                tv_news_title.setText(title);
            } else{
                ll_my_news.setVisibility(View.GONE);
            }
        }
        // 首页轮播图片
        String scrollNews_1 = jsonObject.getString("scrollNews_1");
        List<HomeBannerBean> homeBannerBeans1 = gson.fromJson(scrollNews_1, new TypeToken<List<HomeBannerBean>>(){}.getType());
        // A banner section is shown only with at least one item. Otherwise its wrapper is hidden
        // and the banner keeps its old data unseen.
        if(homeBannerBeans1 != null && homeBannerBeans1.size() > 0){
            findViewById(R.id.ll_banner1).setVisibility(View.VISIBLE);
            initBanner1(homeBannerBeans1);
        } else{
            findViewById(R.id.ll_banner1).setVisibility(View.GONE);
        }
        String scrollNews_2 = jsonObject.getString("scrollNews_2");
        List<HomeBannerBean> homeBannerBeans2 = gson.fromJson(scrollNews_2, new TypeToken<List<HomeBannerBean>>(){}.getType());
        if(homeBannerBeans2 != null && homeBannerBeans2.size() > 0){
            findViewById(R.id.ll_banner2).setVisibility(View.VISIBLE);
            initBanner2(homeBannerBeans2);
        } else{
            findViewById(R.id.ll_banner2).setVisibility(View.GONE);
        }
        // 网店推荐
        String netshop = jsonObject.getString("netshop");
        HomeNetShopBean homeNetShopBean = gson.fromJson(netshop, HomeNetShopBean.class);
        // A missing netshop key hides the whole block. Otherwise the rank, rank time and the four
        // counters of scans, calls, shares and chats are written as text.
        if(homeNetShopBean != null){
            findViewById(R.id.ll_net_shop).setVisibility(View.VISIBLE);

            TextView tv_brokerRank = findViewById(R.id.tv_brokerRank);
            TextView tv_net_shop_time = findViewById(R.id.tv_net_shop_time);
            tv_brokerRank.setText(homeNetShopBean.getBrokerRank());
            tv_net_shop_time.setText(homeNetShopBean.getRankTime());

            TextView tv_scanNum = findViewById(R.id.scanNum);
            TextView tv_telNum = findViewById(R.id.telNum);
            TextView tv_shareNum = findViewById(R.id.shareNum);
            TextView tv_chartNum = findViewById(R.id.chartNum);

            tv_scanNum.setText(homeNetShopBean.getScanNum());
            tv_telNum.setText(homeNetShopBean.getTelNum());
            tv_shareNum.setText(homeNetShopBean.getShareNum());
            tv_chartNum.setText(homeNetShopBean.getChartNum());
        } else{
            findViewById(R.id.ll_net_shop).setVisibility(View.GONE);
        }
        // 房源数据
        LinearLayout ll_home_fy = findViewById(R.id.ll_home_fy);
        // Cleared first because addFYView appends. Each load therefore shows exactly two rows:
        // second-hand first (type 1), then rental (type 2).
        ll_home_fy.removeAllViews();
        String fySecond = jsonObject.getString("fySecond");
        HomeFYBean sHomeFYBean = gson.fromJson(fySecond, HomeFYBean.class);
        addFYView(ll_home_fy, 1, sHomeFYBean);

        String fyRent = jsonObject.getString("fyRent");
        HomeFYBean rHomeFYBean = gson.fromJson(fyRent, HomeFYBean.class);
        addFYView(ll_home_fy, 2, rHomeFYBean);
        // 热门推荐资讯
        String recommandNews = jsonObject.getString("recommandNews");
        final HomeRecNewsBean homeRecNewsBean = gson.fromJson(recommandNews, HomeRecNewsBean.class);
        // The whole item row opens NewsDetailActivity with this response's recommended news id.
        if(homeRecNewsBean != null){
            findViewById(R.id.ll_recommandNews).setVisibility(View.VISIBLE);
            TextView tv_new_title = findViewById(R.id.tv_new_title);
            TextView catname = findViewById(R.id.catname);
            TextView newsTime = findViewById(R.id.newsTime);
            ImageView image_news_pic = findViewById(R.id.image_news_pic);
            tv_new_title.setText(homeRecNewsBean.getTitle());
            catname.setText(homeRecNewsBean.getCatname());
            newsTime.setText(homeRecNewsBean.getNewsTime());
            imageLoader.displayImage(homeRecNewsBean.getImageUrl(), image_news_pic, imageOptions);
            findViewById(R.id.ll_recommandNews_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeNewActivity.this, NewsDetailActivity.class);
                    intent.putExtra("newsId", homeRecNewsBean.getId());
                    startActivityLeft(intent);
                }
            });
        } else{
            findViewById(R.id.ll_recommandNews).setVisibility(View.GONE);
        }
        // 行情指数
        JSONObject marketNum = jsonObject.getJSONObject("marketNum");
        // Both indices come from one marketNum object. The " 元/㎡" suffix, including its leading
        // space, is stripped, so for example "12000 元/㎡" becomes "12000".
        if(marketNum != null){
            findViewById(R.id.ll_hangqing).setVisibility(View.VISIBLE);
            String marketNewhouseStr = marketNum.getString("marketNewhouse");
            HomeMarketNumBean marketNewhouseBean = gson.fromJson(marketNewhouseStr, HomeMarketNumBean.class);
            String marketSecondStr = marketNum.getString("marketSecond");
            HomeMarketNumBean marketSecondBean = gson.fromJson(marketSecondStr, HomeMarketNumBean.class);
            // 二手房行情指数
            TextView market_price = findViewById(R.id.market_price);
            TextView market_priceTag = findViewById(R.id.market_priceTag);
            ImageView image_sign = findViewById(R.id.image_sign);
            TextView market_shakeNum = findViewById(R.id.market_shakeNum);
            market_price.setText(marketSecondBean.getPrice().replace(" 元/㎡", ""));
            market_priceTag.setText(marketSecondBean.getPriceTag());
            market_shakeNum.setText(marketSecondBean.getShakeNum());
            // Sign 1 shows a red up arrow with red text; every other value shows the blue down
            // arrow with green2 text. The new-house block below uses the same rule.
            if(marketSecondBean.getSign() == 1){
                image_sign.setImageResource(R.drawable.icon_red_up);
                market_shakeNum.setTextColor(getResources().getColor(R.color.red));
            } else{
                image_sign.setImageResource(R.drawable.icon_blue_down);
                market_shakeNum.setTextColor(getResources().getColor(R.color.green2));
            }
            // 新房行情指数
            TextView market_price2 = findViewById(R.id.market_price2);
            TextView market_priceTag2 = findViewById(R.id.market_priceTag2);
            ImageView image_sign2 = findViewById(R.id.image_sign2);
            TextView market_shakeNum2 = findViewById(R.id.market_shakeNum2);
            market_price2.setText(marketNewhouseBean.getPrice().replace(" 元/㎡", ""));
            market_priceTag2.setText(marketNewhouseBean.getPriceTag());
            market_shakeNum2.setText(marketNewhouseBean.getShakeNum());
            if(marketNewhouseBean.getSign() == 1){
                image_sign2.setImageResource(R.drawable.icon_red_up);
                market_shakeNum2.setTextColor(getResources().getColor(R.color.red));
            } else{
                image_sign2.setImageResource(R.drawable.icon_blue_down);
                market_shakeNum2.setTextColor(getResources().getColor(R.color.green2));
            }
        } else{
            findViewById(R.id.ll_hangqing).setVisibility(View.GONE);
        }
        // 关注小区
        String community = jsonObject.getString("community");
        List<HomeCommunityBean> homeCommunityBeans = gson.fromJson(community, new TypeToken<List<HomeCommunityBean>>(){}.getType());
         // Each community row opens MineGuanZhuXiaoQuActivity with the community id and type 3,
         // and shows the count on sale with the "在售" prefix.
         if(homeCommunityBeans != null && homeCommunityBeans.size() > 0){
             findViewById(R.id.ll_guanzhufy).setVisibility(View.VISIBLE);
             LinearLayout ll_community = findViewById(R.id.ll_community);
             ll_community.removeAllViews();
             for(final HomeCommunityBean bean : homeCommunityBeans){
                 View v = getLayoutInflater().inflate(R.layout.item_gz_house, null);
                 ImageView image_com_pic = v.findViewById(R.id.image_com_pic);
                 TextView tv_com_name = v.findViewById(R.id.tv_com_name);
                 TextView tv_com_price = v.findViewById(R.id.tv_com_price);
                 TextView tv_com_secondNum = v.findViewById(R.id.tv_com_secondNum);
                 v.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Intent intent = new Intent(HomeNewActivity.this, MineGuanZhuXiaoQuActivity.class);
                         intent.putExtra("id", bean.getId());
                         intent.putExtra("type", 3);
                         startActivityLeft(intent);
                     }
                 });
                 tv_com_name.setText(bean.getName());
                 tv_com_price.setText(bean.getPrice());
                 tv_com_secondNum.setText("在售" + bean.getSecondNum());
                 imageLoader.displayImage(bean.getLogo(), image_com_pic, imageOptions);
                 ll_community.addView(v);
             }
         } else{
             findViewById(R.id.ll_guanzhufy).setVisibility(View.GONE);
         }
        // 门店管理
        final LinearLayout ll_store_persons = findViewById(R.id.ll_store_persons);
        ll_store_persons.removeAllViews();
        // These are stored before branching, so the later clicks in onClick and the add rows read
        // the values from this response.
        storeManager = jsonObject.getInteger("storeManager");
        companyId = jsonObject.getString("companyId");
        storesId = jsonObject.getString("storesId");
        if(storeManager == 1){ // 普通门店
            String storePersons = jsonObject.getString("storePersons");
            personList = gson.fromJson(storePersons, new TypeToken<List<HomeStorePersonBean>>(){}.getType());
             // In mode 1 the header shows the staff count from the list size; for example three
             // people give "（共3人）". An empty or missing list hides the whole section.
             if(personList != null && personList.size() > 0){
                 findViewById(R.id.ll_store_person).setVisibility(View.VISIBLE);
                 ((TextView)findViewById(R.id.tv_storeManager)).setText("（共" + personList.size() + "人）");
                 for(HomeStorePersonBean bean : personList){
                     View v = getLayoutInflater().inflate(R.layout.item_shop_perason, null);
                     ImageView image_hand = v.findViewById(R.id.image_hand);
                     TextView tv_name = v.findViewById(R.id.tv_name);
                     TextView show_num = v.findViewById(R.id.show_num);
                     TextView publish_num = v.findViewById(R.id.publish_num);
                     imageLoader.displayImage(bean.getAvatar(), image_hand, imageOptions);
                     tv_name.setText(bean.getName());
                     show_num.setText(bean.getScanNum());
                     publish_num.setText(bean.getFyNum());
                     ll_store_persons.addView(v);
                 }

                 // A trailing add row follows the staff rows. It opens store detail in add mode
                 // with the store id and the current staff list.
                 View v = getLayoutInflater().inflate(R.layout.item_shop_perason_empty, null);
                 v.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Intent intent = new Intent(getApplicationContext(), StroeDetailActivity.class);
                         intent.putExtra("isAddPerson", true);
                         intent.putExtra("storesid", storesId);
                         // personList is read from the field at click time, so it is the list from
                         // the most recent load.
                         intent.putExtra("personList", (Serializable) personList);
                         startActivityLeft(intent);
                     }
                 });
                 ll_store_persons.addView(v);

             } else{
                 findViewById(R.id.ll_store_person).setVisibility(View.GONE);
             }
        } else if(storeManager == 2){ //  公司
            String companyStoresStr = jsonObject.getString("companyStores");
            companyStores = gson.fromJson(companyStoresStr, new TypeToken<List<HomeCompanyStoreBean>>(){}.getType());
            // In mode 2 the section stays visible even with no stores, and the count comes from
            // companyStoresNum rather than the list size. The trailing add row is appended only
            // when the list is non-empty.
            findViewById(R.id.ll_store_person).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_storeManager)).setText("（共" + jsonObject.getString("companyStoresNum") + "个）");
            if(companyStores != null && companyStores.size() > 0){
                for(final HomeCompanyStoreBean storeBean : companyStores){
                    View v = getLayoutInflater().inflate(R.layout.item_shop_company, null);
                    TextView tv_name = v.findViewById(R.id.tv_name);
                    TextView stroesManager = v.findViewById(R.id.stroesManager);
                    TextView managerTel = v.findViewById(R.id.managerTel);
                    // The row title joins the store name and head count; for example a name "East"
                    // with 5 people shows "East(5人)".
                    tv_name.setText(storeBean.getStroesname() + "(" + storeBean.getAllpeoples() + "人)");
                    stroesManager.setText(storeBean.getStroesManager());
                    managerTel.setText(storeBean.getManagerTel());
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), StroeDetailActivity.class);
                            intent.putExtra("storesid", storeBean.getStoresid());
                            startActivityLeft(intent);
                        }
                    });
                    ll_store_persons.addView(v);
                }
                View v = getLayoutInflater().inflate(R.layout.item_shop_company_empty, null);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ShopStoreMoreActivity.class);
                        intent.putExtra("isAddStore", true);
                        intent.putExtra("companyId", companyId);
                        intent.putExtra("stores", (Serializable) companyStores);
                        startActivityLeft(intent);
                    }
                });
                ll_store_persons.addView(v);
            }
        } else {
            findViewById(R.id.ll_store_person).setVisibility(View.GONE);
        }

        // 商家说说
        String myNewswitrs = jsonObject.getString("playbill");
        List<ShuoShuoBean> datasList = gson.fromJson(myNewswitrs, new TypeToken<List<ShuoShuoBean>>() {
        }.getType());
        // A missing playbill key leaves the previous feed in place, while an empty array clears
        // it.
        if (datasList != null) {
            shuoList.clear();
            shuoList.addAll(datasList);
            shuoShuoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates one statistics row and fills its refresh, broker, video and collect counters. Type
     * 1 gets the second-hand icon, title and blue2 text. Any other type gets the rental icon,
     * title and red text. The row's more button opens ShopDataMoreActivity with status 1 for type
     * 1 and status 2 otherwise.
     */
    private void addFYView(LinearLayout ll_home_fy, final int type, HomeFYBean homeFYBean) {
        View v = getLayoutInflater().inflate(R.layout.layout_home_number, null);
        ImageView image_fy_icon = v.findViewById(R.id.image_fy_icon);
        TextView tv_fy_title = v.findViewById(R.id.tv_fy_title);
        TextView refreshNum = v.findViewById(R.id.refreshNum);
        TextView jingjNum = v.findViewById(R.id.jingjNum);
        TextView spNum = v.findViewById(R.id.spNum);
        TextView collectNum = v.findViewById(R.id.collectNum);

        refreshNum.setText(homeFYBean.getRefreshNum());
        jingjNum.setText(homeFYBean.getJingjNum());
        spNum.setText(homeFYBean.getSpNum());
        collectNum.setText(homeFYBean.getCollectNum());

        if(type == 1){ // 1 二手房 2 租房
            image_fy_icon.setImageResource(R.drawable.icon_ershoufang);
            tv_fy_title.setText("二手房");
            refreshNum.setTextColor(getResources().getColor(R.color.blue2));
            jingjNum.setTextColor(getResources().getColor(R.color.blue2));
            spNum.setTextColor(getResources().getColor(R.color.blue2));
            collectNum.setTextColor(getResources().getColor(R.color.blue2));
        } else{
            image_fy_icon.setImageResource(R.drawable.icon_zufang);
            tv_fy_title.setText("租房");
            refreshNum.setTextColor(getResources().getColor(R.color.red));
            jingjNum.setTextColor(getResources().getColor(R.color.red));
            spNum.setTextColor(getResources().getColor(R.color.red));
            collectNum.setTextColor(getResources().getColor(R.color.red));
        }
        v.findViewById(R.id.ll_house_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == 1){
                    startActivityLeft(new Intent(getApplicationContext(), ShopDataMoreActivity.class).putExtra("status", 1));
                } else{
                    startActivityLeft(new Intent(getApplicationContext(), ShopDataMoreActivity.class).putExtra("status", 2));
                }
            }
        });
        ll_home_fy.addView(v);
    }

    /**
     * The click listener and image adapter are set before setBannerData. Each tap opens
     * WebViewActivity with the item's link and title. Images use FIT_CENTER and a 5 dp radius with
     * margin 15.
     */
    private void initBanner1(List<HomeBannerBean> datas) {
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                HomeBannerBean homeBannerBean = (HomeBannerBean) model;
                String url = homeBannerBean.getLinkurl();
                Intent intent = new Intent(HomeNewActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", homeBannerBean.getTitle());
                startActivityLeft(intent);
            }
        });
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                String url = ((HomeBannerBean) model).getImgUrl();
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int dp5 = dip2px(HomeNewActivity.this, 5);
                setRoundedImage(url, dp5, 15, R.drawable.pic, imageView);
            }
        });
        mBanner.setBannerData(datas);
    }

    /**
     * Same setup as initBanner1, applied to the second banner with its own data list.
     */
    private void initBanner2(List<HomeBannerBean> datas) {
        mBanner2.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                HomeBannerBean homeBannerBean = (HomeBannerBean) model;
                String url = homeBannerBean.getLinkurl();
                Intent intent = new Intent(HomeNewActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", homeBannerBean.getTitle());
                startActivityLeft(intent);
            }
        });
        mBanner2.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                String url = ((HomeBannerBean) model).getImgUrl();
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int dp5 = dip2px(HomeNewActivity.this, 5);
                setRoundedImage(url, dp5, 15, R.drawable.pic, imageView);
            }
        });
        mBanner2.setBannerData(datas);
    }



    /**
     * Only pull-down reloads the page through loadIndex; pull-up only logs.
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullDownToRefresh", "onPullDownToRefresh");
            loadIndex();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullUpToRefresh", "onPullUpToRefresh");

        }

    };

    /**
     * Handles the header and section buttons that initViews registered with this activity as
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_myPian:
                // The card screen needs the QR code and share data from loadHead, so the tap does
                // nothing until that request has succeeded.
                if(headInfo == null) return;
                Intent intent = new Intent(this, ShareCardActivity.class);
                intent.putExtra("user_type", user_type);
                intent.putExtra("xcxCodeUrl", headInfo.getQrcode());
                intent.putExtra("shareXcxUrl", shareXcxUrl);
                intent.putExtra("share",headInfo.getShare());
                startActivityLeft(intent);
                break;
            case R.id.ll_myinfo:
                startActivityLeft(new Intent(this, MyInfoShowActivity.class));
                break;
            case R.id.ll_shop_data:
                startActivityLeft(new Intent(this, ShopDataCenterActivity.class));
                break;
            case R.id.ll_gz_house:
                startActivityLeft(new Intent(this, MineGuanZhuActivity.class));
                break;
            case R.id.ll_wenzhang_more:
                startActivityLeft(new Intent(this, NewsActivity.class));
                break;
            case R.id.ll_shop_more:
                // The section's "more" target follows storeManager. For any value other than 1 or
                // 2, nothing opens.
                if(storeManager == 1){ // 普通门店
                    Intent intent2 = new Intent(getApplicationContext(), StroeDetailActivity.class);
                    intent2.putExtra("personList", (Serializable) personList);
                    intent2.putExtra("storesid", storesId);
                    startActivityLeft(intent2);
                } else if(storeManager == 2){ // 公司
                    Intent intent3 = new Intent(getApplicationContext(), ShopStoreMoreActivity.class);
                    intent3.putExtra("stores", (Serializable) companyStores);
                    intent3.putExtra("companyId", companyId);
                    startActivityLeft(intent3);
                }
                break;
            case R.id.ll_shuoshuo_more:
                startActivityLeft(new Intent(this, ShuoshuoActivity.class));
                break;
            case R.id.ll_shuoshuo_add:
                // Request code 100 links to onActivityResult, which reloads the page only when the
                // add screen returns RESULT_OK.
                startActivityLeft(new Intent(this, AddShuoShuoActivity.class), 100);
                break;
            // Opens the released mini program with a path that carries the city code and broker
            // id. For example, city 0571 and broker 42 give
            // "pages/index/homepage?city=0571&brokerId=42". The braces scope the local variables
            // to this case.
            case R.id.rl_shopScan: {
                String userId = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id");
                String cityCode = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";// 平台小程序id
                req.path = "pages/index/homepage?city=" + cityCode + "&brokerId=" + userId;// 拉起的小程序页面的可带参路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
            break;
            case R.id.saomiao:
                startActivityLeft(new Intent(this, MipcaActivityCapture.class));
                break;
        }
    }


    /**
     * Loads through the shared ImageLoader with memory and disk caching and no scaling. The bitmap
     * is drawn by FlexibleRoundedBitmapDisplayer with the given corner radius and margin.
     */
    public void setRoundedImage(String url, int cornerRadius, int cornerMargin, int defaultBgRes, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.NONE)
                        .displayer(new FlexibleRoundedBitmapDisplayer(cornerRadius, cornerMargin)).build());
    }

    /**
     * Set by showShareShuo so that shareUpload, which runs after a successful share, knows which
     * poster id to report.
     */
    private ShuoShuoBean sharShuo;
    ShareDialog shareDialog;
    /**
     * Chat sharing sends the poster title as text with its image. Moments sharing also sets the
     * title on the image. Both report back through umShareListener.
     */
    private void showShareShuo(final ShuoShuoBean shuoShuoBean){
        sharShuo = shuoShuoBean;
        shareDialog = ShareDialog.newInstance();
        shareDialog.setListener(new ShareDialog.ShareDialogListener() {

            @Override
            public void shareWX() {
                String url = shuoShuoBean.getImg_path();
                UMImage image = new UMImage(HomeNewActivity.this, url);
                new ShareAction(HomeNewActivity.this).withText(shuoShuoBean.getTitle()).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).share();

            }

            @Override
            public void sharePYQ() {
                String url = shuoShuoBean.getImg_path();
                UMImage image = new UMImage(HomeNewActivity.this, url);
                image.setTitle(shuoShuoBean.getTitle());
                new ShareAction(HomeNewActivity.this).withText(shuoShuoBean.getTitle()).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).share();
            }

            @Override
            public void shareSave() {

            }
        });
        shareDialog.show(getFragmentManager(), "shareDialog");
    }
    /**
     * Reports the shared poster to the playbill use endpoint with the user id and sharShuo's id.
     * The response is only logged, and failures are ignored.
     */
    private void shareUpload(){
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
        object.put("id", sharShuo.getId());
        params.put("data", object.toString());
        okHttp.doPost(Protocol.BROKER_PLAYBILLUSEDETAIL, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String paramString) {
            }

            @Override
            public void onSuccess(final String data) {
                Log.e("test_data", data);
            }

        });
    }

    /**
     * One listener serves every share in this class. On success it dismisses whichever of the
     * three share dialogs is showing, then calls shareUpload. Errors and cancels only show a
     * toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.QZONE || platform == SHARE_MEDIA.QQ) {

            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {

            } else if (platform == SHARE_MEDIA.WEIXIN) {

            }

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(HomeNewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // Each dialog is checked for a live, showing Dialog before dismiss, so a dialog that
            // was never created or is already closed is skipped.
            if (shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()) {
                shareDialog.dismiss();
            }
            if (shareImageDialog != null && shareImageDialog.getDialog() != null
                    && shareImageDialog.getDialog().isShowing()) {
                shareImageDialog.dismiss();
            }
            if (shareCardDialog != null && shareCardDialog.getDialog() != null && shareCardDialog.getDialog().isShowing()) {
                shareCardDialog.dismiss();
            }

            shareUpload();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(HomeNewActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            System.out.println("uemng error>>" + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(HomeNewActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Shows progress and posts the user id and poster id. On success it reloads the whole page
     * through loadIndex rather than removing the item locally; on failure it only hides the
     * progress dialog.
     */
    private void shuoshuoDelNet(ShuoShuoBean shuo) {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        object.put("id", shuo.getId());
        params.put("data", object.toString());

        okHttp.doPost(Protocol.BROKER_DELPLAYBILL, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String paramString) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("getShuoList", data);
                        CommonUtil.sendToast(AppContext.getContext(), "删除成功！");
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        loadIndex();
                    }
                });
            }
        });


    }

    /**
     * Deletion runs only after the user confirms in the dialog; cancel does nothing.
     */
    public void shuoshuoDel2(final ShuoShuoBean shuoshuo) {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance("提示", "确定要删除吗？");
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void confirmDialogConfirm() {
                shuoshuoDelNet(shuoshuo);
            }

            @Override
            public void confirmDialogCancel() {

            }
        });
        confirmDialog.show(getFragmentManager(), "confirmDialog");
    }

    /**
     * Sends the user id under the key brokerid, unlike the uid used by the other requests. The
     * response is parsed with fastjson on the UI thread, so headInfo is only written there, and a
     * failure leaves the old value in place.
     */
    private void loadHead() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        object.put("brokerid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        params.put("data", object.toString());
        okHttp.doPost(Protocol.MICRO_ERWEIMA, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String paramString) {
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headInfo = JSON.parseObject(data, MicroErInfo.class);

                    }
                });

            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the add-poster button, and only RESULT_OK triggers a reload.
        if(requestCode == 100 && resultCode == RESULT_OK){
            loadIndex();
        }
    }



    /**
     * With false, shares to WeChat chat as a mini program card built from headInfo's share fields,
     * using the same homepage path as the shop-scan button. With true, shares to moments as a web
     * link, using the broker's own avatar as thumbnail. Expects headInfo to be loaded already.
     */
    private void shareWXOpen(boolean isCircle){
        if(!isCircle){
            UMImage image = new UMImage(this, headInfo.getShare().getAvatar());//网络图片

            UMMin umMin = new UMMin(headInfo.getShare().getShareurl()); // 分享网页的URL

            umMin.setThumb(image); // 分享到微信的缩略图图片
            umMin.setTitle(headInfo.getShare().getSharetitle()); // 分享小程序的title

            umMin.setDescription(headInfo.getShare().getSharecontent()); // 分享小程序的描述
            String userId = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id");
            umMin.setPath("pages/index/homepage?city="+ SharedPreferencesUtil.getSetting(getApplicationContext(), "city_code") +"&brokerId="+userId);// 设置小程序页面路径

            umMin.setUserName("YOUR_MINI_PROGRAM_ID");
            SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
            new ShareAction(this).withMedia(umMin).setPlatform(shareMedia).setCallback(umShareListener).share();

        } else{
            UMImage image = new UMImage(this, headInfo.getAvatar());
            UMWeb umWeb = new UMWeb(headInfo.getShare().getShareurl());
            umWeb.setTitle(headInfo.getShare().getSharetitle()); // 标题
            umWeb.setThumb(image); // 缩略图
            umWeb.setDescription(headInfo.getShare().getSharecontent());
            new ShareAction(this).withMedia(umWeb).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).share();
        }
    }


}
