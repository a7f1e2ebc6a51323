/*
 * Shows a broker's shop page: a profile header loaded once, then a tabbed, paged list of
 * second-hand, rent or new houses, with call, QR code and share actions. Each request posts a JSON
 * string in the "data" form field through okHttp. The callback forwards the reply to the
 * main-thread handler, whose what code picks the parser: 1 for the header, 2 for the second-hand
 * or rent list, 3 for new houses. Tab state lives in chooseType, mProtocol and the page counters,
 * and every tab switch resets the counters through initDefaultData before its first load.
 * loadActivityFlag tells the parsers whether to replace rows or append a page, while isLoadOver
 * and isCanLoad gate the pull-up load. initData and addListeners use the views found by initViews,
 * so initViews has to run before them.
 */
package com.tordevik.ui.home;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.MicroListAdapter;
import com.tordevik.adapter.PropertyShouyeListAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MicroHeadInfo;
import com.tordevik.bean.SecondHandListInfo;
import com.tordevik.bean.ShouYePropertyInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.MicroErWeiMaDialog;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.distribution.LouPanDetailActivity;
import com.tordevik.ui.news.NewsActivity;
import com.tordevik.ui.secondhand.SecondHandDetailActivity;
import com.tordevik.widget.CircleImageView;
import com.tordevik.widget.HoverScrollView;
import com.tordevik.widget.MyListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * Implements HoverScrollView.OnScrollListener so that onScroll can move the hovering tab bar
 * between its two parent layouts as the page scrolls.
 */
public class MicroShopActivity extends BaseActivity implements HoverScrollView.OnScrollListener {

    private Button topbar_left_bt;
    private RelativeLayout new_layout, second_layout, rent_layout;
    private TextView new_house, rent_house, second_house;
    private LinearLayout information_layout, hover_layout;
    private HoverScrollView myScrollView;
    private LinearLayout search01, search02;
    private MyListView house_list, house_list2;
    private MicroListAdapter adapter;
    private PropertyShouyeListAdapter adapter2; //首页房源的adapter
    /**
     * list_info backs house_list with second-hand or rent rows, and list_info2 backs house_list2
     * with new houses; the parsers refill these same lists in place, so the adapters built on them
     * see each change after notifyDataSetChanged.
     */
    private List<SecondHandListInfo.SecondHandList> list_info;
    private List<ShouYePropertyInfo.ShouYePropertyList> list_info2;
    private Context context;
    private SecondHandListInfo propertyListInfo;
    private ShouYePropertyInfo shouyeInfo;
    /**
     * pageSize is the rows asked for per request, cutPage the next second-hand or rent page to
     * request, and totalPage the page count worked out from the latest reply's total.
     */
    private int pageSize, cutPage, totalPage;
    /** The next page of new houses, which page apart from the second-hand and rent rows. */
    private int newPage;
    /**
     * isCanLoad says more pages remain. isLoadOver stays false while a pull-up load is in flight,
     * so the touch listener starts at most one at a time. It starts false, so no pull-up can fire
     * before the first reply is parsed.
     */
    private boolean isCanLoad = false, isLoadOver = false;
    private View no_data_view;
    private TextView no_more;

    //悬浮栏切换位置
    private int searchLayoutTop;
    private RelativeLayout share;

    private String mProtocol;
    /**
     * 1 marks the first load and 2 a tab switch or a reload after a result, and both make the
     * parsers clear the list first. 3 is set only by the pull-up listener and makes them append
     * the new page.
     */
    private int loadActivityFlag;
    private int chooseType = 1;  //1.二手房 2.租房 3.新房
    /**
     * Every reply passes through here, failures included, which arrive with what -1 and no data.
     * Each one first closes the progress dialog, and only codes 1 to 3 go on to a parser. initData
     * can start three requests at once, so the first reply to arrive closes the dialog while the
     * others are still pending.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String result = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoadHead(result);
                    break;
                case 2:
                    doSucessLoad(result);
                    break;
                case 3:
                    doSucessLoadHouse(result);
                    break;
            }
        }

        ;
    };
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };

    private CircleImageView head_img;  //头像
    private TextView top_title;

    private TextView user_name; //姓名
    private TextView phone; //手机号码
    private TextView weixin; //微信号
    private TextView declaration; //宣言
    private TextView browse; //浏览量
    private ImageView erweima; //二维码

    private TextView zimeiti_tv; //自媒体

    private View new_view;
    private View new_house_view;
    private View second_view;
    private View rent_view;

    /**
     * Stays null until the header reply is parsed; the call button, the QR dialog and the share
     * dialog each check it before use.
     */
    private MicroHeadInfo headInfo;

