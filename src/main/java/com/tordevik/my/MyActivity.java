/*
 * Personal home screen. Each time it resumes it posts the user id to the store endpoint, parses a
 * 200 reply's data with Gson into the inner Root class and fills in avatar, rank and credit, while
 * the displayed name comes from AppConfig.userModel. Taps on the rows open the other personal
 * screens. The back key needs two presses within two seconds to end the process.
 */
package com.tordevik.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.view.CircularImage;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//个人首页
public class MyActivity extends BaseActivity {
	private CircularImage user_img;
	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private RelativeLayout rl_mylv;
	private TextView tv_rank;
	private TextView tv_credit;
	private RelativeLayout topbar_right_rl;
	private RelativeLayout rl_setup;
	private TextView tv_myName;
	private RelativeLayout rl_myjifen;
	private RelativeLayout rl_guanzhu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The data is fetched on every resume, not only in onCreate, so values changed while
		// another screen was on top are loaded again when the user returns.
		store();

	}

	private void initView() {
		tv_myName = (TextView) findViewById(R.id.tv_myName);
		rl_myjifen = (RelativeLayout) findViewById(R.id.rl_myjifen);
		rl_myjifen.setOnClickListener(this);
		user_img = (CircularImage) findViewById(R.id.user_img);
		user_img.setOnClickListener(this);
		tv_rank = (TextView) findViewById(R.id.tv_rank);
		tv_credit = (TextView) findViewById(R.id.tv_credit);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("我的");
		line_back = (LinearLayout) findViewById(R.id.line_back);
		// The back bar is hidden and the right-hand bar is shown; both that bar and rl_setup lead
		// to SetUpActivity.
		line_back.setVisibility(View.GONE);
		topbar_right_rl = (RelativeLayout) findViewById(R.id.topbar_right_rl);
		topbar_right_rl.setVisibility(View.VISIBLE);
		topbar_right_rl.setOnClickListener(this);
		rl_setup = (RelativeLayout) findViewById(R.id.rl_setup);
		rl_setup.setOnClickListener(this);
		rl_mylv = (RelativeLayout) findViewById(R.id.rl_mylv);
		rl_mylv.setOnClickListener(this);
		rl_guanzhu = (RelativeLayout) findViewById(R.id.rl_guanzhu);
		rl_guanzhu.setOnClickListener(this);
	}

	private void store() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		RequstClient.post(AppConfig.APP_URI + AppConfig.store, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						JSONObject jsons;
						try {
							jsons = new JSONObject(data);
							Log.d("个人首页", jsons.toString());
							// Only code 200 updates the views. Any other code, or a null data
							// object, leaves them unchanged and shows no message.
							if (jsons.optString("code").equals("200")) {
								Gson gson = new Gson();
								// data is read as a string and parsed again by Gson, which fills
								// Root's private fields by name, so the JSON keys must be credit,
								// avatar and rank.
								Root root = gson.fromJson(jsons.optString("data"), Root.class);
								if (root != null) {
									loader.displayImage(root.getAvatar(),
											user_img, options);
									// The name is taken from the locally stored user model, not
									// from this reply.
									tv_myName.setText(AppConfig.userModel.getUsername());
									tv_rank.setText(root.getRank());
									tv_credit.setText(root.getCredit());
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
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
								.show();
					}
				}));
	}

	// 类描述：请求返回的控制层json
	class Root {
		/**
		 * Gson target for the reply's data object; all three values stay strings and go straight
		 * into setText or the image loader.
		 */
		private String credit;
		private String avatar;
		private String rank;

		public void setCredit(String credit) {
			this.credit = credit;
		}

		public String getCredit() {
			return this.credit;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getAvatar() {
			return this.avatar;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getRank() {
			return this.rank;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_img:
			// Each row opens its own screen; the top-right bar and rl_setup share the settings
			// case by falling through.
			Intent intent01 = new Intent(this, MyInfoActivity.class);
			startActivity(intent01);
			break;
		case R.id.rl_mylv:
			Intent intent02 = new Intent(this, MyLvActivity.class);
			startActivity(intent02);
			break;
		case R.id.rl_myjifen:
			Intent intent03 = new Intent(this, MyJiFenActivity.class);
			startActivity(intent03);
			break;
		case R.id.rl_guanzhu:
			Intent intent04 = new Intent(this, MyGuanZhuActivity.class);
			startActivity(intent04);
			break;
		case R.id.topbar_right_rl:
		case R.id.rl_setup:
			Intent intent06 = new Intent(this, SetUpActivity.class);
			startActivity(intent06);
			break;
		}
	}

	/**
	 * True for two seconds after a first back press; a second back press within that window exits.
	 */
	private boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			try {
				if (!isExit) {
					// Example: a back press at 0 s sets the flag and consumes the key, and a
					// second press at 1 s exits. A press at 3 s instead finds the flag already
					// cleared by the timer, so it only shows the toast again.
					isExit = true;
					Toast.makeText(MyActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					// A new Timer is created for each first press, and its task clears the flag on
					// the timer's own thread after 2000 ms.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							isExit = false;
						}
					}, 2000);
					return true;
				} else {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
					}
					MyActivity.this.finish();
					// Killing the process ends the whole app. The finish calls around it close
					// this activity, and the catch block also finishes the activity if anything
					// here throws.
					android.os.Process.killProcess(android.os.Process.myPid());
					MyActivity.this.finish();
				}
			} catch (Exception ex) {
				MyActivity.this.finish();
			}
			break;
		}
		// Every key except a first back press reaches the base handler, because that press has
		// already returned true.
		return super.onKeyDown(keyCode, event);

	}
}
