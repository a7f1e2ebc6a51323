/*
 * Shows the distribution property list in two tabs, "now distributing" (status 0) and "my
 * distribution" (status 1), and pages through it from the server ten rows at a time. Clicking a
 * tab resets page and isEnd and loads page 1. Pulling from the list end asks for the next page,
 * which is appended to the adapter's list. The adapter calls back through updateInteface to follow
 * or unfollow a property; on success that row is removed and the count shown drops by one. Tapping
 * a row opens a detail screen chosen by the current tab, and two back presses within two seconds
 * end the process.
 */
package com.tordevik.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.DistributorAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.interfaces.FenXiaoInterface;
import com.tordevik.model.FXLPModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销楼盘
 */
public class DistributorActivity extends BaseActivity {

	private PullToRefreshListView lt_houses;
	private TextView tv_now_distribute;
	private TextView tv_my_distribute;

	private DistributorAdapter dAdapter;
	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private TextView tv_count;
	private LinearLayout line_isNull;
	/**
	 * Holds the most recently parsed page, not the whole list; the adapter keeps its own reference
	 * in dAdapter.list.
	 */
	private List<FXLPModel> list;
	/**
	 * Current tab, sent to the server as "type": 0 for the now-distributing tab, 1 for
	 * my-distribution, and -1 only before the first tab click.
	 */
	private int status = -1;
	/**
	 * One-based page number of the last page requested; a failed request for a later page rolls it
	 * back.
	 */
	private int page = 1;
	/**
	 * Set only when a page after the first comes back empty, and cleared on every tab switch.
	 */
	private boolean isEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distributor_activity);
		list = new ArrayList<FXLPModel>();
		initView();
		// Runs onClick for the first tab, which sets status 0, page 1 and sends the first request,
		// so the list loads without user input.
		tv_now_distribute.performClick();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		line_isNull = (LinearLayout) findViewById(R.id.line_isNull);
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		line_back.setVisibility(View.GONE);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("分销楼盘");
		tv_count = (TextView) findViewById(R.id.tv_count);
		lt_houses = (PullToRefreshListView) findViewById(R.id.lt_houses);
		tv_now_distribute = (TextView) findViewById(R.id.tv_now_distribute);
		tv_now_distribute.setOnClickListener(this);
		tv_my_distribute = (TextView) findViewById(R.id.tv_my_distribute);
		tv_my_distribute.setOnClickListener(this);

		// The adapter starts with the empty list and status -1; each successful load later
		// replaces or extends its list and sets its status.
		dAdapter = new DistributorAdapter(this, list, status, updateInteface);
		lt_houses.setAdapter(dAdapter);
		// Only pulling up from the end triggers a refresh, so this listener serves paging, not
		// reloading from the top.
		lt_houses.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lt_houses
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
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Example: after page 2 has loaded, a pull sets page to 3 and requests
						// rows 21 to 30; once isEnd is true the pull just closes after 500 ms with
						// a toast.
						if (!isEnd) {
							page++;
							// The request reads the user id from AppConfig.userModel, so it is
							// sent only when that model is set.
							if (AppConfig.userModel != null) {
								distributionlist(status, 10, page);
							}
						} else {
							lt_houses
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											lt_houses.onRefreshComplete();
											Toast.makeText(
													getApplicationContext(),
													"没有更多数据了", Toast.LENGTH_SHORT).show();
										}
									}, 500);
						}

					}
				});
		lt_houses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one from the reported position to get the adapter index, so position 1
				// selects dAdapter.list entry 0.
				position = position - 1;
				String mid = dAdapter.list.get(position).getId();
				Intent intent;
				// The now-distributing tab opens PropertyActivity with status -1; the other tab
				// opens DistributeManageActivity and passes its own status.
				if (status == 0) {
					intent = new Intent(DistributorActivity.this,
							PropertyActivity.class);
					intent.putExtra("status", -1);
				} else {	
					intent = new Intent(DistributorActivity.this,
							DistributeManageActivity.class);
					intent.putExtra("status", status);
				}
				intent.putExtra("id", mid);
				startActivity(intent);
			}
		});

	}

	/**
	 * 获取分销商列表信息
	 */
	private void distributionlist(int type, int offset, final int page) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("offset", offset);
		params.put("page", page);
		params.put("uid", AppConfig.userModel.getUserid());

		RequstClient.post(AppConfig.APP_URI + AppConfig.distributionlist,
				params, new LoadCacheResponseHandler(
						DistributorActivity.this, new LoadDatahandler() {

							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();

								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("分销商列表数据", jsons.toString());
									if (jsons.optString("code").equals("200")) {
										// 判断数据是否为空
										if (!jsons.optString("data").equals("")) {
											JSONObject datas = new JSONObject(
													jsons.optString("data"));
											Gson gson = new Gson();
											tv_count.setText(datas
													.optString("count"));
											list = gson.fromJson(
													datas.optString("list"),
													new TypeToken<List<FXLPModel>>() {
													}.getType());
											if (list!=null && list.size() > 0) {
												line_isNull
														.setVisibility(View.GONE);
												lt_houses
														.setVisibility(View.VISIBLE);
												// Page 1 replaces the adapter's list and scrolls to
												// the top; later pages are added to the end of the
												// list already shown.
												if (page == 1) {
													dAdapter.list = list;
													dAdapter.status = status;
													dAdapter.notifyDataSetChanged();
													lt_houses.setSelection(0);
												} else {
													dAdapter.list.addAll(list);
													dAdapter.status = status;
													dAdapter.notifyDataSetChanged();
												}
											}else{
												// An empty first page shows the empty-state view; an
												// empty later page leaves the rows shown and stops
												// further paging.
												if(page==1){
													dAdapter.list.clear();
													dAdapter.status = status;
													dAdapter.notifyDataSetChanged();
													line_isNull
													.setVisibility(View.VISIBLE);
													lt_houses
															.setVisibility(View.GONE);
												}else{
													isEnd = true;
													Toast.makeText(
															getApplicationContext(),
															"没有更多数据了", Toast.LENGTH_SHORT)
															.show();
												}												
											}

										} else {
											dAdapter.list.clear();
											dAdapter.notifyDataSetChanged();
											line_isNull
													.setVisibility(View.VISIBLE);
											lt_houses
													.setVisibility(View.GONE);
											tv_count.setText("0");
											Toast.makeText(
													getApplicationContext(),
													jsons.optString("msg"), Toast.LENGTH_SHORT)
													.show();
										}
									} else {
										dAdapter.list.clear();
										dAdapter.notifyDataSetChanged();
										line_isNull
												.setVisibility(View.VISIBLE);
										lt_houses.setVisibility(View.GONE);
										tv_count.setText("0");
										Toast.makeText(
												getApplicationContext(),
												jsons.optString("msg"), Toast.LENGTH_SHORT)
												.show();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									// Ends the refresh spinner whether parsing succeeded or threw.
									lt_houses.onRefreshComplete();
								}
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								progressDialog.dismiss();
								lt_houses.onRefreshComplete();
								// Steps the page back only if this request was for a later page
								// and no tab switch has reset the field, so a failed page 3 leaves
								// page at 2 and the next pull asks for page 3 again.
								if (page > 1 && DistributorActivity.this.page == page) {
									DistributorActivity.this.page--;
								}
								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_SHORT).show();
							}

						}));

	}

	/**
	 * 实现分销商接口
	 */
	FenXiaoInterface updateInteface = new FenXiaoInterface() {

		@Override
		public void del(String id, int position) {
			deldistributionattention(id, position);
		}

		@Override
		public void add(String id, int position) {
			adddistributionattention(id, position);
		}
	};

	/**
	 * 关注分销楼盘
	 */
	private void adddistributionattention(final String id, final int position) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("houseid", id);

		RequstClient.post(AppConfig.APP_URI + AppConfig.adddistributionattention,
				params, new LoadCacheResponseHandler(
						DistributorActivity.this, new LoadDatahandler() {

							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();

								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("关注分销楼盘数据", jsons.toString());
								
									if (jsons.optString("code").equals("200")) {
										List<FXLPModel> tmpList = dAdapter.getList();
										// Reads the count back from the label and stops it at
										// zero, so a shown "0" stays "0" after removal.
										int count = Integer.parseInt(tv_count.getText().toString());
										count = count - 1;
										if(count<0){
											count = 0;
										}
										tv_count.setText(count+"");
										// position indexes the adapter's list as it was when the
										// row was tapped, so the row must not have moved since.
										tmpList.remove(position);
										dAdapter.list = tmpList;
										dAdapter.notifyDataSetChanged();
									}
									Toast.makeText(getApplicationContext(),
											jsons.optString("msg"), Toast.LENGTH_SHORT).show();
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
	 * 取消关注分销楼盘
	 */
	private void deldistributionattention(final String id, final int position) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("houseid", id);
		RequstClient.post(AppConfig.APP_URI + AppConfig.deldistributionattention,
				params, new LoadCacheResponseHandler(
						DistributorActivity.this, new LoadDatahandler() {

							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("取消关注分销楼盘数据", jsons.toString());
									String code = jsons.optString("code");											
									String msg = jsons.optString("msg");
									if (code.equals("200")) {
										int count = Integer.parseInt(tv_count.getText().toString());
										count = count - 1;
										if(count<0){
											count = 0;
										}
										tv_count.setText(count+"");
										List<FXLPModel> tmpList = dAdapter.getList();
										tmpList.remove(position);
										dAdapter.list = tmpList;
										dAdapter.notifyDataSetChanged();
									}
									Toast.makeText(getApplicationContext(),
											msg, Toast.LENGTH_SHORT).show();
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_now_distribute:
			// The selected tab loses its background and the other gets a bordered one, so the
			// border marks the tab not in use.
			tv_now_distribute.setBackgroundDrawable(null);
			tv_my_distribute.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_left_bottom));
			status = 0;
			page = 1;
			isEnd = false;
			distributionlist(status, 10, page);
			break;
		case R.id.tv_my_distribute:
			tv_my_distribute.setBackgroundDrawable(null);
			tv_now_distribute.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_right_bottom));
			status = 1;
			page = 1;
			isEnd = false;
			distributionlist(status, 10, page);
			break;

		case R.id.line_back:
			finish();
			break;
		}
	}

	/**
	 * True for two seconds after a first back press; a TimerTask clears it on a background thread.
	 */
	private boolean isExit = false;// 是否退出

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 通过连续点击两次返回键退出程序
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				// First press shows a hint and consumes the key; a second press within 2000 ms
				// finishes the activity and ends the process.
				if (isExit == false) {
					isExit = true;
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						public void run() {
							isExit = false;
						}
					};
					timer.schedule(task, 2000);
					return true;
				} else {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
					}
					this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					this.finish();
				}
			} catch (Exception e) {
				this.finish();
			}
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
