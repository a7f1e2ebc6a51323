/*
 * Shows whether the signed-in user has opened and certified a store and a company, and opens the
 * screen for each. initData reads the user id from settings and posts it to BUSINESS_DETAIL. The
 * callback wraps the reply in a Message for handler, which dismisses the progress dialog and, on
 * success, fills businessInfo and sets up both panels. Each panel tap starts a child screen with
 * request code 2, and a child result code of 2 reloads the status. The top bar button and the back
 * key both set result 1 before leaving.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.BusinessInfo;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class BusinessActivity extends BaseActivity {

	private Button topbar_left_bt;

	private ImageView kaitong_mendian;
	private TextView kaitong_txt;
	private TextView mendian_renzheng;
	private LinearLayout mendian_layout;
	private ImageView kaitong_jingji;
	private TextView jingji_txt;
	private LinearLayout jingji_layout;
	private TextView jingji_renzheng;
	private LinearLayout one_layout;
	private LinearLayout two_layout;
	private Context context;
	
    /**
     * Stays null until the first successful load, so both panel listeners ignore taps made before
     * the reply arrives or after a failed request.
     */
    private BusinessInfo businessInfo;

	// 返回
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setResult(1);
			back();
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the UI thread, so handleMessage may update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for both outcomes. A failure message (what -1) carries no
			// bundle data, so responseInfo is null and nothing else changes on screen.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String responseInfo = bundle.getString("data");
			if (msg.what == 1) {
				doSucessLoad(responseInfo);
			}
		}
	};

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		kaitong_mendian = (ImageView) findViewById(R.id.kaitong_mendian);
		kaitong_txt = (TextView) findViewById(R.id.kaitong_txt);
		mendian_renzheng = (TextView) findViewById(R.id.mendian_renzheng);
		mendian_layout = (LinearLayout) findViewById(R.id.mendian_layout);
		kaitong_jingji = (ImageView) findViewById(R.id.kaitong_jingji);
		jingji_txt = (TextView) findViewById(R.id.jingji_txt);
		jingji_layout = (LinearLayout) findViewById(R.id.jingji_layout);
		jingji_renzheng = (TextView) findViewById(R.id.jingji_renzheng);
		one_layout = (LinearLayout) findViewById(R.id.one_layout);
		two_layout = (LinearLayout) findViewById(R.id.two_layout);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		loadBusiness();
	}
	
	//请求门店和公司的开通状态
	private void loadBusiness() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject=new JSONObject();
		// The body is one form field, "data", holding a JSON string such as {"uid":"<id from the
		// user_id setting>"}.
		jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		map.put("data", jsonObject.toString());
		okHttp.doPost(Protocol.BUSINESS_DETAIL, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onSuccess(String t) {
				// The reply is not applied here; it is forwarded to handler so parsing and view
				// changes happen in handleMessage.
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", t);
				msg.setData(bundle);
				handler.sendMessage(msg);

			}

			@Override
			public void onFailure(String strMsg) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
	}
	
	private void doSucessLoad(String data){
		// Store status codes 1 to 4 each hide the open icon and its text and show the status panel
		// with a red label. Any other value, for example 0, shows the open prompt and hides the
		// panel. With storestatus 3, the panel shows the review-pending text.
		businessInfo = JSON.parseObject(data, BusinessInfo.class);
		if (businessInfo.getStorestatus()==1) {
			kaitong_mendian.setVisibility(View.GONE);
			kaitong_txt.setVisibility(View.GONE);
			mendian_layout.setVisibility(View.VISIBLE);
			mendian_renzheng.setText("已认证");
			mendian_renzheng.setTextColor(Color.RED);
		}else if (businessInfo.getStorestatus()==2) {
			kaitong_mendian.setVisibility(View.GONE);
			kaitong_txt.setVisibility(View.GONE);
			mendian_layout.setVisibility(View.VISIBLE);
			mendian_renzheng.setText("未通过");
			mendian_renzheng.setTextColor(Color.RED);
		}else if (businessInfo.getStorestatus()==3) {
			kaitong_mendian.setVisibility(View.GONE);
			kaitong_txt.setVisibility(View.GONE);
			mendian_layout.setVisibility(View.VISIBLE);
			mendian_renzheng.setText("认证审核中，请耐心等待···");
			mendian_renzheng.setTextColor(Color.RED);
		}else if (businessInfo.getStorestatus()==4) {
			kaitong_mendian.setVisibility(View.GONE);
			kaitong_txt.setVisibility(View.GONE);
			mendian_layout.setVisibility(View.VISIBLE);
			mendian_renzheng.setText("您尚未认证门店信息\n认证后您可以管理7个经纪人哟！");
			mendian_renzheng.setTextColor(Color.RED);
		}else {//未开通
			kaitong_mendian.setVisibility(View.VISIBLE);
			kaitong_txt.setVisibility(View.VISIBLE);
			mendian_layout.setVisibility(View.GONE);			
		}
		
		// The company panel follows the same mapping as the store panel, driven by companystatus.
		if (businessInfo.getCompanystatus()==1) {
			kaitong_jingji.setVisibility(View.GONE);
			jingji_txt.setVisibility(View.GONE);
			jingji_layout.setVisibility(View.VISIBLE);
			jingji_renzheng.setText("已认证");
			jingji_renzheng.setTextColor(Color.RED);
		}else if (businessInfo.getCompanystatus()==2) {
			kaitong_jingji.setVisibility(View.GONE);
			jingji_txt.setVisibility(View.GONE);
			jingji_layout.setVisibility(View.VISIBLE);
			jingji_renzheng.setText("未通过");
			jingji_renzheng.setTextColor(Color.RED);
		}else if (businessInfo.getCompanystatus()==3) {
			kaitong_jingji.setVisibility(View.GONE);
			jingji_txt.setVisibility(View.GONE);
			jingji_layout.setVisibility(View.VISIBLE);
			jingji_renzheng.setText("认证审核中，请耐心等待···");
			jingji_renzheng.setTextColor(Color.RED);
		}else if (businessInfo.getCompanystatus()==4) {
			kaitong_jingji.setVisibility(View.GONE);
			jingji_txt.setVisibility(View.GONE);
			jingji_layout.setVisibility(View.VISIBLE);
			jingji_renzheng.setText("您尚未认证公司信息\n认证后您可以管理6个门店哟！");
			jingji_renzheng.setTextColor(Color.RED);
		}else {//未开通
			kaitong_jingji.setVisibility(View.VISIBLE);
			jingji_txt.setVisibility(View.VISIBLE);
			jingji_layout.setVisibility(View.GONE);			
		}
		// The customer-service number is appended only when tel is non-empty; otherwise both intro
		// texts keep whatever the layout set.
		if(StringUtils.isNotEmpty(businessInfo.getTel())){
			kaitong_txt.setText("1.免费注册成为店长；\n2.成为店长可添加管理4个经纪人;\n3.门店认证后可管理8个经纪人；\n4.更多门店管理权限，请联系客服"+businessInfo.getTel());
			jingji_txt.setText("1.免费注册成为管理员；\n2.成为管理员可添加管理3个门店;\n3.公司认证后可管理6个门店；\n4.更多公司管理权限，请联系客服"+businessInfo.getTel());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only resultCode is checked, so a result of 2 from either child screen triggers a fresh
		// status request and a redraw.
		if (resultCode == 2) {
			loadBusiness();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the same result, 1, as the top bar button, so the caller sees one code however the
		// user leaves. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1);
			back();
		}
		return false;
	}

	@Override
	protected void addListeners() {
		// The panel listeners read businessInfo, which is set only after loadBusiness succeeds.
		topbar_left_bt.setOnClickListener(backClickListener);
		one_layout.setOnClickListener(oneClicklistener);
		two_layout.setOnClickListener(twoClickListener);
	}
	

	private View.OnClickListener oneClicklistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (businessInfo == null) return;
			Intent intent = new Intent(context, NewMenDianActivity.class);
			// Store id is sent only when the status is non-zero. With status 0, the store screen
			// receives only storestatus=0.
			intent.putExtra("storestatus", businessInfo.getStorestatus());
			if (businessInfo.getStorestatus()!=0) {
				intent.putExtra("storesid", businessInfo.getStoresid());
			}
			startActivityLeft(intent, 2);
		}
	};

	private View.OnClickListener twoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (businessInfo == null) return;
			// A value of 1 opens the company screen. The company status and id travel under the
			// same "storestatus" and "storesid" keys the store screen uses. Any other value shows
			// a notice that a company already exists, and both dialog callbacks do nothing.
			if (businessInfo.getMayAddCommpany()==1) {
				Intent intent = new Intent(context, CompanyActivity.class);
				intent.putExtra("storestatus", businessInfo.getCompanystatus());
				if (businessInfo.getCompanystatus()!=0) {
					intent.putExtra("storesid", businessInfo.getCompanyid());
				}
				startActivityLeft(intent, 2);
			}else {
				new BeManageDialog(BusinessActivity.this, "您当前已有公司，无法继续创建", new BeManageDialog.OnClickListener() {
					
					@Override
					public void onConfirm() {
						
					}
					
					@Override
					public void onCancel() {
						
					}
				}).show();
			}
		}
	};

	@Override
	protected int getContentLayoutId() {
		// BaseActivity uses this layout for the screen; every view looked up in initViews must
		// exist in it.
		return R.layout.activity_mine_business;
	}
}
