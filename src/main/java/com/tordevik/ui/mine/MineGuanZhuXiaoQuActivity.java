/*
 * Shows a paged, pull-to-refresh list of the user's followed second-hand sale or rental listings,
 * with drop-down filters for layout, total price or rent, and floor area. initData reads the
 * intent extras and resets the paging and filter state, then fires two requests: loadConfig for
 * the filter options and loadList for the first page. Every network callback posts a Message to
 * handler, which runs doSucessLoad, doSucessLoadConfig or doSucessAdd on the handler's thread.
 * loadActivityFlag, cutPage and the sid/pt/aid filter ids are shared by the refresh listener, the
 * filter listeners and doSucessLoad, and they decide which page is requested and whether rows are
 * replaced or appended. In customer mode, tapping a row posts an add-customer request instead of
 * opening the listing detail, and the screen closes once that request succeeds.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.GuanZhuFangYuanAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MineGuanZhuFangYuanBean;
import com.tordevik.bean.SellmoreBean;
import com.tordevik.bean.ShaiXuanConfig;
import com.tordevik.common.CommonUtil;
import com.tordevik.popu.MineFangxingPopuWindow;
import com.tordevik.popu.MineMianjiPopuWindow;
import com.tordevik.popu.MineZongjiaPopuWindow;
import com.tordevik.popu.MineZufangPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.secondhand.SecondHandDetailActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * @功能: 我的管理-我关注的房源-关注的二手房/二手租房
 */
public class MineGuanZhuXiaoQuActivity extends BaseActivity {
    /**
     * Set to the application context in initData and used for the adapter, the popups, the toasts
     * and the detail intent.
     */
    private Context context;
    private Button topbar_left_bt;
    private PullToRefreshListView lv_jilu;
    /**
     * The most recently parsed page response; its count drives the page total in doSucessLoad.
     */
    private MineGuanZhuFangYuanBean guanzhu_info;
    /**
     * The single list backing the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced by a new list.
     */
    private List<MineGuanZhuFangYuanBean.MineGuanZhuFangYuanListBean> list_info;
    private GuanZhuFangYuanAdapter adapter;

    private RelativeLayout fangxing_rl;
    private RelativeLayout price_rl;
    private RelativeLayout type_rl;
    private TextView fangxing_name_tv;
    private ImageView area_arrow_iv;
    private TextView price_name_tv;
    private ImageView price_arrow_iv;
    private TextView type_name_tv;
    private ImageView type_arrow_iv;

    /**
     * Stays null until the config response arrives, and the filter click listeners do nothing
     * while it is null.
     */
    private ShaiXuanConfig config;

    //popuwindow
    private MineFangxingPopuWindow area_popu;
    /**
     * The popups' adapters read these static selected indexes; initData sets them back to 0, as
     * the filters of a new screen start empty.
     */
    public static int fangxingCheckPosition = 0;
    private MineZongjiaPopuWindow price_popu;
    public static int priceCheckPosition = 0;
    private MineZufangPopuWindow zujin_popu;
    public static int zufangCheckPosition = 0;
    private MineMianjiPopuWindow mianji_popu;
    public static int areaCheckPosition = 0;

    /**
     * Filter ids sent by loadList only when non-empty; pt holds either the total-price or the rent
     * choice. Nothing in this class clears them, so a chosen filter stays applied across pull-down
     * refreshes.
     */
    private String sid;
    private String pt;
    private String aid;

    private View no_data_view;

    /**
     * The page number the next loadList call requests. It starts at 1 and is incremented after
     * each successful load, so pull-up fetches the page after the last one received.
     */
    private int cutPage;
    private int totalPage;
    /**
     * Used only to work out totalPage from the response count; it is not sent with the request.
     */
    private int pageSize;
    /**
     * 1 is the first load and 2 is a refresh or filter change, both of which replace the rows; 3
     * is a pull-up, which appends them.
     */
    private int loadActivityFlag;

    private String id;
    /**
     * Defaults to 3 when the extra is missing. 3 selects the total-price filter, any other value
     * selects the rent filter, and 4 also relabels the price header.
     */
    private int type;

