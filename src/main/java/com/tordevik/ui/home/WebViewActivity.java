/*
 * Opens the page from extra url in a WebView with JavaScript enabled, and shows extra title in the
 * top bar.
 */
package com.tordevik.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.ui.BaseActivity;

import org.apache.commons.lang.StringUtils;

/**
 * 网页页面：标题取 extra "title"，在 WebView 里打开 extra "url"
 */
public class WebViewActivity extends BaseActivity {

	private Button topbar_left_bt;
	private TextView title_txt;
	private WebView content_txt;

	@Override
	protected int getContentLayoutId() {
		// 与“关于”页同一布局：返回按钮、标题、WebView
		return R.layout.activity_mine_about_content;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		title_txt = (TextView) findViewById(R.id.title_txt);
		content_txt = (WebView) findViewById(R.id.content_txt);
	}

	@Override
	protected void initData() {
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		// An empty title keeps the layout's own title text.
		if (StringUtils.isNotEmpty(title)) {
			title_txt.setText(title);
		}
		// JavaScript is turned on before the first load, so the page's scripts run from the start.
		content_txt.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		content_txt.setWebViewClient(new WebViewClient());
		// Without a url nothing is loaded and the WebView stays blank.
		if (StringUtils.isNotEmpty(url)) {
			content_txt.loadUrl(url);
		}
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

}
