/*
 * Fetches the customer's intended houses, using the "type" and "cid" extras, and shows them for
 * selection in a deal. onCreate builds the views before calling clienthouselist, because its
 * callback fills the adapter created there. Tapping a row puts that house in
 * ChengJiaoAddActivity.model, sets AppConfig.isOnResume and finishes.
 */
package com.tordevik.customer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.YiXiangHouseAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.KHFangyuanModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成交选择房源
 */
public class SelectHouseCJActivity extends BaseActivity{
	
	/**
	 * type and cid come from the intent and are sent unchanged as request parameters.
	 */
	private String type;
	private String cid;
	
	private LinearLayout line_back;
	private TextView topbar_title_tv;

	private ListView lv_list;
	private YiXiangHouseAdapter adapter;
	private List<KHFangyuanModel> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_house_activity);
		type = getIntent().getStringExtra("type");
		cid = getIntent().getStringExtra("cid");
		initViews();
		clienthouselist(type,cid);
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("选择意向房源");

		lv_list = (ListView) findViewById(R.id.lv_list);
		list = new ArrayList<KHFangyuanModel>();
		adapter = new YiXiangHouseAdapter(this, list);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The field list is the same object as adapter.list once loaded, so the position
				// maps directly to the tapped house.
				KHFangyuanModel model = list.get(arg2);
				AppConfig.isOnResume = true;
				ChengJiaoAddActivity.model = model;
				finish();
			}
		});
	}
	
	/**
	 * 客户意向房源列表
	 */
	private void clienthouselist(String type,String cid) {
		// Posts uid, type and cid. A non-"200" code or empty data leaves the empty list in place
		// without a message; only network failures show a toast.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		params.put("cid", cid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.clienthouselist, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("客户意向房源列表", jsons.toString());
							if (jsons.optString("code").equals("200")
									&&!(jsons.optString("data")).equals("")) {
								Gson gson = new Gson();
								JSONObject dataJson = new JSONObject(jsons.optString("data"));
								// Both the field and the adapter get the parsed list, so the click
								// handler sees the same rows.
								list = gson.fromJson( dataJson.optString("list"),new TypeToken<List<KHFangyuanModel>>() {}.getType());
								adapter.list  =list;
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Only the back bar is handled; any other id is ignored here after the base class has seen
		// the click.
		case R.id.line_back:
			finish();
			break;
		default:
			break;
		}
	}
}
