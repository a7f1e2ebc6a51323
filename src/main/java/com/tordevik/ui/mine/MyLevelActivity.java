/*
 * Shows the signed-in user's level page. initData posts a level request and shows a progress
 * dialog. The network callback passes the response body through a handler, so parsing and view
 * updates run on the thread that created the activity. doSucessLoad parses the JSON into levelInfo
 * and fills in the level name, badge images, expiry text and list. The shengji and xufei listeners
 * read levelInfo, so they do nothing until a successful load has stored it.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.LevelListAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MineLevelInfo;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyListView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 经纪人等级界面
 */
public class MyLevelActivity extends BaseActivity {

	private TextView xufei, youxiaoqi, shengji;
	private ImageView texuan_img, level_img, about;
	private Button topbar_left_bt;
	private LevelListAdapter adapter;
	private MyListView level_list;
	private TextView level_txt;
	private Context context;
	/**
	 * Null until the first successful response is parsed; the click listeners check it before
	 * reading the rank.
	 */
	private MineLevelInfo levelInfo;

	/**
	 * Built with the no-argument constructor, so messages are delivered on the looper of the
	 * thread that constructs the activity. Every message dismisses the progress dialog, but only
	 * what == 1 carries data and updates the views. A failure (-1) arrives with an empty bundle
	 * and only closes the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String data = bundle.getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(data);
				break;
			}
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_level;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		xufei = (TextView) findViewById(R.id.xufei);
		texuan_img = (ImageView) findViewById(R.id.texuan_img);
		level_list = (MyListView) findViewById(R.id.level_list);
		level_txt = (TextView) findViewById(R.id.level_txt);
		level_img = (ImageView) findViewById(R.id.level_img);
		youxiaoqi = (TextView) findViewById(R.id.youxiaoqi);
		shengji = (TextView) findViewById(R.id.shengji);
		about = (ImageView) findViewById(R.id.about);
	}

	@Override
	protected void initData() {
		// Must be set before loadLevel, which reads the stored user id through this context.
		context = getApplicationContext();
		// Underlines xufei's text by replacing its paint flags; anti-aliasing keeps the underline
		// smooth.
		xufei.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		xufei.getPaint().setAntiAlias(true);
		loadLevel();
	}

	/**
	 * 加载页面数据
	 */
	private void loadLevel() {
		showProgressDialog();
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The request is one form field named data holding a JSON string, e.g.
		// {"uid":"42","category":"app"} for stored user id 42.
		JSONObject param = new JSONObject();
		param.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		param.put("category", "app");
		paramsMap.put("data", param.toString());
		// Both callbacks only wrap the outcome in a Message and touch no views.
		okHttp.doPost(Protocol.MINE_LEVEL, paramsMap, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", response);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	private void doSucessLoad(String data) {
		// Each section below is filled only when its value is present, so a missing field leaves
		// the layout's default content in place.
		levelInfo = JSON.parseObject(data, MineLevelInfo.class);
		// 等级名称
		if (StringUtils.isNotEmpty(levelInfo.getRankName())) {
			level_txt.setText(levelInfo.getRankName());
		}
		// 等级图
		if (StringUtils.isNotEmpty(levelInfo.getRank())) {
			if (levelInfo.getRank().equals("1")) {
				level_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_tongpai));
				texuan_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_quanxian_tongpai));
				xufei.setVisibility(View.GONE);
			} else if (levelInfo.getRank().equals("2")) {
				level_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_yinpai));
				texuan_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_quanxian_yinpai));
				xufei.setVisibility(View.GONE);
			} else if (levelInfo.getRank().equals("3")) {
				level_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_jinpai));
				texuan_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_quanxian_jinpai));
				xufei.setVisibility(View.VISIBLE);
			} else if (levelInfo.getRank().equals("4")) {
				level_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_baijin));
				texuan_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_quanxian_baijin));
				xufei.setVisibility(View.VISIBLE);
			} else if (levelInfo.getRank().equals("5")) {
				level_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_zuanshi));
				texuan_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_quanxian_zuanshi));
				xufei.setVisibility(View.VISIBLE);
			} else {
				level_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_vip));
				texuan_img.setImageDrawable(getResources().getDrawable(
						R.drawable.level_quanxian_vip));
				xufei.setVisibility(View.VISIBLE);
			}
		}
		// 截至时间
		if (StringUtils.isNotEmpty(levelInfo.getTime())) {
			youxiaoqi.setText("有效期至" + levelInfo.getTime());
		}
		// listView
		if (levelInfo.getListData() != null) {
			// A new adapter is created on each successful load, replacing any earlier list
			// content.
			adapter = new LevelListAdapter(context, levelInfo.getListData());
			level_list.setAdapter(adapter);
		}
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		shengji.setOnClickListener(shengjiClickListener);
		about.setOnClickListener(aboutClickListener);
		xufei.setOnClickListener(xufeiClickListener);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	private View.OnClickListener shengjiClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (levelInfo == null) {
				return;
			}
			// Passes the current rank to the next screen; the xufei listener opens the same screen
			// with an extra isXuFei flag set to true.
			Intent intent = new Intent(context, ShengJiActivity.class);
			intent.putExtra("rank", levelInfo.getRank());
			startActivityLeft(intent);
		}
	};

	/**
	 * 续费
	 */
	private View.OnClickListener xufeiClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (levelInfo == null) {
				return;
			}
			Intent intent = new Intent(context, ShengJiActivity.class);
			intent.putExtra("rank", levelInfo.getRank());
			intent.putExtra("isXuFei", true);
			startActivityLeft(intent);
		}
	};

	private View.OnClickListener aboutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Needs no loaded data, so it works even before the level response arrives; type 1 is
			// passed as an int extra.
			Intent intent = new Intent(context, HelpContentActivity.class);
			intent.putExtra("type", 1);
			startActivityLeft(intent);
		}
	};
}
