/*
 * Lists the agent's customers for the "type" extra, fetched once in onCreate after the views
 * exist. Tapping a customer stores it in ChengJiaoAddActivity.keHuModel, sets AppConfig.isOnResume
 * and finishes.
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
import com.tordevik.adapter.KeHuAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.KeHuModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectKeHuActivity extends BaseActivity{
	
	private String type;
	
	private LinearLayout line_back;
	private TextView topbar_title_tv;

	private ListView lv_list;
	private KeHuAdapter adapter;
	private List<KeHuModel> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_kehu);
		type = getIntent().getStringExtra("type");
		initViews();
		// The request runs after initViews because its callback needs the adapter created there.
		clientinfolist(type);
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("选择客户");

		lv_list = (ListView) findViewById(R.id.lv_list);
		list = new ArrayList<KeHuModel>();
		adapter = new KeHuAdapter(this, list);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				AppConfig.isOnResume = true;
				// The field list and adapter.list are the same object after loading, so the tapped
				// position matches the shown customer.
				ChengJiaoAddActivity.keHuModel = list.get(arg2);
				finish();
			}
		});
	}
	
	/**
	 * 客户信息列表
	 */
	private void clientinfolist(String type) {
		// Posts uid and type. When the code is not "200" or data is empty, the list stays as it
		// was and nothing is shown; onFailure reports network errors with the server's message.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		RequstClient.post(AppConfig.APP_URI + AppConfig.clientinfolist, params,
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
								// The parsed customers replace the field, and the next line gives
								// the same list to the adapter.
								list = gson.fromJson( dataJson.optString("list"),new TypeToken<List<KeHuModel>>() {}.getType());
								adapter.list = list;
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
}
