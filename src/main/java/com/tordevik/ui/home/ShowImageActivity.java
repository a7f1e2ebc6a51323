/*
 * Shows ShuoShuoBean entries one per screen in a vertical RecyclerView that snaps page by page
 * through a PagerSnapHelper. initData takes the list, start position, page, type and isShuoshuo
 * flag from the launching intent. In shuoshuo mode it keeps only entries with an image path and
 * moves the start position into the filtered list. Pull-to-refresh and load-more fetch either the
 * shuoshuo list or the poster list, and showData replaces or extends the list that the adapter
 * draws from. Each time scrolling settles on an item, that item's id is reported to the server,
 * and adapter callbacks drive liking and sharing.
 */
package com.tordevik.ui.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.ShowImageAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.EventBusBean;
import com.tordevik.bean.ShuoShuoBean;
import com.tordevik.ui.Base2Activity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看图片
 */
public class ShowImageActivity extends Base2Activity implements ShowImageAdapter.OnClickCallBackListener {

    private ShowImageAdapter imageAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshlayout;
    /**
     * The layout passed to the most recent refresh or load-more callback. finishRefesh stops that
     * layout's animation. It stays null until the user first pulls, so finishRefesh does nothing
     * before then.
     */
    private RefreshLayout selectRefreshLayout;
    private LinearLayoutManager layoutManager;
    private int firstVisibleItem;
    private int lastVisibleItem;
    /**
     * The same list object is handed to imageAdapter. The filter step and showData change it in
     * place and then notify, so the adapter's positions stay equal to indexes in this list.
     */
    private List<ShuoShuoBean> list;
    private int position;
    /**
     * Page 1 means a fresh load. It makes showData clear the list and makes finishRefesh end a
     * refresh rather than a load-more.
     */
    private int page=1;
    /**
     * Sent only by getPlayBillList; getShuoList sends a fixed flag instead.
     */
    private int type=1;
    /**
     * Chooses the endpoint used by both pulls, and whether initData filters out entries without
     * images.
     */
    private boolean isShuoshuo=false;


