/*
 * Shows one distribution customer's detail screen: header, communication records, tags, a
 * five-stage progress timeline, the assigned adviser, recommended houses, preferences and a cloud
 * list. initData starts two POST requests, one for the customer detail and one for the building,
 * unit and room tree. Their callbacks post numbered messages to the handler, which dismisses the
 * progress dialog and routes each JSON body to a handler method on the activity's thread. The
 * parsed KehuGouTongInfo in info is shared state: the timeline click listeners and AddCustomer
 * read it. Adding a record or a house reloads the whole detail, while deleting a house only
 * refreshes the recommended-house grid.
 */
package com.tordevik.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CustomerDesAdapter;
import com.tordevik.adapter.CustomerDetailHouseAdapter;
import com.tordevik.adapter.CustomerDetailTalkAdapter;
import com.tordevik.adapter.NewCustomerDetailYunAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.DanYuanInfo;
import com.tordevik.bean.FangHaoInfo;
import com.tordevik.bean.KehuDetailInfo;
import com.tordevik.bean.KehuGouTongInfo;
import com.tordevik.bean.LouDongInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.AddFangYuanDialog;
import com.tordevik.dialog.BaoBeiDialog;
import com.tordevik.dialog.CustomerQRDialog;
import com.tordevik.dialog.EditDialog;
import com.tordevik.popu.IsFirstDistribPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.CircleImageView;
import com.tordevik.widget.MyGridView;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.NoDoubleClickListener;
import com.tordevik.widget.listener.OrderDeleteListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen built on BaseActivity's hooks: getContentLayoutId supplies the layout, initViews binds
 * views, initData starts loading and addListeners wires clicks.
 */
public class NewCustomerDetailAcitivity extends BaseActivity {
	private Context context;
	/**
	 * Customer id taken from the launching intent; every detail request sends it, and the
	 * preference and information screens receive it.
	 */
	private String clientid;
	/**
	 * Id from the intent that scopes the detail and room-tree requests; AddCustomer sends the fid
	 * from the parsed detail instead.
	 */
	private String fid;
	private Button topbar_left_bt;
	private CircleImageView head_img;
	private TextView head_name;
	private TextView head_phone;
	private TextView head_type;
	private TextView time;
	private MyListView goutong_list;//沟通记录
	private TextView add_time;//最新创建时间
	private LinearLayout like_layout;//客户喜好
	private TextView like_hx;//户型
	private TextView like_area;//面积
	private TextView like_price;//预算
	private TextView like_louceng;//楼层
	private TextView like_type;//类型
	private TextView like_bankuai;//片区
	private RelativeLayout customer_xihao;
	private RelativeLayout choose_fangyuan;
	private LinearLayout top;
	/**
	 * Last parsed detail response, replaced on each load and on each recommended-house refresh;
	 * stays null until the first detail response arrives, which is why every reader checks it.
	 */
	private KehuGouTongInfo info;
	private LinearLayout yun_layout;
	private MyListView dongtai_list;

	private TextView title_txt;    //页面标题
	private RelativeLayout add_goutong;    //添加沟通
	private GridView des_grid;    //标签
	private HorizontalScrollView horizontal_ScrollView;

	private MyGridView house_gridview;    //推荐楼盘

	private LinearLayout fangyuan_layout;    //推荐添加楼盘父节点
	private TextView no_fangyuan;        //无推荐楼盘
	private TextView no_talk;
	private TextView no_des;
	/**
	 * Building, unit and room tree for the add-house dialog; stays null until a room-tree response
	 * with a non-empty floorsUnit has been parsed.
	 */
	private List<LouDongInfo> loudongList;
	/**
	 * Read once from preferences in initData; while true, each successful detail load opens the
	 * first-visit popup.
	 */
	private boolean IsFirstCustomerIn;
	private String adviserPhone;
	private TextView adviser_name;
	private ImageView adviser_call;
	private LinearLayout adviser_layout;
	private TextView baobei_count;        //已报备次数
	private TextView floor_name;        //已报备楼盘

	private LinearLayout bb_layout, dk_layout, rg_layout, qy_layout, jy_layout;
	private ImageView bb_img, dk_img, rg_img,rg_img2, jy_img, qy_img;
	private View bb_view2, dk_view1, dk_view2, rg_view1, rg_view2, qy_view1, qy_view2, jy_view1;
	private TextView bb_txt, dk_txt, rg_txt, jy_txt, qy_txt;

