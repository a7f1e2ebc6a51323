/*
 * Form for adding a new customer tied to one listing. The launching intent supplies an int type,
 * and the listing picker opens only when that type is present. The chosen listing arrives through
 * the static fangyuanModel, which onCreate clears and onResume displays once AppConfig.isOnResume
 * has been set. On confirm the form checks the name and mobile, maps the radio labels to gender
 * and worth codes and turns the optional time into Unix seconds. It then posts everything to the
 * houseaddclient endpoint; on success it sets the shared flag and finishes.
 */
package com.tordevik.customer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.KHFangyuanModel;
import com.tordevik.view.ContainsEmojiEditText;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AddKuHuActivity extends BaseActivity {

	private ContainsEmojiEditText edit_name;// 输入客户姓名
	private RadioGroup rg_sex;//选择客户性别
	private TextView tv_selectFang;// 选择房源
	private EditText edit_phone;// 输入客户手机
	/**
	 * Code sent to the server; each confirm overwrites it from the checked radio label.
	 */
	private String gender = "1";//1男，2女
	private EditText edit_age;// 客户年龄
	private TextView tv_time;// 选择客户时间
	private LinearLayout line_selectTime;// 选择时间
	private EditText edit_content;// 输入客户描述
	private TextView tv_toAdd;// 确认发布
	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private RadioGroup rg_content;//选择客户重要度
	/**
	 * Starts at 1 and keeps its last value when the checked label matches none of the five.
	 */
	private String worth = "1";//1无效，2关注，3重点，4认购，5成交
	/**
	 * Stays -1 when the intent has no type extra; the listing picker refuses to open in that case.
	 */
	private int type = -1;
	
	/**
	 * Static, so it outlives this instance. onCreate clears it so that a listing picked for an
	 * earlier customer does not carry over.
	 */
	public static KHFangyuanModel fangyuanModel;//选择的房源

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addkehu_activity);
		// The window pans instead of resizing when the keyboard opens, and the keyboard stays
		// hidden when the screen starts.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		type = getIntent().getIntExtra("type", -1);
		fangyuanModel = null;
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before use, so one set triggers one refresh of the label.
		if(AppConfig.isOnResume){
			AppConfig.isOnResume = false;
			if(fangyuanModel != null){
				// The label joins name, acreage, rooms as shi/ting/wei, and the total price
				// followed by 万; for example: A,89,3/2/1,120万.
				tv_selectFang.setText(fangyuanModel.getName()+","+fangyuanModel.getAcreage()+","+
				fangyuanModel.getShi()+"/"+fangyuanModel.getTing()+"/"+fangyuanModel.getWei()+","+
				fangyuanModel.getTotal_price()+"万");
			}
		}
	}
	
	private void initViews(){
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("添加新客户");
		tv_selectFang = (TextView) findViewById(R.id.tv_selectFang);
		tv_selectFang.setOnClickListener(this);
		edit_name = (ContainsEmojiEditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_age = (EditText) findViewById(R.id.edit_age);
		edit_content = (EditText) findViewById(R.id.edit_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		line_selectTime = (LinearLayout) findViewById(R.id.line_selectTime);
		line_selectTime.setOnClickListener(this);
		tv_toAdd = (TextView) findViewById(R.id.tv_toAdd);
		tv_toAdd.setOnClickListener(this);
		rg_content = (RadioGroup) findViewById(R.id.rg_content);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
	}
	//正则验证手机号码
	  public boolean isMobile(String mobiles){
	   // The whole string must be 11 characters: a 1, then one character from the bracketed class,
	   // then nine digits. A 10-digit input fails, and so does one starting with 2.
	   Pattern p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$");
	   Matcher m = p.matcher(mobiles);
	   return m.matches();
	  }
	//加新客户
	private void houseaddclient(String uid,String type,String houseid,String clientname,String mobile,String year,String commcontent,String worth,String gender,String booktime){
		// Dismissed in both callbacks below.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("houseid", houseid);
		params.put("clientname", clientname);
		params.put("mobile", mobile);
		params.put("year", year);
		params.put("commcontent", commcontent);
		params.put("worth", worth);
		params.put("gender", gender);
		params.put("booktime", booktime);
		// The full URL is APP_URI plus the bare houseaddclient method name.
		RequstClient.post(AppConfig.APP_URI+AppConfig.houseaddclient, params, new LoadCacheResponseHandler(this, new LoadDatahandler(){
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				try {
					JSONObject jsons = new JSONObject(data);
					Log.d("刷新获取数据", jsons.toString());
					String code  = jsons.optString("code");
					String msg = jsons.optString("msg");
					// Both branches show the server's msg in a toast; only code 200 also sets the
					// shared flag and closes the form.
					if(code.equals("200")){
						Toast.makeText(getApplicationContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
						AppConfig.isOnResume = true;
						finish();
					}else{
						Toast.makeText(getApplicationContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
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
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		case R.id.line_selectTime:
			PopupWindow pop_time = popTimeInit(tv_time);
			if (pop_time.isShowing()) {
				pop_time.dismiss();
			} else {
				pop_time.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.tv_selectFang:
			// Passes the same int type on to the listing picker.
			if(type > -1){
				Intent intent = new Intent(this,HouseListActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}else{
				Toast.makeText(this, "数据有误", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_toAdd:
			String clientname = edit_name.getText().toString().trim();
			String mobile = edit_phone.getText().toString().trim();
			// Checks run in this order: empty name, empty mobile, then mobile format. The first
			// failure shows a toast and returns.
			if(clientname.equals("")){
				Toast.makeText(getApplicationContext(), "客户姓名不能为空", android.widget.Toast.LENGTH_SHORT).show();
				return;
			}
			if(mobile.equals("")){
				Toast.makeText(getApplicationContext(), "客户手机号不能为空", android.widget.Toast.LENGTH_SHORT).show();
				return;
			}
			if(!isMobile(mobile.trim())){
				Toast.makeText(getApplicationContext(), "客户手机号格式不对", android.widget.Toast.LENGTH_SHORT).show();
				return;
			}
			// Reads the label of the checked button; 男 maps to 1 and any other label maps to 2.
			RadioButton sexButton=(RadioButton)findViewById(rg_sex.getCheckedRadioButtonId());  
			String sex = sexButton.getText().toString();
			if(sex.equals("男")){
				gender = "1";
			}else{
				gender = "2";
			}
			RadioButton Button=(RadioButton)findViewById(rg_content.getCheckedRadioButtonId());  
			String con = Button.getText().toString();
			// Maps the label to a worth code: 无效 gives 1, 关注 2, 重点 3, 认购 4, 成交 5.
			if(con.equals("无效")){
				worth = "1";
			}else if(con.equals("关注")){
				worth = "2";
			}else if(con.equals("重点")){
				worth = "3";
			}else if(con.equals("认购")){
				worth = "4";
			}else if(con.equals("成交")){
				worth = "5";
			}
			String year = edit_age.getText().toString().trim();
			String commcontent = edit_content.getText().toString();
			String time = tv_time.getText().toString();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Stays 0 when no time was picked, so "0" is sent as booktime.
			long tt = 0l;
			try {
				if(!time.equals("")){
					Date date = format.parse(time);
					 // Converts milliseconds to seconds.
					 tt = date.getTime() / 1000;
				}
				// The request call sits inside the try, so a time label that does not parse sends
				// nothing. No request goes out until a listing has been picked.
				if(fangyuanModel != null){
					houseaddclient(AppConfig.userModel.getUserid(),type+"",fangyuanModel.getId(),clientname,mobile,year,commcontent,worth,gender,tt+"");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
				
			break;
		}
	}
}