    @Override
    protected void initViews() {
        super.initViews();
        refreshlayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The idle-scroll handler asks this helper which view it snapped to, so it must be
        // attached before any scrolling happens.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }


    @Override
    protected void initData() {
        super.initData();
        // Each extra falls back to a default when absent: position 0, page 1, type 1, not
        // shuoshuo. A missing list becomes an empty one just below.
        list = (List<ShuoShuoBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
        page=getIntent().getIntExtra("page",1);
        type=getIntent().getIntExtra("type",1);
        isShuoshuo=getIntent().getBooleanExtra("isShuoshuo",false);
        if (list == null) {
            list = new ArrayList<>();
        }

        if(isShuoshuo){
            // 只保留带图片的条目，并把起始位置换算到过滤后的列表中
            List<ShuoShuoBean> tempList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ShuoShuoBean shuoShuoBean = list.get(i);
                if (!TextUtils.isEmpty(shuoShuoBean.getImg_path())) {
                    // This remaps the start index to its place among image entries. For example,
                    // if only indexes 0 and 2 have images and position is 2, tempList already
                    // holds one entry, so position becomes 1. If the entry at the original
                    // position has no image, position keeps its unfiltered value.
                    if(position==i&&isShuoshuoFlag){
                        position=tempList.size();
                        isShuoshuoFlag=false;
                    }
                    tempList.add(shuoShuoBean);
                }

            }
            // Clearing and refilling keeps the same list object instead of swapping in tempList.
            list.clear();
            list.addAll(tempList);
        }


        imageAdapter = new ShowImageAdapter(list);
        imageAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(imageAdapter);
        // Position 0 is already shown without scrolling, and an empty list has nothing to scroll
        // to.
        if (position > 0 && list.size() > 0) {
            recyclerView.scrollToPosition(position);
        }
        addListener();

    }

    /**
     * 添加刷新和滚动监听
     */
    private void addListener() {
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                selectRefreshLayout=refreshLayout;
                // Resetting to page 1 makes showData replace the whole list and finishRefesh call
                // finishRefresh.
                page=1;
                if(isShuoshuo){
                    getShuoList();
                }else{
                    getPlayBillList();
                }

            }
        });

        refreshlayout.setEnableLoadMore(true);

        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                selectRefreshLayout=refreshLayout;
                // The page is raised before the request so the request asks for the next page.
                // Because page is now above 1, showData appends and finishRefesh calls
                // finishLoadMore.
                page++;
                if(isShuoshuo){
                    getShuoList();
                }else{
                    getPlayBillList();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // layoutManager is only assigned here, so the idle handler below uses the manager
                // captured by the most recent scroll.
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition(); //获取第一个可见view的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();//获取最后一个可见view的位置

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // Resolves the view the snap helper settled on to its adapter position.
                        // When the view has no adapter position the result is NO_POSITION and
                        // nothing is reported.
                        int firstCompletelyVisibleItem = recyclerView.getChildAdapterPosition(snapHelper.findSnapView(layoutManager));
                        if (firstCompletelyVisibleItem == RecyclerView.NO_POSITION) {
                            break;
                        }
                        // The adapter position indexes list directly because the adapter displays
                        // this same list.
                        ShuoShuoBean shuoBean = list.get(firstCompletelyVisibleItem);
                        String id = shuoBean.getId();
                        // This runs every time scrolling comes to rest, so returning to the same
                        // item reports its id again.
                        shareUpload(id);
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    /**
     * 分享上传
     */
    private void shareUpload(String id) {
        // Every request in this class sends one form field, "data", holding a JSON string. That
        // string always includes the user id stored in settings under "user_id". Here it also
        // carries the item id; the reply is only logged and a failure is ignored.
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
        jsonObject.put("id", id);
        params.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.BROKER_PLAYBILLUSEDETAIL, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(final String data) {
                Log.e("test_data",data);
            }

            @Override
            public void onFailure(String code) {

            }
        });
    }


    private PagerSnapHelper snapHelper;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_show;
    }


    /**
     * 获取海报列表
     */
    private void getPlayBillList() {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        jsonObject.put("page", page);
        jsonObject.put("type", type);

        params.put("data", jsonObject.toString());
        // The callback may run off the main thread, so every UI change is posted through
        // runOnUiThread.
        okHttp.doPost(Protocol.BROKER_PLAYBILLLIST, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The spinner is stopped before parsing, so it ends even when the reply
                        // holds no list.
                        finishRefesh();

                        Log.e("getHaibaoList", data);
                        JSONObject parseObject = JSONObject.parseObject(data);

                        Gson gson = new Gson();
                       // Reads the "list" key of the reply. When that key is missing, getString
                       // yields null and Gson returns null, so showData is skipped.
                       List<ShuoShuoBean> newHaibaoBean = gson.fromJson(parseObject.getString("list"), new TypeToken<List<ShuoShuoBean>>() {

                        }.getType());
                        if (newHaibaoBean != null) {
                            showData(newHaibaoBean);
                        }

                    }
                });
            }

            @Override
            public void onFailure(String code) {

                // On failure only the spinner is stopped; the list and page stay as they are.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishRefesh();
                    }
                });

            }
        });

    }


    /**
     * 获取说说列表
     */
    private void getShuoList() {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        // Unlike the poster request, this one sends a fixed flag of 1 and no type.
        jsonObject.put("flag", 1);
        jsonObject.put("page", page);
        params.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.BROKER_MYPLAYBILLLIST, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("getShuoList", data);
                        finishRefesh();
                        JSONObject parseObject = JSONObject.parseObject(data);

                        Gson gson = new Gson();
                        List<ShuoShuoBean> shuolist = gson.fromJson(parseObject.getString("list"),
                                new TypeToken<List<ShuoShuoBean>>() {
                                }.getType());

                        if (shuolist != null) {
                            showData(shuolist);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String code) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishRefesh();
                    }
                });
            }
        });
    }

    private void showData(List<ShuoShuoBean> list) {
        // Lists fetched here are added as returned; the image-only filter in initData applies only
        // to the list passed in the intent.
        if (page == 1) {
            this.list.clear();
        }
        this.list.addAll(list);
        imageAdapter.notifyDataSetChanged();
    }

    private void finishRefesh() {
        // The page value tells which animation is running: page 1 came from a refresh, and any
        // higher page came from a load-more.
        if (page == 1 && selectRefreshLayout != null) {
            selectRefreshLayout.finishRefresh();
        } else if (selectRefreshLayout != null) {
            selectRefreshLayout.finishLoadMore();
        }

    }


    /**
     * 点赞
     *
     */
    private void setZan(final ShuoShuoBean bean, final int position) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        jsonObject.put("id", bean.getId());
        params.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.BROKER_PLAYBILLZAN, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object = JSONObject.parseObject(data);
                        String msg = object.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                        // On success the count is raised by one locally rather than reloaded from
                        // the server. The event then carries the adapter position so other screens
                        // listening on the default EventBus can update the same entry.
                        bean.setZanNum(bean.getZanNum() + 1);
                        imageAdapter.notifyDataSetChanged();
                        EventBusBean eventBusBean=new EventBusBean();
                        eventBusBean.setKey("dianzan");
                        eventBusBean.setPosition(position);
                        EventBus.getDefault().post(eventBusBean);
                    }
                });
            }

            @Override
            public void onFailure(final String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code "202" means the item was already liked and gets its own toast; any
                        // other failure code is silent.
                        if (code.equals("202")) {
                            Toast.makeText(getApplicationContext(), "您已经点过赞了", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    @Override
    public void imageZan(ShuoShuoBean bean, int position) {
        setZan(bean, position);
    }

    @Override
    public void imageShare(ShuoShuoBean bean, int position) {
        // isShare is set to true here, while ShuoshuoActivity opens the same screen without that
        // extra.
        startActivityLeft(new Intent(getApplicationContext(),HaiBaoScanActivity.class)
                .putExtra("haibaoBean",bean)
                .putExtra("isShare",true));
    }

    /**
     * Set at construction, so it is true when initData runs. It is cleared after the first match,
     * so the start position is remapped at most once.
     */
    boolean isShuoshuoFlag=true;


}
