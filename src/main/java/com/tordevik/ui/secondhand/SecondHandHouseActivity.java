/*
 * Shows a paged, filterable list of second-hand property listings for the current user and lets
 * the user edit, delete, refresh or add listings. Each network call goes through okHttp.doPost,
 * and its callback posts a Message to the handler with a what code (1 config, 2 list, 3 delete, 4
 * refresh, -1 failure), so every result is applied in handleMessage. loadActivityFlag records why
 * a list load started: 1 is the first load, 2 resets to page one and 3 appends the next page;
 * doSucessLoad uses it to replace or append rows. Filter choices live in fields (wid, pt, aid) and
 * public static fields (sid, st, zid, moreCheckPosition, more_name) that loadList reads on each
 * request, while cutPage and totalPage decide whether pull-up paging stays enabled.
 */
package com.tordevik.ui.secondhand;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.SecondHandListAdapter;
import com.tordevik.api.OkHttpManager.MyCallBack;
import com.tordevik.api.Protocol;
import com.tordevik.bean.SecondHandListInfo;
import com.tordevik.bean.ShaiXuanConfig;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.dialog.RefreshDialog;
import com.tordevik.popu.IsFirstPopuWindow;
import com.tordevik.popu.SecondAreaPopuWindow;
import com.tordevik.popu.SecondMorePopuWindow;
import com.tordevik.popu.SecondPricePopuWindow;
import com.tordevik.popu.SecondTypePopuWindow;
import com.tordevik.swipemenulistview.MySwipeMenuListView;
import com.tordevik.swipemenulistview.SwipeMenu;
import com.tordevik.swipemenulistview.SwipeMenuCreator;
import com.tordevik.swipemenulistview.SwipeMenuItem;
import com.tordevik.swipemenulistview.SwipeMenuListView;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.home.CustomerListActivity;
import com.tordevik.ui.home.RealHouseActivity;
import com.tordevik.ui.mine.RechargeActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshBase.Mode;
import com.tordevik.widget.PullToRefreshBase.OnRefreshListener2;
import com.tordevik.widget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SecondHandHouseActivity extends BaseActivity {
	/**
	 * Application context set in initData; used for toasts, intents, preferences and the adapter,
	 * while dialogs are given the activity itself.
	 */
	private Context context;

	private MySwipeMenuListView property_list_lv;
	private ImageView area_arrow_iv, price_arrow_iv, type_arrow_iv,
			more_arrow_iv, add_customer, real_house,second_refresh;
	private RelativeLayout a_search;
	private LinearLayout quyu_rl, price_rl, type_rl, area_rl, search_rl;
	private TextView quyu_name_tv, price_name_tv, type_name_tv, area_name_tv,
			kehu_tv;

	private EditText key_et;
	private View no_data_view;

	private PullToRefreshScrollView pull_refresh_scrollview;

	/**
	 * Last parsed list response; refreshClickListener reads the refresh options, per-credit cost
	 * and total credit from it, so the refresh button does nothing until a list load has
	 * succeeded.
	 */
	private SecondHandListInfo propertyListInfo;

	private ShaiXuanConfig config;
	private SecondTypePopuWindow quyu_popu;
	private SecondPricePopuWindow price_popu;
	private SecondAreaPopuWindow area_popu;
	private SecondMorePopuWindow more_popu;

	private List<SecondHandListInfo.SecondHandList> list_info;
	private SecondHandListAdapter adapter;
	/**
	 * Next page to request; doSucessLoad increments it after each successful load, and
	 * initDefaultData puts it back to 1.
	 */
	private int cutPage;
	private int totalPage;
	private int pageSize;
	/**
	 * Sent as the "type" extra to CustomerListActivity; this file never changes it.
	 */
	private String type = "1";

	/**
	 * Why the current list request was made: 1 initial, 2 reload from page one, 3 append the next
	 * page.
	 */
	private int loadActivityFlag;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_secondhand_house;
	}

	@Override
	protected void initViews() {
		no_data_view = findViewById(R.id.no_data_view);
		a_search = (RelativeLayout) findViewById(R.id.a_search);
		property_list_lv = (MySwipeMenuListView) findViewById(R.id.property_list_lv);
		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		quyu_rl = (LinearLayout) findViewById(R.id.quyu_rl);
		quyu_name_tv = (TextView) findViewById(R.id.quyu_name_tv);

		price_rl = (LinearLayout) findViewById(R.id.price_rl);
		price_name_tv = (TextView) findViewById(R.id.price_name_tv);

		area_arrow_iv = (ImageView) findViewById(R.id.area_arrow_iv);
		price_arrow_iv = (ImageView) findViewById(R.id.price_arrow_iv);
		
		type_rl = (LinearLayout) findViewById(R.id.type_rl);
		type_name_tv = (TextView) findViewById(R.id.type_name_tv);
		type_arrow_iv = (ImageView) findViewById(R.id.type_arrow_iv);
		
		area_rl = (LinearLayout) findViewById(R.id.area_rl);
		more_arrow_iv = (ImageView) findViewById(R.id.more_arrow_iv);
		area_name_tv = (TextView) findViewById(R.id.area_name_tv);
		
		add_customer = (ImageView) findViewById(R.id.add_customer);
		
		key_et = (EditText) findViewById(R.id.key_et);
		search_rl = (LinearLayout) findViewById(R.id.search_rl);
		real_house = (ImageView) findViewById(R.id.real_house);
		second_refresh = (ImageView) findViewById(R.id.second_refresh);
		kehu_tv = (TextView) findViewById(R.id.kehu_tv);
		
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		setSwipeBackEnable(false);
		initDefaultData();
		// The first-entry flag defaults to true, so the guide popup appears after list loads until
		// it is dismissed once and false is committed.
		SharedPreferences preferences = context.getSharedPreferences("IsFirstSecond",
				Context.MODE_PRIVATE);
		IsFirstSecondIn = preferences.getBoolean("IsFirstSecondIn", true);

		list_info = new ArrayList<SecondHandListInfo.SecondHandList>();

		// The adapter is built around this same list_info instance; doSucessLoad mutates that list
		// in place and then notifies, so list_info must not be reassigned.
		adapter = new SecondHandListAdapter(context, list_info, 1);
		property_list_lv.setAdapter(adapter);
		// Edit is added first (index 0) and delete second (index 1); the switch in onMenuItemClick
		// in addListeners depends on this order.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setWidth(dp2px(60));
				SwipeMenuItem editItem = new SwipeMenuItem(
						getApplicationContext());
				editItem.setBackground(new ColorDrawable(Color.rgb(0xB4, 0xB5,
						0xB6)));
				editItem.setTitle("编辑");
				editItem.setTitleSize(16);
				editItem.setTitleColor(Color.WHITE);
				editItem.setWidth(dp2px(60));
				menu.addMenuItem(editItem);
				menu.addMenuItem(deleteItem);
			}
		};
		property_list_lv.setMenuCreator(creator);

		// Flag 1 marks the initial load; the list and config requests run independently and their
		// messages can reach the handler in either order.
		loadActivityFlag = 1;
		loadList();
		loadConfig();
	}

	private void initDefaultData() {
		// Restores page 1, no known total and 10 rows per page; callers that replace the list call
		// this before loadList, while pull-up skips it so cutPage still points at the next page.
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	/**
	 * applyDimension scales by display density and the cast truncates, e.g. 60 dp at density 1.5
	 * gives 90 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	// 筛选列表配置
	private void loadConfig() {
		// The config request body is an empty JSON object placed in the map under the key "data".
		Map<String, String> map = new HashMap<String, String>();
		JSONObject params = new JSONObject();
		map.put("data", params.toString());
		// A failure posts what = -1, which the handler treats like a list failure: it ends the
		// pull refresh and recomputes cutPage.
		okHttp.doPost(Protocol.SHAIXUAN_CONFIG, map, new MyCallBack() {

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
				Bundle budle = new Bundle();
				budle.putString("data", data);
				msg.setData(budle);
				handler.sendMessage(msg);
			}
		});
	}

	// 筛选列表配置返回
	private void doSucessLoadConfig(String data) {
		// config stays null until this runs; every filter click listener checks config and its
		// sub-list before opening a popup, so the filter bar does nothing until the config
		// arrives.
		config = JSON.parseObject(data, ShaiXuanConfig.class);

	}

	// 加载列表
	private void loadList() {
		// The handler dismisses this progress dialog on whatever message comes back, success or
		// failure.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject params = new JSONObject();
		params.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		// The keyword is read from the field at request time, so a pull-up for the next page uses
		// whatever text is in the box now.
		params.put("keyword", key_et.getText().toString());
		params.put("page", cutPage);

		// For more-popup positions 3, 4 and 5 a "type" is sent (position 4 sends 2, positions 3
		// and 5 send their own index) and sid, st and zid are zeroed; because those fields are
		// static the zeroing also persists for later requests.
		if (moreCheckPosition == 3 ||moreCheckPosition == 4||moreCheckPosition == 5) {
			if(moreCheckPosition == 4){
				params.put("type", 2);
			}else{
				params.put("type", moreCheckPosition);	
			}
			sid=0;
			st=0;
			zid=0;
		}
		// sid, st and zid are public statics, so their values outlive this activity instance and
		// are shared by any code that sets them.
		params.put("sid", sid);
		params.put("st", st);
		params.put("zid", zid);

		// Ids chosen in the area range, total price and property popups; each stays 0 until an
		// item is picked, and choices accumulate across popups.
		params.put("aid", aid);
		params.put("pt", pt);
		params.put("wid", wid);

		map.put("data", params.toString());
		okHttp.doPost(Protocol.SECONDHAND_LIST, map, new MyCallBack() {

			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 2;
				Bundle budle = new Bundle();
				budle.putString("data", data);
				msg.setData(budle);
				handler.sendMessage(msg);
			}
		});
	}

	private void doFailedLoad(String errMsg) {
		property_list_lv.setVisibility(View.GONE);
		no_data_view.setVisibility(View.VISIBLE);
		pull_refresh_scrollview.onRefreshComplete();
		CommonUtil.sendToast(context, errMsg);
		progressDialog.dismiss();
	}

	private void doSucessLoad(String data) {

		// Only a null list shows the empty view; a non-null empty list keeps the list view visible
		// with no rows.
		propertyListInfo = JSON.parseObject(data, SecondHandListInfo.class);
		if (propertyListInfo.getList() != null) {
			property_list_lv.setVisibility(View.VISIBLE);
			no_data_view.setVisibility(View.GONE);
			// Flags 1 and 2 replace the rows, 3 appends them; any other flag value leaves
			// list_info unchanged but still notifies.
			switch (loadActivityFlag) {
			case 1:
			case 2:
				list_info.clear();
				list_info.addAll(propertyListInfo.getList());
				break;
			case 3:
				list_info.addAll(propertyListInfo.getList());
				break;
			}
			adapter.notifyDataSetChanged();
			if (loadActivityFlag == 1 || loadActivityFlag == 2) {
				// Posted so the scroll runs after layout; scrolling by a_search's height moves the
				// search bar just above the visible top.
				pull_refresh_scrollview.post(new Runnable() {
					@Override
					public void run() {
						pull_refresh_scrollview
								.getRefreshableView().smoothScrollTo(0,
								a_search.getHeight());
					}
				});
			}
			pull_refresh_scrollview.onRefreshComplete();
			// getCount must be a numeric string. Pages use ceiling division: count 25 with
			// pageSize 10 gives 25 % 10 = 5, so 2 + 1 = 3 pages; after page 1 cutPage is 2, so
			// both pull directions stay on, and after page 3 cutPage is 4 > 3, so only pull-down
			// remains. A count of 0 gives 0 pages and disables pull-up.
			int allCount = Integer.valueOf(propertyListInfo.getCount());
			cutPage++;
			totalPage = allCount % pageSize == 0 ? allCount / pageSize
					: (allCount / pageSize) + 1;
			if (cutPage > totalPage) {
				pull_refresh_scrollview.setMode(Mode.PULL_FROM_START);
			} else {
				pull_refresh_scrollview.setMode(Mode.BOTH);
			}
		} else {
			property_list_lv.setVisibility(View.GONE);
			no_data_view.setVisibility(View.VISIBLE);
			pull_refresh_scrollview.onRefreshComplete();
		}
		
		// Checked after every list response, so the guide keeps appearing on each load until one
		// popup is dismissed, which clears the field and commits false to preferences.
		if (IsFirstSecondIn) {
			final IsFirstPopuWindow aPopuWindow = new IsFirstPopuWindow(context);
			aPopuWindow.showAtLocation(quyu_rl, Gravity.CENTER, 0, 0);
			aPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
						IsFirstSecondIn = false;
						SharedPreferences.Editor editor = context
								.getSharedPreferences("IsFirstSecond",
										Context.MODE_PRIVATE)
								.edit();
						editor.putBoolean("IsFirstSecondIn", false);
						editor.commit();
				}
			});
		}
	}
	
	/**
	 * Set when the user leaves for the recharge screen from the refresh dialog; on return onResume
	 * reloads page one so the new credit balance is read, then clears it.
	 */
	private boolean isJiFen = false;
	@Override
	protected void onResume() {
		super.onResume();
		if(isJiFen){
			loadActivityFlag = 2;
			initDefaultData();
			loadList();
			isJiFen = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Screens started with startActivityLeft(intent, 1) report result code 1 to trigger a
		// reload from page one; requestCode is not checked.
		if (resultCode == 1) {
			loadActivityFlag = 2;
			initDefaultData();
			loadList();
		}
	};
	
	//删除
		private void deleteList(String houseid) {
			showProgressDialog();
			Map<String, String> map = new HashMap<String, String>();
			JSONObject params = new JSONObject();
			params.put("uid",
					SharedPreferencesUtil.getSetting(context, "user_id"));
			// Delete sends type 3 with the listing id; success arrives as what = 3.
			params.put("type", 3);
			params.put("houseid", houseid);
			
			map.put("data", params.toString());
			okHttp.doPost(Protocol.DELETE_LIST, map, new MyCallBack() {

				@Override
				public void onFailure(String error) {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}

				@Override
				public void onSuccess(String data) {
					Message msg = new Message();
					msg.what = 3;
					Bundle budle = new Bundle();
					budle.putString("data", data);
					msg.setData(budle);
					handler.sendMessage(msg);
				}
			});
		}

		
		
		//删除
		private void doSucessDelete(String data) {
			// After a delete the list is reloaded from page one rather than removing the row
			// locally.
			CommonUtil.sendToast(context, "删除成功");
			loadActivityFlag = 2;
			initDefaultData();
			loadList();
		}
		
		
		// 刷新
				private void loadRefresh(int time) {
					showProgressDialog();
					Map<String, String> map = new HashMap<String, String>();
					JSONObject params = new JSONObject();
					params.put("uid",
							SharedPreferencesUtil.getSetting(context, "user_id"));
					params.put("type", 3);
					params.put("time", time);
					map.put("data", params.toString());
					okHttp.doPost(Protocol.SECOND_REFRESH, map, new MyCallBack() {

						@Override
						public void onFailure(String error) {
							Message msg = new Message();
							msg.what = -1;
							handler.sendMessage(msg);
						}

						@Override
						public void onSuccess(String data) {
							Message msg = new Message();
							msg.what = 4;
							Bundle budle = new Bundle();
							budle.putString("data", data);
							msg.setData(budle);
							handler.sendMessage(msg);
						}
					});
				}
		
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * even though the okHttp callbacks post from elsewhere.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The progress dialog is dismissed for every message, including failures (what = -1),
			// which also end the refresh and realign the page counter with the pages shown.
			super.handleMessage(msg);
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			// Only success messages carry a "data" string; for what = -1 this is null and unused.
			String data = msg.getData().getString("data");
			switch (msg.what) {

			case -1:
				pull_refresh_scrollview.onRefreshComplete();
				// e.g. 20 rows with pageSize 10 gives 20 / 10 + 1 = 3, and 25 rows gives 2 + 1 =
				// 3, so the next pull-up asks for page 3.
				cutPage = list_info.size() / pageSize + 1;
				break;
			case 1:
				doSucessLoadConfig(data);
				break;
			case 2:
				doSucessLoad(data);
				break;
			case 3:
				doSucessDelete(data);
				break;
			case 4:
				CommonUtil.sendToast(context, "操作成功");
				loadActivityFlag = 2;
				initDefaultData();
				loadList();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Pull-down resets paging and replaces rows; pull-up keeps cutPage, already advanced by the
	 * last success, and appends the next page.
	 */
	private OnRefreshListener2<ListView> loadActivityListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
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

	private OnItemClickListener listItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(context, SecondHandManagerActivity.class);
			// position indexes list_info directly; request code 1 lets a result code of 1 from the
			// manager screen reload the list.
			intent.putExtra("id", list_info.get(position).getId());
			intent.putExtra("Type", 3);
			startActivityLeft(intent, 1);
		}
	};

	private OnClickListener quyuClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The popup opens only once the config has its property list; the arrow turns 0 to 180
			// degrees on open and back on dismiss.
			if(config!=null&&config.getProperty()!=null){
				area_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
				rotateAnim(area_arrow_iv, 0, 180);
				quyu_popu = new SecondTypePopuWindow(context,quyuItemClickListener, config.getProperty(),true);
				quyu_popu.setWidth(LayoutParams.MATCH_PARENT);
				quyu_popu.showAsDropDown(quyu_rl);
				quyu_popu.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						area_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
						rotateAnim(area_arrow_iv, 180, 0);
					}
				});
			}
			
		}
	};
	/**
	 * checkPosition, priceCheckPosition and areaCheckPosition are public statics holding the last
	 * picked index in each popup; this file only writes them.
	 */
	public static int checkPosition;
	public static int sid;
	public static int st;
	public static int zid;
	private OnItemClickListener quyuItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			checkPosition = position;
			quyu_popu.dismiss();
			quyu_name_tv.setText(config.getProperty().get(position).getName());
			// Picking an item updates the label, stores its id in wid and reloads from page one
			// with all other filters unchanged.
			wid = config.getProperty().get(position).getId();
			loadActivityFlag = 2;
			initDefaultData();
			loadList();
		}
	};

	private OnClickListener priceClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(config!=null&&config.getTotalprice()!=null){
				price_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
				rotateAnim(price_arrow_iv, 0, 180);
				price_popu = new SecondPricePopuWindow(context, priceItemClickListener,config.getTotalprice(),true);
				price_popu.setWidth(LayoutParams.MATCH_PARENT);
				// The price, area range and more popups are all anchored below quyu_rl, so they
				// drop from the same row as the first filter.
				price_popu.showAsDropDown(quyu_rl);
				price_popu.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						price_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
						rotateAnim(price_arrow_iv, 180, 0);
					}
				});
			}
		}
	};
	public static int priceCheckPosition;
	private OnItemClickListener priceItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			priceCheckPosition = position;
			price_popu.dismiss();
			price_name_tv.setText(config.getTotalprice().get(position).getName());
			pt =config.getTotalprice().get(position).getId();
			loadActivityFlag = 2;
			initDefaultData();
			loadList();
		}
	};
	/**
	 * Bound to type_rl in addListeners; it opens the area range popup and turns type_arrow_iv.
	 */
	private OnClickListener areaClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(config!=null&&config.getAreaRange()!=null){
				type_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
				rotateAnim(type_arrow_iv, 0, 180);
				area_popu = new SecondAreaPopuWindow(context,
					areaItemClickListener,config.getAreaRange(),true);
				area_popu.setWidth(LayoutParams.MATCH_PARENT);
				area_popu.showAsDropDown(quyu_rl);
				area_popu.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						type_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
						rotateAnim(type_arrow_iv, 180, 0);
					}
				});
			}
		}
	};

	public static int areaCheckPosition;
	private OnItemClickListener areaItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int position, long id) {
			areaCheckPosition = position;
			area_popu.dismiss();
			type_name_tv.setText(config.getAreaRange().get(position).getName());
			// The chosen area range id goes into aid and the label into type_name_tv before
			// reloading from page one.
			aid = config.getAreaRange().get(position).getId();
			loadActivityFlag = 2;
			initDefaultData();
			loadList();
		}
	};
	private int aid;
	private int pt;
	private int wid;
	/**
	 * Labels handed to SecondMorePopuWindow; loadList treats indexes 3, 4 and 5 of this order
	 * specially through moreCheckPosition.
	 */
	private String[] more_list = new String[] { "房型", "楼层", "装修","推荐房源","竞价房源","已关闭房源"};
	private OnClickListener moreClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(config!=null&&config.getSellmore()!=null){
				more_arrow_iv.setBackgroundResource(R.drawable.icon_shang);
				rotateAnim(more_arrow_iv, 0, 180);
				// This popup gets no item listener; instead its dismissal reloads page one
				// whenever the static more_name is non-empty, and since more_name keeps its value,
				// later dismissals reload too.
				more_popu = new SecondMorePopuWindow(context, more_list,config.getSellmore(),
						true);
				more_popu.setWidth(LayoutParams.MATCH_PARENT);
				more_popu.showAsDropDown(quyu_rl);
				more_popu.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					more_arrow_iv.setBackgroundResource(R.drawable.icon_xia);
					rotateAnim(more_arrow_iv, 180, 0);
					if(StringUtils.isNotEmpty(more_name)){
						area_name_tv.setText(more_name);
						loadActivityFlag = 2;
						initDefaultData();
						loadList();
					}
				}
			});
		}
		}
	};

	public static int Two1 = 0;
	public static int Two2 = 0;
	public static int Two3 = 0;
	
	public static int moreCheckPosition;
	public static int moreCheckTwoPosition;
	public static String more_name;
	private OnClickListener addCustomerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the creation screen with Type 1 and request code 1, so a result code of 1
			// reloads the list.
			Intent intent = new Intent(context, CreateSecondHouseActivity.class);
			intent.putExtra("Type",1);
			startActivityLeft(intent, 1);
		}
	};

	private OnClickListener searchClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Search reloads from page one; loadList picks up the keyword from key_et.
			loadActivityFlag = 2;
			initDefaultData();
			loadList();
		}
	};

	private OnClickListener realHouseClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			startActivityLeft(new Intent(context, RealHouseActivity.class));
		}
	};
	
	//刷新
	private OnClickListener refreshClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Refresh is offered only after a list response that included refresh options.
			if(propertyListInfo!=null&&propertyListInfo.getRefresh()!=null){
				new RefreshDialog(SecondHandHouseActivity.this, "房源一键刷新", propertyListInfo.getRefresh(), propertyListInfo.getPercredit(), new RefreshDialog.OnClickListener() {
					@Override
					public void onConfirm(int durantion, int credit) {
						// The balance is allcredit from the last list response; if it is below the
						// cost the user is offered the recharge screen, otherwise loadRefresh runs
						// with the chosen duration and a toast appears at once, before the server
						// replies.
						if(propertyListInfo.getAllcredit()<credit){
							String msg = "你当前的积分："+propertyListInfo.getAllcredit()+"，刷新所需积分："+credit+"，请充值积分";
							new BeManageDialog(SecondHandHouseActivity.this, msg, new BeManageDialog.OnClickListener() {
								@Override
								public void onConfirm() {
									Intent intent = new Intent(context, RechargeActivity.class);
									startActivityLeft(intent);
									isJiFen = true;
								}

								@Override
								public void onCancel() {
									
								}
							}).show();
						}else{
							loadRefresh(durantion);
							CommonUtil.sendToast(context, "完成");
						}
					}
					
					@Override
					public void onCancel() {
						
					}
				}).show();
			}
		}
	};

	// 是否是第一次进入
	private boolean IsFirstSecondIn;

	private OnClickListener kehuClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, CustomerListActivity.class);
			intent.putExtra("type", type);
			startActivityLeft(intent);
		}
	};

	/**
	 * Spins the arrow about its centre for 200 ms at constant speed; getFillAfter is false on a
	 * new animation, so setFillAfter(true) keeps the final angle after it ends.
	 */
	public void rotateAnim(ImageView iv, float from, float to) {
		Animation rotate = new RotateAnimation(from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setFillAfter(!rotate.getFillAfter());
		rotate.setDuration(200);
		rotate.setRepeatMode(Animation.REVERSE);
		rotate.setInterpolator(new LinearInterpolator());
		iv.startAnimation(rotate);
	}



	@Override
	protected void addListeners() {
		// type_rl opens the area range popup and area_rl opens the more popup, matching the arrows
		// each listener turns.
		pull_refresh_scrollview
				.setOnRefreshListener(loadActivityListener);
		property_list_lv.setOnItemClickListener(listItemClickListener);
		quyu_rl.setOnClickListener(quyuClickListener);
		price_rl.setOnClickListener(priceClickListener);
		type_rl.setOnClickListener(areaClickListener);
		area_rl.setOnClickListener(moreClickListener);
		
		add_customer.setOnClickListener(addCustomerClickListener);
		search_rl.setOnClickListener(searchClickListener);
		kehu_tv.setOnClickListener(kehuClickListener);
		
		property_list_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is edit and 1 is delete, matching the order the creator adds the items;
                // edit opens EditCustomerActivity with request code 1 so a result code of 1
                // reloads the list.
                switch (index) {
                case 0:
                	Intent intent = new Intent(context, EditCustomerActivity.class);
        			intent.putExtra("id", list_info.get(position).getId());
        			intent.putExtra("Type",1);
        			startActivityLeft(intent, 1);
                    break;
                case 1:
                	deleteList(list_info.get(position).getId());
                    break;
                }
            }
        });
		real_house.setOnClickListener(realHouseClickListener);
		second_refresh.setOnClickListener(refreshClickListener);
	}

}