	private TextView bb_year, bb_month;//报备年月
	private TextView dk_year, dk_month;//到访年月
	private TextView rg_year, rg_month;//认购年月
	private TextView qy_year, qy_month;//签约年月
	private TextView jy_year, jy_month;
	private ImageView qr_code;
	/**
	 * Set only when a load brings a non-empty QR code, so an empty value in a later response
	 * leaves the previous code in place.
	 */
	private String QRCode;
	/**
	 * Report count passed to every timeline dialog; like QRCode, it is only overwritten by a
	 * non-empty value.
	 */
	private String bbCount;
	/**
	 * Passed unchanged as the third constructor argument of each communication-record adapter.
	 */
	private int goutong_count = 3;
	private CustomerDetailTalkAdapter goutong_adapter;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_distrib_customer_detail;
	}

	@Override
	protected void initViews() {
		// Binds every view used later; a field left unassigned here would stay null and crash the
		// first method that touches it.
		bb_layout = (LinearLayout) findViewById(R.id.bb_layout);
		dk_layout = (LinearLayout) findViewById(R.id.dk_layout);
		rg_layout = (LinearLayout) findViewById(R.id.rg_layout);
		qy_layout = (LinearLayout) findViewById(R.id.qy_layout);
		jy_layout = (LinearLayout) findViewById(R.id.jy_layout);
		adviser_layout = (LinearLayout) findViewById(R.id.adviser_layout);
		adviser_name = (TextView) findViewById(R.id.adviser_name);
		adviser_call = (ImageView) findViewById(R.id.adviser_call);

		jy_view1 = findViewById(R.id.jy_view1);
		jy_img = (ImageView) findViewById(R.id.jy_img);
		jy_txt = (TextView) findViewById(R.id.jy_txt);
		jy_year = (TextView) findViewById(R.id.jy_year);
		jy_month = (TextView) findViewById(R.id.jy_month);

		qy_view1 = findViewById(R.id.qy_view1);
		qy_view2 = findViewById(R.id.qy_view2);
		qy_img = (ImageView) findViewById(R.id.qy_img);
		qy_txt = (TextView) findViewById(R.id.qy_txt);
		qy_year = (TextView) findViewById(R.id.qy_year);
		qy_month = (TextView) findViewById(R.id.qy_month);

		rg_view1 = findViewById(R.id.rg_view1);
		rg_view2 = findViewById(R.id.rg_view2);
		rg_img = (ImageView) findViewById(R.id.rg_img);
		rg_img2 = (ImageView) findViewById(R.id.rg_img2);

		rg_txt = (TextView) findViewById(R.id.rg_txt);
		rg_year = (TextView) findViewById(R.id.rg_year);
		rg_month = (TextView) findViewById(R.id.rg_month);

		dk_view1 = findViewById(R.id.dk_view1);
		dk_view2 = findViewById(R.id.dk_view2);
		dk_img = (ImageView) findViewById(R.id.dk_img);
		dk_txt = (TextView) findViewById(R.id.dk_txt);
		dk_year = (TextView) findViewById(R.id.dk_year);
		dk_month = (TextView) findViewById(R.id.dk_month);

		floor_name = (TextView) findViewById(R.id.floor_name);
		baobei_count = (TextView) findViewById(R.id.baobei_count);

		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		head_img = (CircleImageView) findViewById(R.id.head_img);
		head_phone = (TextView) findViewById(R.id.head_phone);
		head_name = (TextView) findViewById(R.id.customer_name);
		head_type = (TextView) findViewById(R.id.head_type);

		time = (TextView) findViewById(R.id.time);
		goutong_list = (MyListView) findViewById(R.id.goutong_list);
		fangyuan_layout = (LinearLayout) findViewById(R.id.fangyuan_layout);

		like_layout = (LinearLayout) findViewById(R.id.like_layout);
		like_hx = (TextView) findViewById(R.id.like_hx);
		like_area = (TextView) findViewById(R.id.like_area);
		like_price = (TextView) findViewById(R.id.like_price);
		like_louceng = (TextView) findViewById(R.id.like_louceng);
		like_type = (TextView) findViewById(R.id.like_type);
		like_bankuai = (TextView) findViewById(R.id.like_bankuai);

		choose_fangyuan = (RelativeLayout) findViewById(R.id.choose_fangyuan);

		dongtai_list = (MyListView) findViewById(R.id.dongtai_list);
		yun_layout = (LinearLayout) findViewById(R.id.yun_layout);
		customer_xihao = (RelativeLayout) findViewById(R.id.customer_xihao);

		top = (LinearLayout) findViewById(R.id.top);
		title_txt = (TextView) findViewById(R.id.title_txt);
		add_goutong = (RelativeLayout) findViewById(R.id.add_goutong);
		add_time = (TextView) findViewById(R.id.add_time);
		des_grid = (GridView) findViewById(R.id.des_grid);
		no_fangyuan = (TextView) findViewById(R.id.no_fangyuan);
		house_gridview = (MyGridView) findViewById(R.id.house_gridview);
		no_talk = (TextView) findViewById(R.id.no_talk);
		qr_code = (ImageView) findViewById(R.id.qr_code);

		bb_img = (ImageView) findViewById(R.id.bb_img);
		bb_view2 = findViewById(R.id.bb_view2);
		bb_txt = (TextView) findViewById(R.id.bb_txt);

		bb_year = (TextView) findViewById(R.id.bb_year);
		bb_month = (TextView) findViewById(R.id.bb_month);

		no_des = (TextView) findViewById(R.id.no_des);
		horizontal_ScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_ScrollView);

	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity, and every view update below runs there whatever thread the HTTP callback used.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Each request opens the shared progress dialog, so any reply, including a failure,
			// closes it first.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Failure messages carry no bundle, so json is null for them; what -1 matches no case,
			// so a failure only closes the dialog.
			String json = msg.getData().getString("data");

			switch (msg.what) {
				case 1:                //加载客户沟通详情
					doSucessLoad(json);
					break;
				case 2:                //删除推荐楼盘
					// After a delete the response body is ignored and a lighter detail request is
					// made; its reply comes back as case 3.
					loadDetail_goutong2();
					break;
				case 3:                //删除推荐楼盘再刷新
					// Replaces info, which the stage click listeners and AddCustomer read, and
					// redraws the recommended houses.
					info = JSON.parseObject(json, KehuGouTongInfo.class);
					// Only the house grid is redrawn here; a null list leaves the previous adapter
					// showing.
					if (info.getHouselist() != null) {
						setFangYuanAdapter(info.getHouselist());
					}
					break;
				case 4:                //添加成功
					doSucessAdd(json);
					break;
				case 5:                //获取房源列表
					doSuccessLoadFangYuan(json);
					break;
			}
		}
	};

	@Override
	protected void initData() {
		// The application context outlives this screen and is used for toasts, adapters and
		// preferences.
		context = getApplicationContext();
		clientid = getIntent().getStringExtra("clientid");
		fid = getIntent().getStringExtra("fid");
		// A missing key reads as true, so the popup appears until the dismiss listener in
		// doSucessLoad stores false.
		SharedPreferences sp = context.getSharedPreferences("IsFirstCustomer", Context.MODE_PRIVATE);
		IsFirstCustomerIn = sp.getBoolean("IsFirstCustomerIn", true);

		// Both requests run in parallel and each opens the progress dialog; whichever reply
		// arrives first closes it.
		loadDetail_goutong();
		loadFangYuanList();
	}

	private void loadFangYuanList() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("fid", fid);

		map.put("data", object.toString());
		okHttp.doPost(Protocol.DISTRIB_YIXIANG_FANGYUAN, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String failureJson) {
				Message msg = new Message();
				// Only the what code is set; the failure text is dropped.
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 5;
				Bundle b = new Bundle();
				b.putString("data", response);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Turns the nested room payload into LouDongInfo → DanYuanInfo → FangHaoInfo lists. floorsUnit
	 * is read as a string holding a JSON object that maps building keys to strings holding
	 * objects, which map unit keys to arrays of room objects. For example,
	 * {"A":{"1":[{"name":"101","houseid":5}]}} gives one building "A" with one unit "1" holding
	 * room 101 with houseid "5".
	 */
	private void doSuccessLoadFangYuan(String json) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(json);
			// Throws JSONException when the key is missing; the catch below then leaves
			// loudongList as it was, so the add-house button stays inert if no tree was ever
			// loaded.
			String floorsUnitStr = jsonObject.getString("floorsUnit");
			if (StringUtils.isNotEmpty(floorsUnitStr)) {
				// A fresh list replaces any earlier tree, so a reload does not duplicate
				// buildings.
				loudongList = new ArrayList<LouDongInfo>();
				org.json.JSONObject floorsUnit = new org.json.JSONObject(floorsUnitStr);
				Iterator keys = floorsUnit.keys();
				while (keys.hasNext()) {
					List<DanYuanInfo> danyuanList = new ArrayList<DanYuanInfo>();
					String louDongText = keys.next().toString();
					LouDongInfo louDongInfo = new LouDongInfo();
					louDongInfo.setKey(louDongText);
					String danyuanContent = floorsUnit.getString(louDongText);
					// A building whose value is empty is still added, with an empty unit list.
					if (StringUtils.isNotEmpty(danyuanContent)) {
						org.json.JSONObject danyuan = new org.json.JSONObject(danyuanContent);
						Iterator danyuankeys = danyuan.keys();
						while (danyuankeys.hasNext()) {
							List<FangHaoInfo> fanghaoList = new ArrayList<FangHaoInfo>();
							String danyuanText = danyuankeys.next().toString();
							DanYuanInfo danYuanInfo = new DanYuanInfo();
							danYuanInfo.setKey(danyuanText);
							// getJSONArray throws if a unit's value is not an array, which
							// abandons the rest of the parse; any buildings already added stay in
							// loudongList.
							JSONArray fanghaoJsonArray = danyuan.getJSONArray(danyuanText);
							for (int i = 0; i < fanghaoJsonArray.length(); i++) {
								org.json.JSONObject fanghaoJson = fanghaoJsonArray.getJSONObject(i);
								FangHaoInfo fanghao = new FangHaoInfo();
								Iterator keys2 = fanghaoJson.keys();
								while (keys2.hasNext()) {
									// Only the name and houseid keys are copied; other keys are
									// skipped, and a missing key leaves that FangHaoInfo field
									// unset.
									String fanghaoKey = keys2.next().toString();
									if (fanghaoKey.equals("name")) {
										// Concatenating with "" turns numbers and other JSON
										// values into their string form.
										fanghao.setName(fanghaoJson.get(fanghaoKey) + "");
									}
									if (fanghaoKey.equals("houseid")) {
										fanghao.setHouseid(fanghaoJson.get(fanghaoKey) + "");
									}
								}
								fanghaoList.add(fanghao);
							}
							danYuanInfo.setContent(fanghaoList);
							danyuanList.add(danYuanInfo);
						}
					}
					louDongInfo.setContent(danyuanList);
					loudongList.add(louDongInfo);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("e>" + e.toString());
		}
	}

	/**
	 * Full detail request; its reply comes back as case 1 and redraws the whole screen.
	 */
	private void loadDetail_goutong() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("clientid", clientid);
		// fid is sent here, unlike in loadDetail_goutong2, which uses a different endpoint.
		object.put("fid", fid);

		map.put("data", object.toString());
		okHttp.doPost(Protocol.DISTRIB_CUSTOMER_DETAIL, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String failureJson) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 1;
				Bundle b = new Bundle();
				b.putString("data", response);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
	}

	private void doFailedLoad(String failed) {
		CommonUtil.sendToast(context, failed);
		progressDialog.dismiss();
	}

	private void doSucessLoad(String json) {

		// fastjson maps the response onto KehuGouTongInfo; the customer block is read through
		// getClentid.
		info = JSON.parseObject(json, KehuGouTongInfo.class);

		// Everything about the customer is skipped when this block is absent, and those views keep
		// whatever they showed before.
		if (info.getClentid() != null) {
			KehuDetailInfo detailInfo = info.getClentid();
			//性别
			if ("2".equals(detailInfo.getGender())) {
				head_img.setBackgroundResource(R.drawable.icon_head_women);
			} else {
				head_img.setBackgroundResource(R.drawable.icon_head_man);
			}
			// Empty fields leave the current text as it is instead of clearing it, so a reload
			// never blanks a value that was shown before.
			if (StringUtils.isNotEmpty(detailInfo.getMobile())) {
				head_phone.setText(detailInfo.getMobile());
			}
			if (StringUtils.isNotEmpty(detailInfo.getCname())) {
				head_name.setText(detailInfo.getCname());
				title_txt.setText(detailInfo.getCname());
			}
			if (StringUtils.isNotEmpty(detailInfo.getWorth())) {
				head_type.setText(detailInfo.getWorth());
			}
			if (StringUtils.isNotEmpty(detailInfo.getBooktime())) {
				time.setText(detailInfo.getBooktime());
			}
			if (StringUtils.isNotEmpty(detailInfo.getAddtime())) {
				add_time.setText(detailInfo.getAddtime());
			}
			if (StringUtils.isNotEmpty(detailInfo.getQrcode())) {
				QRCode = detailInfo.getQrcode();
			}

			// When there are no records, the list is hidden; a later non-empty load shows it again.
			if (detailInfo.getComentList() != null && detailInfo.getComentList().size() > 0) {
				no_talk.setVisibility(View.GONE);
				goutong_list.setVisibility(View.VISIBLE);
				setGouTongAdapter(detailInfo.getComentList());
			} else {
				no_talk.setVisibility(View.VISIBLE);
				goutong_list.setVisibility(View.GONE);
			}

			// Tags fill a single-row grid inside the horizontal scroll view; both are hidden
			// together when there are none.
			if (detailInfo.getDes() != null && detailInfo.getDes().size() > 0) {
				no_des.setVisibility(View.GONE);
				des_grid.setVisibility(View.VISIBLE);
				horizontal_ScrollView.setVisibility(View.VISIBLE);
				setDes(detailInfo.getDes());
			} else {
				horizontal_ScrollView.setVisibility(View.GONE);
				des_grid.setVisibility(View.GONE);
				no_des.setVisibility(View.VISIBLE);
			}
			if (StringUtils.isNotEmpty(detailInfo.getFloorsName())) {
				floor_name.setText(detailInfo.getFloorsName());
			}
			if (StringUtils.isNotEmpty(detailInfo.getSubscribeNum())) {
				// Shown as the report count, for example "已报备：3次" for 3.
				baobei_count.setText("已报备：" + detailInfo.getSubscribeNum() + "次");
				bbCount = detailInfo.getSubscribeNum();
			}
			//获取状态 0：null未到达 1：checked到达            -1：置业异常
			if (detailInfo.getSubscribe() != null) {
				// Each stage has the same three outcomes: status 0 greys its icon, label and the
				// connector into it, and hides the year and month; any other value marks it red
				// and shows the year and month from the stage. A stage missing from the response
				// keeps its previous look.
				if (detailInfo.getSubscribe().getStatus() == 0) {
					bb_img.setBackgroundResource(R.drawable.time_line_normal);
					bb_txt.setTextColor(getResources().getColor(R.color.gray_txt));
					bb_year.setVisibility(View.GONE);
					bb_month.setVisibility(View.GONE);
				} else {
					bb_img.setBackgroundResource(R.drawable.time_line_check);
					bb_txt.setTextColor(getResources().getColor(R.color.red));
					bb_year.setText(detailInfo.getSubscribe().getYear());
					bb_month.setText(detailInfo.getSubscribe().getTimes());
					bb_year.setVisibility(View.VISIBLE);
					bb_month.setVisibility(View.VISIBLE);
				}
			}
			if (detailInfo.getLook() != null) {
				if (detailInfo.getLook().getStatus() == 0) {
					dk_img.setBackgroundResource(R.drawable.time_line_normal);
					// Each stage colours the half-line leaving the previous stage (bb_view2 here)
					// and its own incoming half-line, so the connector between two stages follows
					// the later stage's status.
					bb_view2.setBackgroundColor(Color.parseColor("#D9D9D9"));
					dk_view1.setBackgroundColor(Color.parseColor("#D9D9D9"));
					dk_txt.setTextColor(getResources().getColor(R.color.gray_txt));
					dk_year.setVisibility(View.GONE);
					dk_month.setVisibility(View.GONE);
				} else {
					dk_img.setBackgroundResource(R.drawable.time_line_check);
					bb_view2.setBackgroundColor(getResources().getColor(R.color.red));
					dk_view1.setBackgroundColor(getResources().getColor(R.color.red));
					dk_txt.setTextColor(getResources().getColor(R.color.red));
					dk_year.setText(detailInfo.getLook().getYear());
					dk_month.setText(detailInfo.getLook().getTimes());
					dk_year.setVisibility(View.VISIBLE);
					dk_month.setVisibility(View.VISIBLE);
				}
			}
			// Subscription stage; on top of the common rule, status -1 keeps it grey but shows
			// rg_img2, which shares this stage's click listener.
			if (detailInfo.getHouses() != null) {
				if (detailInfo.getHouses().getStatus() == 0) {
					rg_img.setBackgroundResource(R.drawable.time_line_normal);
					dk_view2.setBackgroundColor(Color.parseColor("#D9D9D9"));
					rg_view1.setBackgroundColor(Color.parseColor("#D9D9D9"));
					rg_txt.setTextColor(getResources().getColor(R.color.gray_txt));
					rg_year.setVisibility(View.GONE);
					rg_month.setVisibility(View.GONE);
					rg_img2.setVisibility(View.GONE);
				} else if (detailInfo.getHouses().getStatus() == -1) {
					rg_img.setBackgroundResource(R.drawable.time_line_normal);
					dk_view2.setBackgroundColor(Color.parseColor("#D9D9D9"));
					rg_view1.setBackgroundColor(Color.parseColor("#D9D9D9"));
					rg_txt.setTextColor(getResources().getColor(R.color.gray_txt));
					rg_year.setVisibility(View.GONE);
					rg_month.setVisibility(View.GONE);
					rg_img2.setVisibility(View.VISIBLE);
				} else {
					rg_img.setBackgroundResource(R.drawable.time_line_check);
					dk_view2.setBackgroundColor(getResources().getColor(R.color.red));
					rg_view1.setBackgroundColor(getResources().getColor(R.color.red));
					rg_txt.setTextColor(getResources().getColor(R.color.red));
					rg_year.setText(detailInfo.getHouses().getYear());
					rg_month.setText(detailInfo.getHouses().getTimes());

					rg_img2.setVisibility(View.GONE);
					rg_year.setVisibility(View.VISIBLE);
					rg_month.setVisibility(View.VISIBLE);
				}
			}
			// Signing stage; it colours rg_view2 and qy_view1, the connector coming from the
			// subscription stage.
			if (detailInfo.getSign() != null) {
				if (detailInfo.getSign().getStatus() == 0) {
					qy_img.setBackgroundResource(R.drawable.time_line_normal);
					rg_view2.setBackgroundColor(Color.parseColor("#D9D9D9"));
					qy_view1.setBackgroundColor(Color.parseColor("#D9D9D9"));
					qy_txt.setTextColor(getResources().getColor(R.color.gray_txt));
					qy_year.setVisibility(View.GONE);
					qy_month.setVisibility(View.GONE);
				} else {
					qy_img.setBackgroundResource(R.drawable.time_line_check);
					rg_view2.setBackgroundColor(getResources().getColor(R.color.red));
					qy_view1.setBackgroundColor(getResources().getColor(R.color.red));
					qy_txt.setTextColor(getResources().getColor(R.color.red));
					qy_year.setText(detailInfo.getSign().getYear());
					qy_month.setText(detailInfo.getSign().getTimes());

					qy_year.setVisibility(View.VISIBLE);
					qy_month.setVisibility(View.VISIBLE);
				}
			}
			// Last stage; it colours qy_view2 and jy_view1, and there is no outgoing connector to
			// set.
			if (detailInfo.getFile() != null) {
				if (detailInfo.getFile().getStatus() == 0) {
					jy_img.setBackgroundResource(R.drawable.time_line_normal);
					qy_view2.setBackgroundColor(Color.parseColor("#D9D9D9"));
					jy_view1.setBackgroundColor(Color.parseColor("#D9D9D9"));
					jy_txt.setTextColor(getResources().getColor(R.color.gray_txt));
					jy_year.setVisibility(View.GONE);
					jy_month.setVisibility(View.GONE);
				} else {
					jy_img.setBackgroundResource(R.drawable.time_line_check);
					qy_view2.setBackgroundColor(getResources().getColor(R.color.red));
					jy_view1.setBackgroundColor(getResources().getColor(R.color.red));
					jy_txt.setTextColor(getResources().getColor(R.color.red));
					jy_year.setText(detailInfo.getFile().getYear());
					jy_month.setText(detailInfo.getFile().getTimes());
					jy_year.setVisibility(View.VISIBLE);
					jy_month.setVisibility(View.VISIBLE);
				}
			}
			// The adviser row needs a non-empty mobile; the number is kept in adviserPhone for the
			// dial button, and the name is joined in front of it with a space.
			if (detailInfo.getAdviser() != null && StringUtils.isNotEmpty(detailInfo.getAdviser().getMobile())) {
				adviser_layout.setVisibility(View.VISIBLE);
				adviser_name.setText(detailInfo.getAdviser().getName() + " " + detailInfo.getAdviser().getMobile());
				adviserPhone = detailInfo.getAdviser().getMobile();
			} else {
				adviser_layout.setVisibility(View.GONE);
			}
		}

		// A non-null list, even an empty one, shows the grid and hides the "no houses" text.
		if (info.getHouselist() != null) {
			no_fangyuan.setVisibility(View.GONE);
			house_gridview.setVisibility(View.VISIBLE);
			setFangYuanAdapter(info.getHouselist());
		} else {
			no_fangyuan.setVisibility(View.VISIBLE);
			house_gridview.setVisibility(View.GONE);
		}

		// Each preference field only overwrites its text when non-empty, as in the header.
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

		// The cloud list is hidden when absent and shown again when a later load brings it back.
		if (info.getCloudItem() != null) {
			yun_layout.setVisibility(View.VISIBLE);
			// A new adapter is built on every load; the final argument 0 is passed through
			// unchanged.
			NewCustomerDetailYunAdapter yunadapter = new NewCustomerDetailYunAdapter(context, info.getCloudItem(), 0);
			dongtai_list.setAdapter(yunadapter);
		} else {
			yun_layout.setVisibility(View.GONE);
		}

		//第一次进入分销-->弹窗
		if (IsFirstCustomerIn) {
			// Anchored to the back button only so that showAtLocation has a window token; the
			// popup itself is centred on screen.
			IsFirstDistribPopuWindow popuWindow = new IsFirstDistribPopuWindow(context);
			popuWindow.showAtLocation(topbar_left_bt, Gravity.CENTER, 0, 0);
			popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Writing false makes later openings of this screen skip the popup, because
					// initData reads this flag.
					SharedPreferences sp = context.getSharedPreferences("IsFirstCustomer", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("IsFirstCustomerIn", false);
					// commit writes synchronously before returning.
					editor.commit();
				}
			});
		}

	}

	/**
	 * Lays the tags out as one horizontal row: one column per tag, a fixed column width and no
	 * stretching, so the enclosing horizontal scroll view does the scrolling.
	 */
	private void setDes(List<String> floorsNameList) {

		CustomerDesAdapter desAdapter = new CustomerDesAdapter(context, floorsNameList);
		int desspacing = (int) getResources().getDimension(R.dimen.dimen_15_dip);
		int desColumnWidth = (int) getResources().getDimension(R.dimen.dimen_80_dip);
		// Width is n × (80dip + 15dip) in pixels; for example, 3 tags give 285dip worth of pixels.
		// The spacing is counted once per column, so the row ends with one spacing to spare.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((desColumnWidth + desspacing) * floorsNameList.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
		des_grid.setLayoutParams(params);
		des_grid.setColumnWidth(desColumnWidth);
		des_grid.setSelector(R.drawable.transparent_drawable);//去物体拖动背景色
		des_grid.setHorizontalSpacing(desspacing);
		des_grid.setStretchMode(GridView.NO_STRETCH);
		des_grid.setNumColumns(floorsNameList.size()); // 设置列数量=列表集合数
		des_grid.setAdapter(desAdapter);

	}

	private void setFangYuanAdapter(List<KehuGouTongInfo.NewHouseList> houseList) {

		// Every adapter gets the same delete listener, so a delete from any rebuilt grid goes
		// through deleteFangYuan.
		CustomerDetailHouseAdapter houseAdapter = new CustomerDetailHouseAdapter(context, houseList);
		houseAdapter.setDeleteListener(deleteListener);
		house_gridview.setAdapter(houseAdapter);
	}

	private int dp2px(int pix) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pix, getResources().getDisplayMetrics());
	}

	/**
	 * Rows with an empty id are ignored and no request is sent for them.
	 */
	private OrderDeleteListener deleteListener = new OrderDeleteListener() {
		@Override
		public void delete(String id) {
			if (StringUtils.isNotEmpty(id)) {
				deleteFangYuan(id);
			}
		}
	};

	/**
	 * Deletes one recommended house by id; success posts what 2, which triggers the lighter
	 * refresh.
	 */
	private void deleteFangYuan(String id) {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("id", id);

		map.put("data", object.toString());
		okHttp.doPost(Protocol.DELETE_FANGYUAN, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String failureJson) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("data", response);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Lighter refresh used after a delete and after request code 1 returns; it omits fid, uses the
	 * KEHU_DETAIL endpoint and posts what 3, which only redraws the house grid.
	 */
	private void loadDetail_goutong2() {

		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("clientid", clientid);

		map.put("data", object.toString());
		okHttp.doPost(Protocol.KEHU_DETAIL, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String failureJson) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 3;
				Bundle b = new Bundle();
				b.putString("data", response);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Replaces the adapter on every load instead of updating it, so the list always matches the
	 * latest response.
	 */
	private void setGouTongAdapter(List<KehuDetailInfo.ComentList> goutong) {
		goutong_adapter = new CustomerDetailTalkAdapter(context, goutong, goutong_count);
		goutong_list.setAdapter(goutong_adapter);
	}

	/**
	 * Posts one entry for the customer, either a communication record (text and empty houseid) or
	 * an added house (empty text and a room id). It copies name, mobile, age, worth id, gender and
	 * fid from the last parsed detail, so it does nothing until a detail response has been loaded.
	 */
	private void AddCustomer(String commcontent, int type, String houseid) {
		if (info == null || info.getClentid() == null) {
			return;
		}
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		// Both callers pass 7; the value is sent as given.
		object.put("type", type);
		object.put("houseid", houseid);        //房源id
		object.put("fid", info.getClentid().getFid());
		object.put("clientname", info.getClentid().getCname());    //用户名
		object.put("mobile", info.getClentid().getMobile());    //电话号码
		object.put("commcontent", commcontent);    //沟通记录
		object.put("year", info.getClentid().getYear());    //年龄
		object.put("worth", info.getClentid().getWorthid());    //购房用途ID
		object.put("gender", info.getClentid().getGender());    //性别 1男2女
		// Formatting the current time to minutes and parsing it back drops the seconds and
		// milliseconds, so the result is a whole number of minutes in epoch milliseconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long euipmenttime = 0;
		String euipment_date = format.format(new Date(System.currentTimeMillis()));
		try {
			if (!euipment_date.equals("")) {
				euipmenttime = format.parse(euipment_date).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Removing the last three digits converts milliseconds to seconds; for example,
		// 123456780000 becomes "123456780".
		String time = euipmenttime + "";
		object.put("booktime", time.substring(0, time.length() - 3));    //添加时间，精确到秒

		map.put("data", object.toString());
		okHttp.doPost(Protocol.ADD_CUSTOMER, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String failureJson) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 4;
				Bundle b = new Bundle();
				b.putString("data", response);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * After a successful add the full detail is reloaded, so the new record or house and any stage
	 * changes appear.
	 */
	private void doSucessAdd(String json) {
		CommonUtil.sendToast(context, "发布成功！");
		loadDetail_goutong();
	}

	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	private OnClickListener chooseClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog needs the room tree; before it has loaded, the click does nothing.
			if (loudongList != null) {
				new AddFangYuanDialog(NewCustomerDetailAcitivity.this, "", new AddFangYuanDialog.OnClickListener() {
					@Override
					public void onCancel() {

					}

					@Override
					public void onConfirm(String id) {
						// The chosen room id is sent as houseid with an empty record text.
						AddCustomer("", 7, id);
					}
				}, loudongList).show();
			}
		}
	};

	private OnClickListener customerLikeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent fangyuanIntent = new Intent(context, CustomerLikeActivity.class);
			fangyuanIntent.putExtra("clientid", clientid);
			// Request code 2 goes to BaseActivity's startActivityLeft; onActivityResult reloads
			// based on the returned result code, not on this request code.
			startActivityLeft(fangyuanIntent, 2);
		}
	};

	private OnClickListener customerInformationClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent fangyuanIntent = new Intent(context, NewCustomerInformationActivity.class);
			fangyuanIntent.putExtra("clientid", clientid);
			fangyuanIntent.putExtra("JpushType", 3);
			startActivityLeft(fangyuanIntent, 2);

		}
	};

	private OnClickListener callPhoneClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dials the number currently shown in the header, so it works only after a load has
			// set it; ACTION_DIAL opens the dialer without placing the call.
			if (StringUtils.isNotEmpty(head_phone.getText().toString())) {
				Intent phoneIntent = new Intent("android.intent.action.DIAL");
				phoneIntent.setData(Uri.parse("tel:" + head_phone.getText().toString()));
				startActivity(phoneIntent);
			}

		}
	};

	private OnClickListener addGouTongClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			new EditDialog(NewCustomerDetailAcitivity.this, "沟通记录", new EditDialog.OnClickListener() {
				@Override
				public void onCancel() {

				}

				@Override
				public void onConfirm(String s) {
					// Empty text is refused with a toast, and no request is made.
					if (StringUtils.isNotEmpty(s)) {
						AddCustomer(s, 7, "");
					} else {
						CommonUtil.sendToast(context, "请输入沟通内容");
					}
				}
			}).show();
		}
	};

	private OnClickListener qrCodeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the dialog only when a detail response has supplied a QR code.
			if (StringUtils.isNotEmpty(QRCode)) {
				new CustomerQRDialog(NewCustomerDetailAcitivity.this, "", QRCode, new CustomerQRDialog.OnClickListener() {
					@Override
					public void onCancel() {

					}

					@Override
					public void onConfirm() {

					}
				}).show();
			}
		}
	};

	private OnClickListener adviserCallClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// adviserPhone is set only when the adviser row was shown, so this button does nothing
			// otherwise.
			if (StringUtils.isNotEmpty(adviserPhone)) {
				Intent phoneIntent = new Intent("android.intent.action.DIAL");
				phoneIntent.setData(Uri.parse("tel:" + adviserPhone));
				startActivity(phoneIntent);
			}
		}
	};

	private OnClickListener bbClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			// The report dialog opens only when this stage's status is exactly 1; any other
			// non-zero status is drawn red but ignores clicks. The report stage passes no adviser.
			if (info != null && info.getClentid() != null && info.getClentid().getSubscribe() != null && info.getClentid().getSubscribe().getStatus() == 1) {
				String mobile = info.getClentid().getMobile();
				String floorName = info.getClentid().getFloorsName();
				String house = info.getClentid().getSubscribe().getRecommand();
				String addtime = info.getClentid().getSubscribe().getAddtime();

				showBaoBei(1, bbCount, mobile, floorName, house, "", addtime);
			}
		}
	};

	private OnClickListener bbClickListener2 = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			if (info != null && info.getClentid() != null && info.getClentid().getLook() != null && info.getClentid().getLook().getStatus() == 1) {
				String mobile = info.getClentid().getMobile();
				String floorName = info.getClentid().getFloorsName();
				String house = info.getClentid().getLook().getRecommand();
				// A missing adviser becomes an empty string; otherwise the name and mobile are
				// joined with a space, as in the adviser row.
				String adviser = info.getClentid().getAdviser() == null ? "" : info.getClentid().getAdviser().getName() + " " + info.getClentid().getAdviser().getMobile();
				String addtime = info.getClentid().getLook().getAddtime();
				showBaoBei(2, bbCount, mobile, floorName, house, adviser, addtime);
			}
		}
	};

	private OnClickListener bbClickListener3 = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			// Unlike the other stages, this one also opens for status -1, which matches the
			// exception icon rg_img2 being shown.
			if (info != null && info.getClentid() != null && info.getClentid().getHouses() != null && (info.getClentid().getHouses().getStatus() == 1 || info.getClentid().getHouses().getStatus() == -1)) {
				String mobile = info.getClentid().getMobile();
				String floorName = info.getClentid().getFloorsName();
				String house = info.getClentid().getHouses().getRecommand();
				String adviser = info.getClentid().getAdviser() == null ? "" : info.getClentid().getAdviser().getName() + " " + info.getClentid().getAdviser().getMobile();
				String addtime = info.getClentid().getHouses().getAddtime();

				showBaoBei(3, bbCount, mobile, floorName, house, adviser, addtime);
			}
		}
	};

	private OnClickListener bbClickListener4 = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			if (info != null && info.getClentid() != null && info.getClentid().getSign() != null && info.getClentid().getSign().getStatus() == 1) {
				String mobile = info.getClentid().getMobile();
				String floorName = info.getClentid().getFloorsName();
				String house = info.getClentid().getSign().getRecommand();
				String adviser = info.getClentid().getAdviser() == null ? "" : info.getClentid().getAdviser().getName() + " " + info.getClentid().getAdviser().getMobile();
				String addtime = info.getClentid().getSign().getAddtime();

				showBaoBei(4, bbCount, mobile, floorName, house, adviser, addtime);
			}
		}
	};

	private OnClickListener bbClickListener5 = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			if (info != null && info.getClentid() != null && info.getClentid().getFile() != null && info.getClentid().getFile().getStatus() == 1) {
				String mobile = info.getClentid().getMobile();
				String floorName = info.getClentid().getFloorsName();
				String house = info.getClentid().getFile().getRecommand();
				String adviser = info.getClentid().getAdviser() == null ? "" : info.getClentid().getAdviser().getName() + " " + info.getClentid().getAdviser().getMobile();
				String addtime = info.getClentid().getFile().getAddtime();

				showBaoBei(5, bbCount, mobile, floorName, house, adviser, addtime);
			}
		}
	};


	/**
	 * Each timeline stage gets its own listener, so the type passed to showBaoBei runs from 1 to 5
	 * along the timeline.
	 */
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		choose_fangyuan.setOnClickListener(chooseClickListener);
		customer_xihao.setOnClickListener(customerLikeClickListener);
		top.setOnClickListener(customerInformationClickListener);
		head_phone.setOnClickListener(callPhoneClickListener);
		add_goutong.setOnClickListener(addGouTongClickListener);
		qr_code.setOnClickListener(qrCodeClickListener);
		adviser_call.setOnClickListener(adviserCallClickListener);
		bb_layout.setOnClickListener(bbClickListener);
		dk_layout.setOnClickListener(bbClickListener2);
		rg_layout.setOnClickListener(bbClickListener3);
		qy_layout.setOnClickListener(bbClickListener4);
		jy_layout.setOnClickListener(bbClickListener5);
		// The subscription exception icon reuses the subscription listener, which accepts status
		// -1.
		rg_img2.setOnClickListener(bbClickListener3);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Both checks are independent, so a return with request code 1 and result code 2 sends
		// both the light and the full reload.
		if (requestCode == 1) {
			loadDetail_goutong2();
		}
		if(resultCode == 2){
			loadDetail_goutong();
		}
	}

	/**
	 * Opens a BaoBeiDialog showing one stage's details; type says which stage (1 to 5), and both
	 * callbacks are empty, so closing it changes nothing here.
	 */
	private void showBaoBei(int type, String count, String mobile, String floorName, String house, String adviser, String date) {
		new BaoBeiDialog(this, "", type, count, mobile, floorName, house, adviser, date, new BaoBeiDialog.OnClickListener() {
			@Override
			public void onCancel() {

			}

			@Override
			public void onConfirm() {

			}
		}).show();
	}

}
