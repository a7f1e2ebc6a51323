/*
 * Builds a statistics screen for one kind of activity count, chosen by the intent extra "type",
 * over either the current day or month. The intent extras status, shenfen_type, personstatus and
 * uid are read once in initData and reused for every request, while datetype changes each time the
 * radio group selection changes. loadDetail posts these values as one JSON string and chooses the
 * endpoint by shenfen_type. Its callbacks hand the response to handler, which closes the progress
 * dialog and passes successful data to doSucessLoad. doSucessLoad parses a HomeMoreInfo and fills
 * the list with per-row totals, the horizontal grid with per-column values, and the weekly and
 * cumulative labels.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.MoreGridAdapter;
import com.tordevik.adapter.MoreManagerAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HomeMoreInfo;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyGridView;
import com.tordevik.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 经理端
 *
 */
public class MoreManagerActivity extends BaseActivity {
	/**
	 * Application context, assigned in initData and later used for the stored user id lookup and
	 * both adapters.
	 */
	private Context context;
	//返回
	private Button head_back_bt;
	//列表
	private MyListView browse_list;
	//本周新增、累计新增
	private TextView week_num,all_num;
	//今日、本月
	private RadioGroup radio_group;
	//标题
	private TextView head_title_tv;
	// 1 代表当日, 2 代表本月
	private int datetype = 1;
	/**
	 * Read from the intent and sent unchanged as "personstatus" in every request; it may be null
	 * when the extra is absent.
	 */
	private String personstatus;
	// 1 新增 , 2 刷新 , 3 竞价 , 4 转发
	private int type;
	// 用户id
	private String uid;
	//adapter
	private MoreManagerAdapter adapter;
	/**
	 * Built by setGridView on each successful load that has both a menu and data; it replaces the
	 * previous grid adapter.
	 */
	private MoreGridAdapter gridAdapter;
	//标题栏
	private MyGridView my_grid;
	//滚动条
	private HorizontalScrollView my_horiz;
	/**
	 * Intent extra (default 0) sent as "status" with every request, including reloads triggered by
	 * the radio group.
	 */
	private int status;
	// 为 4 时请求经理数据
	private int shenfen_type;

	@Override
	protected void initViews() {
		head_back_bt = (Button) findViewById(R.id.head_back_bt);
		browse_list = (MyListView) findViewById(R.id.browse_list);
		week_num = (TextView) findViewById(R.id.week_num);
		all_num = (TextView) findViewById(R.id.all_num);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		head_title_tv = (TextView) findViewById(R.id.head_title_tv);
		my_grid = (MyGridView) findViewById(R.id.my_grid);
		my_horiz = (HorizontalScrollView) findViewById(R.id.my_horiz);
	}

	@Override
	protected void initData() {
		// initData writes to head_title_tv, so it relies on initViews having already bound the
		// views.
		context = getApplicationContext();
		status = getIntent().getIntExtra("status", 0);
		shenfen_type = getIntent().getIntExtra("shenfen_type", 0);
		personstatus = getIntent().getStringExtra("personstatus");
		//uid
		uid = getIntent().getStringExtra("uid");
		//哪种类型
		type = getIntent().getIntExtra("type", 0);
		//根据类型显示不同的名字
		if (type == 1) {
			head_title_tv.setText("新增");
		} else if (type == 2) {
			head_title_tv.setText("刷新");
		} else if (type == 3) {
			head_title_tv.setText("竞价");
		} else if (type == 4) {
			head_title_tv.setText("转发");
		}
		loadDetail(status, type, datetype);
	}

	/**
	 * The parameters shadow the fields of the same names. Callers pass the current field values,
	 * so the request always matches the screen's state.
	 */
	private void loadDetail(int status, int type, int datetype) {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		// An empty or missing uid extra falls back to the logged-in user's stored "user_id", so
		// the screen shows the caller's own figures by default.
		if (StringUtils.isNotEmpty(uid)) {
			jsonObject.put("uid", uid);
		} else {
			jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		}
		jsonObject.put("status", status);
		jsonObject.put("type", type);
		jsonObject.put("datetype", datetype);
		jsonObject.put("personstatus", personstatus);
		// The server receives a single form field "data" that carries the whole JSON object as a
		// string.
		map.put("data", jsonObject.toString());
		String loadUrl;
		// Only shenfen_type 4 selects the manager endpoint; every other value, including the
		// default 0, uses HOME_MORE.
		if (shenfen_type == 4) {
			loadUrl = Protocol.MANAGE_MORE;
		} else {
			loadUrl = Protocol.HOME_MORE;
		}

		// Neither callback touches views; both only post a Message, and handler does the view
		// work.
		okHttp.doPost(loadUrl, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * handleMessage runs on that thread and may update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for failures (what -1) as well as successes, but only what 1
			// leads to parsing. A failure therefore leaves the previous list and counts on screen.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String data = msg.getData().getString("data");
			if (msg.what == 1) {
				doSucessLoad(data);
			}
		}
	};

