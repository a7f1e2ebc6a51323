/*
 * Shows one customer's detail screen, loaded by a single POST and drawn into sections for
 * communication records, intended listings, browsing logs, preferences and description tags.
 * initViews binds the views and registers four section layouts as scroll reference points.
 * initData reads the intent extras, attaches the listing adapter and calls loadDetail, which
 * stores the parsed response in info and hands it to showData. Click handlers that need client
 * fields read info, so they do nothing until a load has succeeded. Every returned activity result
 * and every record posted by AddCustomer triggers loadDetail again, so the screen is always
 * redrawn from a fresh response.
 */
package com.tordevik.uinew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CustomerDesAdapter;
import com.tordevik.adapter.CustomerDetailXCLogAdapter;
import com.tordevik.adapter.NewCustomerDetailFangYuanAdapter;
import com.tordevik.adapter.NewCustomerDetailGoutongAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.KehuDetailInfo;
import com.tordevik.bean.KehuGouTongInfo;
import com.tordevik.bean.XcxLogBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.EditDialog;
import com.tordevik.swipemenulistview.SwipeMenuListView;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.ChatActivity;
import com.tordevik.ui.customer.SecondCustomerInformationActivity;
import com.tordevik.ui.customer.SecondCustomerLikeActivity;
import com.tordevik.ui.secondhand.ChooseXiaoQuActivity;
import com.tordevik.widget.CircleImageView;
import com.tordevik.widget.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Tabs exist in two copies, tv_xx inside the page and tv_xx2 in a bar that shows while scrolled
 * past it; both copies are always highlighted together through initTopTips.
 */