    /**
     * When true, the customer fields below are read from the intent and sent by AddCustomer along
     * with the tapped house id.
     */
    private boolean isCustomer = false;
    private String clientname;
    private String mobile;
    private String commcontent;
    private String year;
    private String worth;
    private String gender;
    private String booktime;

    /**
     * Response codes: 1 is the list, 2 is adding a customer, 3 is the filter config, and -1 is any
     * failure. Every message dismisses the progress dialog first, including failures, which carry
     * no data and only end the refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle bundle = msg.getData();
            String data = bundle.getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoad(data);
                    break;
                case 3:
                    doSucessLoadConfig(data);
                    break;
                case 2:
                    doSucessAdd(data);
                    break;
                case -1:
                    lv_jilu.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Restarts paging at page 1. Pull-up does not call this, so cutPage keeps counting from the
     * last page loaded.
     */
    private void initDefaultData() {
        cutPage = 1;
        totalPage = 0;
        pageSize = 10;
    }

    @Override
    protected void initViews() {
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        lv_jilu = (PullToRefreshListView) findViewById(R.id.lv_jilu);
        no_data_view = findViewById(R.id.no_data_view);

        fangxing_rl = (RelativeLayout) findViewById(R.id.fangxing_rl);
        price_rl = (RelativeLayout) findViewById(R.id.price_rl);
        type_rl = (RelativeLayout) findViewById(R.id.type_rl);
        fangxing_name_tv = (TextView) findViewById(R.id.fangxing_name_tv);
        area_arrow_iv = (ImageView) findViewById(R.id.area_arrow_iv);
        price_name_tv = (TextView) findViewById(R.id.price_name_tv);
        price_arrow_iv = (ImageView) findViewById(R.id.price_arrow_iv);
        type_name_tv = (TextView) findViewById(R.id.type_name_tv);
        type_arrow_iv = (ImageView) findViewById(R.id.type_arrow_iv);
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 3);
        isCustomer = getIntent().getBooleanExtra("isCustomer", false);
        // For rentals the middle filter shows rent, so its label is changed to match.
        if (type == 4) {
            price_name_tv.setText("租 房");
        }
        if (isCustomer) {
            clientname = getIntent().getStringExtra("clientname");
            mobile = getIntent().getStringExtra("mobile");
            commcontent = getIntent().getStringExtra("commcontent");
            year = getIntent().getStringExtra("year");
            worth = getIntent().getStringExtra("worth");
            gender = getIntent().getStringExtra("gender");
            booktime = getIntent().getStringExtra("booktime");
        }

        // The popup positions are static and would otherwise keep the selections made on an
        // earlier instance of this screen.
        fangxingCheckPosition = priceCheckPosition = zufangCheckPosition = areaCheckPosition = 0;
        initDefaultData();

        list_info = new ArrayList<MineGuanZhuFangYuanBean.MineGuanZhuFangYuanListBean>();
        adapter = new GuanZhuFangYuanAdapter(context, list_info);
        lv_jilu.setAdapter(adapter);