    //分享
    ShareDialog shareDialog;

    //分享记录id
    private String shareID;
    /**
     * what codes for mHandler; saveImageToPhotos reports its progress through them instead of
     * showing toasts itself.
     */
    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_FAILURE = 1;
    private static final int SAVE_BEGIN = 2;

    @Override
    protected void initViews() {

        new_layout = (RelativeLayout) findViewById(R.id.new_layout);
        new_house = (TextView) findViewById(R.id.new_house);
        new_view = findViewById(R.id.new_view);
        new_house_view = findViewById(R.id.new_house_view);

        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);

        second_layout = (RelativeLayout) findViewById(R.id.second_layout);
        second_house = (TextView) findViewById(R.id.second_house);
        second_view = findViewById(R.id.second_view);

        rent_layout = (RelativeLayout) findViewById(R.id.rent_layout);
        rent_house = (TextView) findViewById(R.id.rent_house);
        rent_view = findViewById(R.id.rent_view);

        information_layout = (LinearLayout) findViewById(R.id.information_layout);
        hover_layout = (LinearLayout) findViewById(R.id.hover_layout);
        myScrollView = (HoverScrollView) findViewById(R.id.myScrollView);
        search01 = (LinearLayout) findViewById(R.id.search01);
        search02 = (LinearLayout) findViewById(R.id.search02);


        house_list = (MyListView) findViewById(R.id.house_list);
        no_data_view = findViewById(R.id.no_data_view);
        no_more = (TextView) findViewById(R.id.no_more);

        head_img = (CircleImageView) findViewById(R.id.head_img);
        top_title = (TextView) findViewById(R.id.top_title);

        user_name = (TextView) findViewById(R.id.user_name);

        phone = (TextView) findViewById(R.id.phone);
        weixin = (TextView) findViewById(R.id.weixin);
        declaration = (TextView) findViewById(R.id.declaration);
        browse = (TextView) findViewById(R.id.browse);
        erweima = (ImageView) findViewById(R.id.erweima);

        share = (RelativeLayout) findViewById(R.id.share);

        house_list2 = (MyListView) findViewById(R.id.house_list2);

        zimeiti_tv = (TextView) findViewById(R.id.zimeiti_tv);

