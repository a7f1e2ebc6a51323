/*
 * Shows one distribution listing's detail page and fills it from a single network call. onCreate
 * reads the id, status and isHouse extras, binds the views and posts the id to the detail
 * endpoint. On a "200" reply the data is parsed into model and setData fills the text fields,
 * builds the one-picture banner with its dot bar and its self-rescheduling auto-advance runnable,
 * and adds tap-to-call rows for the two support contacts. onResume and onPause restart and cancel
 * that runnable once it exists. onPageSelected keeps index and the dots in step with the shown
 * page.
 */
package com.tordevik.distributor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.TestPagerAdp;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.LouPanDetailModel;
import com.tordevik.view.ChildViewPager;
import com.tordevik.view.ChildViewPager.OnSingleTouchListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：房源分销 房源详情
 */
public class FXFangDetailActivity extends BaseActivity implements OnPageChangeListener,OnSingleTouchListener{

	private LinearLayout line_back,line_1fzhichi,line_loupanzhichi,line_tese;			//返回
	private TextView topbar_title_tv;
	private ViewGroup imgGroup;
	/**
	 * Holds one dot per banner URL; onPageSelected paints the dot at position modulo this length
	 * red and all others plain.
	 */
	private ImageView[] imgPoints;
	private ChildViewPager mBannerPager;
	private TestPagerAdp testPagerAdp;
	private String[] urls;
	
	private TextView tv_name,tv_floorName,tv_price,tv_wylx,tv_louceng,tv_toward,tv_zhuangxiu,tv_submittime,tv_introduction,
	tv_yongjin,tv_jiesuan,tv_rending,tv_other,tv_kehuzhichi,tv_tuokejiqiao;
	
	
	/**
	 * Created in setData only after data arrives, so it is null until then; onResume and onPause
	 * check it before rescheduling or cancelling.
	 */
	private Runnable mPagerAction;
	private LouPanDetailModel model;
	/**
	 * Both come from intent extras and default to -1 when the extra is absent; isHouse above -1
	 * reveals the floor row in setData.
	 */
	private int status=-1;
	private int isHouse=-1;
	/**
	 * Page the auto-advance steps from; the runnable increments it and onPageSelected overwrites
	 * it with the selected position.
	 */
	private int index=0;
	
	private LinearLayout range_ll;						//楼层
	private RelativeLayout rel_fangyuanjieshao;			//房源简介
	
	private RelativeLayout rel_1fzhichi,rel_loupanzhichi;
	
