/*
 * Shows a paged customer list with six filter tabs, a keyword search, swipe actions to follow,
 * unfollow or delete a customer, and a button to add one. Every list request goes through
 * loadList, which builds a JSON body from the saved user id, the page counter cutPage, the tab
 * value worth, the search keyword and the optional fid extra, and posts it with okHttp. The
 * network callbacks hand their results to handler as Messages. The handler either fills the list
 * through doSucessLoad or reloads page 1 after a follow or delete. The shared fields cutPage,
 * totalPage and loadActivityFlag decide whether a response replaces or extends list_info and
 * whether pull-up loading stays on.
 */
package com.tordevik.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CustomerShouyeListAdapter;
import com.tordevik.api.OkHttpManager.MyCallBack;
import com.tordevik.api.Protocol;
import com.tordevik.bean.CustomerList;
import com.tordevik.bean.DistributionCustomerInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.FloorDialog;
import com.tordevik.swipemenulistview.MySwipeMenuListView;
import com.tordevik.swipemenulistview.SwipeMenu;
import com.tordevik.swipemenulistview.SwipeMenuCreator;
import com.tordevik.swipemenulistview.SwipeMenuItem;
import com.tordevik.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshBase.Mode;
import com.tordevik.widget.PullToRefreshBase.OnRefreshListener2;
import com.tordevik.widget.PullToRefreshScrollView;
import com.tordevik.widget.listener.CallPhoneListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CustomerActivity extends BaseActivity {

	private Context context;
	private RelativeLayout top_layout;
	private MySwipeMenuListView propertyListLv;
	private View no_data_view;// 暂无数据
	private Button topbar_left_bt;

	private EditText search_edit;
	private ImageView search_img;
	private TextView today_count;
	private TextView all_count;
	private ImageView add_customer;

	// 页码人数
	private int cutPage;
	/**
	 * Page count for the current total, computed in doSucessLoad; cutPage holds the next page to
	 * request and initDefaultData resets it to 1.
	 */
	private int totalPage;
	/**
	 * Not sent in the request; it is only used to derive totalPage from the total count.
	 */
	private int pageSize;// 设置当前每页展示数据条数
	/**
	 * Tab value sent as "worth"; the default "1" matches the first tab, which initData makes bold.
	 */
	private String worth = "1";
	private String fid;
	private boolean Iskehu;
	/**
	 * Keyword sent with the last page-1 request; later pages send this value instead of the field
	 * text, because the field is emptied after a search.
	 */
	private String searchKey;
	/**
	 * 下拉刷新
	 */
	private PullToRefreshScrollView pull_refresh_scrollview;
	private List<CustomerList> list_info;
	private CustomerShouyeListAdapter adapter;
	/**
	 * Last parsed list response; its count drives the paging state.
	 */
	private DistributionCustomerInfo result;
	private FloorDialog floorDialog;
	private TextView top1, top2, top3, top4, top5, top6;
	private LinearLayout top1_layout, top2_layout, top3_layout, top4_layout, top5_layout, top6_layout;
	private View view1, view2, view3, view4, view5, view6;
	/**
	 * Passed to the adapter; the add button sends its own literal 5 rather than this field.
	 */
	private int type = 5;
	private boolean isFirst = true;
	/**
	 * Flags 1 and 2 make doSucessLoad replace list_info and flag 3 makes it append; the tab and
	 * search-button listeners clear list_info themselves and leave this flag as it was.
	 */
	private int loadActivityFlag;// 不同的页面加载标识 1 第一次进入页面加载 2 下拉刷新 3 上拉加载

	private CallPhoneListener callPhoneListener = new CallPhoneListener() {

		@Override
		public void callPhone(String phone) {
			System.out.println("call >>" + phone);
			// A null or empty number does nothing; ACTION_DIAL only opens the dialer with the
			// number filled in, so the user still places the call.
			if (StringUtils.isNotEmpty(phone)) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		}
	};

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Callbacks from okHttp post a Message here so that list and view updates run on the
			// thread this Handler was created on. The progress dialog is closed for every message,
			// and a failure message (-1) also ends any running pull refresh.
			String result = msg.getData().getString("data");
			// Each message comes from one sender: -1 from a failed list or follow request, 1 from
			// loadList, 2 from userFollow and 3 from userDetele.
			switch (msg.what) {
			case -1:
				pull_refresh_scrollview.onRefreshComplete();
				break;
			case 1:
				doSucessLoad(result);
				break;
			// A follow change restarts at page 1 with flag 1, so the response replaces list_info;
			// page 1 reads the search field, so a keyword that a search already cleared from the
			// field is not sent again.
			case 2: // 关注
				initDefaultData();
				loadActivityFlag = 1;
				loadList();
				break;
			// Handled the same way as a follow change: the list reloads from page 1.
			case 3: // 删除
				initDefaultData();
				loadActivityFlag = 1;
				loadList();
				break;
			}
		}
	};

	/**
	 * Pull down resets paging and replaces the list; pull up keeps cutPage, which doSucessLoad
	 * already advanced, so it asks for the next page and appends it.
	 */
	private OnRefreshListener2<ListView> loadPropertyListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadActivityFlag = 2;
			initDefaultData();
			loadList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadActivityFlag = 3;
			loadList();
		}
	};

	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};
	/**
	 * The position indexes list_info directly, and the client id is handed to the report screen.
	 */
	private OnItemClickListener listItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context, CustomerReportedActivity.class);
			intent.putExtra("clientid", list_info.get(position).getClientid());
			startActivityLeft(intent);
		}
	};

	/**
	 * Each tab bolds its own label, shows only its own indicator view, sets worth and restarts at
	 * page 1. Clearing list_info first makes the response fill an empty list whatever
	 * loadActivityFlag was last set to.
	 */
	private OnClickListener topOneClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			top1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			top2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top6.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			view5.setVisibility(View.INVISIBLE);
			view6.setVisibility(View.INVISIBLE);
			worth = "1";
			initDefaultData();
			list_info.clear();
			adapter.notifyDataSetChanged();
			loadList();
		}
	};
	/**
	 * Same steps as the first tab, with worth "2".
	 */
	private OnClickListener topTwoClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			top1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			top3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top6.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			view5.setVisibility(View.INVISIBLE);
			view6.setVisibility(View.INVISIBLE);
			worth = "2";
			initDefaultData();
			list_info.clear();
			adapter.notifyDataSetChanged();
			loadList();
		}
	};
	/**
	 * Same steps as the first tab, with worth "3".
	 */
	private OnClickListener topThreeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			top1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			top4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top6.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.INVISIBLE);
			view5.setVisibility(View.INVISIBLE);
			view6.setVisibility(View.INVISIBLE);
			worth = "3";
			initDefaultData();
			list_info.clear();
			adapter.notifyDataSetChanged();
			loadList();
		}
	};
	/**
	 * Same steps as the first tab, with worth "4".
	 */
	private OnClickListener topFourClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			top1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			top5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top6.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.VISIBLE);
			view5.setVisibility(View.INVISIBLE);
			view6.setVisibility(View.INVISIBLE);
			worth = "4";
			initDefaultData();
			list_info.clear();
			adapter.notifyDataSetChanged();
			loadList();
		}
	};
	/**
	 * Same steps as the first tab, with worth "5".
	 */
	private OnClickListener topFiveClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			top1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			top6.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			view5.setVisibility(View.VISIBLE);
			view6.setVisibility(View.INVISIBLE);
			worth = "5";
			initDefaultData();
			list_info.clear();
			adapter.notifyDataSetChanged();
			loadList();
		}
	};
	/**
	 * Same steps as the first tab, with worth "6".
	 */
	private OnClickListener topSixClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			top1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			top6.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			view5.setVisibility(View.INVISIBLE);
			view6.setVisibility(View.VISIBLE);
			worth = "6";
			initDefaultData();
			list_info.clear();
			adapter.notifyDataSetChanged();
			loadList();
		}
	};

	/**
	 * Looks up every view by id; initData and addListeners use these fields, so this must run
	 * before them.
	 */
	@Override
	protected void initViews() {

		top_layout = (RelativeLayout) findViewById(R.id.top_layout);
		propertyListLv = (MySwipeMenuListView) findViewById(R.id.property_list_lv);
		no_data_view = findViewById(R.id.no_data_view);
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		top1 = (TextView) findViewById(R.id.top1);
		top2 = (TextView) findViewById(R.id.top2);
		top3 = (TextView) findViewById(R.id.top3);
		top4 = (TextView) findViewById(R.id.top4);
		top5 = (TextView) findViewById(R.id.top5);
		top6 = (TextView) findViewById(R.id.top6);
		top1_layout = (LinearLayout) findViewById(R.id.top1_layout);
		top2_layout = (LinearLayout) findViewById(R.id.top2_layout);
		top3_layout = (LinearLayout) findViewById(R.id.top3_layout);
		top4_layout = (LinearLayout) findViewById(R.id.top4_layout);
		top5_layout = (LinearLayout) findViewById(R.id.top5_layout);
		top6_layout = (LinearLayout) findViewById(R.id.top6_layout);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		view5 = findViewById(R.id.view5);
		view6 = findViewById(R.id.view6);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_img = (ImageView) findViewById(R.id.search_img);
		today_count = (TextView) findViewById(R.id.today_count);
		all_count = (TextView) findViewById(R.id.all_count);
		add_customer = (ImageView) findViewById(R.id.add_customer);
	}

	/**
	 * 初始化参数
	 */
	private void initDefaultData() {
		// Sets up the next request to be page 1; totalPage stays 0 until a response with items
		// arrives.
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	@Override
	protected void initData() {
		// The application context is kept for the adapter, toasts, preferences and intents.
		context = getApplicationContext();
		fid = getIntent().getStringExtra("fid");
		Iskehu = getIntent().getBooleanExtra("IsKehu", false);
		top1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		initDefaultData();
		list_info = new ArrayList<CustomerList>();
		// The adapter holds the same list_info instance, so every clear or addAll must be followed
		// by notifyDataSetChanged.
		adapter = new CustomerShouyeListAdapter(context, list_info, type);
		adapter.setCallPhoneListener(callPhoneListener);
		propertyListLv.setAdapter(adapter);
		createMenu();
		// Flag 1 makes the first response replace the empty list.
		loadActivityFlag = 1;
		loadList();
	}

	/**
	 * 加载客户列表
	 */
	private void loadList() {
		// The dialog shown here is closed by handler, which dismisses it for every message.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject param = new JSONObject();
		param.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		param.put("page", cutPage);
		param.put("worth", worth);
		// The search text is read when the request is built. The search listeners clear the field
		// only after calling loadList, so the keyword is still sent; if the field were cleared
		// first, the search would be lost. Pages after the first reuse the keyword of page 1.
		String name = cutPage > 1 ? searchKey : search_edit.getText().toString();
		if (StringUtils.isNotEmpty(name)) {
			param.put("name", name);
		}
		// Kept even when empty, so paging after a search without a keyword also sends none.
		searchKey = name;
		// The "fid" extra is added only when present; the add-customer screen receives the same
		// value.
		if (StringUtils.isNotEmpty(fid)) {
			param.put("fid", fid);
		}
		// The whole JSON body travels as one form field named "data".
		params.put("data", param.toString());

		// Both callbacks only post a Message; on success the raw response string rides in the
		// Bundle under "data" for doSucessLoad.
		okHttp.doPost(Protocol.CUSTOMER_LIST_NEW, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {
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
	 * 加载失败
	 * 
	 * @param msg
	 */
	private void doFailedLoad(String msg) {
		// Shows the message as a toast, hides the list, and ends both the pull refresh and the
		// progress dialog.
		CommonUtil.sendToast(context, msg);
		propertyListLv.setVisibility(View.GONE);
		pull_refresh_scrollview.onRefreshComplete();
		progressDialog.dismiss();
	}

	/**
	 * 加载成功
	 * 
	 * @param json
	 */
	private void doSucessLoad(String json) {
		// The today and total counts are written before the emptiness check, so they update even
		// when no items come back.
		result = JSON.parseObject(json, DistributionCustomerInfo.class);
		today_count.setText("" + result.getToday());
		all_count.setText("" + result.getCount());
		if (result.getList() != null && result.getList().size() > 0) {
			propertyListLv.setVisibility(View.VISIBLE);
			no_data_view.setVisibility(View.GONE);
			// Flags 1 and 2 replace the list with this page and flag 3 appends it after the pages
			// already shown.
			switch (loadActivityFlag) {
			case 1:
			case 2:
				list_info.clear();
				list_info.addAll(result.getList());
				break;
			case 3:
				list_info.addAll(result.getList());
				break;
			}
			propertyListLv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			pull_refresh_scrollview.onRefreshComplete();
			// 改变加载更多状态
			int count = result.getCount();
			// cutPage moves on only when items arrived, so the next pull-up asks for the following
			// page.
			cutPage++;
			// Rounds up. Example: count 25 gives 25 % 10 = 5, so totalPage is 25 / 10 + 1 = 3. A
			// count of 20 gives exactly 2.
			totalPage = (count % pageSize == 0 ? (count / pageSize) : count / pageSize + 1);
			// Example with 3 pages: after page 1, cutPage is 2 and the mode stays BOTH. After page
			// 3, cutPage is 4, which is more than 3, so only pull-down refresh remains.
			if (cutPage > totalPage) {
				// 已经没有更多数据可加载
				pull_refresh_scrollview.setMode(Mode.PULL_FROM_START);
			} else {
				pull_refresh_scrollview.setMode(Mode.BOTH);
			}
		} else {
			// An empty result hides the list and shows the no-data view whatever the flag.
			// list_info, cutPage and the pull mode stay unchanged.
			pull_refresh_scrollview.onRefreshComplete();
			propertyListLv.setVisibility(View.GONE);
			no_data_view.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 triggers a reload from page 1; the request code is not checked.
		if (resultCode == 1) { // 代表从添加客户界面返回
			initDefaultData();
			loadActivityFlag = 1;
			loadList();
		}
	}

	@Override
	protected int getContentLayoutId() {
		// Layout that holds every id looked up in initViews.
		return R.layout.activity_customer;
	}

	/**
	 * 图片按钮平滑转屏
	 * 
	 * @param view
	 * @param start
	 *            控件开始时角度
	 * @param end
	 *            控件结束时角度
	 */

	public void rotateAnim(ImageView view, float start, float end) {

		/**
		 * 第一个参数 : 起始角度 第二个参数 ： 终止角度 后四个参数是指定圆心
		 */
		Animation rotateAnim = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);

		// 动画终止时停留在最后一帧~不然会回到没有执行前的状态
		rotateAnim.setFillAfter(true);

		/**
		 * 设置动画的持续时间
		 */
		rotateAnim.setDuration(200);

		/**
		 * 设置动画的重复模式：反转 REVERSE
		 */
		rotateAnim.setRepeatMode(Animation.REVERSE);

		/**
		 * LinearInterpolator是匀速
		 */
		rotateAnim.setInterpolator(new LinearInterpolator());

		// Example: rotateAnim(view, 0, 180) turns the view half a turn about its own centre over
		// 200 ms, and it stays there.
		view.startAnimation(rotateAnim);
	}

	/**
	 * Registers a creator that gives each row a follow-toggle item and a delete item; the toggle's
	 * title depends on the row's view type.
	 */
	private void createMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				Log.i("jbp", "create menu");
				// View type 0 gets a "标为关注" item and view type 1 gets "取消关注"; any other type gets
				// no menu items.
				switch (menu.getViewType()) {
				case 0:
					createMenu1(menu);
					break;
				case 1:
					createMenu2(menu);
					break;
				}

			}

			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				menu.removeMenuItem(deleteItem);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xBE, 0xBE, 0xBE)));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setWidth(dp2px1(80));

				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				menu.removeMenuItem(openItem);
				openItem.setBackground(new ColorDrawable(Color.rgb(0xE3, 0x47, 0x3A)));
				openItem.setTitle("标为关注");
				openItem.setTitleSize(16);
				openItem.setTitleColor(Color.WHITE);
				openItem.setWidth(dp2px1(80));

				// add to menu
				menu.addMenuItem(openItem);
				menu.addMenuItem(deleteItem);
			}

			// Same as createMenu1 except for the toggle item's title.
			private void createMenu2(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				menu.removeMenuItem(deleteItem);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xBE, 0xBE, 0xBE)));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setWidth(dp2px1(80));
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				menu.removeMenuItem(openItem);
				openItem.setBackground(new ColorDrawable(Color.rgb(0xE3, 0x47, 0x3A)));
				openItem.setTitle("取消关注");
				openItem.setTitleSize(16);
				openItem.setTitleColor(Color.WHITE);
				openItem.setWidth(dp2px1(80));

				// add to menu
				menu.addMenuItem(openItem);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		propertyListLv.setMenuCreator(creator);

	}

	/**
	 * 关注
	 * 
	 * @param uid
	 * @param clientid
	 * @param atc
	 *            1 关注 0 取消关注
	 */
	private void userFollow(String uid, String clientid, String atc) {
		// atc is sent under the key "act". A failure posts -1, which only closes the dialog and
		// ends the refresh. Success posts 2, which reloads page 1.
		Map<String, String> params = new HashMap<String, String>();
		JSONObject param = new JSONObject();
		param.put("uid", uid);
		param.put("clientid", clientid);
		param.put("act", atc);
		params.put("data", param.toString());

		okHttp.doPost(Protocol.DISTRID_SETMYFOLLOW, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {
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
	 * 删除
	 * 
	 * @param uid
	 * @param clientid
	 */
	private void userDetele(String uid, String clientid) {
		// Success posts 3, which reloads page 1; a failure posts nothing, so the list stays as it
		// is.
		Map<String, String> params = new HashMap<String, String>();
		JSONObject param = new JSONObject();
		param.put("uid", uid);
		param.put("clientid", clientid);
		params.put("data", param.toString());

		okHttp.doPost(Protocol.DISTRID_DELMYCLIENT, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {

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

	@Override
	protected void addListeners() {
		// Wires the refresh, back, row-click, tab, search and add actions, plus the swipe-menu
		// handler below.
		pull_refresh_scrollview.setOnRefreshListener(loadPropertyListener);
		topbar_left_bt.setOnClickListener(backClickListener);
		propertyListLv.setOnItemClickListener(listItemClickListener);
		top1_layout.setOnClickListener(topOneClickListener);
		top2_layout.setOnClickListener(topTwoClickListener);
		top3_layout.setOnClickListener(topThreeClickListener);
		top4_layout.setOnClickListener(topFourClickListener);
		top5_layout.setOnClickListener(topFiveClickListener);
		top6_layout.setOnClickListener(topSixClickListener);
		search_edit.setOnEditorActionListener(editorActionListener);
		search_img.setOnClickListener(searchClickListener);
		add_customer.setOnClickListener(addCustomerClickListener);

		// listener item click event
		propertyListLv.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				// position indexes list_info, the same list the adapter shows.
				String clientid = list_info.get(position).getClientid();
				String uid = SharedPreferencesUtil.getSetting(context, "user_id");
				String isfollow = list_info.get(position).getFollow();
				switch (index) {
				case 0:
					// 关注
					if (isfollow.equals("0")) {
						userFollow(uid, clientid, "1");
						CommonUtil.sendToast(context, "关注成功");
					} else {
						userFollow(uid, clientid, "0");
						CommonUtil.sendToast(context, "取消关注成功");
					}

					break;
				case 1:
					// 删除
					userDetele(uid, clientid);
					break;
				}
			}
		});

	}

	/** 搜索框动作 */
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the keyboard search action is handled and consumed; returning false for other
			// actions leaves them to the default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				if (StringUtils.isNotEmpty(search_edit.getText().toString())) {
					hideKeyboard();
					initDefaultData();
					loadActivityFlag = 1;
					loadList();
					// Cleared after loadList has already read the text, so the next page-1 load
					// sends no keyword unless the user types again.
					search_edit.setText("");
				} else {
					CommonUtil.sendToast(context, "请输入关键字");
				}

				return true;
			}
			return false;
		}
	};

	private OnClickListener searchClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unlike the keyboard path, this clears the shown list first and keeps the keyboard
			// open. It leaves loadActivityFlag as it was, which still yields just the new results
			// because the list is already empty.
			if (StringUtils.isNotEmpty(search_edit.getText().toString())) {
				initDefaultData();
				list_info.clear();
				adapter.notifyDataSetChanged();
				loadList();
				search_edit.setText("");
			} else {
				CommonUtil.sendToast(context, "请输入关键字");
			}

		}
	};

	private OnClickListener addCustomerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Passes type 5 and this screen's fid; the result is handled in onActivityResult,
			// which reloads when resultCode is 1.
			Intent intent = new Intent(context, CustomerAddActivity.class);
			intent.putExtra("type", 5);
			intent.putExtra("fid", fid);
			startActivityLeft(intent, 1);
		}
	};

}
