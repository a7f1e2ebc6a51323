/*
 * Shows a paged list of the logged-in user's rental houses, filtered by five tabs. A tab click
 * sets a request type, resets paging and calls rentlist, which posts to the server and fills the
 * ZuHouseAdapter. Pulling up from the list's end asks for the next page. The tab handlers, the
 * refresh listener and the response callback share the type, page and isEnd fields. Tapping a row
 * opens RentalDetailActivity with the house id, and a request goes out only when
 * AppConfig.userModel is set.
 */
package com.tordevik.rental;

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
import com.tordevik.adapter.ZuHouseAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.SecondHouseModel;
import com.tordevik.second.SelectHouseTypeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RentalListActivity extends BaseActivity{
	private LinearLayout line_back;
	private RelativeLayout topbar_right_publish;
	private TextView topbar_title_tv,tv_count;
	private TextView tv_all,tv_jingjia,tv_tuijian,tv_gengxin,tv_close;//全部,竞价,推荐,更新,关闭
	private PullToRefreshListView lt_houses;
	private LinearLayout line_isNull;
	private List<SecondHouseModel>	list;
	private ZuHouseAdapter adapter;
	/**
	 * Request type sent to the server. The tab handlers set it to 1 to 5, but until a tab click
	 * replaces it, it holds the intent's value of 0 to 4, or -1.
	 */
	private int type;
	/**
	 * One-based page number. Each tab click resets it to 1, and it is incremented before each
	 * pull-up load.
	 */
	private int page = 1;
	/**
	 * Set once a page after the first comes back empty. Later pull-ups then only show a toast
	 * until a tab click clears it.
	 */
	private boolean isEnd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondlist_activity);
		// The intent extra picks the starting tab in initView. When it is absent the value is -1,
		// which matches no case, so no load starts.
		type = getIntent().getIntExtra("type", -1);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the shared AppConfig.isOnResume flag is set, coming back to this screen reloads the
		// first page of the first tab, whichever tab was chosen before.
		if (AppConfig.isOnResume) {
			tv_all.performClick();
		}
	}
	
	private void initView() {
		line_isNull = (LinearLayout) findViewById(R.id.line_isNull);
		
		topbar_right_publish = (RelativeLayout) findViewById(R.id.topbar_right_publish);
		topbar_right_publish.setVisibility(View.VISIBLE);
		topbar_right_publish.setOnClickListener(this);
		
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("房源列表");
		
		tv_count = (TextView) findViewById(R.id.tv_count);
		
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_all.setOnClickListener(this);
		
		tv_jingjia = (TextView) findViewById(R.id.tv_jingjia);
		tv_jingjia.setOnClickListener(this);
		
		tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
		tv_tuijian.setOnClickListener(this);
		
		tv_gengxin = (TextView) findViewById(R.id.tv_gengxin);
		tv_gengxin.setOnClickListener(this);
		
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_close.setOnClickListener(this);
		
		lt_houses = (PullToRefreshListView) findViewById(R.id.lt_houses);

		// Pulling up from the end loads the next page
		lt_houses.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lt_houses.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Stamps the pull header with the current time, then either asks for the
						// next page or, once isEnd is set, closes the indicator after 500 ms with
						// a no-more-data toast.
						String label = DateUtils.formatDateTime(getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						if (!isEnd) {
							// page is advanced before the request, so the callback gets the new
							// number. For example, after page 1 the first pull-up asks for page 2.
							page++;
							if (AppConfig.userModel != null) {
								rentlist(AppConfig.userModel.getUserid(), type, 10, page);
							}
						}else {
							lt_houses.postDelayed(new Runnable() {
								@Override
								public void run() {
									lt_houses.onRefreshComplete();
									Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
								}
							}, 500);
						}
					}
				});
		lt_houses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Intent intent = new Intent(RentalListActivity.this,RentalDetailActivity.class);
				// The click position is shifted down by one before indexing the adapter's list, so
				// position 1 maps to the first house.
				String houseid = adapter.getList().get(arg2-1).getId();
				intent.putExtra("houseid", houseid);
				startActivity(intent);
			}
		});

		// The adapter must be attached before the switch below, because the simulated tab click
		// starts a request whose callback updates it.
		list = new ArrayList<SecondHouseModel>();
		adapter = new ZuHouseAdapter(this, list);
		lt_houses.setAdapter(adapter);
		
		// Intent values 0 to 4 map to the five tabs, and each handler sends a type one higher. For
		// example, an intent type of 2 clicks the recommend tab, which sends type 3.
		switch (type) {
		case 0:
			tv_all.performClick();
			break;
		case 1://竞价
			tv_jingjia.performClick();
		break;

		case 2://推荐
			tv_tuijian.performClick();
		break;
			
		case 3://更新
			tv_gengxin.performClick();
		break;
			
		case 4://关闭
			tv_close.performClick();
			
			break;

		default:
			break;
		}
		
	}
	

	// 出租房列表
	private void rentlist(String uid, int type, int offset, final int page) {
		// Posts uid, type, offset and page to the rentlist endpoint, and every caller passes 10 as
		// offset. The dialog shown here is dismissed in both callbacks.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("offset", offset);
		params.put("page", page);
		RequstClient.post(AppConfig.APP_URI + AppConfig.rentlist, params,
				new LoadCacheResponseHandler(RentalListActivity.this,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("二手房列表数据", jsons.toString());
									String code = jsons.optString("code");
									String msg = jsons.optString("msg");
									// Only code "200" counts as success. The data field is itself
									// a JSON string, which is parsed a second time to reach list
									// and count.
									if (code.equals("200")) {
										Gson gson = new Gson();
										JSONObject dataJson = new JSONObject(jsons.optString("data"));
										List<SecondHouseModel> list = gson.fromJson(dataJson.optString("list"), new TypeToken<List<SecondHouseModel>>(){}.getType());
										tv_count.setText(dataJson.optString("count"));
										if (list != null && list.size()>0) {
											line_isNull.setVisibility(View.GONE);
											lt_houses.setVisibility(View.VISIBLE);
											// This page is the final parameter captured for this
											// request, not the field, so the response knows which
											// page it answered. Page 1 replaces the adapter's list
											// outright, and later pages append to it.
											if (page == 1) {
												adapter.list = list;
												adapter.notifyDataSetChanged();
												lt_houses.setSelection(0);
											}else {
												adapter.list.addAll(list);
												adapter.notifyDataSetChanged();
											}
										}else {
											// An empty first page shows the empty-state view. An
											// empty later page instead marks the end of data and
											// leaves the loaded rows visible.
											if (page == 1) {
												adapter.list.clear();
												adapter.notifyDataSetChanged();
												line_isNull.setVisibility(View.VISIBLE);
												lt_houses.setVisibility(View.GONE);
											}else {
												isEnd = true;
												Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
											}
										}
									}else {
										// Any code other than 200 clears the rows, sets the count
										// to zero, shows the empty view and shows the server's msg
										// in a toast.
										adapter.list.clear();
										adapter.notifyDataSetChanged();
										line_isNull.setVisibility(View.VISIBLE);
										lt_houses.setVisibility(View.GONE);
										tv_count.setText("0");
										adapter.list = new ArrayList<SecondHouseModel>();
										Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}finally {
									// Runs even after a JSONException, so the pull indicator stops
									// after every response.
									lt_houses.onRefreshComplete();
								}
								
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								progressDialog.dismiss();
								Toast.makeText(RentalListActivity.this, message, Toast.LENGTH_SHORT).show();
								// A failed request also stops the pull indicator and shows the
								// handler's message.
								lt_houses.onRefreshComplete();
							}
						}));
	}
	
	@Override
	public void onClick(View v) {
		// Back closes the screen, and publish opens SelectHouseTypeActivity with the extra zufang
		// set to "1".
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		case R.id.topbar_right_publish:
			Intent intent = new Intent(this, SelectHouseTypeActivity.class);
			intent.putExtra("zufang", "1");
			startActivity(intent);
			break;
		// Each tab case follows one pattern: the chosen tab loses its background, the others get a
		// border drawable, type is set to that tab's code (1 to 5), page and isEnd are reset, and
		// page 1 is requested if a user is logged in.
		case R.id.tv_all:
			tv_all.setBackgroundDrawable(null);
			tv_jingjia.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			tv_tuijian.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			tv_gengxin.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			tv_close.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			type = 1;
			page = 1;
			isEnd = false;
			if (AppConfig.userModel != null) {
				rentlist(AppConfig.userModel.getUserid(), type, 10, page);
			}
			break;

		case R.id.tv_jingjia:
			tv_jingjia.setBackgroundDrawable(null);
			tv_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			tv_tuijian.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			tv_gengxin.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			tv_close.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			type = 2;
			page = 1;
			isEnd = false;
			if (AppConfig.userModel != null) {
				rentlist(AppConfig.userModel.getUserid(), type, 10, page);
			}
			break;
			
		case R.id.tv_tuijian:
			tv_tuijian.setBackgroundDrawable(null);
			tv_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			tv_jingjia.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			tv_gengxin.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			tv_close.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			type = 3;
			page = 1;
			isEnd = false;
			if (AppConfig.userModel != null) {
				rentlist(AppConfig.userModel.getUserid(), type, 10, page);
			}
			break;
		case R.id.tv_gengxin:
			tv_gengxin.setBackgroundDrawable(null);
			tv_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			tv_jingjia.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			tv_tuijian.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			tv_close.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_left_bottom));
			type = 4;
			page = 1;
			isEnd = false;
			if (AppConfig.userModel != null) {
				rentlist(AppConfig.userModel.getUserid(), type, 10, page);
			}
			break;
			
		case R.id.tv_close:
			tv_close.setBackgroundDrawable(null);
			tv_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			tv_jingjia.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			tv_tuijian.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			tv_gengxin.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_bottom));
			type = 5;
			page = 1;
			isEnd = false;
			if (AppConfig.userModel != null) {
				rentlist(AppConfig.userModel.getUserid(), type, 10, page);
			}
			break;

		default:
			break;
		}
	}
	
}
