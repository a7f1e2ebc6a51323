/*
 * Shows one member's dashboard: the store header plus three statistics sections, for second-hand
 * listings, rentals and distribution. initData configures the three WebViews and starts a JSON
 * POST for the summary numbers, which comes back through the Handler into doSucessLoad. It also
 * starts one chart page load per section, each signed with an MD5 hash of method, city and key.
 * Tapping a tab in a section moves the selection highlight, updates that section's type field and
 * reloads only that section's chart. The "more" links open detail screens, passing the section's
 * current status and type.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.Md5Encoder;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HomeIndexInfo;
import com.tordevik.ui.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as the click listener for all fifteen tab layouts; the back button and the three "more"
 * links use their own listener fields instead.
 */
public class SeeMemberActivity extends BaseActivity implements
		OnClickListener {
	private Context context;
	/**
	 * Member id read from the launching Intent; it goes into every request body and every Intent
	 * this screen starts.
	 */
	private String uid;
	/**
	 * Stays null until a summary response has been parsed, and a failed request leaves it null;
	 * the second-hand and rental "more" listeners check it before reading the role type.
	 */
	private HomeIndexInfo indexInfo;
	private Button head_back_bt;
	private ImageView home_pic_iv;
	private TextView home_title_tv,home_declaration_tv;
	
	private WebView second_web;
	private LinearLayout second_xinzeng,second_shuaxin,second_tuijian,second_zhuanfa,second_liulan,second_yixiang;
	private TextView second_all_num,second_xinzeng_num,second_shuaxin_num,second_tuijian_num,second_zhuanfa_num,second_liulan_num,second_yixiang_num,second_more;
	
	private WebView rent_web;
	private LinearLayout rent_xinzeng,rent_shuaxin,rent_tuijian,rent_zhuanfa,rent_liulan,rent_yixiang;
	private TextView rent_all_num,rent_xinzeng_num,rent_shuaxin_num,rent_tuijian_num,rent_zhuanfa_num,rent_liulan_num,rent_yixiang_num,rent_more;
	
	private WebView distribution_web;
	private LinearLayout distribution_baobei,distribution_dinggou,distribution_chengjiao;
	private TextView distribution_baobei_num,distribution_baobei_baifen,distribution_dinggou_num,distribution_dinggou_baifen,distribution_chengjiao_num,distribution_chengjiao_baifen,distribution_more;
	private ImageView distribution_baobei_reverse,distribution_dinggou_reverse,distribution_chengjiao_reverse;

	private int  status=1;   //1 二手房  2 租房  3 驿站分销
	/**
	 * Besides the values listed, the tab clicks also set type 4 for the zhuanfa tab, and the
	 * distribution section uses 7, 8 and 9 for baobei, dinggou and chengjiao.
	 */
	private int  second_type,rent_type,distribution_type;  //二手:type 1：新增加  2：刷新  3：优选  5：浏览量  6：意向金   租房:type 1：新增加  2：刷新  3：优选  5：浏览量  6：意向金 
	
	/**
	 * The network callbacks only post Messages here, so every view update and dialog dismissal
	 * runs on the looper this Handler was built with, the one the activity's fields are
	 * initialized on.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismisses the dialog on both success and failure, because loadDetail shows it before
			// each request and must not leave it on screen.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A failure Message carries no Bundle, so res is null on that path; it is only used
			// when what is 1.
			String res = msg.getData().getString("data");
			// Only what == 1, sent from onSuccess, reaches the parser; the -1 failure message
			// stops after the dialog check, and the page keeps its layout defaults.
			if(msg.what == 1){
				doSucessLoad(res);
			}
		}
		
	};
	
	/**
	 * Every view field is resolved here, so this must run before initData and addListeners, which
	 * dereference them without null checks.
	 */
	@Override
	protected void initViews() {
        head_back_bt = (Button) findViewById(R.id.head_back_bt);
        home_pic_iv = (ImageView) findViewById(R.id.home_pic_iv);
        home_title_tv = (TextView) findViewById(R.id.home_title_tv);
        home_declaration_tv = (TextView) findViewById(R.id.home_declaration_tv);
        
		second_web = (WebView)findViewById(R.id.second_web);
		second_xinzeng  = (LinearLayout) findViewById(R.id.second_xinzeng);
		second_shuaxin  = (LinearLayout) findViewById(R.id.second_shuaxin);
		second_tuijian  = (LinearLayout) findViewById(R.id.second_tuijian);
		second_zhuanfa  = (LinearLayout) findViewById(R.id.second_zhuanfa);
		second_liulan  = (LinearLayout) findViewById(R.id.second_liulan);
		second_yixiang  = (LinearLayout) findViewById(R.id.second_yixiang);
		second_all_num  = (TextView) findViewById(R.id.second_all_num);
		second_xinzeng_num  = (TextView) findViewById(R.id.second_xinzeng_num);
		second_shuaxin_num  = (TextView) findViewById(R.id.second_shuaxin_num);
		second_tuijian_num  = (TextView) findViewById(R.id.second_tuijian_num);
		second_zhuanfa_num  = (TextView) findViewById(R.id.second_zhuanfa_num);
		second_liulan_num  = (TextView) findViewById(R.id.second_liulan_num);
		second_yixiang_num  = (TextView) findViewById(R.id.second_yixiang_num);
		second_more  = (TextView) findViewById(R.id.second_more);
		
		rent_web = (WebView)findViewById(R.id.rent_web);
		rent_xinzeng  = (LinearLayout) findViewById(R.id.rent_xinzeng);
		rent_shuaxin  = (LinearLayout) findViewById(R.id.rent_shuaxin);
		rent_tuijian  = (LinearLayout) findViewById(R.id.rent_tuijian);
		rent_zhuanfa  = (LinearLayout) findViewById(R.id.rent_zhuanfa);
		rent_liulan  = (LinearLayout) findViewById(R.id.rent_liulan);
		rent_yixiang  = (LinearLayout) findViewById(R.id.rent_yixiang);
		rent_all_num  = (TextView) findViewById(R.id.rent_all_num);
		rent_xinzeng_num  = (TextView) findViewById(R.id.rent_xinzeng_num);
		rent_shuaxin_num  = (TextView) findViewById(R.id.rent_shuaxin_num);
		rent_tuijian_num  = (TextView) findViewById(R.id.rent_tuijian_num);
		rent_zhuanfa_num  = (TextView) findViewById(R.id.rent_zhuanfa_num);
		rent_liulan_num  = (TextView) findViewById(R.id.rent_liulan_num);
		rent_yixiang_num  = (TextView) findViewById(R.id.rent_yixiang_num);
		rent_more  = (TextView) findViewById(R.id.rent_more);
		
		distribution_web = (WebView)findViewById(R.id.distribution_web);
		distribution_baobei  = (LinearLayout) findViewById(R.id.distribution_baobei);
		distribution_dinggou  = (LinearLayout) findViewById(R.id.distribution_dinggou);
		distribution_chengjiao  = (LinearLayout) findViewById(R.id.distribution_chengjiao);
		distribution_baobei_num  = (TextView) findViewById(R.id.distribution_baobei_num);
		distribution_baobei_reverse  = (ImageView) findViewById(R.id.distribution_baobei_reverse);
		distribution_baobei_baifen  = (TextView) findViewById(R.id.distribution_baobei_baifen);
		distribution_dinggou_num  = (TextView) findViewById(R.id.distribution_dinggou_num);
		distribution_dinggou_reverse  = (ImageView) findViewById(R.id.distribution_dinggou_reverse);
		distribution_dinggou_baifen  = (TextView) findViewById(R.id.distribution_dinggou_baifen);
		distribution_chengjiao_num  = (TextView) findViewById(R.id.distribution_chengjiao_num);
		distribution_chengjiao_reverse  = (ImageView) findViewById(R.id.distribution_chengjiao_reverse);
		distribution_chengjiao_baifen  = (TextView) findViewById(R.id.distribution_chengjiao_baifen);
		distribution_more  = (TextView) findViewById(R.id.distribution_more);

	}

	/**
	 * Applies the same settings to each chart WebView; initData calls it for all three before the
	 * first loadUrl, so the settings are already in place when the first page loads.
	 */
	private void SetWebView(WebView webview){
		webview.setBackgroundColor(Color.TRANSPARENT);
		WebSettings set = webview.getSettings();
		set.setSupportZoom(false);
		// Network images are blocked in these pages.
		set.setBlockNetworkImage(true);
		// The wide viewport together with overview mode scales a page laid out for a wider screen
		// down to the view's width; the repeated call on the next-but-one line sets the same value
		// again.
		set.setUseWideViewPort(true);
		set.setBuiltInZoomControls(false);
		set.setUseWideViewPort(true); 
		set.setLoadWithOverviewMode(true);
		set.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// JavaScript is turned on for the chart pages loaded into these views.
		set.setJavaScriptEnabled(true);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	}
	
	/**
	 * Order matters here: the views must be configured before any load, and the shared status
	 * field is overwritten before each loadCartogram call, ending at 3 after the third call.
	 */
	@Override
	protected void initData() {
		// The application context, not the activity, is kept, and the "more" Intents are built
		// from it.
		context = getApplicationContext();
		uid = getIntent().getStringExtra("uid");
		SetWebView(second_web);
		SetWebView(rent_web);
		SetWebView(distribution_web);
		// The summary request and the three chart loads below are all started without waiting on
		// one another, so the numbers and the charts can appear in any order.
		loadDetail();
		// Each section starts with its first tab selected so the highlight matches the type loaded
		// right after: 1 for second-hand and rentals, 7 for distribution.
		second_xinzeng.setSelected(true);
		status = 1;
		second_type = 1;
		loadCartogram(status, second_type);
		rent_xinzeng.setSelected(true);
		status = 2;
		rent_type = 1;
		loadCartogram(status, rent_type);
		distribution_baobei.setSelected(true);
		status = 3;
		distribution_type = 7;
		loadCartogram(status, distribution_type);
	}
	
	/**
	 * Posts {"uid": uid, "personstatus": "1"} as the data form field to the summary endpoint, and
	 * hands the raw response text to the Handler.
	 */
	private void loadDetail(){
		showProgressDialog();
		Map<String,String> maps=new HashMap<String,String>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid", uid);
		jsonObject.put("personstatus", "1");
		maps.put("data", jsonObject.toString());
		// The callback only wraps the result in a Message; parsing and view updates happen later
		// in handleMessage.
		okHttp.doPost(Protocol.HOME_INDEX, maps, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String res) {
				Message msg=new Message();
				msg.what=1;
				Bundle b=new Bundle();
				b.putString("data", res);
				msg.setData(b);
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(String msg1) {
				Message msg=new Message();
				msg.what=-1;
				handler.sendMessage(msg);
			}
		});
		
	}
	/**
	 * Parses the summary response into HomeIndexInfo and fills the header and the three count
	 * panels.
	 */
	private void doSucessLoad(String res){
		// The role type read later by the "more" listeners comes from this same parsed object.
		indexInfo = JSON.parseObject(res, HomeIndexInfo.class);
		
		// Each part of the response is applied only when its sub-object is present, so a missing
		// part leaves the views for that block unchanged.
		if(indexInfo.getStores() != null){
			if(StringUtils.isNotEmpty(indexInfo.getStores().getStorephoto())){
				imageLoader.displayImage(indexInfo.getStores().getStorephoto(), home_pic_iv, imageOptions);
			}else{
				home_pic_iv.setBackgroundResource(R.drawable.home_default);
			}
			// Empty store names and declarations are skipped, so the texts from the layout remain.
			if(StringUtils.isNotEmpty(indexInfo.getStores().getStoresname())){
				home_title_tv.setText(indexInfo.getStores().getStoresname());
			}
			if(StringUtils.isNotEmpty(indexInfo.getStores().getDeclaration())){
				home_declaration_tv.setText(indexInfo.getStores().getDeclaration());
			}
		}
		if(indexInfo.getSeconds() != null){
			// The total is wrapped in the surrounding text, so an allnum of 12 appears as (共12套).
			second_all_num.setText("(共"+indexInfo.getSeconds().getAllnum()+"套)");
			// The empty-string prefix turns each count into text, so the value goes to
			// setText(CharSequence) and is not looked up as a resource id.
			second_xinzeng_num.setText(""+indexInfo.getSeconds().getNewaddnum());
			second_shuaxin_num.setText(""+indexInfo.getSeconds().getRefreshnum());
			second_tuijian_num.setText(""+indexInfo.getSeconds().getBestnum());
			second_zhuanfa_num.setText(""+indexInfo.getSeconds().getRelaynum());
			second_liulan_num.setText(""+indexInfo.getSeconds().getClicksnum());
			second_yixiang_num.setText(""+indexInfo.getSeconds().getClientnum());
		}
		if(indexInfo.getRents() != null){
			rent_all_num.setText("(共"+indexInfo.getRents().getAllnum()+"套)");
			rent_xinzeng_num.setText(""+indexInfo.getRents().getNewaddnum());
			rent_shuaxin_num.setText(""+indexInfo.getRents().getRefreshnum());
			rent_tuijian_num.setText(""+indexInfo.getRents().getBestnum());
			rent_zhuanfa_num.setText(""+indexInfo.getRents().getRelaynum());
			rent_liulan_num.setText(""+indexInfo.getRents().getClicksnum());
			rent_yixiang_num.setText(""+indexInfo.getRents().getClientnum());
		}
		// For each of the three metrics, a reverse value of exactly -1 shows the xiajiantou image;
		// any other value, including 0, shows shangjiantou.
		if(indexInfo.getDistribution() != null){
			distribution_baobei_num.setText(""+indexInfo.getDistribution().getClientnum());
			if(indexInfo.getDistribution().getClientreverse() == -1){
				distribution_baobei_reverse.setImageResource(R.drawable.xiajiantou);
			}else{
				distribution_baobei_reverse.setImageResource(R.drawable.shangjiantou);
			}
			// The ratio is shown as received, with no formatting or percent sign added here.
			distribution_baobei_baifen.setText(""+indexInfo.getDistribution().getClientratio());
			distribution_dinggou_num.setText(""+indexInfo.getDistribution().getSubscribenum());
			if(indexInfo.getDistribution().getSubscribereverse() == -1){
				distribution_dinggou_reverse.setImageResource(R.drawable.xiajiantou);
			}else{
				distribution_dinggou_reverse.setImageResource(R.drawable.shangjiantou);
			}
			distribution_dinggou_baifen.setText(""+indexInfo.getDistribution().getSubscriberatio());
			distribution_chengjiao_num.setText(""+indexInfo.getDistribution().getFinishnum());
			if(indexInfo.getDistribution().getFinishreverse() == -1){
				distribution_chengjiao_reverse.setImageResource(R.drawable.xiajiantou);
			}else{
				distribution_chengjiao_reverse.setImageResource(R.drawable.shangjiantou);
			}
			distribution_chengjiao_baifen.setText(""+indexInfo.getDistribution().getFinishratio());
		}
	}

	/**
	 * Supplies the layout that the base class inflates for this screen.
	 */
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home_see_member;
	}

	/**
	 * Every branch follows the same steps: hide that section's WebView until its next page
	 * finishes, set status and the section's type, select only the tapped tab in that section,
	 * then reload that section's chart.
	 */
	@Override
	public void onClick(View v) {
		// The ids here are the fifteen tab layouts registered in addListeners; any other id falls
		// through to the default case and does nothing.
		switch (v.getId()) {
		case R.id.second_xinzeng: //二手
			// The view is hidden rather than removed, so the layout keeps its space while the new
			// page loads.
			second_web.setVisibility(View.INVISIBLE);
			status = 1;
			second_type = 1;
			second_xinzeng.setSelected(true);
			second_shuaxin.setSelected(false);
			second_tuijian.setSelected(false);
			second_zhuanfa.setSelected(false);
			second_liulan.setSelected(false);
			second_yixiang.setSelected(false);
			loadCartogram(status, second_type);
			break;
		case R.id.second_shuaxin:
			second_web.setVisibility(View.INVISIBLE);
			status = 1;
			second_type = 2;
			second_xinzeng.setSelected(false);
			second_shuaxin.setSelected(true);
			second_tuijian.setSelected(false);
			second_zhuanfa.setSelected(false);
			second_liulan.setSelected(false);
			second_yixiang.setSelected(false);
			loadCartogram(status, second_type);
			break;
		case R.id.second_tuijian:
			second_web.setVisibility(View.INVISIBLE);
			status = 1;
			second_type = 3;
			second_xinzeng.setSelected(false);
			second_shuaxin.setSelected(false);
			second_tuijian.setSelected(true);
			second_zhuanfa.setSelected(false);
			second_liulan.setSelected(false);
			second_yixiang.setSelected(false);
			loadCartogram(status, second_type);
			break;
		case R.id.second_zhuanfa:
			second_web.setVisibility(View.INVISIBLE);
			status = 1;
			second_type = 4;
			second_xinzeng.setSelected(false);
			second_shuaxin.setSelected(false);
			second_tuijian.setSelected(false);
			second_zhuanfa.setSelected(true);
			second_liulan.setSelected(false);
			second_yixiang.setSelected(false);
			loadCartogram(status, second_type);
			break;
		case R.id.second_liulan:
			second_web.setVisibility(View.INVISIBLE);
			status = 1;
			second_type = 5;
			second_xinzeng.setSelected(false);
			second_shuaxin.setSelected(false);
			second_tuijian.setSelected(false);
			second_zhuanfa.setSelected(false);
			second_liulan.setSelected(true);
			second_yixiang.setSelected(false);
			loadCartogram(status, second_type);
			break;
		case R.id.second_yixiang:
			second_web.setVisibility(View.INVISIBLE);
			status = 1;
			second_type = 6;
			second_xinzeng.setSelected(false);
			second_shuaxin.setSelected(false);
			second_tuijian.setSelected(false);
			second_zhuanfa.setSelected(false);
			second_liulan.setSelected(false);
			second_yixiang.setSelected(true);
			loadCartogram(status, second_type);
			break;
		case R.id.rent_xinzeng: //租房
			rent_web.setVisibility(View.INVISIBLE);
			status = 2;
			rent_type = 1;
			rent_xinzeng.setSelected(true);
			rent_shuaxin.setSelected(false);
			rent_tuijian.setSelected(false);
			rent_zhuanfa.setSelected(false);
			rent_liulan.setSelected(false);
			rent_yixiang.setSelected(false);
			loadCartogram(status, rent_type);
			break;
		case R.id.rent_shuaxin:
			rent_web.setVisibility(View.INVISIBLE);
			status = 2;
			rent_type = 2;
			rent_xinzeng.setSelected(false);
			rent_shuaxin.setSelected(true);
			rent_tuijian.setSelected(false);
			rent_zhuanfa.setSelected(false);
			rent_liulan.setSelected(false);
			rent_yixiang.setSelected(false);
			loadCartogram(status, rent_type);
			break;
		case R.id.rent_tuijian:
			rent_web.setVisibility(View.INVISIBLE);
			status = 2;
			rent_type = 3;
			rent_xinzeng.setSelected(false);
			rent_shuaxin.setSelected(false);
			rent_tuijian.setSelected(true);
			rent_zhuanfa.setSelected(false);
			rent_liulan.setSelected(false);
			rent_yixiang.setSelected(false);
			loadCartogram(status, rent_type);
			break;
		case R.id.rent_zhuanfa:
			rent_web.setVisibility(View.INVISIBLE);
			status = 2;
			rent_type = 4;
			rent_xinzeng.setSelected(false);
			rent_shuaxin.setSelected(false);
			rent_tuijian.setSelected(false);
			rent_zhuanfa.setSelected(true);
			rent_liulan.setSelected(false);
			rent_yixiang.setSelected(false);
			loadCartogram(status, rent_type);
			break;
		case R.id.rent_liulan:
			rent_web.setVisibility(View.INVISIBLE);
			status = 2;
			rent_type = 5;
			rent_xinzeng.setSelected(false);
			rent_shuaxin.setSelected(false);
			rent_tuijian.setSelected(false);
			rent_zhuanfa.setSelected(false);
			rent_liulan.setSelected(true);
			rent_yixiang.setSelected(false);
			loadCartogram(status, rent_type);
			break;
		case R.id.rent_yixiang:
			rent_web.setVisibility(View.INVISIBLE);
			status = 2;
			rent_type = 6;
			rent_xinzeng.setSelected(false);
			rent_shuaxin.setSelected(false);
			rent_tuijian.setSelected(false);
			rent_zhuanfa.setSelected(false);
			rent_liulan.setSelected(false);
			rent_yixiang.setSelected(true);
			loadCartogram(status, rent_type);
			break;
		// The distribution tabs use types 7 to 9; the other two sections share 1 to 6.
		case R.id.distribution_baobei: //驿站分销
			distribution_web.setVisibility(View.INVISIBLE);
			status = 3;
			distribution_type = 7;
			distribution_baobei.setSelected(true);
			distribution_dinggou.setSelected(false);
			distribution_chengjiao.setSelected(false);
			loadCartogram(status, distribution_type);
			break;
		case R.id.distribution_dinggou:
			distribution_web.setVisibility(View.INVISIBLE);
			status = 3;
			distribution_type = 8;
			distribution_baobei.setSelected(false);
			distribution_dinggou.setSelected(true);
			distribution_chengjiao.setSelected(false);
			loadCartogram(status, distribution_type);
			break;
		case R.id.distribution_chengjiao:
			distribution_web.setVisibility(View.INVISIBLE);
			status = 3;
			distribution_type = 9;
			distribution_baobei.setSelected(false);
			distribution_dinggou.setSelected(false);
			distribution_chengjiao.setSelected(true);
			loadCartogram(status, distribution_type);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载柱状图信息
	 * @param type
	 */
	private void loadCartogram(int status,int type){
		// Builds the signed chart URL and loads it into the WebView chosen by status: 1 for
		// second-hand, 2 for rentals, anything else for distribution.
		String method=Protocol.HOME_CARTOGRAM;
		// The city code comes from saved settings, and an empty value is replaced by the fixed
		// code on the next line, so the city is never blank in the URL or the signature.
		String cityId=SharedPreferencesUtil.getSetting(AppContext.getInstance(),"city_code");
		if(StringUtils.isEmpty(cityId)){
			cityId="0518";
		}
		String key="YOUR_SIGN_KEY";
		// The signature input is the method name, then the city code, then the key, concatenated
		// with no separators; the same city value goes into the query, so the two must match.
		String base=method+cityId+key;
		String sign=Md5Encoder.md5(base);
		String macheId=Protocol.macheID;

		// The JSON body here has the fields of the summary request plus status and type; for
		// example, tapping rent_liulan gives status 2 and type 5.
		RequestParams params=new RequestParams();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid", uid);
		jsonObject.put("personstatus", "1");
		jsonObject.put("status", status);
		jsonObject.put("type", type);
		params.put("data", jsonObject.toString());
		
		// The query carries macheId, city, method and sign, followed by the string form of params,
		// which holds the JSON under the data key.
		String url="https://api2.broker.example/?macheId="+macheId+"&city="+cityId+"&method="+method+"&sign="+sign+"&"+params.toString();
		System.out.println("url>"+url);
		// A new WebViewClient is set on every load, so only the latest listener makes the view
		// visible again after onClick hid it.
		if(status == 1){
			second_web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					second_web.setVisibility(View.VISIBLE);
				}
			});
			second_web.loadUrl(url);
		}else if(status == 2){
			rent_web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					rent_web.setVisibility(View.VISIBLE);
				}
			});
			rent_web.loadUrl(url);
		}else{
			distribution_web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					distribution_web.setVisibility(View.VISIBLE);
				}
			});
			distribution_web.loadUrl(url);
		}
		
	}

	/**
	 * The tabs share this activity as their listener, while the back button and the three "more"
	 * links each get their own anonymous listener.
	 */
	@Override
	protected void addListeners() {
		second_xinzeng.setOnClickListener(this);
		second_shuaxin.setOnClickListener(this);
		second_tuijian.setOnClickListener(this);
		second_zhuanfa.setOnClickListener(this);
		second_liulan.setOnClickListener(this);
		second_yixiang.setOnClickListener(this);
		rent_xinzeng.setOnClickListener(this);
		rent_shuaxin.setOnClickListener(this);
		rent_tuijian.setOnClickListener(this);
		rent_zhuanfa.setOnClickListener(this);
		rent_liulan.setOnClickListener(this);
		rent_yixiang.setOnClickListener(this);
		distribution_baobei.setOnClickListener(this);
		distribution_dinggou.setOnClickListener(this);
		distribution_chengjiao.setOnClickListener(this);
		
		head_back_bt.setOnClickListener(backClickListener);
		second_more.setOnClickListener(secondMoreClickListener);
		rent_more.setOnClickListener(rentMoreClickListener);
		distribution_more.setOnClickListener(distributionMoreClickListener);
	}

	//================监听事件=======================
	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	/**
	 * Opens the second-hand detail screen; the Intent carries status, personstatus "1" and uid,
	 * and type as well in the two role-based branches.
	 */
	private OnClickListener secondMoreClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Sets the shared status field back to 1 first, since the last tab click or load may
			// have left it at another section's value.
			status = 1;
			// The browse tab (type 5) opens MoreBrowseActivity without a type extra, and works
			// before the summary has loaded.
			if (second_type == 5) {
				Intent intent = new Intent(context,MoreBrowseActivity.class);
				intent.putExtra("status", status);
				intent.putExtra("personstatus","1");
				intent.putExtra("uid", uid);
				startActivityLeft(intent);
			}else if(indexInfo != null){
				// A role type of 3 opens MoreManagerActivity and any other value opens
				// MoreClerkActivity; for example, type 3 with tab shuaxin sends status 1 and type
				// 2 to the manager screen.
				if(indexInfo.getType() == 3){
					Intent intent = new Intent(context,MoreManagerActivity.class);
					intent.putExtra("status", status);
					intent.putExtra("type", second_type);
					intent.putExtra("personstatus","1");
					intent.putExtra("uid", uid);
					startActivityLeft(intent);
				}else{
					Intent intent = new Intent(context,MoreClerkActivity.class);
					intent.putExtra("status", status);
					intent.putExtra("type", second_type);
					intent.putExtra("personstatus","1");
					intent.putExtra("uid", uid);
					startActivityLeft(intent);
				}
			}
		}
	};
	
	/**
	 * Same routing as the second-hand listener, but with status 2 and rent_type, so a rental
	 * browse tab opens MoreBrowseActivity.
	 */
	private OnClickListener rentMoreClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			status = 2;
			if (rent_type == 5) {
				Intent intent = new Intent(context,MoreBrowseActivity.class);
				intent.putExtra("status", status);
				intent.putExtra("personstatus","1");
				intent.putExtra("uid", uid);
				startActivityLeft(intent);
			}else if(indexInfo != null){
				if(indexInfo.getType() == 3){
					Intent intent = new Intent(context,MoreManagerActivity.class);
					intent.putExtra("status", status);
					intent.putExtra("type", rent_type);
					intent.putExtra("personstatus","1");
					intent.putExtra("uid", uid);
					startActivityLeft(intent);
				}else{
					Intent intent = new Intent(context,MoreClerkActivity.class);
					intent.putExtra("status", status);
					intent.putExtra("type", rent_type);
					intent.putExtra("personstatus","1");
					intent.putExtra("uid", uid);
					startActivityLeft(intent);
				}
			}
		}
	};
	
	/**
	 * Distribution always opens one screen, whatever distribution_type is or whether the summary
	 * has loaded, and it passes no type extra.
	 */
	private OnClickListener distributionMoreClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			status = 3;
			Intent intent = new Intent(context,MoreDistributionActivity.class);
			intent.putExtra("status", status);
			intent.putExtra("personstatus","1");
			intent.putExtra("uid", uid);
			startActivityLeft(intent);
		}
	};
}
