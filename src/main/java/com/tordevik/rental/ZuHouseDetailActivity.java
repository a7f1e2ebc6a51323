/*
 * Shows one rental listing's details. onCreate reads the "houseid" extra, initView binds the
 * views, and getRent posts the id. When the reply's code is "200", its "data" object is parsed
 * with Gson into model and setData fills every view. setData also builds the auto-advancing
 * picture banner with its dot bar, wraps the feature tags into rows, loads a static map image and
 * sets up the price-trend tabs and pages. model stays null until that reply arrives, so the map
 * and surroundings listeners check it first, while index is shared by the banner's timer runnable
 * and onPageSelected.
 */
package com.tordevik.rental;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.PriceThendsTabAdapter;
import com.tordevik.adapter.PriceThreadsPageAdapter;
import com.tordevik.adapter.TestPagerAdp;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.map.BaiMapActivity;
import com.tordevik.model.DetailHouseFor2Model;
import com.tordevik.model.PriceTrendPicModel;
import com.tordevik.ui.mine.MineGuanZhuXiaoQuActivity;
import com.tordevik.view.ChildViewPager;
import com.tordevik.view.WrapContentHeightViewPager;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives page-change and single-touch callbacks from mBannerPager; setData registers this
 * activity for both.
 */
public class ZuHouseDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, ChildViewPager.OnSingleTouchListener {
	private String houseid;
	/**
	 * The five surroundings buttons act as a radio group: each listener resets all five
	 * backgrounds, highlights its own and shows the matching community text in areaContentTv.
	 */
	private Button busBt, schoolBt, superBt, repastBt, medicalBt;// 周边
	private TextView areaContentTv, tv_houseT;
	private PriceThendsTabAdapter priceThendsTabAdapter;
	private GridView priceThendsTabGv;
	private WrapContentHeightViewPager priceThendsPicVp;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ScrollView scrollView;
	private HorizontalScrollView hzsl;
	private Context context;
	private LinearLayout line_back, linear_map, priceThrendsLl;
	private RelativeLayout rl_secondHouse, rl_rentHouse;

	/**
	 * Feature labels from the model's houseFeature split on '|', laid out by autoTextView.
	 */
	private String[] tags;
	/**
	 * Pixel right margin after each tag in a row; autoTextView also subtracts it from the
	 * remaining row width per tag, while lineMargins is the top margin of every row after the
	 * first.
	 */
	final int itemMargins = 15;
	final int lineMargins = 15;
	private ViewGroup container = null;
	private TextView tv_houseTitle, tv_totalPrice, tv_propertyType,
			tv_jianzhuxingshi, tv_buildAge, tv_houseProvide, tv_payment,
			tv_updatetime, tv_floorsName, tv_useAera, tv_buildStructure,
			tv_equityType, tv_discription, tv_shitingwei, tv_storeynum,
			tv_unitPrice, tv_regionName, tv_zongjia, tv_address;
	private TextView tv_quname, tv_2quname, tv_rentNum, tv_secondNum;

	/**
	 * One dot per banner picture; the dot at position % length is drawn red for the visible page.
	 */
	private ImageView[] imgPoints; // save point number
	private ChildViewPager mBannerPager; // picture banner
	/**
	 * Virtual banner page last selected; the runnable increments it to advance, and onPageSelected
	 * resyncs it after a manual swipe.
	 */
	private int index = 0; // init picture position
	/**
	 * Reposts itself every 5000 ms once started in setData, and onDestroy removes it.
	 */
	private Runnable mPagerAction; // scroll picture round and round

