/*
 * Shows and edits one customer's profile. initData reads the client id and push type from the
 * launching intent and posts a load request. The handler passes the reply to doSucessLoad, which
 * fills the text fields, the gender buttons and three checkable grids. The grid options come from
 * JSON objects in the same reply, sorted by numeric key, and each adapter's provideIdMap keys are
 * joined with commas both to detect edits in isChanged and to build the save request in saveReset.
 * Network callbacks never touch views; they post messages whose what code (1 load, 2 save, -1
 * failure) picks the handler branch.
 */
package com.tordevik.ui.customer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class NewCustomerInformationActivity extends BaseActivity {

	private MyGridView xingge_grid;
	private MyGridView xinxi_grid;
	private MyGridView mudi_grid;
	
	private EditText name_edit;
	private EditText phone_edit;
	private EditText age_edit;
	private EditText qq_edit;
	private EditText email_edit;//邮箱；
	private RadioButton gender_nan;
	private RadioButton gender_nv;
	private RadioGroup worth_group;
	private Button ok_bt;
	private TextView time_txt;
	private RadioGroup gender_group;
	/**
	 * Starts at 0 and becomes 1 or 2 only through genderCheckedChangeListener; it is sent as sexId
	 * on save and compared with the loaded sexId in isChanged.
	 */
	private String SexId="0";//0未维护;1男;2:女
	
	private List<CustomerInformationWorth> list_worth;
	
	private Context context ;
	private Button topbar_left_bt;
	private CustomerInformationXingGeAdapter xingge_adapter;
	private CustomerInformationXinXiAdapter xinxi_adapter;
	private CustomerInformationMuDiAdapter mudi_adapter;
	/**
	 * Parsed reply of the last load, null until the first load succeeds; it is the baseline that
	 * isChanged compares the form against.
	 */
	private NewCustomerInfomationInfo detail_info;
	
	/**
	 * Client id from the launching intent, sent with both the load and the save request.
	 */
	private String clientid;
	private InformationPopuWindow popu;
	
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hour;
	private WheelView wv_minute;
	
	private List<CustomerInformationXinXi> list_xinxi;//细信息
	private List<CustomerInformationXingGe> list_xingge;//细性格
	
	/**
	 * Worth id taken from the loaded record and sent back as clientworthId; isChanged compares it
	 * with StringUtils.equals, which treats two nulls as equal.
	 */
	private String myWorth;
	/**
	 * Value of the JpushType intent extra, 0 when absent, forwarded as jpushtype on save.
	 */
	private int JpushType;
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_customer_information_new;
	}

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
		context = getApplicationContext();
		clientid = getIntent().getStringExtra("clientid");
		JpushType = getIntent().getIntExtra("JpushType", 0);
		// The load starts at once; the form stays empty until the handler receives what 1.
		loadList();
	}
	//初始化数据
	private void loadList(){
		// The dialog is closed in the handler, on success and failure alike.
		showProgressDialog();
		Map<String, String> maps = new HashMap<String, String>();
		JSONObject json=new JSONObject();
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("clientid", clientid);
		// The server takes a single form field named data that holds the request as a JSON string.
		maps.put("data", json.toString());
		okHttp.doPost(Protocol.PERSON_DETAIL_NEW, maps, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onFailure(String result) {
				// Failure posts what -1 with no bundle data, which the handler only uses to close
				// the progress dialog.
				Message msg=new Message();
				msg.what=-1;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onSuccess(String result) {
				// The raw reply travels in the bundle under data, so that the handler can parse it
				// on its own thread.
				Message msg=new Message();
				msg.what=1;
				Bundle bundle=new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
	//获取数据失败
	private void doFailedLoad(String data ){
		CommonUtil.sendToast(context, data);
		progressDialog.dismiss();
	}
	
	/**
	 * Compares every form field with detail_info and returns true if any differs; each check only
	 * sets bl, so all checks run. A text field whose loaded value is empty counts as unchanged
	 * only while it stays empty, and the time label only while it still shows 预约时间. Any exception,
	 * such as a null detail_info before the first load finishes, makes this report no change, so
	 * leaving proceeds without a prompt.
	 */
	private boolean isChanged(){
		try {
			boolean bl=false;
			if(StringUtils.isNotEmpty(detail_info.getRealname())){
				if(!name_edit.getText().toString().equals(detail_info.getRealname())){
					bl=true;
				}
			}else{
				if(!name_edit.getText().toString().equals("")){
					bl=true;
				}
			}
			if(StringUtils.isNotEmpty(detail_info.getBooktime())){
				if(!time_txt.getText().toString().equals(detail_info.getBooktime())){
					bl=true;
				}
			}else{
				if(!time_txt.getText().toString().equals("预约时间")){
					bl=true;
				}
			}
			if(StringUtils.isNotEmpty(detail_info.getMobilephone())){
				if(!phone_edit.getText().toString().equals(detail_info.getMobilephone())){
					bl=true;
				}
			}else{
				if(!phone_edit.getText().toString().equals("")){
					bl=true;
				}
			}
			if(StringUtils.isNotEmpty(detail_info.getYear())){
				if(!age_edit.getText().toString().equals(detail_info.getYear())){
					bl=true;
				}
			}else{
				if(!age_edit.getText().toString().equals("")){
					bl=true;
				}
			}
			// The initial 0 is compared too, so a loaded sexId of 0 with no button checked counts
			// as unchanged.
			if(StringUtils.isNotEmpty(SexId)){
				if(!SexId.equals(detail_info.getSexId())){
					bl=true;
				}
			}
			// A grid is compared only when at least one id is selected. The joined string must
			// match the loaded one exactly, including order: with keys 3 and 5 iterated in that
			// order the result is 3,5, and a loaded 5,3 would count as changed.
			if(xingge_adapter.getProvideIdMap().size()>0){
				StringBuffer sb = new StringBuffer();
				Map<String, String> provideIdMap = xingge_adapter.getProvideIdMap();
				int i = 0;
				for(String s : provideIdMap.keySet()){
					// A comma follows every key but the last, so keys a, b, c give a,b,c.
					if(i!=provideIdMap.size()-1){
						sb.append(s+",");
					}else{
						sb.append(s);
					}
					i++;
				}
				if(!sb.toString().equals(detail_info.getCharacterId())){
					bl=true;
				}
			}
			
			if(xinxi_adapter.getProvideIdMap().size()>0){
				StringBuffer sb = new StringBuffer();
				Map<String, String> provideIdMap = xinxi_adapter.getProvideIdMap();
				int i = 0;
				for(String s : provideIdMap.keySet()){
					if(i!=provideIdMap.size()-1){
						sb.append(s+",");
					}else{
						sb.append(s);
					}
					i++;
				}
				if(!sb.toString().equals(detail_info.getStandWayId())){
					bl=true;
				}
			}
			
			if(mudi_adapter.getProvideIdMap().size()>0){
				StringBuffer sb = new StringBuffer();
				Map<String, String> provideIdMap = mudi_adapter.getProvideIdMap();
				int i = 0;
				for(String s : provideIdMap.keySet()){
					if(i!=provideIdMap.size()-1){
						sb.append(s+",");
					}else{
						sb.append(s);
					}
					i++;
				}
				if(!sb.toString().equals(detail_info.getReasonsId())){
					bl=true;
				}
			}
			// Email and QQ are compared even when the loaded value is empty, unlike the fields
			// above.
			if(!email_edit.getText().toString().equals(detail_info.getEmail())){
				bl=true;
			}
			if(!qq_edit.getText().toString().equals(detail_info.getQqNum())){
				bl=true;
			}
			if(!StringUtils.equals(myWorth, detail_info.getClientworthId())){
				bl=true;
			}
			return bl;
		} catch (Exception e) {
			System.out.println("e>>"+e);
			return false;
		}
	}
	//初始化数据成功
	private void doSucessLoad(String data ){
		// Fastjson fills the bean from the reply; the same string is parsed again with org.json
		// below to read the option maps.
		detail_info = JSON.parseObject(data, NewCustomerInfomationInfo.class);
		myWorth = detail_info.getClientworthId();
		// These two calls must come first, because they create xingge_adapter and xinxi_adapter,
		// which the checked-id steps further down use.
		setXingGe(data);//客户性格
		setXinxi(data);//客户来源
		if(detail_info.getReasons()!=null){
			// The purpose grid gets an adapter only when reasons is present; the reasonsId step
			// below relies on it.
			mudi_adapter = new CustomerInformationMuDiAdapter(context, detail_info.getReasons());
			mudi_grid.setAdapter(mudi_adapter);
		}
		//预约时间
		if(StringUtils.isNotEmpty(detail_info.getBooktime())){
			time_txt.setText(detail_info.getBooktime());
		}
		//客户姓名
		if(StringUtils.isNotEmpty(detail_info.getRealname())){
			name_edit.setText(detail_info.getRealname());
		}
		//客户手机号码
		if(StringUtils.isNotEmpty(detail_info.getMobilephone())){
			phone_edit.setText(detail_info.getMobilephone());
		}
		//客户年龄
		if(StringUtils.isNotEmpty(detail_info.getYear())){
			age_edit.setText(detail_info.getYear());
		}
		//邮箱
		if(StringUtils.isNotEmpty(detail_info.getEmail())){
			email_edit.setText(detail_info.getEmail());
		}
		//qq
		if(StringUtils.isNotEmpty(detail_info.getQqNum())){
			qq_edit.setText(detail_info.getQqNum());
		}
		//性别
		if(StringUtils.isNotEmpty(detail_info.getSexId())){
			// Checking a button fires genderCheckedChangeListener once that listener is attached,
			// which is how SexId follows the loaded value; any other id leaves both buttons
			// unchecked and SexId at 0.
			if(detail_info.getSexId().equals("1")){
				gender_nan.setChecked(true);
			}else if(detail_info.getSexId().equals("2")){
				gender_nv.setChecked(true);
			}
		}
		//客户性格
		if(StringUtils.isNotEmpty(detail_info.getCharacterId())){
			// An id string of 0 means nothing is selected. Otherwise it is a comma list such as
			// 2,7, passed to setChecked, and notifyDataSetChanged redraws the grid with those
			// boxes ticked.
			if(!detail_info.getCharacterId().equals("0")){
				String[] str = detail_info.getCharacterId().split(",");
				xingge_adapter.setChecked(str);
				xingge_adapter.notifyDataSetChanged();
			}
		}
		//客户来源
		if(StringUtils.isNotEmpty(detail_info.getStandWayId())){
			if(!detail_info.getStandWayId().equals("0")){
				String[] str = detail_info.getStandWayId().split(",");
				xinxi_adapter.setChecked(str);
				xinxi_adapter.notifyDataSetChanged();
			}
		}
		//客户购房目的
		if(StringUtils.isNotEmpty(detail_info.getReasonsId())){
			if(!detail_info.getReasonsId().equals("0")){
				String[] str = detail_info.getReasonsId().split(",");
				mudi_adapter.setChecked(str);
				mudi_adapter.notifyDataSetChanged();
			}
		}
		
		
	}
	
	/**
	 * Builds the source grid from the standWay member of the reply, a JSON object mapping option
	 * ids to labels. JSONObject key order is unspecified, so the list is sorted by numeric key
	 * before the adapter is created. On a JSONException the stack trace is printed and no new
	 * adapter is set.
	 */
	private void setXinxi(String data){
		try {
			org.json.JSONObject jsonObject=new org.json.JSONObject(data);
			String standWay = jsonObject.getString("standWay");
			list_xinxi=new ArrayList<CustomerInformationXinXi>();
			
			org.json.JSONObject object=new org.json.JSONObject(standWay);
			Iterator iterator = object.keys();
			while (iterator.hasNext()) {
			    String key = iterator.next().toString();
			    CustomerInformationXinXi xinxi = new CustomerInformationXinXi();
			    xinxi.setKey(key);
			    xinxi.setContent(object.getString(key));
			    list_xinxi.add(xinxi);
			}
			Comparator comparator2=new SortComparator2();
			Collections.sort(list_xinxi, comparator2);
			xinxi_adapter = new CustomerInformationXinXiAdapter(context,list_xinxi);
			xinxi_grid.setAdapter(xinxi_adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works like setXinxi, but reads the character member and fills the personality grid.
	 */
	private void setXingGe(String data){
		try {
			org.json.JSONObject jsonObject=new org.json.JSONObject(data);
			String character = jsonObject.getString("character");
			list_xingge=new ArrayList<CustomerInformationXingGe>();
			
			org.json.JSONObject object=new org.json.JSONObject(character);
			Iterator iterator = object.keys();
			while (iterator.hasNext()) {
			    String key = iterator.next().toString();
			    CustomerInformationXingGe xingge = new CustomerInformationXingGe();
			    xingge.setKey(key);
			    xingge.setContent(object.getString(key));
			    list_xingge.add(xingge);
			}
			Comparator comparator=new SortComparator();
			Collections.sort(list_xingge, comparator);
			xingge_adapter = new CustomerInformationXingGeAdapter(context,list_xingge);
			xingge_grid.setAdapter(xingge_adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	private void doSucessSave(String data ){
		
	}

	/**
	 * 判断email格式是否正确
	 * @param email
	 * @return
	 */
	public boolean isEmail(String email){
		String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/**
	 * Orders personality options by the integer value of key, so 2 sorts before 10, where string
	 * order would put 10 first; every key must parse as an integer.
	 */
	public class SortComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			CustomerInformationXingGe customerInformation1 = (CustomerInformationXingGe) arg0;
			CustomerInformationXingGe customerInformation2 = (CustomerInformationXingGe) arg1;
			int flag = Integer.parseInt(customerInformation1.key)
			- Integer.parseInt(customerInformation2.key);
			return flag;
		}
	}
	
	/**
	 * Applies the same numeric key order to the source options.
	 */
	public class SortComparator2 implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			CustomerInformationXinXi customerInformation1 = (CustomerInformationXinXi) arg0;
			CustomerInformationXinXi customerInformation2 = (CustomerInformationXinXi) arg1;
			int flag = Integer.parseInt(customerInformation1.key)
			- Integer.parseInt(customerInformation2.key);
			return flag;
		}
	}
	
	//保存修改
	private void saveReset(){
		// Sends the whole form to the same endpoint as loadList with onSubmit set to Yes; the
		// reply reaches the handler as what 2, or as what -1 on failure.
		showProgressDialog();
		Map<String, String> maps = new HashMap<String, String>();
		JSONObject json=new JSONObject();
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("clientid", clientid);
		json.put("onSubmit", "Yes");
		json.put("sexId", SexId);
		
		// A grid's id list is sent only when its adapter exists and has at least one selected id;
		// otherwise the key is left out of the request.
		if(xingge_adapter!=null && xingge_adapter.getProvideIdMap().size()>0){
			StringBuffer sb = new StringBuffer();
			Map<String, String> provideIdMap = xingge_adapter.getProvideIdMap();
			int i = 0;
			for(String s : provideIdMap.keySet()){
				if(i!=provideIdMap.size()-1){
					sb.append(s+",");
				}else{
					sb.append(s);
				}
				i++;
			}
			json.put("characterId", sb);
		}
		
		if(xinxi_adapter!=null && xinxi_adapter.getProvideIdMap().size()>0){
			StringBuffer sb = new StringBuffer();
			Map<String, String> provideIdMap = xinxi_adapter.getProvideIdMap();
			int i = 0;
			for(String s : provideIdMap.keySet()){
				if(i!=provideIdMap.size()-1){
					sb.append(s+",");
				}else{
					sb.append(s);
				}
				i++;
			}
			json.put("standWayId", sb);
		}
		
		if(mudi_adapter!=null && mudi_adapter.getProvideIdMap().size()>0){
			StringBuffer sb = new StringBuffer();
			Map<String, String> provideIdMap = mudi_adapter.getProvideIdMap();
			int i = 0;
			for(String s : provideIdMap.keySet()){
				if(i!=provideIdMap.size()-1){
					sb.append(s+",");
				}else{
					sb.append(s);
				}
				i++;
			}
			json.put("reasonsId", sb);
		}
		json.put("clientworthId", myWorth);
		json.put("realname", name_edit.getText().toString());
		json.put("mobilephone", phone_edit.getText().toString());
		json.put("email", email_edit.getText().toString());
		json.put("qqNum", qq_edit.getText().toString());
		json.put("year", age_edit.getText().toString());
		// booktime is sent only once a time has been picked, that is, when the label no longer
		// shows the placeholder.
		if(!time_txt.getText().toString().equals("预约时间")){
			// The pattern matches the text the picker's OK button writes; parsing uses the
			// device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long timeStart = 0;
			try {
				timeStart = !time_txt.getText().toString().equals("") ? sdf.parse(time_txt.getText().toString()).getTime() : 0;
				// Cutting the last three digits turns milliseconds into seconds, so 1700000000000
				// becomes 1700000000.
				String time=timeStart+"";
				// seconds: drop the milliseconds part
				time=time.substring(0, time.length()-3);
				json.put("booktime", time);
			} catch (ParseException e) {
				// On a parse failure the request goes out without booktime.
				e.printStackTrace();
			}
		}
		json.put("jpushtype", JpushType);
		maps.put("data", json.toString());
		
		okHttp.doPost(Protocol.PERSON_DETAIL_NEW, maps, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onFailure(String result) {
				Message msg=new Message();
				msg.what=-1;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onSuccess(String result) {
				Message msg=new Message();
				msg.what=2;
				Bundle bundle=new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Builds, but does not show, a popup with wheels for year, month, day, hour and minute, each
	 * preselected to the current time. Its OK button writes the selection into tv and closes the
	 * popup. Every call creates a fresh popup and rebinds the wheel fields to its views.
	 */
	@SuppressWarnings("deprecation")
	public PopupWindow popTimeInit(TextView tv) {
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.date_item, null); // 日期 时间
		Calendar calendar = Calendar.getInstance();
		
		// 设置年
		String[] year = new String[30];
		// The year list holds the current year and the 29 after it, so the current year is always
		// index 0 and earlier years can't be chosen.
		year[0] = (calendar.get(Calendar.YEAR))+"";
		for (int i = 1; i < year.length; i++) {
			int y = calendar.get(Calendar.YEAR);
			y = y + i;
			year[i] = ("" + y);
		}
		String ny = (calendar.get(Calendar.YEAR))+"";
		int year_index = 0;
		for (int i = 0; i < year.length; i++) {
			if(ny.equals(year[i])){
				year_index=i;
			}
		}
		// 设置月
		String[] month = new String[12];
		for (int i = 0; i < month.length; i++) {
			if (i < 9) {
				month[i] = "0" + (i + 1);
			} else {
				month[i] = "" + (i + 1);
			}
		}
		// Calendar.MONTH counts from 0, so 1 is added before zero-padding to match the entries 01
		// to 12.
		int m = calendar.get(Calendar.MONTH)+1;
		String nm = m<10?"0"+m:(""+m);
		int month_index = 0;
		for (int i = 0; i < month.length; i++) {
			if(nm.equals(month[i])){
				month_index=i;
			}
		}
		// 设置日
		String[] day = new String[30];
		for (int i = 0; i < day.length; i++) {
			if (i < 9) {
				day[i] = "0" + (i + 1);
			} else {
				day[i] = "" + (i + 1);
			}
		}
		// Today's day is zero-padded and searched in the list; if it is not found, the index stays
		// 0.
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		String nd = d<10?"0"+d:(""+d);
		int day_index = 0;
		for (int i = 0; i < day.length; i++) {
			if(nd.equals(day[i])){
				day_index=i;
			}
		}
		// 设置小时
		String[] hour = new String[24];
		// Hours run from 00 to 23 and minutes from 00 to 59, both zero-padded to two digits.
		for (int i = 0; i < hour.length; i++) {
			if (i < 10) {
				hour[i] = "0" + (i);
			} else {
				hour[i] = "" + (i);
			}
		}
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		String nh = h<10?"0"+h:(""+h);
		int hour_index = 0;
		for (int i = 0; i < hour.length; i++) {
			if(nh.equals(hour[i])){
				hour_index=i;
			}
		}
		// 设置分
		String[] minute = new String[60];
		for (int i = 0; i < minute.length; i++) {
			if (i < 10) {
				minute[i] = "0" + (i);
			} else {
				minute[i] = "" + (i);
			}
		}
		int mi = calendar.get(Calendar.MINUTE);
		String nmi = mi<10?"0"+mi:(""+mi);
		int minute_index = 0;
		for (int i = 0; i < minute.length; i++) {
			if(nmi.equals(minute[i])){
				minute_index=i;
			}
		}

		// 添加年月日时分
		wv_year = (WheelView) timepickerview.findViewById(R.id.wv_year);
		// 设置宽度
		Display display = getWindowManager().getDefaultDisplay();
		// The column width shares out the screen width left after five dip2px(20) gaps. At 1080
		// px, with dip2px giving 60, (1080 - 300) / 5 = 156, so the year wheel is 196 px wide and
		// the others 146 px.
		int fl = (display.getWidth() - dip2px(this, 20) * 5) / 5;
		LayoutParams lp = new LayoutParams(fl + 40, LayoutParams.WRAP_CONTENT);
		wv_year.setLayoutParams(lp);
		wv_year.setOffset(1);
		wv_year.setSeletion(year_index);
		wv_year.setItems(Arrays.asList(year));
		
		// The popup is three quarters of the screen wide. The background drawable plus
		// outside-touchable lets a tap outside close it, and focusable lets it take key input.
		final PopupWindow pop_time = new PopupWindow(timepickerview,
				display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);
		

		
		wv_month = (WheelView) timepickerview.findViewById(R.id.wv_month);
		LayoutParams lp1 = new LayoutParams(fl - 10, LayoutParams.WRAP_CONTENT);
		wv_month.setLayoutParams(lp1);
		wv_month.setOffset(1);
		wv_month.setSeletion(month_index);
		wv_month.setItems(Arrays.asList(month));
		
		// 切换月份时按当前年重新计算天数
		wv_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Calendar c = Calendar.getInstance();
				String cur_year = c.get(Calendar.YEAR) + "";
				String cur_month = item;
				int days = calDayByYearAndMonth(cur_year, cur_month);
				String[] d = new String[days];
				for (int i = 0; i < d.length; i++) {
					if (i < 9) {
						d[i] = "0" + (i + 1);
					} else {
						d[i] = "" + (i + 1);
					}
				}
				wv_day.views.removeAllViews();
				wv_day.setOffset(1);
				wv_day.scrollTo(0, 0);
				wv_day.setItems(Arrays.asList(d));
			}
		});
		
		wv_day = (WheelView) timepickerview.findViewById(R.id.wv_day);
		wv_day.setLayoutParams(lp1);
		wv_day.setOffset(1);
		wv_day.setSeletion(day_index);
		wv_day.setItems(Arrays.asList(day));
		
		wv_hour = (WheelView) timepickerview.findViewById(R.id.wv_hour);
		wv_hour.setLayoutParams(lp1);
		wv_hour.setOffset(1);
		wv_hour.setSeletion(hour_index);
		wv_hour.setItems(Arrays.asList(hour));
		
		wv_minute = (WheelView) timepickerview.findViewById(R.id.wv_minute);
		wv_minute.setLayoutParams(lp1);
		wv_minute.setOffset(1);
		wv_minute.setSeletion(minute_index);
		wv_minute.setItems(Arrays.asList(minute));

		Button btn_OK = (Button) timepickerview.findViewById(R.id.btn_OK);
		btn_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Produces text of the form yyyy-MM-dd HH:mm, which saveReset later parses back.
				String str = wv_year.getSeletedItem() + "-"
						+ wv_month.getSeletedItem() + "-"
						+ wv_day.getSeletedItem() + " "
						+ wv_hour.getSeletedItem() + ":"
						+ wv_minute.getSeletedItem();
				tv.setText(str);
				pop_time.dismiss();
			}
		});

		// The unit labels are dip2px(20) wide and two pixels shorter than one wheel item.
		LayoutParams lp2 = new LayoutParams(dip2px(this, 20),
				wv_year.itemHeight - 2);

		TextView t_year = (TextView) timepickerview.findViewById(R.id.tv_year);
		TextView t_month = (TextView) timepickerview
				.findViewById(R.id.tv_month);
		TextView t_day = (TextView) timepickerview.findViewById(R.id.tv_day);
		TextView t_hour = (TextView) timepickerview.findViewById(R.id.tv_hour);
		TextView t_minute = (TextView) timepickerview
				.findViewById(R.id.tv_minute);

		t_year.setLayoutParams(lp2);
		t_month.setLayoutParams(lp2);
		t_day.setLayoutParams(lp2);
		t_hour.setLayoutParams(lp2);
		t_minute.setLayoutParams(lp2);
		return pop_time;
	}
	
	/**
	 * Parses year/month, such as a year with 04, and returns that month's length from
	 * getActualMaximum. If parsing fails, the calendar keeps the current moment, so the current
	 * month's length is returned.
	 */
	public int calDayByYearAndMonth(String year, String month) { 
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM"); 
		 Calendar cal = Calendar.getInstance(); 
		 try { 
			 cal.setTime(sdf.parse(year + "/" + month)); 
		 } catch (ParseException e) { 
			 e.printStackTrace(); 
		 } 
		 return cal.getActualMaximum(Calendar.DAY_OF_MONTH); 
	} 

	/**
	 * Wires the four controls; the gender listener is what keeps SexId in step with the radio
	 * buttons.
	 */
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		ok_bt.setOnClickListener(okClickListener);
		time_txt.setOnClickListener(selectTimeClickListener);
		gender_group.setOnCheckedChangeListener(genderCheckedChangeListener);
	}
	
	/**
	 * The handler is created as a field on the activity's thread, so handleMessage runs there and
	 * may update views. The progress dialog is closed first for every message. Code 1 fills the
	 * form; code 2 reports a finished save, sets result code 2 for the caller and leaves; any
	 * other code, such as -1, does nothing further.
	 */
	private android.os.Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String data = bundle.getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(data);
				break;
			case 2:
				CommonUtil.sendToast(context, "客户资料修改完成");
				setResult(2);
				back();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * When isChanged reports edits, the confirm popup is shown centred in the window; otherwise
	 * the activity closes at once.
	 */
	private View.OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(isChanged()){
				popu = new InformationPopuWindow(context, popuClickListener);
				popu.showAtLocation(topbar_left_bt, Gravity.CENTER, 0, 0);
			}else{
				back();
			}
		}
	};
	
	/**
	 * Handles the two popup buttons: cancel keeps the user on the form, and refresh discards the
	 * edits and leaves.
	 */
	private View.OnClickListener popuClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.cancel:
				popu.dismiss();
				break;
			case R.id.refresh:
				popu.dismiss();
				back();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * An empty email is allowed. A non-empty one must pass isEmail before saving; otherwise a
	 * toast reports the format error and nothing is sent.
	 */
	private OnClickListener okClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(StringUtils.isNotEmpty(email_edit.getText().toString())){
				if(isEmail(email_edit.getText().toString())){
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
	 * Each tap builds a new picker bound to time_txt and shows it centred on the tapped view.
	 */
	private OnClickListener selectTimeClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PopupWindow popTimeInit = popTimeInit(time_txt);
			if(popTimeInit.isShowing()){
				popTimeInit.dismiss();
			}else{
				popTimeInit.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	};
	
	/**
	 * Maps the male button to 1 and every other checked id to 2.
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
	 * The back key gets the same confirm-or-leave choice as the top-bar button; false is returned
	 * for every key, back included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {// 监控/拦截/屏蔽返回键
	        if(isChanged()){
				popu = new InformationPopuWindow(context, popuClickListener);
				popu.showAtLocation(topbar_left_bt, Gravity.CENTER, 0, 0);
			}else{
				back();
			}
	    }
		return false;
	}
}
