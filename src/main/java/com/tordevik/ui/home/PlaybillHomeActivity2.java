/*
 * Shows two two-column waterfall lists that come from the same playbill-list endpoint, one
 * requested with type 2 on pager page 0 and one with type 1 on pager page 1, switched by two
 * header tabs. initViews builds both pages with their pull-to-refresh and load-more handlers.
 * initData then loads the list picked by the isHaibao intent extra and selects its tab, and the
 * first successful load starts the other list once through the shared isFirst flag. Each list
 * keeps its own page counter, data list, adapter and last-used refresh layout, which its response
 * handler uses to end the spinner and to replace or append items. Item callbacks open a detail
 * screen, a delete confirmation or a share dialog, and a successful share is reported back to the
 * server.
 */
package com.tordevik.ui.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.PlaybillAdapter;
import com.tordevik.adapter.ShuoShuoAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ShuoShuoBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.ConfirmDialog;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;
import com.tordevik.widget.ViewPagerSlide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own tab clicks, pager changes and the item callbacks of both list
 * adapters.
 */
public class PlaybillHomeActivity2 extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
        , PlaybillAdapter.OnClickCallBackListener
        , ShuoShuoAdapter.OnClickCallBackListener {


    private TextView tv_haibao;
    private View view_haibao;
    private TextView tv_shuoshuo;
    private View view_shuoshuo;
    private ViewPagerSlide viewPager;
    /**
     * Pager pages in fixed order: index 0 is the list requested with type_h and index 1 is the
     * list requested with type. The tab clicks in onClick depend on these indexes.
     */
    private List<View> views = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        setTopBarTextColor();
        return R.layout.activity_home_playbill;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tv_haibao = (TextView) findViewById(R.id.tv_haibao);
        view_haibao=findViewById(R.id.view_haibao);
        tv_haibao.setOnClickListener(this);
        tv_shuoshuo = (TextView) findViewById(R.id.tv_shuoshuo);
        view_shuoshuo=findViewById(R.id.view_shuoshuo);
        tv_shuoshuo.setOnClickListener(this);
        findViewById(R.id.topbar_left_bt).setOnClickListener(this);


        // Second pager page, inflated without a parent because MyAdapter attaches it to the pager
        // later.
        View inflate2 = getLayoutInflater().inflate(R.layout.view_list_shuoshuo2, null);
        refreshlayout3=(SmartRefreshLayout)inflate2.findViewById(R.id.refreshlayout3);
        rv_waterfall3=(RecyclerView)inflate2.findViewById(R.id.rv_waterfall3);

        rv_waterfall3.setHasFixedSize(true);
        // Two vertical spans. GAP_HANDLING_NONE stops the manager from moving items between spans
        // by itself, so gaps are dealt with only by the scroll listener below.
        final StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager2.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall3.setLayoutManager(layoutManager2);
        rv_waterfall3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int dx) {
                // The parameter named dx actually carries the new scroll state. This array gets
                // one slot per span, and each slot receives that span's first completely visible
                // position. When scrolling stops and position 1 is fully visible in either span,
                // span assignments are recomputed.
                int [] firstItems = new int[2];
                layoutManager2.findFirstCompletelyVisibleItemPositions(firstItems);
                if(dx == RecyclerView.SCROLL_STATE_IDLE && (firstItems[0] == 1 || firstItems[1] == 1)){
                    layoutManager2.invalidateSpanAssignments();//防止第一行到顶部有空白区域
                }
            }
        });

        refreshlayout3.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout selectRefreshLayout3) {
                // Kept so that getShuoList's response handler can end this exact spinner. A
                // refresh restarts at page 1, so the response replaces the list.
                PlaybillHomeActivity2.this.selectRefreshLayout3=selectRefreshLayout3;
                page=1;
                getShuoList();
            }
        });
        refreshlayout3.setEnableLoadMore(true);
        refreshlayout3.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout selectRefreshLayout3) {
                PlaybillHomeActivity2.this.selectRefreshLayout3=selectRefreshLayout3;
                // Asks for the next page. Because page is then above 1, the response appends to
                // picList3 instead of replacing it.
                page++;
                getShuoList();
            }
        });

        // First pager page, which also holds the button that opens the add screen with request
        // code 100.
        View inflate = getLayoutInflater().inflate(R.layout.view_list_haibao2, null);
        inflate.findViewById(R.id.tv_add_haibao).setOnClickListener(this);
        refreshlayout=(SmartRefreshLayout)inflate.findViewById(R.id.refreshlayout);
        rv_waterfall=(RecyclerView)inflate.findViewById(R.id.rv_waterfall);

        rv_waterfall.setHasFixedSize(true);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall.setLayoutManager(layoutManager);
        rv_waterfall.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int dx) {
                int [] firstItems = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstItems);
                if(dx == RecyclerView.SCROLL_STATE_IDLE && (firstItems[0] == 1 || firstItems[1] == 1)){
                    layoutManager.invalidateSpanAssignments();//防止第一行到顶部有空白区域
                }
            }
        });

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout selectRefreshLayout) {
                // Stored for getHaibaoList's response handler. Page 1 makes that response replace
                // picList.
                PlaybillHomeActivity2.this.selectRefreshLayout=selectRefreshLayout;
                page_h=1;
                getHaibaoList();
            }
        });
        refreshlayout.setEnableLoadMore(true);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout selectRefreshLayout) {
                PlaybillHomeActivity2.this.selectRefreshLayout=selectRefreshLayout;
                // Load more for the first page. For example, page_h goes from 1 to 2, and the
                // response is appended.
                page_h=page_h+1;
                getHaibaoList();
            }
        });

        // The order of these two calls sets the pager indexes used by the tab clicks.
        views.add(inflate);
        views.add(inflate2);


        viewPager=(ViewPagerSlide)findViewById(R.id.viewPager);
        MyAdapter adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to false, so without the extra the type 1 list loads first. performClick runs
        // the matching tab branch of onClick, which highlights the tab and moves the pager. The
        // other list is fetched later, from the first successful response, through isFirst.
        isHaibao= getIntent().getBooleanExtra("isHaibao",false);
        if (isHaibao){
            getHaibaoList();
            tv_haibao.performClick();
        }else {
            getShuoList();
            tv_shuoshuo.performClick();
        }


    }

    private PlaybillAdapter playbillAdapter;
    private RecyclerView rv_waterfall;
    private RefreshLayout selectRefreshLayout;
    private SmartRefreshLayout refreshlayout;
    private View no_data_view_haibao;
    private List<ShuoShuoBean> picList;

    private PullToRefreshScrollView scrollView_haibao;
    private LinearLayout ll_add_shuoshuo;

    /**
     * Set to false by whichever list response succeeds first, and that response then requests the
     * other list. The second success sees false and stops, so this chain starts each list only
     * once.
     */
    boolean isFirst=true;
    /**
     * Pull handler for the older scroll-view widget. It refreshes or pages whichever list the
     * isHaibao flag selects, using the same page-counter rules as the SmartRefreshLayout handlers.
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullDownToRefresh","onPullDownToRefresh");
            if (isHaibao){
                page_h =1;
                getHaibaoList();
            }else {
                page=1;
                getShuoList();
            }
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullUpToRefresh","onPullUpToRefresh");
            if (isHaibao){
                page_h=page_h+1;
                getHaibaoList();
            }else {
                page=page+1;
                getShuoList();
            }
        };
    };


    /**
     * Tracks the selected tab. initData and onClick write it, and the pull handler above reads it.
     */
    private boolean isHaibao=true;

    /**
     * Resets both tabs to black text and a transparent underline, so onClick can then highlight
     * only the chosen tab.
     */
    private void initTopView() {
        tv_haibao.setTextColor(getResources().getColor(R.color.black));
        view_haibao.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_shuoshuo.setTextColor(getResources().getColor(R.color.black));
        view_shuoshuo.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * One page counter per list. type and type_h are the only request values that tell the two
     * lists apart on the shared endpoint.
     */
    private int page =1;
    private int type =1;
    private int page_h =1;
    private int type_h =2;
    private void getHaibaoList() {
        // The request body is a single form field named data, holding JSON with the saved user id,
        // page_h and type_h.
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(),"user_id"));
        data.put("page", page_h);
        data.put("type", type_h);
        map.put("data", data.toString());

        okHttp.doPost(Protocol.BROKER_PLAYBILLLIST, map,
                new OkHttpManager.MyCallBack() {
                    @Override
                    public void onFailure(String e) {
                        // On failure only the spinner is ended. The items already shown stay as
                        // they are.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A page of 1 means the request was a refresh, otherwise it was a
                                // load more. The layout stays null until the user first pulls, so
                                // the initial load ends no spinner.
                                if (page_h == 1&&selectRefreshLayout!=null) {
                                    selectRefreshLayout.finishRefresh();
                                } else {
                                    if (selectRefreshLayout!=null){
                                        selectRefreshLayout.finishLoadMore();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String data) {
                        // Posted to the UI thread because the handler touches views and the
                        // adapter.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (page_h == 1&&selectRefreshLayout!=null) {
                                    selectRefreshLayout.finishRefresh();
                                } else {
                                    if (selectRefreshLayout!=null){
                                        selectRefreshLayout.finishLoadMore();
                                    }
                                }

                                Log.e("getHaibaoList",data);
                                // The response's list field is read as a string with fastjson,
                                // then turned into ShuoShuoBean items by Gson. If the field is
                                // missing, list is null and nothing shown changes.
                                JSONObject jsonObject = JSONObject.parseObject(data);
                                Gson gson=new Gson();
                                List<ShuoShuoBean> list = gson.fromJson(jsonObject.getString("list"), new TypeToken<List<ShuoShuoBean>>() {}.getType());
                                if (list!=null){
                                    // Example: with 20 items shown and page_h 2 returning 20 more,
                                    // the new items are appended and positions 20 to 39 are
                                    // announced as inserted.
                                    if (page_h !=1 && picList!=null){
                                        // picList holds an earlier result here; it is only
                                        // assigned in the replace branch below.
                                        int positionStart = picList.size();
                                        if (list!=null){
                                            picList.addAll(list);
                                            playbillAdapter.notifyItemRangeInserted(positionStart,list.size());
                                        }
                                    }else {
                                        // Runs on page 1 or when no list exists yet. A new layout
                                        // manager, scroll listener and adapter replace the old
                                        // ones, so a refresh drops any pages loaded earlier. An
                                        // empty list leaves an empty grid.
                                        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                                        rv_waterfall.setLayoutManager(layoutManager);
                                        rv_waterfall.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrollStateChanged(RecyclerView recyclerView, int dx) {
                                                int [] firstItems = new int[2];
                                                layoutManager.findFirstCompletelyVisibleItemPositions(firstItems);
                                                if(dx == RecyclerView.SCROLL_STATE_IDLE && (firstItems[0] == 1 || firstItems[1] == 1)){
                                                    layoutManager.invalidateSpanAssignments();//防止第一行到顶部有空白区域
                                                }
                                            }
                                        });
                                        picList = list;
                                        playbillAdapter =new PlaybillAdapter(PlaybillHomeActivity2.this, picList);
                                        playbillAdapter.setListener(PlaybillHomeActivity2.this);
                                        rv_waterfall.setAdapter(playbillAdapter);
                                    }
                                }
                                // If this list loaded first, the other list is requested now.
                                if (isFirst){
                                    isFirst=false;
                                    getShuoList();
                                }
                            }
                        });
                    }
                });
    }

    private PullToRefreshScrollView scrollView_shuo;
    private List<ShuoShuoBean> shuoshuoList;
    private ShuoShuoAdapter adapter_shuo;
    private RecyclerView recyclerView_shuo;
    private RecyclerView recyclerView_haibao;
    private View no_data_view_shuo;
    private TextView tv_add_haibao;
    private List<ShuoShuoBean> picList3;
    SmartRefreshLayout refreshlayout3;
    private PlaybillAdapter playbillAdapter3;
    RecyclerView rv_waterfall3;
    RefreshLayout selectRefreshLayout3;
    /**
     * Follows the same flow as getHaibaoList, but with page, type, picList3, playbillAdapter3,
     * rv_waterfall3 and selectRefreshLayout3. Both pages display their items through
     * PlaybillAdapter.
     */
    private void getShuoList() {
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(),"user_id"));
        data.put("page", page);
        data.put("type", type);
        map.put("data", data.toString());

        okHttp.doPost(Protocol.BROKER_PLAYBILLLIST, map,
                new OkHttpManager.MyCallBack() {
                    @Override
                    public void onFailure(String e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (page==1&&selectRefreshLayout3!=null) {
                                    selectRefreshLayout3.finishRefresh();
                                } else {
                                    if (selectRefreshLayout3!=null){
                                        selectRefreshLayout3.finishLoadMore();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("getShuoList",data);
                                if (page==1&&selectRefreshLayout3!=null) {
                                    selectRefreshLayout3.finishRefresh();
                                } else {
                                    if (selectRefreshLayout3!=null){
                                        selectRefreshLayout3.finishLoadMore();
                                    }
                                }

                                JSONObject jsonObject = JSONObject.parseObject(data);
                                Gson gson=new Gson();
                                List<ShuoShuoBean> list = gson.fromJson(jsonObject.getString("list"), new TypeToken<List<ShuoShuoBean>>() {}.getType());
                                if (list!=null){
                                    // Example: with page 3 and 40 items shown, a response of 20
                                    // items lands at positions 40 to 59.
                                    if (page!=1 && picList3!=null){
                                        int positionStart = picList3.size();
                                        if (list!=null){
                                            picList3.addAll(list);
                                            playbillAdapter3.notifyItemRangeInserted(positionStart,list.size());
                                        }
                                    }else {
                                        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                                        rv_waterfall3.setLayoutManager(layoutManager);
                                        rv_waterfall3.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrollStateChanged(RecyclerView recyclerView, int dx) {
                                                int [] firstItems = new int[2];
                                                layoutManager.findFirstCompletelyVisibleItemPositions(firstItems);
                                                if(dx == RecyclerView.SCROLL_STATE_IDLE && (firstItems[0] == 1 || firstItems[1] == 1)){
                                                    layoutManager.invalidateSpanAssignments();//防止第一行到顶部有空白区域
                                                }
                                            }
                                        });
                                        picList3 = list;
                                        playbillAdapter3 =new PlaybillAdapter(PlaybillHomeActivity2.this, picList3);
                                        playbillAdapter3.setListener(PlaybillHomeActivity2.this);
                                        rv_waterfall3.setAdapter(playbillAdapter3);
                                    }
                                }
                                // Same chain as in getHaibaoList: if this list succeeded first,
                                // the type 2 list is requested once.
                                if (isFirst){
                                    isFirst=false;
                                    getHaibaoList();
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Serves the two pre-inflated views. instantiateItem returns the view itself, so
     * isViewFromObject can compare by identity. destroyItem only detaches the view and leaves it
     * in views, so its items and scroll position survive being re-added.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.topbar_left_bt:
                finish();
                break;
            case R.id.tv_add_haibao:
                // Request code 100 makes onActivityResult reload the page 0 list after the add
                // screen returns RESULT_OK. The isHaiBao extra is passed on to that screen.
                Intent intent_add_shuoshuo3 = new Intent(this, AddShuoShuoActivity.class);
                intent_add_shuoshuo3.putExtra("isHaiBao", true);
                startActivityLeft(intent_add_shuoshuo3,100);
                break;
            case R.id.tv_haibao:
                // Each tab sets the flag, clears both highlights, marks itself red and moves the
                // pager to its fixed index.
                isHaibao=true;
                initTopView();
                tv_haibao.setTextColor(getResources().getColor(R.color.red));
                view_haibao.setBackgroundColor(getResources().getColor(R.color.red));
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_shuoshuo:
                isHaibao=false;
                initTopView();
                tv_shuoshuo.setTextColor(getResources().getColor(R.color.red));
                view_shuoshuo.setBackgroundColor(getResources().getColor(R.color.red));
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_add_shuoshuo:
                // Request code 101 reloads the type 1 list when the add screen returns RESULT_OK.
                Intent intent = new Intent(this,AddShuoShuoActivity.class);
                startActivityLeft(intent,101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return triggers a reload. Each reload restarts its list at page 1, so
        // the response replaces the shown items.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                page_h =1;
                getHaibaoList();
            }else if (requestCode == 101){
                page=1;
                getShuoList();
            }
        }
    }

    /**
     * The pager callbacks are empty. The tab highlight and isHaibao change only in onClick.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Taps from both pages' PlaybillAdapter instances arrive here. The tapped bean goes to the
     * next screen as the haibaoBean extra, so ShuoShuoBean must be a type that an Intent extra
     * accepts.
     */
    @Override
    public void onClickHaiBaoCallBack(ShuoShuoBean bean, int position) {
        Intent intent = new Intent(this,HaiBaoScanActivity.class);
        intent.putExtra("haibaoBean",bean);
        startActivityLeft(intent);
    }

    @Override
    public void shuoshuoDetail(ShuoShuoBean bean, int position) {

    }

    @Override
    public void shuoshuoShare(ShuoShuoBean bean) {
        showShare(bean);
    }


    /**
     * Sends the saved user id and the item id to the delete endpoint, showing a progress dialog
     * until a response comes. On success it shows a toast and removes the bean from shuoshuoList
     * before refreshing adapter_shuo.
     */
    private void shuoshuoDelNet(final ShuoShuoBean bean) {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(),"user_id"));
        data.put("id", bean.getId());
        map.put("data", data.toString());

        okHttp.doPost(Protocol.BROKER_DELPLAYBILL, map,
                new OkHttpManager.MyCallBack() {
                    @Override
                    public void onFailure(String e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dismisses the dialog only when it exists and is still showing,
                                // so either callback can run after the dialog was closed.
                                if (progressDialog!=null&&progressDialog.isShowing()){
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
                                Log.e("getShuoList",data);
                                CommonUtil.sendToast(AppContext.getContext(),"删除成功！");
                                if (progressDialog!=null&&progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                shuoshuoList.remove(bean);
                                adapter_shuo.notifyDataSetChanged();
                            }
                        });
                    }
                });
    }

    @Override
    public void shuoshuoDel(final ShuoShuoBean bean) {
        // Only the confirm button starts the network delete. Cancel just lets the dialog close.
        ConfirmDialog dialog = ConfirmDialog.newInstance("提示", "确定要删除吗？");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void confirmDialogConfirm() {
                shuoshuoDelNet(bean);
            }
            @Override
            public void confirmDialogCancel() {
            }
        });
        dialog.show(getFragmentManager(), "confirmDialog");
    }

    ShareDialog shareDialog;
    private ShuoShuoBean sharShuo;
    /**
     * The bean is stored in sharShuo because the share callbacks only receive the platform, and
     * shareUpload needs the item id after a success.
     */
    private void showShare(final ShuoShuoBean bean) {
        sharShuo = bean;
        shareDialog = ShareDialog.newInstance();
        shareDialog.setListener(new ShareDialog.ShareDialogListener() {
            @Override
            public void shareWX() {
                // Shares to the WEIXIN platform with the item title as text and the image loaded
                // from img_path. The outcome is delivered to umShareListener.
                UMImage image = new UMImage(PlaybillHomeActivity2.this, bean.getImg_path());
                new ShareAction(PlaybillHomeActivity2.this)
                        .withText(bean.getTitle())
                        .withMedia(image)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .share();
            }
            @Override
            public void sharePYQ() {
                UMImage image = new UMImage(PlaybillHomeActivity2.this, bean.getImg_path());
                // The circle variant also sets the title on the image, not only as share text.
                image.setTitle(bean.getTitle());
                new ShareAction(PlaybillHomeActivity2.this)
                        .withText(bean.getTitle())
                        .withMedia(image)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .share();
            }

            // Left empty, so the save option in the share dialog does nothing here.
            @Override
            public void shareSave() {

            }
        });
        shareDialog.show(getFragmentManager(), "shareDialog");
    }


    /**
     * Receives the outcome of both share options. Only onResult reports the share to the server.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

            // These branches only reassign the local parameter, so starting a share has no effect
            // visible outside this method.
            if (platform==SHARE_MEDIA.QZONE||platform==SHARE_MEDIA.QQ) {

            }else if(platform==SHARE_MEDIA.WEIXIN_CIRCLE){
                platform=SHARE_MEDIA.WEIXIN_CIRCLE;

            }else if(platform==SHARE_MEDIA.WEIXIN){
                platform=SHARE_MEDIA.WEIXIN;
            }
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PlaybillHomeActivity2.this,"分享成功",Toast.LENGTH_SHORT).show();

            // Dismisses only when the fragment's underlying Dialog exists and is showing, so a
            // result that arrives after the dialog was closed does not dismiss it again.
            if (shareDialog!=null&&shareDialog.getDialog()!=null&&shareDialog.getDialog().isShowing()){
                shareDialog.dismiss();
            }

            // Reports the item that showShare last stored in sharShuo.
            shareUpload();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PlaybillHomeActivity2.this,"分享失败",Toast.LENGTH_SHORT).show();
            // Failures are shown as a toast and printed. Nothing is sent to the server.
            System.out.println("uemng error>>"+t.toString());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PlaybillHomeActivity2.this,"分享已取消",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Posts the saved user id and the last shared item's id to the use-detail endpoint. The
     * response is only logged, and failures are ignored.
     */
    private void shareUpload() {
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(AppContext.getInstance(),"user_id"));
        data.put("id", sharShuo.getId());
        map.put("data", data.toString());

        okHttp.doPost(Protocol.BROKER_PLAYBILLUSEDETAIL, map,
                new OkHttpManager.MyCallBack() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(final String data) {
                        Log.e("test_data",data);
                    }
                });
    }
}
