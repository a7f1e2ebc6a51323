/*
 * Shows one customer's profile and the properties already reported for that customer, and lets the
 * user report another or open an existing report. initData reads the clientid extra and sends two
 * POST requests, one for the profile and one for the reported list. Each callback posts a Message
 * to the shared handler, which dismisses the progress dialog and routes what 1 to doHeadLoad and
 * what 2 to doBaobeiListLoad on the UI thread. onResume fetches the list again whenever
 * AddRealestateActivity.selectlist is non-null. Reports are capped at five, and at that count the
 * add row is hidden.
 */
package com.tordevik.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CustomerDesAdapter;
import com.tordevik.adapter.ReportedAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.KehuDetailInfo;
import com.tordevik.bean.KehuGouTongInfo;
import com.tordevik.bean.ReportedBean;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CustomerReportedActivity extends BaseActivity
{
    private Context context;
    private Button topbar_left_bt;
    private HorizontalScrollView horizontal_ScrollView;
    private GridView des_grid;

    private TextView no_des;
    private ListView reported_list;
    private LinearLayout   add_layout;

    private TextView time;
    private TextView add_time;
    private TextView baobei_tips;

    private ReportedAdapter  reportedAdapter;
    /**
     * Backing list shared by ReportedAdapter and the click listeners: row positions index into it,
     * and its size is sent to AddRealestateActivity as listnumber.
     */
    private List<ReportedBean.PropertiesList> reportedList;

    private CircleImageView head_img;
    private TextView head_type;
    private TextView head_phone;
    private TextView head_name;

    /**
     * Customer id from the launching intent, sent in both requests and forwarded to
     * AddRealestateActivity.
     */
    private String clientid;
    private ReportedBean reportedInfo;
    private KehuGouTongInfo info;

    @Override
    protected void initViews()
    {
        head_img = (CircleImageView) findViewById(R.id.head_img);
        head_type = (TextView) findViewById(R.id.head_type);
        head_phone = (TextView) findViewById(R.id.head_phone);
        head_name = (TextView) findViewById(R.id.customer_name);
        time = (TextView) findViewById(R.id.time);
        add_time = (TextView) findViewById(R.id.add_time);
        horizontal_ScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_ScrollView);
        des_grid = (GridView) findViewById(R.id.des_grid);
        no_des = (TextView) findViewById(R.id.no_des);
        reported_list = (ListView) findViewById(R.id.reported_list);
        baobei_tips = (TextView) findViewById(R.id.baobei_tips);
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        add_layout = (LinearLayout) findViewById(R.id.add_layout);
    }

    @Override
    protected int getContentLayoutId()
    {
         return R.layout.activity_customer_reported;
    }

    @Override
    protected void initData()
    {
        context =getApplicationContext();
        clientid =getIntent().getStringExtra("clientid");
        // Created before either request, so the add listener reads a size of 0 if the list never
        // loads.
        reportedList =new ArrayList<>();
        loadHeadInfo();
        loadBaobeiList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static field on AddRealestateActivity; when it is non-null, the reported list is fetched
        // again on every resume.
        if(AddRealestateActivity.selectlist!=null)
        {
            loadBaobeiList();
        }
    }

    /**
     * 加载报备楼盘列表
     */
    private void loadBaobeiList()
    {
        showProgressDialog();
        // Both parameters travel as one JSON string under the form key data: uid from shared
        // preferences, plus clientid.
        Map<String,String> map = new HashMap<>();
        JSONObject object =new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(context,"user_id"));
        object.put("clientid",clientid);
        map.put("data",object.toString());
        okHttp.doPost(Protocol.CLIENT_FLOORS, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String result) {
                Message message = new Message();
                // what -1 carries no bundle, so the handler dismisses the dialog, reads a null
                // result and matches no case.
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String result) {
                Message message =new Message();
                // what 2 hands the raw response body to doBaobeiListLoad.
                message.what= 2;
                Bundle bundle =new Bundle();
                bundle.putString("data",result);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    private void doBaobeiListLoad(String result)
    {
        reportedInfo = JSON.parseObject(result,ReportedBean.class);
        // A missing or empty list leaves the previous rows, adapter and tips text unchanged.
        if(reportedInfo.getList()!=null&&reportedInfo.getList().size()>0)
        {
            reportedList.clear();
            reportedList.addAll(reportedInfo.getList());
            // A new adapter is built on each load over the same list; then the ListView is resized
            // to fit every row.
            reportedAdapter =new ReportedAdapter(reportedList,context);
            reported_list.setAdapter(reportedAdapter);
            setListViewHeightBasedOnChildren(reported_list);
            // Five is the report cap; the add row is hidden at five or more and is not made
            // visible again here.
            if(reportedList.size()>=5)
            {
                add_layout.setVisibility(View.GONE);
            }
            // Tells the user at most 5 properties can be reported and how many remain; for
            // example, 3 reported gives 5-3 = 2 left, and 5 reported gives 0.
            baobei_tips.setText("最多报备5个楼盘，您还可以报备"+(5-reportedList.size())+"个");
        }
    }
    private void loadHeadInfo()
    {
        showProgressDialog();
        Map<String,String> map = new HashMap<>();
        JSONObject object =new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(context,"user_id"));
        object.put("clientid",clientid);
        map.put("data",object.toString());
        okHttp.doPost(Protocol.DISTRIB_CUSTOMER_DETAIL, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String result)
            {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String result)
            {
                Message message =new Message();
                // what 1 hands the response to doHeadLoad.
                message.what= 1;
                Bundle bundle =new Bundle();
                bundle.putString("data",result);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }
    private void doHeadLoad(String result)
    {
        info = JSON.parseObject(result, KehuGouTongInfo.class);
        // When the response has no client detail object, every header view keeps its current
        // content.
        if (info.getClentid() != null)
        {
            KehuDetailInfo kehuDetailInfo = info.getClentid();
            // Gender "2" selects the female avatar; any other value, including null, selects the
            // male one.
            if("2".equals(kehuDetailInfo.getGender()))
            {
                head_img.setBackgroundResource(R.drawable.icon_head_women);
            }
            else
            {
                head_img.setBackgroundResource(R.drawable.icon_head_man);
            }
            // Each text is set only when non-empty, so an empty value keeps whatever the layout or
            // an earlier load showed.
            if(StringUtils.isNotEmpty(kehuDetailInfo.getWorth()))
            {
                head_type.setText(kehuDetailInfo.getWorth());
            }
            if(StringUtils.isNotEmpty(kehuDetailInfo.getCname()))
            {
                head_name.setText(kehuDetailInfo.getCname());
            }
            if(StringUtils.isNotEmpty(kehuDetailInfo.getMobile()))
            {
                head_phone.setText(kehuDetailInfo.getMobile());
            }
            if(StringUtils.isNotEmpty(kehuDetailInfo.getBooktime()))
            {
                time.setText(kehuDetailInfo.getBooktime());
            }
            if(StringUtils.isNotEmpty(kehuDetailInfo.getAddtime()))
            {
                add_time.setText(kehuDetailInfo.getAddtime());
            }
            // With at least one tag, the grid and its scroller are shown and the placeholder is
            // hidden; otherwise the reverse.
            if(kehuDetailInfo.getDes()!=null&&kehuDetailInfo.getDes().size()>0)
            {
                no_des.setVisibility(View.GONE);
                des_grid.setVisibility(View.VISIBLE);
                horizontal_ScrollView.setVisibility(View.VISIBLE);
                setDes(kehuDetailInfo.getDes());
            }
            else
            {
                horizontal_ScrollView.setVisibility(View.GONE);
                des_grid.setVisibility(View.GONE);
                no_des.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Lays the tags out in a single row: one column per string, a fixed column width and no
     * stretching, inside the horizontal scroller.
     */
    private void setDes(List<String> strings)
    {
        CustomerDesAdapter adapter =new CustomerDesAdapter(context,strings);
        int horizontalSpacing = (int) getResources().getDimension(R.dimen.dimen_15_dip);
        int columnWidth = (int) getResources().getDimension(R.dimen.dimen_80_dip);
        // Width is count × (column + spacing); for example, 3 tags at 80dip plus 15dip give 3 × 95
        // = 285dip in pixels, enough for all columns in one row.
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(strings.size() * (columnWidth+horizontalSpacing), ViewGroup.LayoutParams.WRAP_CONTENT);
        des_grid.setLayoutParams(params);
        des_grid.setColumnWidth(columnWidth);
        des_grid.setSelector(R.drawable.transparent_drawable);
        des_grid.setHorizontalSpacing(horizontalSpacing); // 间距
        des_grid.setStretchMode(GridView.NO_STRETCH);
        des_grid.setNumColumns(strings.size());
        des_grid.setAdapter(adapter);
    }
    /**
     * Sets the ListView's height to the sum of every row's measured height plus the dividers
     * between rows, so it shows all rows at once.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Specs of 0 mean UNSPECIFIED, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count - 1 dividers; for example, 4 rows of 60px with 1px dividers give 240 + 3
        // = 243px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Created while the activity is built on the main thread, so it runs the network replies on
     * the UI thread.
     */
    private Handler handler =new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Both requests show the dialog, and any reply, failures included, dismisses it.
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            String result =msg.getData().getString("data");
            switch (msg.what)
            {
                case 1:
                    doHeadLoad(result);
                    break;
                case 2:
                    doBaobeiListLoad(result);
                    break;
            }
        }
    };

    @Override
    protected void addListeners()
    {
        topbar_left_bt.setOnClickListener(backClickListener);
        add_layout.setOnClickListener(addLoupanClickListener);
        reported_list.setOnItemClickListener(reportedItemClickListener);
    }
    private View.OnClickListener backClickListener =new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            back();
        }
    };
    private View.OnClickListener addLoupanClickListener =new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Resets the static selection index before opening the add screen; listnumber tells
            // that screen how many properties are already reported.
            AddRealestateActivity.selectPosition = -1;
            Intent intent =new Intent(context,AddRealestateActivity.class);
            intent.putExtra("clientid",clientid);
            intent.putExtra("listnumber",reportedList.size());
            startActivityLeft(intent);
        }
    };
    private AdapterView.OnItemClickListener reportedItemClickListener =new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Intent intent = new Intent(context,NewCustomerDetailAcitivity.class);
            // Opens the tapped report using that row's own cid and floorsid, not this screen's
            // clientid.
            intent.putExtra("clientid",reportedList.get(position).getCid());
            intent.putExtra("fid",reportedList.get(position).getFloorsid());
            startActivityLeft(intent);
        }
    };
}
