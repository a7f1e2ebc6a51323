/*
 * Lists the units of one property and unit-type, grouped into tabs. initData reads the ids from
 * the Intent, and loadList posts them as a JSON "data" parameter. The OkHttpManager callbacks turn
 * the reply into Messages for the handler, which closes the progress dialog and passes the body to
 * doSucessLoad only on success. That method reads hx_ts with fastjson, then walks the "list"
 * object with org.json so that each key becomes one group of MoreFangYuanList beans and one
 * clickable tab. setHouseApartmentInfo swaps the chosen group into propertyList, which the item
 * click listener reads to open the detail screen.
 */
package com.tordevik.ui.distribution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.MoreListAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.LouPanFangYuanListInfo;
import com.tordevik.bean.MoreFangYuanList;
import com.tordevik.bean.NewFangYuanListBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * @描述：楼盘房源列表
 */
public class LouPanFangYuanListActivity extends BaseActivity {
    private Context context;
    private Button topbar_left_bt;
    private MoreListAdapter propertyAdapter;
    /**
     * The group shown now; it is replaced on each tab change, and item positions index into it.
     */
    private List<MoreFangYuanList> propertyList;
    private MyListView propertyListLv;
    private View noDataView;
    private LinearLayout btn_layout;
    private String fid;
    private String floors_id;
    private String hx_id;
    /**
     * Value taken from the reply and handed to each MoreListAdapter; null when parsing fails.
     */
    private String hx_ts;
    /**
     * One entry per key of the reply's "list" object, in the order the key iterator returns them.
     */
    private List<NewFangYuanListBean> list_fangyuan;
    private Button head_back_bt;
    private int loadPropertyFlag;
    private boolean isJoin = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_loupan_fangyuan_list;
    }

    @Override
    protected void initViews() {
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        propertyListLv = (MyListView) findViewById(R.id.property_list_lv);
        noDataView = findViewById(R.id.no_data_view);
        btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
    }

    @Override
    protected void initData() {
        // The application context is used for preferences, toasts, adapters and the detail Intent.
        context = getApplicationContext();
        hx_id = getIntent().getStringExtra("hx_id");
        fid = getIntent().getStringExtra("fid");
        floors_id = getIntent().getStringExtra("floors_id");
        loadList();
    }

    /**
     * 加载房源列表
     */
    private void loadList() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject data = new JSONObject();
        // The user id comes from stored settings and is sent with the three ids from the Intent.
        data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        data.put("fid", fid);
        data.put("floors_id", floors_id);
        data.put("hx_id", hx_id);
        params.put("data", data.toString());

        okHttp.doPost(Protocol.FANGYUAN_LIST, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String arg0) {
                // A failure sends what = -1 with no data; the handler then only closes the dialog.
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String arg0) {
                // The raw body is passed through a Bundle so that parsing and view updates run in
                // the handler rather than in the callback.
                Message msg = new Message();
                msg.what = 1;
                Bundle b = new Bundle();
                b.putString("data", arg0);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressWarnings("unused")
    private void doFailedLoad(String message) {
        CommonUtil.sendToast(context, message);
        progressDialog.dismiss();
    }

    private void doSucessLoad(String jsonString) {
        LouPanFangYuanListInfo info = null;
        try {
            // A parse error is only printed, leaving info null so that hx_ts becomes null below.
            info = JSON.parseObject(jsonString, LouPanFangYuanListInfo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        hx_ts = info != null ? info.getHxTs() : null;
        try {
            org.json.JSONObject json = new org.json.JSONObject(jsonString);
            // getString throws JSONException when "list" is absent; the catch below then leaves
            // list_fangyuan as it was.
            String string = json.getString("list");
            if (StringUtils.isNotEmpty(string)) {
                list_fangyuan = new ArrayList<NewFangYuanListBean>();
                // The "list" value is parsed again as an object whose keys name the groups and
                // whose values are arrays of units.
                org.json.JSONObject jObject = new org.json.JSONObject(string);
                Iterator<String> it = jObject.keys();
                while (it.hasNext()) {
                    List<MoreFangYuanList> list_f = new ArrayList<MoreFangYuanList>();
                    String key = it.next().toString();
                    JSONArray jar = jObject.getJSONArray(key);
                    NewFangYuanListBean n = new NewFangYuanListBean();
                    n.setKey(key);
                    for (int i = 0; i < jar.length(); i++) {
                        org.json.JSONObject mBoolean = jar.getJSONObject(i);
                        MoreFangYuanList m = new MoreFangYuanList();
                        Iterator<String> it2 = mBoolean.keys();
                        // Only the keys named below are copied. Each value is turned into text
                        // with "" +, so numbers arrive as their string form and a JSON null
                        // becomes "null". Keys that are absent leave the bean's field unset.
                        while (it2.hasNext()) {
                            String myKey = it2.next().toString();
                            if (myKey.equals("id")) {
                                m.setId("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("logo")) {
                                m.setLogo("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("buildingId")) {
                                m.setBuildingId("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("buildingName")) {
                                m.setBuildingName("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("area")) {
                                m.setArea("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("totalPrice")) {
                                m.setTotalPrice("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("unit")) {
                                m.setUnit("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("shi")) {
                                m.setShi("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("ting")) {
                                m.setTing("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("wei")) {
                                m.setWei("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("propertyType")) {
                                m.setPropertyType("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("roomNumber")) {
                                m.setRoomNumber("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("status")) {
                                m.setStatus("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("curFloor")) {
                                m.setCurFloor("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("totalFloor")) {
                                m.setTotalFloor("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("zhuangxiu")) {
                                m.setZhuangxiu("" + mBoolean.get(myKey));
                            }
                            if (myKey.equals("louceng")) {
                                m.setLouceng("" + mBoolean.get(myKey));
                            }
                        }
                        list_f.add(m);
                    }
                    n.setContent(list_f);
                    list_fangyuan.add(n);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If no groups were parsed, list_fangyuan is null here; the exception is swallowed by
            // the catch, no tabs are built, and the empty view is shown below.
            final TextView[] button = new TextView[list_fangyuan.size()];
            for (int i = 0; i < list_fangyuan.size(); i++) {
                button[i] = new TextView(this);
                button[i].setText(list_fangyuan.get(i).getKey());
                System.out.println(list_fangyuan.get(i).getKey());
                button[i].setTextColor(Color.BLACK);
                button[i].setBackgroundColor(Color.WHITE);
                // Padding and the height of 80 are in pixels; weight 1 splits the row width evenly
                // between the tabs.
                button[i].setPadding(30, 0, 30, 0);
                button[i].setMinimumWidth(30);
                button[i].setGravity(Gravity.CENTER);
                button[i].setMinimumHeight(30);
                getResources().getDimension(R.dimen.dimen_70_dip);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, 80, 1);
                button[i].setLayoutParams(params);
                // Marks the first tab as selected on each pass, matching the group that is shown
                // first below.
                button[0].setTextColor(Color.RED);
                button[0].setBackgroundColor(Color.parseColor("#EEEEEE"));
                btn_layout.addView(button[i]);
                final int index = i;
                button[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Highlights the clicked tab and resets every other tab to black on white
                        // before showing its group.
                        button[index].setTextColor(Color.RED);
                        button[index].setBackgroundColor(Color.parseColor("#EEEEEE"));

                        for (int j = 0; j < list_fangyuan.size(); j++) {
                            if (j != index) {
                                button[j].setTextColor(Color.BLACK);
                                button[j].setBackgroundColor(Color.WHITE);
                            }
                        }
                        setHouseApartmentInfo(index);
                    }
                });
            }
            // The first group is shown at once so that the list is not blank before any tab is
            // clicked.
            if (list_fangyuan.size() > 0) {
                setHouseApartmentInfo(0);
            }
        } catch (Exception e) {

        }
        // The empty view is visible exactly when no group was built.
        noDataView.setVisibility(list_fangyuan == null || list_fangyuan.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setHouseApartmentInfo(int i) {
        // A group with an empty key is not shown, and the list keeps its previous contents.
        if (StringUtils.isNotEmpty(list_fangyuan.get(i).getKey())) {
            propertyList = list_fangyuan.get(i).getContent();
            propertyAdapter = new MoreListAdapter(context, propertyList, hx_ts);
            propertyListLv.setAdapter(propertyAdapter);
        }
    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        propertyListLv.setOnItemClickListener(itemClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent intent = new Intent(context,
                    LouPanFangYuanDetailActivity.class);
            // Because propertyList is swapped per tab, the position refers to the currently shown
            // group.
            intent.putExtra("id", propertyList.get(position).getId());
            intent.putExtra("fid", fid);
            startActivityLeft(intent);
        }
    };

    /**
     * Created during activity construction on the main thread, so messages from the network
     * callbacks are handled there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The dialog is closed for both outcomes before any parsing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle b = msg.getData();
            // Null for failure messages, which carry no Bundle data; only what == 1 is parsed.
            String string = b.getString("data");
            if (msg.what == 1) {
                doSucessLoad(string);
            }
        }
    };
}
