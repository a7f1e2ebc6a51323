/*
 * Lists the agent's houses for the "type" extra, fetched once with no paging. A tap on a house
 * does one of two things. If the "chengjiao" extra is -1 or absent, it posts houseaddclient to
 * attach the house to the customer given by the "mobile" extra and finishes only when the server
 * answers "200". Otherwise it returns the house through ChengJiaoAddActivity.model and finishes at
 * once. Both paths set AppConfig.isOnResume before finishing.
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

public class SelectHouseActivity extends BaseActivity{
	
	private String type;
	private String mobile;//客户手机号码
	
	private LinearLayout line_back;
	private TextView topbar_title_tv;

	private ListView lv_list;
	private YiXiangHouseAdapter adapter;
	private List<KHFangyuanModel> list;
	
	private int chengjiao = -1;	//-1为不是成交回来的，>-1是成交回来的
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_house_activity);
		type = getIntent().getStringExtra("type");
		mobile = getIntent().getStringExtra("mobile");
		chengjiao = getIntent().getIntExtra("chengjiao", -1);
		initViews();
		// pid is sent as an empty string; it is the only value this class passes.
		houselist(type, "");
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
				// Indexes the field list, which the load callback points at the same object as
				// adapter.list, so click positions match the shown rows. Before the load finishes
				// it is the empty list from initViews.
				KHFangyuanModel model = list.get(arg2);
				if(chengjiao > -1){
					AppConfig.isOnResume = true;
					ChengJiaoAddActivity.model = model;
					finish();
				}else{
					// model.getId() becomes the "houseid" parameter, and the stored customer
					// mobile is sent with it.
					houseaddclient(type, model.getId(), mobile);
				}
			}
		});
	}

	/**
	 * 给客户添加意向房源
	 */
	private void houseaddclient(String type,String houseid,String mobile) {
		// Any code other than "200" shows a generic failure toast and leaves the screen open, so
		// the user can pick another house.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		params.put("houseid", houseid);
		params.put("mobile", mobile);
		RequstClient.post(AppConfig.APP_URI + AppConfig.houseaddclient, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("给客户添加意向房源", jsons.toString());
							if (jsons.optString("code").equals("200")) {
								Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
								// Sets the shared flag before finishing, on success only.
								AppConfig.isOnResume = true;
								finish();
							}else{
								Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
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
	
	/**
	 * 经纪人的所有房源列表
	 */
	private void houselist(String type,String pid) {
		// When the code is not "200" or data is empty, the list stays unchanged and no message is
		// shown. Only network failures reach onFailure.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		params.put("pid", pid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.houselist, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("客户房源管理", jsons.toString());
							if (jsons.optString("code").equals("200")
									&&!(jsons.optString("data")).equals("")) {
								Gson gson = new Gson();
								JSONObject dataJson = new JSONObject(jsons.optString("data"));
								// Replaces the field as well as the adapter's list, keeping both
								// references in step for the click handler.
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
		// Only the back bar is handled; any other id falls through after the base class has seen
		// the click.
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		default:
			break;
		}
	}
}
