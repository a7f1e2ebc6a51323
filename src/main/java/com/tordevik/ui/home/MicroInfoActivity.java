package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MicroErInfo;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 我的微店：显示微店设置（姓名、电话、微信号、宣言、二维码），点微信号一行去设置微信号。
 * 页面视图在代码里搭建。
 */
public class MicroInfoActivity extends BaseActivity {

	private Context context;
	private Button topbar_left_bt;
	private ImageView head_iv;
	private TextView name_txt;
	private TextView phone_txt;
	private TextView wx_txt;
	private TextView declaration_txt;
	private ImageView erweima_iv;
	private MicroErInfo headInfo;

	@Override
	protected int getContentLayoutId() {
		return R.layout.view_null;
	}

	@Override
	protected void initViews() {
		int dp10 = dip2px(this, 10);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		RelativeLayout top = new RelativeLayout(this);
		topbar_left_bt = new Button(this);
		topbar_left_bt.setText("返回");
		top.addView(topbar_left_bt);
		TextView title_txt = new TextView(this);
		title_txt.setText("我的微店");
		title_txt.setTextSize(18);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		top.addView(title_txt, titleParams);
		root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ScrollView scrollView = new ScrollView(this);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(dp10, dp10, dp10, dp10);
		head_iv = new ImageView(this);
		content.addView(head_iv, new LinearLayout.LayoutParams(dip2px(this, 60), dip2px(this, 60)));
		name_txt = addText(content);
		phone_txt = addText(content);
		wx_txt = addText(content);
		declaration_txt = addText(content);
		erweima_iv = new ImageView(this);
		content.addView(erweima_iv, new LinearLayout.LayoutParams(dip2px(this, 200), dip2px(this, 200)));
		scrollView.addView(content);
		root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private TextView addText(LinearLayout parent) {
		TextView textView = new TextView(this);
		textView.setTextColor(Color.DKGRAY);
		int dp10 = dip2px(this, 10);
		textView.setPadding(0, dp10, 0, dp10);
		parent.addView(textView);
		return textView;
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		loadHead();
	}

	/**
	 * 微店设置（与名片页同一接口）
	 */
	private void loadHead() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("brokerid", SharedPreferencesUtil.getSetting(context, "user_id"));
		map.put("data", jsonObject.toString());
		okHttp.doPost(Protocol.MICRO_ERWEIMA, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
					}
				});
			}

			@Override
			public void onSuccess(final String data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
						showView(data);
					}
				});
			}
		});
	}

	private void showView(String data) {
		headInfo = JSON.parseObject(data, MicroErInfo.class);
		if (headInfo == null) {
			return;
		}
		if (StringUtils.isNotEmpty(headInfo.getAvatar())) {
			imageLoader.displayImage(headInfo.getAvatar(), head_iv, imageOptions);
		}
		name_txt.setText("姓    名：" + StringUtils.defaultString(headInfo.getRealname()));
		phone_txt.setText("电    话：" + StringUtils.defaultString(headInfo.getMobile()));
		setWx(headInfo.getWxnumber());
		declaration_txt.setText("宣    言：" + StringUtils.defaultString(headInfo.getDeclaration()));
		if (StringUtils.isNotEmpty(headInfo.getQrcode())) {
			imageLoader.displayImage(headInfo.getQrcode(), erweima_iv, imageOptions);
		}
	}

	private void setWx(String wxNum) {
		wx_txt.setText("微信号：" + (StringUtils.isNotEmpty(wxNum) ? wxNum : "--") + "  （点击设置）");
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		wx_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MicroSetWxActivity.class);
				intent.putExtra("wxNum", headInfo != null ? headInfo.getWxnumber() : null);
				startActivityLeft(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置微信号成功返回 1，带回新的微信号
		if (resultCode == 1 && data != null) {
			String wxNum = data.getStringExtra("resetWx");
			if (headInfo != null) {
				headInfo.setWxnumber(wxNum);
			}
			setWx(wxNum);
		}
	}
}
