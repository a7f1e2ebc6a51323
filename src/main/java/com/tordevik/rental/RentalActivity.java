/*
 * Shows the rental home screen. onCreate turns the cached user JSON from shared preferences into a
 * UserModel, publishes it to AppConfig, wires the views, starts a banner that turns itself, and,
 * when a user exists, posts that user's id to the rentindex endpoint. The response's "data" object
 * becomes a SecondHouseListModel, and setData spreads it over the ad banner with its dot bar, five
 * count labels and the house list. The field index is written both by the auto-advance runnable
 * and by onPageSelected, so auto-advance carries on from whatever page the user swiped to. Back
 * must be pressed twice within two seconds to exit.
 */
package com.tordevik.rental;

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

import com.tordevik.R;
import com.tordevik.adapter.TestPagerAdp;
import com.tordevik.adapter.ZuHouseAdapter;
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

/**
 * 租房
 */
public class RentalActivity extends BaseActivity implements ViewPager.OnPageChangeListener,ChildViewPager.OnSingleTouchListener  {
	/**
	 * Category rows; each is registered in initViews, and onClick maps it to a list type.
	 */
	private LinearLayout line_all;
	private LinearLayout line_jingjia;
	private LinearLayout line_tuijian;
	private LinearLayout line_gengxin;
	private LinearLayout line_colse;
	/**
	 * Count labels, filled by setData from the loaded model.
	 */
	private TextView tv_total;
	private TextView tv_bidding;
	private TextView tv_best;
	private TextView tv_update;
	private TextView tv_closed;
	private ListView lt_houses;
	private ChildViewPager mBannerPager;
	private ViewGroup imgGroup;
	private ZuHouseAdapter houseAdapter;
	/**
	 * One dot per ad, rebuilt by initPointBar; onPageSelected indexes it by page number modulo its
	 * length.
	 */
	private ImageView[] imgPoints;
	private Runnable mPagerAction;
	/**
	 * Current banner page; the runnable increments it, and onPageSelected overwrites it with the
	 * page actually shown.
	 */
	private int index = 0;
	/**
	 * Raw user JSON stored under "UserNameCache"; it is null when nothing is cached.
	 */
	private String UserNameCache;
	private UserModel userModel;
	private TestPagerAdp testPagerAdp;
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rental_activity);
		UserNameCache = SharedPreferencesUtil.getInstance(RentalActivity.this)
				.getValue("UserNameCache", null);
		Gson gson = new Gson();
		// Gson returns null for a null string, so with no cache userModel stays null and
		// AppConfig.userModel keeps its earlier value.
		userModel = gson.fromJson(UserNameCache, UserModel.class);
		if (userModel != null) {
			AppConfig.userModel = userModel;
		}
		initViews();
		// Moves the banner one page, then reposts itself on the pager's queue so it repeats every
		// 5000 ms; the first run comes 100 ms after creation.
		mPagerAction = new Runnable() {
            @Override
            public void run() {
                index ++;
                mBannerPager.setCurrentItem(index);
                mBannerPager.postDelayed(mPagerAction, 5000);
            }
        };
        mBannerPager.postDelayed(mPagerAction, 100);
		if (userModel != null) {
			rentindex(userModel.getUserid());
		}
	}
	@Override
	protected void onDestroy() {
		// Removing the pending runnable breaks the self-reposting chain; without it the loop would
		// keep running against this activity's pager after destroy.
		mBannerPager.removeCallbacks(mPagerAction);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// One-shot flag set elsewhere; it is cleared before reloading, so each setting triggers a
		// single refresh.
		if (AppConfig.isOnResume) {
			AppConfig.isOnResume = false;
			rentindex(userModel.getUserid());
		}
	}
	private void setData(SecondHouseListModel secondHouseList) {
		// Ads are optional: when absent, the banner adapter and dots from an earlier load stay as
		// they were.
		if (secondHouseList.getAds() != null) {
			imgPoints = new ImageView[secondHouseList.getAds().size()];
			// geturls reads adsList, so this assignment has to come before the call.
			adsList = secondHouseList.getAds();
			geturls();
			initPointBar(secondHouseList.getAds().size());
		}

		// Each count is wrapped in full-width parentheses; for example, a total of 12 shows as
		// "（12）".
		tv_total.setText("（" + secondHouseList.getTotal() + "）");
		tv_bidding.setText("（" + secondHouseList.getBidding() + "）");
		tv_best.setText("（" + secondHouseList.getBest() + "）");
		tv_update.setText("（" + secondHouseList.getUpdate() + "）");
		tv_closed.setText("（" + secondHouseList.getClosed() + "）");
		lt_houses.setFocusable(false);
		houseAdapter = new ZuHouseAdapter(RentalActivity.this,
				secondHouseList.getList());
		lt_houses.setAdapter(houseAdapter);
		setListViewHeightBasedOnChildren(lt_houses);
	}

	/**
	 * 初始化点
	 */
	private void initPointBar(int size) {
		// Clears the old dots so that a reload replaces the bar instead of appending to it.
		imgGroup.removeAllViews();
		imgPoints = new ImageView[size];
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// setPadding takes pixels, so each dot sits 10 px to the right of the previous one.
			imageView.setPadding(10, 0, 0, 0);
			imgPoints[i] = imageView;
			// The first dot starts red to match page 0; onPageSelected moves the highlight after
			// that.
			if (i == 0) {
				imgPoints[i].setImageResource(R.drawable.point_red);
			} else {
				imgPoints[i].setImageResource(R.drawable.point);
			}
			imgGroup.addView(imgPoints[i]);
		}
	}
	
	 /**
	  * Shows the progress dialog, and both callbacks dismiss it. Only code "200" reaches setData;
	  * other codes and JSON parse errors leave the screen unchanged.
	  */
	 private void rentindex(String uid) {
		 showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			RequstClient.post(AppConfig.APP_URI + AppConfig.rentindex,params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					progressDialog.dismiss();
					try {
						JSONObject jsons=new JSONObject(content);
						Log.d("租房首页数据", jsons.toString());
						if (jsons.optString("code").equals("200")) {
							Gson gson=new Gson();
							SecondHouseListModel secondHouseList=gson.fromJson(jsons.optString("data"), SecondHouseListModel.class);
							setData(secondHouseList);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String error, String content) {
					super.onFailure(error, content);
					progressDialog.dismiss();
					// On failure the server's response text is shown as the toast message.
					Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
				}
			}));
		}
	 private List<AdsModel> adsList;
	 private String[] urls;
	 /**
	  * Builds one URL per ad, in ad order, gives the pager a fresh adapter on each load, and
	  * registers this activity for page changes and single taps.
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
	  * True during the two-second window after the first back press.
	  */
	 private boolean isExit = false;
	 /** 
	     * 初始化View
	     */  
	    private void initViews() {
	    	mBannerPager= (ChildViewPager) findViewById(R.id.recom_viewpager);
			imgGroup = (ViewGroup) findViewById(R.id.point_bar);
			mWebView=(WebView) findViewById(R.id.chartshow_wb);
			mWebView.getSettings().setJavaScriptEnabled(true);
			// Reads AppConfig.userModel, which onCreate restores from the cache before calling
			// this.
			mWebView.loadUrl(AppConfig.APP_URI+"broker.mystatisticalimage&uid="+AppConfig.userModel.getUserid()+"&type=4");
			lt_houses=(ListView) findViewById(R.id.lt_houses);
			// The clicked position indexes the adapter's current list; that house's id goes to the
			// detail screen as the "houseid" extra.
			lt_houses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					Intent intent = new Intent(RentalActivity.this,RentalDetailActivity.class);
					String houseid = houseAdapter.getList().get(arg2).getId();
					intent.putExtra("houseid", houseid);
					startActivity(intent);
				}
			});
			line_all=(LinearLayout) findViewById(R.id.line_all);
			line_jingjia=(LinearLayout) findViewById(R.id.line_jingjia);
			line_tuijian=(LinearLayout) findViewById(R.id.line_tuijian);
			line_gengxin=(LinearLayout) findViewById(R.id.line_gengxin);
			line_colse=(LinearLayout) findViewById(R.id.line_colse);
			// All five rows share this activity's onClick.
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
	    @Override
		public void onClick(View v) {
			super.onClick(v);
			// Every case acts only when a user was restored in onCreate, and passes type 0 all, 1
			// bidding, 2 recommended, 3 updated or 4 closed to RentalListActivity.
			switch (v.getId()) {
			case R.id.line_all:
				//全部
				if (userModel!=null) {
					Intent intent = new Intent(RentalActivity.this,RentalListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type",0);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.line_jingjia:
				//竞价中
				if (userModel!=null) {
					Intent intent = new Intent(RentalActivity.this,RentalListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.line_tuijian:
				//推荐中
				if (userModel!=null) {
					Intent intent = new Intent(RentalActivity.this,RentalListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 2);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.line_gengxin:
				//已更新
				if (userModel!=null) {
					Intent intent = new Intent(RentalActivity.this,RentalListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 3);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.line_colse:
				//已关闭
				if (userModel!=null) {
					Intent intent = new Intent(RentalActivity.this,RentalListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 4);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	    @Override
	    public boolean onKeyDown(int keyCode,KeyEvent event)
	    {
	         // The first back press sets isExit, shows a hint and returns true to consume the key;
	         // a Timer thread clears the flag after 2000 ms. A second press inside that window
	         // finishes the activity and ends the process.
	         boolean flag=false;
	         switch(keyCode)
	         {
	              case KeyEvent.KEYCODE_BACK:
	                   try
	                   {
	                       if(!isExit)
	                        {
	                            isExit=true;
	                            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	                            TimerTask task=null;
	                            Timer timer=new Timer();
	                            task=new TimerTask()
	                            {
	                                       @Override
	                                       public void run()
	                                       {
	                                            isExit=false;
	                                       }
	                             };
	                             timer.schedule(task,2000);
	                             flag=true;
	                        }
	                        else
	                        {
	                            String sdStateString=Environment.getExternalStorageState();
	                            if(sdStateString.equals(Environment.MEDIA_MOUNTED))
	                            {

	                            }
	                            finish();
	                            // Terminates this app's own process.
	                            android.os.Process.killProcess(android.os.Process.myPid());
	                             finish();
	                             flag=super.onKeyDown(keyCode, event);
	                        }
	                  }catch (Exception e)
	                  {
	                       // Any exception while handling back falls back to finishing the
	                       // activity and to default key handling.
	                       finish();
	                       flag=super.onKeyDown(keyCode, event);
	                  }
	                  break;
	              default:
	                    // Keys other than back get the default handling.
	                    flag=super.onKeyDown(keyCode, event);
	                    break;
	          }
	          return flag;
	     }
		@Override
		public void onSingleTouch() {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(final int arg0) {
			// Syncing index means the next auto-advance moves on from the user's page, not from
			// the timer's count.
			index = arg0;
			// Maps an ever-growing page number to a dot; with 3 ads, page 7 gives 7 % 3 = 1, the
			// second dot.
			final int pageNum = arg0 % imgPoints.length;
	imgPoints[pageNum].setImageResource(R.drawable.point_red);
			for (int i = 0; i < imgPoints.length; i++) {
				if (i != pageNum) {
					imgPoints[i].setImageResource(R.drawable.point);
				}
			}
			// Each selection installs a new tap listener that captures that page's dot index, so a
			// tap logs and toasts the index of the page shown, for example "1".
			mBannerPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch() {
					Log.d("123", pageNum+"TTTTT");
					Toast.makeText(RentalActivity.this, pageNum+"", Toast.LENGTH_SHORT).show();
				}
			});
		}

}
