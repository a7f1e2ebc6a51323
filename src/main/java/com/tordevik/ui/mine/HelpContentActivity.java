/*
 * Shows one help page, chosen by the Intent's type extra, in a zoomable image view under a title.
 * Type 1 fetches the page from the server through loadDetail. The response may also carry a
 * support phone number, which tv_kefu shows and dials when tapped. Types 2 and 3 show bundled
 * drawables directly, and each image, local or downloaded, is sized through setInitSize before
 * setImageBitmap.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.ScaleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HelpContentActivity extends BaseActivity {
	private Button topbar_left_bt;
	private Context context;
	
	private TextView tv_kefu;
	private ScaleImageView image;
	private int type;
	private Bitmap mBitmap;
	/**
	 * Starts empty, so the dial listener does nothing until loadDetail stores a number from the
	 * response.
	 */
	private String phone = "";
	private RelativeLayout title_layout;
	private TextView title_txt;

	// ==========================监听
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	// ==========================初始化
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		image = (ScaleImageView) findViewById(R.id.image);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_txt = (TextView) findViewById(R.id.title_txt);
		tv_kefu = (TextView) findViewById(R.id.tv_kefu);
		tv_kefu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, for example tel:12345,
				// and needs no call permission; the user still places the call.
				if (StringUtils.isNotEmpty(phone)) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + phone);
					intent.setData(data);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// A missing extra means type 1. Type 4 from HelpActivity, or any other value, matches no
		// branch, so the title and image stay as the layout defines them.
		type = getIntent().getIntExtra("type", 1);
		if (type == 1) {
			title_txt.setText("关于级别");
			loadDetail("jibie");
			
		} else if (type == 2) {
			title_txt.setText("关于权重");
			mBitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.about_quanzhong)).getBitmap();
			// Width and then height are passed to setInitSize, in the same order as the
			// downloaded-image path below.
			int inithight = mBitmap.getWidth();
			int initwith = mBitmap.getHeight();
			image.setInitSize(inithight, initwith);
			image.setImageBitmap(mBitmap);
		} else if (type == 3) {
			title_txt.setText("关于积分");
			mBitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.about_jifen)).getBitmap();
			int inithight = mBitmap.getWidth();
			int initwith = mBitmap.getHeight();
			image.setInitSize(inithight, initwith);
			image.setImageBitmap(mBitmap);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
	}

	/**
	 * helpType is sent as the type field along with the stored user_id; this class only passes
	 * "jibie".
	 */
	private void loadDetail(final String helpType) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		jsonObject.put("type", helpType);
		map.put("data", jsonObject.toString());
		okHttp.doPost(Protocol.BROKER_HELP, map, new OkHttpManager.MyCallBack2() {
			@Override
			public void onFailure(String code, final String msg) {
				// MyCallBack2 results are moved onto the UI thread with runOnUiThread before they
				// touch the dialog or views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						CommonUtil.sendToast(context, msg);
					}
				});
			}
			
			@Override
			public void onSuccess(final String data) {
				Log.e("test",data);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// data is read as a JSON object; if parseObject yields null, nothing
						// changes beyond closing the dialog.
						JSONObject jsonObject = JSONObject.parseObject(data);
						if (jsonObject != null) {
							String phone = jsonObject.getString("cutTel");
							String picUrl = jsonObject.getString("picUrl");
							if (!TextUtils.isEmpty(phone)) {
								tv_kefu.setVisibility(View.VISIBLE);
								// The local phone shadows the field, so the qualified name is
								// needed to store the number where the dial listener reads it.
								HelpContentActivity.this.phone = phone;
								tv_kefu.setText("专属客服：" + phone);
							}
							if (!TextUtils.isEmpty(picUrl)) {
								// Glide decodes the URL to a Bitmap, and the target passes the
								// downloaded width and height to setInitSize before setting the
								// bitmap, as the local drawables do.
								Glide.with(context)
										.asBitmap()
										.load(picUrl)
										.into(new SimpleTarget<Bitmap>() {

											@Override
											public void onResourceReady(
													Bitmap resource,
													Transition<? super Bitmap> glideAnimation) {
												int inithight = resource
														.getWidth();
												int initwith = resource
														.getHeight();
												image.setInitSize(inithight,
														initwith);
												image.setImageBitmap(resource);
											}
										});
							}
						}
					}
				});
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_help_content;
	}

}
