/*
 * Shows the signed-in user's followed items as a paged list that grows when the user pulls up at
 * its end. onCreate builds the views and requests page 1. onResume requests page 1 again and
 * clears the end flag whenever the shared AppConfig.isOnResume flag is set, and it clears that
 * flag as it does so. Each pull past the end asks mycommunity for the next page unless isEnd is
 * set. Each reply either replaces the adapter's rows (page 1) or appends to them, and rollBackPage
 * undoes a page increment whose request failed.
 */
package com.tordevik.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.GuanZhuAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.GuanZhuModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 我的关注
public class MyGuanZhuActivity extends BaseActivity {

	private LinearLayout line_back, line_isNull;
	private PullToRefreshListView lv_fangyuan;
	private TextView tv_title;
	private RelativeLayout topbar_right_rl;
	
	private GuanZhuAdapter adapter;
	private List<GuanZhuModel> list;
	
	/**
	 * Number of the most recently requested page, starting at 1; the pull handler raises it before
	 * a request and rollBackPage lowers it again when that page fails.
	 */
	private int page = 1;
	/**
	 * Set when a page after the first comes back empty; while it is true, a pull only closes the
	 * spinner and shows a toast, and no request is sent.
	 */
	private boolean isEnd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_guanzhu);

		initViews();
		mycommunity(10, page);
	}

	@Override
    protected void onResume() {
        super.onResume();
        // The flag is static and shared, so this screen clears it before reloading; the reload
        // starts again from page 1 and drops any earlier end-of-list state.
        if (AppConfig.isOnResume) {
        	AppConfig.isOnResume = false;
        	page = 1;
        	isEnd = false;
        	mycommunity(10, page);
        }
    }
	
	private void initViews() {
		line_isNull = (LinearLayout) findViewById(R.id.line_isNull);
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_right_rl = (RelativeLayout) findViewById(R.id.topbar_right_rl);
		topbar_right_rl.setVisibility(View.VISIBLE);
		topbar_right_rl.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.topbar_title_tv);
		tv_title.setText("我的关注");
		lv_fangyuan = (PullToRefreshListView) findViewById(R.id.lv_fangyuan);
		// Only a pull at the bottom of the list fires onRefresh, so the first page always comes
		// from onCreate or onResume and never from a pull.
		lv_fangyuan.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv_fangyuan.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						
						// Example: after page 1 has loaded, a pull sets page to 2 and requests it;
						// if page 2 comes back empty, isEnd becomes true and later pulls stop at
						// the else branch.
						if (!isEnd) {
							page++;
			        		mycommunity(10, page);
						} else {
							// The pull is closed after 500 ms through the list's own queue rather
							// than inside this callback, and then the user is told there is no
							// more data.
							lv_fangyuan.postDelayed(new Runnable() {
								@Override
								public void run() {
									lv_fangyuan.onRefreshComplete();
									Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
								}
							}, 500);
						}
					}
				});
		
		// The adapter starts with this empty list; replies later replace or extend adapter.list
		// directly and then notify the adapter.
		list = new ArrayList<GuanZhuModel>();
		adapter = new GuanZhuAdapter(this, list);
		lv_fangyuan.setAdapter(adapter);
	}
	
	// 我的关注
	private void mycommunity(int offset, final int page) {
    	// The page parameter shadows the field, so the callbacks see the page this request asked
    	// for even if the field changes before the reply arrives. Offset is 10 at every call site.
    	// AppConfig.userModel must already be set, because its user id is read without a check.
    	showProgressDialog();
    	RequestParams params = new RequestParams();
    	params.put("uid", AppConfig.userModel.getUserid());
    	params.put("offset", offset);
    	params.put("page", page);
    	RequstClient.post(AppConfig.APP_URI + AppConfig.mycommunity, 
    			params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        progressDialog.dismiss();
                        try {
                        	JSONObject jsons = new JSONObject(data);
                        	Log.d("我的关注列表", jsons.toString());
                        	String code = jsons.optString("code");
                        	String msg = jsons.optString("msg");
                        	// A usable reply needs code "200" and a non-empty data field whose
                        	// value is an object holding a list array; any other code is handled
                        	// as a failed page.
                        	if (code.equals("200") && !jsons.optString("data").equals("")) {
                        		JSONObject datas = new JSONObject(jsons.optString("data"));
                        		Gson gson = new Gson();
                        		// The field list is replaced by the parsed page. On page 1 the
                        		// adapter is pointed at that same object, so later pages are
                        		// appended into it.
                        		list = gson.fromJson(datas.optString("list"), 
                        				new TypeToken<List<GuanZhuModel>>() {}.getType());
                        		if (list != null && list.size() > 0) {
                        			line_isNull.setVisibility(View.GONE);
	                        		lv_fangyuan.setVisibility(View.VISIBLE);
		                        	if (page == 1) {
		                        		adapter.list = list;
		                        	} else {
		                        		adapter.list.addAll(list);
		                        	}
		                        	adapter.notifyDataSetChanged();
                        		} else {
                        			// A missing or empty list on page 1 clears the rows and shows
                        			// the empty-state view; on a later page it only marks the end
                        			// of the data.
                        			if (page == 1) {
                        				adapter.list.clear();
		                        		adapter.notifyDataSetChanged();
                        				line_isNull.setVisibility(View.VISIBLE);
		                        		lv_fangyuan.setVisibility(View.GONE);
                        			} else {
                        				isEnd = true;
                						Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        			}
                        		}
	                        } else {
                        		// A reply with another code, or a JSON parse error below, gives
                        		// back the page number so the next pull asks for the same page
                        		// again.
                        		rollBackPage(page);
                        		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	                        }
                        } catch (JSONException e) {
							rollBackPage(page);
							e.printStackTrace();
						} finally {
							// Runs after every outcome of onSuccess, so the pull indicator is
							// always closed.
							lv_fangyuan.onRefreshComplete();
						}
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        // A network or server failure also gives back the page, then closes both
                        // the progress dialog and the pull indicator.
                        rollBackPage(page);
                        progressDialog.dismiss();
                        lv_fangyuan.onRefreshComplete();
                		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
	
	// A page that failed to load is asked for again on the next pull.
	private void rollBackPage(int failedPage) {
		// The counter is lowered only when it still equals the page that failed and that page is
		// above 1. Example: a pull sets page to 2 and the request fails, so page goes back to 1
		// and the next pull asks for 2 again. If onResume had reset page to 1 in the meantime, a
		// late failure of page 2 leaves it at 1.
		if (failedPage > 1 && page == failedPage) {
			page--;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		case R.id.topbar_right_rl:
			startActivity(new Intent(this, SetUpGuanZhuActivity.class));
			break;
		}
	}

}
