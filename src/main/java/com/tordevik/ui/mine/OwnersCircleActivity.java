/*
 * Shows one forum's posts in three tabs: latest posts, latest replies and essence posts. Each tab
 * has its own list, adapter and paging counters, but all three share one pull-to-refresh scroll
 * view, one empty-state view and one header line of counts. Each tab's load method posts a JSON
 * request to Protocol.NAV_BBS_LIST, with "type" selecting the tab, and its callback hands the
 * response to the handler as a Message so the matching doSucess method parses it and updates the
 * views. The field which names the visible tab and routes pull-down (reset and replace) and
 * pull-up (next page, append). Only the first tab loads in initData, the others on their first tab
 * click, and any row opens NewBBsDetailActivity.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CommunityBbsAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.BbsInfo;
import com.tordevik.bean.BbsListResult;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;
import com.tordevik.widget.listener.StartActivityListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 业主圈
 */
public class OwnersCircleActivity extends BaseActivity {

	/**
	 * Set to the application context in initData and used for preference reads, the adapters and
	 * the detail intents.
	 */
	private Context context;
	private PullToRefreshScrollView pull_refresh_scrollview;

	/**
	 * Click targets for the three tabs, wired in addListeners to topOne, topTwo and
	 * topThreeClickListener.
	 */
	private LinearLayout top1_layout;
	private LinearLayout top2_layout;
	private LinearLayout top3_layout;

	/**
	 * Tab titles; the tab listeners make the selected one bold and the others normal.
	 */
	private TextView top1;
	private TextView top2;
	private TextView top3;

	/**
	 * Tab indicators; only the selected tab's is VISIBLE, and the others are INVISIBLE rather than
	 * GONE so they keep their space in the layout.
	 */
	private View view1;
	private View view2;
	private View view3;

	/**
	 * Header line rewritten by each success handler with the loaded tab's total and today counts,
	 * as HTML with the numbers in blue.
	 */
	private TextView num_txt;
	private ImageView back;

	// 1-最新发布 2-最新回复 3-精华楼帖
	private int which = 1;
	/**
	 * Message codes map to tabs differently from which: what 2 is latest posts, 3 is latest
	 * replies, 1 is essence posts, and -1 is a failed request from any tab. The response text
	 * travels in the Bundle under "data"; failure messages carry no Bundle, so result is null
	 * there and goes unused.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the dialog first, including failure messages, which use what =
			// -1 and only end the refresh animation.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			String result = msg.getData().getString("data");
			switch (msg.what) {
			case -1:
				pull_refresh_scrollview.onRefreshComplete();
				break;
			case 1:
				doSucessLoadEssenceStickers(result);
				break;
			case 2:
				doSucessLoadLatestPosts(result);
				break;
			case 3:
				doSucessLoadLatestReplay(result);
				break;
			}
		}

	};
	/**
	 * Forum id and name from the launching intent's "fid" and "fname" extras; fid goes into every
	 * list request, and both go into each detail intent.
	 */
	private String fid;
	private String fname;

	@Override
	protected void initViews() {
		view1 = findViewById(R.id.view1);
		top1 = (TextView) findViewById(R.id.top1);
		top1_layout = (LinearLayout) findViewById(R.id.top1_layout);
		latestPostsLv=(MyListView) findViewById(R.id.latest_posts_lv);
		latestReplayLv=(MyListView) findViewById(R.id.latest_replay_lv);
		essenceStickersLv=(MyListView) findViewById(R.id.essence_stickers_lv);
		noDataView=findViewById(R.id.no_data_view);

		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		view2 = findViewById(R.id.view2);
		top2 = (TextView) findViewById(R.id.top2);
		top2_layout = (LinearLayout) findViewById(R.id.top2_layout);

		view3 = findViewById(R.id.view3);
		top3 = (TextView) findViewById(R.id.top3);
		top3_layout = (LinearLayout) findViewById(R.id.top3_layout);

		num_txt = (TextView) findViewById(R.id.num_txt);
		back=(ImageView) findViewById(R.id.back);
	}
	@Override
	protected void initData() {
		this.context=getApplicationContext();
		this.fid=getIntent().getStringExtra("fid");
		this.fname=getIntent().getStringExtra("fname");
		
		// Flag 1 marks a first load, so loadLatestPosts shows the progress dialog and resets this
		// tab's paging before it sends the request.
		this.loadLatestPostsFlag=1;
		// All lists start hidden; a success handler shows a list or the empty view once a response
		// arrives.
		latestPostsLv.setVisibility(View.GONE);
		latestReplayLv.setVisibility(View.GONE);
		essenceStickersLv.setVisibility(View.GONE);
		//最新发帖
		latestPostsList=new ArrayList<BbsInfo>();
		latestPostsAdapter=new CommunityBbsAdapter(latestPostsList,context);
		// The adapter calls back with a thread id, and activityListener turns it into a
		// detail-screen intent.
		latestPostsAdapter.setActivityListener(activityListener);
		latestPostsLv.setAdapter(latestPostsAdapter);
		// Only the default tab is fetched here; replies and essence posts wait for their first tab
		// click.
		loadLatestPosts();
		//最新回复
		latestReplayList=new ArrayList<BbsInfo>();
		latestReplayAdapter=new CommunityBbsAdapter(latestReplayList,context);
		latestReplayAdapter.setActivityListener(activityListener);
		latestReplayLv.setAdapter(latestReplayAdapter);
		//精华楼帖
		essenceStickersList=new ArrayList<BbsInfo>();
		essenceStickersAdapter=new CommunityBbsAdapter(essenceStickersList,context);
		essenceStickersAdapter.setActivityListener(activityListener);
		essenceStickersLv.setAdapter(essenceStickersAdapter);
		
	}

