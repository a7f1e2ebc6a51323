/*
 * Loads the house-type management record for the id passed in the Intent and fills the header
 * views and client list from it. onResume reloads it when the shared AppConfig.isOnResume flag is
 * set, clearing the flag first so each setting causes one reload. Clicks open the house list, the
 * detail screen or the add-customer screen; the first two get the id and status, and add-customer
 * gets the loaded model.
 */
package com.tordevik.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.IntentAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.ClientsOfDetailModel;
import com.tordevik.model.HouseManageModel;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分详户型管理
 */
public class FXFXManageActivity extends BaseActivity {
	private ImageView image_icon;
	private TextView tv_pdname;
	private TextView tv_price;
	private TextView tv_wylx;
	private TextView tv_area;
	private TextView tv_endtime;
	private TextView tv_distribution;
	private TextView tv_msg;
	private TextView topbar_title_tv;
	private TextView tv_houseList;
	private TextView tv_addCustomer;
	private LinearLayout line_back;
	private LinearLayout line_detail;
	/**
	 * Taken from the Intent and passed unchanged to the house-list and detail screens.
	 */
	private int status = -1;
	private String id;
	private ListView lv_customers;

	private IntentAdapter intentAdapter;
	private List<ClientsOfDetailModel> list;
	/**
	 * Null until a load succeeds with a non-empty "data" field.
	 */
	private HouseManageModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fxfx_manage_activity);
		id = getIntent().getStringExtra("id");
		status = getIntent().getIntExtra("status", -1);
		initViews();
		// The first load runs only for a non-empty id.
		if (!id.equals("")) {
			distributionhuxingmanage(id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		lv_customers.setFocusable(false);
		// Another screen can set this flag to ask for fresh data on return; it is cleared before
		// the request so the reload happens once.
		if (AppConfig.isOnResume) {
			AppConfig.isOnResume = false;
			distributionhuxingmanage(id);
		}
	}

	private void initViews() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);

		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("分销房型管理");
		
		line_detail = (LinearLayout) findViewById(R.id.line_detail);
		line_detail.setOnClickListener(this);

		tv_houseList = (TextView) findViewById(R.id.tv_houseList);
		tv_houseList.setOnClickListener(this);

		tv_addCustomer = (TextView) findViewById(R.id.tv_addCustomer);
		tv_addCustomer.setOnClickListener(this);

		lv_customers = (ListView) findViewById(R.id.lv_customers);
		list = new ArrayList<ClientsOfDetailModel>();

		image_icon = (ImageView) findViewById(R.id.image_icon);

		tv_pdname = (TextView) findViewById(R.id.tv_pdname);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_wylx = (TextView) findViewById(R.id.tv_wylx);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_distribution = (TextView) findViewById(R.id.tv_distribution);

	}

	/**
	 * 获取户型管理信息
	 */
	private void distributionhuxingmanage(String id) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("houseid", id);
		RequstClient.post(AppConfig.APP_URI + AppConfig.distributionhuxingmanage,
				params, new LoadCacheResponseHandler(FXFXManageActivity.this,
						new LoadDatahandler() {

							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("id户型的数据", jsons.toString());
									if (jsons.optString("code").equals("200")) {
										if (!jsons.optString("data")
												.equals("")) {
											Gson gson = new Gson();
											model = gson
													.fromJson(jsons
															.optString("data"),
															HouseManageModel.class);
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
								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_SHORT).show();
							}

						}));

	}

	/**
	 * Fills the header from model and rebuilds the client list, which is left as it was when the
	 * model has no client list.
	 */
	private void setData() {
		loader.displayImage(model.getPic(), image_icon, options);
		tv_pdname.setText(model.getName());
		// Adds the 万 unit after the price, so a price of 120 shows "120万".
		tv_price.setText(model.getPrice() + "万");
		tv_wylx.setText(model.getWylx());
		tv_area.setText(model.getArea());
		tv_endtime.setText("有效期：" + model.getEndtime());
		tv_distribution.setText("分销：" + model.getDistribution() + "套");
		if (model.getClientlist() != null) {
			list = model.getClientlist();
			intentAdapter = new IntentAdapter(this, list);
			lv_customers.setAdapter(intentAdapter);
			// Height is set from the child rows after the adapter is attached, so this call must
			// follow setAdapter.
			setListViewHeightBasedOnChildren(lv_customers);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		case R.id.tv_houseList: { // 楼盘列表
			Intent intent = new Intent(this, FenXiaoHouseListActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("status", status);
			startActivity(intent);
			break;
		}
		case R.id.line_detail: { // 详情
			Intent intent = new Intent(this, FXFangDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("status", status);
			startActivity(intent);
			break;
		}
		case R.id.tv_addCustomer: { // 添加客户
			Intent intent = new Intent(this, AddCustomerActivity.class);
			Bundle bundle = new Bundle();
			// The model goes as a Serializable extra under "FXFXModel"; before a successful load
			// the extra is null.
			bundle.putSerializable("FXFXModel", model);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		}
	}
}
