/*
 * Shows the user's credit balance and a paged list of credit records fetched from the MINE_CREDIT
 * endpoint. initData reads a starting balance and a weight value from the launching Intent, binds
 * an empty list to the adapter and calls loadCredit. The network callback posts the reply to the
 * handler, which passes successful replies to doSucessLoadCredit to fill the list and choose the
 * pull mode. cutPage, pageSize, totalPage and loadActivityFlag are shared: the refresh listener
 * sets them before a request and the success path advances cutPage afterwards. On leaving, result
 * code 2 is set once a reply has been parsed and its balance differs from the one passed in.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MineCreditInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

//我的积分
public class MineJiFenActivity extends BaseActivity {


    private Context context;
    private Button topbar_left_bt;
    private TextView tv_keyong;
    private MyListView lv_jilu;
    private TextView chongzhi_txt;
    private ImageView about;
    /**
     * Balance the caller passed under "credit". On back it is compared with the server balance to
     * decide on result 2, and it is forwarded to recharge if no reply has arrived yet.
     */
    private String credit;

    /**
     * The same list object the adapter holds. It is only cleared or appended in place before
     * notifyDataSetChanged, so assigning a new list here would detach it from the adapter.
     */
    private List<MineCreditInfo.MineCreditListBean> list_info;
    /**
     * Last parsed reply; stays null until the first successful load, and the back and recharge
     * handlers check for that.
     */
    private MineCreditInfo credit_info;
    private MyAdapter adapter;
    /**
     * Taken from the launching Intent and only forwarded to RechargeActivity.
     */
    private String weight;
    private View no_data_view;
    private LinearLayout no_more;
    private PullToRefreshScrollView pull_refresh_scrollview;
    /**
     * After each non-empty reply this already holds the number of the next page to request.
     */
    private int cutPage;//当前页数
    private int totalPage;//总页数
    private int pageSize;//每页条数
    // 1 首次加载, 2 下拉刷新, 3 上拉加载更多
    private int loadActivityFlag;

    /**
     * Results come back through this handler, so views are only touched on the thread that created
     * the activity. Any message closes the progress dialog first. Only what == 1 carries data; a
     * failure (-1) has an empty Bundle, closes the dialog and ends the pull-to-refresh.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle data = msg.getData();
            String resultStr = data.getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoadCredit(resultStr);
                    break;
                case -1:
                    pull_refresh_scrollview.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    protected void initViews() {

        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        tv_keyong = (TextView) findViewById(R.id.tv_keyong);
        lv_jilu = (MyListView) findViewById(R.id.lv_jilu);
        chongzhi_txt = (TextView) findViewById(R.id.chongzhi_txt);
        about = (ImageView) findViewById(R.id.about);
        no_data_view = findViewById(R.id.no_data_view);
        no_more = (LinearLayout) findViewById(R.id.no_more);
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

    }

    /**
     * Resets paging to page 1 with 15 records per page; totalPage stays 0 until a reply supplies a
     * count. Called before the first load and before a pull-down so the next request starts from
     * the top.
     */
    private void initDefaultData() {
        cutPage = 1;
        totalPage = 0;
        pageSize = 15;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mine_jifen;
    }

    @Override
    protected void initData() {
        this.context = getApplicationContext();
        credit = this.getIntent().getStringExtra("credit");
        weight = this.getIntent().getStringExtra("weight");

        initDefaultData();
        list_info = new ArrayList<MineCreditInfo.MineCreditListBean>();
        adapter = new MyAdapter(context, list_info);
        lv_jilu.setAdapter(adapter);
        // Flag 1 makes doSucessLoadCredit replace the list rather than append to it.
        loadActivityFlag = 1;

        loadCredit();
    }

    /**
     * Sends uid, page and offset as one JSON string under the form key "data", with offset
     * carrying pageSize. The callback only builds a Message and sends it to handler, so every view
     * update happens in handleMessage.
     */
    private void loadCredit() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        object.put("page", cutPage);
        object.put("offset", pageSize);
        params.put("data", object.toString());
        okHttp.doPost(Protocol.MINE_CREDIT, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String result) {
                Message msg = new Message();
                msg.what = 1;
                Bundle data = new Bundle();
                data.putString("data", result);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 成功加载我的积分
     * @param result
     */
    private void doSucessLoadCredit(String result){
        // The balance text is only overwritten when the reply's credit is non-empty, so an empty
        // field leaves the previous value on screen.
        credit_info = JSON.parseObject(result,MineCreditInfo.class);
        if(StringUtils.isNotEmpty(credit_info.getCredit())){
            tv_keyong.setText(credit_info.getCredit());
        }

        if(null!= credit_info.getList() && credit_info.getList().size()>0){
            lv_jilu.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
            no_more.setVisibility(View.VISIBLE);
            // Flags 1 (first load) and 2 (pull-down) replace the rows with this page; flag 3
            // (pull-up) appends it after the rows already shown.
            switch (loadActivityFlag) {
                case 1:
                    list_info.clear();
                    list_info.addAll(credit_info.getList());
                    break;
                case 2:
                    list_info.clear();
                    list_info.addAll(credit_info.getList());
                    break;
                case 3:
                    list_info.addAll(credit_info.getList());
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
            pull_refresh_scrollview.onRefreshComplete();
            int count = credit_info.getCount();
            // Incremented before the comparison below so cutPage names the page a later pull-up
            // will request.
            cutPage++;
            // Ceiling division. For example, count 31 with pageSize 15 gives 31 % 15 = 1, so
            // totalPage = 2 + 1 = 3. After page 1 cutPage is 2, and 2 > 3 is false, so mode BOTH
            // keeps pull-up enabled. After page 3 cutPage is 4 > 3, so only pull-down remains and
            // the "no more" footer shows.
            totalPage = (count % pageSize) == 0 ? (count / pageSize) : (count / pageSize) + 1;
            if (cutPage > totalPage) {
                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                no_more.setVisibility(View.VISIBLE);
            } else {
                pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
                no_more.setVisibility(View.GONE);
            }

        }else{
            // An empty or missing list hides the list view and shows the empty view. list_info is
            // not cleared and the pull mode is left unchanged here.
            lv_jilu.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
            no_more.setVisibility(View.GONE);
            pull_refresh_scrollview.onRefreshComplete();
        }

    }

    /**
     * Shows the given text as a toast and closes the progress dialog.
     */
    private void doFailedLoad(String result) {
        CommonUtil.sendToast(context, result);
        progressDialog.dismiss();
    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        chongzhi_txt.setOnClickListener(rechargeClickListener);

        about.setOnClickListener(aboutClickListener);

        pull_refresh_scrollview.setOnRefreshListener(loadActivityListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Result 2 is set only after a reply has been parsed and its balance differs from the
            // value passed in, so the caller can tell the balance changed while this screen was
            // open.
            if (credit_info != null && !credit.equals(credit_info.getCredit())) {
                MineJiFenActivity.this.setResult(2);
            }
            back();
        }
    };
    private View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, RechargeActivity.class);
            intent.putExtra("weight",weight);
            // Sends the latest server balance when one has been loaded, otherwise the value this
            // screen was started with.
            intent.putExtra("credit",credit_info != null ? credit_info.getCredit() : credit);
            startActivityLeft(intent);
        }
    };

    private View.OnClickListener aboutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, HelpContentActivity.class);
            // Opens the help screen with type 3; the weight screen opens the same activity with
            // type 2.
            intent.putExtra("type", 3);
            startActivityLeft(intent);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same result-code logic as the top-bar button before back(); the
        // method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果返回按钮按下
            if (credit_info != null && !credit.equals(credit_info.getCredit())) {
                MineJiFenActivity.this.setResult(2);
            }
            back();
        }
        return false;
    }

    /**
     * Pull-down resets paging and uses flag 2 to reload page 1 and replace the rows. Pull-up keeps
     * cutPage, which already names the next page, and uses flag 3 to append.
     */
    private PullToRefreshBase.OnRefreshListener2 loadActivityListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadActivityFlag = 2;
            initDefaultData();
            loadCredit();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadActivityFlag = 3;
            loadCredit();
        }
    };


    /**
     * Renders rows from the list it was given, which is list_info, so changes show after
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<MineCreditInfo.MineCreditListBean> list;

        public MyAdapter(Context context, List<MineCreditInfo.MineCreditListBean> list) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer rather than the record at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row keeps its ViewHolder in the tag, so its three text views are looked
            // up only once, when the row is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.myjifen_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the time, amount and type name of the record at this position.
            viewHolder.tv_addtime.setText(list.get(position).getAddtime());
            viewHolder.tv_credit.setText(list.get(position).getCredit());
            viewHolder.tv_name.setText(list.get(position).getName());
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_name; //流水类型
        TextView tv_addtime; //流水时间
        TextView tv_credit; //流水金额

        public ViewHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_addtime = (TextView) convertView.findViewById(R.id.tv_addtime);
            tv_credit = (TextView) convertView.findViewById(R.id.tv_credit);
        }
    }
}