        // Both requests run at once and their replies can come back in either order. The config is
        // only needed when a filter header is tapped, and a tap made before it arrives is ignored.
        loadActivityFlag = 1;
        loadConfig();
        loadList();
    }

    /*
     * 加载我关注的二手房源数据
     */
    private void loadList() {
        // Dismissed by handler when the reply message arrives, whether it succeeded or failed.
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("page", cutPage);
        jsonObject.put("type", type);
        // The user id comes from shared preferences, so the list is the logged-in user's followed
        // listings.
        jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        // Unset filters are left out of the JSON rather than sent as empty values.
        if (StringUtils.isNotEmpty(sid)) {
            jsonObject.put("sid", sid);
        }
        if (StringUtils.isNotEmpty(pt)) {
            jsonObject.put("pt", pt);
        }
        if (StringUtils.isNotEmpty(aid)) {
            jsonObject.put("aid", aid);
        }
        map.put("data", jsonObject.toString());
        // Both outcomes are sent to handler as messages (1 for data, -1 for failure), so the list
        // and views are only touched in handleMessage.
        okHttp.doPost(Protocol.MINE_GUANZHU_FANGYUAN, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error_code) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    private void loadConfig() {
        // The request body is an empty JSON object and no progress dialog is shown. A failure
        // still posts -1, which ends any refresh in progress.
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        map.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.SHAIXUAN_CONFIG, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error_code) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    private void doSucessLoadConfig(String data) {
        config = JSON.parseObject(data, ShaiXuanConfig.class);
    }

    private void doFailedLoad(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
    }

    private void doSucessLoad(String data) {
        // A response whose list is null goes to the else branch and shows the empty view. A
        // non-null but empty list keeps the list visible with no rows.
        guanzhu_info = JSON.parseObject(data, MineGuanZhuFangYuanBean.class);
        if (guanzhu_info.getList() != null) {
            lv_jilu.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
            switch (loadActivityFlag) {
                case 1:
                case 2:
                    list_info.clear();
                    list_info.addAll(guanzhu_info.getList());
                    break;
                case 3:
                    list_info.addAll(guanzhu_info.getList());
                    break;
            }
            if (!list_info.isEmpty()) {
                System.out.println(list_info.get(0).getFloorsName());
            }
            adapter.notifyDataSetChanged();

            lv_jilu.onRefreshComplete();

            // 总页数
            int tt = guanzhu_info.getCount();
            cutPage++;
            totalPage = tt % pageSize == 0 ? tt / pageSize : (tt / pageSize) + 1;
            if (cutPage > totalPage) {
                lv_jilu.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                lv_jilu.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            System.out.println("here3>>");
            lv_jilu.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
            lv_jilu.onRefreshComplete();
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * 下拉刷新 / 上拉加载更多
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> loadActivityListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-down discards the loaded rows by setting flag 2 and going back to page 1,
            // while keeping the current filters.
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // cutPage was already advanced by the last successful load, so this requests the next
            // page and appends it.
            loadActivityFlag = 3;
            loadList();
        }
    };

    /**
     * 点击传值跳转页面
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId) {
            // The list view's positions run one ahead of list_info, so pos - 1 is the index of the
            // tapped listing.
            if (isCustomer) {
                AddCustomer(list_info.get(pos - 1).getId());
            } else {
                Intent intent = new Intent(context, SecondHandDetailActivity.class);
                intent.putExtra("id", list_info.get(pos - 1).getId());
                // The detail screen receives the listing type under the key "Type", not "type".
                intent.putExtra("Type", type);
                startActivityLeft(intent);
            }
        }
    };

    /********************************** 筛选 ***********************************/
    /**
     * 房型筛选
     */

    private View.OnClickListener fangxingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The layout options are the menu of the first entry in the config's more list. If
            // that more list is empty, get(0) throws.
            if (config != null && config.getMore().get(0).getMenu() != null) {
                area_arrow_iv.setBackgroundResource(R.drawable.tiptop);
                area_popu = new MineFangxingPopuWindow(context, areaItemClickListener, config.getMore().get(0).getMenu(), true);
                area_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // Every filter popup is anchored below fangxing_rl, so each one opens in the same
                // place under the filter bar.
                area_popu.showAsDropDown(fangxing_rl);
                area_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        area_arrow_iv.setBackgroundResource(R.drawable.tiipdown);
                    }
                });
            }
        }
    };
    private AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            fangxingCheckPosition = position;
            area_popu.dismiss();
            fangxing_name_tv.setText(config.getMore().get(0).getMenu().get(position).getName());
            // The chosen option's id becomes sid. Flag 2 and the reset paging then make loadList
            // fetch page 1 again and replace the rows with the filtered result.
            sid = String.valueOf(config.getMore().get(0).getMenu().get(position).getId());
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    };


    /**
     * 总价筛选
     */
    private View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (config != null && config.getTotalprice() != null) {
                price_arrow_iv.setBackgroundResource(R.drawable.tiptop);
                price_popu = new MineZongjiaPopuWindow(context, priceItemClickListener, config.getTotalprice(), true);
                price_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                price_popu.showAsDropDown(fangxing_rl);
                price_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        price_arrow_iv.setBackgroundResource(R.drawable.tiipdown);
                    }
                });
            }
        }
    };
    private AdapterView.OnItemClickListener priceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            priceCheckPosition = position;
            price_popu.dismiss();
            price_name_tv.setText(config.getTotalprice().get(position).getName());
            // The total-price choice is stored in pt, the same request field the rent filter uses.
            pt = String.valueOf(config.getTotalprice().get(position).getId());
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    };

    /**
     * 租金筛选
     */
    private View.OnClickListener zujinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (config != null && config.getRentprice() != null) {
                price_arrow_iv.setBackgroundResource(R.drawable.tiptop);
                zujin_popu = new MineZufangPopuWindow(context, zujinItemClickListener, config.getRentprice(), true);
                zujin_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                zujin_popu.showAsDropDown(fangxing_rl);
                zujin_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        price_arrow_iv.setBackgroundResource(R.drawable.tiipdown);
                    }
                });
            }
        }
    };
    private AdapterView.OnItemClickListener zujinItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            zufangCheckPosition = position;
            zujin_popu.dismiss();
            price_name_tv.setText(config.getRentprice().get(position).getName());
            // Shares pt with the total-price filter, so this selection replaces whatever price
            // range was set before.
            pt = String.valueOf(config.getRentprice().get(position).getId());
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    };

    /**
     * 面积筛选
     */
    private View.OnClickListener mianjiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (config != null && config.getAreaRange() != null) {
                type_arrow_iv.setBackgroundResource(R.drawable.tiptop);
                mianji_popu = new MineMianjiPopuWindow(context, mianjiItemClickListener, config.getAreaRange(), true);
                mianji_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                mianji_popu.showAsDropDown(fangxing_rl);
                mianji_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        type_arrow_iv.setBackgroundResource(R.drawable.tiipdown);
                    }
                });
            }
        }
    };
    private AdapterView.OnItemClickListener mianjiItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            areaCheckPosition = position;
            mianji_popu.dismiss();
            type_name_tv.setText(config.getAreaRange().get(position).getName());
            aid = String.valueOf(config.getAreaRange().get(position).getId());
            loadActivityFlag = 2;
            initDefaultData();
            loadList();
        }
    };

    /**
     * Posts the customer details taken from the intent, together with the tapped listing's id and
     * the current user's id. The reply comes back as message 2, or -1 on failure.
     */
    private void AddCustomer(String house_id) {
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        jsonObject.put("type", type);
        jsonObject.put("houseid", house_id);
        jsonObject.put("clientname", clientname);
        jsonObject.put("mobile", mobile);
        jsonObject.put("commcontent", commcontent);
        jsonObject.put("year", year);
        jsonObject.put("worth", worth);
        jsonObject.put("gender", gender);
        // 当前时间取整到分钟，转为秒级时间戳
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dt = dateFormat.format(new Date(System.currentTimeMillis()));
        long time = 0;
        try {
            if (!dt.equals("")) {
                Date date = dateFormat.parse(dt);
                time = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String timestamp = time + "";
        jsonObject.put("booktime", timestamp.substring(0, timestamp.length() - 3));
        map.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.MANAGER_ADDCUSTOMER, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error_code) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The response body is not inspected; any successful reply shows the toast and closes the
     * screen.
     */
    private void doSucessAdd(String data) {
        CommonUtil.sendToast(context, "添加成功！");
        back();
    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        lv_jilu.setOnRefreshListener(loadActivityListener);
        lv_jilu.setOnItemClickListener(itemClickListener);

        fangxing_name_tv.setOnClickListener(fangxingClickListener);
        // checkListener reads type when listeners are attached, so type must already be set from
        // the intent at that point, or the field's default of 0 would pick the rent listener.
        price_name_tv.setOnClickListener(checkListener());
        type_name_tv.setOnClickListener(mianjiClickListener);
    }

    /**
     * 二手房(type 3)用总价筛选，其余用租金筛选
     */
    private View.OnClickListener checkListener() {
        // Only type 3 gets the total-price popup; every other type, including 4, gets the rent
        // popup.
        if (type == 3) {
            return priceClickListener;
        } else {
            return zujinClickListener;
        }
    }

    @Override
    protected int getContentLayoutId() {
        // The layout must contain every view id that initViews looks up.
        return R.layout.activity_mine_guanzhu_xiaoqu;
    }

}