	private ImageView map_image;
	private TestPagerAdp testPagerAdp;
	private String[] urls;
	/**
	 * Stays null until a successful reply; listeners that run before that must check it.
	 */
	private DetailHouseFor2Model model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housedetail_activity);
		houseid = getIntent().getStringExtra("houseid");
		context = ZuHouseDetailActivity.this;
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		tv_houseT = (TextView) findViewById(R.id.tv_houseT);
		initView();
		// The request is asynchronous, so the views stay empty until the response handler calls
		// setData.
		getRent(houseid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returns to the top whenever the screen comes back to the foreground.
		scrollView.scrollTo(0, 0);
	}

	@Override
	protected void onDestroy() {
		// Removing the self-reposting runnable stops the banner timer; the null check covers the
		// case where no successful reply ever created it.
		if (mPagerAction != null)
			mBannerPager.removeCallbacks(mPagerAction);
		super.onDestroy();
	}

	private void initView() {
		linear_map = (LinearLayout) findViewById(R.id.linear_map);
		linear_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before data arrives, or when latlng is empty, a tap on the map does nothing.
				if (model != null && !model.getLatlng().equals("")) {
					Intent intent2 = new Intent(ZuHouseDetailActivity.this,
							BaiMapActivity.class);
					intent2.putExtra("latlng", model.getLatlng());
					startActivity(intent2);
				}
			}
		});
		tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
		tv_zongjia.setText("租金");
		container = (ViewGroup) findViewById(R.id.container);
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loader = ImageLoader.getInstance();
		// Every image shows the launcher icon while loading, for an empty uri and on failure;
		// RGB_565 stores 2 bytes per pixel instead of 4, and results are cached in memory and on
		// disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		tv_floorsName = (TextView) findViewById(R.id.tv_floorsName);
		tv_regionName = (TextView) findViewById(R.id.tv_regionName);
		tv_houseTitle = (TextView) findViewById(R.id.tv_houseTitle);
		tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
		tv_useAera = (TextView) findViewById(R.id.tv_useAera);
		tv_shitingwei = (TextView) findViewById(R.id.tv_shitingwei);
		tv_storeynum = (TextView) findViewById(R.id.tv_storeynum);
		tv_unitPrice = (TextView) findViewById(R.id.tv_unitPrice);
		tv_propertyType = (TextView) findViewById(R.id.tv_propertyType);
		tv_jianzhuxingshi = (TextView) findViewById(R.id.tv_jianzhuxingshi);
		tv_buildStructure = (TextView) findViewById(R.id.tv_buildStructure);
		tv_buildAge = (TextView) findViewById(R.id.tv_buildAge);
		tv_equityType = (TextView) findViewById(R.id.tv_equityType);
		tv_houseProvide = (TextView) findViewById(R.id.tv_houseProvide);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_updatetime = (TextView) findViewById(R.id.tv_updatetime);
		tv_discription = (TextView) findViewById(R.id.tv_discription);
		tv_address = (TextView) findViewById(R.id.tv_address);

		mBannerPager = (ChildViewPager) findViewById(R.id.recom_viewpager);
		imgGroup = (ViewGroup) findViewById(R.id.point_bar);
		map_image = (ImageView) findViewById(R.id.map_image);
		// Placeholder map image shown until setData loads one with the listing's own marker.
		String url = "http://api.map.baidu.com/staticimage?width=400&height=200&center=&markers=1.223&zoom=14&markerStyles=m,A,0xff0000%22";
		loader.displayImage(url, map_image, options);

		busBt = (Button) findViewById(R.id.bus_bt);
		schoolBt = (Button) findViewById(R.id.school_bt);
		superBt = (Button) findViewById(R.id.super_bt);
		repastBt = (Button) findViewById(R.id.repast_bt);
		medicalBt = (Button) findViewById(R.id.medical_bt);
		areaContentTv = (TextView) findViewById(R.id.area_content_tv);
		schoolBt.setOnClickListener(schoolListener);
		busBt.setOnClickListener(busListener);
		superBt.setOnClickListener(supmarketListener);
		repastBt.setOnClickListener(repastBtListener);
		medicalBt.setOnClickListener(medicalBtListener);
		priceThendsTabGv = (GridView) findViewById(R.id.price_thends_tab_gv);
		priceThendsPicVp = (WrapContentHeightViewPager) findViewById(R.id.price_thends_pic_vp);
		tv_quname = (TextView) findViewById(R.id.tv_quname);
		tv_2quname = (TextView) findViewById(R.id.tv_2quname);
		tv_rentNum = (TextView) findViewById(R.id.tv_rentNum);
		tv_secondNum = (TextView) findViewById(R.id.tv_secondNum);
		rl_secondHouse = (RelativeLayout) findViewById(R.id.rl_secondHouse);
		// Both tiles open MineGuanZhuXiaoQuActivity with the same id and differ only in the type
		// extra, 3 here and 4 below.
		rl_secondHouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MineGuanZhuXiaoQuActivity.class);
				intent.putExtra("id", houseid);
				intent.putExtra("type", 3);
				context.startActivity(intent);
			}
		});
		rl_rentHouse = (RelativeLayout) findViewById(R.id.rl_rentHouse);
		rl_rentHouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MineGuanZhuXiaoQuActivity.class);
				intent.putExtra("id", houseid);
				intent.putExtra("type", 4);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * addView
	 */
	private void autoTextView() {
		// Greedy line wrapping: tags are placed left to right and a new row starts when the next
		// one does not fit, so container must already be measured; a measured width of 0 puts each
		// tag on its own row.
		int containerWidth = container.getMeasuredWidth()
				- container.getPaddingRight() - container.getPaddingLeft();

		LayoutInflater inflater = getLayoutInflater();
		Paint paint = new Paint();
		// Inflated only to read the item layout's horizontal padding and text size, so paint
		// measures text the way the real items will; it is never added.
		TextView tempTextView = (TextView) inflater.inflate(
				R.layout.item_textview, null);
		int itemPadding = tempTextView.getCompoundPaddingLeft()
				+ tempTextView.getCompoundPaddingRight();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Every tag gets a right margin, and resetTextViewMarginsRight strips it from the last tag
		// of each row.
		layoutParams.setMargins(0, 0, itemMargins, 0);
		paint.setTextSize(tempTextView.getTextSize());

		// The first row has no top margin, while later rows use layoutParams2 with lineMargins on
		// top.
		LinearLayout tempLayout = new LinearLayout(this);
		tempLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tempLayout.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(tempLayout);

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, lineMargins, 0, 0);

		int remainWidth = containerWidth;
		float itemWidth;
		// Worked example: width 300, padding 20, text widths 100, 150 and 80. Tag 1 (120) fits and
		// leaves 165. Tag 2 (170) does not fit, so a new row starts at 300 and leaves 115. Tag 3
		// (100) fits and leaves 0.
		for (int i = 0; i < tags.length; i++) {
			String text = tags[i];
			itemWidth = itemPadding + paint.measureText(text);
			// 如果剩余宽度能放得下布局
			if (remainWidth > itemWidth) {
				addItemView(inflater, tempLayout, layoutParams, text);
			} else {// 剩余空间不够显示文字内容，重设之前的最后一个textView.margin\新建一个线性布局
				// The finished row loses its trailing margin before the new row is started.
				resetTextViewMarginsRight(tempLayout);

				tempLayout = new LinearLayout(this);
				tempLayout.setLayoutParams(layoutParams2);
				tempLayout.setOrientation(LinearLayout.HORIZONTAL);
				addItemView(inflater, tempLayout, layoutParams, text);
				container.addView(tempLayout);
				remainWidth = containerWidth;
			}
			// Adding 0.5f rounds to the nearest pixel before the margin is taken off; the result
			// can go negative, which forces the next tag to wrap.
			remainWidth = (int) (remainWidth - itemWidth + 0.5f) - itemMargins;
		}

		// 设置最后一个textView的margin
		resetTextViewMarginsRight(tempLayout);
	}

	/**
	 * 重新设置最后一个子View的margin
	 */
	private void resetTextViewMarginsRight(ViewGroup tempLayout) {
		// A row can be empty when the very first tag is wider than the container, since that tag
		// goes straight to a new row.
		if (tempLayout.getChildCount() == 0)
			return;
		TextView tempTextView = (TextView) tempLayout.getChildAt(tempLayout
				.getChildCount() - 1);
		// Replacing the params with fresh WRAP_CONTENT ones drops the right margin set in
		// autoTextView.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tempTextView.setLayoutParams(layoutParams);
	}

	/**
	 * addView
	 */
	private void addItemView(LayoutInflater inflater, ViewGroup tempLayout,
			ViewGroup.LayoutParams layoutParams, String text) {
		// Inflated without a parent, so the params passed to addView decide its size and margins;
		// all tags in a pass share one params object.
		TextView view = (TextView) inflater.inflate(R.layout.item_textview,
				null);
		view.setText(text);
		tempLayout.addView(view, layoutParams);
	}

	private void setPriceThrendsInfo(List<PriceTrendPicModel> pic) {
		// getDimension converts the dp resources to pixels; the grid is sized to hold every tab in
		// a single row, for example 6 tabs × (50dp + 10dp) = 360dp worth of pixels.
		int gridViewHorizontalSpacing = (int) getResources().getDimension(
				R.dimen.dimen_10_dip);
		int itemWidth = (int) getResources().getDimension(R.dimen.dimen_50_dip);
		ViewGroup.LayoutParams params = priceThendsTabGv.getLayoutParams();
		int count = pic.size();
		params.width = count * (itemWidth + gridViewHorizontalSpacing);
		priceThendsTabGv.setColumnWidth(itemWidth);
		priceThendsTabGv.setHorizontalSpacing(gridViewHorizontalSpacing);
		priceThendsTabGv.setStretchMode(GridView.NO_STRETCH);
		priceThendsTabGv.setNumColumns(count);

		// The tab grid and the picture pager share the same list, so a tab position equals a page
		// position.
		priceThendsTabAdapter = new PriceThendsTabAdapter(pic, context);
		priceThendsTabGv.setAdapter(priceThendsTabAdapter);
		PriceThreadsPageAdapter adapter = new PriceThreadsPageAdapter(pic,
				context);
		priceThendsPicVp.setAdapter(adapter);
		priceThendsTabGv.setOnItemClickListener(priceThendsTabListener);
	}

	private AdapterView.OnItemClickListener priceThendsTabListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the name from the model's list, which is the same list passed to
			// setPriceThrendsInfo, so positions line up; model is non-null here because the
			// listener is attached only from setData.
			priceThendsTabAdapter.setCheckName(model.getCommunityInfo()
					.getPriceTrendPic().get(position).getName());
			priceThendsPicVp.setCurrentItem(position, true);
		}
	};

	private View.OnClickListener busListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every surroundings listener clears all highlights first, so only one button looks
			// pressed.
			initAroundButtonBackground();
			busBt.setBackgroundResource(R.drawable.gj_press);
			// Shows empty text when no reply has arrived or it has no community info.
			if (model != null && model.getCommunityInfo() != null)
				areaContentTv.setText(model.getCommunityInfo().getBus());
			else
				areaContentTv.setText("");
		}
	};

	private View.OnClickListener schoolListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			initAroundButtonBackground();
			schoolBt.setBackgroundResource(R.drawable.xx1);
			if (model != null && model.getCommunityInfo() != null)
				areaContentTv.setText(model.getCommunityInfo().getEducation());
			else
				areaContentTv.setText("");
		}
	};

	private View.OnClickListener supmarketListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			initAroundButtonBackground();
			superBt.setBackgroundResource(R.drawable.sc1);
			if (model != null && model.getCommunityInfo() != null)
				areaContentTv
						.setText(model.getCommunityInfo().getSupermarket());
			else
				areaContentTv.setText("");
		}
	};

	private View.OnClickListener repastBtListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			initAroundButtonBackground();
			repastBt.setBackgroundResource(R.drawable.cy1);
			if (model != null && model.getCommunityInfo() != null)
				areaContentTv.setText(model.getCommunityInfo().getRestaurant());
			else
				areaContentTv.setText("");
		}
	};

	private View.OnClickListener medicalBtListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			initAroundButtonBackground();
			medicalBt.setBackgroundResource(R.drawable.yl1);
			if (model != null && model.getCommunityInfo() != null)
				areaContentTv.setText(model.getCommunityInfo().getHospital());
			else
				areaContentTv.setText("");
		}
	};

	/**
	 * init background
	 */
	private void initAroundButtonBackground() {
		busBt.setBackgroundResource(R.drawable.gj);
		schoolBt.setBackgroundResource(R.drawable.xx);
		superBt.setBackgroundResource(R.drawable.sc);
		repastBt.setBackgroundResource(R.drawable.cy);
		medicalBt.setBackgroundResource(R.drawable.yl);
	}

	private void setData() {
		// Requires model, with non-null picInfo, houseFeature, latlng, buildStructure,
		// floorStructure and toward, since each is dereferenced below.
		int count = model.getPicInfo().size();
		urls = new String[count];
		for (int i = 0; i < count; i++) {
			urls[i] = model.getPicInfo().get(i).getUrl();
		}
		testPagerAdp = new TestPagerAdp(ZuHouseDetailActivity.this, urls);
		mBannerPager.setAdapter(testPagerAdp);
		mBannerPager.setOnPageChangeListener(this);
		mBannerPager.setOnSingleTouchListener(this);
		imgPoints = new ImageView[count];
		initPointBar(count);
		// Starts at a multiple of the picture count so position % count is 0 and the first dot
		// matches; with 5 pictures the banner starts at page 500.
		mBannerPager.setCurrentItem(urls.length * 100);// set start position
		// The increment continues from whatever page onPageSelected last recorded in index.
		mPagerAction = new Runnable() { // auto page
			@Override
			public void run() {
				index++;
				mBannerPager.setCurrentItem(index);
				mBannerPager.postDelayed(mPagerAction, 5000);// 5 second
			}
		};
		// The first advance comes after 100 ms and each one after that 5 s later.
		mBannerPager.postDelayed(mPagerAction, 100);
		// The pipe is escaped because split takes a regex, so "a|b|c" gives three tags, while an
		// empty string gives a single empty tag.
		tags = model.getHouseFeature().split("\\|");
		if (tags.length > 0 && tags != null)
			autoTextView();
		String url = "http://api.map.baidu.com/staticimage?width=400&height=200&center=&markers=1.223&zoom=14&markerStyles=m,A,0xff0000%22";
		// The marker uses the listing's latlng when present; otherwise the placeholder map is
		// reloaded.
		if (!model.getLatlng().equals(""))
			url = "http://api.map.baidu.com/staticimage?width=400&height=200&center=&markers="
					+ model.getLatlng()
					+ "&zoom=14&markerStyles=m,A,0xff0000%22";
		loader.displayImage(url, map_image, options);

		tv_houseT.setText(model.getFloorsName());
		tv_floorsName.setText(model.getFloorsName());
		tv_regionName.setText(model.getRegionName());
		tv_houseTitle.setText(model.getTitle());
		tv_totalPrice.setText(model.getTotalPrice());
		tv_useAera.setText(model.getUseAera());
		tv_shitingwei.setText(model.getShitingwei());
		tv_storeynum.setText(model.getStoreynum());
		tv_unitPrice.setText(model.getUnitPrice());
		tv_propertyType.setText(model.getPropertyType());
		// Joins the non-empty parts, e.g. structure "A", floor structure "B" and orientation "C"
		// give "A[B][C]"; an empty structure gives "[B][C]".
		String jianzhuxingshi = "";
		if (!model.getBuildStructure().equals("")) {
			jianzhuxingshi += model.getBuildStructure();
		}
		if (!model.getFloorStructure().equals("")) {
			jianzhuxingshi += "[" + model.getFloorStructure() + "]";
		}
		if (!model.getToward().equals("")) {
			jianzhuxingshi += "[" + model.getToward() + "]";
		}
		tv_jianzhuxingshi.setText(jianzhuxingshi);
		tv_buildStructure.setText(model.getBuildStructure());
		tv_buildAge.setText(model.getBuildAge());
		tv_equityType.setText(model.getEquityType());
		tv_houseProvide.setText(model.getHouseProvide());
		tv_payment.setText(model.getPayment());
		tv_updatetime.setText(model.getUpdatetime());
		tv_discription.setText(model.getDiscription());
		tv_address.setText(model.getAddress());
		if (model.getCommunityInfo() != null) {
			// The surroundings panel starts on the education text.
			areaContentTv.setText(model.getCommunityInfo().getEducation());
			if (model.getCommunityInfo().getPriceTrendPic() != null) {
				setPriceThrendsInfo(model.getCommunityInfo().getPriceTrendPic());
			}
		}
		// Filling the views changes the content height, so the scroll is reset to the top.
		scrollView.scrollTo(0, 0);
		tv_quname.setText(model.getFloorsName());
		tv_2quname.setText(model.getFloorsName());
		if (model.getCommunityInfo() != null) {
			tv_rentNum.setText(model.getCommunityInfo().getRentNum());
			tv_secondNum.setText(model.getCommunityInfo().getSecondNum());
		}

	}

	/** 根据id获取详情数据 **/
	private void getRent(final String houseid) {
		// Both callbacks dismiss this dialog.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("id", houseid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.getRent, params,
				new LoadCacheResponseHandler(ZuHouseDetailActivity.this,
						new LoadDatahandler() {

							@Override
							public void onSuccess(String responseBody) {
								super.onSuccess(responseBody);
								progressDialog.dismiss();
								Log.d("根据id获取详情数据", responseBody);
								JSONObject jsons;
								try {
									jsons = new JSONObject(responseBody);
									// Any code other than "200" only dismisses the dialog and
									// shows nothing; parse errors are just printed.
									String code = jsons.optString("code");
									jsons.optString("msg");
									if (code.equals("200")) {
										Gson gsons = new Gson();
										// getString throws JSONException when "data" is absent,
										// which lands in the catch below and leaves model null.
										model = gsons.fromJson(
												jsons.getString("data"),
												DetailHouseFor2Model.class);
										setData();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String responseBody,
									String errorstr) {
								super.onFailure(responseBody, errorstr);
								progressDialog.dismiss();
								// Shows the handler's error string as a short toast.
								Toast.makeText(getApplicationContext(),
										errorstr, Toast.LENGTH_SHORT).show();
							}
						}));
	}

	/**
	 * Fills urls with five fixed picture addresses, regardless of the model.
	 */
	private void geturls() {
		int count = 5;
		urls = new String[count];
		urls[0] = "http://a.hiphotos.baidu.com/image/pic/item/3bf33a87e950352ad6465dad5143fbf2b2118b6b.jpg";
		urls[1] = "http://e.hiphotos.baidu.com/image/pic/item/9c16fdfaaf51f3de308a87fc96eef01f3a297969.jpg";
		urls[2] = "http://d.hiphotos.baidu.com/image/pic/item/f31fbe096b63f624b88f7e8e8544ebf81b4ca369.jpg";
		urls[3] = "http://h.hiphotos.baidu.com/image/pic/item/11385343fbf2b2117c2dc3c3c88065380cd78e38.jpg";
		urls[4] = "http://c.hiphotos.baidu.com/image/pic/item/3801213fb80e7bec5ed8456c2d2eb9389b506b38.jpg";
	}

	/**
	 * Container for the banner dots, bound in initView and filled by initPointBar.
	 */
	private ViewGroup imgGroup;

	// init dot
	private void initPointBar(int imgLength) {
		// imgPoints must already hold at least imgLength slots; the first dot starts red, the rest
		// plain, and 10 px of left padding spaces them.
		for (int i = 0; i < imgLength; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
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

		// Keeps the auto-advance in step after a swipe, so it continues from the page the user
		// chose.
		this.index = position;
		// Maps the virtual page to a picture, e.g. page 503 with 5 pictures gives picture 3.
		final int pageNum = position % imgPoints.length;
		for (int i = 0; i < imgPoints.length; i++) {
			if (i == pageNum) {
				imgPoints[i].setImageResource(R.drawable.point_red);
			} else {
				imgPoints[i].setImageResource(R.drawable.point);
			}
		}

		// A new listener is installed on each selection, capturing that page's picture number, so
		// a tap toasts the picture currently shown.
		mBannerPager
				.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
					@Override
					public void onSingleTouch() {
						Log.d("123", "" + pageNum + "TTTTT");
						Toast.makeText(ZuHouseDetailActivity.this, pageNum + "",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
