/*
 * Shows the details of one house listing that is fetched by id. onCreate reads the "houseid" extra
 * and binds the views in initView, then getSell posts the request. On a response with code "200",
 * the JSON "data" object becomes the shared model, and setData fills the text views, an
 * auto-rotating image banner with a dot indicator, a static map image, the feature tags (wrapped
 * into lines by autoTextView) and the price trend tabs and pages. The facility buttons and the map
 * row read the model when tapped and guard against it still being null. The banner runnable and
 * onPageSelected share index, and onDestroy removes the pending runnable.
 */
package com.tordevik.second;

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

public class HouseDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, ChildViewPager.OnSingleTouchListener {
	private RelativeLayout rl_secondHouse,rl_rentHouse;
	private LinearLayout linear_map;
	private LinearLayout line_back;
	private DisplayImageOptions options;
	private String houseid;
	private TextView tv_quname, tv_2quname, tv_rentNum, tv_secondNum;

	private Context context;
	private ScrollView scrollView;
	private HorizontalScrollView hzsl;
	private TextView tv_houseT;
	/**
	 * Stays null until a successful response is parsed in getSell; listeners that run before that
	 * check for null instead of showing data.
	 */
	private DetailHouseFor2Model model;
	private TextView tv_floorsName;
	private TextView tv_regionName;
	private TextView tv_houseTitle;
	private TextView tv_totalPrice;
	private TextView tv_useAera;
	private TextView tv_shitingwei;
	private TextView tv_storeynum;
	private TextView tv_unitPrice;
	private TextView tv_propertyType;
	private TextView tv_jianzhuxingshi;
	private TextView tv_buildStructure;
	private TextView tv_buildAge;
	private TextView tv_equityType;
	private TextView tv_houseProvide;
	private TextView tv_payment;
	private TextView tv_updatetime;
	private TextView tv_discription;
	private TextView tv_address;
	private GridView priceThendsTabGv;
	private WrapContentHeightViewPager priceThendsPicVp;
	private PriceThendsTabAdapter priceThendsTabAdapter;
	//轮播
	private ChildViewPager mBannerPager;
	private TestPagerAdp testPagerAdp;
	private ViewGroup imgGroup;
	/**
	 * One dot per banner image, sized in setData to the same count as urls so that page % length
	 * picks a dot.
	 */
	private ImageView[] imgPoints;
	private String[] urls;
	private ImageLoader loader;
	/**
	 * Banner position shared by the auto-rotate runnable, which increments it, and onPageSelected,
	 * which overwrites it with the page actually shown, so rotation continues from a manual swipe.
	 */
	private int index = 0;
	/**
	 * Created only in setData, so it is still null if no data arrived, which onDestroy checks.
	 */
	private Runnable mPagerAction;

	
	private ImageView map_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: context and the views must be set before initView, and initView must
		// run before getSell, because the response callback writes into those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housedetail_activity);
		houseid = getIntent().getStringExtra("houseid");
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		tv_houseT = (TextView) findViewById(R.id.tv_houseT);
		context = this;
		initView();
		getSell(houseid);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the grid from taking focus, which could pull the scroll view down to it; the
		// scroll then goes back to the top each time the screen resumes.
		priceThendsTabGv.setFocusable(false);
		scrollView.scrollTo(0,0);
	}

	@Override
	protected void onDestroy() {
		// The runnable reposts itself every 5 seconds without end, so it must be removed here or
		// it keeps running after the activity is gone.
		if (mPagerAction != null) {
			mBannerPager.removeCallbacks(mPagerAction);
		}
		super.onDestroy();
	}

	private void initView() {
		linear_map = (LinearLayout) findViewById(R.id.linear_map);
		linear_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The map screen opens only once the model is loaded and has a non-empty latlng;
				// before that a tap does nothing.
				if(model!=null&&!model.getLatlng().equals("")){
					Intent intent = new Intent(HouseDetailActivity.this,BaiMapActivity.class);
					intent.putExtra("latlng", model.getLatlng());
					startActivity(intent);
				}
			}
		});
		container = (LinearLayout) findViewById(R.id.container);
		tv_quname = (TextView) findViewById(R.id.tv_quname);
		tv_2quname = (TextView) findViewById(R.id.tv_2quname);
		tv_rentNum = (TextView) findViewById(R.id.tv_rentNum);
		tv_secondNum = (TextView) findViewById(R.id.tv_secondNum);
		
		rl_secondHouse = (RelativeLayout) findViewById(R.id.rl_secondHouse);
		// Both rows open the same screen with this listing's id; only the "type" extra differs, 3
		// here and 4 below.
		rl_secondHouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MineGuanZhuXiaoQuActivity.class);
				intent.putExtra("id", houseid);
				intent.putExtra("type", 3);
				context.startActivity(intent);
			}
		});
		rl_rentHouse = (RelativeLayout) findViewById(R.id.rl_rentHouse);
		rl_rentHouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MineGuanZhuXiaoQuActivity.class);
				intent.putExtra("id", houseid);
				intent.putExtra("type", 4);
				context.startActivity(intent);
			}
		});
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HouseDetailActivity.this.finish();
			}
		});
		loader = ImageLoader.getInstance();
		// Shared by the map image load in setData; the launcher icon stands in while loading, on
		// an empty uri and on failure, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		tv_floorsName= (TextView) findViewById(R.id.tv_floorsName);
		tv_regionName= (TextView) findViewById(R.id.tv_regionName);
		tv_houseTitle= (TextView) findViewById(R.id.tv_houseTitle);
		tv_totalPrice= (TextView) findViewById(R.id.tv_totalPrice);
		tv_useAera= (TextView) findViewById(R.id.tv_useAera);
		tv_shitingwei= (TextView) findViewById(R.id.tv_shitingwei);
		tv_storeynum= (TextView) findViewById(R.id.tv_storeynum);
		tv_unitPrice= (TextView) findViewById(R.id.tv_unitPrice);
		tv_propertyType= (TextView) findViewById(R.id.tv_propertyType);
		tv_jianzhuxingshi= (TextView) findViewById(R.id.tv_jianzhuxingshi);
		tv_buildStructure= (TextView) findViewById(R.id.tv_buildStructure);
		tv_buildAge= (TextView) findViewById(R.id.tv_buildAge);
		tv_equityType= (TextView) findViewById(R.id.tv_equityType);
		tv_houseProvide= (TextView) findViewById(R.id.tv_houseProvide);
		tv_payment= (TextView) findViewById(R.id.tv_payment);
		tv_updatetime= (TextView) findViewById(R.id.tv_updatetime);
		tv_discription= (TextView) findViewById(R.id.tv_discription);
		tv_address= (TextView) findViewById(R.id.tv_address);
		
		mBannerPager = (ChildViewPager) findViewById(R.id.recom_viewpager);
		imgGroup = (ViewGroup) findViewById(R.id.point_bar);

		map_image = (ImageView) findViewById(R.id.map_image);
		schoolBt = (Button) findViewById(R.id.school_bt);
		busBt = (Button) findViewById(R.id.bus_bt);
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
	}

	private String[] tags;
	private LinearLayout container = null;
	/**
	 * Both spacings are in pixels, as setMargins takes them, and feed the width bookkeeping in
	 * autoTextView.
	 */
	final int itemMargins = 15;// item与item之间横向的距离
	final int lineMargins = 15;// 行与行之间纵向的距离

	private void autoTextView() {
		// The container must already be measured; if it is not, this width is zero minus padding,
		// so no tag fits the remaining space and each tag lands on a line of its own.
		final int MAX_WIDTH = container.getMeasuredWidth()-container.getPaddingRight()-container.getPaddingLeft();
		int cr_width = MAX_WIDTH;

		LayoutInflater layoutInflater = getLayoutInflater();
		Paint paint = new Paint();

		TextView textViewTemp = (TextView) layoutInflater.inflate(
				R.layout.item_textview, null);
		// The text is measured with a Paint set to the item layout's text size, and the padding of
		// that layout is added, so len estimates the full width of a tag view before it is
		// inflated.
		int textViewPadding = textViewTemp.getCompoundPaddingLeft()
				+ textViewTemp.getCompoundPaddingRight();
		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewLp.setMargins(0, 0, itemMargins, 0);// 设置TextView之间横向的距离

		paint.setTextSize(textViewTemp.getTextSize());

		// The first line is added to the container at once, with no top margin; later lines use
		// lineLp and get the vertical spacing.
		LinearLayout line = new LinearLayout(this);
		line.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		line.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(line);
		LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lineLp.setMargins(0, lineMargins, 0, 0);// 设置行与行之间纵向的距离

		// The first line starts empty and always takes the first tag, even one wider than
		// MAX_WIDTH; resetTextViewMarginsRight reads the last child of the line it is given.
		for (int i = 0; i < tags.length; i++) {
			String str = tags[i];
			float len = paint.measureText(str) + textViewPadding;

			// A tag goes on the current line if the line is empty or the tag is strictly narrower
			// than the space left; otherwise the line is closed and a new one starts with this tag
			// and the full width.
			if (cr_width > len || line.getChildCount() == 0) {
				addItemView(layoutInflater, line, textViewLp, str);
			} else {
				resetTextViewMarginsRight(line);
				line = new LinearLayout(this);
				line.setLayoutParams(lineLp);
				line.setOrientation(LinearLayout.HORIZONTAL);

				addItemView(layoutInflater, line, textViewLp, str);

				// A new line is added to the container only after it holds its first tag.
				container.addView(line);
				cr_width = MAX_WIDTH;
			}
			// Example: with MAX_WIDTH 300, a first tag of width 100 leaves (int)(200.5) = 200,
			// minus 15 = 185. A second tag of 120 fits (185 > 120) and leaves 50. A third tag of
			// 60 does not fit (50 > 60 is false), so it starts a new line, and 300 - 60 - 15 = 225
			// remains.
			cr_width = (int) (cr_width - len + 0.5F);
			cr_width -= itemMargins;
		}

		resetTextViewMarginsRight(line);// 这里注意，最后一个TextView要去掉最后的空格部分，不然会过长
	}

	/**
	 * 重置该行最后一个TextView的marginsRight，避免过长
	 * 
	 * @param line
	 *            重设的那行（LinearLayout）
	 */
	private void resetTextViewMarginsRight(ViewGroup line) {
		TextView textViewTemp;
		// The line must hold at least one view; on an empty line getChildAt returns null and the
		// next call throws a NullPointerException.
		textViewTemp = (TextView) line.getChildAt(line.getChildCount() - 1);
		// All tag views share the one textViewLp instance, so the last view gets a new params
		// object instead; changing the shared one would drop the right margin of every tag.
		textViewTemp.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 给line添加一个textview
	 * 
	 * @param layoutInflater
	 *            用来获得一个textview对象
	 * @param line
	 *            添加文本的这行
	 * @param lp
	 *            该textview对象的设置
	 * @param str
	 *            该textview的文本
	 */
	private void addItemView(LayoutInflater layoutInflater, ViewGroup line,
			ViewGroup.LayoutParams lp, String str) {
		TextView textView;
		// A new view is inflated for each tag, because a view can have only one parent; lp is the
		// same object for every tag.
		textView = (TextView) layoutInflater.inflate(R.layout.item_textview,
				null);
		textView.setText(str);
		line.addView(textView, lp);
	}

	private TextView areaContentTv;// 周边设施具体的文本
	private Button busBt;// 公交
	private Button schoolBt;// 学校
	private Button superBt;// 超市
	private Button repastBt;// 餐饮
	private Button medicalBt;// 医疗
	
	private void setPriceThrendsInfo(List<PriceTrendPicModel> data) {
		int marginWidth = (int) getResources().getDimension(
				R.dimen.dimen_10_dip);
		int tabWidth = (int) getResources().getDimension(R.dimen.dimen_50_dip);
		ViewGroup.LayoutParams layoutParams = priceThendsTabGv.getLayoutParams();
		// The total grid width is the tab count times one tab plus its spacing. Example: 4 entries
		// at a density where the two dimensions are 10 and 50 px give 4 * 60 = 240 px. With one
		// column per entry and no stretching, all tabs sit in a single row.
		layoutParams.width = data.size() * (marginWidth + tabWidth);// 设置总宽度
		priceThendsTabGv.setColumnWidth(tabWidth);
		priceThendsTabGv.setHorizontalSpacing(marginWidth);
		priceThendsTabGv.setStretchMode(GridView.NO_STRETCH);
		priceThendsTabGv.setNumColumns(data.size());
		// The tab adapter and the page adapter are built from the same list, so tab i and page i
		// belong to the same entry, which the click listener relies on.
		priceThendsTabAdapter = new PriceThendsTabAdapter(data, context);
		priceThendsTabGv.setAdapter(priceThendsTabAdapter);
		PriceThreadsPageAdapter priceThreadsPageAdapter = new PriceThreadsPageAdapter(
				data, context);
		priceThendsPicVp.setAdapter(priceThreadsPageAdapter);
		priceThendsTabGv.setOnItemClickListener(priceThendsTabListener);
	}

	private AdapterView.OnItemClickListener priceThendsTabListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Looks up the name in the model's own price trend list, the same list passed to
			// setPriceThrendsInfo, so the position from the grid indexes the right entry.
			priceThendsTabAdapter.setCheckName(model.getCommunityInfo()
					.getPriceTrendPic().get(position).getName());
			priceThendsPicVp.setCurrentItem(position, true);
		}
	};

	private void initAroundButtonBackground() {
		// Puts all five facility buttons back to their normal backgrounds; each click listener
		// then sets only its own pressed background, so exactly one looks selected.
		busBt.setBackgroundResource(R.drawable.gj);
		schoolBt.setBackgroundResource(R.drawable.xx);
		superBt.setBackgroundResource(R.drawable.sc);
		repastBt.setBackgroundResource(R.drawable.cy);
		medicalBt.setBackgroundResource(R.drawable.yl);
	}

	private View.OnClickListener schoolListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Shows the model's school text, or clears the text if the model or its community info
			// has not loaded yet; the four listeners below follow the same pattern with their own
			// fields.
			initAroundButtonBackground();
			schoolBt.setBackgroundResource(R.drawable.xx1);
			if (model != null && model.getCommunityInfo() != null) {
				areaContentTv.setText(model.getCommunityInfo().getEducation());
			} else
				areaContentTv.setText("");
		}
	};

	private View.OnClickListener busListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			initAroundButtonBackground();
			busBt.setBackgroundResource(R.drawable.gj_press);
			if (model != null && model.getCommunityInfo() != null)
				areaContentTv.setText(model.getCommunityInfo().getBus());
			else
				areaContentTv.setText("");
		}
	};

	private View.OnClickListener supmarketListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			initAroundButtonBackground();
			superBt.setBackgroundResource(R.drawable.sc1);
			if (model != null && model.getCommunityInfo() != null)
				areaContentTv.setText(model.getCommunityInfo().getSupermarket());
			else
				areaContentTv.setText("");
		}
	};

	private View.OnClickListener repastBtListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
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
		public void onClick(View view) {
			initAroundButtonBackground();
			medicalBt.setBackgroundResource(R.drawable.yl1);
			if (model != null && model.getCommunityInfo() != null)
				areaContentTv.setText(model.getCommunityInfo().getHospital());
			else
				areaContentTv.setText("");
		}
	};

	private void setData(){
		// Without picture info there is still one page, with an empty url, and one dot, so the
		// banner and the dot bar always have an entry.
		int count = 1;
		if(model.getPicInfo()!=null){
			count = model.getPicInfo().size();
			urls = new String[count];
			for (int i = 0; i < count; i++) {
				urls[i] = model.getPicInfo().get(i).getUrl();
			}
		}else{
			urls = new String[count];
			urls[0] = "";
		}
		// Loads a static map image from the Baidu map service; when latlng is non-empty, its value
		// replaces the markers parameter so the marker shows this listing.
		String url="http://api.map.baidu.com/staticimage?width=400&height=200&center=&markers=1.223&zoom=14&markerStyles=m,A,0xff0000%22";
		if(!model.getLatlng().equals("")){
			url="http://api.map.baidu.com/staticimage?width=400&height=200&center=&markers="+model.getLatlng()+"&zoom=14&markerStyles=m,A,0xff0000%22";
		}
		loader.displayImage(url, map_image,options);
		testPagerAdp = new TestPagerAdp(this, urls);
		mBannerPager.setAdapter(testPagerAdp);
		// The activity itself serves as both the page listener and the single-touch listener;
		// onPageSelected later swaps the touch listener.
		mBannerPager.setOnPageChangeListener(this);
		mBannerPager.setOnSingleTouchListener(this);

		// 获取显示点数组
		imgPoints = new ImageView[count];
		initPointBar(count);
		// 切换页面
		mBannerPager.setCurrentItem((urls.length) * 100);

		// 自动轮播
		mPagerAction = new Runnable() {
			@Override
			public void run() {
				index++;
				mBannerPager.setCurrentItem(index);
				mBannerPager.postDelayed(mPagerAction, 5000);
			}
		};
		// 延迟100毫秒开始自动轮播
		mBannerPager.postDelayed(mPagerAction, 100);
		// Features are separated by "|" in one string; the escape is needed because split takes a
		// regular expression.
		tags = model.getHouseFeature().split("\\|");
		if (tags.length > 0 && tags != null) {
			autoTextView();
		}
		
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
		// Joins the non-empty parts into one line; example: structure "A", floor structure "B" and
		// an empty toward give "A[B]".
		String jianzhuxingshi = "";
		if(model.getBuildStructure()!=null&&!model.getBuildStructure().equals("")){
			jianzhuxingshi+=model.getBuildStructure();
		}
		if(model.getFloorStructure()!=null&&!model.getFloorStructure().equals("")){
			jianzhuxingshi+="["+model.getFloorStructure()+"]";
		}
		if(model.getToward()!=null&&!model.getToward().equals("")){
			jianzhuxingshi+="["+model.getToward()+"]";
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
			// The school text is shown first, before any facility button is tapped.
			areaContentTv.setText(model.getCommunityInfo().getEducation());
			if (model.getCommunityInfo().getPriceTrendPic() != null) {
				setPriceThrendsInfo(model.getCommunityInfo().getPriceTrendPic());
			}
		}
		
		tv_quname.setText(model.getFloorsName());
		tv_2quname.setText(model.getFloorsName());
		// Community info is optional; without it the rent and sale counts keep their layout text.
		if (model.getCommunityInfo() != null) {
			tv_rentNum.setText(model.getCommunityInfo().getRentNum());
			tv_secondNum.setText(model.getCommunityInfo().getSecondNum());
		}
	}
	
	/**
	 * 根据id获取房源详情
	 */
	private void getSell(String houseid) {
		// The dialog is dismissed in both onSuccess and onFailure.
		showProgressDialog();
		RequestParams params = new RequestParams();
		
		params.put("id", houseid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.getSell, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						progressDialog.dismiss();
						Log.d("根据id获取详情数据", content);
						try {
							JSONObject jsons = new JSONObject(content);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							// Only code "200" builds the model and fills the screen; any other
							// code leaves the screen empty with no message. A missing "data" key
							// throws JSONException, which is only printed.
							if (code.equals("200")) {
								Gson gson = new Gson();
								model = gson.fromJson(jsons.getString("data"),
										DetailHouseFor2Model.class);
								setData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String ex, String msg) {
						super.onFailure(ex, msg);
						progressDialog.dismiss();
						// Shows the handler's message as a toast; the model stays null, so the
						// listeners that check it do nothing.
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}
				}));
	}
	
	/**
	 * 获取轮播的路径
	 */
	private void geturls() {
		urls = new String[] {
				"http://a.hiphotos.baidu.com/image/pic/item/3bf33a87e950352ad6465dad5143fbf2b2118b6b.jpg",
				"http://e.hiphotos.baidu.com/image/pic/item/9c16fdfaaf51f3de308a87fc96eef01f3a297969.jpg",
				"http://d.hiphotos.baidu.com/image/pic/item/f31fbe096b63f624b88f7e8e8544ebf81b4ca369.jpg",
				"http://h.hiphotos.baidu.com/image/pic/item/11385343fbf2b2117c2dc3c3c88065380cd78e38.jpg",
				"http://c.hiphotos.baidu.com/image/pic/item/3801213fb80e7bec5ed8456c2d2eb9389b506b38.jpg" };
	}

	/**
	 * 初始化点
	 */
	private void initPointBar(int size) {
		// imgPoints must already hold at least size slots; setData allocates it just before this
		// call. Each dot gets 10 px of left padding, and only dot 0 starts red.
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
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
	public void onPageSelected(int pageNum) {
		// Syncing index here makes the next auto-rotate step go to the page after the one now
		// shown.
		index = pageNum;
		// Example: with 3 images, page 301 gives 301 % 3 = 1, so the second dot turns red and all
		// others return to the plain point.
		final int newPagerIndex = pageNum % imgPoints.length;

		for (int i = 0; i < imgPoints.length; i++) {
			if (i == newPagerIndex) {
				imgPoints[i].setImageResource(R.drawable.point_red);
			} else {
				imgPoints[i].setImageResource(R.drawable.point);
			}
		}

		// Each page change replaces the touch listener with one that logs and toasts the dot index
		// of the page just selected.
		mBannerPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				Log.d("123", newPagerIndex + "TTTTT");
				Toast.makeText(HouseDetailActivity.this, newPagerIndex + "",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
