/*
 * Shows one customer's detail screen for a house listing, using the cid, type and houseid passed
 * in the starting Intent. clienthousedetail posts those ids, parses the "data" JSON into model
 * with Gson, and setData copies it into the text fields, the worth radio buttons, the inflated
 * communication notes and the swipe-deletable house list. The house list, its row taps and swipe
 * deletes all index into houseList, which each successful non-empty response replaces. A date-time
 * popup built by popTimeInit turns the picked time into Unix seconds and posts it with
 * houseaddclient. onResume reloads once whenever the shared AppConfig.isOnResume flag has been
 * raised.
 */
package com.tordevik.customer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.GouTongAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.KHHouseDetailModel;
import com.tordevik.model.KHhouseModel;
import com.tordevik.view.WheelView;
import com.tordevik.view.swipemenulistview.SwipeMenu;
import com.tordevik.view.swipemenulistview.SwipeMenuCreator;
import com.tordevik.view.swipemenulistview.SwipeMenuInterfaces;
import com.tordevik.view.swipemenulistview.SwipeMenuItem;
import com.tordevik.view.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends BaseActivity implements SwipeMenuInterfaces {

	private LinearLayout line_back;
	private TextView topbar_title_tv;
	/**
	 * Created in setData only when the response has at least one house, so it stays null until
	 * such a response arrives.
	 */
	private SlideAdapter slideAdapter;
	private SwipeMenuListView lv_houselist;

	private TextView tv_name;// 名字
	private TextView tv_age;// 年龄
	private TextView tv_sex;// 性别
	private TextView tv_mobile;// 手机号
	private TextView tv_ytime;// 预约看房时间

	private RadioButton rb_wuxiao;
	private RadioButton rb_guanzhu;
	private RadioButton rb_zhongdian;
	private RadioButton rb_rengou;
	private RadioButton rb_chengjiao;

	private TextView tv_addyuyuetime;
	private TextView tv_addhouse;
	private ImageView image_add;
	private List<String> tongList;
	private GouTongAdapter tongAdapter;
	private LinearLayout linear_cstMsg;
	/**
	 * Taken by reference from model.getHouselist(); SlideAdapter, the swipe-delete listener and
	 * the row-click listener all read it by row position, so the list and the adapter must change
	 * together.
	 */
	private List<KHhouseModel> houseList;
	/**
	 * Last successfully parsed detail, null until the first response; onClick and the picker's OK
	 * button read getMobile() from it.
	 */
	private KHHouseDetailModel model;
	private String type;
	/**
	 * Fixed at the Intent's value; tapping another house re-queries with that house's id but does
	 * not update this field, so appointments and notes still use the original houseid.
	 */
	private String houseid;
	private ScrollView scrollView;
	private String cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerdetail_activity);
		// Extras are read before the first request; a missing extra arrives as null and is posted
		// unchanged.
		cid = getIntent().getStringExtra("cid");
		type = getIntent().getStringExtra("type");
		houseid = getIntent().getStringExtra("houseid");
		initViews();

		// Runs after initViews because a successful response calls setData, which writes into the
		// views found there.
		clienthousedetail(cid, type, houseid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so one raise of the shared flag causes exactly one
		// reload here.
		if (AppConfig.isOnResume) {
			AppConfig.isOnResume = false;
			clienthousedetail(cid, type, houseid);
		}
	}

	// 初始化控件和设置监听
	private void initViews() {
		linear_cstMsg = (LinearLayout) findViewById(R.id.linear_cstMsg);
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("客户详情");
		tv_addhouse = (TextView) findViewById(R.id.tv_addhouse);
		tv_addhouse.setOnClickListener(this);
		tv_addyuyuetime = (TextView) findViewById(R.id.tv_addyuyuetime);
		tv_addyuyuetime.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_ytime = (TextView) findViewById(R.id.tv_ytime);
		rb_wuxiao = (RadioButton) findViewById(R.id.rb_wuxiao);
		rb_guanzhu = (RadioButton) findViewById(R.id.rb_guanzhu);
		rb_zhongdian = (RadioButton) findViewById(R.id.rb_zhongdian);
		rb_rengou = (RadioButton) findViewById(R.id.rb_rengou);
		rb_chengjiao = (RadioButton) findViewById(R.id.rb_chengjiao);
		image_add = (ImageView) findViewById(R.id.image_add);
		image_add.setOnClickListener(this);
		tongList = new ArrayList<>();
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		lv_houselist = (SwipeMenuListView) findViewById(R.id.lv_houselist);

		// Each swiped row gets a single delete item, 90dp wide, converted to pixels by dp2px.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());

				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		lv_houselist.setMenuCreator(creator);

		lv_houselist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				Log.d("删除小标", position + "");
				// The id is read before the row is removed, because the removal shifts later items
				// down one position.
				clientdelhouse(type, houseList.get(position).getId());// 删除

				// The row is removed locally right away; the server's answer only decides which
				// toast is shown and does not restore the row.
				houseList.remove(position);
				slideAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(lv_houselist);
			}
		});

		lv_houselist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KHhouseModel houseModel = houseList.get(position);
				// Reuses the current cid and type with the tapped house's id; the response
				// replaces model and refreshes the whole screen.
				clienthousedetail(cid, type, houseModel.getId());
			}
		});
	}

	// 给控件赋值
	private void setData() {

		// A null model leaves every view as it was.
		if (model != null) {
			tv_name.setText(model.getCname());
			tv_age.setText(model.getYear());
			tv_sex.setText(model.getGender());
			tv_mobile.setText(model.getMobile());
			tv_ytime.setText(model.getBooktime());

			// Worth is matched by exact string against five values; any other value checks no
			// button and leaves earlier checks in place.
			if (model.getWorth().equals("无效")) {
				rb_wuxiao.setChecked(true);
			}else if(model.getWorth().equals("关注")){
				rb_guanzhu.setChecked(true);
			}else if(model.getWorth().equals("重点")){
				rb_zhongdian.setChecked(true);
			}else if(model.getWorth().equals("认购")){
				rb_rengou.setChecked(true);
			}else if(model.getWorth().equals("成交")){
				rb_chengjiao.setChecked(true);
			}

			// Notes are rebuilt from scratch: all old rows are removed, then one goutong_item is
			// inflated per string in order; a null or empty list just clears them.
			if (model.getComlist() != null && model.getComlist().size() > 0) {
				linear_cstMsg.removeAllViews();
				for (int i = 0; i < model.getComlist().size(); i++) {
					View view = LayoutInflater.from(this).inflate(R.layout.goutong_item, null);
					TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
					tv_msg.setText(model.getComlist().get(i));
					linear_cstMsg.addView(view);
				}
			} else {
				linear_cstMsg.removeAllViews();
			}
			// The list is replaced only when the response has houses; a null or empty houselist
			// leaves the previous houseList and adapter on screen.
			if (model.getHouselist() != null && model.getHouselist().size() > 0) {
				houseList = model.getHouselist();
				slideAdapter = new SlideAdapter();
				// Gives the list this activity as its SwipeMenuInterfaces callbacks, namely
				// popTimeInit and scrollViewStatus.
				lv_houselist.setInterfaces(this);
				lv_houselist.setAdapter(slideAdapter);
				setListViewHeightBasedOnChildren(lv_houselist);
			}

		}

	}


	// 删除房源
	private void clientdelhouse(String type, String houseid) {
		// The progress dialog shown here is dismissed in both onSuccess and onFailure, so every
		// finished request closes it.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		params.put("houseid", houseid);
		params.put("cid", cid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.clientdelhouse, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				try {
					JSONObject jsons = new JSONObject(data);
					Log.d("删除", jsons.toString());
					// Only a "code" equal to the string "200" counts as success; a missing code
					// reads as empty and shows the failure toast, while unparsable JSON is only
					// printed.
					if (jsons.optString("code").equals("200")) {
						Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	/*
	 * type 查询类型 houseid 房源id mobile 客户电话号码 booktime 预约时间戳
	 */
	private void houseaddclient(String type, String houseid, String mobile, String booktime) {
		// booktime is the Unix-seconds string built by the picker's OK button; the customer is
		// identified by mobile here, not by cid.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		params.put("houseid", houseid);
		params.put("mobile", mobile);
		params.put("booktime", booktime);
		RequstClient.post(AppConfig.APP_URI + AppConfig.houseaddclient, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				try {
					JSONObject jsons = new JSONObject(data);
					Log.d("给客户添加预约时间", jsons.toString());
					if (jsons.optString("code").equals("200")) {
						Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	// 查询房源详情
	private void clienthousedetail(String cid, String type, String houseid) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("cid", cid);
		params.put("type", type);
		params.put("houseid", houseid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.clienthousedetail, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				try {
					JSONObject jsons = new JSONObject(data);
					Log.d("客户房源管理", jsons.toString());
					// Both conditions must hold; otherwise model and the screen keep their
					// previous content and nothing is shown to the user.
					if (jsons.optString("code").equals("200") && !jsons.optString("data").equals("")) {
						Gson gson = new Gson();
						model = gson.fromJson(jsons.optString("data"), KHHouseDetailModel.class);
						setData();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hour;
	private WheelView wv_minute;

	/**
	 * Scales by the display density, truncating; e.g. 90dp at density 2.0 gives 180px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public PopupWindow popTimeInit(final TextView tv) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.date_item, null);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// 年
		String[] yearDatas = new String[30];
		// Thirty years starting with the current one: if the current year is Y, the items are Y
		// through Y+29.
		yearDatas[0] = year + "";
		for (int i = 1; i < yearDatas.length; i++) {
			yearDatas[i] = ++year + "";
		}

		// 月
		int month = 12;
		String[] monthDatas = new String[month];
		for (int i = 0; i < monthDatas.length; i++) {
			// Zero-pads to two digits: i=0 gives "01", i=8 gives "09", i=9 gives "10", matching
			// the MM field parsed later.
			if (i < 9) {// 1~9 前面加0
				monthDatas[i] = "0" + (i + 1);
			} else {
				monthDatas[i] = (i + 1) + "";
			}
		}
		// 日
		int day = 30;
		// Starts with 30 days whatever the month; the month listener replaces this list once a
		// month is selected.
		String[] dayDatas = new String[day];
		for (int i = 0; i < day; i++) {
			if (i < 9) {
				dayDatas[i] = "0" + (i + 1);
			} else {
				dayDatas[i] = (i + 1) + "";
			}
		}
		// 时
		String[] hourDatas = new String[24];
		for (int i = 0; i < hourDatas.length; i++) {
			// Hours run "00" to "23" and minutes below run "00" to "59", padded so HH:mm parses.
			if (i < 10) {
				hourDatas[i] = "0" + i;
			} else {
				hourDatas[i] = i + "";
			}
		}
		// 分
		String[] minuteDatas = new String[60];
		for (int i = 0; i < minuteDatas.length; i++) {
			if (i < 10) {
				minuteDatas[i] = "0" + i;
			} else {
				minuteDatas[i] = i + "";
			}
		}

		wv_year = (WheelView) view.findViewById(R.id.wv_year); // 年
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Splits the display width into five columns after subtracting five 20dp label widths;
		// e.g. a 1080px display where dip2px(this, 20) gives 60 yields (1080-300)/5 = 156, so the
		// year wheel gets 196px and the others 146px.
		int with = (display.getWidth() - dip2px(this, 20) * 5) / 5;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with + 40, LinearLayout.LayoutParams.WRAP_CONTENT);
		wv_year.setLayoutParams(params);
		wv_year.setOffset(1);
		wv_year.setItems(Arrays.asList(yearDatas));
		// 弹出选择时间的窗口
		final PopupWindow pop_time = new PopupWindow(view, display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);
		wv_month = (WheelView) view.findViewById(R.id.wv_month); // 月
		params = new LinearLayout.LayoutParams(with - 10, LinearLayout.LayoutParams.WRAP_CONTENT);
		wv_month.setLayoutParams(params);
		wv_month.setOffset(1);
		wv_month.setItems(Arrays.asList(monthDatas));
		wv_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				// 获取当前月一共多少天
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int days = calDayByYearAndMonth(year + "", item);

				String[] dayDatas = new String[days];
				for (int i = 0; i < days; i++) {
					if (i < 9) {
						dayDatas[i] = "0" + (i + 1);
					} else {
						dayDatas[i] = (i + 1) + "";
					}
				}
				// Old day rows are removed and the wheel is scrolled to 0,0 before the new list is
				// set, so rows from the previous month length do not linger.
				wv_day.views.removeAllViews();
				wv_day.setOffset(1);
				wv_day.scrollTo(0, 0);
				wv_day.setItems(Arrays.asList(dayDatas));
			}
		});
		wv_day = (WheelView) view.findViewById(R.id.wv_day); // 日
		params = new LinearLayout.LayoutParams(with - 10, LinearLayout.LayoutParams.WRAP_CONTENT);
		wv_day.setLayoutParams(params);
		wv_day.setOffset(1);
		wv_day.setItems(Arrays.asList(dayDatas));
		wv_hour = (WheelView) view.findViewById(R.id.wv_hour); // 时
		params = new LinearLayout.LayoutParams(with - 10, LinearLayout.LayoutParams.WRAP_CONTENT);
		wv_hour.setLayoutParams(params);
		wv_hour.setOffset(1);
		wv_hour.setItems(Arrays.asList(hourDatas));
		wv_minute = (WheelView) view.findViewById(R.id.wv_minute); // 分
		params = new LinearLayout.LayoutParams(with - 10, LinearLayout.LayoutParams.WRAP_CONTENT);
		wv_minute.setLayoutParams(params);
		wv_minute.setOffset(1);
		wv_minute.setItems(Arrays.asList(minuteDatas));
		Button btn_OK = (Button) view.findViewById(R.id.btn_OK); // 确定
		btn_OK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds text in the "yyyy-MM-dd HH:mm" pattern below, e.g. Y-03-15 09:05, which
				// is also what tv shows afterwards.
				String time = wv_year.getSeletedItem() + "-" + wv_month.getSeletedItem() + "-" + wv_day.getSeletedItem() + " " + wv_hour.getSeletedItem() + ":"
						+ wv_minute.getSeletedItem();
				String ytime = "";
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					Date date = format.parse(time);
					// Milliseconds become whole seconds in the device's default time zone, e.g.
					// 1700000000123 ms gives "1700000000"; if parsing fails, ytime stays the empty
					// string and is still posted.
					ytime = (date.getTime()) / 1000 + "";
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Needs model to be loaded for the mobile; tv is updated and the popup closed
				// without waiting for the server's reply.
				houseaddclient(type, houseid, model.getMobile(), ytime);
				tv.setText(time);
				pop_time.dismiss();
			}
		});

		// Each unit label is 20dp wide and two pixels shorter than a year wheel item, so the
		// labels line up with the wheel rows.
		LinearLayout.LayoutParams params2Tv = new LinearLayout.LayoutParams(dip2px(this, 20), wv_year.itemHeight - 2);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
		TextView tv_hour = (TextView) view.findViewById(R.id.tv_hour);
		TextView tv_minute = (TextView) view.findViewById(R.id.tv_minute);
		tv_year.setLayoutParams(params2Tv);
		tv_month.setLayoutParams(params2Tv);
		tv_day.setLayoutParams(params2Tv);
		tv_hour.setLayoutParams(params2Tv);
		tv_minute.setLayoutParams(params2Tv);
		return pop_time;
	}

	@Override
	public void scrollViewStatus(final boolean status) {
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return status;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the switch then handles only this screen's four
		// clickable views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.image_add:
			Intent intent = new Intent(this, AddGouTongActivity.class);
			intent.putExtra("houseid", houseid);
			intent.putExtra("type", type);
			Bundle bundle = new Bundle();
			// model is passed whole through the Bundle, so it may be null if no response has
			// arrived yet.
			bundle.putSerializable("model", model);
			intent.putExtras(bundle);
			startActivity(intent);

			break;
		case R.id.tv_addhouse:
			Intent intent1 = new Intent(this, SelectHouseActivity.class);
			intent1.putExtra("type", type);
			// Reads model directly, so this branch depends on a detail response having been
			// parsed.
			intent1.putExtra("mobile", model.getMobile());
			startActivity(intent1);
			break;
		case R.id.tv_addyuyuetime:

			// The popup is anchored at the bottom over the tapped view, and its OK button writes
			// the chosen time into tv_ytime.
			final PopupWindow pop_time = popTimeInit(tv_ytime);
			if (pop_time.isShowing()) {
				pop_time.dismiss();
			} else {
				pop_time.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.line_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Reads houseList live on each call, so removals show after notifyDataSetChanged; an item's id
	 * is just its position.
	 */
	class SlideAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public SlideAdapter() {
			super();
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return houseList.size();
		}

		@Override
		public Object getItem(int position) {
			return houseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once per inflated row and cached in the tag; the bidding and
			// best icons are hidden at inflate time and nothing here shows them again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.house_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_houseTitle);
				holder.image_house = (ImageView) convertView.findViewById(R.id.image_house);
				holder.image_isbidding = (ImageView) convertView.findViewById(R.id.image_isbidding);
				holder.image_isbest = (ImageView) convertView.findViewById(R.id.image_isbest);
				holder.image_isbidding.setVisibility(View.GONE);
				holder.image_isbest.setVisibility(View.GONE);
				holder.tv_region = (TextView) convertView.findViewById(R.id.tv_region);
				holder.tv_loupan = (TextView) convertView.findViewById(R.id.tv_loupan);
				holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
				holder.tv_shi = (TextView) convertView.findViewById(R.id.tv_shi);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_clients = (TextView) convertView.findViewById(R.id.tv_clients);
				holder.tv_clicks = (TextView) convertView.findViewById(R.id.tv_clicks);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			loader.displayImage(houseList.get(position).getImage(), holder.image_house, options);
			holder.title.setText(houseList.get(position).getTitle());
			holder.tv_region.setText(houseList.get(position).getFloor_area());

			holder.tv_loupan.setText(houseList.get(position).getName());

			holder.tv_area.setText(houseList.get(position).getAcreage());

			// Joins the room counts with slashes, e.g. 3, 2 and 1 give "3/2/1".
			holder.tv_shi.setText(houseList.get(position).getShi() + "/" + houseList.get(position).getTing() + "/" + houseList.get(position).getWei());

			// Total price gets the 万 unit appended, e.g. 120 shows as "120万".
			holder.tv_price.setText(houseList.get(position).getTotal_price() + "万");
			holder.tv_clients.setText(houseList.get(position).getAttention());
			holder.tv_clicks.setText(houseList.get(position).getStat() + "");

			return convertView;
		}
	}

	/**
	 * Caches one house row's child views; SlideAdapter stores it as the row's tag for reuse.
	 */
	private class ViewHolder {
		public TextView time;
		public TextView msg;
		public ViewGroup deleteHolder;
		public TextView title;
		public ImageView image_house;
		public ImageView image_isbidding;
		public ImageView image_isbest;
		public TextView tv_region;
		public TextView tv_loupan;
		public TextView tv_area;
		public TextView tv_shi;
		public TextView tv_price;
		public TextView tv_clients;
		public TextView tv_clicks;
	}
}
