/*
 * Pages through a customer list filtered by a type tab, loading 10 records at a time by pulling up
 * at the list's end. type comes from the intent ("5" when opened from the customer menu), and the
 * tabs switch it to "5", "6" or "7", each time reloading from page 1. clientlist posts uid, type,
 * offset and page, and its callback replaces the adapter's list for page 1 or appends to it for
 * later pages. An empty later page sets isEnd, which stops further pulls until a tab resets it.
 * Tapping a row opens DanCustomerActivity with that customer's cid and the current type, and the
 * top-right button opens AddKuHuActivity with type as an int.
 */
package com.tordevik.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * 分销客户管理
 */
public class FenXiaoCustomerActivity extends BaseActivity{

	private LinearLayout line_back,line_isNull;
	private RelativeLayout topbar_right_publish;
	private PullToRefreshListView lv_customer;
	private CustomerAdapter customerAdapter;
	private List<KHMessageModel> list;
	private TextView topbar_title_tv,tv_loupan,tv_huxing,tv_fangyuan;
	/**
	 * type holds the current tab filter and is read by the refresh listener, the item clicks and
	 * the publish button.
	 */
	private String type;
	/**
	 * The last page requested, starting at 1. A pull raises it, and a tab tap resets it.
	 */
	private int page = 1;
	/**
	 * Set when a later page comes back empty. While it is true, pulls show a toast instead of
	 * sending a request.
	 */
	private boolean isEnd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenxiao_customer);
		type=getIntent().getStringExtra("type");
		initViews();
		// Without a type, no first request is made and the list stays empty.
		if (null != type && !type.equals("")) {
			clientlist(type,10,page);
		}
	}
	
	private void initViews() {
		line_isNull = (LinearLayout)findViewById(R.id.line_isNull);
		line_back = (LinearLayout)findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		
		topbar_right_publish = (RelativeLayout)findViewById(R.id.topbar_right_publish);
		topbar_right_publish.setVisibility(View.VISIBLE);
		topbar_right_publish.setOnClickListener(this);
		
		topbar_title_tv = (TextView)findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("分销客户");
		
		tv_loupan=(TextView) findViewById(R.id.tv_loupan);
		tv_loupan.setOnClickListener(this);
		tv_huxing=(TextView) findViewById(R.id.tv_huxing);
		tv_huxing.setOnClickListener(this);
		tv_fangyuan=(TextView) findViewById(R.id.tv_fangyuan);
		tv_fangyuan.setOnClickListener(this);
		
		lv_customer = (PullToRefreshListView)findViewById(R.id.lv_customer);
		// Only pulling up at the bottom fires onRefresh, so the listener loads the next page and
		// never reloads the top.
		lv_customer.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv_customer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);

				if(!isEnd){
					// The page is advanced before the request, so a first pull asks for page 2
					// with 10 rows.
					page +=1;
					clientlist(type,10,page);

				}else{
					// With no more data, no request is made. The refresh indicator is closed after
					// 500 ms along with a toast.
					lv_customer.postDelayed(new Runnable() {

						@Override
						public void run() {
							lv_customer.onRefreshComplete();
							Toast.makeText(getApplicationContext(),"没有更多数据了", Toast.LENGTH_SHORT)
							.show();
						}
					}, 500);
				}
			}
    	});
		
		lv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The click position is one ahead of the data index, so position 1 maps to list
				// index 0. The code relies on one leading row ahead of the data.
				String cid=customerAdapter.list.get(arg2-1).getCid();
				Intent intent=new Intent(FenXiaoCustomerActivity.this,DanCustomerActivity.class);
				intent.putExtra("cid", cid);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		
		// The adapter keeps its own list field, and clientlist later replaces that field or
		// appends to it.
		list = new ArrayList<KHMessageModel>();
		customerAdapter = new CustomerAdapter(FenXiaoCustomerActivity.this, list, type);
		lv_customer.setAdapter(customerAdapter);
	}
	
	/**
	 * 客户管理列表
	 */
	private void clientlist(String type,int offset,final int page){
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		params.put("offset", offset);
		params.put("page", page);
		RequstClient.post(AppConfig.APP_URI + AppConfig.clientlist,
				params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						// The dialog is dismissed before parsing, so it closes whatever the
						// result.
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("客户管理列表", jsons.toString());
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							if (code.equals("200")) {
								if (!jsons.optString("data").equals("")) {
									Gson gson = new Gson();
									// "data" is itself a JSON object, and its "list" array holds
									// the customers.
									JSONObject json = new JSONObject(jsons.optString("data"));
									// The parsed page overwrites the list field. Gson can yield
									// null here, and the null is handled by the check below.
									list = gson.fromJson(json.optString("list"),
											new TypeToken<List<KHMessageModel>>(){}.getType());

									if (list != null && list.size() > 0) {
										line_isNull.setVisibility(View.GONE);
										lv_customer.setVisibility(View.VISIBLE);
										// Page 1 replaces the rows and scrolls to the top, and
										// later pages append. For example, 10 rows on page 1 plus
										// 10 on page 2 give 20 rows.
										if (page == 1) {
											customerAdapter.list = list;
											customerAdapter.notifyDataSetChanged();
											lv_customer.setSelection(0);
										} else {
											// The appended rows go into whatever list the adapter
											// holds. After a page-1 load, that is the list parsed
											// for page 1.
											customerAdapter.list.addAll(list);
											customerAdapter.notifyDataSetChanged();
										}
									} else {
										// An empty page 1 clears the rows and shows the
										// empty-state view. An empty later page only marks the end
										// and shows a toast.
										if (page == 1) {
											customerAdapter.list.clear();
											customerAdapter.notifyDataSetChanged();
											line_isNull.setVisibility(View.VISIBLE);
											lv_customer.setVisibility(View.GONE);
										} else {
											isEnd = true;
											Toast.makeText(getApplicationContext(),
													"没有更多数据了", Toast.LENGTH_SHORT).show();
										}
									}
								} 
							}else
							{
								// For codes other than "200", the server's msg text is shown as a
								// toast and the rows are left unchanged.
								Toast.makeText(getApplicationContext(),
										msg, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The refresh indicator is closed on every outcome of the success
							// path, including a JSONException.
							lv_customer.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						// A failed request also closes the refresh indicator, so the list can be
						// pulled again.
						lv_customer.onRefreshComplete();
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
						.show();
					}
				}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_loupan:
			// The chosen tab loses its border background, and the other two get border drawables
			// to mark them as unselected.
			tv_loupan.setBackgroundDrawable(null);
			tv_huxing.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			tv_fangyuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			// Changing type clears isEnd and returns to page 1, so the new tab's first response
			// replaces the rows.
			type="5";
			isEnd = false;
			page = 1;
			clientlist(type,10,page);
			break;

		case R.id.tv_huxing:
			tv_huxing.setBackgroundDrawable(null);
			tv_loupan.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			tv_fangyuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			type="6";
			isEnd = false;
			page = 1;
			clientlist(type,10,page);
			break;

		case R.id.tv_fangyuan:
			tv_fangyuan.setBackgroundDrawable(null);
			tv_loupan.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			tv_huxing.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			type="7";
			isEnd = false;
			page = 1;
			clientlist(type,10,page);
			break;

		case R.id.line_back:
			finish();
			break;
		case R.id.topbar_right_publish:
		{
			Intent intent=new Intent(FenXiaoCustomerActivity.this,AddKuHuActivity.class);
			// parseInt throws NumberFormatException if type is null or not numeric. After any tab
			// tap, type is "5", "6" or "7".
			int tt=Integer.parseInt(type);
			intent.putExtra("type", tt);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
}
