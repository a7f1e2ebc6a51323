/*
 * Shows the detail page of one property, picked by the "id" intent extra. onCreate binds the views
 * and posts a request carrying the user id and house id. A "200" reply with non-empty data is
 * parsed by Gson into detailModel, and setData fills the banner, its dots, the intro list, the
 * text fields, the two support rows and the house-type gallery. A self-reposting runnable turns
 * the banner every 4000 ms and shares index with onPageSelected, which keeps the dots in step.
 * onDestroy removes that runnable. The status extra, -1 when absent, decides which activity a
 * tapped house type opens and is passed on to it.
 */
package com.tordevik.distributor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.HouseApartmentItemAdapter;
import com.tordevik.adapter.LouPanLDAdapter;
import com.tordevik.adapter.TestPagerAdp;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.HouseTypeModel;
import com.tordevik.model.LouPanDetailModel;
import com.tordevik.view.ChildViewPager;
import com.tordevik.view.DownloadImageView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener,ChildViewPager.OnSingleTouchListener {

	/**
	 * Stays null until the request succeeds, so setData returns at once when called before then.
	 */
	private LouPanDetailModel detailModel;//数据对象
	private String id;
	/**
	 * Defaults to -1 when the extra is absent. It is forwarded to every activity started from
	 * here.
	 */
	private int status = -1;
	
	private LinearLayout line_back;//返回
	private TextView topbar_title_tv;
	/**
	 * One dot per banner image. onPageSelected takes the page position modulo this length to pick
	 * the red dot.
	 */
	private ImageView[] imgPoints;
	private ChildViewPager mBannerPager;
	private ViewGroup imgGroup;
	/**
	 * Reposts itself, so it keeps running until onDestroy removes it.
	 */
	private Runnable mPagerAction;
	/**
	 * Written by both the banner runnable, which adds 1, and onPageSelected, which copies the
	 * selected position. After a swipe, auto-play therefore goes on from the swiped page.
	 */
	private int index = 0;
	/**
	 * geturls always builds this with exactly one element.
	 */
	private String urls[];
	private RelativeLayout property_discount_rl;
	private ListView lv_lpld;//楼盘简介列表
	private ScrollView scrollView;
	private LouPanLDAdapter louPanLDAdapter;//楼盘简介适配器
	private HouseApartmentItemAdapter hAdapter;//户型适配器
	private LinearLayout line_fxfxList;//分销房源列表
	private LayoutInflater mInflater;
	private LinearLayout mGallery;
	
	//楼盘详情头部
	private TextView tv_floorName;//楼盘名称
	private TextView tv_price;//楼盘均价
	private TextView tv_areaRange;//楼盘地址
	private TextView tv_type;//楼盘类型
	private TextView tv_openTime;//开盘时间
	private TextView tv_features;//楼盘特色
	private TextView tv_yongjin;
	private TextView tv_jiesuan;
	private TextView tv_rending;
	private TextView tv_other;
	private TextView tv_kehuzhichi;
	private TextView tv_tuokejiqiao;
	
	private RelativeLayout rel_1fzhichi;//1F支持信息
	private RelativeLayout rel_loupanzhichi;//楼盘支持信息
	
	private LinearLayout line_1fzhichi;
	private LinearLayout line_loupanzhichi;
	
	private TestPagerAdp testPagerAdp;
	/**
	 * Replaced by the model's house-type list in geturls; it may become null there.
	 */
	List<HouseTypeModel> list = new ArrayList<HouseTypeModel>();
	List<String> supporterList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_activity);
		id = getIntent().getStringExtra("id");
		status = getIntent().getIntExtra("status", -1);
		initView();//控件初始化
		// With an empty id no request is made, and the page keeps its unfilled layout.
		if(!id.equals("")){//楼盘不为空？请求楼盘详情数据
			distributionfloordetail(id);
		}
	}
	
	/**
	 * Must run only after detailModel is parsed. geturls has to come first, because it creates
	 * urls, which initPointBar and setCurrentItem read.
	 */
	private void setData(){
		if(detailModel == null){
			return;
		}
		geturls();//轮播数据
		initPointBar(urls.length);//轮播标志
		// Requests item urls.length * 100, which is 100 for the single url. That is a multiple of
		// urls.length, so onPageSelected maps it to the first dot (100 % 1 = 0).
		mBannerPager.setCurrentItem(urls.length * 100);//显示图片
		// Each run moves one page past index and then schedules itself again 4000 ms later.
		mPagerAction = new Runnable() {
			@Override
			public void run() {
				index = index + 1;
				mBannerPager.setCurrentItem(index);
				mBannerPager.postDelayed(mPagerAction, 4000);
			}
		};
		// The first advance fires 100 ms after the data arrives. Later ones follow every 4000 ms.
		mBannerPager.postDelayed(mPagerAction, 100);
		if(detailModel.getLpld() != null){
			louPanLDAdapter = new LouPanLDAdapter(this, detailModel.getLpld());//楼盘简介
			lv_lpld.setAdapter(louPanLDAdapter);
		    setListViewHeightBasedOnChildren(lv_lpld);
		}else{
			// Without intro data the whole discount section is hidden instead of showing an empty
			// list.
			property_discount_rl.setVisibility(View.GONE);
		}
		topbar_title_tv.setText(detailModel.getFloorName());
		tv_floorName.setText(detailModel.getFloorName());
		tv_price.setText(detailModel.getPrice());
		tv_areaRange.setText(detailModel.getAreaRange());
		// Puts the community size in brackets before the property types, e.g. size "A" and types
		// "B" give "[A]B".
		tv_type.setText("["+detailModel.getCommunitySize()+"]" +detailModel.getPropertyTypelist());
		tv_openTime.setText(detailModel.getOpenTime());
		tv_features.setText(detailModel.getFeatures());
		tv_yongjin.setText(detailModel.getYongjin());
		tv_jiesuan.setText(detailModel.getJiesuan());
		tv_rending.setText(detailModel.getRending());
		tv_other.setText(detailModel.getOthers());
		tv_kehuzhichi.setText(detailModel.getMubiaokehu());
		tv_tuokejiqiao.setText(detailModel.getTuokejiqiao());
		
		// A null or empty string hides the whole 1F support section.
		if(detailModel.getYifangzhichi() == null || detailModel.getYifangzhichi().equals("")){
			rel_1fzhichi.setVisibility(View.GONE);
		}else{
			View view = mInflater.inflate(R.layout.supporter_item, null);

            TextView tv_zhichiRen = (TextView) view.findViewById(R.id.tv_zhichiRen);
            TextView tv_zhichiTel = (TextView) view.findViewById(R.id.tv_zhichiTel);
            LinearLayout line_ttel = (LinearLayout) view.findViewById(R.id.line_ttel);
            final String str = detailModel.getYifangzhichi();
            // The last 11 characters are taken as the phone number and everything before them as
            // the name. For a 14-character value, characters 0–2 become the name and 3–13 the
            // number. A value of 11 characters or fewer hides the section, even if it holds only a
            // number.
            if (str.length() - 11 > 0) {//支持信息有内容
                tv_zhichiRen.setText(str.substring(0, str.length() - 11));//支持人员
                tv_zhichiTel.setText(str.substring(str.length() - 11, str.length()));//支持电话

                line_ttel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL places the call directly rather than opening the dialer, so
                        // the app needs the CALL_PHONE permission. The number is sliced again from
                        // the captured string.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + str.substring(str.length() - 11, str.length())));
                        startActivity(intent);
                    }
                });
                // Appends the row to the container. setData runs once per successful response, so
                // each success adds one row.
                line_1fzhichi.addView(view);//1F支持信息
            }else{
            	rel_1fzhichi.setVisibility(View.GONE);
            }
		}
		
		// Same parsing and hiding rules as the 1F support block above, applied to the property
		// support string.
		if(detailModel.getLoupanzhichi() == null || detailModel.getLoupanzhichi().equals("")){
			rel_loupanzhichi.setVisibility(View.GONE);
		}else{
			View view = mInflater.inflate(R.layout.supporter_item, null);

            TextView tv_zhichiRen = (TextView) view.findViewById(R.id.tv_zhichiRen);
            TextView tv_zhichiTel = (TextView) view.findViewById(R.id.tv_zhichiTel);
            LinearLayout line_ttel = (LinearLayout) view.findViewById(R.id.line_ttel);
            final String str = detailModel.getLoupanzhichi();
            if (str.length() - 11 > 0) {//支持信息有内容
                tv_zhichiRen.setText(str.substring(0, str.length() - 11));//支持人员
                tv_zhichiTel.setText(str.substring(str.length() - 11, str.length()));//支持电话

                line_ttel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + str.substring(str.length() - 11, str.length())));
                        startActivity(intent);
                    }
                });
                line_loupanzhichi.addView(view);
            }else{
            	rel_loupanzhichi.setVisibility(View.GONE);
            }
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		// The runnable is null when no data ever arrived. Removing it stops the 4000 ms loop from
		// touching the pager after the activity is gone.
		if(mPagerAction != null){
			mBannerPager.removeCallbacks(mPagerAction);
		}
		super.onDestroy();
	}

	private void initView(){
		
        rel_1fzhichi = (RelativeLayout) findViewById(R.id.rel_1fzhichi);
        rel_loupanzhichi = (RelativeLayout) findViewById(R.id.rel_loupanzhichi);
        line_1fzhichi = (LinearLayout) findViewById(R.id.line_1fzhichi);
        line_loupanzhichi = (LinearLayout) findViewById(R.id.line_loupanzhichi);
        tv_kehuzhichi = (TextView) findViewById(R.id.tv_kehuzhichi);
        tv_tuokejiqiao = (TextView) findViewById(R.id.tv_tuokejiqiao);
		
		line_back = (LinearLayout) findViewById(R.id.line_back);
		// Clicks go to this activity's onClick, which switches on the view id.
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		mBannerPager = (ChildViewPager) findViewById(R.id.recom_viewpager);
		imgGroup = (ViewGroup) findViewById(R.id.point_bar);
		property_discount_rl = (RelativeLayout) findViewById(R.id.property_discount_rl);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		line_fxfxList = (LinearLayout) findViewById(R.id.line_fxfxList);
		// Tapping the list row opens the distributed-listing screen for this property.
		line_fxfxList.setOnClickListener(this);
		mInflater = LayoutInflater.from(this);
		mGallery = (LinearLayout) findViewById(R.id.id_gallery);
		lv_lpld = (ListView) findViewById(R.id.lv_lpld);
		
		tv_floorName = (TextView) findViewById(R.id.tv_floorName);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_areaRange = (TextView) findViewById(R.id.tv_areaRange);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_openTime = (TextView) findViewById(R.id.tv_openTime);
		tv_features = (TextView) findViewById(R.id.tv_features);
		tv_yongjin = (TextView) findViewById(R.id.tv_yongjin);
		tv_jiesuan = (TextView) findViewById(R.id.tv_jiesuan);
		tv_rending = (TextView) findViewById(R.id.tv_rending);
		tv_other = (TextView) findViewById(R.id.tv_other);
		
	}
	
	/**
	 * Opens the progress dialog; both the success and failure callbacks dismiss it.
	 */
	private void distributionfloordetail(String id){//分销楼盘详情
		showProgressDialog();

		RequestParams params = new RequestParams();
		// Reads the user id from the shared AppConfig.userModel, so a user model must already be
		// set.
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("houseid", id);
		RequstClient.post(
				AppConfig.APP_URI + AppConfig.distributionfloordetail, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("分销楼盘详情数据", jsons.toString());
							// The code is compared as the string "200". Any other code only
							// dismisses the dialog, with no message shown.
							if(jsons.optString("code").equals("200")){
								// An empty data field skips parsing, so detailModel stays null and
								// the page stays unfilled.
								if(!jsons.optString("data").equals("")){
									Gson gson = new Gson();
									detailModel = gson.fromJson(
											jsons.optString("data"),
											LouPanDetailModel.class);
									// Fills the page from inside the response callback, once per
									// successful reply.
									setData();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						// Shows the failure message from the handler as a short toast.
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				}));
	}
	
	/**
	 * Adds one card per house type to mGallery, in list order. Called from geturls only when the
	 * list is not null.
	 */
	private void initViews() {
        for (int i = 0; i < list.size(); i++) {
            // Inflated against mGallery so its layout params apply, but not attached, because
            // addView at the end attaches it.
            View view = mInflater.inflate(R.layout.property_distribution, mGallery, false);

            // Declared final so the click listener below can capture this row's model.
            final HouseTypeModel obj = list.get(i);
             

            DownloadImageView apartmentPicIv = (DownloadImageView) view.findViewById(R.id.apartment_pic_iv);
            TextView apartmentNameTv = (TextView) view.findViewById(R.id.apartment_name_tv);
            TextView picTitleTv = (TextView) view.findViewById(R.id.picture_title_tv);
 
            // The title is the building area and the layout joined by a comma.
            picTitleTv.setText(obj.getHx_jianzhumianji() + "," + obj.getHuxing());
            apartmentNameTv.setText(obj.getDistribution()); 
            apartmentPicIv.loadPic(obj.getThumb_url_little());//户型图片
            
            apartmentPicIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent intent;
                	// With the default status -1 the tap opens the listing detail; any other
                	// status opens the management screen. Both receive the house-type id and the
                	// status.
                	if(status == -1){
                		intent = new Intent(PropertyActivity.this,FXFangDetailActivity.class);
                	}else{
                		intent = new Intent(PropertyActivity.this,FXFXManageActivity.class);
					}
					intent.putExtra("id", obj.getId());
					intent.putExtra("status", status);
					startActivity(intent);
                }
            });

            mGallery.addView(view);

        } 
    }
	
	/**
	 * Builds the single-element banner url array from the model's picture, attaches the adapter
	 * and both listeners, then builds the house-type gallery.
	 */
	private void geturls(){
		urls = new String[1];
		urls[0] = detailModel.getPic();
		testPagerAdp = new TestPagerAdp(this, urls);
		mBannerPager.setAdapter(testPagerAdp);
		mBannerPager.setOnPageChangeListener(this);
		mBannerPager.setOnSingleTouchListener(this);
        // A null list skips the gallery, leaving mGallery empty.
        list = detailModel.getHxlist();
        if(list != null){
        	initViews(); 
        }
	}
	
    /**
     * The first dot starts red, matching the first page. Dots are appended to imgGroup without
     * clearing it first.
     */
    private void initPointBar(final int size) {
        imgPoints = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Adds a 10-pixel left gap between dots.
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
    
    @Override
	public void onClick(View v) {
		// Passes the click to BaseActivity before handling this screen's own ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		case R.id.line_fxfxList://分销房源列表
			Intent intent = new Intent(PropertyActivity.this,FenXiaoFangActivity.class);
			// Forwards the property id and status so the list screen can load the same property.
			intent.putExtra("id", id);
			intent.putExtra("status", status);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
    
	/**
	 * Shows each string in its list as a picture loaded into a supporter_item row.
	 */
	private class SupporterAdapter extends BaseAdapter{
		
		private Context context;
		private LayoutInflater inflater;
		private List<String> supporterList;

		public SupporterAdapter(Context context,List<String> supporterList) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.supporterList = supporterList;
		}

		@Override
		public int getCount() {
			return supporterList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// The picture is loaded only when a new row view is inflated. A recycled view is
			// returned as it is.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.supporter_item,null);
				DownloadImageView apartment_pic_iv = (DownloadImageView) convertView.findViewById(R.id.apartment_pic_iv);
				apartment_pic_iv.loadPic(supporterList.get(position));
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			return convertView;
		}
		
		class ViewHolder{
			public TextView text;
			public TextView title;
		}
	}

	/**
	 * Empty; only page selection matters here.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
    public void onPageSelected(int position) {
        // Keeps index in step with the shown page, so the auto-play runnable continues from where
        // the user swiped.
        index = position;
        // Maps the position to a dot, e.g. position 101 with one dot gives 101 % 1 = 0.
        final int pageNum = position % imgPoints.length;
        for (int i = 0; i < imgPoints.length; i++) {
            if (i == pageNum) {
                imgPoints[i].setImageResource(R.drawable.point_red);
            } else {
                imgPoints[i].setImageResource(R.drawable.point);

            }
        }
        
        // Replaces the listener set in geturls with one that toasts the dot number. From the first
        // page selection on, taps show that number instead of reaching this activity's
        // onSingleTouch.
        mBannerPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                Toast.makeText(getApplicationContext(), pageNum + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

	/**
	 * Empty; it is the tap listener only until the first page is selected.
	 */
	@Override
	public void onSingleTouch() {
	}
}
