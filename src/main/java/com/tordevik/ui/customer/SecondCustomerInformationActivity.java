/*
 * Loads one customer's record from the server, fills the form with it, and posts the edited values
 * back to the same endpoint. The form has text fields, a gender radio group, three multi-select
 * grids and an appointment-time wheel picker. Both network callbacks hand their result to the
 * Handler field: what 1 fills the views through doSucessLoad, and what 2 confirms the save and
 * closes the screen with result code 2. detail_info and the three adapters exist only after a
 * successful load, and isChanged compares the current form against that loaded record. The back
 * button and the back key use isChanged to choose between leaving at once and showing a
 * confirmation popup.
 */
package com.tordevik.ui.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CustomerInformationMuDiAdapter;
import com.tordevik.adapter.CustomerInformationXinXiAdapter;
import com.tordevik.adapter.CustomerInformationXingGeAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.CustomerInformationWorth;
import com.tordevik.bean.CustomerInformationXinXi;
import com.tordevik.bean.CustomerInformationXingGe;
import com.tordevik.bean.NewCustomerInfomationInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.popu.InformationPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyGridView;
import com.tordevik.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 客户资料修改
 * 
 */
public class SecondCustomerInformationActivity extends BaseActivity{
	private Button topbar_left_bt,ok_bt;
	private EditText name_edit,phone_edit,age_edit,qq_edit,email_edit;
	private TextView time_txt;
	private RadioButton gender_nan,gender_nv;
	private RadioGroup worth_group,gender_group;
	/**
	 * Set from the loaded record's worth id in doSucessLoad; isChanged compares it against that
	 * record's value.
	 */
	private String myWorth;
	
	private CustomerInformationXinXiAdapter xinxi_adapter;
	private CustomerInformationMuDiAdapter mudi_adapter;
	private CustomerInformationXingGeAdapter xingge_adapter;
	private List<CustomerInformationXinXi> list_xinxi;
	private List<CustomerInformationXingGe> list_xingge;
	private List<CustomerInformationWorth> list_worth;
	
	private MyGridView xinxi_grid,mudi_grid,xingge_grid;
	
	/**
	 * Taken from the launching intent and sent with both the load request and the save request.
	 */
	private String clientid;

	/**
	 * Stays null until the first load succeeds, and every field check in isChanged reads from it.
	 */
	private NewCustomerInfomationInfo detail_info;
	
	private InformationPopuWindow popu;
	
	/**
	 * Kept as fields so the month listener can rebuild the day wheel, and so the OK button can
	 * read all five selections.
	 */
	private WheelView wv_year,wv_month,wv_day,wv_hour,wv_minute;
	
	private Context context;
	/**
	 * Intent extra that defaults to 0 and is sent back unchanged as "jpushtype" when saving.
	 */
	private int JpushType;
	
	
	/**
	 * Set to "1" for the male button and "2" for any other checked id; while no change has been
	 * seen it stays "0", and it is sent as sexId either way.
	 */
	private String SexId = "0";
	
	
	/**
	 * Any message dismisses the progress dialog first; a failure message (what -1) carries no
	 * bundle, so result is null and the default branch does nothing more.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			String result = msg.getData().getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(result);
				break;
			case 2:
				CommonUtil.sendToast(context, "客户资料修改完成");
				// Result code 2 tells the calling screen the record was saved.
				setResult(2);
				back();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		
		xingge_grid = (MyGridView) findViewById(R.id.xingge_grid);
		xinxi_grid = (MyGridView) findViewById(R.id.xinxi_grid);
		mudi_grid = (MyGridView) findViewById(R.id.mudi_grid);
		name_edit = (EditText) findViewById(R.id.name_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		age_edit = (EditText) findViewById(R.id.age_edit);
		qq_edit = (EditText) findViewById(R.id.qq_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);
		gender_nan = (RadioButton) findViewById(R.id.gender_nan);
		gender_nv = (RadioButton) findViewById(R.id.gender_nv);
		
		worth_group = (RadioGroup) findViewById(R.id.worth_group);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		time_txt = (TextView) findViewById(R.id.time_txt);
		gender_group = (RadioGroup) findViewById(R.id.gender_group);
	}

	@Override
	protected void initData() {
		// The application context is used for toasts, the adapters and the confirmation popup.
		context = getApplicationContext();
		clientid = getIntent().getStringExtra("clientid");
		JpushType = getIntent().getIntExtra("JpushType", 0);
		loadList();
	}

	/**
	 * Posts {uid, clientid} as JSON under the form key "data"; saveReset uses the same endpoint
	 * but adds onSubmit.
	 */
	private void loadList() {
		showProgressDialog();
		Map<String, String> param = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		obj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		obj.put("clientid", clientid);
		param.put("data", obj.toString());
		okHttp.doPost(Protocol.PERSON_DETAIL_ERSHOU, param, new OkHttpManager.MyCallBack() {

			@Override
			public void onSuccess(String result) {
				// The response reaches the views only through handler, so view updates happen on
				// the thread that owns the handler.
				Message msg = new Message();
				msg.what = 1;
				Bundle data = new Bundle();
				data.putString("data", result);
				msg.setData(data);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String msg) {
				Message m = new Message();
				// what -1 has no case in handleMessage, so a failure only closes the progress
				// dialog.
				m.what = -1;
				handler.sendMessage(m);
			}

		});
	}
	
