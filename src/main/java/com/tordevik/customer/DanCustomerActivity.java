/*
 * Shows one customer's details and the list of houses linked to that customer. onCreate reads the
 * "cid" and "type" extras, builds the views around an empty adapter, and then posts uid, cid and
 * type to the clientcommlist endpoint. A response with code "200" and a non-empty "data" field is
 * parsed by Gson into a KHMessageModel. setData then fills the header texts and swaps that model's
 * house list into the adapter. The progress dialog opens before the request and is dismissed in
 * both the success and the failure callbacks.
 */
package com.tordevik.customer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.CustomerDanAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.KHFangyuanModel;
import com.tordevik.model.KHMessageModel;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DanCustomerActivity extends BaseActivity{

	private LinearLayout line_back,line_ds;
	private TextView topbar_title_tv,tv_name,tv_worth,tv_booktime,tv_date;
	private ListView lv_house;
	private CustomerDanAdapter adapter;
	private String cid,type;
	private KHMessageModel model;
	private List<KHFangyuanModel> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dan_customer);
		// getStringExtra returns null for an extra the caller did not put, and that null is passed
		// unchanged to the adapter and the request.
		type=getIntent().getStringExtra("type");
		cid=getIntent().getStringExtra("cid");
		initViews();
		clientcommlist(cid,type);
	}

	private void initViews() {
		line_back = (LinearLayout)findViewById(R.id.line_back);
		line_back.setOnClickListener(this);

		topbar_title_tv = (TextView)findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("分销客户");

		lv_house = (ListView)findViewById(R.id.lv_house);
		list = new ArrayList<KHFangyuanModel>();
		// The adapter starts on an empty list so the ListView can draw before the response
		// arrives. setData replaces this list later.
		adapter = new CustomerDanAdapter(this, list, type,cid);
		lv_house.setAdapter(adapter);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_worth = (TextView) findViewById(R.id.tv_worth);
		tv_booktime = (TextView) findViewById(R.id.tv_booktime);
		tv_date = (TextView) findViewById(R.id.tv_date);
		
		line_ds = (LinearLayout)findViewById(R.id.line_ds);
		line_ds.setVisibility(View.GONE);
	}

	/**
	 * Called only after the model has been parsed and null-checked. The worth value is shown in
	 * brackets, so a worth of "A" appears as "[A]".
	 */
	private void setData()
	{
		tv_name.setText(model.getCname());
		tv_worth.setText("["+model.getWorth()+"]");
		tv_booktime.setText(model.getBooktime());
		
		// Assigns the model's list straight to the adapter's public field rather than filling the
		// list built in initViews. notifyDataSetChanged then redraws the rows from that field.
		adapter.list=model.getList();
		adapter.notifyDataSetChanged();

	}
	/**
	 * 单个客户管理列表
	 */
	private void clientcommlist(String cid,String type){
		// The dialog opened here is the progressDialog that both callbacks dismiss.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("cid", cid);
		params.put("type", type);
		RequstClient.post(AppConfig.APP_URI + AppConfig.clientcommlist,
				params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						// The dialog is dismissed before parsing, so it closes even when the JSON
						// cannot be read.
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("单个客户管理列表222", jsons.toString());
							String code = jsons.optString("code");
							// A code other than "200", or an empty "data" field, leaves the screen
							// as it is and shows no message.
							if (code.equals("200")) {
								if (!jsons.optString("data").equals("")) {
									Gson gson = new Gson();
									model = gson.fromJson(jsons.optString("data"),
											KHMessageModel.class);
									// The model is checked for null before setData reads its
									// fields.
									if (model != null) {
										setData();
									}
								} 
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						// On failure the handler's message is shown as a short toast and the views
						// keep their empty state.
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
						.show();
					}
				}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The back row closes only this screen.
		case R.id.line_back:
			finish();
			break;

		default:
			break;
		}
	}
}
