/*
 * Collects a new customer for one property and posts it to the houseaddclient endpoint. The
 * property arrives as one of three serializable intent extras, checked in the order detailModel,
 * FXFXModel, FXHouseModel. The first one present supplies the name shown in tv_selectFang and, on
 * submit, the house id and a type code of "5", "6" or "7". Submitting checks name and mobile,
 * turns the two radio groups into gender and worth codes and the chosen time into epoch seconds,
 * then calls houseaddclient. On a "200" reply it sets AppConfig.isOnResume and finishes, which
 * makes DistributeManageActivity reload its detail in onResume.
 */
package com.tordevik.distributor;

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
import com.tordevik.model.DistributionDetailModel;
import com.tordevik.model.HouseManageModel;
import com.tordevik.view.ContainsEmojiEditText;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新客户
 *
 */
public class AddCustomerActivity extends BaseActivity{
	
	private LinearLayout line_back,line_selectTime;
	
	private TextView topbar_title_tv,tv_time,tv_toAdd;
	
	private TextView tv_selectFang;//选择楼盘
	
	private ContainsEmojiEditText edit_name;
	private EditText edit_phone,edit_age,edit_content;

	private RadioGroup rg_sex,rg_content;
	
	private DistributionDetailModel detailModel;
	private HouseManageModel FXFXModel;
	private HouseManageModel FXHouseModel;
	
