/*
 * Shows a paged, pull-to-refresh list of records for one of three tabs, chosen by type "2", "1" or
 * "3". loadList posts the uid, page, pagesize and type, and its callbacks pass the reply to
 * handler. doSucessLoad then replaces or appends items according to loadActivityFlag, and it works
 * out from the returned count whether pull-up paging stays enabled. When an item's record is "0",
 * tapping it opens a phone dialog whose confirm sends doQiangKe; a non-empty returned cid then
 * opens the detail screen. Any other item opens the detail screen directly. Wherever a detail type
 * is needed, type maps to "3", "4" or "7".
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.YinSiAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ReturnCid;
import com.tordevik.bean.YinSiInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.AlertPhoneDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.customer.SecondCustomerDetailAcitivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;
import com.tordevik.widget.listener.CallPhoneListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class YinSiActivity extends BaseActivity {

	private Context context;
	private Button topbar_left_bt;
	private TextView second_tv;
	private TextView renting_tv;
	private TextView micro_tv;
	private View second_view;
	private View renting_view;
	private View micro_view;
	// 标记分页
	private int cutPage;
	/**
	 * Number of pages, computed from the server's count after each successful load.
	 */
	private int totalPage;
	private int pageSize;
	// 表示加载更多
	private int loadActivityFlag;
	private List<YinSiInfo.ListBean> list_info;

	private YinSiAdapter adapter;
	private PullToRefreshListView yinsi_list;
	private View no_data_view;
	/**
	 * Category sent to the server. initData overwrites it with the launching intent's "type"
	 * extra, and the tab listeners change it.
	 */
	private String type = "2";
	private int positionItem = 0;

	/**
	 * Every load that replaces the list calls this first, so the request starts again at page 1.
	 */
	private void initDefaultData() {
		// 默认从1开始
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		yinsi_list = (PullToRefreshListView) findViewById(R.id.yinsi_list);
		no_data_view = findViewById(R.id.no_data_view);
		second_tv = (TextView) findViewById(R.id.second_tv);
		renting_tv = (TextView) findViewById(R.id.renting_tv);
		micro_tv = (TextView) findViewById(R.id.micro_tv);

		second_view = findViewById(R.id.second_view);
		renting_view = findViewById(R.id.renting_view);
		micro_view = findViewById(R.id.micro_view);

	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		initDefaultData();
		list_info = new ArrayList<>();
		adapter = new YinSiAdapter(context, list_info);
		// 设置点击电话图标回调点击事件
		adapter.setCallPhoneListener(callPhoneListener);
		yinsi_list.setAdapter(adapter);

		// initData sets the flag and tab styling but sends no request; onResume does the loading.
		// Only "1" and "3" restyle the tabs here; any other value leaves the tab styling
		// unchanged.
		loadActivityFlag = 1;
		type = getIntent().getStringExtra("type");
		Log.i("jbp", "type = "+type);
		if(type.equals("1")){
			//出租
			loadActivityFlag = 2;
			initDefaultData();
			renting_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			renting_tv.setTextColor(Color.RED);
			renting_view.setVisibility(View.VISIBLE);

			second_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			second_tv.setTextColor(Color.BLACK);
			second_view.setVisibility(View.GONE);

			micro_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			micro_tv.setTextColor(Color.BLACK);
			micro_view.setVisibility(View.GONE);
		}else if(type.equals("3")){
			//微贷
			loadActivityFlag = 2;
			initDefaultData();
			micro_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			micro_tv.setTextColor(Color.RED);
			micro_view.setVisibility(View.VISIBLE);

			renting_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			renting_tv.setTextColor(Color.BLACK);
			renting_view.setVisibility(View.GONE);

			second_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			second_tv.setTextColor(Color.BLACK);
			second_view.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load and each return to the foreground load page 1 and replace the list, so a
		// grab or detail view done elsewhere shows up here.
		loadActivityFlag = 1;
		initDefaultData();
		loadList();
	}

	// 加载数据
	private void loadList() {

		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		// cutPage is the page to request. A pull-up uses its current value, which the previous
		// success already moved past the last page loaded.
		json.put("page", cutPage);
		json.put("pagesize", pageSize);
		json.put("type", type);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.MINE_YINSI, params, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String arg0) {
				Log.i("jbp" ,"is fail");
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String arg0) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", arg0);
				msg.setData(bundle);
				handler.sendMessage(msg);

			}
		});
	
	}

	/**
	 * 数据请求成功
	 * 
	 * @param str
	 */
	private void doSucessLoad(String str) {

		// A null list shows the empty view. A non-null empty list still shows the list view.
		YinSiInfo yinsi_info = JSON.parseObject(str, YinSiInfo.class);
		if (yinsi_info.getList() != null) {

			yinsi_list.setVisibility(View.VISIBLE);
			no_data_view.setVisibility(View.GONE);

			// Flags 1 and 2 clear list_info first and flag 3 appends. Any other value leaves
			// list_info as it is but still notifies the adapter.
			switch (loadActivityFlag) {
			case 1:
			case 2:
				list_info.clear();
				list_info.addAll(yinsi_info.getList());
				break;
			case 3:
				list_info.addAll(yinsi_info.getList());
				break;
			}
			adapter.notifyDataSetChanged();

			yinsi_list.onRefreshComplete();
			// 计算分页
			int totalCount = yinsi_info.getCount();

			// cutPage advances on every success, including replaces, so it becomes 2 after page 1
			// loads.
			cutPage++;

			// Ceiling division. For count 25 and pageSize 10, 25 % 10 = 5, so totalPage = 2 + 1 =
			// 3. For count 20 it is 2, and for count 0 it is 0.
			totalPage = totalCount % pageSize == 0 ? totalCount / pageSize
					: totalCount / pageSize + 1;

			// For count 25, cutPage becomes 4 after page 3 loads, and 4 > 3 leaves only pull-down.
			// For count 0, 2 > 0 does the same.
			if (cutPage > totalPage) {
				yinsi_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				yinsi_list.setMode(PullToRefreshBase.Mode.BOTH);
			}

		} else {

			yinsi_list.setVisibility(View.GONE);
			no_data_view.setVisibility(View.VISIBLE);
			// The refresh indicator is stopped in both branches so the pull gesture does not stay
			// spinning.
			yinsi_list.onRefreshComplete();
		}

	}

	// 抢客
	private void doQiangKe(String clientId, String brokerId, String type,
			String rid) {

		// The type parameter hides the field and carries the detail type ("3", "4" or "7") chosen
		// by the caller.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		jsonobject.put("id", clientId);
		jsonobject.put("brokerid", brokerId);
		jsonobject.put("type", type);
		jsonobject.put("rid", rid);
		params.put("data", jsonobject.toString());
		// A success is posted as code 2, which handler passes to returncid.
		okHttp.doPost(Protocol.BROKER_ADDPOTENTIALCLIENTS, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onSuccess(String arg0) {
						Message msg = new Message();
						msg.what = 2;
						Bundle bundle = new Bundle();
						bundle.putString("data", arg0);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(String arg0) {
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}
				});

	}

	// 抢客返回
	private void returncid(String str) {

		ReturnCid returncid = JSON.parseObject(str, ReturnCid.class);
		// Only a non-empty cid gives the toast and the navigation; otherwise nothing is shown.
		if (StringUtils.isNotEmpty(returncid.getCid())) {
			String clientId = returncid.getCid();
			// 提示是否添加成功
			CommonUtil.sendToast(context, "添加成功");
			String cu_type = "";
			// The same mapping as the item click: "2" gives "3", "1" gives "4" and any other value
			// gives "7". It reads the type field at the time the reply arrives.
			if(type.equals("2")){
				//二手房
				cu_type = "3";
			}else if(type.equals("1")){
				//出租
				cu_type = "4";
			}else{
				//微贷
				cu_type = "7";
			}
			// 跳转到二手房详情页
			Intent intent = new Intent(context,
					SecondCustomerDetailAcitivity.class);
			// 客源id
			intent.putExtra("clientid", clientId);
			// 类型
			intent.putExtra("type", cu_type);
			startActivityLeft(intent);
		}

	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		yinsi_list.setOnRefreshListener(loadActivityListener);
		second_tv.setOnClickListener(secondClickListener);
		renting_tv.setOnClickListener(rentingClickListener);
		micro_tv.setOnClickListener(microClickListener);
		yinsi_list.setOnItemClickListener(yinsiOnItenClickListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_yinsi;
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	/**
	 * Pull-down resets paging and replaces the list. Pull-up keeps cutPage and appends the next
	 * page.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> loadActivityListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		// 下拉
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadActivityFlag = 2;
			initDefaultData();
			loadList();
		}

		// 上拉
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadActivityFlag = 3;
			loadList();
		}

	};

	/**
	 * Each tab listener sets type, resets paging with replace mode, makes only its own tab bold
	 * and red with its indicator visible, and then reloads.
	 */
	private View.OnClickListener secondClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			type = "2";
			loadActivityFlag = 2;
			initDefaultData();
			second_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			second_tv.setTextColor(Color.RED);
			second_view.setVisibility(View.VISIBLE);

			renting_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			renting_tv.setTextColor(Color.BLACK);
			renting_view.setVisibility(View.GONE);

			micro_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			micro_tv.setTextColor(Color.BLACK);
			micro_view.setVisibility(View.GONE);
			loadList();
		}
	};

	private View.OnClickListener rentingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			type = "1";
			loadActivityFlag = 2;
			initDefaultData();
			renting_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			renting_tv.setTextColor(Color.RED);
			renting_view.setVisibility(View.VISIBLE);

			second_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			second_tv.setTextColor(Color.BLACK);
			second_view.setVisibility(View.GONE);

			micro_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			micro_tv.setTextColor(Color.BLACK);
			micro_view.setVisibility(View.GONE);
			loadList();
		}
	};

	private View.OnClickListener microClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			type="3";
			loadActivityFlag = 2;
			initDefaultData();
			micro_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			micro_tv.setTextColor(Color.RED);
			micro_view.setVisibility(View.VISIBLE);

			renting_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			renting_tv.setTextColor(Color.BLACK);
			renting_view.setVisibility(View.GONE);

			second_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			second_tv.setTextColor(Color.BLACK);
			second_view.setVisibility(View.GONE);
			loadList();
		}
	};

	// 设置點擊電話圖標回調
	private CallPhoneListener callPhoneListener = new CallPhoneListener() {

		@Override
		public void callPhone(String phoneNum) {
			System.out.println("call >>" + phoneNum);
			// An empty number does nothing. ACTION_DIAL opens the dialer with the number filled in
			// and does not place the call.
			if (StringUtils.isNotEmpty(phoneNum)) {

				Intent intent = new Intent(
						android.content.Intent.ACTION_DIAL);
				String phone_num = phoneNum;
				intent.setData(Uri.parse("tel:" + phone_num));
				startActivity(intent);
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String param = msg.getData().getString("data");

			switch (msg.what) {
			// A failure only stops the refresh indicator; the items already shown stay.
			case -1:
				yinsi_list.onRefreshComplete();
				break;

			case 1:
				doSucessLoad(param);
				break;
			case 2:
				returncid(param);
				// Codes 1 and 2 read param from the bundle; code -1 has no bundle, so param is
				// null then.
				break;
			}

		}
	};

	// 点击item
	private AdapterView.OnItemClickListener yinsiOnItenClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								final int position, long id) {

			// position is offset by one from list_info, so tapped row 1 reads index 0. A record of
			// "0" shows the phone dialog with the grab option; any other value goes straight to
			// details.
			if (list_info.get(position - 1).getRecord().equals("0")) {

				// 显示客户的电话信息和抢客
				new AlertPhoneDialog(YinSiActivity.this, list_info.get(position - 1)
						.getAni(), new AlertPhoneDialog.OnClickListener() {

					@Override
					public void onConfirm() {

						String userId = SharedPreferencesUtil.getSetting(context,
								"user_id");
						positionItem = position - 1;
						String cu_type = "";
						if(type.equals("2")){
							//二手房
							cu_type = "3";
						}else if(type.equals("1")){
							//出租
							cu_type = "4";
						}else{
							//微贷
							cu_type = "7";
						}
						// Sends the item's cid as id, the current user as brokerid, the mapped
						// type, and the item's id as rid.
						doQiangKe(list_info.get(position - 1).getCid(), userId,
								cu_type,list_info.get(position - 1).getId());

					}

					@Override
					public void onCancel() {

					}
				}).show();
			} else {

				// 详情跳转到页面...
				String cu_type = "";
				if(type.equals("2")){
					//二手房
					cu_type = "3";
				}else if(type.equals("1")){
					//出租
					cu_type = "4";
				}else{
					//微贷
					cu_type = "7";
				}
				// Uses the same extras as returncid, with the item's cid and the detail type
				// mapped from the current tab.
				Intent intent = new Intent(context,
						SecondCustomerDetailAcitivity.class);
				// 客源id
				intent.putExtra("clientid", list_info.get(position - 1).getCid());
				// 类型
				intent.putExtra("type", cu_type);
				startActivityLeft(intent);
			}

		}
	};

}
