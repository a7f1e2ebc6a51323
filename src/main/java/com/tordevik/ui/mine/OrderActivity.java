/*
 * Lists the user's orders in three tabs (type 1, 2 and 3), pages through them from the server and
 * counts down the remaining pay time of unpaid rows once a second. initData builds the adapter
 * over list_info, starts the one-second ticker and fires loadList and loadAssist. Every network
 * callback posts a Message to handler, which switches on what: 1 is a list page, 2 a successful
 * cancel, 3 assist data and 4 a failed list load. loadActivityFlag must be set before loadList,
 * because doSucessLoad reads it to decide whether rows are replaced or appended. Tab clicks,
 * pull-down, a successful cancel and a result code of 1 all reset paging and reload.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MineOrderInfo;
import com.tordevik.bean.OrderAssistInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.home.BuyPlacesActivity;
import com.tordevik.ui.home.BuyShareActivity;
import com.tordevik.ui.home.PayTimeActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class OrderActivity extends BaseActivity {
    private Button topbar_left_bt;
    // 等级订单，积分订单，其他订单
    private RelativeLayout real_dengji, real_jifen, real_other;
    /**
     * Tab text and underline views: the chosen tab's text turns red and only its underline is
     * visible. no_data_view replaces the list when a load returns no rows.
     */
    private TextView dengji_txt, jifen_txt, other_txt;
    private View dengji_view, jifen_view, other_view, no_data_view;

    private Context context;
    /**
     * Sent as "type" in the list request, and it decides which screen the pay and new-pay buttons
     * open and which extras they carry.
     */
    private int type = 1;// 1：等级 ， 2：积分， 3： 其它
    /**
     * time_Current holds the milliseconds since the last full load. handler_timeCurrent adds 1000
     * each second, and doSucessLoad sets it back to 0. toPayTime is worked out at click time and
     * sent to PayTimeActivity.
     */
    private long toPayTime, time_Current;

    private MineOrderAdapter adapter;
    private PullToRefreshListView order_list;
    /**
     * The same list object is handed to the adapter and changed only in place, so
     * notifyDataSetChanged is enough for the adapter to see new rows.
     */
    private List<MineOrderInfo.OrderInfoBean> list_info;
    /**
     * Stays null until the first ORDER_ASSIST success. The new-pay button returns early while it
     * is null and the chosen screen needs it.
     */
    private OrderAssistInfo assistInfo;

    /**
     * cutPage is the next page to request and starts at 1. It goes up after each non-empty load,
     * and totalPage is worked out from the server's count.
     */
    private int cutPage, totalPage, pageSize; // 当前页面，总页数，每页大小

    private int loadActivityFlag; // 加载数据的标志判断 1：初始加载 2：下拉刷新 3：上拉加载
    /**
     * Built with the looper of the thread that constructs the activity. Network callbacks post
     * here so that views are changed only through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any reply dismisses the dialog, including failures. A failed list load (what == 4)
            // ends the refresh and, unless it was a pull-up, clears the rows, while other failures
            // (what == -1) match no case and do nothing else. Both loadList and loadAssist call
            // showProgressDialog, so the first reply to arrive closes it.
            if (progressDialog.isShowing()) { // 取消加载对话框
                progressDialog.dismiss();
            }
            // 获取服务器返回的数据
            Bundle bundle = msg.getData();
            // Failure messages (what 4 and -1) carry no bundle, so data is null for them. Only the
            // success cases read it.
            String data = bundle.getString("data");

            switch (msg.what) {

                case 1:
                    // 处理订单列表
                    doSucessLoad(data);
                    break;
                case 2:
                    CommonUtil.sendToast(context, "操作成功");
                    // After a cancel, flag 2 with page 1 makes the reply replace all rows and
                    // restart every countdown from zero.
                    loadActivityFlag = 2;
                    initDefaultData();
                    loadList();
                    loadAssist();
                    break;
                case 3:
                    doSucessLoadAssist(data);
                    break;
                case 4:
                    order_list.onRefreshComplete();
                    // A failed pull-up (flag 3) keeps the rows already shown. A failed first load
                    // or refresh empties the list.
                    if (loadActivityFlag != 3) {
                        list_info.clear();
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

    };

    /**
     * Binds one order row. is_pay chooses the layout: "0" shows the countdown and pay sections,
     * "1" shows the order number, pay type and price, and "3" shows the status and the new-pay
     * section. For any other value, or an empty one, visibility and colours stay as the recycled
     * view had them.
     */
    public class MineOrderAdapter extends BaseAdapter {
        private Context context;
        private List<MineOrderInfo.OrderInfoBean> ll;

        public MineOrderAdapter(Context context, List<MineOrderInfo.OrderInfoBean> ll1) {
            ll = ll1;
            this.context = context;
        }


        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return ll == null ? 0 : ll.size();
        }

        @Override
        public Object getItem(int position) {
            return ll.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoudler houdler;

            // The first inflate looks up every child once and stores them in the tag, and recycled
            // views read them back from it. Any field skipped below because its value is empty
            // keeps the text from the row this view last showed.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_mine_order_list, null);
                houdler = new ViewHoudler();
                houdler.bianhao_layout = (LinearLayout) convertView.findViewById(R.id.bianhao_layout);
                houdler.pay_type_layout = (RelativeLayout) convertView.findViewById(R.id.pay_type_layout);
                houdler.last_layout = (RelativeLayout) convertView.findViewById(R.id.last_layout);
                houdler.pay_layout = (LinearLayout) convertView.findViewById(R.id.pay_layout);
                houdler.status_layout = (RelativeLayout) convertView.findViewById(R.id.status_layout);
                houdler.new_layout = (LinearLayout) convertView.findViewById(R.id.new_layout);
                houdler.time = (TextView) convertView.findViewById(R.id.time);
                houdler.orderId = (TextView) convertView.findViewById(R.id.orderId);
                houdler.addTime = (TextView) convertView.findViewById(R.id.addTime);
                houdler.subject = (TextView) convertView.findViewById(R.id.subject);
                houdler.num = (TextView) convertView.findViewById(R.id.num);
                houdler.timeType = (TextView) convertView.findViewById(R.id.timeType);
                houdler.buyType = (TextView) convertView.findViewById(R.id.buyType);
                houdler.lastTime = (TextView) convertView.findViewById(R.id.lastTime);
                houdler.status = (TextView) convertView.findViewById(R.id.status);
                houdler.price = (TextView) convertView.findViewById(R.id.price);
                houdler.to_pay = (TextView) convertView.findViewById(R.id.to_pay);
                houdler.cancel_order = (TextView) convertView.findViewById(R.id.cancel_order);
                houdler.new_pay = (TextView) convertView.findViewById(R.id.new_pay);
                houdler.price_layout = (LinearLayout) convertView.findViewById(R.id.price_layout);

                convertView.setTag(houdler);
            } else {
                houdler = (ViewHoudler) convertView.getTag();
            }

            if (StringUtils.isNotEmpty(ll.get(position).getIs_pay())) {
                if (ll.get(position).getIs_pay().equals("0")) {
                    houdler.bianhao_layout.setVisibility(View.GONE);
                    houdler.pay_type_layout.setVisibility(View.GONE);
                    houdler.last_layout.setVisibility(View.VISIBLE);
                    houdler.pay_layout.setVisibility(View.VISIBLE);
                    houdler.status_layout.setVisibility(View.GONE);
                    houdler.new_layout.setVisibility(View.GONE);
                    houdler.price_layout.setVisibility(View.GONE);

                    houdler.num.setTextColor(getResources().getColor(R.color.black));
                    houdler.timeType.setTextColor(getResources().getColor(R.color.black));
                    houdler.lastTime.setTextColor(getResources().getColor(R.color.black));
                    houdler.status.setTextColor(getResources().getColor(R.color.gray));
                } else if (ll.get(position).getIs_pay().equals("1")) {
                    houdler.bianhao_layout.setVisibility(View.VISIBLE);
                    houdler.pay_type_layout.setVisibility(View.VISIBLE);
                    houdler.last_layout.setVisibility(View.GONE);
                    houdler.pay_layout.setVisibility(View.GONE);
                    houdler.status_layout.setVisibility(View.GONE);
                    houdler.new_layout.setVisibility(View.GONE);
                    houdler.price_layout.setVisibility(View.VISIBLE);

                    houdler.num.setTextColor(getResources().getColor(R.color.gray));
                    houdler.timeType.setTextColor(getResources().getColor(R.color.gray));
                    houdler.status.setTextColor(getResources().getColor(R.color.gray));
                    houdler.lastTime.setTextColor(getResources().getColor(R.color.gray));
                } else if (ll.get(position).getIs_pay().equals("3")) {
                    houdler.bianhao_layout.setVisibility(View.GONE);
                    houdler.pay_type_layout.setVisibility(View.GONE);
                    houdler.last_layout.setVisibility(View.GONE);
                    houdler.pay_layout.setVisibility(View.GONE);
                    houdler.status_layout.setVisibility(View.VISIBLE);
                    houdler.new_layout.setVisibility(View.VISIBLE);
                    houdler.price_layout.setVisibility(View.GONE);

                    houdler.num.setTextColor(getResources().getColor(R.color.black));
                    houdler.timeType.setTextColor(getResources().getColor(R.color.black));
                    houdler.status.setTextColor(getResources().getColor(R.color.black));
                    houdler.lastTime.setTextColor(getResources().getColor(R.color.gray));
                }

            }

            if (StringUtils.isNotEmpty(ll.get(position).getAdd_time())) {
                houdler.time.setText(ll.get(position).getAdd_time());
                // time and addTime both show add_time.
                houdler.addTime.setText(ll.get(position).getAdd_time());
            }

            if (StringUtils.isNotEmpty(ll.get(position).getOrder_id())) {
                houdler.orderId.setText(ll.get(position).getOrder_id());
            }

            if (StringUtils.isNotEmpty(ll.get(position).getSubject())) {
                houdler.subject.setText(ll.get(position).getSubject());
            }

            if (StringUtils.isNotEmpty(ll.get(position).getBody())) {
                houdler.num.setText(ll.get(position).getBody());
            }

            if (StringUtils.isNotEmpty(ll.get(position).getEnd_time())) {
                houdler.timeType.setText(ll.get(position).getEnd_time());
            }

            if (StringUtils.isNotEmpty(ll.get(position).getBuy_type())) {
                // "1" shows the first label, and any other non-empty buy_type shows the second.
                if (ll.get(position).getBuy_type().equals("1")) {
                    houdler.buyType.setText("支付宝");
                } else {
                    houdler.buyType.setText("微信");
                }
            }

            if (StringUtils.isNotEmpty(ll.get(position).getDie_time())) {
                String str[] = ll.get(position).getDie_time().split(":");
                // die_time is read as "minutes:seconds". For example "14:30" gives 14*60*1000 +
                // 30*1000 = 870000 ms. A value without a colon, or with non-digits, throws here.
                long lastTime = Integer.parseInt(str[0]) * 60 * 1000 + Integer.parseInt(str[1]) * 1000;
                // The remaining time shown is die_time minus time_Current, the milliseconds
                // counted since the screen started its ticker. time_Current is reset whenever a
                // load replaces the rows, so every row counts down from the last full load.
                updateTextView(lastTime - time_Current, houdler);

                // This listener is set only when die_time is non-empty. A recycled view without
                // die_time keeps the listener it already had.
                houdler.to_pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // die_time is worked out again at click time, so the remaining time sent
                        // reflects the current tick. For example, 870000 − 5000 = 865000 after
                        // five ticks.
                        String str[] = ll.get(position).getDie_time().split(":");
                        long lastTime = Integer.parseInt(str[0]) * 60 * 1000 + Integer.parseInt(str[1]) * 1000;
                        toPayTime = lastTime - time_Current;
                        Intent intent = new Intent(context, PayTimeActivity.class);
                        intent.putExtra("isToPay", true);
                        intent.putExtra("toPayTime", toPayTime);

                        // price must be numeric, or parseDouble throws before the screen opens.
                        intent.putExtra("price", Double.parseDouble(ll.get(position).getPrice()));
                        intent.putExtra("subject", ll.get(position).getSubject());
                        intent.putExtra("body", ll.get(position).getBody());
                        intent.putExtra("id", ll.get(position).getId());

                        // The extras depend on the tab: type 1 sends time_type, type 2 sends the
                        // isJiFen flag, and type 3 sends end_time under the time_type key.
                        if (type == 1) {
                            intent.putExtra("time_type", ll.get(position).getTime_type());
                        } else if (type == 2) {
                            intent.putExtra("isJiFen", true);
                        } else {
                            intent.putExtra("time_type", ll.get(position).getEnd_time());
                        }
                        // Started with request code 1. onActivityResult reloads when the result
                        // code is 1, whatever the request code.
                        startActivityLeft(intent, 1);

                    }

                });
            }

            if (StringUtils.isNotEmpty(ll.get(position).getStatus())) {
                houdler.status.setText(ll.get(position).getStatus());

            }

            if (StringUtils.isNotEmpty(ll.get(position).getPrice())) {
                houdler.price.setText("支付金额：¥" + ll.get(position).getPrice());
            }

            houdler.cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling asks for confirmation first. Only onConfirm calls canCelOrder,
                    // with the row's id and order_id, and onCancel does nothing.
                    new BeManageDialog(OrderActivity.this, "是否确定取消订单？", new BeManageDialog.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            canCelOrder(ll.get(position).getId(), ll.get(position).getOrder_id());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                }
            });

            houdler.new_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tabs 1 and 2 and the two quota subjects read assistInfo. Other type-3 orders
                    // open BuyShareActivity without it. In type 3, a null subject throws here.
                    boolean needsAssist = type != 3
                            || ll.get(position).getSubject().equals("经纪人名额购买")
                            || ll.get(position).getSubject().equals("门店名额购买");
                    if (needsAssist && assistInfo == null) {
                        return;
                    }
                    if (type == 1) {
                        Intent intent = new Intent(context, ShengJiActivity.class);
                        intent.putExtra("rank", assistInfo.getRank());
                        startActivityLeft(intent);
                    } else if (type == 2) {
                        Intent intent = new Intent(context, RechargeActivity.class);
                        intent.putExtra("weight", assistInfo.getWeights());
                        intent.putExtra("credit", assistInfo.getCredit());
                        startActivityLeft(intent);
                    } else {
                        if (ll.get(position).getSubject().equals("经纪人名额购买")) {
                            Intent intent = new Intent(context, BuyPlacesActivity.class);
                            // The allowed count comes from the assist data as a string and must
                            // parse as an int.
                            intent.putExtra("buyNum", Integer.parseInt(assistInfo.getBrokerMayNum()));
                            intent.putExtra("type", 1);
                            startActivityLeft(intent);
                        } else if (ll.get(position).getSubject().equals("门店名额购买")) {
                            Intent intent = new Intent(context, BuyPlacesActivity.class);
                            intent.putExtra("buyNum", Integer.parseInt(assistInfo.getStoresMayNum()));
                            intent.putExtra("type", 2);
                            startActivityLeft(intent);
                        } else {
                            startActivityLeft(new Intent(context, BuyShareActivity.class));
                        }
                    }

                }
            });
            return convertView;
        }

        /**
         * Holds the row's child views found once per inflated layout, so getView doesn't repeat
         * findViewById on recycled views.
         */
        public class ViewHoudler {
            private LinearLayout bianhao_layout;
            private RelativeLayout pay_type_layout;
            private RelativeLayout last_layout;
            private LinearLayout pay_layout;
            private RelativeLayout status_layout;
            private LinearLayout new_layout;

            private TextView time, addTime, price;
            private TextView orderId;
            private TextView subject;
            private TextView num;
            private TextView timeType;
            private TextView buyType;
            private TextView to_pay;
            private TextView lastTime;
            private TextView status;
            private TextView cancel_order;
            private TextView new_pay;

            private LinearLayout price_layout;
        }


        /**
         * Formats milliseconds as mm:ss. For example, 865000 gives second 865, secondNum 25 and
         * minute (840/60)%60 = 14, so "14:25". Minutes wrap at 60: 3700000 ms gives "01:40". Zero
         * or less shows "00:00", and anything under 1000 ms also rounds down to "00:00".
         */
        public void updateTextView(long times, ViewHoudler houdler) {
            if (times <= 0) {
                houdler.lastTime.setText("00:00");
                return;
            }
            String time = "";
            long second = times / 1000;
            long secondNum = second % 60;
            String secondStr = "";
            if (secondNum < 10) {
                secondStr = "0" + secondNum;
            } else {
                secondStr = "" + secondNum;
            }
            long minute = (second - secondNum) / 60 % 60;
            String minuteStr = "";
            if (minute < 10) {
                minuteStr = "0" + minute;
            } else {
                minuteStr = "" + minute;
            }
            time = minuteStr + ":" + secondStr;
            houdler.lastTime.setText(time);
        }
    }

    /**
     * Resets paging before a full reload. Pull-up doesn't call this, so cutPage carries on from
     * the last page loaded.
     */
    private void initDefaultData() {
        cutPage = 1;
        totalPage = 0;
        pageSize = 10; // 设置为每页10条数据
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mine_order;
    }

    @Override
    protected void initViews() {
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);

        real_dengji = (RelativeLayout) findViewById(R.id.real_dengji);
        dengji_txt = (TextView) findViewById(R.id.dengji_txt);
        dengji_view = findViewById(R.id.dengji_view);

        real_jifen = (RelativeLayout) findViewById(R.id.real_jifen);
        jifen_txt = (TextView) findViewById(R.id.jifen_txt);
        jifen_view = findViewById(R.id.jifen_view);

        real_other = (RelativeLayout) findViewById(R.id.real_other);
        other_txt = (TextView) findViewById(R.id.other_txt);
        other_view = findViewById(R.id.other_view);

        order_list = (PullToRefreshListView) findViewById(R.id.order_list);
        no_data_view = findViewById(R.id.no_data_view);

    }

    @Override
    protected void initData() {
        // The application context is passed to the adapter for inflating rows and building
        // intents, and it is used for toasts.
        context = getApplicationContext();

        initDefaultData();

        list_info = new ArrayList<>();
        adapter = new MineOrderAdapter(context, list_info);
        order_list.setAdapter(adapter);

        // Starts the ticker. Each tick re-posts itself, so this first post is enough until
        // onDestroy removes it.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);

        // Flag 1 makes the first reply replace the rows and reset time_Current.
        loadActivityFlag = 1;
        loadList();
        loadAssist();
    }

    /**
     * Posts uid, page, offset (the page size), type and category as one JSON string under "data".
     * Success reaches the handler as what 1 and failure as what 4.
     */
    private void loadList() {
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        json.put("page", cutPage);
        json.put("offset", pageSize);
        json.put("type", type);
        json.put("category", "app");

        map.put("data", json.toString());

        okHttp.doPost(Protocol.MINE_ORDER_LIST, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String data) {
                Message msg = new Message();
                msg.what = 4;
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

    /**
     * Shows the rows from one list page and updates paging and the pull mode.
     */
    private void doSucessLoad(String data) {
        MineOrderInfo info = JSON.parseObject(data, MineOrderInfo.class);
        if (null != info.getList() && info.getList().size() > 0) {
            order_list.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
            int count;
            switch (loadActivityFlag) {
                case 1: // 初始加载
                case 2: // 点击刷新
                    // Countdowns start again from the server's die_time values for the fresh rows.
                    time_Current = 0;
                    list_info.clear();
                    list_info.addAll(info.getList());
                    break;
                case 3: // 滚动加载
                    list_info.addAll(info.getList());
                    break;
            }
            adapter.notifyDataSetChanged();
            order_list.onRefreshComplete();

            // count is the total number of orders on the server, not the number on this page.
            count = info.getCount();

            cutPage++;
            // Ceiling division. For example, count 25 with pageSize 10 gives 2 + 1 = 3 pages, and
            // count 20 gives 2. After page 1, cutPage is 2, which is not past 3, so pull-up stays
            // on. After page 3, cutPage 4 turns it off.
            totalPage = (count % pageSize) == 0 ? (count / pageSize)
                    : (count / pageSize + 1);

            // 判断是否需要上拉
            if (cutPage > totalPage) {
                // Pull-up is offered only while cutPage, already advanced, is not past totalPage.
                // Otherwise only pull-down refresh stays enabled.
                order_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                order_list.setMode(PullToRefreshBase.Mode.BOTH);
            }

        } else {
            // An empty or missing list swaps in the no-data view and ends the refresh. list_info,
            // cutPage and the list mode keep their earlier state.
            order_list.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
            order_list.onRefreshComplete();
        }
    }

    @Override
    protected void addListeners() {
        // Wires the back button, the three tabs and both pull directions of the list.
        topbar_left_bt.setOnClickListener(backClickListener);
        real_dengji.setOnClickListener(dengjiClickListener);
        real_jifen.setOnClickListener(jifenClickListener);
        real_other.setOnClickListener(otherClickListener);

        order_list.setOnRefreshListener(loadActivityListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();

        }
    };

    private View.OnClickListener dengjiClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Highlights tab 1 and hides the other tabs' underlines. type is set before loadList
            // so that the request carries the new tab.
            dengji_txt.setTextColor(getResources().getColor(R.color.red));
            jifen_txt.setTextColor(getResources().getColor(R.color.black));
            other_txt.setTextColor(getResources().getColor(R.color.black));

            dengji_view.setVisibility(View.VISIBLE);
            jifen_view.setVisibility(View.GONE);
            other_view.setVisibility(View.GONE);

            type = 1;

            loadActivityFlag = 2;
            initDefaultData();
            loadList();
            loadAssist();
        }
    };

    private View.OnClickListener jifenClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same as the first tab, but for type 2.
            dengji_txt.setTextColor(getResources().getColor(R.color.black));
            jifen_txt.setTextColor(getResources().getColor(R.color.red));
            other_txt.setTextColor(getResources().getColor(R.color.black));

            dengji_view.setVisibility(View.GONE);
            jifen_view.setVisibility(View.VISIBLE);
            other_view.setVisibility(View.GONE);

            type = 2;

            loadActivityFlag = 2;
            initDefaultData();
            loadList();
            loadAssist();
        }
    };

    private View.OnClickListener otherClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same as the first tab, but for type 3.
            dengji_txt.setTextColor(getResources().getColor(R.color.black));
            jifen_txt.setTextColor(getResources().getColor(R.color.black));
            other_txt.setTextColor(getResources().getColor(R.color.red));

            dengji_view.setVisibility(View.GONE);
            jifen_view.setVisibility(View.GONE);
            other_view.setVisibility(View.VISIBLE);

            type = 3;

            loadActivityFlag = 2;
            initDefaultData();
            loadList();
            loadAssist();
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> loadActivityListener
            = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down goes back to page 1 and replaces the rows.
            loadActivityFlag = 2;//下拉刷新
            initDefaultData();
            loadList();
            loadAssist();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)//上拉加载
        {
            // Pull-up keeps cutPage and appends the next page. Assist data is fetched again here
            // too, which shows the dialog once more.
            loadActivityFlag = 3;
            loadList();
            loadAssist();
        }
    };

    /**
     * Sends uid, orderid and id. Any success posts what 2, which toasts and reloads without
     * reading the reply. A failure posts what -1, which only dismisses the dialog.
     */
    private void canCelOrder(String id, String orderId) {
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        json.put("orderid", orderId);
        json.put("id", id);
        map.put("data", json.toString());

        okHttp.doPost(Protocol.CANCEL_ORDER, map, new OkHttpManager.MyCallBack() {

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
            public void onFailure(String data) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }
        });
    }

    // 每秒推进当前计时并刷新列表中的剩余支付时间
    private Handler handler_timeCurrent = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each tick adds one second and redraws every visible row, so getView works out each
            // remaining time again from die_time minus time_Current.
            time_Current += 1000;
            adapter.notifyDataSetChanged();
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the pending tick so that the ticker stops re-posting once the activity is
        // destroyed.
        handler_timeCurrent.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Posts only the uid. Success is delivered as what 3 and stored in assistInfo.
     */
    private void loadAssist() {
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        map.put("data", json.toString());

        okHttp.doPost(Protocol.ORDER_ASSIST, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(String data) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, so any screen started from here that returns 1 triggers a full
        // reload of the current tab.
        switch (resultCode) {
            case 1:
                loadActivityFlag = 2;
                initDefaultData();
                loadList();
                loadAssist();
                break;
        }
    }

    private void doSucessLoadAssist(String data) {
        // Each success replaces assistInfo. A failure leaves the earlier value in place.
        assistInfo = JSON.parseObject(data, OrderAssistInfo.class);
    }
}