	/**
	 * Gender code sent to the server, rewritten from the checked radio button on every submit.
	 */
	private String gender = "1";//性别
	/**
	 * Customer value code from "1" to "5"; it keeps its previous value when the checked label
	 * matches none of the five.
	 */
	private String worth = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcustomer_activity);
		// The keyboard stays hidden on entry and, when shown, pans the window instead of resizing
		// it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |  
                  WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
		detailModel = (DistributionDetailModel) this.getIntent().getSerializableExtra("detailModel");
		FXFXModel = (HouseManageModel) this.getIntent().getSerializableExtra("FXFXModel");
		FXHouseModel = (HouseManageModel) this.getIntent().getSerializableExtra("FXHouseModel");
		initView();
		// Same precedence as the submit step, so the property shown is the one whose id is sent.
		if(detailModel!=null){
			tv_selectFang.setText(detailModel.getLoupan());
		}else if(FXFXModel!=null){
			tv_selectFang.setText(FXFXModel.getName()); 
		}else if(FXHouseModel!=null){ 
			tv_selectFang.setText(FXHouseModel.getName()); 
		}
	}
	
	private void initView(){
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("添加新客户");
		
		tv_selectFang = (TextView) findViewById(R.id.tv_selectFang);
		
		edit_name = (ContainsEmojiEditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_age = (EditText) findViewById(R.id.edit_age);
		edit_content  = (EditText) findViewById(R.id.edit_content);
		
		tv_time  = (TextView) findViewById(R.id.tv_time);
		line_selectTime  = (LinearLayout) findViewById(R.id.line_selectTime);
		line_selectTime.setOnClickListener(this);
		
		tv_toAdd = (TextView) findViewById(R.id.tv_toAdd);
		tv_toAdd.setOnClickListener(this);
	
		rg_content = (RadioGroup) findViewById(R.id.rg_content);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
	}
	
	public boolean isMobile(String str) { 
        Pattern p = null;
        Matcher m = null; 
        boolean b = false; 
        // Requires exactly 11 characters: "1", one character from the bracket class, then nine
        // digits; "13800000000" matches, while "12800000000" or a 10-digit number does not.
        p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); // 验证手机号 
        m = p.matcher(str); 
        b = m.matches(); 
        return b; 
       }
	
	/** 
	 * 客户添加
	 * @param uid
	 * @param type
	 * @param houseid
	 * @param clientname
	 * @param mobile
	 * @param year
	 * @param commcontent
	 * @param worth
	 * @param gender
	 * @param booktime
	 */
	private void houseaddclient(String uid, String type, String houseid, String clientname, String mobile,
			String year, String commcontent, String worth, String gender, String booktime) {
		// Every value is sent as a string, booktime included as epoch seconds or "0".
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
		RequstClient.post(AppConfig.APP_URI + AppConfig.houseaddclient, params, 
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				
				JSONObject jsons;
				try {
					jsons = new JSONObject(data);
					Log.d("刷新获取数据", jsons.toString());
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					// Only code "200" counts as success; any other code shows the server's msg and
					// keeps the form open for correction.
					if (code.equals("200")) {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();	
						// DistributeManageActivity checks this shared flag in onResume and fetches
						// its detail again, so the new client appears in its list.
						AppConfig.isOnResume = true;
						finish();
					}else{
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not JSON shows no message; the progress dialog was already
					// closed above.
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
		case R.id.line_selectTime:
			// tv_time is handed to popTimeInit; whatever text it holds at submit time is parsed as
			// the booking time.
			PopupWindow pop_time = popTimeInit(tv_time);  
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.tv_selectFang://选择楼盘
			Intent intent = new Intent(AddCustomerActivity.this,FenXiaoFangActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_toAdd://添加客户
			String clientname = edit_name.getText().toString().trim();
			String mobile = edit_phone.getText().toString().trim();
			// Checks run in order and only the first failure is reported, so the format check runs
			// only on a non-empty mobile.
			if(clientname.equals("")){
				Toast.makeText(getApplicationContext(), "客户姓名不能为空", Toast.LENGTH_SHORT).show();
			}else if(mobile.equals("")){
				Toast.makeText(getApplicationContext(), "客户手机号不能为空", Toast.LENGTH_SHORT).show();
			}else if(!isMobile(mobile.trim())){
				Toast.makeText(getApplicationContext(), "客户手机号格式不对", Toast.LENGTH_SHORT).show();
			}else{
				// Each radio group needs a checked button: with none, getCheckedRadioButtonId
				// returns -1, findViewById returns null and getText fails.
				RadioButton rd = (RadioButton) findViewById(rg_sex.getCheckedRadioButtonId());
				String waterIn = rd.getText().toString();
				// Only the exact label 男 gives "1"; every other label gives "2".
				if(waterIn.equals("男")){
					gender = "1";
				}else{
					gender = "2";
				}
				
				RadioButton rd1 = (RadioButton) findViewById(rg_content.getCheckedRadioButtonId());
				String waterIn1 = rd1.getText().toString();
				if(waterIn1.equals("无效")){
					worth = "1";
				}else if(waterIn1.equals("关注")){
					worth = "2";
				}else if(waterIn1.equals("重点")){
					worth = "3";
				}else if(waterIn1.equals("认购")){
					worth = "4";
				}else if(waterIn1.equals("成交")){
					worth = "5";
				}
				
				// Age is trimmed but neither age nor content is validated.
				String year = edit_age.getText().toString().trim();
				String commcontent = edit_content.getText().toString();
				String time = tv_time.getText().toString();
				// The time text must be in the form yyyy-MM-dd HH:mm and is parsed in the device's
				// default time zone to epoch seconds. An empty time is sent as "0". Text that
				// does not parse throws ParseException, and then nothing is sent and no message is
				// shown.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					long tt = 0;
					if(!time.equals("")){
						Date date = formatter.parse(time);
						// Milliseconds are cut to whole seconds, so 90061500 ms becomes 90061.
						tt = date.getTime() / 1000;
					}
					// If none of the three models came with the intent, nothing is sent and no
					// message appears.
					if(detailModel!=null){
						houseaddclient(AppConfig.userModel.getUserid(), "5" , detailModel.getId(), clientname, 
								mobile,year, commcontent, worth, gender, tt+"");
					}else if(FXFXModel!=null){
						houseaddclient(AppConfig.userModel.getUserid(), "6" ,FXFXModel.getId(), clientname, 
								mobile,year, commcontent, worth, gender, tt+"");
					}else if(FXHouseModel!=null){
						houseaddclient(AppConfig.userModel.getUserid(), "7" ,FXHouseModel.getId(), clientname, 
								mobile,year, commcontent, worth, gender, tt+"");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.line_back:
			finish();
			break;
		default:
			break;
		}
	}

}
