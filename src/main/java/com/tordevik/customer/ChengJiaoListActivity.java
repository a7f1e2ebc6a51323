/*
 * Shows the user's transaction records for the intent's type as a paged list that loads the next
 * page when pulled from the bottom. The page and isEnd fields track paging. transactionlist posts
 * one page, then replaces the adapter data for page 1 or appends it for later pages, and marks the
 * end when a later page comes back empty. A failed or rejected request steps page back so that the
 * same page is asked for again. The publish button opens ChengJiaoAddActivity, and onResume
 * reloads from page 1 when that screen has set AppConfig.isOnResume.
 */
package com.tordevik.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.ChengJiaoAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.ChengJiaoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 成交记录列表
public class ChengJiaoListActivity extends BaseActivity {
	private LinearLayout line_isNull, line_back;

	private TextView topbar_title_tv, tv_publish;

	private PullToRefreshListView lv_customer;

	private List<ChengJiaoModel> list;

	private ChengJiaoAdapter adapter;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengjiao_list);
		type = getIntent().getStringExtra("type");
		initViews();

		// No request is made when type is missing, so the list stays empty.
		if (type == null || type.equals("")) {

		} else {
			transactionlist(type, 10, page);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.isOnResume) {
			AppConfig.isOnResume = false;
			// Reloads from page 1 after the add screen finishes.
			page = 1;
			isEnd = false;
			transactionlist(type, 10, page);
		}
	}

	private void initViews() {
		line_isNull = (LinearLayout) findViewById(R.id.line_isNull);

		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("成交记录");

		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_publish.setOnClickListener(this);

		lv_customer = (PullToRefreshListView) findViewById(R.id.lv_customer);

		list = new ArrayList<ChengJiaoModel>();

		adapter = new ChengJiaoAdapter(this, list, type);
		lv_customer.setAdapter(adapter);

		// Only a pull from the end triggers onRefresh, so a refresh here means loading the next
		// page.
		lv_customer.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		lv_customer
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 显示最后更新的时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// 加载下一页
						if (!isEnd) {
							page++;
							transactionlist(type, 10, page);
						} else {
							lv_customer.postDelayed(new Runnable() {
								@Override
								public void run() {
									lv_customer.onRefreshComplete();
									Toast.makeText(getApplicationContext(),
											"没有更多数据了", Toast.LENGTH_SHORT)
											.show();
								}
							}, 500);
						}

					}
				});

	}

	private int page = 1;
	private boolean isEnd = false;

	/**
	 * The page parameter shadows the field. The callbacks test the requested page and write back
	 * through ChengJiaoListActivity.this.page. The fixed 10 is sent as offset.
	 */
	private void transactionlist(String type, int offset, int page) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		params.put("offset", offset);
		params.put("page", page);

		RequstClient.post(AppConfig.APP_URI + AppConfig.transactionlist,
				params, new LoadCacheResponseHandler(this, new LoadDatahandler() {

					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						JSONObject jsons;
						try {
							jsons = new JSONObject(data);
							Log.d("成交客户列表", jsons.toString());
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							// A response is accepted only with code "200" and a non-empty data
							// field; Gson turns that field's list array into ChengJiaoModel
							// objects.
							if (code.equals("200")
									&& !jsons.optString("data").equals("")) {
								Gson gson = new Gson();
								JSONObject dataJson = new JSONObject(
										jsons.optString("data"));
								list = gson
										.fromJson(
												dataJson.optString("list"),
												new TypeToken<List<ChengJiaoModel>>() {
												}.getType());
								if (list != null && list.size() > 0) {
									lv_customer.setVisibility(View.VISIBLE);
									line_isNull.setVisibility(View.GONE);
									// Page 1 replaces the shown records and scrolls to the top;
									// later pages are appended.
									if (page == 1) {
										adapter.list = list;
										adapter.notifyDataSetChanged();
										lv_customer.setSelection(0);
									} else {
										adapter.list.addAll(list);
										adapter.notifyDataSetChanged();
									}
								} else {
									// An empty page 1 swaps the list for the line_isNull view; an
									// empty later page sets isEnd so that further pulls stop.
									if (page == 1) {
										adapter.list.clear();
										adapter.notifyDataSetChanged();
										lv_customer.setVisibility(View.GONE);
										line_isNull.setVisibility(View.VISIBLE);
									} else {
										isEnd = true;
										Toast.makeText(getApplicationContext(),
												"没有更多数据了",
												Toast.LENGTH_SHORT).show();
									}
								}

							} else {
								// Undoes the increment from onRefresh: if page 3 is rejected, the
								// field becomes 2, so the next pull asks for page 3 again.
								if (page > 1) {
									ChengJiaoListActivity.this.page = page - 1;
								}
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Placed in finally so that the pull indicator closes even when the
							// response is not valid JSON.
							lv_customer.onRefreshComplete();
						}

					}

					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						if (page > 1) {
							ChengJiaoListActivity.this.page = page - 1;
						}
						lv_customer.onRefreshComplete();
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		// 发布
		case R.id.tv_publish:
			Intent intent2 = new Intent(this, ChengJiaoAddActivity.class);
			intent2.putExtra("type", type);
			startActivity(intent2);
			break;
		}
	}

}