public class NewCustomerDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the activity in initViews, then replaced by the application context in initData, so
     * later adapters, toasts and intents use the application context.
     */
    private Context context; // 上下文对象
    /**
     * Read from the "clientid" extra; sent with the detail request and passed on to the preference
     * and information screens.
     */
    private String clientid; // 客户ID
    private GridView des_grid; // 客户描述列表
    private HorizontalScrollView horizontal_ScrollView;

    private TextView head_phone; // 电话
    private TextView customer_name; // 客户名称
    private TextView time;
    private CircleImageView head_img; // 客户头像

    private MyListView log_list; // 记录列表
    private View no_log; // 无记录提示

    // 客户喜欢
    private LinearLayout like_layout;
    private TextView like_hx; // 户型
    private TextView like_area; // 面积
    private TextView like_price; // 总价
    private TextView like_louceng; // 楼层
    private TextView like_type; // 类型
    private TextView like_bankuai; // 板块

    /********* 意向房源 ************/
    private LinearLayout fangyuan_layout;
    private RelativeLayout choose_fangyuan;
    private SwipeMenuListView fangyuan_list; // 意向房源列表
    private ImageView show_more_fangyuan;
    private RelativeLayout more_fangyuan_layout;
    /**
     * Backing list owned by fangyuan_adapter; showData clears and refills it in place, so the
     * adapter instance set in initData stays valid.
     */
    private List<KehuGouTongInfo.NewHouseList> list_fangyuan;// 意向房源数据
    private NewCustomerDetailFangYuanAdapter fangyuan_adapter;
    private int fangyaun_count = 3;
    private boolean CanMoreFangYuan = true;

    /******** 沟通记录 **********/
    private LinearLayout goutong_layout;
    private MyListView goutong_list;
    private NewCustomerDetailGoutongAdapter goutong_adapter;
    private EditText comment_et;
    private ImageView goutong_img;
    private ImageView show_more_goutong;
    private ImageView image_more;
    private RelativeLayout more_goutong_layout;
    private int goutong_count = 3;
    private boolean CanMoreGouTong = true;

    /**
     * Read from the "showflag" intent extra on every loadDetail call, defaulting to 0, and sent
     * unchanged to the server.
     */
    private int showflag;

    /*********** 顶部导航标签 ***********/
    private TextView tv_gt, tv_yx, tv_ll, tv_xh, tv_gt2, tv_yx2, tv_ll2, tv_xh2;
    private View view_gt, view_yx, view_ll, view_xh, view_gt2, view_yx2, view_ll2, view_xh2;

    private ScrollView mScrollView; // 滚动控件ScrollView
    /**
     * Order matters: index 0 to 3 are the communication, listing, log and preference sections,
     * matching the cases in the scroll listener and tipsOnClick.
     */
    private ArrayList<LinearLayout> mAimingPointList; // 装所有要定位的参照点的集合
    /**
     * inside_line is the tab row inside the scrolling content; outside_line is its fixed copy,
     * made visible once the scroll passes inside_line's top.
     */
    private LinearLayout inside_line, outside_line;

    private TextView no_des;

    /**
     * Last parsed detail response, null until the first load succeeds; onClick and AddCustomer
     * check it before reading client fields.
     */
    private KehuGouTongInfo info;
    private boolean isCallBack;
    /**
     * Read from the "type" intent extra and sent with the detail request; the integer type passed
     * on by choose_fangyuan comes from the response instead.
     */
    private String type;

    private LinearLayout line_more;
    private TextView tv_more_txt;
    /**
     * Rebuilt by showData on each load; line_more toggles its show-all flag, so it stays null when
     * the response had no log list.
     */
    CustomerDetailXCLogAdapter adapter;
    List<XcxLogBean> logData;

    /**
     * setOnScrollChangeListener needs API level 23, and the annotation suppresses the lint check
     * for that call.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        context = this;
        line_more = (LinearLayout) findViewById(R.id.line_more);
        tv_more_txt = (TextView) findViewById(R.id.tv_more_txt);
        image_more = (ImageView) findViewById(R.id.image_more);
        line_more.setOnClickListener(this);
        mAimingPointList = new ArrayList<LinearLayout>(); // 装所有要定位的参照点的集合
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        inside_line = (LinearLayout) findViewById(R.id.inside_line);
        outside_line = (LinearLayout) findViewById(R.id.outside_line);
        // Runs on every scroll change: it first toggles the fixed tab bar, then picks which tab to
        // highlight from the current position.
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reads the live scroll position rather than the scrollY argument; the two match
                // when the listener fires.
                int top = mScrollView.getScrollY();

                int inside = inside_line.getTop();
                if (top >= inside) {
                    outside_line.setVisibility(View.VISIBLE);
                } else {
                    outside_line.setVisibility(View.GONE);
                }

                // When the viewport bottom reaches the preference section's bottom, the last tab
                // is chosen directly, since a short last section may never rise far enough for its
                // top to pass the offset test below.
                if (top + mScrollView.getHeight() >= like_layout.getBottom()) {
                    initTopTips(tv_xh, view_xh, tv_xh2, view_xh2);
                } else {
                    // 从最后一个参照点往前找第一个已滚动到的位置
                    for (int i = 0; i < mAimingPointList.size(); i++) {
                        int index = mAimingPointList.size() - i - 1;
                        int location = mAimingPointList.get(index).getTop();
                        // The 50 dp offset, converted by dip2px, is the same one tipsOnClick
                        // subtracts, so after a tab click scrolls the page, this test selects the
                        // same tab again.
                        if (dip2px(NewCustomerDetailActivity.this, 50) + top >= location) {
                            switch (index) {
                                case 0:
                                    initTopTips(tv_gt, view_gt, tv_gt2, view_gt2);
                                    break;
                                case 1:
                                    initTopTips(tv_yx, view_yx, tv_yx2, view_yx2);
                                    break;
                                case 2:
                                    initTopTips(tv_ll, view_ll, tv_ll2, view_ll2);
                                    break;
                                case 3:
                                    initTopTips(tv_xh, view_xh, tv_xh2, view_xh2);
                                    break;
                            }
                            break;
                        }
                    }
                }
            }
        });

        // A caller that has just acquired the customer sets "isSuccess" so a confirmation toast is
        // shown once on entry.
        if (getIntent().getBooleanExtra("isSuccess", false)) {
            CommonUtil.sendToast(context, "获客成功");
        }
        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        findViewById(R.id.tv_call).setOnClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);
        findViewById(R.id.line_client_detail).setOnClickListener(this);
        findViewById(R.id.image_edit_des).setOnClickListener(this);
        findViewById(R.id.customer_xihao).setOnClickListener(this);
        comment_et = (EditText) findViewById(R.id.comment_et);
        line_log = (LinearLayout) findViewById(R.id.line_log);
        log_list = (MyListView) findViewById(R.id.log_list);
        no_log = findViewById(R.id.no_log);
        like_layout = (LinearLayout) findViewById(R.id.like_layout);
        like_hx = (TextView) findViewById(R.id.like_hx);
        like_area = (TextView) findViewById(R.id.like_area);
        like_price = (TextView) findViewById(R.id.like_price);
        like_louceng = (TextView) findViewById(R.id.like_louceng);
        like_type = (TextView) findViewById(R.id.like_type);
        like_bankuai = (TextView) findViewById(R.id.like_bankuai);
        fangyuan_layout = (LinearLayout) findViewById(R.id.fangyuan_layout);
        choose_fangyuan = (RelativeLayout) findViewById(R.id.choose_fangyuan);
        choose_fangyuan.setOnClickListener(this);
        fangyuan_list = (SwipeMenuListView) findViewById(R.id.fangyuan_list);
        more_fangyuan_layout = (RelativeLayout) findViewById(R.id.more_fangyuan_layout);
        show_more_fangyuan = (ImageView) findViewById(R.id.show_more_fangyuan);
        fangyuan_layout = (LinearLayout) findViewById(R.id.fangyuan_layout);
        show_more_goutong = (ImageView) findViewById(R.id.show_more_goutong);
        more_goutong_layout = (RelativeLayout) findViewById(R.id.more_goutong_layout);
        goutong_list = (MyListView) findViewById(R.id.goutong_list);

        goutong_img = (ImageView) findViewById(R.id.goutong_img);
        goutong_img.setOnClickListener(this);
        goutong_layout = (LinearLayout) findViewById(R.id.goutong_layout);

        tv_gt = (TextView) findViewById(R.id.tv_gt);
        view_gt = findViewById(R.id.view_gt);
        tv_gt.setOnClickListener(tipsOnClick);

        tv_yx = (TextView) findViewById(R.id.tv_yx);
        view_yx = findViewById(R.id.view_yx);
        tv_yx.setOnClickListener(tipsOnClick);

        tv_ll = (TextView) findViewById(R.id.tv_ll);
        view_ll = findViewById(R.id.view_ll);
        tv_ll.setOnClickListener(tipsOnClick);

        tv_xh = (TextView) findViewById(R.id.tv_xh);
        view_xh = findViewById(R.id.view_xh);
        tv_xh.setOnClickListener(tipsOnClick);

        tv_gt2 = (TextView) findViewById(R.id.tv_gt2);
        view_gt2 = findViewById(R.id.view_gt2);
        tv_gt2.setOnClickListener(tipsOnClick);

        tv_yx2 = (TextView) findViewById(R.id.tv_yx2);
        view_yx2 = findViewById(R.id.view_yx2);
        tv_yx2.setOnClickListener(tipsOnClick);

        tv_ll2 = (TextView) findViewById(R.id.tv_ll2);
        view_ll2 = findViewById(R.id.view_ll2);
        tv_ll2.setOnClickListener(tipsOnClick);

        tv_xh2 = (TextView) findViewById(R.id.tv_xh2);
        view_xh2 = findViewById(R.id.view_xh2);
        tv_xh2.setOnClickListener(tipsOnClick);

        no_des = (TextView) findViewById(R.id.no_des);
        horizontal_ScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_ScrollView);
        des_grid = (GridView) findViewById(R.id.des_grid);
        head_phone = (TextView) findViewById(R.id.head_phone);
        customer_name = (TextView) findViewById(R.id.customer_name);
        time = (TextView) findViewById(R.id.time);
        head_img = (CircleImageView) findViewById(R.id.head_img);
        // Loading, empty URI and failed loads all fall back to the default head icon; RGB_565
        // halves bitmap memory by dropping alpha, which a circular avatar does not need.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_head_man)
                .showImageForEmptyUri(R.drawable.icon_head_man)
                .showImageOnFail(R.drawable.icon_head_man).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Registered after every layout is bound, since the scroll listener and tipsOnClick look
        // these up by index.
        mAimingPointList.add(goutong_layout);
        mAimingPointList.add(fangyuan_layout);
        mAimingPointList.add(line_log);
        mAimingPointList.add(like_layout);
    }

    /**
     * Fills every section from info; must run on the UI thread, which loadDetail guarantees by
     * calling it inside runOnUiThread.
     */
    private void showData() {

        if (info.getClentid() != null) {
            KehuDetailInfo clentid = info.getClentid();

            imageLoader.displayImage(clentid.getAvatar(), head_img,
                    imageOptions);
            head_phone.setText(clentid.getMobile());
            customer_name.setText(clentid.getCname());
            time.setText(clentid.getBooktime());
            // Only a non-empty comment list replaces the adapter, so an empty or missing list
            // leaves the records from an earlier load on screen.
            if (clentid.getComentList() != null
                    && clentid.getComentList().size() > 0) {
                setGouTongAdapter(clentid.getComentList());
            }
        }

        // Clears and refills the shared list and sets the adapter count to its full size, so all
        // listings show and the expand arrow is hidden; a null list leaves the previous rows in
        // place.
        if (info.getHouselist() != null) {
            show_more_fangyuan.setVisibility(View.GONE);
            list_fangyuan.clear();
            list_fangyuan.addAll(info.getHouselist());
            fangyuan_adapter.setCount(list_fangyuan.size());
            fangyuan_adapter.notifyDataSetChanged();
        }

        if (info.getCustomerlike() != null) {
            // Each preference field is written only when non-empty, so a blank field keeps
            // whatever text the view already had.
            if (StringUtils.isNotEmpty(info.getCustomerlike().getHx())) {
                like_hx.setText(info.getCustomerlike().getHx());
            }
            if (StringUtils.isNotEmpty(info.getCustomerlike().getArea())) {
                like_area.setText(info.getCustomerlike().getArea());
            }
            if (StringUtils.isNotEmpty(info.getCustomerlike().getAllprice())) {
                like_price.setText(info.getCustomerlike().getAllprice());
            }
            if (StringUtils.isNotEmpty(info.getCustomerlike().getLouceng())) {
                like_louceng.setText(info.getCustomerlike().getLouceng());
            }
            if (StringUtils.isNotEmpty(info.getCustomerlike().getHousetype())) {
                like_type.setText(info.getCustomerlike().getHousetype());
            }
            if (StringUtils.isNotEmpty(info.getCustomerlike().getBlockname())) {
                like_bankuai.setText(info.getCustomerlike().getBlockname());
            }
        }

        // Tags are shown in the horizontal strip when present; otherwise the strip is hidden and
        // the no-description text shown instead.
        if (info.getDes() != null && info.getDes().size() > 0) {
            no_des.setVisibility(View.GONE);
            horizontal_ScrollView.setVisibility(View.VISIBLE);
            setDes(info.getDes());
        } else {
            horizontal_ScrollView.setVisibility(View.GONE);
            no_des.setVisibility(View.VISIBLE);
        }

        // A non-null log list, even an empty one, shows the list; only a missing list shows the
        // no-log hint. The expand row appears only when there are more than three entries.
        if (info.getXcxLogs() != null) {
            log_list.setVisibility(View.VISIBLE);
            no_log.setVisibility(View.GONE);
            logData = info.getXcxLogs();
            // A fresh adapter per load means its show-all flag starts at its default on every
            // reload.
            adapter = new CustomerDetailXCLogAdapter(context, logData);
            log_list.setAdapter(adapter);
            if (logData.size() > 3) {
                line_more.setVisibility(View.VISIBLE);
            } else {
                line_more.setVisibility(View.GONE);
            }
        } else {
            no_log.setVisibility(View.VISIBLE);
            log_list.setVisibility(View.GONE);
            line_more.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all eight tabs to black text and transparent underlines, then marks the given inside
     * and outside pair blue, so exactly one tab appears selected in both bars.
     */
    private void initTopTips(TextView tabText, View tabLine, TextView tabText2, View tabLine2) {
        tv_gt.setTextColor(getResources().getColor(R.color.black));
        tv_yx.setTextColor(getResources().getColor(R.color.black));
        tv_ll.setTextColor(getResources().getColor(R.color.black));
        tv_xh.setTextColor(getResources().getColor(R.color.black));

        view_gt.setBackgroundColor(getResources().getColor(R.color.transparent));
        view_yx.setBackgroundColor(getResources().getColor(R.color.transparent));
        view_ll.setBackgroundColor(getResources().getColor(R.color.transparent));
        view_xh.setBackgroundColor(getResources().getColor(R.color.transparent));


        tv_gt2.setTextColor(getResources().getColor(R.color.black));
        tv_yx2.setTextColor(getResources().getColor(R.color.black));
        tv_ll2.setTextColor(getResources().getColor(R.color.black));
        tv_xh2.setTextColor(getResources().getColor(R.color.black));

        view_gt2.setBackgroundColor(getResources().getColor(R.color.transparent));
        view_yx2.setBackgroundColor(getResources().getColor(R.color.transparent));
        view_ll2.setBackgroundColor(getResources().getColor(R.color.transparent));
        view_xh2.setBackgroundColor(getResources().getColor(R.color.transparent));

        tabText.setTextColor(getResources().getColor(R.color.blue2));
        tabLine.setBackground(getResources().getDrawable(R.drawable.border_blue_corners_2dp));

        tabText2.setTextColor(getResources().getColor(R.color.blue2));
        tabLine2.setBackground(getResources().getDrawable(R.drawable.border_blue_corners_2dp));
    }

    /**
     * Passes the full list size as the count, so every record is shown and the expand arrow is
     * hidden.
     */
    private void setGouTongAdapter(List<KehuDetailInfo.ComentList> gtInfo) {
        show_more_goutong.setVisibility(View.GONE);
        goutong_adapter = new NewCustomerDetailGoutongAdapter(context, gtInfo,
                gtInfo.size());
        goutong_list.setAdapter(goutong_adapter);
    }

    /**
     * Lays the tags out as a single row of fixed-width columns inside the horizontal scroll view;
     * getDimension returns pixels for the current screen.
     */
    private void setDes(List<String> desc) {
        CustomerDesAdapter adapter = new CustomerDesAdapter(context, desc);
        int defaultSpacing = (int) this.getResources().getDimension(
                R.dimen.dimen_15_dip);

        int width = (int) this.getResources().getDimension(
                R.dimen.dimen_80_dip);
        // The grid width must cover every column plus its spacing or the row would wrap; for four
        // tags it is 4 × (80 dip + 15 dip) = 380 dip in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                desc.size() * (width + defaultSpacing),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        des_grid.setLayoutParams(params);
        des_grid.setColumnWidth(width);
        des_grid.setSelector(R.drawable.transparent_drawable);
        des_grid.setHorizontalSpacing(defaultSpacing);

        des_grid.setStretchMode(GridView.NO_STRETCH);
        // One column per tag keeps everything on one row, so the strip scrolls sideways instead of
        // growing downward.
        des_grid.setNumColumns(desc.size());
        des_grid.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        if (getIntent().hasExtra("clientid")) {
            clientid = getIntent().getStringExtra("clientid");
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }

        // The adapter is attached once here; showData updates this same list on each load instead
        // of replacing the adapter.
        list_fangyuan = new ArrayList<KehuGouTongInfo.NewHouseList>();
        fangyuan_adapter = new NewCustomerDetailFangYuanAdapter(context,
                list_fangyuan);
        fangyuan_list.setAdapter(fangyuan_adapter);
        loadDetail();
    }

    /**
     * Posts uid, clientid, type and showflag as one JSON string under the "data" form key, then
     * parses the reply into info and redraws. Called again after returned results and after a
     * posted record.
     */
    private void loadDetail() {
        showflag = getIntent().getIntExtra("showflag", 0);
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        // The user id comes from saved settings, so the request carries whichever user is stored
        // on the device.
        jsonObject.put("uid",
                SharedPreferencesUtil.getSetting(context, "user_id"));
        jsonObject.put("clientid", clientid);
        jsonObject.put("type", type);
        jsonObject.put("showflag", showflag);
        params.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.KEHU_DETAIL_SECOND, params,
                new OkHttpManager.MyCallBack2() {
                    @Override
                    public void onFailure(String errorCode, final String msg) {
                        // The callback's thread is not assumed; runOnUiThread moves the dialog and
                        // toast work to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                CommonUtil.sendToast(context, msg);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String data) {
                        Log.e("test", data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // The raw response is parsed into KehuGouTongInfo; a null result
                                // skips showData and leaves the screen as it was.
                                info = JSON.parseObject(data,
                                        KehuGouTongInfo.class);
                                if (info != null) {
                                    showData();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for every returned result, whatever the request or result code, so edits made on
        // the opened screens show up here.
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.choose_fangyuan:
                // Needs a loaded client with a non-empty type; the type must be numeric text,
                // because Integer.parseInt throws NumberFormatException otherwise.
                if (info != null && info.getClentid()!=null && !TextUtils.isEmpty(info.getClentid().getType())) {
                    intent = new Intent(context, ChooseXiaoQuActivity.class);
                    intent.putExtra("type", Integer.parseInt(info.getClentid().getType()));
                    intent.putExtra("clientname", info.getClentid().getCname());
                    intent.putExtra("mobile", info.getClentid().getMobile());
                    intent.putExtra("booktime", info.getClentid().getBooktime());
                    intent.putExtra("commcontent", "意向小区");
                    intent.putExtra("year", info.getClentid().getYear());
                    intent.putExtra("worth", info.getClentid().getWorthid());
                    intent.putExtra("gender", info.getClentid().getGender());
                    intent.putExtra("isNewCustomer", true);//标记是从详情进入
                    startActivityLeft(intent, 1);
                }
                break;
            case R.id.customer_xihao:
                // Uses the clientid extra rather than info, so this works even before the detail
                // has loaded.
                if (!TextUtils.isEmpty(clientid)) {
                    intent = new Intent(context,
                            SecondCustomerLikeActivity.class);
                    intent.putExtra("clientid", clientid);
                    intent.putExtra("type", 3);
                    startActivityLeft(intent, 2);
                }
                break;
            case R.id.goutong_img:
                // Content is checked on confirm: empty text shows a prompt toast and sends
                // nothing; non-empty text goes to AddCustomer.
                EditDialog dialog = new EditDialog(this, "沟通记录",
                        new EditDialog.OnClickListener() {
                            @Override
                            public void onConfirm(String content) {
                                if (StringUtils.isNotEmpty(content)) {
                                    AddCustomer(content);
                                } else {
                                    CommonUtil.sendToast(context, "请输入沟通内容");
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                dialog.show();
                break;
            // Both the edit icon and the detail row open the same information screen for this
            // client.
            case R.id.image_edit_des:
            case R.id.line_client_detail:
                intent = new Intent(context, SecondCustomerInformationActivity.class);
                intent.putExtra("clientid", clientid);
                intent.putExtra("JpushType", 3);
                startActivityLeft(intent, 3);
                break;
            case R.id.tv_chat:
                // Passes the client's peer id to the chat screen as given, with no empty check.
                if (info != null && info.getClentid() != null) {
                    String peerid = info.getClentid().getPeerid();
                    intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("peerid", peerid);
                    startActivity(intent);
                }
                break;
            case R.id.tv_call:
                if (info != null && info.getClentid() != null) {
                    KehuDetailInfo clentid = info.getClentid();
                    // Uses the display phone field, not getMobile; ACTION_DIAL only opens the
                    // dialer with the number filled in, so no call permission is needed.
                    if (StringUtils.isNotEmpty(clentid.getShowMobilePhone())) {
                        intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + clentid.getShowMobilePhone()));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.topbar_left_bt:
                finish();
                break;
            case R.id.line_more:
                // Without a log adapter there is nothing to expand, so the click is ignored.
                if (adapter == null) {
                    return;
                }
                // Toggles between three entries and the full list; the arrow turns 180 degrees and
                // the label changes to match the new state.
                if (adapter.isShowAll()) {
                    adapter.setShowAll(false);
                    image_more.setRotation(0);
                    tv_more_txt.setText("展开更多");
                } else {
                    adapter.setShowAll(true);
                    image_more.setRotation(180);
                    tv_more_txt.setText("收起");
                }
            default:
                break;
        }
    }

    /**
     * Third scroll reference point, bound in initViews before mAimingPointList is filled.
     */
    private LinearLayout line_log;



    /**
     * Posts a new communication record, copying the client fields from the loaded detail, so
     * nothing is posted while info or its client is null. On success the detail is reloaded so the
     * new record appears.
     */
    private void AddCustomer(String content) {
        // Client fields are copied into the request below, so without a loaded client nothing is
        // posted.
        if (info == null || info.getClentid() == null) {
            return;
        }
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        jsonObject.put("type", info.getClentid().getType());
        jsonObject.put("houseid", info.getClentid().getHouseid());
        jsonObject.put("fid", info.getClentid().getFid());
        jsonObject.put("clientname", info.getClentid().getCname());
        jsonObject.put("mobile", info.getClentid().getMobile());
        jsonObject.put("commcontent", content);
        jsonObject.put("year", info.getClentid().getYear());
        jsonObject.put("worth", info.getClentid().getWorthid());
        jsonObject.put("gender", info.getClentid().getGender());
        // Minute precision: formatting and parsing back drops seconds and milliseconds, so the
        // millisecond value always ends in 00000.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dd = sdf.format(new Date(System.currentTimeMillis())); // 获取当前时间
        long d = 0l;
        try {
            if (!dd.equals("")) {
                d = sdf.parse(dd).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 毫秒转为秒
        String ddd = d + "";
        // Removing the last three digits divides by 1000 and gives seconds, for example
        // 123456780000 becomes "123456780".
        ddd = ddd.substring(0, ddd.length() - 3);

        jsonObject.put("booktime", ddd);
        params.put("data", jsonObject.toString());

        okHttp.doPost(Protocol.MANAGER_ADDCUSTOMER, params, new OkHttpManager.MyCallBack2() {

            @Override
            public void onFailure(String code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        CommonUtil.sendToast(context, msg);
                    }
                });
            }

            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is not dismissed here; loadDetail shows it again and its
                        // callbacks dismiss progressDialog when the reload finishes.
                        CommonUtil.sendToast(context, "发布成功！");
                        loadDetail();
                    }
                });
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        // Layout the base activity inflates; every view id bound in initViews must exist in it.
        return R.layout.act_new_customer_detail;
    }

    /**
     * Shared by both copies of each tab: highlights the pair, then scrolls so the section's top
     * sits 50 dp below the top edge, clear of the fixed bar.
     */
    View.OnClickListener tipsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int offset = dip2px(NewCustomerDetailActivity.this, 50);
            switch (view.getId()) {
                case R.id.tv_gt:
                case R.id.tv_gt2:
                    initTopTips(tv_gt, view_gt, tv_gt2, view_gt2);
                    // Index 0 is the communication section, matching the order in which initViews
                    // fills mAimingPointList.
                    mScrollView.smoothScrollTo(0, mAimingPointList.get(0).getTop() - offset);
                    break;
                case R.id.tv_yx:
                case R.id.tv_yx2:
                    initTopTips(tv_yx, view_yx, tv_yx2, view_yx2);
                    mScrollView.smoothScrollTo(0, mAimingPointList.get(1).getTop() - offset);
                    break;
                case R.id.tv_ll:
                case R.id.tv_ll2:
                    initTopTips(tv_ll, view_ll, tv_ll2, view_ll2);
                    mScrollView.smoothScrollTo(0, mAimingPointList.get(2).getTop() - offset);
                    break;
                case R.id.tv_xh:
                case R.id.tv_xh2:
                    initTopTips(tv_xh, view_xh, tv_xh2, view_xh2);
                    mScrollView.smoothScrollTo(0, mAimingPointList.get(3).getTop() - offset);
                    break;
            }
        }
    };
}
