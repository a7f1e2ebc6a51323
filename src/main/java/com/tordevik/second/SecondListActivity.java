/*
 * Shows the signed-in user's second-hand house listings in a pull-to-refresh list, filtered by one
 * of five tabs. Clicking a tab runs onClick, which records the tab's filter code in type, resets
 * page to 1 and isEnd, and calls selllist. The callback of selllist either replaces the adapter's
 * list (page 1) or appends to it (later pages). Pulling from the bottom raises page and requests
 * the next 10 rows until an empty page sets isEnd. The intent extra "type" picks the starting tab,
 * and onResume may re-select the all tab when AppConfig.isOnResume is set.
 */
package com.tordevik.second;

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
import com.tordevik.adapter.HouseAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.SecondHouseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondListActivity extends BaseActivity {
	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private PullToRefreshListView lt_houses;
	private LinearLayout line_isNull;
	private HouseAdapter adapter;
	private TextView tv_count, tv_tuijian, tv_gengxin, tv_jingjia, tv_close,
			tv_all;
	/**
	 * The list handed to the adapter at creation; after the first successful page-1 response the
	 * adapter holds the parsed list instead, so later reads and writes go through adapter.list.
	 */
	private List<SecondHouseModel> list;
	private int type;// ALL(1),JINGJIA(2),TUIJIAN(3),GENGXIN(4),CLOSE(5);
	private RelativeLayout topbar_right_publish;
	/**
	 * 1-based number of the last requested page: set back to 1 by every tab click, raised by each
	 * bottom pull, and lowered again in onFailure when that page's request fails.
	 */
	private int page = 1;
	/**
	 * Set once a later page comes back empty; while true, pulling only shows a toast and sends no
	 * request. Every tab click clears it.
	 */
	private boolean isEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondlist_activity);
		// The extra is one less than the filter code sent to the server: for example 2 clicks
		// tv_tuijian, which sends type 3, and 0 selects the all tab; the -1 default or any other
		// value selects no tab and loads nothing here.
		type = getIntent().getIntExtra("type", -1);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so when the flag is set it re-selects the all tab
		// and reloads page 1, replacing the tab chosen from the intent extra.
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
		// 设置模式
		lt_houses.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// With the mode set to pull from the end, this listener is reached only from the bottom of
		// the list, so it loads the next page rather than reloading the first.
		lt_houses.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// page is raised before the request so that selllist's final page argument names
				// the page being fetched; onFailure rolls it back if that request fails.
				if (!isEnd) {
					page++;
					if (AppConfig.userModel != null) {
						selllist(AppConfig.userModel.getUserid(), type, 10, page);
					}
				} else {
					// With no more data no request is sent whose callback would end the refresh,
					// so the indicator is closed here after 500 ms.
					lt_houses.postDelayed(new Runnable() {
						@Override
						public void run() {
							lt_houses.onRefreshComplete();
							Toast.makeText(getApplicationContext(), "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						}
					}, 500);
				}

			}
		});

		lt_houses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SecondListActivity.this,
						SecondDetailActivity.class);
				// Positions here are offset by one from the adapter's list: position 1 reads entry
				// 0 of adapter.getList().
				String houseid = adapter.getList().get(position - 1).getId();
				intent.putExtra("houseid", houseid);
				startActivity(intent);
			}
		});
		list = new ArrayList<SecondHouseModel>();
		adapter = new HouseAdapter(SecondListActivity.this, list);
		lt_houses.setAdapter(adapter);

		switch (type) {
		case 1:
			tv_jingjia.performClick();
			break;
		case 2:
			tv_tuijian.performClick();
			break;
		case 3:
			tv_gengxin.performClick();
			break;
		case 4:
			tv_close.performClick();
			break;
		case 0:
			tv_all.performClick();
			break;

		default:
			break;
		}
	}

	/** 获取二手房房源 **/
	private void selllist(String uid, int type, int offset, final int page) {
		showProgressDialog();
		// offset is the page size (every caller passes 10) and page is 1-based; together with type
		// they select which rows the server returns.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("offset", offset);
		params.put("page", page);
		// The callback reads page from this method's final parameter, not the field, so each
		// response is handled as the page it was requested for even if the field changes
		// meanwhile.
		RequstClient.post(AppConfig.APP_URI + AppConfig.selllist, params,
				new LoadCacheResponseHandler(SecondListActivity.this,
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
									// Only the exact text "200" counts as success; any other code
									// goes to the branch that empties the list.
									if (code.equals("200")) {
										Gson gson = new Gson();
										// The data field is parsed again as a JSON object holding
										// "count", the total shown in tv_count, and "list", the
										// array Gson turns into SecondHouseModel entries.
										JSONObject dataJson = new JSONObject(
												jsons.optString("data"));
										List<SecondHouseModel> list = gson
												.fromJson(
														dataJson.optString("list"),
														new TypeToken<List<SecondHouseModel>>() {
														}.getType());
										tv_count.setText(dataJson
												.optString("count"));
										if (list != null && list.size() > 0) {
											line_isNull
													.setVisibility(View.GONE);
											lt_houses
													.setVisibility(View.VISIBLE);
											// On page 1 the adapter's list reference is replaced
											// rather than filled, and the view scrolls back to the
											// top because the rows belong to a newly selected tab.
											if (page == 1) {
												adapter.list = list;
												adapter.notifyDataSetChanged();
												lt_houses.setSelection(0);
											} else {
												adapter.list.addAll(list);
												adapter.notifyDataSetChanged();
											}
										} else {
											// An empty first page means the tab has no houses, so
											// the empty view is shown; an empty later page only
											// marks the end for the pull handler.
											if (page == 1) {
												adapter.list.clear();
												adapter.notifyDataSetChanged();
												line_isNull
														.setVisibility(View.VISIBLE);
												lt_houses
														.setVisibility(View.GONE);
											} else {
												isEnd = true;
												Toast.makeText(
														getApplicationContext(),
														"没有更多数据了",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									} else {
										// Any non-200 response clears the list and shows the empty
										// view whichever page was asked for, then shows the
										// server's msg.
										adapter.list.clear();
										adapter.notifyDataSetChanged();
										line_isNull.setVisibility(View.VISIBLE);
										lt_houses.setVisibility(View.GONE);
										tv_count.setText("0");
										Toast.makeText(
												SecondListActivity.this, msg,
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									// Runs on success, on empty pages and on JSON errors alike, so
									// the pull indicator closes once any response arrives.
									lt_houses.onRefreshComplete();
								}
							}

							@Override
							public void onFailure(String error, String msg) {
								super.onFailure(error, msg);
								progressDialog.dismiss();
								// Undoes the pull handler's increment so the same page is asked
								// for on the next pull: if page 3 fails while the field is 3, the
								// field drops to 2 and the next pull requests 3 again. The
								// equality check skips this when a tab click has already reset the
								// field to 1.
								if (page > 1 && SecondListActivity.this.page == page) {
									SecondListActivity.this.page--;
								}
								lt_houses.onRefreshComplete();
								Toast.makeText(SecondListActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each tab case marks itself selected by clearing its own background and gives the other
		// tabs border drawables. Tabs before it in the order all, jingjia, tuijian, gengxin, close
		// get border_right_bottom, and tabs after it get border_left_bottom. It then sets type,
		// resets paging and requests page 1 if a user is signed in.
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		case R.id.tv_tuijian:
			tv_tuijian.setBackgroundDrawable(null);
			tv_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_right_bottom));
			tv_jingjia.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_right_bottom));
			tv_gengxin.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_left_bottom));
			tv_close.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_left_bottom));
			type = 3;
			// Resetting page and isEnd before the request makes the callback replace the list
			// instead of appending, and lets pulling load pages again after a previous tab reached
			// its end.
			page = 1;
			isEnd = false;
			if (AppConfig.userModel != null) {
				selllist(AppConfig.userModel.getUserid(), type, 10, page);
			}
			break;
		case R.id.tv_jingjia:
			tv_jingjia.setBackgroundDrawable(null);
			tv_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_right_bottom));
			tv_tuijian.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_left_bottom));
			tv_gengxin.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_left_bottom));
			tv_close.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_left_bottom));
			type = 2;
			page = 1;
			isEnd = false;
			if (AppConfig.userModel != null) {
				selllist(AppConfig.userModel.getUserid(), type, 10, page);
			}
			break;
		case R.id.tv_all:
			tv_all.setBackgroundDrawable(null);
			tv_jingjia.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_left_bottom));
			tv_tuijian.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_left_bottom));
			tv_gengxin.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_left_bottom));
			tv_close.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_left_bottom));
			type = 1;
			page = 1;
			isEnd = false;
			if (AppConfig.userModel != null) {
				selllist(AppConfig.userModel.getUserid(), type, 10, page);
			}
			break;
		case R.id.tv_gengxin:
			tv_gengxin.setBackgroundDrawable(null);
			tv_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_right_bottom));
			tv_jingjia.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_right_bottom));
			tv_tuijian.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_right_bottom));
			tv_close.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_left_bottom));
			type = 4;
			page = 1;
			isEnd = false;
			if (AppConfig.userModel != null) {
				selllist(AppConfig.userModel.getUserid(), type, 10, page);
			}
			break;
		case R.id.tv_close:
			tv_close.setBackgroundDrawable(null);
			tv_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_right_bottom));
			tv_jingjia.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_right_bottom));
			tv_tuijian.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_right_bottom));
			tv_gengxin.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_right_bottom));
			type = 5;
			page = 1;
			isEnd = false;
			if (AppConfig.userModel != null) {
				selllist(AppConfig.userModel.getUserid(), type, 10, page);
			}
			break;
		// Starts the publish flow without a "zufang" extra, so SelectHouseTypeActivity takes the
		// second-hand path.
		case R.id.topbar_right_publish:
			startActivity(new Intent(SecondListActivity.this,
					SelectHouseTypeActivity.class));
			break;
		default:
			break;
		}
	}

}
