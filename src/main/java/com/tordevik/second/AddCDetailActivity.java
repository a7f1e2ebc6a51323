/*
 * Collects a new client's details for a house listing and posts them to the server. onCreate reads
 * the house id and the house type from the launching intent, initView wires the widgets, and the
 * two radio-group listeners keep the gender and worth fields in step with the user's choice.
 * Clicking the add button checks the name, the mobile number and the booking time, in that order.
 * If they pass, houseaddclient sends the form with the logged-in user's id. A "200" reply closes
 * the screen, while any other reply or a failure shows the server's message and keeps it open.
 */
package com.tordevik.second;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCDetailActivity extends BaseActivity{
	
	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private TextView tv_time;
	private EditText edit_clientname;
	private EditText edit_mobile;
	private EditText edit_age;
	private EditText edit_commcontent;
	private RadioGroup rg_sex;
	private RadioGroup rg_content;
	private RadioButton rb_man;
	private RadioButton rb_woman;
	private RadioButton rb_wuxiao;
	private RadioButton rb_guanzhu;
	private RadioButton rb_zhongdian;
	private RadioButton rb_rengou;
	private RadioButton rb_chengjiao;
	private TextView tv_toAdd;
	
	private TextView tv_text;
	//房源id
	private String houseid;
	//房子类型
	private String zufang;
	//客户性别
	private String gender = "1";
	//客户价值
	private String worth = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcdetail_activity);
		
		// Either extra may be null. zufang later decides whether a valid form is sent at all, and
		// it is passed on as the request type.
		houseid = getIntent().getStringExtra("houseid");
		zufang = getIntent().getStringExtra("zufang");
		
		initView();
	}
	
	
	//实例化
	private void initView() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("添加新客户");
		
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setOnClickListener(this);
		
		edit_clientname = (EditText) findViewById(R.id.edit_clientname);
		//设置edit_clientname只能输入5个字符
		edit_clientname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_age = (EditText) findViewById(R.id.edit_age);
		edit_commcontent = (EditText) findViewById(R.id.edit_commcontent);
		
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		rg_content = (RadioGroup) findViewById(R.id.rg_content);
		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);
		rb_wuxiao = (RadioButton) findViewById(R.id.rb_wuxiao);
		rb_guanzhu = (RadioButton) findViewById(R.id.rb_guanzhu);
		rb_zhongdian = (RadioButton) findViewById(R.id.rb_zhongdian);
		rb_rengou = (RadioButton) findViewById(R.id.rb_rengou);
		rb_chengjiao = (RadioButton) findViewById(R.id.rb_chengjiao);
		tv_toAdd = (TextView) findViewById(R.id.tv_toAdd);
		tv_toAdd.setOnClickListener(this);
		
		//客户性别选择监听
		rg_sex.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is read back from the group rather than taken from the callback
				// argument. The label text decides the code, so "男" gives "1" and any other label
				// gives "2". Until the user changes the selection, gender keeps its default "1".
				RadioButton rb = (RadioButton) findViewById(rg_sex.getCheckedRadioButtonId());
				String ifMan = rb.getText().toString();
				if (ifMan.equals("男")) {
					gender = "1";
				}else{
					gender = "2";
				}
			}
		});
		
		//客户价值选择监听
		rg_content.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Labels map to worth codes 1 to 5 in the order 无效, 关注, 重点, 认购, 成交, so choosing 重点
				// sets "3". A label that matches none of them leaves the previous value in place,
				// which starts as "1".
				RadioButton rb = (RadioButton) findViewById(rg_content.getCheckedRadioButtonId());
				String waterIn = rb.getText().toString();
				if (waterIn.equals("无效")) {
					worth = "1";
				}else if (waterIn.equals("关注")) {
					worth = "2";
				}else if (waterIn.equals("重点")) {
					worth = "3";
				}else if (waterIn.equals("认购")) {
					worth = "4";
				}else if (waterIn.equals("成交")) {
					worth = "5";
				}
			}
		});
		
	}
	
	/**
     * 判断手机号格式是否正确
     */
    public boolean isMobile(String mobile){
    	// The pattern takes exactly 11 characters: a leading 1, one character from the bracketed
    	// class, then nine digits. For example, "13812345678" matches, "12812345678" fails on its
    	// second digit, and a 12-digit string fails on length.
    	Pattern pattern=Pattern.compile("^[1][3,4,5,8][0-9]{9}$");
    	Matcher matcher=pattern.matcher(mobile);
    	return matcher.matches();
    	}
    
    
    //添加新客户网络请求
    private void houseaddclient(String uid, String type, String houseid, String clientname, String mobile, String year, String commcontent, String worth, String gender, String booktime){
		// The dialog shown here is dismissed in both callbacks below, so a completed request
		// closes it whether it succeeds or fails.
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
		RequstClient.post(AppConfig.APP_URI+AppConfig.houseaddclient, params, new LoadCacheResponseHandler(this, new LoadDatahandler(){
			
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
                try {
                	
					// The reply is read as a JSON object with code and msg. optString returns an
					// empty string for a missing key, so a reply without code falls into the else
					// branch. A JSONException is only printed, after the dialog has already been
					// dismissed.
					JSONObject jsons = new JSONObject(data);
					Log.d("刷新获取数据", jsons.toString());
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					// Only code "200" finishes the activity. In either case the user sees the
					// server's msg.
					if (code.equals("200")) {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//返回上一个界面
		case R.id.line_back:
			
			finish();
			break;
			
		//日历时间
		case R.id.tv_time:
			// A popup is built from tv_time on each click and shown anchored to the bottom of the
			// window.
			PopupWindow pop_time = popTimeInit(tv_time);
			if (pop_time.isShowing()) {
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		//添加新客户
		case R.id.tv_toAdd:
			// Only the first failed check is reported, by a toast, and nothing is sent.
			String clientname = edit_clientname.getText().toString().trim();
			String mobile = edit_mobile.getText().toString().trim();
			
			if (clientname == null||clientname.equals("")) {
				Toast.makeText(this, "客户姓名不能为空", Toast.LENGTH_SHORT).show();
			}else if (mobile == null||mobile.equals("")) {
				Toast.makeText(this, "客户手机号不能为空", Toast.LENGTH_SHORT).show();
			}else{
				if (isMobile(mobile.trim())) {
					// The booking time counts as unset while tv_time still shows its placeholder
					// text.
					if (tv_time.getText().toString().equals("请选择预约时间")) {
						Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
					}else{
						String year = edit_age.getText().toString().trim();
						// Unlike the name, mobile and age, the communication content is sent
						// untrimmed.
						String commcontent = edit_commcontent.getText().toString();
						String time = tv_time.getText().toString();
				    	// tv_time must hold text in yyyy-MM-dd HH:mm form. Any other text throws a
				    	// ParseException that is only printed, so nothing is sent and no message
				    	// appears.
				    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");                 
				    	Date date;
						try {
							date = format.parse(time);
							// Only the values "3" and "4" lead to a request, and that value
							// becomes the type parameter. Any other value, or a null extra, leaves
							// the click without effect.
							if (zufang!=null) {
								if (zufang.equals("3")) {
									// booktime is sent as epoch seconds in decimal text,
									// parsed in the device's default time zone.
									houseaddclient(AppConfig.userModel.getUserid(),"3", houseid, clientname, mobile, year, commcontent, worth, gender, date.getTime() / 1000 + "");
								}else if (zufang.equals("4")) {
									// The same call as the "3" branch, differing only in the type
									// value sent.
									houseaddclient(AppConfig.userModel.getUserid(),"4", houseid, clientname, mobile, year, commcontent, worth, gender, date.getTime() / 1000 + "");
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}else{
					Toast.makeText(this, "客户手机号格式不对", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}
}
