/*
 * Shows a mortgage calculator web page in a WebView, loading it in one of two ways depending on
 * the "isCankao" intent extra. In reference mode, initData scales the "price" extra to 70%, hides
 * the share button and loads the calculator URL directly. Otherwise loadDetail posts the price to
 * the server, and its callback hands the response to handler as a Message on the main thread. The
 * handler dismisses the progress dialog and, for what 1, calls doSucessLoad, which stores the page
 * URL and share fields and loads the page. The share button builds a UMWeb from those fields, and
 * both the top-bar back button and the back key step back through WebView history before leaving.
 */
package com.tordevik.ui.distribution;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 *二手房贷款计算器页面
 */
public class CalculatedActivity extends BaseActivity{
	/**
	 * Application context, used for the toast in doFailedLoad.
	 */
	private Context context;
	private Button topbar_left_bt;  //返回按钮
	private String price;			//房屋总价
	private String url;				//网络加载访问地址
	private WebView webview;
	private boolean isCankao = false;		//是否是参考页面，用于判断是否隐藏分享按钮
	/**
	 * The share fields are filled only by doSucessLoad, so in reference mode they stay null while
	 * the share button is hidden.
	 */
	private String sharePic;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private RelativeLayout share;
	/** 分享监听 **/
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			Toast.makeText(CalculatedActivity.this, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			Toast.makeText(CalculatedActivity.this, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			Toast.makeText(CalculatedActivity.this, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * touch views and the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, including the failure message with what -1, clears the spinner first;
			// only what 1 goes on to parse data.
			if (CalculatedActivity.this.progressDialog.isShowing()) {
				CalculatedActivity.this.progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			// The failure message carries no bundle, so getData returns an empty Bundle and
			// req_str is null there.
			String req_str = bundle.getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(req_str);
				break;
			}

		}
	};
	

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Pages opened inside the WebView are undone one at a time before back() leaves the
			// screen.
			if(webview.canGoBack()){
				webview.goBack();
			}else{
				back();
			}
		}
	};
	 // 分享点击监听
	View.OnClickListener shareClcikListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the values stored by doSucessLoad; the thumbnail is built from the sharePic
			// string.
			UMImage image = new UMImage(CalculatedActivity.this, sharePic);
			UMWeb web = new UMWeb(shareUrl);
			web.setTitle(shareTitle);// 标题
			web.setThumb(image);// 缩略图
			web.setDescription(shareContent);// 描述
			share(CalculatedActivity.this, umShareListener,  shareContent, image,  web);
		}
	};
	

	/** 加载页面监听 **/
	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading every link in this same WebView and returning true keeps navigation in the
			// app and builds the history that canGoBack relies on.
			webview.loadUrl(url);
			return true;
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_second_hand_fangdai;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		webview = (WebView) findViewById(R.id.webview);
		share = (RelativeLayout) findViewById(R.id.share);
	}

	@Override
	protected void initData() {
		context = this.getApplicationContext();
		price = this.getIntent().getStringExtra("price");
		isCankao = this.getIntent().getBooleanExtra("isCankao", false);
		// Settings must be applied before the first loadUrl below.
		Webview();
		if(isCankao){
			//总价按七成折算，保留两位小数
			double d = Double.valueOf(price);
			double  payment = d * 0.7;
			BigDecimal b = new BigDecimal(payment);
			double total = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			// No share data is fetched in this mode, so the share button is hidden.
			share.setVisibility(View.GONE);
			String  strUrl = "http://calc.example/h5calculator/debx.html?total="+total+"&act=js&act2=xiangxi";
			System.out.println("url>>"+strUrl);
			webview.loadUrl(strUrl);
		}else{
			loadDetail();
		}
	}
	
	
	
	/**
	 * 加载webview设置
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void Webview() {
		// JavaScript is enabled for the calculator page; wide viewport with overview mode fits the
		// page to the screen width.
		WebSettings s = webview.getSettings();
		s.setJavaScriptEnabled(true);
		s.setAllowContentAccess(true);
		s.setAppCacheEnabled(false);
		// 设置是否支持缩放
		s.setBuiltInZoomControls(false);
		s.setUseWideViewPort(true);// 关键点
		s.setLoadWithOverviewMode(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应
	}
	
	/**
	 * 加载页面
	 */
	private void loadDetail() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		// An empty or null price is sent as an empty string, so the "total" key is always present.
		if (StringUtils.isNotEmpty(price)) {
			obj.put("total", price);	//房屋总价
		} else {
			obj.put("total", "");
		}

		map.put("data", obj.toString());
		// Callbacks only build messages for handler rather than touching views directly.
		okHttp.doPost(Protocol.FANGDAI_JISUAN, map, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(String Message) {
				// Failure sends what -1 with no payload; the handler's switch has no case for it.
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
	}

	
	/**
	 * 加载计算器页面失败信息
	 * @param mess
	 */
	private void doFailedLoad(String mess) {
		CommonUtil.sendToast(context, mess);
		progressDialog.dismiss();
	}
	
	/**
	 *  加载计算器页面成功
	 * @param data
	 */
	private void doSucessLoad(String data) {
		try {
			// getString throws JSONException when a key is absent, so any missing field stops
			// parsing before loadUrl, leaving earlier fields set and later ones unchanged.
			org.json.JSONObject obj = new org.json.JSONObject(data);
			url = obj.getString("url");
			sharePic  = obj.getString("sharePic");
			shareTitle  = obj.getString("shareTitle");
			shareContent = obj.getString("shareContent");
			shareUrl = obj.getString("shareUrl");
			webview.loadUrl(url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the share SDK so it can complete callbacks from the target app into
		// umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		webview.setWebViewClient(webViewClient);
		share.setOnClickListener(shareClcikListener);
	}
	
	//返回键优先在网页内后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key mirrors the top-bar button: web history first, then the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
