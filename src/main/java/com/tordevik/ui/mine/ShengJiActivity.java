/*
 * Runs the screen where the user picks a membership level and a validity period, then goes to
 * payment for an upgrade or renewal. initData reads the isXuFei extra and posts the stored user id
 * to the ORDER_ASSIST endpoint. The reply reaches the main thread through handler, is parsed into
 * the current rank, shown as a label, and then used by initChoose to click default radio buttons.
 * Those clicks fire the two group listeners, which share rank_num, time_type and allMoney to
 * update the benefit texts and the price. The buy button sends these three values to
 * PayTimeActivity.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tordevik.dialog.ShengJiDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.home.PayTimeActivity;
import com.tordevik.widget.MyRadioGroup;

import java.util.HashMap;
import java.util.Map;

public class ShengJiActivity extends BaseActivity {

    private Button topbar_left_bt, buy_bt;
    private MyRadioGroup num_group, time_group;// 标参选择，有效期选择
    /**
     * Check-mark images for the level group; the level listener keeps only the one beside the
     * chosen option visible.
     */
    private ImageView image_one, image_two, image_three, image_four;
    /**
     * Check-mark images for the period group, toggled the same way by the period listener.
     */
    private ImageView timeimg_one, timeimg_two, timeimg_three, timeimg_four;
    private RadioButton num_one, num_two, num_three, num_four, time_one, time_two, time_three, time_four;// 标参选择的标题参数和有效期选择参数
    private TextView qz_txt, jf_txt, sx_txt, cs_txt, jg_txt, sx_txt1, cs_txt1, jg_txt1, sx_txt2, cs_txt2, jg_txt2;// 权重、积分、刷新、查看、价格
    private TextView may_num, money_txt, price_txt;// 标参的文字，显示的价格，价格说明
    private LinearLayout guize_layout;

    private OrderAssistInfo assistInfo;
    /**
     * Current level code from the server, compared as a string against "1" to "5"; any other value
     * is shown as VIP.
     */
    private String rank;

    /**
     * 0 until a level option is clicked, then 3, 4, 5 or 6 for the first to fourth option.
     */
    private int rank_num = 0;// 标参，等级
    /**
     * Validity in months: 1, 3, 6 or 12 once a period option is clicked, 0 before that.
     */
    private int time_type = 0;// 有效期
    private Context context;
    /**
     * Price set by getMoney; stays 0 until both a level and a period have been chosen.
     */
    private double allMoney;
    /**
     * True when the screen opens as a renewal, which changes the default options picked in
     * initChoose.
     */
    private boolean isXuFei;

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
        num_one = (RadioButton) findViewById(R.id.num_one);
        num_two = (RadioButton) findViewById(R.id.num_two);
        num_three = (RadioButton) findViewById(R.id.num_three);
        num_four = (RadioButton) findViewById(R.id.num_four);
        time_one = (RadioButton) findViewById(R.id.time_one);
        time_two = (RadioButton) findViewById(R.id.time_two);
        time_three = (RadioButton) findViewById(R.id.time_three);
        time_four = (RadioButton) findViewById(R.id.time_four);

        qz_txt = (TextView) findViewById(R.id.qz_txt);
        jf_txt = (TextView) findViewById(R.id.jf_txt);
        sx_txt = (TextView) findViewById(R.id.sx_txt);
        cs_txt = (TextView) findViewById(R.id.cs_txt);
        jg_txt = (TextView) findViewById(R.id.jg_txt);
        guize_layout = (LinearLayout) findViewById(R.id.guize_layout);

        sx_txt2 = (TextView) findViewById(R.id.sx_txt2);
        cs_txt2 = (TextView) findViewById(R.id.cs_txt2);
        jg_txt2 = (TextView) findViewById(R.id.jg_txt2);
        sx_txt1 = (TextView) findViewById(R.id.sx_txt1);
        cs_txt1 = (TextView) findViewById(R.id.cs_txt1);
        jg_txt1 = (TextView) findViewById(R.id.jg_txt1);

        may_num = (TextView) findViewById(R.id.may_num);
        money_txt = (TextView) findViewById(R.id.money_txt);
        price_txt = (TextView) findViewById(R.id.price_txt);
        buy_bt = (Button) findViewById(R.id.buy_bt);
    }

    @Override
    protected void initData() {
        // The application context serves both the toasts and the Intent built in the buy listener.
        context = getApplicationContext();

        // A missing extra means the upgrade flow.
        isXuFei = getIntent().getBooleanExtra("isXuFei", false);
        // The default options are picked only after this request returns, because the renewal
        // defaults depend on rank.
        loadAssist();
    }

    private void initChoose() {
        if(isXuFei){//续费默认选择已购买等级对应的选项
            // Renewal maps rank 3, 4 and 5 to the first, second and third options. Any other rank,
            // including 1 and 2, falls to the fourth options.
            if(rank.equals("3")){
                // performClick checks the button, so the group listener runs just as for a user
                // tap. The level is clicked before the period, so the price is computed only by
                // the period listener.
                num_one.performClick();
                time_one.performClick();
            }else if(rank.equals("4")){
                num_two.performClick();
                time_two.performClick();
            }else if(rank.equals("5")){
                num_three.performClick();
                time_three.performClick();
            }else{
                num_four.performClick();
                time_four.performClick();
            }
        }else{//升级默认选择金牌和第一个有效期
            // For an upgrade, the first level with a one-month period is chosen: rank_num 3 and
            // time_type 1, which getMoney prices at 200.
            num_one.performClick();
            time_one.performClick();
        }
    }

    // 获取已购买的等级
    private void loadAssist() {
        // The dialog is dismissed in handler, whatever the outcome.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        JSONObject object = new JSONObject();
        // The uid is read from saved settings and sent as JSON in the single "data" form field.
        object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        params.put("data", object.toString());
        okHttp.doPost(Protocol.ORDER_ASSIST, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String result) {
                // A failure carries no data. The handler only closes the progress dialog for it,
                // so the screen keeps no rank and no default selection.
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String result) {
                // The raw response is put in a Bundle so that the parsing and view updates run in
                // handler on the main thread.
                Message msg = new Message();
                msg.what = 1;
                Bundle dataBundle = new Bundle();
                dataBundle.putString("data", result);
                msg.setData(dataBundle);
                handler.sendMessage(msg);
            }
        });

    }

    private void doSucessLoadAssist(String result) {
        // The response body is expected to be the OrderAssistInfo JSON itself.
        assistInfo = JSON.parseObject(result, OrderAssistInfo.class);
        rank = assistInfo.getRank();
        if(rank.equals("1")){
            may_num.setText("铜牌");
        }else if(rank.equals("2")){
            may_num.setText("银牌");
        }else if(rank.equals("3")){
            may_num.setText("金牌");
        }else if(rank.equals("4")){
            may_num.setText("白金");
        }else if(rank.equals("5")){
            may_num.setText("钻石");
        }else{
            may_num.setText("VIP");
        }
        // The selection runs last, after rank has been assigned, since initChoose reads it.
        initChoose();
    }

    /**
     * Undoes what the fourth level option changes (the three label texts and the hidden value
     * views), so switching back to levels 3 to 5 shows the normal layout again.
     */
    private void initShow() {//默认显示
        sx_txt1.setText("二手房/租房免费发布上限");
        cs_txt1.setText("共享房源房东查看次数");
        jg_txt1.setText("共享房源不限次数服务价");

        sx_txt.setVisibility(View.VISIBLE);
        sx_txt2.setVisibility(View.VISIBLE);

        cs_txt.setVisibility(View.VISIBLE);
        cs_txt2.setVisibility(View.VISIBLE);

        jg_txt.setVisibility(View.VISIBLE);
        jg_txt2.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the price from the level and the period; for example rank_num 4 with time_type 3
     * gives 800. A pair not in the table leaves allMoney unchanged, and it stays 0 if nothing was
     * ever matched.
     */
    private void getMoney() {
        if (rank_num == 3 && time_type == 1) {
            allMoney = 200;
        } else if (rank_num == 3 && time_type == 3) {
            allMoney = 500;
        } else if (rank_num == 3 && time_type == 6) {
            allMoney = 800;
        } else if (rank_num == 3 && time_type == 12) {
            allMoney = 1200;
        } else if (rank_num == 4 && time_type == 1) {
            allMoney = 300;
        } else if (rank_num == 4 && time_type == 3) {
            allMoney = 800;
        } else if (rank_num == 4 && time_type == 6) {
            allMoney = 1200;
        } else if (rank_num == 4 && time_type == 12) {
            allMoney = 2000;
        } else if (rank_num == 5 && time_type == 1) {
            allMoney = 500;
        } else if (rank_num == 5 && time_type == 3) {
            allMoney = 1200;
        } else if (rank_num == 5 && time_type == 6) {
            allMoney = 2000;
        } else if (rank_num == 5 && time_type == 12) {
            allMoney = 3000;
        } else if (rank_num == 6 && time_type == 1) {
            allMoney = 1000;
        } else if (rank_num == 6 && time_type == 3) {
            allMoney = 2000;
        } else if (rank_num == 6 && time_type == 6) {
            allMoney = 3000;
        } else if (rank_num == 6 && time_type == 12) {
            allMoney = 5000;
        }
    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        num_group.setOnCheckedChangeListener(checkedChangeListener);
        time_group.setOnCheckedChangeListener(timeChangeListener);
        price_txt.setOnClickListener(jiageClickListener);
        buy_bt.setOnClickListener(buyClickListener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mine_shengji;
    }

    /**
     * Created as a field while the activity is built on the main thread, so it handles its
     * messages on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Closing the dialog first means it closes for both failure (what -1) and success.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // This is null for failures, but only case 1 reads it.
            String result = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoadAssist(result);
                    break;
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * Handles the level group. Each case fills the benefit values, shows one marker image and sets
     * rank_num.
     */
    private MyRadioGroup.OnCheckedChangeListener checkedChangeListener = new MyRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.num_one:// 金牌
                    System.out.println("check>>");
                    guize_layout.setVisibility(View.VISIBLE);
                    // Called before the new values are set, so that a previous fourth-option
                    // selection does not leave its labels or hidden views behind.
                    initShow();
                    qz_txt.setText("0.7");
                    jf_txt.setText("2000");
                    sx_txt.setText("30");
                    cs_txt.setText("3");
                    jg_txt.setText("300");

                    image_one.setVisibility(View.VISIBLE);
                    image_two.setVisibility(View.GONE);
                    image_three.setVisibility(View.GONE);
                    image_four.setVisibility(View.GONE);
                    rank_num = 3;
                    break;
                case R.id.num_two:// 白金
                    guize_layout.setVisibility(View.VISIBLE);
                    initShow();
                    qz_txt.setText("0.8");
                    jf_txt.setText("3000");
                    sx_txt.setText("50");
                    cs_txt.setText("4");
                    jg_txt.setText("200");

                    image_one.setVisibility(View.GONE);
                    image_two.setVisibility(View.VISIBLE);
                    image_three.setVisibility(View.GONE);
                    image_four.setVisibility(View.GONE);
                    rank_num = 4;
                    break;
                case R.id.num_three:// 钻石
                    guize_layout.setVisibility(View.VISIBLE);
                    initShow();
                    qz_txt.setText("0.9");
                    jf_txt.setText("5000");
                    sx_txt.setText("100");
                    cs_txt.setText("5");
                    jg_txt.setText("100");

                    image_one.setVisibility(View.GONE);
                    image_two.setVisibility(View.GONE);
                    image_three.setVisibility(View.VISIBLE);
                    image_four.setVisibility(View.GONE);
                    rank_num = 5;
                    break;
                case R.id.num_four:// vip
                    // The fourth option skips initShow and instead rewrites the three labels for
                    // unlimited use. It hides two value-suffix views; initShow makes them visible
                    // again later.
                    guize_layout.setVisibility(View.VISIBLE);
                    qz_txt.setText("1.0");
                    jf_txt.setText("10000");
                    sx_txt1.setText("二手房/租房免费发布");
                    cs_txt1.setText("共享房源房东查看");
                    jg_txt1.setText("共享房源不限次数服务价");
                    jg_txt.setText("0");
                    cs_txt.setText("不限次数");
                    sx_txt.setText("不限次数");

                    sx_txt2.setVisibility(View.GONE);
                    cs_txt2.setVisibility(View.GONE);

                    image_one.setVisibility(View.GONE);
                    image_two.setVisibility(View.GONE);
                    image_three.setVisibility(View.GONE);
                    image_four.setVisibility(View.VISIBLE);
                    rank_num = 6;
                    break;
            }
            // On the first default click the period is still 0, so no price is shown until a
            // period has also been chosen.
            if (rank_num != 0 && time_type != 0) {
                getMoney();
                // allMoney is a double, so the text reads like "¥800.0".
                money_txt.setText("¥" + allMoney);
            }
        }
    };

    /**
     * Handles the period group and sets time_type to the number of months.
     */
    private MyRadioGroup.OnCheckedChangeListener timeChangeListener = new MyRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.time_one:// 1个月
                    timeimg_one.setVisibility(View.VISIBLE);
                    timeimg_two.setVisibility(View.GONE);
                    timeimg_three.setVisibility(View.GONE);
                    timeimg_four.setVisibility(View.GONE);
                    time_type = 1;
                    break;
                case R.id.time_two:// 3个月
                    timeimg_one.setVisibility(View.GONE);
                    timeimg_two.setVisibility(View.VISIBLE);
                    timeimg_three.setVisibility(View.GONE);
                    timeimg_four.setVisibility(View.GONE);
                    time_type = 3;
                    break;
                case R.id.time_three:// 6个月
                    timeimg_one.setVisibility(View.GONE);
                    timeimg_two.setVisibility(View.GONE);
                    timeimg_three.setVisibility(View.VISIBLE);
                    timeimg_four.setVisibility(View.GONE);
                    time_type = 6;
                    break;
                case R.id.time_four:// 12个月
                    timeimg_one.setVisibility(View.GONE);
                    timeimg_two.setVisibility(View.GONE);
                    timeimg_three.setVisibility(View.GONE);
                    timeimg_four.setVisibility(View.VISIBLE);
                    time_type = 12;
                    break;
            }
            // Renewal rank 5 picks the third options, rank_num 5 and time_type 6. This prints
            // "¥2000.0".
            if (rank_num != 0 && time_type != 0) {
                getMoney();
                money_txt.setText("¥" + allMoney);
            }
        }
    };

    private View.OnClickListener jiageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows only a titled dialog; both callbacks are empty, so nothing here reacts to
            // confirm or cancel.
            new ShengJiDialog(ShengJiActivity.this, "价格说明", new ShengJiDialog.OnClickListener() {

                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            }).show();
        }
    };

    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The level is checked before the period, so only one toast appears, naming the first
            // missing choice.
            if (rank_num == 0) {
                CommonUtil.sendToast(context, "请选择等级类型");
                return;
            } else if (time_type == 0) {
                CommonUtil.sendToast(context, "请选择有效期");
                return;
            }
            // When a pair has no table price, allMoney stays 0 and the tap does nothing.
            if (allMoney != 0) {
                Intent intent = new Intent(context, PayTimeActivity.class);
                intent.putExtra("choose_num", rank_num);
                intent.putExtra("choose_time", time_type);
                intent.putExtra("price", allMoney);
                // The type 3 and subject extras are passed to PayTimeActivity together with the
                // chosen level, months and price.
                intent.putExtra("type", 3);
                intent.putExtra("subject","等级升级");
                startActivityLeft(intent);
            }
        }
    };
}
