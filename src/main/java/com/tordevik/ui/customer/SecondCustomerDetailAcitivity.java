/*
 * Shows one customer's detail screen: header, contact records, linked houses, preferences,
 * cloud-broker activity and a horizontal strip of notes, all from one server response. The detail
 * is loaded with the "clientid" and "type" intent extras. Network callbacks only post numbered
 * messages to a single handler, which updates the views. Adding a contact record or deleting a
 * linked house triggers a fresh load. The shared `info` field always holds the last parsed
 * response, and the click listeners read from it, so they depend on a load having finished.
 */
package com.tordevik.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CustomerDesAdapter;
import com.tordevik.adapter.NewCustomerDetailFangYuanAdapter;
import com.tordevik.adapter.NewCustomerDetailGoutongAdapter;
import com.tordevik.adapter.NewCustomerDetailYunAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.KehuDetailInfo;
import com.tordevik.bean.KehuGouTongInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.EditDialog;
import com.tordevik.swipemenulistview.SwipeMenu;
import com.tordevik.swipemenulistview.SwipeMenuCreator;
import com.tordevik.swipemenulistview.SwipeMenuItem;
import com.tordevik.swipemenulistview.SwipeMenuListView;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.secondhand.ChooseXiaoQuActivity;
import com.tordevik.widget.CircleImageView;
import com.tordevik.widget.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Runs as a BaseActivity subclass, which presumably calls initViews, initData and addListeners and
 * supplies okHttp, progressDialog, imageLoader and the back and start-activity helpers used here.
 */
public class SecondCustomerDetailAcitivity extends BaseActivity {

	private Button topbar_left_bt;
	private CircleImageView head_img;
	private TextView head_phone;
	private TextView head_name;
	private TextView head_type;
	private TextView time;
	private MyListView goutong_list;
	private RelativeLayout more_fangyuan_layout, more_goutong_layout,
			choose_fangyuan, customer_xihao;
	private ImageView show_more_goutong, show_more_fangyuan;
	private SwipeMenuListView fangyuan_list;
	private LinearLayout fangyuan_layout, like_layout, goutong_layout, yun_layout;
	private TextView like_hx, like_area, like_price, like_louceng, like_type,
			like_bankuai;
	private MyListView dongtai_list;
	private KehuGouTongInfo info;
	private Context context;
	private RelativeLayout title;
	private LinearLayout top;
	private ImageView call_phone;
	private EditText comment_et;
	private TextView add_text, price_txt, title_txt, no_des;
	private HorizontalScrollView horizontal_ScrollView;
	private GridView des_grid;
	private ImageView goutong_img;

	/**
	 * Rebuilt on every refresh or expand/collapse rather than updated, because the visible row
	 * count is passed to the constructor.
	 */
	private NewCustomerDetailGoutongAdapter goutong_adapter;
	/**
	 * Rows shown in the contact list: the full size when under 3, otherwise 3 until expanded.
	 */
	private int goutong_count = 3;
	/**
	 * True means the next tap on the contact "more" row expands to every record; false means it
	 * collapses back to 3.
	 */
	private boolean CanMoreGouTong = true;

	private NewCustomerDetailFangYuanAdapter fangyuan_adapter;
	/**
	 * Rows the house adapter exposes; same rule as goutong_count, applied through setCount.
	 */
	private int fangyaun_count = 3;
	/**
	 * True means the next tap on the house "more" row shows all linked houses.
	 */
	private boolean CanMoreFangYuan = true;

