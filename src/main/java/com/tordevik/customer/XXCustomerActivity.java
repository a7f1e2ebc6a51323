/*
 * Shows a paged, searchable list of customers of the kind named by the "type" intent extra,
 * fetched from the clientlist endpoint with 10 passed as offset. onCreate loads page 1, a pull at
 * the list's end asks for the next page, and the search button restarts from page 1 with the typed
 * keyword. The fields page, isEnd and kw are shared by these triggers and the response callback.
 * The callback replaces the adapter's rows for page 1, appends them for later pages, and moves
 * page back when a later page fails. Tapping a row opens DanCustomerActivity for that customer's
 * cid.
 */
package com.tordevik.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.CustomerAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.KHMessageModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XXCustomerActivity extends BaseActivity{

	private LinearLayout line_back,line_isNull,linear_search;
	
	private RelativeLayout topbar_right_publish;
	
	private TextView topbar_title_tv;
	
	private EditText edit_kw;
	
	private PullToRefreshListView lv_customer;
	
	private CustomerAdapter customerAdapter;
	
	private List<KHMessageModel> list;
	
	/**
	 * Search keyword sent as "name"; it stays in force for every later page until the next search
	 * replaces it.
	 */
	private String kw = "";
	
	/**
	 * Page number of the latest request; it is raised before a load-more request and lowered again
	 * if that request fails.
	 */
	private int page = 1;
	
	/**
	 * Set once a later page comes back with no rows; it blocks further load-more requests until a
	 * search clears it.
	 */
	private boolean isEnd = false;
	
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_list);
		type = this.getIntent().getStringExtra("type");
		initView();
		// Without a type no request is made and the list stays empty.
		if(type!=null && !type.equals("")){
			clientlist(type, kw, 10, page);
		}
	}
	
	private void initView(){
		line_isNull = (LinearLayout) findViewById(R.id.line_isNull);
		
		linear_search = (LinearLayout) findViewById(R.id.linear_search);
		linear_search.setOnClickListener(this);
		
		edit_kw  = (EditText) findViewById(R.id.edit_kw);
		
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		topbar_right_publish = (RelativeLayout) findViewById(R.id.topbar_right_publish);
		topbar_right_publish.setVisibility(View.VISIBLE);
		topbar_right_publish.setOnClickListener(this);
		
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		// Only type "3" picks the first title; any other value, null included, gets the second.
		if(type!=null && type.equals("3"))
			topbar_title_tv.setText("二手房客户");
		else
			topbar_title_tv.setText("租房客户");
		
		lv_customer = (PullToRefreshListView) findViewById(R.id.lv_customer);
		// Only the pull at the bottom is enabled, so a pull always means load the next page, never
		// reload page 1.
		lv_customer.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv_customer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				// page is raised before the call so the request asks for the next page; the
				// callback lowers it again on failure.
				if(!isEnd){
					page++;
					clientlist(type, kw, 10, page);
				}else{
					// No request is made once the end was reached, so the refresh indicator is
					// closed here after 500 ms instead of by the callback.
					lv_customer.postDelayed(new Runnable() {
						public void run() {
							lv_customer.onRefreshComplete();
							Toast.makeText(getApplicationContext(), "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						}
					}, 500);
				}
			}
		});
		lv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 下拉列表的头部占第一个位置
				String id1 = customerAdapter.list.get(position-1).getCid();
				Intent intent = new Intent(XXCustomerActivity.this,DanCustomerActivity.class);
				intent.putExtra("cid", id1);  
				intent.putExtra("type", type);   
				startActivity(intent);
			}
		});
		// The adapter starts with this empty list; a page-1 response swaps in a new list object,
		// so rows are changed through customerAdapter.list, not through this field.
		list = new ArrayList<KHMessageModel>();
		customerAdapter = new CustomerAdapter(this, list,type);
		lv_customer.setAdapter(customerAdapter);	
	}

	/**
	 * 客户管理列表
	 * @param type
	 * @param name【客户搜索】
	 * @param offset
	 * @param page1
	 */
	private void clientlist(String  type, String name, final int offset,final int page1) {
		// page1 is final so the callback can compare it with the current page, which a search or
		// another pull may have changed while the request was running.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		params.put("name", name);
		params.put("offset", offset);
		params.put("page", page1);
		RequstClient.post(AppConfig.APP_URI + AppConfig.clientlist, params, 
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				JSONObject jsons;
				try {
					jsons = new JSONObject(data);
					Log.d("客户管理列表", jsons.toString());
					// A code other than "200" or an empty "data" clears the list and shows the
					// empty view for page 1; a later page keeps the list and rolls the page back.
					if (jsons.optString("code").equals("200") && !jsons.optString("data").equals("")) {
						Gson gson = new Gson();
						JSONObject dataJson = new JSONObject(jsons.optString("data"));
						// The "data" value is itself a JSON object string whose "list" member
						// holds the rows; Gson turns it into KHMessageModel objects, and the
						// result overwrites the list field.
						list = gson.fromJson(dataJson.optString("list"),new TypeToken<List<KHMessageModel>>(){}.getType());
						if(list!=null && list.size() > 0){
							line_isNull.setVisibility(View.GONE);
							lv_customer.setVisibility(View.VISIBLE);
							// Page 1 replaces the adapter's rows, as after a new search; later
							// pages add to the end, so 10 rows for page 3 after two full pages
							// leave 30 rows.
							if(page1 == 1){
								customerAdapter.list = list;
								customerAdapter.notifyDataSetChanged();
							}else{
								customerAdapter.list.addAll(list);
								customerAdapter.notifyDataSetChanged();
							}
						}else{
							if(page1 ==1 ){
								customerAdapter.list.clear();
								customerAdapter.notifyDataSetChanged();
								
								line_isNull.setVisibility(View.VISIBLE);
								lv_customer.setVisibility(View.GONE);
							}else{
								// page keeps the number of the empty page; no more requests follow
								// because isEnd is now set.
								isEnd = true;
								Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						if(page1 == 1){
							customerAdapter.list.clear();
							customerAdapter.notifyDataSetChanged();
							
							line_isNull.setVisibility(View.VISIBLE);
							lv_customer.setVisibility(View.GONE);
						}else if(page == page1){
							page--;
						}
						Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not valid JSON counts as a failed later page, so the next
					// pull asks for the same page again.
					if(page1 > 1 && page == page1){
						page--;
					}
				}finally{
					lv_customer.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				progressDialog.dismiss();
				// Same rollback as for an error code: a failed page 2 request sets page back to 1,
				// so the next pull retries page 2.
				if(page1 > 1 && page == page1){
					page--;
				}
				lv_customer.onRefreshComplete();
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linear_search:
			// A search resets paging so the reply replaces rows instead of appending them, and
			// clears isEnd so load-more works again.
			kw = edit_kw.getText().toString();
			page = 1;
			isEnd = false;
			clientlist(type, kw, 10, page);
			break;
		case R.id.topbar_right_publish:
			Intent intent = new Intent(XXCustomerActivity.this,AddKuHuActivity.class);
			// AddKuHuActivity receives type as an int, so type must hold digits here;
			// Integer.parseInt throws NumberFormatException on null or other text.
			int tt = Integer.parseInt(type);
			intent.putExtra("type", tt);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