	private LayoutInflater mInflater;
	
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fxfangdetail_activity);
		id=getIntent().getStringExtra("id");
		status=getIntent().getIntExtra("status", -1);
		isHouse=getIntent().getIntExtra("isHouse", -1);
		mInflater=LayoutInflater.from(this);
		initViews();
		// The detail request is sent only for a non-empty id; otherwise the layout stays unfilled.
		if(!id.equals("")){
			this.distributionhuxingdetail(id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removing before posting leaves at most one pending cycle after a pause and resume; 4000
		// ms matches the runnable's own repost interval.
		if(mPagerAction!=null){
			mBannerPager.removeCallbacks(mPagerAction);
			mBannerPager.postDelayed(mPagerAction, 4000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mPagerAction!=null){
			// Stops the auto-advance while the screen is not visible.
			mBannerPager.removeCallbacks(mPagerAction);
		}
	}

	private void initViews(){
		rel_1fzhichi=(RelativeLayout)findViewById(R.id.rel_1fzhichi);
		rel_loupanzhichi=(RelativeLayout)findViewById(R.id.rel_loupanzhichi);
		line_1fzhichi=(LinearLayout)findViewById(R.id.line_1fzhichi);
		line_loupanzhichi=(LinearLayout)findViewById(R.id.line_loupanzhichi);
		tv_kehuzhichi=(TextView)findViewById(R.id.tv_kehuzhichi);
		tv_tuokejiqiao=(TextView)findViewById(R.id.tv_tuokejiqiao);
		rel_fangyuanjieshao=(RelativeLayout)findViewById(R.id.rel_fangyuanjieshao);
		line_back = (LinearLayout)findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		
		topbar_title_tv=(TextView)findViewById(R.id.topbar_title_tv);
		
		this.mBannerPager=(ChildViewPager)findViewById(R.id.recom_viewpager);
		this.imgGroup=(ViewGroup)findViewById(R.id.point_bar);
		
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_floorName=(TextView)findViewById(R.id.tv_floorName);
		tv_price=(TextView)findViewById(R.id.tv_price);
		tv_wylx=(TextView)findViewById(R.id.tv_wylx);
		tv_louceng=(TextView)findViewById(R.id.tv_louceng);
		tv_toward=(TextView)findViewById(R.id.tv_toward);
		tv_zhuangxiu=(TextView)findViewById(R.id.tv_zhuangxiu);
		tv_submittime=(TextView)findViewById(R.id.tv_submittime);
		tv_introduction=(TextView)findViewById(R.id.tv_introduction);
		tv_yongjin=(TextView)findViewById(R.id.tv_yongjin);
		tv_jiesuan=(TextView)findViewById(R.id.tv_jiesuan);
		tv_rending=(TextView)findViewById(R.id.tv_rending);
		tv_other=(TextView)findViewById(R.id.tv_other);
		
		line_tese=(LinearLayout)findViewById(R.id.line_tese);
		
		range_ll=(LinearLayout)findViewById(R.id.range_ll);
		
	}
	
	private void setData(){
		if(model!=null){
			// geturls must run first because it fills urls, which the dot count and the starting
			// item below depend on.
			this.geturls();
			this.initPointBar(urls.length);
			// Starts at urls.length*100, which is item 100 for the single picture.
			mBannerPager.setCurrentItem(urls.length*100);
			
			// Each run advances one page from index and reposts itself every 4000 ms, so it loops
			// until removed in onPause.
			mPagerAction = new Runnable() {
				@Override
				public void run() {
					index++;
					mBannerPager.setCurrentItem(index);
					mBannerPager.postDelayed(mPagerAction, 4000);
				}
			};
			
			// The first advance comes 100 ms after the data loads; later ones follow every 4000
			// ms.
			mBannerPager.postDelayed(mPagerAction, 100);
			
			topbar_title_tv.setText(model.getFloorName());
			
			tv_name.setText(model.getName());
			tv_floorName.setText(model.getFloorName());
			tv_price.setText(model.getPrice());
			tv_wylx.setText(model.getWylx());
			tv_toward.setText(model.getToward());
			tv_zhuangxiu.setText(model.getZhuangxiu());
			tv_submittime.setText(model.getSubmittime());
			
			// An empty introduction hides both the heading block and the text view.
			if(model.getIntroduction().equals("")){
				rel_fangyuanjieshao.setVisibility(View.GONE);
				tv_introduction.setVisibility(View.GONE);
			}else{
				tv_introduction.setText(model.getIntroduction());
			}
			
			tv_yongjin.setText(model.getYongjin());
			tv_jiesuan.setText(model.getJiesuan());
			tv_rending.setText(model.getRending());
			tv_other.setText(model.getOthers());
			
			// The floor row is shown only when the caller passed an isHouse extra above -1.
			if(isHouse>-1){
				range_ll.setVisibility(View.VISIBLE);
				tv_louceng.setText(model.getCurFloor());
			}
			
			tv_kehuzhichi.setText(model.getMubiaokehu());
			tv_tuokejiqiao.setText(model.getTuokejiqiao());
			
			if(model.getYifangzhichi()!=null&&!model.getYifangzhichi().equals("")){
				View view=mInflater.inflate(R.layout.supporter_item, null);
				TextView tv_zhichiRen=(TextView)view.findViewById(R.id.tv_zhichiRen);
				final TextView tv_zhichiTel=(TextView)view.findViewById(R.id.tv_zhichiTel);
				LinearLayout line_ttel=(LinearLayout)view.findViewById(R.id.line_ttel);
				final String str=model.getYifangzhichi();
				// 末尾11位为电话号码，其余为联系人
				if(str.length()-11>0){
					tv_zhichiRen.setText(str.substring(0,str.length()-11));
					tv_zhichiTel.setText(str.substring(str.length()-11, str.length()));
					line_ttel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// ACTION_CALL places the call straight away using the same trailing 11
							// characters, rather than opening the dialer.
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ str.substring(str.length()-11, str.length())));
							startActivity(intent);
						}
					});
					line_1fzhichi.addView(view);
				}else{
					rel_1fzhichi.setVisibility(View.GONE);
				}
				
			}else{
				rel_1fzhichi.setVisibility(View.GONE);
			}
			
			// Same name/number split and tap-to-call row as above, for the project support
			// contact.
			if(model.getLoupanzhichi()!=null&&!model.getLoupanzhichi().equals("")){
				View view=mInflater.inflate(R.layout.supporter_item, null);
				TextView tv_zhichiRen=(TextView)view.findViewById(R.id.tv_zhichiRen);
				final TextView tv_zhichiTel=(TextView)view.findViewById(R.id.tv_zhichiTel);
				LinearLayout line_ttel=(LinearLayout)view.findViewById(R.id.line_ttel);
				final String str=model.getLoupanzhichi();
				if(str.length()-11>0){
					tv_zhichiRen.setText(str.substring(0,str.length()-11));
					tv_zhichiTel.setText(str.substring(str.length()-11, str.length()));
					line_ttel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ str.substring(str.length()-11, str.length())));
							startActivity(intent);
						}
					});
					line_loupanzhichi.addView(view);
				}else{
					rel_loupanzhichi.setVisibility(View.GONE);
				}
				
			}else{
				rel_loupanzhichi.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Adds len dots to the point bar, with 10 px left padding each; dot 0 starts red to match the
	 * first page.
	 */
	private void initPointBar(int len) {
		imgPoints = new ImageView[len];

		for (int i = 0; i < len; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
	 * Wraps the model's one picture in a one-element array, attaches it to the pager and registers
	 * this activity for page changes and single taps.
	 */
	private void geturls(){
		
		urls=new String[1];
		urls[0]=model.getPic();
		
		testPagerAdp = new TestPagerAdp(this,urls);
		mBannerPager.setAdapter(testPagerAdp);
		mBannerPager.setOnPageChangeListener(this);
		mBannerPager.setOnSingleTouchListener(this);
		
	}
	
	/**
	 * 户型   详情
	 */
	private void distributionhuxingdetail(String id){
		// Sends the user id and the listing id; the dialog is dismissed in both callbacks.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("houseid", id);
		RequstClient.post(AppConfig.APP_URI+ AppConfig.distributionhuxingdetail, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
			
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				JSONObject jsons;
				try {
					jsons = new JSONObject(data);
					Log.d("户型详情数据",jsons.toString());
					// Only code "200" with non-empty data builds the model and fills the views;
					// any other reply just closes the dialog and leaves the page empty.
					if(jsons.optString("code").equals("200")&&!jsons.optString("data").equals("")){
						Gson gson=new Gson();
						model=gson.fromJson(jsons.optString("data"), LouPanDetailModel.class);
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
				// On network failure the server message is shown and no views are filled.
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}));
	}
	
	
	@Override
    public void onClick(View v) 
    {
        // The super call runs first, then the back row closes the screen.
        super.onClick(v);
        switch(v.getId())
        {
        	case R.id.line_back:
        		this.finish();
        		break;
        }
    }
	
	/**
	 * The first single-tap handler does nothing; onPageSelected replaces it with one that toasts
	 * the current dot index.
	 */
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
	public void onPageSelected(int position) {
		// Storing the position lets the auto-advance carry on from a page the user swiped to.
		index=position;
		
		// With one picture, position 101 gives 101 % 1 = 0, so dot 0 stays red.
		final int pageNum = position % imgPoints.length;
		for (int i = 0; i < imgPoints.length; i++) {
			if (i == pageNum) {
				imgPoints[i].setImageResource(R.drawable.point_red);
			} else {
				imgPoints[i].setImageResource(R.drawable.point);
			}
		}
		// A new listener is set on every selection so that it captures this page's pageNum.
		mBannerPager
				.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

					@Override
					public void onSingleTouch() {
						Toast.makeText(getApplicationContext(),
								pageNum + "", Toast.LENGTH_SHORT)
								.show();

					}
				});
		
	}
	
}