	/**
	 * Binds every view the other methods touch, so it must run before initData and addListeners.
	 */
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		head_img = (CircleImageView) findViewById(R.id.head_img);
		head_phone = (TextView) findViewById(R.id.head_phone);
		head_name = (TextView) findViewById(R.id.customer_name);
		head_type = (TextView) findViewById(R.id.head_type);
		time = (TextView) findViewById(R.id.time);
		goutong_list = (MyListView) findViewById(R.id.goutong_list);
		show_more_goutong = (ImageView) findViewById(R.id.show_more_goutong);
		more_goutong_layout = (RelativeLayout) findViewById(R.id.more_goutong_layout);
		fangyuan_list = (SwipeMenuListView) findViewById(R.id.fangyuan_list);
		more_fangyuan_layout = (RelativeLayout) findViewById(R.id.more_fangyuan_layout);
		show_more_fangyuan = (ImageView) findViewById(R.id.show_more_fangyuan);
		fangyuan_layout = (LinearLayout) findViewById(R.id.fangyuan_layout);
		goutong_layout = (LinearLayout) findViewById(R.id.goutong_layout);
		like_layout = (LinearLayout) findViewById(R.id.like_layout);
		like_hx = (TextView) findViewById(R.id.like_hx);
		like_area = (TextView) findViewById(R.id.like_area);
		like_price = (TextView) findViewById(R.id.like_price);
		like_louceng = (TextView) findViewById(R.id.like_louceng);
		like_type = (TextView) findViewById(R.id.like_type);
		like_bankuai = (TextView) findViewById(R.id.like_bankuai);
		choose_fangyuan = (RelativeLayout) findViewById(R.id.choose_fangyuan);
		title = (RelativeLayout) findViewById(R.id.title);
		dongtai_list = (MyListView) findViewById(R.id.dongtai_list);
		yun_layout = (LinearLayout) findViewById(R.id.yun_layout);
		customer_xihao = (RelativeLayout) findViewById(R.id.customer_xihao);
		top = (LinearLayout) findViewById(R.id.top);
		call_phone = (ImageView) findViewById(R.id.call_phone);
		comment_et = (EditText) findViewById(R.id.comment_et);
		add_text = (TextView) findViewById(R.id.add_text);
		price_txt = (TextView) findViewById(R.id.price_txt);
		title_txt = (TextView) findViewById(R.id.title_txt);
		horizontal_ScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_ScrollView);
		des_grid = (GridView) findViewById(R.id.des_grid);
		no_des = (TextView) findViewById(R.id.no_des);
		goutong_img = (ImageView) findViewById(R.id.goutong_img);
	}

	/**
	 * Customer id from the launching intent; sent with every detail request and passed on to the
	 * preference and information screens.
	 */
	private String clientid;
	/**
	 * Kept as text so that "3" and "4" compare the same whether the extra arrived as a string or a
	 * number; stays null when the extra is absent.
	 */
	private String type;

	@Override
	protected void initData() {
		context = getApplicationContext();
		clientid = this.getIntent().getStringExtra("clientid");
		// Most callers give the type as text, the push and the message list as a number.
		type = getIntent().hasExtra("type") ? String.valueOf(getIntent().getExtras().get("type")) : null;
		// Type "3" labels the price as a total and titles the screen for second-hand housing. Type
		// "4" uses rent wording and a rental title. Any other value, including null, uses rent
		// wording with the shop-customer title.
		if (StringUtils.isNotEmpty(type) && type.equals("3")) {
			price_txt.setText("总    价：");
			title_txt.setText("二手房客户详情");
		} else if (StringUtils.isNotEmpty(type) && type.equals("4")) {
			price_txt.setText("租    金：");
			title_txt.setText("租房客户详情");
		} else {
			price_txt.setText("租    金：");
			title_txt.setText("微店客户详情");
		}

		// This list instance is the one the house adapter reads; later loads refill it in place
		// and notify the adapter instead of creating a new adapter.
		list_fangyuan = new ArrayList<KehuGouTongInfo.NewHouseList>();
		fangyuan_adapter = new NewCustomerDetailFangYuanAdapter(context,
				list_fangyuan);
		fangyuan_list.setAdapter(fangyuan_adapter);

		// Runs only after the house adapter is attached, because setFangYuanAdapter refills
		// list_fangyuan and calls setCount on that adapter.
		loadDetail_goutong();

	}

	/**
	 * Full load: posts uid, clientid and type as one JSON string under "data", and success is
	 * routed to handler code 1 (doSucessLoad).
	 */
	private void loadDetail_goutong() {
		showProgressDialog();

		Map<String, String> params = new HashMap<String, String>();

		JSONObject json = new JSONObject();

		json.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("clientid", clientid);
		json.put("type", type);

		params.put("data", json.toString());

		okHttp.doPost(Protocol.KEHU_DETAIL_SECOND, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onFailure(String msg) {
						// Failure posts code -1; the handler matches no case for it, so its only
						// effect is closing the progress dialog.
						Message message = new Message();
						message.what = -1;
						handler.sendMessage(message);

					}

					@Override
					public void onSuccess(String result) {
						Message message = new Message();
						message.what = 1;
						Bundle data = new Bundle();
						data.putString("data", result);
						message.setData(data);
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the activity.
	 * Network callbacks post here so that all view changes happen on that thread. Codes: 1 is a
	 * full redraw, 2 follows a house delete, 3 is a house-list-only refresh, 4 follows adding a
	 * contact record.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message closes the dialog first, including codes 2 and 4, which then start a
			// request that shows it again.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String result = msg.getData().getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(result);
				break;
			// A delete only changes linked houses, so only that section is reloaded; the new
			// response comes back as code 3.
			case 2:
				loadDetail_goutong2();
				break;
			// Updates only the house section and leaves the header, contacts and other sections as
			// they are. The count rule matches setFangYuanAdapter, but the swipe menu is not
			// rebuilt here.
			case 3:
				info = JSON.parseObject(result, KehuGouTongInfo.class);
				// A missing house list hides the list view; an empty list keeps it visible with
				// zero rows.
				if (info.getHouselist() != null) {
					if (info.getHouselist().size() < 3) {
						fangyaun_count = info.getHouselist().size();
						show_more_fangyuan.setVisibility(View.GONE);
					} else if (info.getHouselist().size() == 3) {
						fangyaun_count = 3;
						show_more_fangyuan.setVisibility(View.GONE);
					} else {
						fangyaun_count = 3;
						show_more_fangyuan.setVisibility(View.VISIBLE);
					}
					list_fangyuan.clear();
					list_fangyuan.addAll(info.getHouselist());
					fangyuan_adapter.setCount(fangyaun_count);
					fangyuan_adapter.notifyDataSetChanged();
				} else {
					fangyuan_list.setVisibility(View.GONE);
				}
				break;
			case 4:
				doSucessAdd(result);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Same request as loadDetail_goutong, but success posts code 3, so only the linked-house
	 * section is redrawn.
	 */
	private void loadDetail_goutong2() {
		showProgressDialog();

		Map<String, String> params = new HashMap<String, String>();

		JSONObject json = new JSONObject();

		json.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("clientid", clientid);
		json.put("type", type);

		params.put("data", json.toString());

		okHttp.doPost(Protocol.KEHU_DETAIL_SECOND, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onFailure(String msg) {
						Message message = new Message();
						message.what = -1;
						handler.sendMessage(message);

					}

					@Override
					public void onSuccess(String result) {
						Message message = new Message();
						message.what = 3;
						Bundle data = new Bundle();
						data.putString("data", result);
						message.setData(data);
						handler.sendMessage(message);
					}
				});

	}

	private void doFailedLoad(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	/**
	 * Each section is shown or hidden according to whether its part of the response is present.
	 * Header text fields are set only when non-empty, so an empty value leaves the previous text
	 * in place.
	 */
	private void doSucessLoad(String result) {
		info = JSON.parseObject(result, KehuGouTongInfo.class);

		if (info.getClentid() != null) {
			KehuDetailInfo gouTong = info.getClentid();

			// The avatar is loaded asynchronously by imageLoader, using the shared imageOptions.
			if (StringUtils.isNotEmpty(gouTong.getAvatar())) {
				imageLoader.displayImage(gouTong.getAvatar(), head_img,
						imageOptions);
			}

			if (StringUtils.isNotEmpty(gouTong.getMobile())) {
				head_phone.setText(gouTong.getMobile());
			}

			if (StringUtils.isNotEmpty(gouTong.getCname())) {
				head_name.setText(gouTong.getCname());
			}

			if (StringUtils.isNotEmpty(gouTong.getWorth())) {
				head_type.setText("[ " + gouTong.getWorth() + " ]");
			}

			if (StringUtils.isNotEmpty(gouTong.getBooktime())) {
				// Color.parseColor accepts forms like "#RRGGBB" and throws
				// IllegalArgumentException on text it cannot parse.
				if (StringUtils.isNotEmpty(gouTong.getTimeColor())) {
					time.setTextColor(Color.parseColor(gouTong.getTimeColor()));
				}
				time.setText(gouTong.getBooktime());
			}

			// Hides the whole contact block when the record list is null or empty; otherwise
			// setGouTongAdapter decides how many rows show.
			if (gouTong.getComentList() != null
					&& gouTong.getComentList().size() > 0) {
				goutong_layout.setVisibility(View.VISIBLE);
				setGouTongAdapter(gouTong.getComentList());
			} else {
				goutong_layout.setVisibility(View.GONE);
			}
		}

		// 已关联房源列表
		if (info.getHouselist() != null) {
			// Made visible again because an earlier code-3 refresh with no house list may have
			// hidden it.
			fangyuan_list.setVisibility(View.VISIBLE);
			setFangYuanAdapter();
		} else {
			show_more_fangyuan.setVisibility(View.GONE);
		}

		// 意向
		if (info.getCustomerlike() != null) {
			like_layout.setVisibility(View.VISIBLE);
			if (StringUtils.isNotEmpty(info.getCustomerlike().getHx())) {
				like_hx.setText(info.getCustomerlike().getHx());
			}
			if (StringUtils.isNotEmpty(info.getCustomerlike().getArea())) {
				like_area.setText(info.getCustomerlike().getArea());
			}
			if (StringUtils.isNotEmpty(info.getCustomerlike().getAllprice())) {
				like_price.setText(info.getCustomerlike().getAllprice());
			}
			if (StringUtils.isNotEmpty(info.getCustomerlike().getLouceng())) {
				like_louceng.setText(info.getCustomerlike().getLouceng());
			}
			if (StringUtils.isNotEmpty(info.getCustomerlike().getHousetype())) {
				like_type.setText(info.getCustomerlike().getHousetype());
			}
			if (StringUtils.isNotEmpty(info.getCustomerlike().getBlockname())) {
				like_bankuai.setText(info.getCustomerlike().getBlockname());
			}
		} else {
			like_layout.setVisibility(View.GONE);
		}

		// 云经纪

		if (info.getCloudItem() != null) {
			// A new cloud-broker adapter is built on each load; the last argument is passed as 0.
			yun_layout.setVisibility(View.VISIBLE);
			NewCustomerDetailYunAdapter yunAdapter = new NewCustomerDetailYunAdapter(
					context, info.getCloudItem(), 0);
			dongtai_list.setAdapter(yunAdapter);
		} else {
			yun_layout.setVisibility(View.GONE);
		}

		// 情况说明
		if (info.getDes() != null && info.getDes().size() > 0) {
			// Three views switch together: with notes, the scroll strip and grid show and the "no
			// notes" text hides; without notes, the reverse.
			no_des.setVisibility(View.GONE);
			des_grid.setVisibility(View.VISIBLE);
			horizontal_ScrollView.setVisibility(View.VISIBLE);
			setDes(info.getDes());
		} else {
			horizontal_ScrollView.setVisibility(View.GONE);
			des_grid.setVisibility(View.GONE);
			no_des.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Backing list shared with fangyuan_adapter; cleared and refilled on each house refresh.
	 */
	private List<KehuGouTongInfo.NewHouseList> list_fangyuan;

	/**
	 * Fewer than 3 houses shows them all with no toggle. Exactly 3 shows 3 with no toggle. More
	 * than 3 shows 3 and reveals the toggle. For example, 5 houses give count 3 and a visible
	 * arrow, and tapping it raises the count to 5. It also installs the swipe-to-delete menu.
	 */
	private void setFangYuanAdapter() {
		if (info.getHouselist().size() < 3) {
			fangyaun_count = info.getHouselist().size();
			show_more_fangyuan.setVisibility(View.GONE);
		} else if (info.getHouselist().size() == 3) {
			fangyaun_count = 3;
			show_more_fangyuan.setVisibility(View.GONE);
		} else {
			fangyaun_count = 3;
			show_more_fangyuan.setVisibility(View.VISIBLE);
		}
		list_fangyuan.clear();
		list_fangyuan.addAll(info.getHouselist());
		fangyuan_adapter.setCount(fangyaun_count);
		fangyuan_adapter.notifyDataSetChanged();

		// Each swiped row gets a single red delete button, so the click listener only needs to
		// handle index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// The button width is given in dp and converted, so it keeps the same physical
				// size across screen densities.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};

		fangyuan_list.setMenuCreator(creator);

		fangyuan_list
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The position indexes info.getHouselist() directly. That lines up with
						// the adapter rows only while list_fangyuan was last filled from the same
						// info. Rows with an empty id are ignored.
						switch (index) {
						case 0:
							if (StringUtils.isNotEmpty(info.getHouselist()
									.get(position).getId())) {
								deleteFangYuan(info.getHouselist().get(position)
										.getId());
							}
							break;
						}
					}
				});

	}

	/**
	 * Multiplies dp by the display density via TypedValue; for example, 90 dp on a density-2.0
	 * screen becomes 180 px, and the float result is truncated to int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// 删除已关联的房源
	private void deleteFangYuan(String aid) {
		// Posts the uid and the house link id. Success is code 2, which reloads the house list;
		// failure is code -1.
		showProgressDialog();

		Map<String, String> params = new HashMap<String, String>();

		JSONObject json = new JSONObject();

		json.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("id", aid);

		params.put("data", json.toString());

		okHttp.doPost(Protocol.DELETE_FANGYUAN_ERSHOU, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onFailure(String msg) {
						Message message = new Message();
						message.what = -1;
						handler.sendMessage(message);

					}

					@Override
					public void onSuccess(String result) {
						Message message = new Message();
						message.what = 2;
						Bundle data = new Bundle();
						data.putString("data", result);
						message.setData(data);
						handler.sendMessage(message);
					}
				});

	}

	/**
	 * Lays the notes out as one row of fixed-width columns inside the horizontal scroll view, so
	 * the strip scrolls instead of wrapping.
	 */
	private void setDes(List<String> list) {
		CustomerDesAdapter adapter = new CustomerDesAdapter(context, list);
		int grid_padding = (int) getResources().getDimension(
				R.dimen.dimen_15_dip); // 列之间的间隔
		int columnWidth = (int) getResources()
				.getDimension(R.dimen.dimen_80_dip); // 每个按钮图片的宽度
		// The grid width is the item count times (column width + spacing), which makes room for
		// every column. For example, with 200 px columns, 40 px spacing and 3 notes, the width is
		// 3 × 240 = 720 px. This includes one more spacing than the gaps strictly need.
		int gridviewWidth = list.size() * (columnWidth + grid_padding);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		des_grid.setLayoutParams(params); // 设置GridView布局参数
		des_grid.setColumnWidth(columnWidth);
		des_grid.setSelector(R.drawable.transparent_drawable);
		des_grid.setHorizontalSpacing(grid_padding);
		des_grid.setStretchMode(GridView.NO_STRETCH);
		// One column per note puts every item on a single row; NO_STRETCH keeps each column at
		// columnWidth.
		des_grid.setNumColumns(list.size());
		des_grid.setAdapter(adapter);
	}

	/**
	 * Applies the same fewer-than-3, exactly-3 and more-than-3 rule as the house list, but fixes
	 * the count in a new adapter instead of calling setCount.
	 */
	private void setGouTongAdapter(List<KehuDetailInfo.ComentList> list) {
		if (list.size() < 3) {
			goutong_count = list.size();
			show_more_goutong.setVisibility(View.GONE);
		} else if (list.size() == 3) {
			goutong_count = 3;
			show_more_goutong.setVisibility(View.GONE);
		} else {
			goutong_count = 3;
			show_more_goutong.setVisibility(View.VISIBLE);
		}
		// Resets the view to the collapsed count, although CanMoreGouTong keeps whatever state the
		// last tap left it in.
		goutong_adapter = new NewCustomerDetailGoutongAdapter(context,
				list, goutong_count);
		goutong_list.setAdapter(goutong_adapter);
	}

	/**
	 * Sends a new contact record. It repeats the loaded client's type, house, fid, name, mobile,
	 * year, worth id and gender alongside the typed content. It does nothing until a load has
	 * filled info with a client.
	 */
	private void AddCustomer(String content) {
		if (info == null || info.getClentid() == null) {
			return;
		}
		showProgressDialog();

		Map<String, String> params = new HashMap<String, String>();

		JSONObject json = new JSONObject();

		json.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("type", info.getClentid().getType());
		json.put("houseid", info.getClentid().getHouseid());
		json.put("fid", info.getClentid().getFid());
		json.put("clientname", info.getClentid().getCname());
		json.put("mobile", info.getClentid().getMobile());
		json.put("commcontent", content);
		json.put("year", info.getClentid().getYear());
		json.put("worth", info.getClentid().getWorthid());
		json.put("gender", info.getClentid().getGender());
		// Formatting the current time to minutes and parsing it back drops the seconds and
		// milliseconds, so the time is rounded down to the start of the minute.
		SimpleDateFormat simdd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String nowString = simdd.format(new Date(System.currentTimeMillis()));
		long a = 0;
		try {
			if (!nowString.equals("")) {
				a = simdd.parse(nowString).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String aaaa = a + "";

		// Dropping the last three digits turns milliseconds into seconds. For example, 120000
		// becomes "120".
		json.put("booktime", aaaa.substring(0, aaaa.length() - 3));

		params.put("data", json.toString());

		// Success posts code 4, which leads to doSucessAdd and a full reload; failure posts -1.
		okHttp.doPost(Protocol.MANAGER_ADDCUSTOMER, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onFailure(String msg) {
						Message message = new Message();
						message.what = -1;
						handler.sendMessage(message);

					}

					@Override
					public void onSuccess(String result) {
						Message message = new Message();
						message.what = 4;
						Bundle data = new Bundle();
						data.putString("data", result);
						message.setData(data);
						handler.sendMessage(message);
					}
				});

	}

	/**
	 * Clears the input only after the server accepts the record, so failed text stays editable,
	 * then reloads everything to show the new record.
	 */
	private void doSucessAdd(String s) {
		CommonUtil.sendToast(context, "发布成功！");
		comment_et.setText("");
		loadDetail_goutong();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_customer_detail_new;
	}

	/**
	 * Three entry points send a contact record: the Enter key, the add text, and the dialog opened
	 * from the contact icon. All of them check for empty text before calling AddCustomer.
	 */
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		more_goutong_layout.setOnClickListener(moreGoutongClickListener);
		more_fangyuan_layout.setOnClickListener(moreFangYuanClickListener);
		choose_fangyuan.setOnClickListener(chooseClickListener);
		customer_xihao.setOnClickListener(customerLikeClickListener);
		top.setOnClickListener(customerInformationClickListener);
		call_phone.setOnClickListener(callPhoneClickListener);
		add_text.setOnClickListener(addGouTongClickListener);
		goutong_img.setOnClickListener(goutongShowClickListener);
		// Acts only on the key-down half of Enter, so one press sends one request rather than two.
		comment_et.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (StringUtils.isNotEmpty(comment_et.getText().toString())) {
						AddCustomer(comment_et.getText().toString());
					} else {
						CommonUtil.sendToast(context, "请输入沟通内容");
					}
					// Consuming Enter keeps it from inserting a newline into the field.
					return true;
				}
				// Every other key falls through, so normal typing still works.
				return false;
			}
		});
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	/**
	 * Toggles between every contact record and 3, building a new adapter each time. It reads info
	 * from the last full load, so it needs a client with a comment list.
	 */
	private View.OnClickListener moreGoutongClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (CanMoreGouTong) {
				// Expanding takes the count from the list size; for example, 7 records show 7
				// rows, and the arrow flips to point up.
				goutong_count = info.getClentid().getComentList().size();
				goutong_adapter = new NewCustomerDetailGoutongAdapter(context, info
						.getClentid().getComentList(), goutong_count);
				goutong_list.setAdapter(goutong_adapter);
				CanMoreGouTong = false;
				show_more_goutong.setImageResource(R.drawable.tipup);
			} else {
				goutong_count = 3;
				goutong_adapter = new NewCustomerDetailGoutongAdapter(context, info
						.getClentid().getComentList(), goutong_count);
				goutong_list.setAdapter(goutong_adapter);
				CanMoreGouTong = true;
				show_more_goutong.setImageResource(R.drawable.tipdown);
			}
		}
	};

	/**
	 * Toggles the house adapter between the full list size and 3 through setCount, reusing the
	 * same adapter and list.
	 */
	private View.OnClickListener moreFangYuanClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (CanMoreFangYuan) {
				fangyaun_count = info.getHouselist().size();
				fangyuan_adapter.setCount(fangyaun_count);
				fangyuan_adapter.notifyDataSetChanged();
				CanMoreFangYuan = false;
				show_more_fangyuan.setImageResource(R.drawable.tipup);
			} else {
				fangyaun_count = 3;
				fangyuan_adapter.setCount(fangyaun_count);
				fangyuan_adapter.notifyDataSetChanged();
				CanMoreFangYuan = true;
				show_more_fangyuan.setImageResource(R.drawable.tipdown);
			}
		}
	};

	/**
	 * Opens the community picker with request code 1, passing the client's fields as extras. It
	 * needs a loaded client and returns early otherwise.
	 */
	private View.OnClickListener chooseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (info == null || info.getClentid() == null) {
				return;
			}
			Intent intent = new Intent(context, ChooseXiaoQuActivity.class);
			// String.valueOf turns a null type into the text "null" rather than passing null.
			intent.putExtra("type", String.valueOf(type));
			Log.i("jbp", "String.valueOf(type) ="+String.valueOf(type));
			intent.putExtra("clientname", info.getClentid().getCname());
			intent.putExtra("mobile", info.getClentid().getMobile());
			intent.putExtra("booktime", info.getClentid().getBooktime());
			intent.putExtra("commcontent", "意向小区");
			intent.putExtra("year", info.getClentid().getYear());
			intent.putExtra("worth", info.getClentid().getWorthid());
			intent.putExtra("gender", info.getClentid().getGender());
			// Request code 1 is checked in onActivityResult, which refreshes the house list when
			// this screen returns.
			startActivityLeft(intent, 1);
		}
	};

	/**
	 * Opens the preferences screen with request code 2; a result code of 2 on return triggers a
	 * full reload.
	 */
	private View.OnClickListener customerLikeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, SecondCustomerLikeActivity.class);
			intent.putExtra("clientid", clientid);
			intent.putExtra("type", type);
			startActivityLeft(intent, 2);

		}
	};

	private View.OnClickListener customerInformationClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					SecondCustomerInformationActivity.class);
			intent.putExtra("clientid", clientid);
			// Comparing with "3".equals stays correct when type is null: type "3" sends JpushType
			// 1, and every other type, including null, sends 2.
			if ("3".equals(type)) {
				intent.putExtra("JpushType", 1);
			} else {
				intent.putExtra("JpushType", 2);
			}
			startActivityLeft(intent, 2);
		}
	};

	/**
	 * Uses the number shown in the header, so it only works after a load has set it. ACTION_DIAL
	 * opens the dialer pre-filled and does not place the call.
	 */
	private View.OnClickListener callPhoneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (StringUtils.isNotEmpty(head_phone.getText().toString())) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + head_phone.getText()
						.toString()));
				startActivity(intent);
			}
		}
	};

	private View.OnClickListener addGouTongClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Sends the typed record, as the Enter key does; an empty field only warns.
			if (!StringUtils.isNotEmpty(comment_et.getText().toString())) {
				CommonUtil.sendToast(context, "请输入沟通内容");
			} else {
				AddCustomer(comment_et.getText().toString());
			}
		}
	};

	private View.OnClickListener goutongShowClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog's text goes through the same empty check as the input field; cancelling
			// does nothing.
			EditDialog dialog = new EditDialog(SecondCustomerDetailAcitivity.this,
					"沟通记录", new EditDialog.OnClickListener() {
						@Override
						public void onConfirm(String txt) {
							if (StringUtils.isNotEmpty(txt)) {
								AddCustomer(txt);
							} else {
								CommonUtil.sendToast(context, "请输入沟通内容");
							}
						}

						@Override
						public void onCancel() {
						}
					});
			dialog.show();
		}
	};

	/**
	 * The two checks are independent, so one return can trigger both a house refresh and a full
	 * reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the community picker refreshes the house list, whatever its result code
		// or data.
		if (requestCode == 1) {
			fangyuan_list.setVisibility(View.VISIBLE);
			loadDetail_goutong2();
		}

		// A result code of 2 from any started screen, such as the preferences or information
		// screen, reloads the whole detail.
		if (resultCode == 2) {
			loadDetail_goutong();
		}
	}

}
