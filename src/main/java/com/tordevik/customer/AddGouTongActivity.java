/*
 * Lets the user add a communication record for a customer's listing. It reads a house-detail
 * model, a house id and a type from the launching intent, and offers a popup for picking an
 * appointment time. On publish it checks that a time was picked, converts that time to Unix
 * seconds and posts it to the houseaddclient endpoint. The post also carries the note and the
 * mobile number from the model. A success code sets AppConfig.isOnResume and closes the screen.
 */
package com.tordevik.customer;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.KHHouseDetailModel;
import com.tordevik.view.ContainsEmojiEditText;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGouTongActivity extends BaseActivity {

	private ContainsEmojiEditText edit_miaoshu;//描述
	private ImageView image_select;//选择时间
	private RelativeLayout rl_selectTime;//选择时间布局
	private LinearLayout line_selectTime;//选择时间布局
	private TextView tv_ytime;//预约有看时间
	private TextView tv_publish;//发布
	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private KHHouseDetailModel model;
	private String houseid,type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_goutong);
		// The three extras are read once here. model supplies the mobile number, while houseid and
		// type go into the request unchanged; a missing extra leaves its field null.
		model = (KHHouseDetailModel) getIntent().getSerializableExtra("model");
		houseid = getIntent().getStringExtra("houseid");
		type = getIntent().getStringExtra("type");
		initViews();
	}
	
	private void initViews(){
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("添加沟通记录");
		rl_selectTime = (RelativeLayout) findViewById(R.id.rl_selectTime);
		rl_selectTime.setOnClickListener(selectTimes);
		line_selectTime = (LinearLayout) findViewById(R.id.line_selectTime);
		line_selectTime.setOnClickListener(selectTimes);
		image_select = (ImageView) findViewById(R.id.image_select);
		image_select.setOnClickListener(selectTimes);
		tv_ytime = (TextView) findViewById(R.id.tv_ytime);
		edit_miaoshu = (ContainsEmojiEditText) findViewById(R.id.edit_miaoshu);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_publish.setOnClickListener(this);
	}
	
	//加新客户
	private void houseaddclient(String type,String houseid,String mobile,String commcontent,String booktime){
		// The progress dialog shown here is dismissed in both the success and the failure callback
		// below.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		params.put("houseid", houseid);
		params.put("mobile", mobile);
		params.put("commcontent", commcontent);
		params.put("booktime", booktime);
		RequstClient.post(AppConfig.APP_URI+AppConfig.houseaddclient, params, new LoadCacheResponseHandler(this, new LoadDatahandler(){
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				try {
					JSONObject jsons = new JSONObject(data);
					Log.d("客户管理列表", jsons.toString());
					String result = jsons.optString("code");
					// The server code is compared as a string, and only "200" counts as success.
					// Any other code, including a missing one (optString then gives an empty
					// string), shows the failure toast and keeps the screen open.
					if(result.equals("200")){
						Toast.makeText(getApplicationContext(), "添加成功", android.widget.Toast.LENGTH_SHORT).show();
						// Sets the shared flag before finish, so a screen that checks it on resume
						// knows to update.
						AppConfig.isOnResume = true;
						finish();
					}else{
						Toast.makeText(getApplicationContext(), "添加失败", android.widget.Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), message, android.widget.Toast.LENGTH_SHORT).show();
			}
		}));
	} 

	View.OnClickListener selectTimes = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row, its layout and its icon all share this listener, so tapping any of them
			// toggles the time popup built for tv_ytime.
			PopupWindow pop_time = popTimeInit(tv_ytime);
			if (pop_time.isShowing()) {
				pop_time.dismiss();
			} else {
				pop_time.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_publish:
			String commcontent = edit_miaoshu.getText().toString();
			String booktime = tv_ytime.getText().toString();
			// An empty time label means no time was picked, so the method returns without sending
			// anything.
			if(booktime.equals("")){
				Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
				return;
			}
			// Without a model there is no mobile number to send, so the tap does nothing beyond
			// the time check.
			if(model != null){
				String ytime = "";
				// The label must match yyyy-MM-dd HH:mm. If it does not, the ParseException is
				// logged, ytime stays empty, and the request is still sent with an empty booktime.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					Date date = format.parse(booktime);
					// getTime gives milliseconds since the epoch, and dividing by 1000 gives
					// seconds: for example, 1500000000123 becomes 1500000000.
					long time = date.getTime()/1000l;
					ytime = time+"";
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				houseaddclient(type,houseid,model.getMobile(),commcontent,ytime);
			}
			break;
		case R.id.line_back:
			finish();
			break;
		}
	}
}
