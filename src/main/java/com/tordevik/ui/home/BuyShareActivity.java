/*
 * Shows a purchase screen for an unlimited-viewing service on shared listings. It loads the user's
 * membership info from the server, lets the user pick a period of 1, 3, 6 or 12 months, prices it,
 * and hands the total to a payment screen. initData starts loadAssist, whose network callback
 * posts to handler. handler parses the reply into assistInfo, sets danjia_price from the rank and
 * calls initChoose. initChoose and the period listener recompute the same price fields, which the
 * buy button then reads.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.OrderAssistInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyRadioGroup;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/***
 *购买共享房源
 ***/
public class BuyShareActivity extends BaseActivity {
    /**
     * Application context set in initData; used for the user-id lookup, the payment Intent and the
     * toast.
     */
    private Context context;
    private Button topbar_left_bt;
    /**
     * Group whose checked id picks the period; the timeimg_* images mark which option shows as
     * selected.
     */
    private MyRadioGroup time_group;
    private ImageView timeimg_one;
    private ImageView timeimg_two;
    private ImageView timeimg_three;
    private ImageView timeimg_four;
    //共享房源费 = 服务费 - 优惠金额
    private TextView servce_price;//服务费 500*次数
    private TextView rank_time;//到期时间
    private TextView rank_name;//等级称号
    private TextView youhui_danjia;//原单价xx元/月
    private TextView keyong_time;//可用xx月

    private TextView youhui_time;//优惠时间（次数）
    private TextView youhui_price;//优惠金额 （原单价-享受单价）*次数

    private TextView money_txt;//支付费用 = 服务费 - 优惠金额

    private Button buy_bt;//支付费用