	// ////////////////////最新发帖////////////////////////
	private MyListView latestPostsLv;
	private List<BbsInfo> latestPostsList;
	private CommunityBbsAdapter latestPostsAdapter;
	/**
	 * Page number sent as "offset"; it starts at 1 and advances by one after each non-empty page.
	 */
	private int cutLatestPostsPage;
	/**
	 * Page count from the last response, computed as count divided by pageSize and rounded up.
	 */
	private int totalLatestPostsPage;
	/**
	 * 1 = first load (dialog and paging reset), 2 = pull-down (replace the list), 3 = pull-up
	 * (append the next page).
	 */
	private int loadLatestPostsFlag;
	/**
	 * Shared by all three tabs and set to 10 by each init*DefaultData method. It is zero until one
	 * of them runs, and the page-count division in the success handlers needs it to be non-zero.
	 */
	private int pageSize;

	/**
	 * Requests page cutLatestPostsPage of type "2" for this forum. The result reaches
	 * doSucessLoadLatestPosts through handler code 2, or code -1 on failure.
	 */
	private void loadLatestPosts() {
		if (loadLatestPostsFlag == 1) {
			showProgressDialog();
			initLatestPostsDefaultData();
		}
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("pagesize", pageSize + "");
		json.put("offset", cutLatestPostsPage);
		json.put("type", "2");
		json.put("fid", fid);
		// Unlike the other two tabs, the user id is sent under "uid" and is put whether or not the
		// stored setting is empty.
		json.put(
				"uid",
				SharedPreferencesUtil
						.getSetting(context, "user_id"));
		json.put("channel", "1");
		String data = json.toString();
		params.put("data", data);
		okHttp.doPost(Protocol.NAV_BBS_LIST, params, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String info) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Parses the response and refreshes the header from getCount and getTodayCount. It then merges
	 * the page into the list according to loadLatestPostsFlag and recomputes paging to decide
	 * whether pull-up stays enabled.
	 */
	private void doSucessLoadLatestPosts(String result) {
		BbsListResult bbslist = JSON.parseObject(result, BbsListResult.class);
		StringBuilder sb = new StringBuilder();
		sb.append("当前共有<font color='#0D76EC'>").append(bbslist.getCount())
				.append("</font>帖，当日新增<font color='#0D76EC'>")
				.append(bbslist.getTodayCount()).append("</font>帖");
		num_txt.setText(Html.fromHtml(sb.toString()));
		if (bbslist.getList() != null && bbslist.getList().size() > 0) {
			latestPostsLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// Flags 1 and 3 append. Flag 1 is only set while this list is empty (in initData or on
			// a tab click with no rows), so appending there gives the same result as replacing.
			switch (loadLatestPostsFlag) {
			case 1:
				latestPostsList.addAll(bbslist.getList());
				break;
			case 2:
				latestPostsList.clear();
				latestPostsList.addAll(bbslist.getList());
				break;
			case 3:
				latestPostsList.addAll(bbslist.getList());
				break;
			}
			latestPostsAdapter.notifyDataSetChanged();
			pull_refresh_scrollview.onRefreshComplete();
			int count = Integer.valueOf(bbslist.getCount());
			cutLatestPostsPage += 1;
			// For example, a count of 25 with pageSize 10 gives 3 pages. After the first page the
			// counter is 2, so pull-up stays on; after the third it is 4, which is past 3 and
			// turns pull-up off.
			totalLatestPostsPage = count % pageSize == 0 ? count / pageSize
					: count / pageSize + 1;
			// Once the next page is past the total, pull-up is switched off and only pull-down
			// refresh stays available.
			if (cutLatestPostsPage > totalLatestPostsPage) {// 已到尽头
				pull_refresh_scrollview
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			// An empty or missing page leaves the page counter and pull mode as they were. The
			// empty view appears only if nothing was loaded earlier.
			if (latestPostsList.size() > 0) {
				latestPostsLv.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			} else {
				latestPostsLv.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
			pull_refresh_scrollview.onRefreshComplete();
		}
		progressDialog.dismiss();
	}

	/**
	 * Resets this tab to page 1 with an unknown total and sets the shared pageSize. It runs on a
	 * first load and before a pull-down refresh.
	 */
	private void initLatestPostsDefaultData() {
		cutLatestPostsPage = 1;
		totalLatestPostsPage = 0;
		pageSize = 10;
	}

	// /////////////////最新回复///////////////////////////
	private MyListView latestReplayLv;
	private List<BbsInfo> latestReplayList;
	private CommunityBbsAdapter latestReplayAdapter;
	private int cutLatestReplayPage;
	private int totalLatestReplayPage;
	private int loadLatestReplayFlag;
	/**
	 * A single empty-state view shared by all tabs, so whichever success handler runs last decides
	 * whether it shows.
	 */
	private View noDataView;

	/**
	 * Same request shape as loadLatestPosts, but with type "1". The user id is sent as "userid"
	 * only when non-empty, and success arrives as handler code 3.
	 */
	private void loadLatestReplay() {
		if (loadLatestReplayFlag == 1) {
			showProgressDialog();
			initLatestReplayDefaultData();
		}
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("pagesize", pageSize + "");
		json.put("offset", cutLatestReplayPage);
		json.put("type", "1");
		json.put("channel", "1");
		String userId = SharedPreferencesUtil.getSetting(context,
				"user_id");
		if (StringUtils.isNotEmpty(userId))
			json.put("userid", userId);
		json.put("fid", fid);

		String data = json.toString();
		params.put("data", data);
		okHttp.doPost(Protocol.NAV_BBS_LIST, params, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String info) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Uses getCount2 and getTodayCount2 for the header, so this tab shows its own totals rather
	 * than those of the latest-posts tab.
	 */
	private void doSucessLoadLatestReplay(String result) {
		BbsListResult bbslist = JSON.parseObject(result, BbsListResult.class);
		StringBuilder sb = new StringBuilder();
		sb.append("当前共有<font color='#0D76EC'>").append(bbslist.getCount2())
				.append("</font>帖，当日新增<font color='#0D76EC'>")
				.append(bbslist.getTodayCount2()).append("</font>帖");
		num_txt.setText(Html.fromHtml(sb.toString()));
		if (bbslist.getList() != null && bbslist.getList().size() > 0) {
			latestReplayLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// Here flag 1 clears the list as well, so a first load replaces whatever it held.
			switch (loadLatestReplayFlag) {
			case 1:
			case 2:
				latestReplayList.clear();
				latestReplayList.addAll(bbslist.getList());
				break;
			case 3:
				latestReplayList.addAll(bbslist.getList());
				break;
			}
			latestReplayAdapter.notifyDataSetChanged();
			pull_refresh_scrollview.onRefreshComplete();
			// The page total comes from this tab's own count, getCount2(), as in the header above.
			int count = Integer.valueOf(bbslist.getCount2());
			cutLatestReplayPage += 1;
			totalLatestReplayPage = count % pageSize == 0 ? count / pageSize
					: count / pageSize + 1;
			if (cutLatestReplayPage > totalLatestReplayPage) {// 已到尽头
				pull_refresh_scrollview
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			if (latestReplayList.size() > 0) {
				latestReplayLv.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			} else {
				latestReplayLv.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
			pull_refresh_scrollview.onRefreshComplete();
		}
		progressDialog.dismiss();
	}

	/**
	 * Same reset as initLatestPostsDefaultData, applied to the reply tab's counters.
	 */
	private void initLatestReplayDefaultData() {
		cutLatestReplayPage = 1;
		totalLatestReplayPage = 0;
		pageSize = 10;
	}

	// ////////////////////精华楼帖/////////////////////////
	private MyListView essenceStickersLv;
	private List<BbsInfo> essenceStickersList;
	private CommunityBbsAdapter essenceStickersAdapter;
	private int cutEssenceStickersPage;
	private int totalEssenceStickersPage;
	private int loadEssenceStickersFlag;

	/**
	 * Type "3" request for essence posts. It sends "userid" only when the stored id is non-empty,
	 * and success arrives as handler code 1.
	 */
	private void loadEssenceStickers() {
		if (loadEssenceStickersFlag == 1) {
			showProgressDialog();
			initEssenceStickersDefaultData();
		}
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();

		String userId = SharedPreferencesUtil.getSetting(context,
				"user_id");
		if (StringUtils.isNotEmpty(userId))
			json.put("userid", userId);

		json.put("pagesize", pageSize + "");
		json.put("offset", cutEssenceStickersPage);
		json.put("type", "3");
		json.put("channel", "1");
		json.put("fid", fid);
		String data = json.toString();
		params.put("data", data);
		okHttp.doPost(Protocol.NAV_BBS_LIST, params, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String info) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Mirrors doSucessLoadLatestReplay, using the essence list and the getCount3/getTodayCount3
	 * pair.
	 */
	private void doSucessLoadEssenceStickers(String result) {
		BbsListResult bbslist = JSON.parseObject(result, BbsListResult.class);
		StringBuilder sb = new StringBuilder();
		sb.append("当前共有<font color='#0D76EC'>").append(bbslist.getCount3())
				.append("</font>帖，当日新增<font color='#0D76EC'>")
				.append(bbslist.getTodayCount3()).append("</font>帖");
		num_txt.setText(Html.fromHtml(sb.toString()));
		if (bbslist.getList() != null && bbslist.getList().size() > 0) {
			essenceStickersLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			switch (loadEssenceStickersFlag) {
			case 1:
			case 2:
				essenceStickersList.clear();
				essenceStickersList.addAll(bbslist.getList());
				break;
			case 3:
				essenceStickersList.addAll(bbslist.getList());
				break;
			}
			essenceStickersAdapter.notifyDataSetChanged();
			pull_refresh_scrollview.onRefreshComplete();
			// The page total comes from this tab's own count, getCount3(), as in the header above.
			int count = Integer.valueOf(bbslist.getCount3());
			cutEssenceStickersPage += 1;
			totalEssenceStickersPage = count % pageSize == 0 ? count / pageSize
					: count / pageSize + 1;
			if (cutEssenceStickersPage > totalEssenceStickersPage) {// 已到尽头
				pull_refresh_scrollview
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			// As on the other tabs, an empty page keeps any essence posts already loaded visible
			// and only ends the refresh animation.
			if (essenceStickersList.size() > 0) {
				essenceStickersLv.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			} else {
				essenceStickersLv.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
			pull_refresh_scrollview.onRefreshComplete();
		}
		progressDialog.dismiss();
	}

	/**
	 * Resets the essence tab to page 1 and sets the shared pageSize before its first load or a
	 * pull-down.
	 */
	private void initEssenceStickersDefaultData() {
		cutEssenceStickersPage = 1;
		totalEssenceStickersPage = 0;
		pageSize = 10;
	}

	/**
	 * Routes each gesture to the tab named by which. Whether pull-up can fire at all depends on
	 * the mode the last success handler set on the scroll view.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> AllRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down resets paging to page 1 and sets flag 2 so the response replaces the list.
			// No progress dialog appears, because the dialog is shown only for flag 1.
			if (which == 1) {
				loadLatestPostsFlag = 2;
				initLatestPostsDefaultData();
				loadLatestPosts();
			} else if (which == 2) {
				loadLatestReplayFlag = 2;
				initLatestReplayDefaultData();
				loadLatestReplay();
			} else {
				loadEssenceStickersFlag = 2;
				initEssenceStickersDefaultData();
				loadEssenceStickers();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up keeps the page counter, which the last non-empty response already advanced.
			// The request therefore fetches the next page, and flag 3 appends it.
			if (which == 1) {
				loadLatestPostsFlag = 3;
				loadLatestPosts();
			} else if (which == 2) {
				loadLatestReplayFlag = 3;
				loadLatestReplay();
			} else {
				loadEssenceStickersFlag = 3;
				loadEssenceStickers();
			}
		}
	};

	/**
	 * Acts only when another tab is showing, so repeated taps on the current tab do nothing.
	 */
	private View.OnClickListener topOneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (which != 1) {
				// 修改样式
				top1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				top2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				top3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.INVISIBLE);
				which = 1;

				// 修改显示的数据列表
				essenceStickersLv.setVisibility(View.GONE);
				latestReplayLv.setVisibility(View.GONE);
				latestPostsLv.setVisibility(View.VISIBLE);
				// An empty list triggers a first load with flag 1. Otherwise the cached rows are
				// shown without a request, and the header keeps whatever the last handled response
				// wrote.
				if(latestPostsList.size()==0){
					loadLatestPostsFlag = 1;
					loadLatestPosts();
				}else{
					latestPostsLv.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Same switch as the first tab, for latest replies. Here which is updated before the style
	 * change, which makes no difference because nothing reads it in between.
	 */
	private View.OnClickListener topTwoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (which != 2) {
				which = 2;
				// 修改样式
				top1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				top2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				top3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				view1.setVisibility(View.INVISIBLE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.INVISIBLE);
				// 修改显示的数据列表
				latestPostsLv.setVisibility(View.GONE);
				essenceStickersLv.setVisibility(View.GONE);
				latestReplayLv.setVisibility(View.VISIBLE);
				// A first visit, or a tab whose earlier load returned no rows, fetches with flag
				// 1; cached rows are shown without a new request.
				if(latestReplayList.size()==0){
					loadLatestReplayFlag = 1;
					loadLatestReplay();
				}else{
					latestReplayLv.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Switches to the essence tab: bold title, its indicator only, its list only.
	 */
	private View.OnClickListener topThreeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (which != 3) {
				which = 3;
				// 修改样式
				top1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				top2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				top3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				view1.setVisibility(View.INVISIBLE);
				view2.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.VISIBLE);
				// 修改显示的数据列表
				latestReplayLv.setVisibility(View.GONE);
				latestPostsLv.setVisibility(View.GONE);
				essenceStickersLv.setVisibility(View.VISIBLE);
				// Loads with flag 1 only while the essence list is empty; otherwise the rows
				// already fetched are reused.
				if(essenceStickersList.size()==0){
					loadEssenceStickersFlag = 1;
					loadEssenceStickers();
				}else{
					essenceStickersLv.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}
			}
		}
	};
	
	/**
	 * Given to all three adapters. It opens the detail screen with this forum's id and name plus
	 * the thread id the adapter supplies.
	 */
	private StartActivityListener activityListener = new StartActivityListener() {
		
		@Override
		public void startToBbsDetail(String tid) {
			Intent intent = new Intent(context,
					NewBBsDetailActivity.class);
			intent.putExtra("bbs_fid",fid);
			intent.putExtra("bbs_fname",fname);
			intent.putExtra("bbs_tid", tid);
			startActivityLeft(intent);
		}
	};
	
	/**
	 * Indexes latestReplayList by row position, which relies on the adapter showing this same list
	 * in the same order; each merge calls notifyDataSetChanged on it.
	 */
	private AdapterView.OnItemClickListener latestReplayListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BbsInfo info=latestReplayList.get(position);
			Intent intent = new Intent(context,
					NewBBsDetailActivity.class);
			intent.putExtra("bbs_fid",fid);
			intent.putExtra("bbs_fname",fname);
			intent.putExtra("bbs_tid", info.getTid());
			startActivityLeft(intent);
		}
	};
	
	/**
	 * Same lookup as the reply listener, indexing latestPostsList by row position.
	 */
	private AdapterView.OnItemClickListener latestPostsListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("click>>");
			BbsInfo info=latestPostsList.get(position);
			Intent intent = new Intent(context,
					NewBBsDetailActivity.class);
			intent.putExtra("bbs_fid",fid);
			intent.putExtra("bbs_fname",fname);
			intent.putExtra("bbs_tid", info.getTid());
			startActivityLeft(intent);
		}
	};
	
	/**
	 * Same lookup for essence rows, indexing essenceStickersList by row position.
	 */
	private AdapterView.OnItemClickListener essenceStickersListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BbsInfo info=essenceStickersList.get(position);
			Intent intent = new Intent(context,
					NewBBsDetailActivity.class);
			intent.putExtra("bbs_fid",fid);
			intent.putExtra("bbs_fname",fname);
			intent.putExtra("bbs_tid", info.getTid());
			startActivityLeft(intent);
		}
	};
	
	@Override
	protected void addListeners() {
		// One refresh listener serves all tabs, because the three lists share a single scroll
		// view.
		pull_refresh_scrollview.setOnRefreshListener(AllRefreshListener);
		top1_layout.setOnClickListener(topOneClickListener);
		top2_layout.setOnClickListener(topTwoClickListener);
		top3_layout.setOnClickListener(topThreeClickListener);
		latestReplayLv.setOnItemClickListener(latestReplayListener);
		latestPostsLv.setOnItemClickListener(latestPostsListener);
		essenceStickersLv.setOnItemClickListener(essenceStickersListener);
		back.setOnClickListener(baceClickListener);
	}

	/**
	 * Closes the screen through BaseActivity's back().
	 */
	private View.OnClickListener baceClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_owners_circle;
	}

}