	private void doFailedLoad(String msg){
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}
	
	/**
	 * 数据是否发生改变
	 * @return
	 */
	private boolean isChanged(){
		try {
			boolean isChanged = false;
			
			if(StringUtils.isNotEmpty(detail_info.getRealname())){
				// This first assignment sets the starting value; every later check can only turn
				// it true.
				isChanged = !name_edit.getText().toString().equals(detail_info.getRealname());
			}else{
				isChanged = !name_edit.getText().toString().equals("");
			}
			if(StringUtils.isNotEmpty(detail_info.getBooktime())){
				if(!time_txt.getText().toString().equals(detail_info.getBooktime())){
					isChanged = true;
				}
			}else{
				if(!time_txt.getText().toString().equals("预约时间")){
					isChanged = true;
				}
			}
			
			if(StringUtils.isNotEmpty(detail_info.getMobilephone())){
				if(!phone_edit.getText().toString().equals(detail_info.getMobilephone())){
					isChanged = true;
				}
			}else{
				if(!phone_edit.getText().toString().equals("")){
					isChanged = true;
				}
			}
			
			if(StringUtils.isNotEmpty(detail_info.getYear())){
				if(!age_edit.getText().toString().equals(detail_info.getYear())){
					isChanged = true;
				}
			}else{
				if(!age_edit.getText().toString().equals("")){
					isChanged = true;
				}
			}
			
			// The initial "0" is non-empty, so it is compared too, and a record whose stored sexId
			// differs from "0" counts as changed until a gender is picked that matches.
			if(StringUtils.isNotEmpty(SexId) && !SexId.equals(detail_info.getSexId())){
				isChanged = true;
			}
			
			// Selected keys are joined with commas in the map's iteration order, e.g. keys 3 and 7
			// give "3,7". The comparison is on the string, so the same keys in a different order
			// count as a change. The check is skipped when nothing is selected.
			if(xingge_adapter.getProvideIdMap().size() > 0){
				StringBuffer s = new StringBuffer();
				Map<String, String> m = xingge_adapter.getProvideIdMap();
				int i = 0;
				for(String str:m.keySet()){
					if(i != (m.size() - 1)){
						str += ",";
					}
					s.append(str);
					i++;
				}
				if(!s.toString().equals(detail_info.getCharacterId())){
					isChanged = true;
				}
			}
			
			if(xinxi_adapter.getProvideIdMap().size() > 0){
				StringBuffer s = new StringBuffer();
				Map<String, String> m = xinxi_adapter.getProvideIdMap();
				int i = 0;
				for(String str:m.keySet()){
					if(i != (m.size() - 1)){
						str += ",";
					}
					s.append(str);
					i++;
				}
				if(!s.toString().equals(detail_info.getStandWayId())){
					isChanged = true;
				}
			}
			
			if(mudi_adapter.getProvideIdMap().size() > 0){
				StringBuffer s = new StringBuffer();
				Map<String, String> m = mudi_adapter.getProvideIdMap();
				int i = 0;
				for(String str:m.keySet()){
					if(i != (m.size() - 1)){
						str += ",";
					}
					s.append(str);
					i++;
				}
				if(!s.toString().equals(detail_info.getReasonsId())){
					isChanged = true;
				}
			}
			
			// String.equals(null) is false, so a null stored email or QQ number counts as a
			// change.
			if(!email_edit.getText().toString().equals(detail_info.getEmail())){
				isChanged = true;
			}
		
			if(!qq_edit.getText().toString().equals(detail_info.getQqNum())){
				isChanged = true;
			}
			
			// StringUtils.equals is null-safe, so two null worth ids compare equal.
			if(!StringUtils.equals(myWorth, detail_info.getClientworthId())){
				isChanged = true;
			}
			
			return isChanged;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 页面初始化（设置各个视图的显示）
	 * 
	 * @param result
	 */
	private void doSucessLoad(String result) {
		detail_info = JSON.parseObject(result, NewCustomerInfomationInfo.class);
		// Seeds the worth selection with the stored value, so isChanged sees no difference until
		// it changes.
		myWorth = detail_info.getClientworthId();
		
		setXingGe(result);
		setXinxi(result);
		
		if(detail_info.getReasons() != null){
			mudi_adapter = new CustomerInformationMuDiAdapter(context,detail_info.getReasons());
			mudi_grid.setAdapter(mudi_adapter);
		}
		
		if(StringUtils.isNotEmpty(detail_info.getBooktime())){
			//时间有色
			if(StringUtils.isNotEmpty(detail_info.getTimeColor())){
				// Color.parseColor throws IllegalArgumentException if the server sends a colour
				// string it cannot parse.
				time_txt.setTextColor(Color.parseColor(detail_info.getTimeColor()));
			}
			time_txt.setText(detail_info.getBooktime());
		}
		if(StringUtils.isNotEmpty(detail_info.getRealname())){
			name_edit.setText(detail_info.getRealname());
		}
		if(StringUtils.isNotEmpty(detail_info.getMobilephone())){
			phone_edit.setText(detail_info.getMobilephone());
		}
		if(StringUtils.isNotEmpty(detail_info.getYear())){
			age_edit.setText(detail_info.getYear());
		}
		if(StringUtils.isNotEmpty(detail_info.getEmail())){
			email_edit.setText(detail_info.getEmail());
		}
		if(StringUtils.isNotEmpty(detail_info.getQqNum())){
			qq_edit.setText(detail_info.getQqNum());
		}
		if(StringUtils.isNotEmpty(detail_info.getSexId())){
			// "1" checks the male button and "2" the female button; any other value leaves both
			// unchecked.
			if(detail_info.getSexId().equals("1")){
				gender_nan.setChecked(true);
			}else if(detail_info.getSexId().equals("2")){
				gender_nv.setChecked(true);
			}
		}
		if(StringUtils.isNotEmpty(detail_info.getCharacterId())){
			// A stored id of "0" is skipped. Otherwise the list is split on commas, e.g. "2,5"
			// marks keys 2 and 5 as checked before the grid redraws.
			if (!detail_info.getCharacterId().equals("0")) {
				String[] ids = detail_info.getCharacterId().split(",");
				xingge_adapter.setChecked(ids);
				xingge_adapter.notifyDataSetChanged();
			}
		}
		if(StringUtils.isNotEmpty(detail_info.getStandWayId())){
			if (!detail_info.getStandWayId().equals("0")) {
				String[] ids = detail_info.getStandWayId().split(",");
				xinxi_adapter.setChecked(ids);
				xinxi_adapter.notifyDataSetChanged();
			}
		}
		if(StringUtils.isNotEmpty(detail_info.getReasonsId())){
			if (!detail_info.getReasonsId().equals("0")) {
				String[] ids = detail_info.getReasonsId().split(",");
				mudi_adapter.setChecked(ids);
				mudi_adapter.notifyDataSetChanged();
			}
		}
		
		
	}
	
	/**
	 * 信息来源
	 * @param result
	 */
	private void setXinxi(String result){
		try {
			org.json.JSONObject json = new org.json.JSONObject(result);
			// getString returns the nested object as JSON text, which is parsed again on the next
			// lines.
			String itemName = json.getString("standWay");
			
			list_xinxi = new ArrayList<CustomerInformationXinXi>();
			org.json.JSONObject name_json = new org.json.JSONObject(itemName);
			Iterator<String> name_iterator = name_json.keys();
			while (name_iterator.hasNext()) {
				String key = name_iterator.next().toString();
				CustomerInformationXinXi xinxi = new CustomerInformationXinXi();
				xinxi.setKey(key);
				xinxi.setContent(name_json.getString(key));
				list_xinxi.add(xinxi);
				

			}
			
			//排序
			SortComparator2 comparator = new SortComparator2();
			Collections.sort(list_xinxi, comparator);
			
			xinxi_adapter = new CustomerInformationXinXiAdapter(context, list_xinxi);
			xinxi_grid.setAdapter(xinxi_adapter);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * 我认为的性格
	 * @param result
	 */
	private void setXingGe(String result){
		try {
			org.json.JSONObject json = new org.json.JSONObject(result);
			String itemName = json.getString("character");
			
			list_xingge = new ArrayList<CustomerInformationXingGe>();
			org.json.JSONObject name_json = new org.json.JSONObject(itemName);
			Iterator<String> name_iterator = name_json.keys();
			while (name_iterator.hasNext()) {
				String key = name_iterator.next().toString();
					CustomerInformationXingGe xinxi = new CustomerInformationXingGe();
					xinxi.setKey(key);
					xinxi.setContent(name_json.getString(key));
					list_xingge.add(xinxi);
			}
			
			SortComparator comparator = new SortComparator();
			Collections.sort(list_xingge, comparator);
			
			xingge_adapter = new CustomerInformationXingGeAdapter(context,list_xingge);
			xingge_grid.setAdapter(xingge_adapter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Orders the character items by their keys read as integers, so "10" sorts after "9" rather
	 * than before it as text would. A non-numeric key throws NumberFormatException during the
	 * sort.
	 */
	public class SortComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			CustomerInformationXingGe xinxi_1 = (CustomerInformationXingGe)lhs;
			CustomerInformationXingGe xinxi_2 = (CustomerInformationXingGe)rhs;
			return Integer.parseInt(xinxi_1.key) - Integer.parseInt(xinxi_2.key);
			
		}
	}
	
	/**
	 * Uses the same numeric key ordering as SortComparator, applied to the information-source
	 * items.
	 */
	public class SortComparator2 implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			CustomerInformationXinXi xinxi_1 = (CustomerInformationXinXi)lhs;
			CustomerInformationXinXi xinxi_2 = (CustomerInformationXinXi)rhs;
			return Integer.parseInt(xinxi_1.key) - Integer.parseInt(xinxi_2.key);
			
		}
	}
	
	/**
	 * 判断邮箱是否合法
	 * @param email 邮箱
	 * @return
	 */
	public boolean isEmail(String email){
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";


        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
	}

	/**
	 * 返回按钮点击事件
	 */
	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// When the form differs from the loaded record, the user must confirm in the popup
			// before leaving without saving.
			if(isChanged()){
				popu = new InformationPopuWindow(context,popuClickListener);
				popu.showAtLocation(topbar_left_bt, Gravity.CENTER,0,0);
			}else{
				back();
			}
		}
	};
	
	/**
	 * popu点击事件
	 */
	private OnClickListener popuClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				//取消
				popu.dismiss();
				break;
			// Confirming leaves the screen without sending anything.
			case R.id.refresh:
				//确定
				popu.dismiss();
				back();
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * 确定点击事件
	 */
	private OnClickListener okClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			
			// The email field is only checked when it is filled in; an empty email is submitted
			// without a check.
			if(StringUtils.isNotEmpty(email_edit.getText().toString())){
				if(isEmail(email_edit.getText().toString())){
					//数据提交
					saveReset();
				}else{
					CommonUtil.sendToast(context, "邮箱格式错误");
				}
			}else{
				saveReset();
			}
		}
	};
	
	/**
	 * 时间点击事件
	 */
	private OnClickListener selectTimeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// popTimeInit builds a new, unshown popup on each call, so isShowing is false here and
			// the picker is always shown.
			PopupWindow popupwindow = popTimeInit(time_txt);
			if (popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}

		}
	};
	
	/**
	 * 男女点击事件
	 */
	private OnCheckedChangeListener genderCheckedChangeListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId == gender_nan.getId()){
				SexId = "1";
			}else{
				SexId = "2";
			}
		}

	};
	
	/**
	 * 数据提交
	 */
	private void saveReset(){
		showProgressDialog();
		Map<String, String> param = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		obj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		obj.put("clientid", clientid);
		// This flag marks the request as a save, as opposed to the plain load that loadList sends
		// to the same endpoint.
		obj.put("onSubmit", "Yes");
		
		obj.put("sexId", SexId);
		
		if(xingge_adapter != null && xingge_adapter.getProvideIdMap().size() > 0){
			StringBuffer s = new StringBuffer();
			Map<String, String> m = xingge_adapter.getProvideIdMap();
			int i = 0;
			for(String str:m.keySet()){
				if(i != (m.size() - 1)){
					str += ",";
				}
				s.append(str);
				i++;
			}
			obj.put("characterId", s);
		}
		
		if(xinxi_adapter != null && xinxi_adapter.getProvideIdMap().size() > 0){
			StringBuffer s = new StringBuffer();
			Map<String, String> m = xinxi_adapter.getProvideIdMap();
			int i = 0;
			for(String str:m.keySet()){
				if(i != (m.size() - 1)){
					str += ",";
				}
				s.append(str);
				i++;
			}
			obj.put("standWayId", s);
		}
		
		if(mudi_adapter != null && mudi_adapter.getProvideIdMap().size() > 0){
			StringBuffer s = new StringBuffer();
			Map<String, String> m = mudi_adapter.getProvideIdMap();
			int i = 0;
			for(String str:m.keySet()){
				if(i != (m.size() - 1)){
					str += ",";
				}
				s.append(str);
				i++;
			}
			obj.put("reasonsId", s);
		}
		
		obj.put("realname", name_edit.getText().toString());
		obj.put("mobilephone", phone_edit.getText().toString());
		obj.put("email", email_edit.getText().toString());
		obj.put("qqNum", qq_edit.getText().toString());
		obj.put("year", age_edit.getText().toString());
		Log.i("jbp","shijian ="+time_txt.getText().toString());
		if(!time_txt.getText().toString().equals("预约时间")){
			// The pattern must match the text that the picker's OK button writes.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date truedate = new Date();  
	        long time = 0;
			try {
				 if(!time_txt.getText().toString().equals("")){
					 truedate = formatter.parse(time_txt.getText().toString());  
					 time = truedate.getTime();  
				 }
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String str_time = time + "";
			// 毫秒转为秒
			String end_time = str_time.substring(0, str_time.length() - 3);
			obj.put("booktime", end_time);
		}
		obj.put("jpushtype", JpushType);
		
		param.put("data", obj.toString());
		okHttp.doPost(Protocol.PERSON_DETAIL_ERSHOU, param, new OkHttpManager.MyCallBack() {

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				// what 2 makes handleMessage show the confirmation toast, set result 2 and go
				// back.
				msg.what = 2;
				Bundle data = new Bundle();
				data.putString("data", result);
				msg.setData(data);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String msg) {
				Message m = new Message();
				m.what = -1;
				handler.sendMessage(m);
			}

		});
	}
	
	private void doSucessSave(String msg){
		CommonUtil.sendToast(context, "客户资料修改完成");
		setResult(2);
		back();
	}
	
	/**
	 * 点击预约时间弹出时间选择器
	 * @param timeView
	 * @return
	 */
	public PopupWindow popTimeInit(final TextView timeView) {
		PopupWindow pop_time;
		View pop_view = LayoutInflater.from(this).inflate(R.layout.date_item, null);
		int startYear = Calendar.getInstance().get(Calendar.YEAR);
		String[] years = new String[30];
		years[0] = startYear + "";
		for (int i = 1; i < years.length; i++) {
			++startYear;
			years[i] = startYear + "";
		}
		String year = Calendar.getInstance().get(Calendar.YEAR) + "";
		// years[0] is always the current year, so year_index always ends at 0.
		int year_index = 0;
		for (int i = 0; i < years.length; i++) {
			if (year.equals(years[i])) {
				year_index = i;
			}
		}
		String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			if (i < 9) {
				months[i] = "0" + (i+1);
			} else {
				months[i] = ""+(i+1);
			}
		}
		String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
		if (Calendar.getInstance().get(Calendar.MONTH) + 1 < 10) {
			month = "0"+month;
		}
		int month_index = 0;
		for (int i = 0; i < months.length; i++) {
			if (month.equals(months[i])) {
				month_index = i;
			}
		}
		String[] days = new String[30];
		for (int i = 0; i < days.length; i++) {
			if (i < 9) {
				days[i] = "0" + (i+1);
			} else {
				days[i] = ""+(i+1);
			}
		}
		String day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
		if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 10) {
			day = "0"+day;
		}
		// The day list starts with only 30 entries, so on the 31st of a month nothing matches and
		// the day wheel starts at index 0.
		int day_index = 0;
		for (int i = 0; i < days.length; i++) {
			if (day.equals(days[i])) {
				day_index = i;
			}
		}
		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			if (i < 10) {
				hours[i] ="0" + i;
			} else {
				hours[i] = i+"";
			}
		}
		String hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "";
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 10) {
			hour = "0"+hour;
		}
		int hour_index = 0;
		for (int i = 0; i < hours.length; i++) {
			if (hour.equals(hours[i])) {
				hour_index = i;
			}
		}
		String[] minutes = new String[60];
		for (int i = 0; i < minutes.length; i++) {
			if (i < 10) {
				minutes[i] = "0" + i;
			} else {
				minutes[i] = i+"";
			}
		}
		String minute = ""+Calendar.getInstance().get(Calendar.MINUTE);
		if(Calendar.getInstance().get(Calendar.MINUTE) < 10) {
			minute = "0" + minute;
		}
		int minute_index = 0;
		for (int i = 0; i < minutes.length; i++) {
			if (minute.equals(minutes[i])) {
				minute_index = i;
			}
		}
		wv_year = (WheelView) pop_view.findViewById(R.id.wv_year);
		Display display = getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int item_width = (display.getWidth() - dip2px(this, 20.0f)*5)/5;
		LayoutParams params = new LinearLayout.LayoutParams(item_width+40, LayoutParams.WRAP_CONTENT);
		wv_year.setLayoutParams(params);
		wv_year.setOffset(1);
		wv_year.setSeletion(year_index);
		wv_year.setItems(Arrays.asList(years));
		@SuppressWarnings("deprecation")
		int width = display.getWidth() * 3 / 4;
		pop_time = new PopupWindow(pop_view, width, LayoutParams.WRAP_CONTENT, false);
		// Setting a background drawable together with outside-touchable lets a tap outside the
		// popup dismiss it.
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);
		wv_month = (WheelView) pop_view.findViewById(R.id.wv_month);
		LayoutParams month_params = new LinearLayout.LayoutParams(item_width - 10, LayoutParams.WRAP_CONTENT);
		wv_month.setLayoutParams(month_params);
		wv_month.setOffset(1);
		wv_month.setSeletion(month_index);
		wv_month.setItems(Arrays.asList(months));
		// Picking a month rebuilds the day wheel with that month's length, using the current year
		// rather than the year chosen on the wheel. For example, "04" gives 30 days.
		wv_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				//设置天数
				String year = Calendar.getInstance().get(Calendar.YEAR) + "";
				int dayCount = calDayByYearAndMonth(year, item);
				String[] days = new String[dayCount];
				for (int i = 0; i < dayCount; i++) {
					if (i < 9) {
						days[i] = "0" + (i+1);
					} else {
						days[i] = ""+(i+1);
					}
				}
				// Clears the old day rows and scrolls to the top before the new list is set, so no
				// rows from the previous month stay behind.
				wv_day.views.removeAllViews();
				wv_day.setOffset(1);
				wv_day.scrollTo(0, 0);
				wv_day.setItems(Arrays.asList(days));
			}
		});
		wv_day = (WheelView) pop_view.findViewById(R.id.wv_day);
		LayoutParams day_params = new LinearLayout.LayoutParams(item_width - 10, LayoutParams.WRAP_CONTENT);
		wv_day.setLayoutParams(day_params);
		wv_day.setOffset(1);
		wv_day.setSeletion(day_index);
		wv_day.setItems(Arrays.asList(days)); 
		wv_hour = (WheelView) pop_view.findViewById(R.id.wv_hour);
		LayoutParams hour_params = new LinearLayout.LayoutParams(item_width - 10, LayoutParams.WRAP_CONTENT);
		wv_hour.setLayoutParams(hour_params);
		wv_hour.setOffset(1);
		wv_hour.setSeletion(hour_index);
		wv_hour.setItems(Arrays.asList(hours));
		wv_minute = (WheelView) pop_view.findViewById(R.id.wv_minute);
		LayoutParams minute_params = new LinearLayout.LayoutParams(item_width - 10, LayoutParams.WRAP_CONTENT);
		wv_minute.setLayoutParams(minute_params);
		wv_minute.setOffset(1);
		wv_minute.setSeletion(minute_index);
		wv_minute.setItems(Arrays.asList(minutes));
		Button btn_OK = (Button) pop_view.findViewById(R.id.btn_OK);
		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Produces "yyyy-MM-dd HH:mm" from the two-digit wheel items, the same pattern
				// that saveReset parses.
				String time = wv_year.getSeletedItem() + "-" + wv_month.getSeletedItem() + "-" + wv_day.getSeletedItem()
						+ " " + wv_hour.getSeletedItem() + ":" + wv_minute.getSeletedItem();
				timeView.setText(time);
				timeView.setTextColor(Color.parseColor("#2E2E2E"));
				pop_time.dismiss();
			}
		});
		// Each unit label is 20 units wide and two pixels shorter than a wheel row.
		LayoutParams year_lab_params = new LinearLayout.LayoutParams(dip2px(this, 20), wv_year.itemHeight - 2);
		TextView tv_year = (TextView) pop_view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) pop_view.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) pop_view.findViewById(R.id.tv_day);
		TextView tv_hour = (TextView) pop_view.findViewById(R.id.tv_hour);
		TextView tv_minute = (TextView) pop_view.findViewById(R.id.tv_minute);
		tv_year.setLayoutParams(year_lab_params);
		tv_month.setLayoutParams(year_lab_params);
		tv_day.setLayoutParams(year_lab_params);
		tv_hour.setLayoutParams(year_lab_params);
		tv_minute.setLayoutParams(year_lab_params);
		return pop_time;
	}
	
	/**
	 * Parses "year/month" into a Calendar and returns the largest day of that month, e.g. month
	 * "02" in a leap year gives 29. If parsing fails, the Calendar stays at the current date and
	 * the current month's length is returned.
	 */
	public int  calDayByYearAndMonth(String year, String month) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
		Calendar a = Calendar.getInstance();
		try {
			a.setTime(sdf.parse(year + "/" + month));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return a.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		ok_bt.setOnClickListener(okClickListener);
		time_txt.setOnClickListener(selectTimeClickListener);
		gender_group.setOnCheckedChangeListener(genderCheckedChangeListener);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
        		if(isChanged()){
    				popu = new InformationPopuWindow(context,popuClickListener);
    				popu.showAtLocation(topbar_left_bt, Gravity.CENTER,0,0);
    			}else{
    				back();
    			}
                return false;
        }
   return false; 
 } 
	

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_customer_information_new;
	}
	
}
