/*
 * Shows the distribution detail of one property, named by the "id" intent extra, together with its
 * client list. distributiondetail posts the user id and that id, parses the reply into detailModel
 * with Gson and hands it to setData, which fills the text views, the image and an IntentAdapter.
 * The fetch runs in onCreate and again in onResume whenever AppConfig.isOnResume is set, which
 * AddCustomerActivity does after adding a client. The loaded detailModel goes to
 * AddCustomerActivity, and id with status to PropertyActivity.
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
import com.tordevik.model.DistributionDetailModel;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销管理
 *
 */
public class DistributeManageActivity extends BaseActivity{
	
	private LinearLayout line_back,line_detail;

	private TextView topbar_title_tv;
	
	private ImageView image_icon;
	
	private TextView tv_brokerage,tv_canyu,tv_region,tv_loupan,tv_price,tv_coupon,tv_endtime,tv_distribution,tv_addCustomer;
	
	private ListView lv_customers;
	
	private List<String> list;
	
	private IntentAdapter intentAdapter;
	
	private DistributionDetailModel detailModel;
	
	private String id;
	
	/**
	 * Taken from the intent, -1 when absent, and only passed on to PropertyActivity.
	 */
	private int status = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribute_manage_activity);
		id = this.getIntent().getStringExtra("id");
		status = this.getIntent().getIntExtra("status", -1);
		initView();
		distributiondetail(id);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		lv_customers.setFocusable(false);
		// The shared flag is cleared before the reload, so one setting causes one fetch.
		if(AppConfig.isOnResume){
			AppConfig.isOnResume = false;
			distributiondetail(id);
		}
	}
	
	private void initView(){
		list = new ArrayList<String>();
		
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("分销管理");
		
		tv_addCustomer = (TextView) findViewById(R.id.tv_addCustomer);
		tv_addCustomer.setOnClickListener(this);
		
		lv_customers = (ListView) findViewById(R.id.lv_customers);
		
		line_detail = (LinearLayout) findViewById(R.id.line_detail);
		line_detail.setOnClickListener(this);
		
		tv_brokerage = (TextView) findViewById(R.id.tv_brokerage);
		tv_canyu = (TextView) findViewById(R.id.tv_canyu);
		tv_canyu.setVisibility(View.GONE);
		
		tv_region = (TextView) findViewById(R.id.tv_region);
		tv_loupan = (TextView) findViewById(R.id.tv_loupan);
		
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		
		image_icon = (ImageView) findViewById(R.id.image_icon);
		
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_distribution = (TextView) findViewById(R.id.tv_distribution);
	}
	
	private void setData(){
		if(detailModel!=null){
			tv_brokerage.setText(detailModel.getBrokerage());
			tv_region.setText(detailModel.getRegion());
			tv_loupan.setText(detailModel.getLoupan());
			// Appending "" turns whatever getPrice returns into text.
			tv_price.setText(detailModel.getPrice()+"");
			tv_coupon.setText("");
			loader.displayImage(detailModel.getPic(), image_icon,options);
			tv_endtime.setText("有效期："+detailModel.getEndtime());
			tv_distribution.setText("分销："+detailModel.getDistribution()+"套");
		}
		// detailModel is used here outside the check above; this relies on the only caller running
		// setData after its own non-null check.
		if(detailModel.getClientlist()!=null){
			// A new adapter is built on each load, so a reload after adding a client shows the
			// fresh list.
			intentAdapter = new IntentAdapter(DistributeManageActivity.this, detailModel.getClientlist());
			lv_customers.setAdapter(intentAdapter);
			setListViewHeightBasedOnChildren(lv_customers);
		}
	}
	
	/**
	 * 分销楼盘详情
	 * @param id
	 */
	private void distributiondetail(final String id) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("houseid", id);
		RequstClient.post(AppConfig.APP_URI + AppConfig.distributiondetail, params, 
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				
				JSONObject jsons;
				try {
					jsons = new JSONObject(data);
					Log.d("id楼盘的数据", jsons.toString());
					// A non-200 code or empty data leaves the views as the previous load set them,
					// with no message.
					if (jsons.optString("code").equals("200") && !jsons.optString("data").equals("")) {
						Gson gson = new Gson();
						detailModel = gson.fromJson(jsons.optString("data"), DistributionDetailModel.class);
						if(detailModel!=null){
							setData();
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
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_detail://楼盘详情
			Intent intents = new Intent(DistributeManageActivity.this,PropertyActivity.class);
			intents.putExtra("id", id);
			intents.putExtra("status", status);
			startActivity(intents);
			break;
			
		case R.id.tv_addCustomer:
			Intent intent = new Intent(DistributeManageActivity.this,AddCustomerActivity.class);
			Bundle bundle = new Bundle();
	        // Before the first reply arrives detailModel is null, so AddCustomerActivity gets none
	        // of its three models and its submit sends nothing.
	        bundle.putSerializable("detailModel", detailModel);
	        intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.line_back:
			finish();
			break;
		default:
			break;
		}
	}
}
