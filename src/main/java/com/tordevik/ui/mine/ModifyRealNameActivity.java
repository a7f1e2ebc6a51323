/*
 * Edits the user's real name and posts it with the stored user_id to EDIT_REAL_NAME. The current
 * name and an isCheck flag come from the intent; the OK button stays disabled and grey while the
 * field matches that name and textWatcher re-enables it once the text differs. When isCheck is
 * true, a RealNameDialog warning that the existing verification will lapse must be confirmed
 * first. A success message (what 1) shows a toast, sets result code 3 and goes back.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.RealNameDialog;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ModifyRealNameActivity extends BaseActivity{

	private Context context;
	private Button topbar_left_bt,ok_bt;
	private EditText name_edit;
	private String name;
	/**
	 * True when the name is already verified; read from the isCheck extra, defaulting to false.
	 */
	private boolean isCheck = false;

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		name_edit = (EditText) findViewById(R.id.name_edit);

	}

	@Override
	protected void initData() {
		context = this.getApplicationContext();

		name = getIntent().getStringExtra("name");
		isCheck = getIntent().getBooleanExtra("isCheck", false);
		// With an existing name the button starts disabled and grey, the same state textWatcher
		// sets while the text equals name; with no name it starts enabled.
		if(StringUtils.isNotEmpty(name)){
			name_edit.setText(name);
			ok_bt.setFocusable(false);
			ok_bt.setEnabled(false);
			ok_bt.setBackgroundColor(Color.parseColor("#CCCCCC"));
		}
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		ok_bt.setOnClickListener(modifyClickListener);
		name_edit.addTextChangedListener(textWatcher);
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message; what = -1 from a failed call carries no data and
			// matches no case.
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String data = bundle.getString("data");
			switch (msg.what) {
				case 1://修改姓名
					CommonUtil.sendToast(context,"修改成功");
					// Sets result code 3 before going back, so a caller that started this screen
					// for a result can tell the name was saved.
					setResult(3);
					back();
					break;
			}
		}
		
	};
	
	private View.OnClickListener modifyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Both branches apply the same non-empty check; the verified case only adds the
			// confirmation step, and cancelling leaves everything unchanged.
			if(isCheck){//已认证时需先确认
				new RealNameDialog(ModifyRealNameActivity.this, "您确定要修改您的真实姓名吗？\n修改后原认证的身份信息将会失效，需要重新认证！", new RealNameDialog.OnClickListener() {
					@Override
					public void onConfirm() {
						String realName = name_edit.getText().toString();
						// The text is read when the dialog is confirmed, not when OK was tapped.
						if (StringUtils.isNotEmpty(realName)){
							modify(realName);
						}else {
							CommonUtil.sendToast(context, "请输入真实姓名");
						}
					}

					@Override
					public void onCancel() {

					}
				}).show();
			}else {
				String realName = name_edit.getText().toString();
				if (StringUtils.isNotEmpty(realName)){
					modify(realName);
				}else {
					CommonUtil.sendToast(context, "请输入真实姓名");
				}
			}

		}
	};
	
	/**
	 * 提交修改
	 */
	private void modify(String realName) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		// The id is sent under uid and the name under realname, keys that differ from the phone
		// screen's userid and value.
		String uid = SharedPreferencesUtil.getSetting(context, "user_id");
		jsonObject.put("realname", realName);
		jsonObject.put("uid", uid);
		map.put("data", jsonObject.toString());
		okHttp.doPost(Protocol.EDIT_REAL_NAME, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String data) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

		});
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Compares the whole text with the original name after every edit; with name ab,
			// typing abc enables the button and deleting back to ab disables it again. If no name
			// was passed, equals is false for any text, so the button stays enabled.
			if(name_edit.getText().toString().equals(name)){
				ok_bt.setFocusable(false);
				ok_bt.setEnabled(false);
				ok_bt.setBackgroundColor(Color.parseColor("#CCCCCC"));
			}else {
				ok_bt.setFocusable(true);
				ok_bt.setEnabled(true);
				ok_bt.setBackgroundColor(Color.RED);
			}
		}
	};


	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_real_name;
	}

}
