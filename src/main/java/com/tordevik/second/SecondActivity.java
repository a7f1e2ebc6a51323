/*
 * Runs the second-hand house overview screen: location tracking, an auto-scrolling ad banner, a
 * statistics chart page, category counts and a house list. onCreate starts the location client,
 * then restores the cached user from shared preferences into AppConfig and rebuilds the API base
 * from it. It then loads the chart and calls sellindex, whose response goes through setData to
 * build the banner, its dot indicators, the counts and the list. onResume reloads that data when
 * another screen has set AppConfig.isOnResume. The banner's index field is shared by the timed
 * Runnable and onPageSelected, so automatic and manual scrolling stay in step.
 */
package com.tordevik.second;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tordevik.R;
import com.tordevik.adapter.HouseAdapter;
import com.tordevik.adapter.TestPagerAdp;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.AdsModel;
import com.tordevik.model.SecondHouseListModel;
import com.tordevik.model.UserModel;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.view.ChildViewPager;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener,ChildViewPager.OnSingleTouchListener {
	public LocationClient mLocationClient = null;
	/**
	 * Stores each location fix into AppConfig statics. It is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	private UserModel userModel;
	private ChildViewPager mBannerPager;
	private TestPagerAdp testPagerAdp;
	private ViewGroup imgGroup;
	private ImageView[] imgPoints;
	private WebView mWebView;
	private String UserNameCache;
	private List<AdsModel> adsList;
	private String[] urls;
	private LinearLayout line_all;
	private LinearLayout line_jingjia;
	private LinearLayout line_tuijian;
	private LinearLayout line_gengxin;
	private LinearLayout line_colse;
	private TextView tv_total;
	private TextView tv_bidding;
	private TextView tv_best;
	private TextView tv_update;
	private TextView tv_closed;
	private HouseAdapter houseAdapter;
	private ListView lt_houses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_activity);
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setLocationNotify(true);
		option.setCoorType("bd09ll");// 设置坐标类型
		// Asks for a new fix every 60 seconds for as long as the client runs.
		option.setScanSpan(60 * 1000);// 定时定位 60 * 1000代表60s
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头 的方向
		mLocationClient.setLocOption(option);
		// A client created just above hasn't been started yet, so this check always takes the log
		// branch; the actual request follows start() below.
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.requestLocation();
		else
			Log.d("LocSDK_4.2_Demo1", "locClient is null or not started");
		mLocationClient.start();// 启动定位SDK
		mLocationClient.requestLocation();
		initView();

		// Moves the banner one page forward every 5000 ms by reposting itself. It continues from
		// index, which onPageSelected keeps equal to the page on screen.
		mPagerAction = new Runnable() {
			public void run() {
				index++;
				mBannerPager.setCurrentItem(index);
				mBannerPager.postDelayed(mPagerAction, 5000);
			}
		};
		mBannerPager.postDelayed(mPagerAction, 5000);
		UserNameCache = SharedPreferencesUtil.getInstance(this).getValue(
				"UserNameCache", null);
		Gson gson = new Gson();
		// The cache holds the user as JSON. When no user has been cached, nothing below runs, so
		// no data is loaded and the category rows ignore taps.
		userModel = gson.fromJson(UserNameCache, UserModel.class);
		if(userModel!=null){
			AppConfig.userModel=userModel;
			if (AppConfig.userModel.getUrl() != null
					&& !AppConfig.userModel.getUrl().equals("")) {
				AppConfig.url = userModel.getUrl();
				AppConfig.city = userModel.getCitycode();
				// Builds the base that method names are appended to. For example a url of "U?" and
				// city "C" give "U?city=C&method=", so the chart request becomes
				// "U?city=C&method=broker.mystatisticalimage&uid=..." with the user id and type 3
				// appended.
				AppConfig.APP_URI = AppConfig.url + "city=" + AppConfig.city
						+ "&method=";
			}
			mWebView.loadUrl(AppConfig.APP_URI + "broker.mystatisticalimage"
					+ "&uid=" + AppConfig.userModel.getUserid() + "&type=3");
			sellindex(userModel.getUserid());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.isOnResume) {
			AppConfig.isOnResume = false;
			// The flag is cleared before the reload so that a single change causes a single
			// refresh. userModel must be non-null here, because its user id is read whenever the
			// flag is set.
			sellindex(userModel.getUserid());
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered and the client stopped before super.onDestroy, so no more
		// fixes arrive after the screen is gone.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	private void initView() {
		mBannerPager = (ChildViewPager) findViewById(R.id.recom_viewpager);
		imgGroup = (ViewGroup) findViewById(R.id.point_bar);

		mWebView = (WebView) findViewById(R.id.chartshow_wb);
		mWebView.getSettings().setJavaScriptEnabled(true);
		lt_houses = (ListView) findViewById(R.id.lt_houses);

		lt_houses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,long arg3) {
				Intent intent=new Intent(SecondActivity.this,SecondDetailActivity.class);
				// The tapped row's id is passed to the detail screen, which uses it to load the
				// house.
				String houseid=houseAdapter.getList().get(index).getId();
				intent.putExtra("houseid", houseid);
				startActivity(intent);
			}
		});
		line_all=(LinearLayout) findViewById(R.id.line_all);
		line_jingjia=(LinearLayout) findViewById(R.id.line_jingjia);
		line_tuijian=(LinearLayout) findViewById(R.id.line_tuijian);
		line_gengxin=(LinearLayout) findViewById(R.id.line_gengxin);
		line_colse=(LinearLayout) findViewById(R.id.line_colse);
		line_all.setOnClickListener(this);
		line_jingjia.setOnClickListener(this);
		line_tuijian.setOnClickListener(this);
		line_gengxin.setOnClickListener(this);
		line_colse.setOnClickListener(this);
		tv_total=(TextView) findViewById(R.id.tv_total);
		tv_bidding=(TextView) findViewById(R.id.tv_bidding);
		tv_best=(TextView) findViewById(R.id.tv_best);
		tv_update=(TextView) findViewById(R.id.tv_update);
		tv_closed=(TextView) findViewById(R.id.tv_closed);
	}
	/**
	 * The banner is rebuilt only when the response has an ads list. Counts are shown in full-width
	 * brackets. The list view is resized to fit all rows, and its focus is turned off.
	 */
	private void setData(SecondHouseListModel secondHouseList){
		if (secondHouseList.getAds() != null) {
			imgPoints = new ImageView[secondHouseList.getAds().size()];
			adsList = secondHouseList.getAds();
			geturls();
			initPointBar(secondHouseList.getAds().size());
		}
		if (urls != null)
			mBannerPager.setCurrentItem(urls.length * 100);
		tv_total.setText("（"+secondHouseList.getTotal()+"）");
		tv_bidding.setText("（"+secondHouseList.getBidding()+"）");
		tv_best.setText("（"+secondHouseList.getBest()+"）");
		tv_update.setText("（"+secondHouseList.getUpdate()+"）");
		tv_closed.setText("（"+secondHouseList.getClosed()+"）");
		lt_houses.setFocusable(false);
		if(secondHouseList.getList()!=null){
			houseAdapter = new HouseAdapter(this,secondHouseList.getList());
			lt_houses.setAdapter(houseAdapter);
			setListViewHeightBasedOnChildren(lt_houses);
		}
	}
	/**
	 * Copies each ad's image URL into urls in order, then attaches a new adapter and this
	 * activity's page and touch listeners to the banner.
	 */
	private void geturls() {
		urls = new String[adsList.size()];
		for (int i = 0; i < adsList.size(); i++) {
			urls[i] = adsList.get(i).getAdUrl();
		}
		testPagerAdp = new TestPagerAdp(this, urls);
		mBannerPager.setAdapter(testPagerAdp);
		mBannerPager.setOnPageChangeListener(this);
		mBannerPager.setOnSingleTouchListener(this);
	}

	/**
	 * Adds one dot per ad to the indicator bar, with the first dot highlighted. Every call appends
	 * new views to imgGroup, and any dots already in the group stay there.
	 */
	private void initPointBar(int length) {
		for (int i = 0; i < length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(10, 0, 0, 0);
			imgPoints[i] = imageView;
			if (i == 0) {
				imgPoints[i].setImageResource(R.drawable.point_red);
			} else {
				imgPoints[i].setImageResource(R.drawable.point);
			}
			imgGroup.addView(imgPoints[i]);
		}
	}

	/**
	 * Loads the overview data for the user. A "200" response whose data parses to a non-null model
	 * goes to setData; any other code shows the server message.
	 */
	private void sellindex(String uid) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.sellindex, params,new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("二手房首页数据", jsons.toString());
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							if (code.equals("200")) {
								Gson gson = new Gson();
								SecondHouseListModel secondHouseList = gson.fromJson(jsons.optString("data"),SecondHouseListModel.class);
								if(secondHouseList!=null){
									setData(secondHouseList);
								}
							}else{
								Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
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

	private Runnable mPagerAction;
	private int index = 0;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeping index in step means the timed scroll goes on from the page the user moved to.
		index = position;
		// Maps the virtual page to an ad. For example with 4 ads page 401 gives 401 % 4 = 1, which
		// highlights the second dot. imgPoints must already be filled, which setData does before
		// the pager's adapter is set.
		final int pageNum = position % imgPoints.length;
		for (int i = 0; i < imgPoints.length; i++) {
			if (i == pageNum) {
				imgPoints[i].setImageResource(R.drawable.point_red);
			} else {
				imgPoints[i].setImageResource(R.drawable.point);
			}
		}
		// A new single-touch listener is installed on every page change, so it holds the pageNum
		// of the page now shown.
		mBannerPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				Log.d("123", pageNum + "TTTTT");
				Toast.makeText(SecondActivity.this, pageNum + "",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onSingleTouch() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each category row opens the house list screen with its own type: 0 to 4 in the order
		// all, bidding, recommended, updated, closed. A row does nothing when no cached user was
		// found.
		case R.id.line_all:
			if(userModel!=null){
				Intent intent=new Intent(SecondActivity.this,SecondListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.line_jingjia:
			if(userModel!=null){
				Intent intent=new Intent(SecondActivity.this,SecondListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}			
			break;
		case R.id.line_tuijian:
			if(userModel!=null){
				Intent intent=new Intent(SecondActivity.this,SecondListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("type", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}			
			break;
		case R.id.line_gengxin:
			if(userModel!=null){
				Intent intent=new Intent(SecondActivity.this,SecondListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("type", 3);
				intent.putExtras(bundle);
				startActivity(intent);
			}			
			break;
		case R.id.line_colse:
			if(userModel!=null){
				Intent intent=new Intent(SecondActivity.this,SecondListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("type", 4);
				intent.putExtras(bundle);
				startActivity(intent);
			}			
			break;
		}
	
	}
	/**
	 * Set by a first back press and cleared 2000 ms later. Only a second press inside that window
	 * exits.
	 */
	private boolean isExit = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try{
			if (!isExit) {
				isExit = true;
				Toast.makeText(this,"再按一次退出程序", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				// The Timer thread clears the flag once the 2000 ms window ends, so the next back
				// press asks for confirmation again.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
				return true;
			} else {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
				}
				finish();
				// Ends the whole app process, not just this activity, so any other screens still
				// open close as well.
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
			}
			}catch(Exception e){
				finish();
			}
			break;
		}

		// Reached on the second back press and for every other key, so these go to the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 获取定位信息的监听器
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are skipped, so the AppConfig location values keep the last good reading.
			if (location != null) {
				AppConfig.address = location.getDistrict();// 区域：如福田区 定位的地址
				AppConfig.radius = location.getRadius();// 精度
				AppConfig.latitude = location.getLatitude(); // 纬度
				AppConfig.lontitude = location.getLongitude();// 经度
			}
		}
	}
}
