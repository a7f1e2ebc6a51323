/*
 * Lets the user buy places either for brokers (type 1) or for stores (type 2) by choosing a
 * quantity and a period, and shows a running total. On start it reads the type and a provisional
 * count from the launching Intent, then posts the user id to the order-assist endpoint. The reply
 * comes back through the Handler, replaces the available count and selects a default of 1 unit for
 * 1 period. Radio groups, a free-entry quantity field and its TextWatcher all write the shared
 * choose_num, choose_time and all fields and recompute the total. Buying first posts a privilege
 * check and, on success, opens PayTimeActivity with those values.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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

/**
 * 购买名额
 *
 */
public class BuyPlacesActivity extends BaseActivity {

    /**
     * Application context taken in initData; it is used for preferences, toasts and the payment
     * Intent, so initData must run before any of them.
     */
    private Context context;
    private Button topbar_left_bt;
    private MyRadioGroup num_group, time_group;
    private ImageView image_one, image_two, image_three, image_four, timeimg_one, timeimg_two, timeimg_three, timeimg_four;
    private RadioButton num_one, num_two, num_three, num_four;
    private EditText other_num;
    private TextView may_num, money_txt, title_txt, may_txt, price_txt;
    private Button buy_bt;
    //经纪人购买名额的初始值
    private int buyNum;
    //1 经纪人名额购买、2门店名额购买
    private int type;
    /**
     * Parsed reply of the order-assist request; it stays null until the first successful load.
     */
    private OrderAssistInfo assistInfo;
    /**
     * Quantity and period multiplier currently selected; 0 means nothing chosen, which blocks both
     * the total and the purchase.
     */
    private int choose_num = 0, choose_time = 0;
    /**
     * Total price = quantity × period × unit price (100 for type 1, 500 for type 2); it is passed
     * on as the price extra to the payment screen.
     */
    private double all = 0;

    /**
     * Receives results posted by the network callbacks, so that view updates run on the thread
     * that created this Handler, the UI thread during activity construction. Every message,
     * including the -1 failure code, first closes the progress dialog; -1 then falls to default
     * and does nothing else, leaving the screen as it was.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Null for failure messages, which carry no Bundle data.
            String data = msg.getData().getString("data");
            switch (msg.what) {
                case 1:// 名额信息
                    doSucessLoadAssist(data);
                    break;
                case 2:// 特权验证完成
                    doSucessLoadTeQuan();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        num_group = (MyRadioGroup) findViewById(R.id.num_group);
        image_one = (ImageView) findViewById(R.id.image_one);
        image_two = (ImageView) findViewById(R.id.image_two);
        image_three = (ImageView) findViewById(R.id.image_three);
        image_four = (ImageView) findViewById(R.id.image_four);
        time_group = (MyRadioGroup) findViewById(R.id.time_group);
        timeimg_one = (ImageView) findViewById(R.id.timeimg_one);
        timeimg_two = (ImageView) findViewById(R.id.timeimg_two);
        timeimg_three = (ImageView) findViewById(R.id.timeimg_three);
        timeimg_four = (ImageView) findViewById(R.id.timeimg_four);
        other_num = (EditText) findViewById(R.id.other_num);
        num_one = (RadioButton) findViewById(R.id.num_one);
        num_two = (RadioButton) findViewById(R.id.num_two);
        num_three = (RadioButton) findViewById(R.id.num_three);
        num_four = (RadioButton) findViewById(R.id.num_four);
        may_num = (TextView) findViewById(R.id.may_num);
        money_txt = (TextView) findViewById(R.id.money_txt);
        buy_bt = (Button) findViewById(R.id.buy_bt);
        title_txt = (TextView) findViewById(R.id.title_txt);
        may_txt = (TextView) findViewById(R.id.may_txt);
        price_txt = (TextView) findViewById(R.id.price_txt);

    }

    @Override
    protected void initData() {
        context = this.getApplicationContext();
        // Missing extras default to broker mode and a count of 0; buyNum is only shown until the
        // server reply replaces it.
        type = getIntent().getIntExtra("type", 1);
        buyNum = getIntent().getIntExtra("buyNum", 0);
        // Only store mode relabels the screen; broker mode keeps the layout's own texts.
        if (type == 2) {
            title_txt.setText("门店名额购买");
            may_txt.setText("当前可添加的门店");
            price_txt.setText("500元/月/家");
            num_one.setText("1家");
            num_two.setText("3家");
            num_three.setText("5家");
            num_four.setText("10家");
            may_num.setText(buyNum + " 个");
        } else if (type == 1) {
            may_num.setText(buyNum + " 位");
        }
        // Started last so the labels above are already in place when the reply overwrites the
        // count.
        loadAssist();
    }

    /**
     * 设置默认选项
     */
    private void initChoose() {
        image_one.setVisibility(View.VISIBLE);
        image_two.setVisibility(View.GONE);
        image_three.setVisibility(View.GONE);
        image_four.setVisibility(View.GONE);
        // Clearing the custom field fires the TextWatcher, which blanks the total; the total is
        // therefore written after this step, below.
        other_num.setText("");
        choose_num = 1;

        timeimg_one.setVisibility(View.VISIBLE);
        timeimg_two.setVisibility(View.GONE);
        timeimg_three.setVisibility(View.GONE);
        timeimg_four.setVisibility(View.GONE);
        choose_time = 1;
        // True here because both values were just set to 1, so the default total is ¥100.0 for
        // brokers or ¥500.0 for stores.
        if (choose_num != 0 && choose_time != 0) {//同时选了人数和时间就可以修改总价
            if (type == 1) {
                all = choose_num * choose_time * 100;
            } else if (type == 2) {
                all = choose_num * choose_time * 500;
            }
            money_txt.setText("¥" + all);
        }
    }

