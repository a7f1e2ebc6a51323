/*
 * Shows the signed-in user's profile page. It first fills the header from values cached on disk,
 * then asks the server for the full profile and for a list of recommended apps, and it sends each
 * menu row to another screen. Both network callbacks post a Message to the handler, which passes
 * the JSON to doSucessLoad (what 1) or doSucessLoadRecommendApp (what 2). doSucessLoad stores the
 * parsed profile in person_info, which the profile click handlers read later, and writes each
 * shown field back to the ACache so the next launch starts with them. The shenfen_type preference,
 * read in initData, hides several rows and changes the subtitle when it equals 5.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.RecommendListAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MyAllDetailInfo;
import com.tordevik.bean.RecommendInfo;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.distribution.CalculatedActivity;
import com.tordevik.ui.home.MicroInfoActivity;
import com.tordevik.ui.home.WebViewActivity;
import com.tordevik.ui.news.NewsActivity;
import com.tordevik.ui.news.TuiJianNewActivity;
import com.tordevik.widget.ACache;
import com.tordevik.widget.CircleImageView;
import com.tordevik.widget.MyListView;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MineActivity extends BaseActivity {

	private Context context;
	private LinearLayout rl_myjifen;
	private LinearLayout rl_guanzhu,rl_mylv;
	private RelativeLayout rl_lpyj;
	private RelativeLayout modify_user_info_rl;
	private CircleImageView user_img;
	private TextView tv_myName,weight_txt;
	private TextView tv_rank;
	private TextView tv_credit;
	private TextView message_num;
	private TextView message_yuandian;
	private RelativeLayout message_ll;
	private LinearLayout rel_fankui;
	private LinearLayout rl_shangwu;
	private TextView tv_myType;
	private TextView kaidian_img;
	private LinearLayout rl_fangdai;
	private LinearLayout rl_help;
	private LinearLayout rl_quanzhong;
	private LinearLayout rl_dingdan;
	private LinearLayout rl_micro;
	private LinearLayout rel_about;
	private LinearLayout rl_yinsi;
	private LinearLayout rl_media;
	private LinearLayout rl_call;
	/**
	 * Weight string from the last profile load. It stays null until a load returns a non-empty
	 * weight, and the points and weight rows pass it as their "weight" extra.
	 */
	private String myWeight;

	private MyListView recommend_app_lv;

	private ImageView top_msg;

	private LinearLayout order_layout,num_layout;

	private RecommendInfo recommendInfo; // 推荐工具
	/**
	 * Passed unchanged as the "type" extra by both the privacy row and the call row.
	 */
	private String type = "2";

	/**
	 * Profile from the most recent successful load. It is null until then, which is why both
	 * profile click handlers check it before reading any field.
	 */
	private MyAllDetailInfo person_info;
	private ACache mCache;
	/**
	 * Lifetime in seconds applied to every ACache put in doSucessLoad.
	 */
	private int saveTime;

	/**
	 * Created as a field, so it is bound to the thread that builds the activity, and the view
	 * updates run there. Every message dismisses the progress dialog whatever its what value, so a
	 * recommendation result or a failure also closes the dialog that loadUser opened. A failure
	 * posts what -1 with no bundle, so json is null and the default branch ignores it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			String json = msg.getData().getString("data");

			switch (msg.what) {
			case 1:
				doSucessLoad(json);
				break;
			case 2:
				doSucessLoadRecommendApp(json);
				break;
			default:// 不成功
				break;

			}
		}

	};

	/**
	 * 跳转到个人信息
	 */
	private OnClickListener headImageClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each extra is added only when its field is non-empty, so the profile screen gets
			// absent keys rather than empty strings.
			Intent intent = new Intent(context, MyInfoActivity.class);
			if (person_info != null) {
				if (StringUtils.isNotEmpty(person_info.getRealname())) {
					intent.putExtra("realName", person_info.getRealname());
				}
				if (StringUtils.isNotEmpty(person_info.getUsername())) {
					intent.putExtra("userName", person_info.getUsername());
				}
				if (StringUtils.isNotEmpty(person_info.getDeclaration())) {
					intent.putExtra("declaration", person_info.getDeclaration());
				}
				// Store fields are passed only when type is not "3" and storestatus is "1". For
				// example, type "1" with storestatus "1" adds isExitStore and storesid, while type
				// "3" never adds them.
				if (!person_info.getType().equals("3")
						&& person_info.getStorestatus().equals("1")) {
					//不是店长 且有门店
					intent.putExtra("isExitStore", true);
					intent.putExtra("storesid", person_info.getStoresid());

				}
			}
			// Uses request code 1, but onActivityResult looks only at the result code when
			// deciding to reload the avatar.
			startActivityLeft(intent, 1);
		}
	};

	/**
	 * 跳转到我的等级
	 */
	private OnClickListener mylevelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, MyLevelActivity.class));
		}
	};
	/**
	 * 跳转到我的积分
	 */
	private OnClickListener myjifenClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MineJiFenActivity.class);
			// Sends the credit as currently displayed, which may still be the cached value if the
			// profile load has not finished yet.
			intent.putExtra("credit", tv_credit.getText().toString()); // 积分
			// May be null when no load has yet returned a non-empty weight.
			intent.putExtra("weight", myWeight); // 权重
			startActivityLeft(intent, 1);
		}
	};
	/**
	 * 跳转到我的关注
	 */
	private OnClickListener guanzhuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, MineGuanZhuActivity.class));
		}
	};
	/**
	 * 跳转到楼盘佣金
	 */
	private OnClickListener yongjinClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, LouPanCommissionActivity.class));
		}
	};
	/**
	 * 跳转到我的消息
	 */
	private OnClickListener messageClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, MyMessageActivity.class), 2);
		}
	};
	/**
	 * 跳转到我的反馈
	 */
	private OnClickListener fankuiClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, FanKuiActivity.class));
		}
	};
	/**
	 * 跳转到我的楼盘
	 */
	private OnClickListener businessClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, BusinessActivity.class), 1);
		}
	};
	/**
	 * 跳转到我要开店
	 */
	private OnClickListener kaiDianClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, NewMenDianActivity.class);
			startActivityLeft(intent, 2);
		}
	};

	/**
	 * 房贷计算器
	 */
	private OnClickListener houseCalculatedListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, CalculatedActivity.class));
		}
	};
	/**
	 * 跳转到帮助
	 */
	private OnClickListener bangzhuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, HelpActivity.class);
			startActivityLeft(intent);
		}
	};
	/**
	 * 跳转到我的权重
	 */
	private OnClickListener quanzhongClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same weight value that the points screen receives; null before the first successful
			// load.
			Intent intent = new Intent(context, MineWeightActivity.class);
			intent.putExtra("weight", myWeight);
			startActivityLeft(intent);
		}
	};
	/**
	 * 跳转到我的微币
	 */
	private OnClickListener microClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, MicroInfoActivity.class));
		}
	};
	/**
	 * 跳转到我的订单
	 */
	private OnClickListener dingdanClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, OrderActivity.class);
			startActivityLeft(intent);
		}
	};

	/**
	 * 跳转到关于
	 */
	private OnClickListener aboutClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AboutUsContentActivity.class);
			intent.putExtra("type", 3);
			startActivityLeft(intent);
		}
	};
	/**
	 * 跳转到隐私说明
	 */
	private OnClickListener yinsiClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(context, YinSiActivity.class);
			i.putExtra("type", type);
			startActivityLeft(i);
		}
	};
	/**
	 * 跳转到楼盘资讯
	 */
	private OnClickListener mediaClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, NewsActivity.class);
			startActivityLeft(intent);
		}
	};
	/**
	 * 跳转到修改信息
	 */
	private OnClickListener settingClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Builds the same intent as headImageClickListener; this listener serves both the edit
			// row and top_msg.
			Intent intent = new Intent(context, MyInfoActivity.class);
			if (person_info != null) {
				if (StringUtils.isNotEmpty(person_info.getRealname())) {
					intent.putExtra("realName", person_info.getRealname());
				}
				if (StringUtils.isNotEmpty(person_info.getUsername())) {
					intent.putExtra("userName", person_info.getUsername());
				}
				if (StringUtils.isNotEmpty(person_info.getDeclaration())) {
					intent.putExtra("declaration", person_info.getDeclaration());
				}
				if (!person_info.getType().equals("3")
						&& person_info.getStorestatus().equals("1")) {
					//不是店长 且有门店
					intent.putExtra("isExitStore", true);
					intent.putExtra("storesid", person_info.getStoresid());
				}
			}
			startActivityLeft(intent, 1);
		}
	};

	/**
	 * 电话设置
	 */
	private OnClickListener callClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Opens the same screen as rl_yinsi, with the "type" extra set to the field value "2".
			Intent i = new Intent(context, YinSiActivity.class);
			i.putExtra("type",type);
			startActivityLeft(i);
		}
	};

	/**
	 * Looks up every view the other methods use. initData and addListeners dereference these
	 * fields, so this has to run before them.
	 */
	protected void initViews() {
		top_msg=findViewById(R.id.top_msg);
		order_layout=findViewById(R.id.order_layout);
		num_layout=findViewById(R.id.num_layout);
		tv_myName = (TextView) findViewById(R.id.tv_myName);
		rl_myjifen = (LinearLayout) findViewById(R.id.rl_myjifen);
		user_img = (CircleImageView) findViewById(R.id.user_img);
		tv_rank = (TextView) findViewById(R.id.tv_rank);
		tv_credit = (TextView) findViewById(R.id.tv_credit);
		rl_mylv = (LinearLayout) findViewById(R.id.rl_mylv);
		rl_guanzhu = (LinearLayout) findViewById(R.id.rl_guanzhu);
		rl_lpyj = (RelativeLayout) findViewById(R.id.rl_lpyj);
		message_num = (TextView) findViewById(R.id.message_num);
		message_yuandian = (TextView) findViewById(R.id.message_yuandian);
		modify_user_info_rl = (RelativeLayout) findViewById(R.id.modify_user_info_rl);
		message_ll = (RelativeLayout) findViewById(R.id.message_ll);
		rel_fankui = (LinearLayout) findViewById(R.id.rel_fankui);
		rl_shangwu = (LinearLayout) findViewById(R.id.rl_shangwu);
		tv_myType = (TextView) findViewById(R.id.tv_myType);
		kaidian_img = (TextView) findViewById(R.id.kaidian_img);
		rl_fangdai = (LinearLayout) findViewById(R.id.rl_fangdai);
		rl_help = (LinearLayout) findViewById(R.id.rl_help);
		rl_quanzhong = (LinearLayout) findViewById(R.id.rl_quanzhong);
		weight_txt = (TextView) findViewById(R.id.weight_txt);
		rl_dingdan = (LinearLayout) findViewById(R.id.rl_dingdan);
		rl_micro = (LinearLayout) findViewById(R.id.rl_micro);

		recommend_app_lv = (MyListView) findViewById(R.id.recommend_app_lv); // 推荐App
		rel_about = (LinearLayout) findViewById(R.id.rel_about);
		rl_yinsi = (LinearLayout) findViewById(R.id.rl_yinsi);
		rl_media = (LinearLayout) findViewById(R.id.rl_media);
		rl_call = (LinearLayout) findViewById(R.id.rl_call);
		
		// rel_yinsi opens a web page in WebViewActivity, unlike the rl_yinsi row, which opens
		// YinSiActivity.
		findViewById(R.id.rel_yinsi).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityLeft(new Intent(getApplicationContext(), WebViewActivity.class).putExtra("title", "隐私说明").putExtra("url", "http://app-server.example/app/?method=tool.agreeMent&city=0518&data={%22step%22:1}&sign=YOUR_SIGN_HERE"));
			}
		});
	}

	protected void initData() {
		// The application context, not the activity, is used for later intents, preference reads
		// and the list adapter.
		context = getApplicationContext();
		setSwipeBackEnable(false);

		mCache = ACache.get(this);
		// 172800 seconds = 2 × 24 × 3600, two days, applied to each header value cached in
		// doSucessLoad.
		saveTime = 172800; // 两天（秒）

		// The avatar URL comes from preferences, not from the profile response; doSucessLoad never
		// changes it.
		String head = SharedPreferencesUtil.getSetting(context, "user_head");
		if (StringUtils.isNotEmpty(head)) {
			imageLoader.displayImage(head, user_img, imageOptions);
		}
		// Shows the cached header text at once, so the screen is not blank while loadUser waits
		// for the server.
		getCache();
		shenfen_type = SharedPreferencesUtil.getSettingInt(
				getApplicationContext(), "shenfen_type");
		// Type 5 hides the counters and the follow, privacy, order, business and help rows, and
		// shows top_msg instead. doSucessLoad then leaves rl_shangwu hidden and puts the mobile
		// number in the subtitle.
		if (shenfen_type == 5) {
			num_layout.setVisibility(View.GONE);
			rl_guanzhu.setVisibility(View.GONE);
			rl_yinsi.setVisibility(View.GONE);
			order_layout.setVisibility(View.GONE);
			rl_shangwu.setVisibility(View.GONE);
			top_msg.setVisibility(View.VISIBLE);
			rl_help.setVisibility(View.GONE);
		}
		loadUser();
		loadList();
	}

	/**
	 * Reads the six header strings that doSucessLoad writes. A key that was never written yields
	 * ACache's miss value, which is set on the view unchanged.
	 */
	private void getCache() {
		String user_name = mCache.getAsString("user_name");
		String user_rank = mCache.getAsString("user_rank");
		String user_credit = mCache.getAsString("user_credit");
		String user_messagenum = mCache.getAsString("user_messagenum");
		String user_type = mCache.getAsString("user_type");
		String user_weight = mCache.getAsString("user_weight");
		tv_myName.setText(user_name);
		tv_rank.setText(user_rank);
		tv_credit.setText(user_credit);
		message_num.setText(user_messagenum);
		tv_myType.setText(user_type);
		weight_txt.setText(user_weight);
	}

	/**
	 * Read from preferences in initData; doSucessLoad checks it again when choosing row visibility
	 * and subtitle text.
	 */
	private int shenfen_type;
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the profile each time the screen comes to the front, for example after returning
		// from the info, points or message screens, so counts and role text stay current.
		loadUser();
	}

	private void loadUser() {
		// The handler closes this dialog on the next message of any kind.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		// The request body is a single "data" form field holding a JSON object with the stored
		// user id.
		object.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		map.put("data", object.toString());

		okHttp.doPost(Protocol.MY_ALLDETAIL, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String message) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String json) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bl = new Bundle();
				bl.putString("data", json);
				msg.setData(bl);
				handler.sendMessage(msg);
			}
		});
	}

	private void doSucessLoad(String json) {
		// Replaces person_info on every success, so the click handlers read the latest response.
		person_info = JSON.parseObject(json, MyAllDetailInfo.class);

		// The real name goes to preferences even when empty, while the header and cache below take
		// only non-empty values, so an empty field keeps the previous text on screen.
		SharedPreferencesUtil.setSetting(context, "user_relname",
				person_info.getRealname());
		if (StringUtils.isNotEmpty(person_info.getRealname())) {
			tv_myName.setText(person_info.getRealname());
			mCache.put("user_name", person_info.getRealname(),saveTime);
		}
		if (StringUtils.isNotEmpty(person_info.getName())) {
			tv_rank.setText(person_info.getName());
			mCache.put("user_rank", person_info.getName(),saveTime);

		}
		if (StringUtils.isNotEmpty(person_info.getCredit())) {
			tv_credit.setText(person_info.getCredit());
			mCache.put("user_credit", person_info.getCredit(),saveTime);
		}
		if (StringUtils.isNotEmpty(person_info.getMessagecount())) {
			message_num.setText(person_info.getMessagecount());
			mCache.put("user_messagenum",person_info.getMessagecount(),saveTime);
		}
		// newsStatus 1 shows the unread dot; any other value hides it.
		if(person_info.getNewsStatus()==1){
			message_yuandian.setVisibility(View.VISIBLE);
		}else{
			message_yuandian.setVisibility(View.GONE);
		}
		// A free agent is type "0" with storestatus "2", a company admin is any profile with a
		// company name, and a store manager is type "3".
		boolean isxiaoshou = person_info.getType().equals("0")
				&& person_info.getStorestatus().equals("2");
		boolean isGongsi = StringUtils
				.isNotEmpty(person_info.getCompanyname());
		boolean isDianZhang = person_info.getType().equals("3");
		// The business row shows if any of the three roles holds; for shenfen_type 5 it stays
		// hidden from initData.
		if(shenfen_type != 5){
		if (!isxiaoshou && !isDianZhang && !isGongsi) {
			rl_shangwu.setVisibility(View.GONE);
		} else {
			rl_shangwu.setVisibility(View.VISIBLE);
		}
		}
		// Subtitle precedence: the mobile number for shenfen_type 5, then free agent, then company
		// admin, then by type, with the brand in brackets when present. For example, type "2" with
		// brand "B" and store "S" gives "[B] S 主管", and type "1" with no brand gives just "S".
		if(shenfen_type == 5){
			tv_myType.setText(person_info.getMobile());
		}else{
		if (isxiaoshou) {
			tv_myType.setText("自由经纪人");
		} else {
			if (isGongsi) {
				tv_myType.setText("["+person_info.getBrandname()+"] "+person_info.getCompanyname()+" 管理员");
			} 
			
			else{
				if (person_info.getType().equals("1")) {
				if(StringUtils.isNotEmpty(person_info.getBrandname())){
					tv_myType.setText("["+person_info.getBrandname()+"] "+person_info.getStoresname());
					}else{
						tv_myType.setText(person_info.getStoresname());
					}
				} else if (person_info.getType().equals("2")) {
					if(StringUtils.isNotEmpty(person_info.getBrandname())){
					tv_myType.setText("["+person_info.getBrandname()+"] "+person_info.getStoresname()+" 主管");
					}else{
						tv_myType.setText(person_info.getStoresname()+" 主管");
					}
				} else if (person_info.getType().equals("3")) {
					if(StringUtils.isNotEmpty(person_info.getBrandname())){
					tv_myType.setText("["+person_info.getBrandname()+"] "+person_info.getStoresname()+" 店长");
					}else{
						tv_myType.setText(person_info.getStoresname()+" 店长");
					}
				} 
				else{
					if(StringUtils.isNotEmpty(person_info.getBrandname())){
						tv_myType.setText("["+person_info.getBrandname()+"] "+person_info.getStoresname());
						}else{
							tv_myType.setText(person_info.getStoresname());
						}
				}
				
			}
		}
		}
		// Caches the subtitle as finally shown, so getCache restores the same role text on the
		// next launch.
		mCache.put("user_type", tv_myType.getText().toString(),saveTime);

		// Only free agents see the open-store entry.
		if (isxiaoshou) {
			kaidian_img.setVisibility(View.VISIBLE);
		} else {
			kaidian_img.setVisibility(View.GONE);
		}

		// An empty weight leaves weight_txt, myWeight and the cache unchanged.
		if (StringUtils.isNotEmpty(person_info.getWeights())) {
			weight_txt.setText(person_info.getWeights());
			myWeight = person_info.getWeights();
			mCache.put("user_weight", person_info.getWeights(),saveTime);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Keyed on resultCode, not requestCode, so any screen returning 1 or 2 triggers the refresh:
		// the profile screen returns 2 when another change followed a new avatar.
		if (resultCode == 1 || resultCode == 2) { // 修改用户信息
			String head = SharedPreferencesUtil.getSetting(context, "user_head");
			if (StringUtils.isNotEmpty(head)) {
				// Drops both the disk and the memory copies stored under the avatar URL; otherwise
				// displayImage would show the copy already cached for that URL.
				DiskCacheUtils
						.removeFromCache(head, imageLoader.getDiskCache());
				MemoryCacheUtils.removeFromCache(head,
						imageLoader.getMemoryCache());
				imageLoader.displayImage(head, user_img, imageOptions);
			}
		}
	}



	/** 加载推荐应用 */
	private void loadList() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		// The recommendation request always sends id "2" and, unlike loadUser, shows no progress
		// dialog.
		object.put("id", "2");
		map.put("data", object.toString());

		okHttp.doPost(Protocol.RECOMMEND_APP, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String message) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String json) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bl = new Bundle();
				bl.putString("data", json);
				msg.setData(bl);
				handler.sendMessage(msg);
			}
		});

	}

	/** 加载推荐应用 */
	private void doSucessLoadRecommendApp(String json) {
		try {
			// Any parse or adapter error is caught and ignored, which leaves the list as it was. A
			// null or empty list also keeps the previous adapter.
			recommendInfo = JSON.parseObject(json, RecommendInfo.class);
			if (recommendInfo.getList() != null
					&& recommendInfo.getList().size() > 0) {
				// A new adapter is built on each success rather than updating an existing one.
				RecommendListAdapter adapter = new RecommendListAdapter(
						context, recommendInfo.getList());
				recommend_app_lv.setAdapter(adapter);
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void addListeners() {
		// modify_user_info_rl and top_msg share settingClickListener, so both open the profile
		// editor; top_msg is visible only for shenfen_type 5.
		modify_user_info_rl.setOnClickListener(settingClickListener);
		user_img.setOnClickListener(headImageClickListener);
		kaidian_img.setOnClickListener(kaiDianClickListener);
		rl_mylv.setOnClickListener(mylevelClickListener);
		rl_myjifen.setOnClickListener(myjifenClickListener);
		rl_guanzhu.setOnClickListener(guanzhuClickListener);
		rl_lpyj.setOnClickListener(yongjinClickListener);
		message_ll.setOnClickListener(messageClickListener);
		rel_fankui.setOnClickListener(fankuiClickListener);
		rl_shangwu.setOnClickListener(businessClickListener);
		rl_fangdai.setOnClickListener(houseCalculatedListener);
		rl_help.setOnClickListener(bangzhuClickListener);
		rl_quanzhong.setOnClickListener(quanzhongClickListener);
		rl_dingdan.setOnClickListener(dingdanClickListener);
		rl_micro.setOnClickListener(microClickListener);
		rel_about.setOnClickListener(aboutClickListener);
		rl_yinsi.setOnClickListener(yinsiClickListener);
		top_msg.setOnClickListener(settingClickListener);
		rl_media.setOnClickListener(mediaClickListener);
		rl_call.setOnClickListener(callClickListener);

		// rl_tuijian is looked up here only and not kept in a field, since nothing else touches
		// it.
		findViewById(R.id.rl_tuijian).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TuiJianNewActivity.class);
				startActivityLeft(intent);
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		// Layout that initViews searches; each id looked up there has to exist in it, or the later
		// calls on that field fail.
		return R.layout.activity_mine;
	}

}