	/**
	 * 数据解析
	 * @param data
     */
	private void doSucessLoad(String data) {
		// The row label joins the day or month word with the action picked by type. For example,
		// type 2 with datetype 2 gives "当月刷新".
		String name = null;
		if (type == 1) {
			if (datetype == 1) {
				name = "当日新增";
			} else {
				name = "当月新增";
			}
		} else if (type == 2) {
			if (datetype == 1) {
				name = "当日刷新";
			} else {
				name = "当月刷新";
			}
		} else if (type == 3) {
			if (datetype == 1) {
				name = "当日竞价";
			} else {
				name = "当月竞价";
			}
		} else if (type == 4) {
			if (datetype == 1) {
				name = "当日转发";
			} else {
				name = "当月转发";
			}
		}
		HomeMoreInfo moreInfo = JSON.parseObject(data, HomeMoreInfo.class);
		if (moreInfo.getData() != null) {
			List<String> countList = new ArrayList<String>();
			// Each data row is summed from index 1 onward, skipping entry 0. For example, the row
			// ["a","2","3"] gives "5". A non-numeric entry makes Integer.parseInt throw
			// NumberFormatException.
			for (int i = 0; i < moreInfo.getData().size(); i++) {
				int total = 0;
				for (int j = 1; j < moreInfo.getData().get(i).size(); j++) {
					total += Integer.parseInt(moreInfo.getData().get(i).get(j));
				}
				countList.add("" + total);
			}
			adapter = new MoreManagerAdapter(context, moreInfo.getData(), countList, name);
			browse_list.setAdapter(adapter);
		}
		// The grid strip is shown only when the response has both a menu and data; otherwise it is
		// hidden.
		if (moreInfo.getMenu() != null && moreInfo.getData() != null) {
			my_horiz.setVisibility(View.VISIBLE);
			setGridView(moreInfo.getMenu(), moreInfo.getData());
		} else {
			my_horiz.setVisibility(View.GONE);
		}
		if (type == 1) {
			week_num.setText("本周新增：" + moreInfo.getWeekcount());
			all_num.setText("累积新增：" + moreInfo.getAllcount());
		} else if (type == 2) {
			week_num.setText("本周刷新：" + moreInfo.getWeekcount());
			all_num.setText("累积刷新：" + moreInfo.getAllcount());
		} else if (type == 3) {
			week_num.setText("本周推荐：" + moreInfo.getWeekcount());
			all_num.setText("累积推荐：" + moreInfo.getAllcount());
		}  else if (type == 4) {
			week_num.setText("本周转发：" + moreInfo.getWeekcount());
			all_num.setText("累积转发：" + moreInfo.getAllcount());
		}
	}

	/**
	 * 横向列表
	 * @param menu
	 * @param data
     */
	private void setGridView(List<String> menu, List<List<String>> data) {
		// Entries from index 2 onward of every row are flattened in row order into one list, so
		// row 0's values come before row 1's. MoreGridAdapter receives this list together with the
		// menu titles.
		List<String> countList = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			for (int j = 2; j < data.get(i).size(); j++) {
				countList.add(data.get(i).get(j));
			}
		}
		gridAdapter = new MoreGridAdapter(this, countList, menu);
		my_grid.setAdapter(gridAdapter);
		int w = 0;
		// One menu entry fills the scroll view's width. With more entries each column is half the
		// width, so two are visible and the rest scroll. For example, a width of 720 with 3
		// entries gives 360-pixel columns on a 1080-pixel-wide grid.
		if (menu.size() == 1) {
			w = my_horiz.getWidth();
		} else {
			w = my_horiz.getWidth() / 2;
		}
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				w * menu.size(), LinearLayout.LayoutParams.FILL_PARENT);
		my_grid.setLayoutParams(param);
		my_grid.setColumnWidth(w);
		// NO_STRETCH keeps each column at exactly w, so the grid width set above equals columns
		// times w.
		my_grid.setStretchMode(GridView.NO_STRETCH);
		my_grid.setNumColumns(menu.size());
	}

	@Override
	protected void addListeners() {
		head_back_bt.setOnClickListener(backClickListener);
		radio_group.setOnCheckedChangeListener(checkedChangeListener);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	/**
	 * 判断今日还是本月
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				// 今日
				case R.id.radio_ri:
					// datetype is stored before the reload because doSucessLoad reads the field to
					// choose the day or month label.
					datetype = 1;
					loadDetail(status, type, datetype);
					break;
				// 本月
				case R.id.radio_yue:
					datetype = 2;
					loadDetail(status, type, datetype);
					break;
			}
		}

	};

	@Override
	protected int getContentLayoutId() {

		return R.layout.activity_home_more_manager;
	}
}
