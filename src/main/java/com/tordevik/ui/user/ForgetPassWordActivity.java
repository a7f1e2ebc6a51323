/*
 * Resets an account password by phone verification code: the user requests a code for the typed
 * mobile number, then submits the number, the code and a new password. Both requests go through
 * okHttp.doPost from BaseActivity. Their callbacks post a Message to handler, which runs on the
 * main thread, closes the progress dialog and dispatches on what: 1 for the code response, 2 for
 * the reset response. A code response containing random starts TimeCount, which locks the code
 * button for sixty seconds, and a successful reset closes the screen.
 */
package com.tordevik.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 忘记密码
 * 
 */
public class ForgetPassWordActivity extends BaseActivity {
	private Context context;
	private EditText user_name_et, vercode_et, password_et;
	private Button get_vercode_bt, register_bt, topbar_left_bt;
	private TextView title_txt;
	private TimeCount timeCount;

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	/**
	 * Network callbacks post here so UI work runs on the main thread. The dialog is dismissed for
	 * every message, including failures sent with what -1; those match no case, so they only close
	 * the dialog. A failure message has nothing stored under data, so json is null there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String json = msg.getData().getString("data");
			switch (msg.what) {
			case 1:
				doSucessGetVercode(json);
				break;
			case 2:
				doSucessRegister(json);
				break;

			default:
				break;
			}
		}

	};
	private View.OnClickListener getVercodeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only emptiness is checked here; the number's format is not validated.
			String mobile = user_name_et.getText().toString();
			if (StringUtils.isNotEmpty(mobile)) {

				getVercode(mobile);
			} else {
				CommonUtil.sendToast(context, "手机号不能为空");
			}
		}
	};
	private View.OnClickListener registerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String username = user_name_et.getText().toString();
			String vercode = vercode_et.getText().toString();
			String pwd = password_et.getText().toString();
			if (validateRegister(username, vercode, pwd)) {
				// Arguments go in register's parameter order (username, pwd, vercode), which
				// differs from the order the fields are read above.
				register(username, pwd, vercode);
			}
		}
	};

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		user_name_et = (EditText) findViewById(R.id.user_name_et);
		get_vercode_bt = (Button) findViewById(R.id.get_vercode_bt);
		register_bt = (Button) findViewById(R.id.commit_bt);// 提交
		vercode_et = (EditText) findViewById(R.id.vercode_et);
		password_et = (EditText) findViewById(R.id.password_et);
		title_txt = (TextView) findViewById(R.id.title_txt);
	}

	@Override
	protected void initData() {
		// Toasts in this activity are shown with the application context rather than the activity.
		context = getApplicationContext();
		// Sixty seconds in total with a one-second tick, so the button counts down in whole
		// seconds.
		timeCount = new TimeCount(60000, 1000);
		// Only the title differs between the two modes; the requests sent are identical.
		boolean isMoify = getIntent().getBooleanExtra("isModify", false);
		if (isMoify == true) {
			title_txt.setText("修改密码");
		} else {
			title_txt.setText("忘记密码");
		}
	}

	private void getVercode(String mobile) {
		// Sends {"mobile": ...} as a JSON string under the form field data. The result returns
		// through handler with what 1 on success or -1 on failure.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("mobile", mobile);

		params.put("data", json.toString());
		okHttp.doPost(Protocol.RESET_PWD_VERCODE, params, new OkHttpManager.MyCallBack() {

			@Override
			public void onSuccess(String result) {
				Message message = new Message();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				message.setData(bundle);
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(String msg) {
				Message message = new Message();
				message.what = -1;
				handler.sendMessage(message);
			}
		});
	}

	private void doSucessGetVercode(String json) {
		CommonUtil.sendToast(context, "验证码发送成功");
		JSONObject object = JSONObject.parseObject(json);
		// The countdown starts only when the response has a random key. A response without it
		// still shows the success toast but leaves the button enabled.
		if (object.containsKey("random")) {// 临时获取
			object.getString("random");
			timeCount.start();
		}
	}

	private void doFailedGetVercode(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	private boolean validateRegister(String username, String vercode, String pwd) {
		// Checks username, then code, then password, and toasts only the first empty one. Returns
		// true only when all three are non-empty.
		boolean result = false;
		if (username.equals("")) {
			CommonUtil.sendToast(context, getString(R.string.username_not_null));

		} else if (vercode.equals("")) {
			CommonUtil.sendToast(context, getString(R.string.vercode_not_null));

		} else if (pwd.equals("")) {
			CommonUtil.sendToast(context, getString(R.string.password_not_null));
		} else {
			result = true;
		}
		return result;
	}

	private void register(String username, String pwd, String vercode) {
		// The posted data field is a JSON object with mobile, password and randomCode; success
		// reaches doSucessRegister via what 2.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("mobile", username);
		json.put("password", pwd);
		json.put("randomCode", vercode);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.FORGET_PWD, params, new OkHttpManager.MyCallBack() {

			@Override
			public void onSuccess(String result) {
				Message message = new Message();
				message.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				message.setData(bundle);
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(String msg) {
				Message message = new Message();
				message.what = -1;
				handler.sendMessage(message);
			}
		});
	}

	private void doFailedRegister(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	private void doSucessRegister(String json) {
		// The response body is not inspected; any success callback counts as a completed change
		// and closes this screen.
		CommonUtil.sendToast(context, "修改成功");
		finish();
	}

	/**
	 * Drives the code button: gray and unclickable while ticking, red and clickable again when
	 * finished.
	 */
	class TimeCount extends CountDownTimer {// 计时器类
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label so the user can request a new code.
			get_vercode_bt.setText("获取验证码");
			get_vercode_bt.setTextColor(getResources().getColor(R.color.red));
			get_vercode_bt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_vercode_bt.setClickable(false);
			get_vercode_bt.setTextColor(getResources().getColor(R.color.gray));
			// Integer division truncates, so 45300 ms remaining shows 45秒.
			get_vercode_bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		get_vercode_bt.setOnClickListener(getVercodeListener);
		register_bt.setOnClickListener(registerListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.user_forgetpwd;
	}

}