    /**
     * Stays 0 until the data loads and initChoose sets 1, then is one of 1, 3, 6 or 12; the buy
     * button refuses 0.
     */
    private int choose_time = 0;//要购买的次数
    private double keyouhui_price;//可优惠
    /**
     * Months that get the discount: the lesser of the months bought and discountMonths().
     */
    private double youhuishijian;//可优惠时间
    /**
     * Passed to the payment screen as the "price" extra.
     */
    private double money_all;//最后要支付的费用
    private int servce_all;//总的服务费用
    /**
     * Per-month price taken from the rank, from 500 for ranks 1 and 2 down to 100 for rank 5; left
     * at 0 when the rank is empty.
     */
    private int danjia_price;//原单价
    private OrderAssistInfo assistInfo;//共享房源订单辅助信息

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home_buy_share;
    }

    @Override
    protected void initViews() {
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        time_group = (MyRadioGroup) findViewById(R.id.time_group);
        timeimg_one = (ImageView) findViewById(R.id.timeimg_one);
        timeimg_two = (ImageView) findViewById(R.id.timeimg_two);
        timeimg_three = (ImageView) findViewById(R.id.timeimg_three);
        timeimg_four = (ImageView) findViewById(R.id.timeimg_four);
        servce_price = (TextView) findViewById(R.id.servce_price);
        rank_time = (TextView) findViewById(R.id.rank_time);
        rank_name = (TextView) findViewById(R.id.rank_name);
        youhui_danjia = (TextView) findViewById(R.id.youhui_danjia);
        keyong_time = (TextView) findViewById(R.id.keyong_time);
        youhui_time = (TextView) findViewById(R.id.youhui_time);
        youhui_price = (TextView) findViewById(R.id.youhui_price);
        money_txt = (TextView) findViewById(R.id.money_txt);
        buy_bt = (Button) findViewById(R.id.buy_bt);
    }

    @Override
    protected void initData() {
        // Must be set before loadAssist, which reads the stored user id through it.
        context = getApplicationContext();
        loadAssist();
    }

    //初始化选择
    private void initChoose() {
        timeimg_one.setVisibility(View.VISIBLE);
        timeimg_two.setVisibility(View.GONE);
        timeimg_three.setVisibility(View.GONE);
        timeimg_four.setVisibility(View.GONE);
        // Defaults to one month so the screen shows a price and the buy button works without the
        // user touching the group.
        choose_time = 1;
        if (choose_time != 0) {
            //处理费用...
            servce_all = choose_time * 500;
            servce_price.setText("¥ " + servce_all);
            // Needs assistInfo loaded; an empty check_discounts_time counts as no discounted
            // months. Discounted months are the lesser of the months bought
            // and the months still available.
            if (choose_time < discountMonths()) {
                //购买的次数比优惠次数小，优惠等于购买次数
                youhui_time.setText(choose_time + "个月");
                youhuishijian = choose_time;
            } else {
                youhui_time.setText(assistInfo.getCheck_discounts_time() + "个月");
                youhuishijian = discountMonths();
            }
            // Example: rank "3" gives a unit price of 300 and check_discounts_time "2". Buying 1
            // month: 1 < 2, so 1 discounted month. The discount is (500-300)*1 = 200 on a 500 fee,
            // so 300 is due.
            keyouhui_price = (500 - danjia_price) * youhuishijian;
            youhui_price.setText("¥ " + keyouhui_price);
            money_all = servce_all - keyouhui_price;
            // money_all is a double, so the label reads like "¥ 300.0".
            money_txt.setText("¥ " + money_all);
        }
    }

    /**
     * Reads check_discounts_time as a count of months; empty or null gives 0, and non-numeric text
     * throws NumberFormatException.
     */
    private double discountMonths() {
        String time = assistInfo.getCheck_discounts_time();
        return StringUtils.isEmpty(time) ? 0 : Double.parseDouble(time);
    }

    private void loadAssist() {
        // The dialog is dismissed in handler whichever way the request ends.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        // The stored user id is wrapped in a JSON object and sent as the single form field "data".
        object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        map.put("data", object.toString());
        okHttp.doPost(Protocol.ORDER_ASSIST, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {
                // what -1 makes handler only close the dialog; assistInfo stays null, so later
                // period picks are ignored.
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String json) {
                // Routes the raw JSON through handler so that parsing and view updates run on
                // handler's thread rather than inside the callback.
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
     * Built without a Looper, so it runs on the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The failure message carries no bundle data, so this is null there; it is only used
            // when what is 1.
            String data = msg.getData().getString("data");
            if (msg.what == 1) {
                doSucessLoadAssist(data);
            }
        }
    };

    private void doSucessLoadAssist(String json) {
        // Each label below is updated only when its field is non-empty; otherwise it keeps its
        // layout text.
        assistInfo = JSON.parseObject(json, OrderAssistInfo.class);
        if (StringUtils.isNotEmpty(assistInfo.getRankName())) {
            rank_name.setText(assistInfo.getRankName());
        }
        if (StringUtils.isNotEmpty(assistInfo.getRank_end_time())) {
            rank_time.setText("(" + assistInfo.getRank_end_time() + ")");
        }
        // Any other rank value gives a unit price of 0, which makes the discount the full 500 for
        // every discounted month.
        if (StringUtils.isNotEmpty(assistInfo.getRank())) {
            if (assistInfo.getRank().equals("1")) {
                danjia_price = 500;
            } else if (assistInfo.getRank().equals("2")) {
                danjia_price = 500;
            } else if (assistInfo.getRank().equals("3")) {
                danjia_price = 300;
            } else if (assistInfo.getRank().equals("4")) {
                danjia_price = 200;
            } else if (assistInfo.getRank().equals("5")) {
                danjia_price = 100;
            } else {
                danjia_price = 0;
            }
            youhui_danjia.setText(danjia_price + " 元/月");
        }
        if (StringUtils.isNotEmpty(assistInfo.getCheck_discounts_time())) {
            keyong_time.setText("可用" + " " + assistInfo.getCheck_discounts_time() + " 月");
        }
        // Pricing needs both assistInfo and danjia_price set, so it runs only after they are
        // filled in.
        initChoose();
    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        time_group.setOnCheckedChangeListener(timeChangeListener);
        buy_bt.setOnClickListener(buyClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            back();
        }
    };
    private MyRadioGroup.OnCheckedChangeListener timeChangeListener = new MyRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            if (assistInfo == null) {
                return;
            }
            switch (checkedId) {
                case R.id.time_one:
                    timeimg_one.setVisibility(View.VISIBLE);
                    timeimg_two.setVisibility(View.GONE);
                    timeimg_three.setVisibility(View.GONE);
                    timeimg_four.setVisibility(View.GONE);
                    choose_time = 1;
                    break;
                case R.id.time_two:
                    timeimg_one.setVisibility(View.GONE);
                    timeimg_two.setVisibility(View.VISIBLE);
                    timeimg_three.setVisibility(View.GONE);
                    timeimg_four.setVisibility(View.GONE);
                    choose_time = 3;
                    break;
                case R.id.time_three:
                    timeimg_one.setVisibility(View.GONE);
                    timeimg_two.setVisibility(View.GONE);
                    timeimg_three.setVisibility(View.VISIBLE);
                    timeimg_four.setVisibility(View.GONE);
                    choose_time = 6;
                    break;
                case R.id.time_four:
                    timeimg_one.setVisibility(View.GONE);
                    timeimg_two.setVisibility(View.GONE);
                    timeimg_three.setVisibility(View.GONE);
                    timeimg_four.setVisibility(View.VISIBLE);
                    // Example with rank "3" and check_discounts_time "2": the fee is 6000, and 12
                    // < 2 fails, so 2 months are discounted. The discount is 200*2 = 400, so 5600
                    // is due.
                    choose_time = 12;
                    break;
                default:
                    break;
            }
            if (choose_time != 0) {
                //处理费用...
                servce_all = choose_time * 500;
                servce_price.setText("¥ " + servce_all);
                // Same pricing as initChoose; change both together. Picking a period before the
                // data has loaded is ignored above.
                if (choose_time < discountMonths()) {
                    //购买的次数比优惠次数小，优惠等于购买次数
                    youhui_time.setText(choose_time + "个月");
                    youhuishijian = choose_time;
                } else {
                    youhui_time.setText(assistInfo.getCheck_discounts_time() + "个月");
                    youhuishijian = discountMonths();
                }
                keyouhui_price = (500 - danjia_price) * youhuishijian;
                youhui_price.setText("¥ " + keyouhui_price);
                money_all = servce_all - keyouhui_price;
                money_txt.setText("¥ " + money_all);
            }
        }
    };
    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // choose_time is nonzero only after the data has loaded, so the price sent matches the
            // selected period.
            if (choose_time != 0) {
                Intent t_intent = new Intent(context, PayTimeActivity.class);
                t_intent.putExtra("price", money_all);
                // The months go along with the total so the payment screen gets both.
                t_intent.putExtra("choose_time", choose_time);
                t_intent.putExtra("type", 5);
                t_intent.putExtra("subject", "共享房源不限次数查看服务");
                startActivityLeft(t_intent);
            } else {
                CommonUtil.sendToast(context, "请选择有效期");
            }
        }
    };
}
