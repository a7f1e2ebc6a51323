/*
 * Shows a list of titled counts that is fetched once for the signed-in user when the screen opens.
 * initViews looks up the list view, and initData calls loadDetail, which posts the user id with a
 * fixed daytype of 3. On success it parses the reply and, on the UI thread, binds it through a
 * fresh NewCustomerMoreAdapter.
 */
package com.tordevik.uinew;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.ui.BaseActivity;
import com.tordevik.uinew.adapter.NewCustomerMoreAdapter;
import com.tordevik.uinew.bean.NewCustomerMoreBean;
import com.tordevik.widget.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCustomerMActivity extends BaseActivity {
    private Context context;
    private MyListView myListView;
    @Override
    protected void initData() {
        super.initData();
        loadDetail();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        context = this;
        myListView = (MyListView) findViewById(R.id.myListView);
        findViewById(R.id.topbar_left_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
    private void loadDetail() {
        String uid = SharedPreferencesUtil.getSetting(context, "user_id");
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("daytype", 3);
        // Parameters go out as one JSON string in the data form field.
        map.put("data", object.toString());
        okHttp.doPost(Protocol.SAAS_XCXCLIENTMORELOG, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ttt", data);
                        // The reply body itself is parsed as a JSON array of beans, rather than
                        // read from a field of a wrapping object as on the customer list screen.
                        List<NewCustomerMoreBean> list = new Gson().fromJson(data, new TypeToken<List<NewCustomerMoreBean>>() {
                        }.getType());
                        // A null parse result, as from an empty body, becomes an empty list, so
                        // the screen shows no rows instead of handing null to the adapter.
                        if(list==null){
                            list=new ArrayList<>();
                        }
                        // Each successful load builds and sets a new adapter instead of updating
                        // an existing one.
                        NewCustomerMoreAdapter adapter=new NewCustomerMoreAdapter(context,list);
                        myListView.setAdapter(adapter);
                    }
                });
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_new_customer_home_more;
    }
}
