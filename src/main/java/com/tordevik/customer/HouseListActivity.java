/*
 * Shows the houses returned by the house-list endpoint for the "type" extra, 10 per page, and
 * loads the next page when the user pulls up from the bottom of the list. onCreate reads the type,
 * builds the views and requests page 1, but only when type is non-negative. houselist replaces the
 * adapter's rows for page 1 and appends them for later pages, switching between the list and the
 * empty view. An empty later page sets isEnd so further pulls only show a toast. Tapping a row
 * stores that house in AddKuHuActivity.fangyuanModel, sets AppConfig.isOnResume and finishes.
 */
package com.tordevik.customer;

import android.os.Bundle;
import android.text.format.DateUtils;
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
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseListActivity extends BaseActivity {

	private LinearLayout line_back,line_isNull;
	private TextView topbar_title_tv;
	private PullToRefreshListView lv_fang;
	private List<KHFangyuanModel> list;
	private YiXiangHouseAdapter adapter;

	/**
	 * type stays -1 when the intent has no "type" extra, and then onCreate makes no request. page
	 * is the last page requested: a pull raises it by one and a failed request lowers it again.
	 */
	private int type = -1, page = 1;
	/**
	 * Becomes true only when a page after the first comes back empty, and nothing resets it
	 * afterwards.
	 */
	private boolean isEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenxiaofangyuan_activity);
		type = getIntent().getIntExtra("type", -1);
		initView();
		if (type > -1) {
			houselist(type, 10, page);
		}
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		line_isNull = (LinearLayout) findViewById(R.id.line_isNull);
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("选择房源");

		lv_fang = (PullToRefreshListView) findViewById(R.id.lv_fang);
		list = new ArrayList<KHFangyuanModel>();
		adapter = new YiXiangHouseAdapter(this, list);
		lv_fang.setAdapter(adapter);
		// With PULL_FROM_END only a pull from the bottom calls onRefresh, so the refresh acts as
		// "load more" and there is no pull-to-reload from the top.
		lv_fang.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv_fang.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Example: with page 1 shown, a pull sets page to 2 and requests rows 11 to 20
				// with offset 10.
				if (!isEnd) {
					page += 1;
					houselist(type, 10, page);
				} else {
					// After the end is reached no request is sent, so the refresh indicator would
					// never close on its own; this posted runnable closes it after 500 ms.
					lv_fang.postDelayed(new Runnable() {
						@Override
						public void run() {
							lv_fang.onRefreshComplete();
							Toast.makeText(getApplicationContext(),
									"没有更多数据了", Toast.LENGTH_SHORT).show();
						}
					}, 500);
				}

			}
		});
		lv_fang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The clicked position is reduced by one before indexing adapter.list, so position
				// 1 selects the first house.
				AddKuHuActivity.fangyuanModel = adapter.list.get(arg2-1);
				AppConfig.isOnResume = true;
				finish();
			}
		});
	}

	/**
	 * 经纪人的所有房源列表
	 */
	private void houselist(final int type, int offset, final int page) {
		// offset is the page size, 10 from both callers. The final page parameter hides the field,
		// so the callbacks below compare against the page this request asked for.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		params.put("offset", offset);
		params.put("page", page);
		RequstClient.post(AppConfig.APP_URI + AppConfig.houselist, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("经纪人的所有房源列表", jsons.toString());
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							// Both a "200" code and a non-empty data string are required; anything
							// else takes the final else, which clears the rows even when this was
							// a later page.
							if (code.equals("200")
									&&!(jsons.optString("data")).equals("")) {
								Gson gson = new Gson();
								JSONObject dataJson = new JSONObject(jsons.optString("data"));
								// Gson returns null when "list" is missing or empty, and the null
								// check below sends that case to the empty branch.
								list = gson.fromJson( dataJson.optString("list"),new TypeToken<List<KHFangyuanModel>>() {}.getType());
								if(list!=null&&list.size()>0){
									line_isNull.setVisibility(View.GONE);
									lv_fang.setVisibility(View.VISIBLE);
									if(page == 1){
										// On page 1 the adapter takes this parsed list object
										// itself, so later pages append into it.
										adapter.list = list;
										adapter.notifyDataSetChanged();
									}else{
										adapter.list.addAll(list);
										adapter.notifyDataSetChanged();
									}
								}else{
									if(page == 1){
										adapter.list.clear();
										adapter.notifyDataSetChanged();
										line_isNull.setVisibility(View.VISIBLE);
										lv_fang.setVisibility(View.GONE);
									}else{
										// page keeps its raised value here, but since isEnd is now
										// true no further request uses it.
										isEnd = true;
										Toast.makeText(getApplicationContext(),
												"没有更多数据了", Toast.LENGTH_SHORT)
												.show();
									}
								}
							}else{
								adapter.list.clear();
								adapter.notifyDataSetChanged();
								line_isNull.setVisibility(View.VISIBLE);
								lv_fang.setVisibility(View.GONE);
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							// Runs even when parsing throws, so the pull indicator always closes
							// after a successful response.
							lv_fang.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						// Example: a pull from page 2 requests page 3; if that fails, the field
						// goes back to 2 so the next pull retries page 3. A failed first page
						// leaves page at 1.
						if (page > 1) {
							HouseListActivity.this.page = page - 1;
						}
						lv_fang.onRefreshComplete();
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back bar is handled here, after the base class has seen the click.
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		default:
			break;
		}
	}
}