        findViewById(R.id.img_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the header has arrived with a non-empty mobile number.
                if (headInfo != null && StringUtils.isNotEmpty(headInfo.getMobile()))
                    toCall(headInfo.getMobile());
            }
        });
    }


    /**
     * Starts the call directly with ACTION_CALL and does not request the permission. If CALL_PHONE
     * is not already granted it only shows a toast and returns, and a null or empty number also
     * ends in a toast.
     */
    public void toCall(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.equals("")) {
            CommonUtil.sendToast(getApplicationContext(), "无电话号码");
            return;
        }
        int c = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        if (c != PackageManager.PERMISSION_GRANTED) {
            CommonUtil.sendToast(getApplicationContext(), "无拨打电话权限");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Resets paging for a fresh list: page 1 for both lists, no known total, and 10 rows per page.
     * Each tab switch and the result-driven reload call it before loading, so a new list never
     * continues an old page count.
     */
    private void initDefaultData() {
        cutPage = 1;
        newPage = 1;
        totalPage = 0;
        pageSize = 10;
    }

    @Override
    protected void initData() {

        context = getApplicationContext();
        mProtocol = Protocol.SECONDHAND_LIST;
        // A stored shenfen_type of 5 shows only new houses. Both tab bars and house_list are
        // hidden and chooseType becomes 3. No second-hand adapter is built on this path, so
        // list_info and adapter stay null.
        if (SharedPreferencesUtil.getSettingInt(getApplicationContext(), "shenfen_type") == 5) {
            //只显示新房列表
            search01.setVisibility(View.GONE);
            search02.setVisibility(View.GONE);
            house_list.setVisibility(View.GONE);
            house_list2.setVisibility(View.VISIBLE);
            chooseType = 3;

            initDefaultData();
            list_info2 = new ArrayList<ShouYePropertyInfo.ShouYePropertyList>();
            adapter2 = new PropertyShouyeListAdapter(context, list_info2);
            house_list2.setAdapter(adapter2);
            loadActivityFlag = 1;
            loadNewHouse();
            loadHead();

        } else {
            // Otherwise both adapters are built and all three requests start; chooseType stays at
            // 1, so the second-hand tab is the one taps and pull-ups act on first.
            initDefaultData();
            list_info = new ArrayList<SecondHandListInfo.SecondHandList>();
            adapter = new MicroListAdapter(context, list_info);

            list_info2 = new ArrayList<ShouYePropertyInfo.ShouYePropertyList>();
            adapter2 = new PropertyShouyeListAdapter(context, list_info2);

            house_list.setAdapter(adapter);
            house_list2.setAdapter(adapter2);

            loadActivityFlag = 1;
            loadList();
            loadHead();
            loadNewHouse();

        }
    }

    /**
     * 加载数据(新房)
     */
    private void loadNewHouse() {
        // Posts uid, a fixed type of 1, newPage and pagesize to the distribution list endpoint.
        // Success is delivered to the handler as what 3 and failure as -1.
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        data.put("type", 1);
        data.put("page", newPage);
        data.put("pagesize", pageSize);
        map.put("data", data.toString());

        okHttp.doPost(Protocol.DISTRIB_LIST, map, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String msg) {
                Message m = new Message();
                m.what = -1;
                handler.sendMessage(m);
            }

            @Override
            public void onSuccess(String result) {
                Message m = new Message();
                m.what = 3;

                Bundle b = new Bundle();
                b.putString("data", result);
                m.setData(b);

                handler.sendMessage(m);
            }

        });
    }

    /**
     * Parses the new-house reply, writes its total into the tab label and widens the underline
     * new_view to the label's width as currently laid out.
     */
    private void doSucessLoadHouse(String result) {
        shouyeInfo = JSON.parseObject(result, ShouYePropertyInfo.class);

        new_house.setText("新房  (" + shouyeInfo.getCount() + ")");

        //修改new_view大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) new_view.getLayoutParams();
        params.width = new_house.getWidth();
        new_view.setLayoutParams(params);

        // Set before the row check, so an empty reply still re-enables the pull-up gate.
        isLoadOver = true;
        // The paging note and the empty view belong to the list shown: the second-hand tab may
        // be shown while this answers.
        boolean shown = house_list2.getVisibility() == View.VISIBLE;
        if (shouyeInfo.getList() != null && shouyeInfo.getList().size() > 0) {
            new_layout.setVisibility(View.VISIBLE);
            new_house_view.setVisibility(View.VISIBLE);
            if (shown) {
                no_more.setVisibility(View.VISIBLE);
                no_data_view.setVisibility(View.GONE);
            }
            // Flags 1 and 2 replace the rows, while flag 3 appends the next page below the rows
            // already shown.
            switch (loadActivityFlag) {
                case 1:
                case 2:
                    list_info2.clear();
                    list_info2.addAll(shouyeInfo.getList());
                    break;
                case 3:
                    list_info2.addAll(shouyeInfo.getList());
                    break;
            }

            adapter2.notifyDataSetChanged();
            int count = shouyeInfo.getCount();
            // newPage moves past the page just shown. totalPage is count / pageSize rounded up,
            // and loading stops once newPage passes it.
            newPage++;
            // With count 23 and pageSize 10, totalPage is 3; after page 3 newPage is 4, so
            // isCanLoad turns false. A count of 0 gives totalPage 0 and also stops loading.
            if (shown) {
                totalPage = count % pageSize == 0 ? count / pageSize : count / pageSize + 1;
                if (newPage > totalPage) {
                    no_more.setText("暂时没有更多了~");
                    isCanLoad = false;
                } else {
                    no_more.setText("上拉加载更多");
                    isCanLoad = true;
                }
            }
        } else {
            // With no rows, the new-house tab, its divider and house_list2 are all hidden,
            // whichever tab is currently shown.
            house_list2.setVisibility(View.GONE);
            new_layout.setVisibility(View.GONE);
            new_house_view.setVisibility(View.GONE);
            if (shown) {
                no_data_view.setVisibility(View.VISIBLE);
                no_more.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 加载头部数据
     */
    private void loadHead() {
        // Asks for the header by the stored user id sent as brokerid; the reply comes back as what
        // 1.
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject data = new JSONObject();
        data.put("brokerid", SharedPreferencesUtil.getSetting(context, "user_id"));
        map.put("data", data.toString());

        okHttp.doPost(Protocol.MICRO_HEAD, map, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String msg) {
                Message m = new Message();
                m.what = -1;
                handler.sendMessage(m);
            }

            @Override
            public void onSuccess(String result) {
                Message m = new Message();
                m.what = 1;

                Bundle b = new Bundle();
                b.putString("data", result);
                m.setData(b);

                handler.sendMessage(m);
            }

        });
    }

    /**
     * Sets each header field only when its value is non-empty, so a blank value leaves the earlier
     * text in place. The second-hand and rent counts go into the tab labels, and their underlines
     * are then sized to the labels' current widths.
     */
    private void doSucessLoadHead(String result) {
        headInfo = JSON.parseObject(result, MicroHeadInfo.class);

        //头像
        if (StringUtils.isNotEmpty(headInfo.getAvatar()))
            imageLoader.displayImage(headInfo.getAvatar(), head_img, imageOptions);

        if (StringUtils.isNotEmpty(headInfo.getUname())) {
            top_title.setText(headInfo.getUname() + "的网店");
            user_name.setText(headInfo.getUname());
        }
        if (StringUtils.isNotEmpty(headInfo.getMobile()))
            phone.setText(headInfo.getMobile());
        if (StringUtils.isNotEmpty(headInfo.getWxnumber()))
            weixin.setText(headInfo.getWxnumber());
        if (StringUtils.isNotEmpty(headInfo.getDeclaration()))
            declaration.setText(headInfo.getDeclaration());
        if (StringUtils.isNotEmpty(headInfo.getVisit()))
            browse.setText(headInfo.getVisit());
        if (StringUtils.isNotEmpty(headInfo.getSellnum()))
            second_house.setText("二手房  (" + headInfo.getSellnum() + ")");
        if (StringUtils.isNotEmpty(headInfo.getRentnum()))
            rent_house.setText("租房  (" + headInfo.getRentnum() + ")");

        //修改二手房和租房大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) second_view.getLayoutParams();
        params.width = second_house.getWidth();
        second_view.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rent_view.getLayoutParams();
        params2.width = rent_house.getWidth();
        rent_view.setLayoutParams(params2);
    }

    /**
     * 加载数据
     */
    private void loadList() {
        // Posts uid, cutPage and offset to mProtocol, where offset carries the page size. The tab
        // listeners point mProtocol at the second-hand or rent endpoint before calling here, and
        // the reply arrives as what 2.
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        data.put("page", cutPage);
        data.put("offset", pageSize);
        map.put("data", data.toString());

        okHttp.doPost(mProtocol, map, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String msg) {
                Message m = new Message();
                m.what = -1;
                handler.sendMessage(m);
            }

            @Override
            public void onSuccess(String result) {
                Message m = new Message();
                m.what = 2;

                Bundle b = new Bundle();
                b.putString("data", result);
                m.setData(b);

                handler.sendMessage(m);
            }

        });
    }

    /**
     * Only a null list counts as no data here. An empty list still shows house_list and the paging
     * note, which differs from the new-house parser, where size 0 also hides the list.
     */
    private void doSucessLoad(String result) {
        isLoadOver = true;
        propertyListInfo = JSON.parseObject(result, SecondHandListInfo.class);
        if (propertyListInfo.getList() != null) {
            no_more.setVisibility(View.VISIBLE);
            house_list.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
            switch (loadActivityFlag) {
                case 1:
                case 2:
                    list_info.clear();
                    list_info.addAll(propertyListInfo.getList());
                    break;
                case 3:
                    list_info.addAll(propertyListInfo.getList());
                    break;
            }
            adapter.notifyDataSetChanged();
            int count = propertyListInfo.getCount();
            // cutPage moves past the page just shown. With count 10 and pageSize 10, totalPage is
            // 1, so cutPage 2 turns isCanLoad false. Count 11 gives totalPage 2, so one more page
            // can load.
            cutPage++;
            totalPage = count % pageSize == 0 ? count / pageSize : count / pageSize + 1;
            if (cutPage > totalPage) {
                no_more.setText("暂时没有更多了~");
                isCanLoad = false;
            } else {
                no_more.setText("上拉加载更多");
                isCanLoad = true;
            }
        } else {
            no_more.setVisibility(View.GONE);
            house_list.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores a tap on the tab already shown. Otherwise it recolours the three labels and moves
     * the underline. It then points mProtocol at the second-hand list and reloads from page 1 with
     * flag 2, so the old rows are replaced.
     */
    private View.OnClickListener secondHouseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (chooseType == 1) {
                return;
            }
            second_house.setTextColor(getResources().getColor(R.color.red));
            rent_house.setTextColor(getResources().getColor(R.color.black));
            new_house.setTextColor(getResources().getColor(R.color.black));

            second_view.setVisibility(View.VISIBLE);
            rent_view.setVisibility(View.GONE);
            new_view.setVisibility(View.GONE);
            mProtocol = Protocol.SECONDHAND_LIST;
            chooseType = 1;
            house_list.setVisibility(View.VISIBLE);
            house_list2.setVisibility(View.GONE);
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    };

    /**
     * Same as the second-hand tab, but mProtocol points at the rent list endpoint and chooseType
     * becomes 2.
     */
    private View.OnClickListener rentHouseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (chooseType == 2) {
                return;
            }
            second_house.setTextColor(getResources().getColor(R.color.black));
            rent_house.setTextColor(getResources().getColor(R.color.red));
            new_house.setTextColor(getResources().getColor(R.color.black));

            second_view.setVisibility(View.GONE);
            rent_view.setVisibility(View.VISIBLE);
            new_view.setVisibility(View.GONE);
            mProtocol = Protocol.RENT_LIST;
            chooseType = 2;
            house_list.setVisibility(View.VISIBLE);
            house_list2.setVisibility(View.GONE);
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }

    };
    /**
     * Switches the visible list to house_list2 and reloads new houses from page 1. loadNewHouse
     * posts to its own endpoint and does not read mProtocol.
     */
    private View.OnClickListener newHouseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (chooseType == 3) {
                return;
            }
            second_house.setTextColor(getResources().getColor(R.color.black));
            rent_house.setTextColor(getResources().getColor(R.color.black));
            new_house.setTextColor(getResources().getColor(R.color.red));

            second_view.setVisibility(View.GONE);
            rent_view.setVisibility(View.GONE);
            new_view.setVisibility(View.VISIBLE);
            mProtocol = Protocol.RENT_LIST;
            chooseType = 3;
            house_list.setVisibility(View.GONE);
            house_list2.setVisibility(View.VISIBLE);
            loadActivityFlag = 2;
            initDefaultData();

            loadNewHouse();
        }

    };

    /**
     * 滑到底部时上拉加载更多
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On each move, the bottom counts as reached only when scroll offset plus visible
            // height exactly equals the content's measured height. For example, 1200 + 800 == 2000
            // counts as the bottom, while 1199 + 800 does not.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int scrollY = v.getScrollY();
                int height = v.getHeight();
                int scrollViewMeasuredHeight = myScrollView.getChildAt(0).getMeasuredHeight();
                if (scrollY + height == scrollViewMeasuredHeight) {
                    // Both flags must hold: more pages remain and no earlier load is still
                    // running. isLoadOver is cleared right after the request starts, so further
                    // move events at the bottom don't start it again. chooseType picks which
                    // loader continues.
                    if (isCanLoad && isLoadOver) {
                        loadActivityFlag = 3;
                        if (chooseType == 3) {
                            loadNewHouse();
                        } else {
                            loadList();
                        }
                        isLoadOver = false;
                    }
                }
            }
            // Returns false so the scroll view still handles the event and keeps scrolling.
            return false;
        }
    };

    private View.OnClickListener erweiClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the QR dialog with the header's WeChat number, QR image and avatar, but only
            // after the header has arrived; its confirm and cancel callbacks do nothing here.
            if (headInfo != null)
                new MicroErWeiMaDialog(MicroShopActivity.this, headInfo.getWxnumber(), headInfo.getWxqrcode(), headInfo.getAvatar(), new MicroErWeiMaDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                }
                ).show();
        }
    };


    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS:
                    CommonUtil.sendToast(context, "图片保存成功,请到相册查看");
                    break;
                case SAVE_FAILURE:
                    CommonUtil.sendToast(context, "图片保存失败,请稍后再试");
                    break;
                case SAVE_BEGIN:
                    CommonUtil.sendToast(context, "开始保存图片");
                    break;
            }
        }

        ;
    };

    private View.OnClickListener infomationClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    //into 微店商品
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position indexes list_info, the rows of house_list. Type is 3 on the second-hand tab
            // and 4 otherwise, and isMicro marks that the detail screen was opened from this page.
            Intent intent = new Intent(context, SecondHandDetailActivity.class);
            intent.putExtra("id", list_info.get(position).getId());
            if (chooseType == 1) {
                intent.putExtra("Type", 3);
            } else {
                intent.putExtra("Type", 4);
            }
            intent.putExtra("isMicro", true);
            startActivityLeft(intent, 2);
        }
    };

    //加载网络图片
    public static final Bitmap returnBitMap(String myurl) {
        // Opens a blocking HTTP connection and decodes the whole body as a bitmap. It returns null
        // on a malformed URL or an I/O error, and BitmapFactory also gives null when the bytes are
        // not an image. Android rejects network use on the main thread, so callers must run it
        // elsewhere.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(myurl).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //保存图片到SD卡
    private void saveImageToPhotos(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "HouseApk");
        // Creates the HouseApk folder under external storage on first use; mkdir makes only this
        // one level.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names the file by the current time in milliseconds, so successive saves get separate
        // files.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Writes at JPEG quality 100, the top of the 0 to 100 range.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            // Any failure while writing reports SAVE_FAILURE and returns before the gallery is
            // touched.
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }

        // 其次把文件插入到系统图库
        try {
            // Registers the file in MediaStore through its _data path and mime_type columns; any
            // exception here also reports SAVE_FAILURE and skips the scan broadcast.
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("mime_type", "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        // SAVE_SUCCESS is sent only after the write, the MediaStore insert and the scan broadcast
        // have all gone through.
        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
    }

    //Share
    private RelativeLayout.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shares need the header, since every share builds its media from headInfo's avatar,
            // shop URL, shop name and share text.
            if (headInfo == null) return;
            shareDialog = ShareDialog.newInstance();
            shareDialog.setListener(new ShareDialog.ShareDialogListener() {
                @Override
                public void shareWX() {
                    shareWXOpen();
                }

                @Override
                public void sharePYQ() {
                    // Shares a web link card with the avatar as thumbnail to WEIXIN_CIRCLE, using
                    // the same listener as the mini-program share, so both report to the share
                    // log.
                    UMImage image = new UMImage(MicroShopActivity.this, headInfo.getAvatar());
                    UMWeb web = new UMWeb(headInfo.getShopurl());
                    web.setTitle(headInfo.getShopname());//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(headInfo.getSharecontent());//描述
                    new ShareAction(MicroShopActivity.this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .share();
                }

                @Override
                public void shareSave() {
                }

            });

            shareDialog.show(getFragmentManager(), "shareDialog");
        }
    };

    //分享的四个回调函数
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Maps the platform to the channel code sent with the share start: QZONE 1, QQ 2,
            // WEIXIN_CIRCLE 3, WEIXIN 4, and any other platform 0.
            int shareChannel;
            if (platform == SHARE_MEDIA.QZONE) {
                shareChannel = 1;
            } else if (platform == SHARE_MEDIA.QQ) {
                shareChannel = 2;
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareChannel = 3;
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                shareChannel = 4;
            } else {
                shareChannel = 0;
            }
            loadOne(shareChannel);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MicroShopActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            // Reports status 1 on success and 0 on error or cancel, against the shareID kept from
            // loadOne's reply.
            loadTwo(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MicroShopActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MicroShopActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK first so its callbacks can fire. resultCode 1 then
        // reloads only the header, and resultCode 2 reloads the list behind mProtocol from page 1,
        // replacing its rows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            loadHead();
        } else if (resultCode == 2) {
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    }

    /**
     * Shares a mini-program card to WEIXIN with the shop URL, the avatar as cover, and the shop
     * name and text.
     */
    private void shareWXOpen() {
        UMImage image = new UMImage(MicroShopActivity.this, headInfo.getAvatar());
        UMMin umMin = new UMMin(headInfo.getShopurl());
        umMin.setThumb(image);//小程序封面图
        umMin.setTitle(headInfo.getShopname()); //标题
        umMin.setDescription(headInfo.getSharecontent());//描述
        //小程序页面路径
        String brokerId = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id");
        String city = SharedPreferencesUtil.getSetting(getApplicationContext(), "city_code");
        // The page path carries the stored city_code and user_id as query parameters.
        umMin.setPath("pages/index/homepage?city=" + city + "&brokerId=" + brokerId);
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");

        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        new ShareAction(MicroShopActivity.this)
                .withMedia(umMin)
                .setPlatform(platform)
                .setCallback(umShareListener)
                .share();
    }

    //上传分享
    private void loadOne(int shareChannel) { //开始分享(分享前)
        // Records a share start with channel shop, sending the user id as both uid and id. The id
        // in the reply is stored in shareID for loadTwo. A reply that is not JSON or has no id
        // leaves shareID unchanged and only prints the error.
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        String uid = SharedPreferencesUtil.getSetting(context, "user_id");
        data.put("uid", uid);
        data.put("id", uid);
        data.put("channel", "shop");
        data.put("shareChannel", shareChannel);
        map.put("data", data.toString());

        okHttp.doPost(Protocol.SHARE_ONE, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String msg) {
                Message m = new Message();
                m.what = -1;
                // A failed request goes through the shared handler, which closes the progress
                // dialog if it is showing.
                handler.sendMessage(m);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    shareID = jsonObject.getString("id");
                    System.out.println("shareId>" + shareID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Posts the share outcome with the current shareID; a successful reply is ignored.
     */
    private void loadTwo(int shareStatus) {  //上报分享结果
        Map<String, String> map = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        data.put("id", shareID);
        data.put("sharestatus", shareStatus);
        map.put("data", data.toString());

        okHttp.doPost(Protocol.SHARE_TWO, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String msg) {
                Message m = new Message();
                m.what = -1;
                handler.sendMessage(m);
            }

            @Override
            public void onSuccess(String result) {
            }
        });
    }

    //进入自媒体
    private View.OnClickListener zimeitiClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the news screen for the broker's self-media section.
            Intent intent = new Intent(context, NewsActivity.class);
            startActivityLeft(intent);
        }
    };

    //新房
    AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent intent = new Intent(context, LouPanDetailActivity.class);
            // The new-house detail screen is opened with the row's floors id and fid.
            intent.putExtra("id", list_info2.get(position).getFloorsId());
            intent.putExtra("fid", list_info2.get(position).getFid());
            startActivityLeft(intent);
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home_micro;
    }

    @Override
    protected void addListeners() {
        // myScrollView gets both the hover callback for the tab bar and the touch listener that
        // drives the pull-up load.
        topbar_left_bt.setOnClickListener(backClickListener);
        second_layout.setOnClickListener(secondHouseClickListener);
        rent_layout.setOnClickListener(rentHouseClickListener);
        new_layout.setOnClickListener(newHouseClickListener);
        myScrollView.setOnScrollListener(this);
        myScrollView.setOnTouchListener(onTouchListener);
        erweima.setOnClickListener(erweiClickListener);
        information_layout.setOnClickListener(infomationClickListener);
        house_list.setOnItemClickListener(itemClickListener);
        house_list2.setOnItemClickListener(listItemClickListener);
        share.setOnClickListener(shareClickListener);
        zimeiti_tv.setOnClickListener(zimeitiClickListener);
    }


    @Override
    public void onScroll(int scrollY) {
        //滑动时切换悬浮栏的父布局
        if (scrollY >= searchLayoutTop) {
            // At or below searchLayoutTop the bar moves into search01, and above it back into
            // search02. The parent checks stop each scroll event from adding the bar again to a
            // parent it is already in, which addView rejects for a view that has a parent.
            if (hover_layout.getParent() != search01) {
                search02.removeView(hover_layout);
                search01.addView(hover_layout);
            }
        } else {
            if (hover_layout.getParent() != search02) {
                search01.removeView(hover_layout);
                search02.addView(hover_layout);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Read here because layout positions are only known once the window has focus. Until
            // then searchLayoutTop is 0, so any scroll moves the bar into search01.
            searchLayoutTop = information_layout.getBottom();
        }

    }

}
