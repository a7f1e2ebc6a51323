/*
 * Shows one distributed house and its customer list. onCreate builds the views, reads the "id" and
 * "status" extras and, for a non-empty id, requests the house; a code "200" reply has its "data"
 * object parsed by Gson into model, and setData fills the header views and swaps the customer rows
 * into IntentAdapter. onResume repeats the request whenever the shared AppConfig.isOnResume flag
 * is set, clearing it first. Clicks open the detail screen with this id and status, or the
 * add-customer screen carrying model.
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

public class HouseManageActivity extends BaseActivity {

	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private ListView lv_customers;
	private TextView tv_addCustomer;
	private List<ClientsOfDetailModel> list;
	private IntentAdapter intentAdapter;
	private LinearLayout line_detail;// 房源点击跳转进入房源详情页面
	private String id;
	private ImageView image_icon;
	private TextView tv_pdname, tv_price, tv_wylx, tv_area, tv_msg;
	private TextView tv_endtime, tv_distribution, tv_curFloor,tv_m2;
	/**
	 * Holds the last parsed reply; it stays null until the first successful response.
	 */
	private HouseManageModel model;
	private int status = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribute_house_manage_activity);
		// Views and the adapter are created before any request so setData always has targets.
		initViews();
		id = getIntent().getStringExtra("id");
		status = getIntent().getIntExtra("status", -1);
		if(!id.equals("")){
			distributionhousemanage(id);
		}
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	// The shared flag is cleared before fetching, so one set of the flag triggers one refresh.
    	// onResume also runs right after onCreate, so a flag already set at launch causes a second
    	// request.
    	if(AppConfig.isOnResume){
    		AppConfig.isOnResume = false;
    		distributionhousemanage(id);
    	}
    }

	private void initViews() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("分销房源管理");
		lv_customers = (ListView) findViewById(R.id.lv_customers);
		list = new ArrayList<ClientsOfDetailModel>();
		intentAdapter = new IntentAdapter(this, list);
		lv_customers.setAdapter(intentAdapter);
		// The list height is computed from its current rows; setData repeats this after the rows
		// change so the new height is used.
		setListViewHeightBasedOnChildren(lv_customers);
		tv_addCustomer = (TextView) findViewById(R.id.tv_addCustomer);
		tv_addCustomer.setOnClickListener(this);
		line_detail = (LinearLayout) findViewById(R.id.line_detail);
		line_detail.setOnClickListener(this);
		image_icon = (ImageView) findViewById(R.id.image_icon);
		tv_pdname = (TextView) findViewById(R.id.tv_pdname);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_wylx = (TextView) findViewById(R.id.tv_wylx);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_distribution = (TextView) findViewById(R.id.tv_distribution);
		tv_curFloor = (TextView) findViewById(R.id.tv_curFloor);
		tv_m2 = (TextView) findViewById(R.id.tv_m2);
		// The square-metre label is hidden on this screen.
		tv_m2.setVisibility(View.GONE);
	}

	private void setData() {
		loader.displayImage(model.getPic(), image_icon, options);
		tv_pdname.setText(model.getName());
		// The price gets the 万 suffix appended, so "120" shows as "120万"; the end date and
		// distribution count get fixed prefixes the same way.
		tv_price.setText(model.getPrice() + "万");
		tv_wylx.setText(model.getWylx());
		tv_area.setText(model.getArea());
		tv_endtime.setText("有效期：" + model.getEndtime());
		tv_distribution.setText("分销：" + model.getDistribution() + "套");
		tv_curFloor.setText(model.getCurFloor());
		// A null clientlist leaves the previous customer rows in place.
		if (model.getClientlist() != null) {
			intentAdapter.list = model.getClientlist();
			intentAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(lv_customers);
		}
	}

	private void distributionhousemanage(String id) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("houseid", id);
		RequstClient
				.post(AppConfig.APP_URI + AppConfig.distributionhousemanage,
						params, new LoadCacheResponseHandler(
								HouseManageActivity.this,
								new LoadDatahandler() {
									@Override
									public void onSuccess(String data) {
										super.onSuccess(data);
										progressDialog.dismiss();
										JSONObject jsons;
										try {
											jsons = new JSONObject(data);
											Log.d("id房源管理", jsons.toString());
											// Only code "200" with a non-empty data field is
											// parsed; other replies change nothing on screen.
											if (jsons.optString("code").equals(
													"200")
													&& !jsons.optString("data")
															.equals("")) {
												Gson gson = new Gson();
												// Here data is mapped directly onto a single
												// HouseManageModel, with no nested list key.
												model = gson.fromJson(jsons
														.optString("data"),
														HouseManageModel.class);
												if (model != null) {
													setData();
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(String error,
											String message) {
										super.onFailure(error, message);
										progressDialog.dismiss();
										Toast.makeText(
												getApplicationContext(),
												message, Toast.LENGTH_SHORT)
												.show();
									}
								}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_detail:
			Intent intenta = new Intent(HouseManageActivity.this,
					FXFangDetailActivity.class);
			// The detail screen always gets isHouse 1 plus this screen's id and status.
			intenta.putExtra("isHouse", 1);
			intenta.putExtra("id", id);
			intenta.putExtra("status", status);
			startActivity(intenta);
			break;
		case R.id.tv_addCustomer:
			Intent intent = new Intent(HouseManageActivity.this,AddCustomerActivity.class);
			Bundle bundle = new Bundle();
			// Before the first successful reply model is null, and that null is what goes into the
			// bundle; putSerializable requires HouseManageModel to be Serializable.
			bundle.putSerializable("FXHouseModel", model);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.line_back:
			this.finish();
			break;
		default:
			break;
		}
	}

}