    /**
     * 加载可添加的名额
     */
    private void loadAssist() {
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        // Only the stored user id is sent, wrapped as a JSON string under the form key data.
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        map.put("data", json.toString());
        okHttp.doPost(Protocol.ORDER_ASSIST, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                msg.setData(bundle);
                handler.sendMessage(msg);

            }

            @Override
            public void onFailure(String msg) {
                Message message = new Message();
                // No data is attached; for this code the handler only closes the dialog.
                message.what = -1;
                handler.sendMessage(message);

            }
        });
    }

    /**
     * 名额加载完成
     */
    private void doSucessLoadAssist(String data) {
        // The available count from the server replaces the Intent's buyNum. Defaults are applied
        // only after a successful load, so after a failure choose_num and choose_time stay 0 and
        // buying is refused with a toast.
        assistInfo = JSON.parseObject(data, OrderAssistInfo.class);
        if (type == 2) {
            may_num.setText(assistInfo.getStoresMayNum() + " 个");
        } else if (type == 1) {
            may_num.setText(assistInfo.getBrokerMayNum() + " 位");
        }
        initChoose();
    }

    /**
     * 验证可用特权
     */
    private void loadTeQuan(int type) {
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        // The same stored user id is sent, here under the key brokerid.
        json.put("brokerid", SharedPreferencesUtil.getSetting(context, "user_id"));
        // The request type is the inverse of the screen type: broker mode (1) sends 2, and any
        // other mode sends 1.
        if (type == 1) {
            json.put("type", 2);
        } else {
            json.put("type", 1);
        }
        map.put("data", json.toString());
        okHttp.doPost(Protocol.YANZHENG_TEQUAN, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void
            onFailure(String msg) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);

            }
        });

    }

    /**
     * Reached only on a successful privilege reply; the reply body is not inspected, so any
     * success response moves on to payment.
     */
    private void doSucessLoadTeQuan() {
        Intent intent = new Intent(context, PayTimeActivity.class);
        intent.putExtra("choose_num", choose_num);
        intent.putExtra("choose_time", choose_time);
        intent.putExtra("price", all);
        intent.putExtra("type", type);
        if (type == 1) {
            intent.putExtra("subject", "经纪人名额购买");
        } else if (type == 2) {
            intent.putExtra("subject", "门店名额购买");
        }
        startActivityLeft(intent);
    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        num_group.setOnCheckedChangeListener(checkedChangeListener);
        time_group.setOnCheckedChangeListener(timeChangeListener);
        other_num.setOnClickListener(otherClickListener);
        other_num.addTextChangedListener(textWatcher);
        buy_bt.setOnClickListener(buyClickListener);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home_buy_broker;
    }

    /**
     * 返回
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * 选择数量
     */
    private MyRadioGroup.OnCheckedChangeListener checkedChangeListener = new MyRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            // Presets map to quantities 1, 3, 5 and 10; an id outside these leaves choose_num
            // unchanged. Each case clears the custom field, whose watcher blanks the total, so the
            // recompute after the switch must come last.
            switch (checkedId) {
                case R.id.num_one://1
                    image_one.setVisibility(View.VISIBLE);
                    image_two.setVisibility(View.GONE);
                    image_three.setVisibility(View.GONE);
                    image_four.setVisibility(View.GONE);
                    other_num.setText("");
                    choose_num = 1;
                    break;
                case R.id.num_two://3
                    image_one.setVisibility(View.GONE);
                    image_two.setVisibility(View.VISIBLE);
                    image_three.setVisibility(View.GONE);
                    image_four.setVisibility(View.GONE);
                    other_num.setText("");
                    choose_num = 3;
                    break;
                case R.id.num_three://5
                    image_one.setVisibility(View.GONE);
                    image_two.setVisibility(View.GONE);
                    image_three.setVisibility(View.VISIBLE);
                    image_four.setVisibility(View.GONE);
                    other_num.setText("");
                    choose_num = 5;
                    break;
                case R.id.num_four://10
                    image_one.setVisibility(View.GONE);
                    image_two.setVisibility(View.GONE);
                    image_three.setVisibility(View.GONE);
                    image_four.setVisibility(View.VISIBLE);
                    other_num.setText("");
                    choose_num = 10;
                    break;
            }
            // Example: 5 brokers for period 6 gives 5 × 6 × 100 = 3000, shown as ¥3000.0 because
            // all is a double.
            if (choose_num != 0 && choose_time != 0) {//同时选了人数和时间就可以修改总价
                if (type == 1) {
                    all = choose_num * choose_time * 100;
                } else if (type == 2) {
                    all = choose_num * choose_time * 500;
                }
                money_txt.setText("¥" + all);
            }

        }
    };
    /**
     * 选择日期
     */
    private MyRadioGroup.OnCheckedChangeListener timeChangeListener = new MyRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            // Presets map to period multipliers 1, 3, 6 and 12; the quantity and the custom field
            // are left untouched.
            switch (checkedId) {
                case R.id.time_one://1
                    timeimg_one.setVisibility(View.VISIBLE);
                    timeimg_two.setVisibility(View.GONE);
                    timeimg_three.setVisibility(View.GONE);
                    timeimg_four.setVisibility(View.GONE);
                    choose_time = 1;
                    break;
                case R.id.time_two://3
                    timeimg_one.setVisibility(View.GONE);
                    timeimg_two.setVisibility(View.VISIBLE);
                    timeimg_three.setVisibility(View.GONE);
                    timeimg_four.setVisibility(View.GONE);
                    choose_time = 3;
                    break;
                case R.id.time_three://6
                    timeimg_one.setVisibility(View.GONE);
                    timeimg_two.setVisibility(View.GONE);
                    timeimg_three.setVisibility(View.VISIBLE);
                    timeimg_four.setVisibility(View.GONE);
                    choose_time = 6;
                    break;
                case R.id.time_four://12
                    timeimg_one.setVisibility(View.GONE);
                    timeimg_two.setVisibility(View.GONE);
                    timeimg_three.setVisibility(View.GONE);
                    timeimg_four.setVisibility(View.VISIBLE);
                    choose_time = 12;
                    break;
            }

            // Stores example: 3 stores for period 12 gives 3 × 12 × 500 = 18000, shown as
            // ¥18000.0. If the custom field was tapped and left empty, choose_num is 0 and the
            // total stays blank.
            if (choose_num != 0 && choose_time != 0) {//同时选了人数和时间就可以修改总价
                if (type == 1) {
                    all = (double) choose_num * choose_time * 100;
                } else if (type == 2) {
                    all = (double) choose_num * choose_time * 500;
                }
                money_txt.setText("¥" + all);
            }

        }
    };
    /**
     * 自定义数量
     */
    private View.OnClickListener otherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the custom field drops any preset: the radio buttons are unchecked, the
            // check images hidden, the quantity reset to 0 and the total cleared until a number is
            // typed.
            num_one.setChecked(false);
            num_two.setChecked(false);
            num_three.setChecked(false);
            num_four.setChecked(false);
            image_one.setVisibility(View.GONE);
            image_two.setVisibility(View.GONE);
            image_three.setVisibility(View.GONE);
            image_four.setVisibility(View.GONE);
            choose_num = 0;
            money_txt.setText("");
        }
    };

    /**
     * 自定义的监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text clears the total but leaves choose_num as it was; a preset choice relies
            // on this when it clears the field.
            if (StringUtils.isNotEmpty(other_num.getText().toString())) {
                // The text is read as a decimal integer; typing 0 sets choose_num to 0 and blanks
                // the total. Example: 7 typed with period 3 in broker mode gives 7 × 3 × 100 =
                // ¥2100.0.
                choose_num = Integer.parseInt(other_num.getText().toString());
                if (choose_num != 0 && choose_time != 0) {//同时选了人数和时间就可以修改总价
                    if (type == 1) {
                        all = (double) choose_num * choose_time * 100;
                    } else if (type == 2) {
                        all = (double) choose_num * choose_time * 500;
                    }
                    money_txt.setText("¥" + all);
                } else {
                    money_txt.setText("");
                }

            } else {
                money_txt.setText("");
            }

        }
    };

    /**
     * 购买
     */
    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run on quantity first, then on period, with a toast for whichever is missing;
            // a total of 0 with both set sends nothing and shows no message.
            if (choose_num != 0) {
                if (choose_time != 0) {
                    if (all != 0) {
                        // The privilege check must succeed before payment opens; its reply returns
                        // through message code 2.
                        loadTeQuan(type);
                    }
                } else {
                    CommonUtil.sendToast(context, "请选择有效期");
                }
            } else {
                CommonUtil.sendToast(context, "请选择购买数量");
            }

        }
    };
}
