/*
 * Shows a forum thread in a WebView, titled with the category name from the launching intent.
 * loadDetail builds the page address from the stored city code, the thread id and the user id,
 * then hands it to the WebView.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.ui.BaseActivity;

import org.apache.commons.lang.StringUtils;

/**
 * 帖子详情
 */
public class NewBBsDetailActivity extends BaseActivity {

	private WebView webview;
	private String tid, catName, ImageUrl;
	private Context context;
	private TextView head_title_tv;
	private ImageView back;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_new_bbs_detail;
	}

	@Override
	protected void initViews() {
		webview = (WebView) findViewById(R.id.webview);
		head_title_tv = (TextView) findViewById(R.id.head_title_tv);
		back = (ImageView) findViewById(R.id.back);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		tid = getIntent().getStringExtra("bbs_tid");
		catName = getIntent().getStringExtra("bbs_fname");
		ImageUrl = getIntent().getStringExtra("ImageUrl");
		head_title_tv.setText(catName);
		loadDetail();
	}

	private void loadDetail() {
		String brokerCityId = SharedPreferencesUtil.getSetting(
				AppContext.getInstance(), "city_code");
		String uid = SharedPreferencesUtil.getSetting(context, "user_id");
		String webUrl = "";
		// With no stored city code, a fixed default subdomain is used; otherwise the city code
		// becomes the subdomain, e.g. code "021" gives host 021 followed by the shared domain. A
		// null tid or uid is concatenated as the text "null".
		if (StringUtils.isEmpty(brokerCityId)) {
			webUrl = "http://" + "0518.bbs-host.example/h5bbs/thread2.html?tid="
					+ tid + "&uid=" + uid + "&type=broker"; // 默认地址
		} else {
			webUrl = "http://" + brokerCityId
					+ ".bbs-host.example/h5bbs/thread2.html?tid=" + tid + "&uid=" + uid
					+ "&type=broker";
		}

		System.out.println("webUrl>>" + webUrl);
		webview.loadUrl(webUrl);
		// loadUrl returns before the page finishes loading, so any showing dialog is closed
		// immediately rather than after the page appears.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void addListeners() {
		back.setOnClickListener(backClickListener);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
}
