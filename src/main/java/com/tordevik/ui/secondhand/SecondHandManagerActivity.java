/*
 * Screen for managing one second-hand or rental listing, identified by the "id" and "Type" extras.
 * loadDetail posts the listing id and user id and fills the header, action buttons and client list
 * from the reply. The refresh, close or reopen, recommend, add-client, delete-client and
 * communication-record actions post similar JSON requests. Every network callback hands its reply
 * to the main-thread handler as a Message whose what code picks the follow-up, usually a toast and
 * a reload. Most listeners read detail_info, so they depend on the first detail load having
 * succeeded. isRefresh records that something changed, so that leaving the screen returns result
 * code 1 to the caller.
 */
package com.tordevik.ui.secondhand;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.SecondHandManagerCustomerAdapter;
import com.tordevik.api.OkHttpManager.MyCallBack;
import com.tordevik.api.Protocol;
import com.tordevik.bean.RefreshShowInfo;
import com.tordevik.bean.SecondHandDetailInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.EditDialog;
import com.tordevik.popu.AddCustomerPopuWindow;
import com.tordevik.popu.ClosePopuWindow;
import com.tordevik.popu.RefreshPopuWindow;
import com.tordevik.popu.TuiJianPopuWindow;
import com.tordevik.swipemenulistview.MySwipeMenuListView;
import com.tordevik.swipemenulistview.SwipeMenu;
import com.tordevik.swipemenulistview.SwipeMenuCreator;
import com.tordevik.swipemenulistview.SwipeMenuItem;
import com.tordevik.swipemenulistview.SwipeMenuListView;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.customer.SecondCustomerAddActivity;
import com.tordevik.ui.customer.SecondCustomerDetailAcitivity;
import com.tordevik.widget.DownloadImageView;
import com.tordevik.widget.WheelView;
import com.tordevik.widget.listener.SecondManagerDialogshou;
import com.tordevik.widget.listener.ShowDownviewListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class SecondHandManagerActivity extends BaseActivity {
	private Context context;
	
	private Button topbar_left_bt;
	private MySwipeMenuListView customer_list;
	private DownloadImageView property_pic_iv;
	private TextView btn_refresh ;//刷新按钮
	private TextView btn_close ;//关闭按钮
	private TextView btn_tuijian ;//推荐按钮
	private RelativeLayout add_customer;//添加新客户按钮
	private AddCustomerPopuWindow customer_popu;//添加客户弹出框
	private SecondHandManagerCustomerAdapter adapter;
	private TextView title;
	private TextView release_tv;
	private TextView update_tv;
	private TextView area;
	private TextView price;
	private TextView user;
	private TextView see;
	private TextView btn_edit;
	private TextView btn_jingjia;//竞价
	
	//跳转至详情页
	private LinearLayout xiangqing_layout;
	
	private TextView title_txt;//头标题
	private TextView address_tv;//房源标题
	
	//刷新、推荐、编辑、关闭、竞价按钮
	private LinearLayout refresh_ly;
	private ImageView refresh_img;
	private LinearLayout tuijian_ly;
	private ImageView tuijian_img;
	private LinearLayout edit_ly;
	private ImageView edit_img;
	private LinearLayout close_ly;
	private LinearLayout jingjia_ly;
	private ImageView jingjia_img;
	/**
	 * Position of the client row whose extra panel is expanded, or -1 when none is; it is static,
	 * so every instance of this screen and any code reading it through the class share one value.
	 */
	public static int mExpandedMenuPos = -1;
	
	private String houseid;//房源id
	/**
	 * Comes from the "Type" extra with 3 as the default. It picks the detail endpoint and title,
	 * and is sent unchanged as "type" in every request.
	 */
	private int Type;//类型，3二手房，否则租房
	
	private SecondHandDetailInfo detail_info;//详情封装
	
	/**
	 * Set after any successful change or a child screen returning result 1. Both back paths then
	 * call setResult(1) so the caller knows to reload.
	 */
	private boolean isRefresh = false;//是否更新
	
	/**
	 * Runs on the thread that created the activity, so replies from network callbacks are handled
	 * there and can touch views. The progress dialog is closed first for every message code,
	 * including ones with no case below.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing())
				progressDialog.dismiss();

			// Each success callback stores the raw response body under "data"; codes without a
			// bundle entry yield null here.
			Bundle bundle = msg.getData();
			String data = bundle.getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(data);
				break;
			case 2:
				// The refresh confirmation is shown only when the reply carries both a credit
				// value and a deduction value; otherwise nothing appears after the progress dialog
				// closes.
				refresh_info = JSON.parseObject(data, RefreshShowInfo.class);
				if(StringUtils.isNotEmpty(refresh_info.getCredit())&&StringUtils.isNotEmpty(refresh_info.getDeductcredit())){
					refresh_popu = new RefreshPopuWindow(context, refreshItemClickListener, refresh_info.getCredit(), refresh_info.getDeductcredit());
					refresh_popu.showAtLocation(btn_refresh, Gravity.CENTER, 0, 0);
				}
				break;
			case 3:
				refresh_popu.dismiss();
				CommonUtil.sendToast(context, "刷新成功");
				isRefresh = true;
				break;
			case 4://关闭
				isRefresh = true;
				close_popu.dismiss();
				CommonUtil.sendToast(context, "关闭房源成功");
				loadDetail();
				break;
			case 5://重启
				isRefresh = true;
				close_popu.dismiss();
				CommonUtil.sendToast(context, "重启房源成功");
				loadDetail();
				break;
			// detail_info still holds the state from before the request, so isbest "0" means the
			// listing was just recommended, and any other value means the recommendation was just
			// removed; loadDetail then fetches the new state.
			case 6://推荐成功、取消推荐
				isRefresh = true;
				tuijian_popu.dismiss();
				if (detail_info.getIsbest().equals("0")) {
					CommonUtil.sendToast(context, "推荐成功");
				} else {
					CommonUtil.sendToast(context, "取消推荐成功");
				}
				loadDetail();
				break;
			// which was set by the save button right after addCustomer started the request. The
			// reply can only be handled after that click handler returns, so it already holds 1 or
			// 2 here.
			case 7://添加客户
				doSucessSave(data,which);
				break;
			case 8:
				loadDetail();
				CommonUtil.sendToast(context, "添加成功");
				break;
			case 9:
				loadDetail();
				CommonUtil.sendToast(context, "删除成功");
				break;
			}
		}
	};
	/**
	 * Credit figures from the last REFRESH_SHOW reply, passed into the confirmation popup.
	 */
	private RefreshShowInfo refresh_info;
	private RefreshPopuWindow refresh_popu;//刷新二次确定框
	
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_second_hand_manager;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		customer_list = (MySwipeMenuListView) findViewById(R.id.customer_list);
		btn_refresh = (TextView) findViewById(R.id.btn_refresh);
		btn_close = (TextView) findViewById(R.id.btn_close);
		btn_tuijian = (TextView) findViewById(R.id.btn_tuijian);
		add_customer = (RelativeLayout) findViewById(R.id.add_customer);
		title = (TextView) findViewById(R.id.title);
		release_tv = (TextView) findViewById(R.id.release_tv);
		update_tv = (TextView) findViewById(R.id.update_tv);
		area = (TextView) findViewById(R.id.area);
		price = (TextView) findViewById(R.id.price);
		user = (TextView) findViewById(R.id.user);
		see = (TextView) findViewById(R.id.see);
		property_pic_iv = (DownloadImageView) findViewById(R.id.property_pic_iv);
		btn_edit = (TextView) findViewById(R.id.btn_edit);
		btn_jingjia = (TextView) findViewById(R.id.btn_jingjia);
		
		xiangqing_layout = (LinearLayout) findViewById(R.id.xiangqing_layout);
		
		title_txt = (TextView) findViewById(R.id.title_txt);
		address_tv = (TextView) findViewById(R.id.address_tv);
		
		refresh_ly = (LinearLayout) findViewById(R.id.refresh_ly);
		refresh_img = (ImageView) findViewById(R.id.refresh_img);
		tuijian_ly = (LinearLayout) findViewById(R.id.tuijian_ly);
		tuijian_img = (ImageView) findViewById(R.id.tuijian_img);
		edit_ly = (LinearLayout) findViewById(R.id.edit_ly);
		edit_img = (ImageView) findViewById(R.id.edit_img);
		close_ly = (LinearLayout) findViewById(R.id.close_ly);
		jingjia_ly = (LinearLayout) findViewById(R.id.jingjia_ly);
		jingjia_img = (ImageView) findViewById(R.id.jingjia_img);
	}
	
	@Override
	protected void initData() {
		// Application context, used for toasts, adapters and intents; popups and the time picker
		// inflate from the activity instead.
		context = getApplicationContext();
		houseid = getIntent().getStringExtra("id");
		Type = getIntent().getIntExtra("Type",3);
		if (Type == 3) {
			title_txt.setText("二手房管理");
		} else {
			title_txt.setText("租房管理");
		}
		loadDetail();
	}
	/**
	 * Set by the add-client save buttons and read when the reply arrives: 1 only reloads, 2 also
	 * opens the new client's detail page.
	 */
	private int which;//1保存，2保存并查看客户
	
	//加载房源详情
	private void loadDetail() {
		// Fetches the listing; the reply goes to handler code 1, which calls doSucessLoad. It runs
		// at start-up and again after most successful actions.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("houseid", houseid);
		params.put("data", object.toString());
		String url = "";
		// Type 3 reads the second-hand endpoint; any other value reads the rental endpoint.
		if (Type == 3) {
			url = Protocol.SECONDHAND_DETAIL;
		} else {
			url = Protocol.RENT_DETAIL;
		}
		okHttp.doPost(url, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {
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

	/**
	 * Shows the error text as a toast and closes the progress dialog.
	 */
	private void doFailedLoad(String error) {
		CommonUtil.sendToast(context, error);
		progressDialog.dismiss();
	}
	
	/**
	 * Parses the reply into detail_info and redraws everything from it. isclose "1" greys the four
	 * action labels, switches the close label to its reopen text, and disables the action layouts
	 * through close(). Otherwise the recommend and bidding labels turn red or black depending on
	 * their flags. Each text field is only overwritten when its value is non-empty, so an empty
	 * value leaves the previous text in place.
	 */
	private void doSucessLoad(String data) {
		detail_info = JSON.parseObject(data, SecondHandDetailInfo.class);
		if (detail_info.getIsclose().equals("1")) {//关闭
			btn_refresh.setTextColor(Color.parseColor("#b4b5b6"));
			btn_tuijian.setTextColor(Color.parseColor("#b4b5b6"));
			btn_edit.setTextColor(Color.parseColor("#b4b5b6"));
			btn_jingjia.setTextColor(Color.parseColor("#b4b5b6"));
			btn_close.setText("重启");
			close();
			btn_refresh.setClickable(false);
			btn_tuijian.setClickable(false);
			btn_edit.setClickable(false);
			btn_jingjia.setClickable(false);
		} else {
			if (detail_info.getIsbest().equals("1")) {//已推荐
				btn_tuijian.setTextColor(Color.parseColor("#FF0000"));
				tuijian_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_recommennd_enablered));
			} else {
				btn_tuijian.setTextColor(Color.parseColor("#000000"));
				tuijian_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_recommend));
			}
			
			// The bidding action counts as active when either the listing has already been bid on
			// or bidding is in progress.
			if (detail_info.getIsbidded().equals("1") || detail_info.getIsbidding().equals("1")) {//已被竞价或在竞价中
				btn_jingjia.setTextColor(Color.parseColor("#FF0000"));
				jingjia_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_auctionred));
			} else {
				btn_jingjia.setTextColor(Color.parseColor("#000000"));
				jingjia_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_auction));
			}
			btn_refresh.setTextColor(Color.parseColor("#000000"));
			btn_edit.setTextColor(Color.parseColor("#000000"));
			btn_close.setText("关闭");
			btn_refresh.setClickable(true);
			btn_tuijian.setClickable(true);
			btn_edit.setClickable(true);
			btn_jingjia.setClickable(true);
		}
		if (StringUtils.isNotEmpty(detail_info.getTitle())) {
			title.setText(detail_info.getTitle());
		}
		if (StringUtils.isNotEmpty(detail_info.getAddress())) {
			address_tv.setText(detail_info.getAddress());
		}
		if (StringUtils.isNotEmpty(detail_info.getAddtime())) {
			release_tv.setText(detail_info.getAddtime() + "发布");
		}
		if (StringUtils.isNotEmpty(detail_info.getLastupdate())) {
			update_tv.setText(detail_info.getLastupdate() + "更新");
		}
		if (StringUtils.isNotEmpty(detail_info.getArea())) {
			// The room count and area are shown together, but only the area is checked for
			// emptiness.
			area.setText(" | " + detail_info.getShi() + "  |  " + detail_info.getArea());
		}
		if (StringUtils.isNotEmpty(detail_info.getPrice())) {
			price.setText(detail_info.getPrice());
		}
		if (StringUtils.isNotEmpty(detail_info.getClients())) {
			user.setText(detail_info.getClients());
		}
		if (StringUtils.isNotEmpty(detail_info.getClicks())) {
			see.setText(detail_info.getClicks());
		}
		if (StringUtils.isNotEmpty(detail_info.getPic())) {
			property_pic_iv.loadPic(detail_info.getPic());
		}
		if (detail_info.getClientlist() != null) {
			// A new adapter is built on every reload. It receives the two row listeners and the
			// swipe menu creator before it is attached, so every row has the delete menu.
			adapter = new SecondHandManagerCustomerAdapter(context, detail_info.getClientlist(), Type);
			adapter.setSecondManagerDialogshouListener(secondManagerDialogshou);
			adapter.setShowDownviewListener(showDownviewListener);
			createMenu();
			customer_list.setAdapter(adapter);
		}
	}
	/**
	 * Deletes the client at the given list position from this listing. The position indexes
	 * detail_info's client list, which is what the adapter displays. The reply goes to handler
	 * code 9, which reloads the listing.
	 */
	private void deteleCustomer(int position){
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		String uid = SharedPreferencesUtil.getSetting(context, "user_id");
		String cid = detail_info.getClientlist().get(position).getClientid();
		object.put("uid", uid);
		object.put("type", Type);
		object.put("hid", houseid);
		object.put("cid", cid);
		params.put("data", object.toString());
		okHttp.doPost(Protocol.BROKER_DELCLIENT, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 9;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		refresh_ly.setOnClickListener(refreshClickListener);
		close_ly.setOnClickListener(closeClickListener);
		tuijian_ly.setOnClickListener(tuijianClickListener);
		add_customer.setOnClickListener(addCustomerClickListener);
		edit_ly.setOnClickListener(editClickListener);
		jingjia_ly.setOnClickListener(jingjiaClickListener);
		customer_list.setOnItemClickListener(customerClickListener);
		xiangqing_layout.setOnClickListener(toContentClickListener);
		// Each swipe menu holds a single item created in createMenu1, so index 0 is the delete
		// button.
		customer_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            	switch (index) {
            	case 0:
            	    // delete
            		deteleCustomer(position);
            		break;
            	}
            }
        });
	}
	
	//点击跳转至详情页
	private OnClickListener toContentClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Closed listings ("1") do not open the detail page; any other isclose value does.
			if(!detail_info.getIsclose().equals("1")){
				Intent intent = new Intent(context, SecondHandDetailActivity.class);
				intent.putExtra("id", houseid);
				intent.putExtra("Type", Type);
				startActivityLeft(intent);
			}
		}
	};
	
	
	private OnClickListener backClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (isRefresh) {
				setResult(1);
			}
			back();
		}
	};
	//刷新点击事件
	private OnClickListener refreshClickListener = new OnClickListener() {
		public void onClick(View v) {
			loadRefresh();
		}
	};
	
	//跳转至列表选择详情页
	private OnItemClickListener customerClickListener = new OnItemClickListener() {
		// The list position is used directly as an index into detail_info's client list. The
		// client id and Type, as a string, go to the client detail screen.
		public void onItemClick(AdapterView<?> parent
				, View view
				, int position
				, long id) {
			Intent intent = new Intent(context, SecondCustomerDetailAcitivity.class);
			intent.putExtra("clientid", detail_info.getClientlist().get(position).getClientid());
			intent.putExtra("type", String.valueOf(Type));
			startActivityLeft(intent);
		}
	};
	
	//刷新弹出框按钮点击事件
	private OnClickListener refreshItemClickListener = new OnClickListener() {
		
		// Both popup buttons are told apart by view id: cancel only dismisses, and the refresh id
		// confirms and sends DO_REFRESH.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel://取消
				refresh_popu.dismiss();
				break;
			case R.id.refresh://刷新
				doRefresh();
				break;
			}
		}
	};
	//关闭弹出框点击事件
	private ClosePopuWindow close_popu;
	private OnClickListener closeClickListener = new OnClickListener() {
		
		// The prompt depends on isclose: "0" asks to close the listing, anything else asks to
		// reopen it.
		public void onClick(View v) {
			String txt = "";
			if (detail_info.getIsclose().equals("0")) {
				txt = "您确定是否要关闭房源吗?";
			} else {
				txt = "您确定是否要重启房源吗?";
			}
			close_popu = new ClosePopuWindow(context, closeItemClickListener, txt);
			close_popu.showAtLocation(btn_close, Gravity.CENTER, 0, 0);
		}
	};
	
	//关闭弹出框按钮点击事件
	private OnClickListener closeItemClickListener = new OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel://取消
				close_popu.dismiss();
				break;
			case R.id.refresh://确定
				// Icons and enabled states are switched before the request is sent. The handler
				// then reloads the listing on success (codes 4 and 5) to redraw it from the server
				// state.
				if (detail_info.getIsclose().equals("0")) {//点击关闭按钮
					close();
					doClose();
				} else {//点击重启按钮
					reboot();
					doOpen();
				}
				break; 
			}
		}
	};
	
	//推荐弹出框点击事件
	private TuiJianPopuWindow tuijian_popu;
	private OnClickListener tuijianClickListener = new OnClickListener() {
		
		// isbest "1" builds the prompt for removing the recommendation; any other value builds the
		// prompt for adding one.
		public void onClick(View v) {
			String txt = "";
			if (detail_info.getIsbest().equals("1")) {
				txt = "是否取消房源推荐？";
			} else {
				txt = "是否添加房源推荐？";
			}
			tuijian_popu = new TuiJianPopuWindow(context, tuijianItemClickListener, txt);
			tuijian_popu.showAtLocation(btn_tuijian, Gravity.CENTER, 0, 0);
		}
	};
	
	//推荐弹出框按钮点击事件
	private OnClickListener tuijianItemClickListener = new OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel://取消
				tuijian_popu.dismiss();
				break;
			case R.id.refresh://推荐
				doTuiJian();
				break;
			}
		}
	};
	
	private OnClickListener addCustomerClickListener = new OnClickListener() {

		public void onClick(View v) {
			Intent intent = new Intent(context, SecondCustomerAddActivity.class);
			intent.putExtra("type", Type);//3二手房，否则租房
			intent.putExtra("houseid", houseid);
			// Request code 1 starts the add-client screen; onActivityResult only looks at the
			// result code, and a result of 1 triggers a reload.
			startActivityLeft(intent,1);//1更新
		}
	};
	
	private OnClickListener addCustomerItemClickListener = new OnClickListener() {
		
		public void onClick(View v) {
			// Looks up the form fields inside customer_popu's content view on each click, so
			// customer_popu must be showing before any of these buttons are pressed.
			TextView time_txt = (TextView) customer_popu.getContentView().findViewById(R.id.time_txt);
			EditText edit_name = (EditText) customer_popu.getContentView().findViewById(R.id.edit_name);
			EditText edit_phone = (EditText) customer_popu.getContentView().findViewById(R.id.edit_phone);
			EditText edit_content = (EditText) customer_popu.getContentView().findViewById(R.id.edit_content);
			switch (v.getId()) {
			case R.id.choose_time:
				PopupWindow timePop = popTimeInit(time_txt);
				if (timePop.isShowing()) {
					timePop.dismiss();
				} else {
					timePop.showAtLocation(add_customer, Gravity.CENTER, 0, 0);
				}
				break;
			case R.id.close:
				customer_popu.dismiss();
				break;
			case R.id.save:
				// Both save buttons require a non-empty phone number; the name, time and notes may
				// be empty. save sets which to 1, and save_content sets it to 2 so the new
				// client's page opens afterwards.
				if (StringUtils.isNotEmpty(edit_phone.getText().toString())) {//手机号不能为空
					addCustomer(edit_name.getText().toString(), edit_phone.getText().toString(), time_txt.getText().toString(),edit_content.getText().toString(), 1);
					which = 1;
				} else {
					CommonUtil.sendToast(context, "请输入手机号");
				}
				break;
			case R.id.save_content:
				if (StringUtils.isNotEmpty(edit_phone.getText().toString())) {//手机号不能为空
					addCustomer(edit_name.getText().toString(), edit_phone.getText().toString(), time_txt.getText().toString(),edit_content.getText().toString(), 2);
					which = 2;
				} else {
					CommonUtil.sendToast(context, "请输入手机号");
				}
				break;
			}
		}
	};
	
	private OnClickListener editClickListener = new OnClickListener() {

		public void onClick(View v) {
			Intent intent = new Intent(context, EditCustomerActivity.class);
			intent.putExtra("id", houseid);
			// The edit and bidding screens use their own codes: listing Type 3 becomes 1
			// (second-hand), and everything else becomes 2 (rental).
			if (Type==3) {//3 二手房，否则租房
				intent.putExtra("Type", 1);//房源类型，1二手，2租房
			} else {
				intent.putExtra("Type", 2);//房源类型，1二手，2租房
			}
			startActivityLeft(intent,1);//1更新
		}
	};
	
	private OnClickListener jingjiaClickListener = new OnClickListener() {

		public void onClick(View v) {
			Intent intent = new Intent(context, JingJiaActivity.class);
			intent.putExtra("houseid", houseid);
			if (Type==3) {//3 二手房，否则租房
				intent.putExtra("Type", 1);//房源类型，1二手，2租房
			} else {
				intent.putExtra("Type", 2);//房源类型，1二手，2租房
			}
			// The current bidding flag is passed along so the bidding screen starts in the
			// matching state.
			intent.putExtra("isbidding", detail_info.getIsbidding());
			startActivityLeft(intent,1);//1更新
		}
	};
	
	//刷新展示
	private void loadRefresh() {
		// Asks the server for the credit cost of a refresh, without sending the listing id;
		// handler code 2 then shows the confirmation popup.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("type", Type);
		params.put("data", object.toString());
		okHttp.doPost(Protocol.REFRESH_SHOW, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
	
	//确定刷新
	private void doRefresh() {
		// Performs the refresh once confirmed; handler code 3 closes the popup and marks isRefresh
		// without reloading the listing.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("houseid", houseid);
		object.put("type", Type);
		params.put("data", object.toString());
		okHttp.doPost(Protocol.DO_REFRESH, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
	
	//确定关闭
	private void doClose() {
		// Closes the listing on the server; handler code 4 reports success and reloads.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("houseid", houseid);
		object.put("type", Type);
		params.put("data", object.toString());
		okHttp.doPost(Protocol.DO_CLOSE, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 4;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
	
	//确定重启
	private void doOpen() {
		// Reopens a closed listing; handler code 5 reports success and reloads.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("houseid", houseid);
		object.put("type", Type);
		params.put("data", object.toString());
		okHttp.doPost(Protocol.DO_OPEN, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
	
	//添加房源推荐或取消推荐
	private void doTuiJian() {
		// del is 0 when the listing is not recommended (isbest "0"), so the request adds a
		// recommendation; any other isbest sends 1 to remove it.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("houseid", houseid);
		object.put("type", Type);
		if (detail_info.getIsbest().equals("0")) {
			object.put("del", 0);
		} else {
			object.put("del", 1);
		}
		params.put("data", object.toString());
		okHttp.doPost(Protocol.DO_TUIJIAN, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 6;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	
	/**
	 * Posts a new client for this listing to MANAGER_ADDCUSTOMER; the reply goes to handler code
	 * 7. The notes are sent only when non-empty. The booking time is sent only when the picker
	 * text differs from its placeholder prompt.
	 */
	private void addCustomer(String name, String phone, String booktime, String commcontent, int i) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("houseid", houseid);
		object.put("type", Type);
		object.put("clientname", name);
		object.put("mobile", phone);
		if(StringUtils.isNotEmpty(commcontent))
			object.put("commcontent", commcontent);
		if (!booktime.equals("时间选择器，确定预约沟通时间/非必选")) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = null;
			long date2 = 0;
			try {
				// The picker fills the text as "yyyy-MM-dd HH:mm", the same pattern used here, so
				// a picked value parses to epoch milliseconds.
				if (!booktime.equals("")) {
					date = format.parse(booktime);
					date2 = date.getTime();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			String str = date2 + "";//这个就是时间戳
			// Cuts the last three digits to turn milliseconds into seconds, e.g. "1700000000000"
			// becomes "1700000000".
			str = str.substring(0, str.length() - 3);
			object.put("booktime", str);//预约时间
		}
		params.put("data", object.toString());
		okHttp.doPost(Protocol.MANAGER_ADDCUSTOMER, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 7;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Called for handler code 7. With i == 1 it only reloads. Otherwise it also reads "clientid"
	 * from the JSON reply and opens that client's detail screen. A reply without that key throws
	 * JSONException, which is caught and printed, so only the reload happens.
	 */
	private void doSucessSave(String data,int i) {
		CommonUtil.sendToast(context, "添加成功");
		customer_popu.dismiss();
		if(i==1){
			loadDetail();
		}else{
			loadDetail();
			try {
				org.json.JSONObject jsonObject = new org.json.JSONObject(data);
				String clientid = jsonObject.getString("clientid");
				Intent intent = new Intent(context, SecondCustomerDetailAcitivity.class);
				intent.putExtra("clientid", clientid);
				intent.putExtra("type", Type);
				startActivityLeft(intent);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 时间选择框
	 */
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	
	private WheelView wv_hour;
	private WheelView wv_minute;

	/**
	 * Builds, but does not show, a popup with five wheels: year, month, day, hour and minute, each
	 * preselected at the current time. OK writes "yyyy-MM-dd HH:mm" into time_txt and closes the
	 * popup. The wheels are stored in fields so the month listener and the OK handler can reach
	 * them after this method returns.
	 */
	public PopupWindow popTimeInit(final TextView time_txt) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.date_item, null);

		// Years run from the current year for 30 entries; for a current year Y the list is Y
		// through Y+29.
		int now_year = Calendar.getInstance().get(Calendar.YEAR);
		int Year = now_year;
		String years[] = new String[30];
		for (int i = 0; i < years.length; i++) {
			if (i == 0) {
				years[i] = Year + "";
			} else {
				Year = Year + 1;
				years[i] = Year + "";
			}
		}
		// The first entry is always the current year, so this search always leaves yearPosition at
		// 0.
		int time = Calendar.getInstance().get(Calendar.YEAR);//获得年份
		String times = time + "";
		int yearPosition = 0;
		for (int i = 0; i < years.length; i++) {
			if (times.equals(years[i])) {
				yearPosition = i;
			}
		}

		// Month labels are zero-padded to two digits ("01".."12"), so the current month is padded
		// the same way before matching, e.g. 3 becomes "03" at index 2.
		String month[] = new String[12];
		for (int i = 0; i < month.length; i++) {
			if (i < 9) {
				month[i] = "0" + (i + 1);
			} else {
				month[i] = (i + 1) + "";
			}
		}
		time = Calendar.getInstance().get(Calendar.MONTH) + 1;//获得月份
		if (time < 10) {
			times = "0" + time;
		} else {
			times = time + "";
		}
		int monthPosition = 0;
		for (int i = 0; i < month.length; i++) {
			if (times.equals(month[i])) {
				monthPosition = i;
			}
		}
		// The first day list has a fixed 30 entries, "01".."30". It is rebuilt with the real month
		// length whenever the month wheel changes.
		String day[] = new String[30];
		for (int i = 0; i < day.length; i++) {
			if (i < 9) {
				day[i] = "0" + (i + 1);
			} else {
				day[i] = (i + 1) + "";
			}
		}

		time = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);//获得日期几号
		if (time < 10) {
			times = "0" + time;
		} else {
			times = time + "";
		}
		int dayPosition = 0;
		for (int i = 0; i < day.length; i++) {
			if (times.equals(day[i])) {
				dayPosition = i;
			}
		}

		// Hours are "00".."23" and minutes "00".."59", so a value's index equals the value itself,
		// e.g. 7 o'clock matches "07" at index 7.
		String hour[] = new String[24];//小时
		for (int i = 0; i < hour.length; i++) {
			if (i < 10) {
				hour[i] = "0" + i;
			} else {
				hour[i] = i + "";
			}
		}
		time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//获得几点
		if (time < 10) {
			times = "0" + time;
		} else {
			times = time + "";
		}
		int hourPosition = 0;
		for (int i = 0; i < hour.length; i++) {
			if (times.equals(hour[i])) {
				hourPosition = i;
			}
		}
		String minute[] = new String[60];//分钟
		for (int i = 0; i < minute.length; i++) {
			if (i < 10) {
				minute[i] = "0" + i;
			} else {
				minute[i] = i + "";
			}
		}
		time = Calendar.getInstance().get(Calendar.MINUTE);
		if (time < 10) {
			times = "0" + time;
		} else {
			times = time + "";
		}
		int minutePosition = 0;
		for (int i = 0; i < minute.length; i++) {
			if (times.equals(minute[i])) {
				minutePosition = i;
			}
		}
		wv_year = (WheelView) contentView.findViewById(R.id.wv_year);
		Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		//解决适配中出现时间不完整情况  这里时间代码设置为通用的长度  再计算屏幕的长度  
		int width_day=(d.getWidth()-dip2px(this, 20)*5)/5;
		// The year wheel is 40 px wider than a column, since its labels have four digits; the
		// other wheels are 10 px narrower. With 156 px that is 196 and 146 px.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width_day+40, LinearLayout.LayoutParams.WRAP_CONTENT);
		/* 设置wheelView的大小 */
		wv_year.setLayoutParams(param);
		wv_year.setOffset(1);
		wv_year.setSeletion(yearPosition);
		wv_year.setItems(Arrays.asList(years));
		// The popup spans three quarters of the screen width, e.g. 810 px on a 1080 px screen.
		final PopupWindow pop_time = new PopupWindow(contentView,
				d.getWidth() * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT, false);

		// A background drawable is set together with outside-touchable and focusable so that
		// touching outside the popup dismisses it.
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);
		wv_month = (WheelView) contentView.findViewById(R.id.wv_month);
		param = new LinearLayout.LayoutParams(width_day-10, LinearLayout.LayoutParams.WRAP_CONTENT);
		/* 设置wheelView的大小 */
		wv_month.setLayoutParams(param);
		wv_month.setOffset(1);
		wv_month.setSeletion(monthPosition);
		wv_month.setItems(Arrays.asList(month));
		// When the month changes, the day wheel is refilled with that month's real length, always
		// using the current year. Selecting "02" yields "01".."28", or "01".."29" in a leap year.
		// The old item views are removed and the wheel is scrolled to the top before the new items
		// are set.
		wv_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {


			@Override
			public void onSelected(int selectedIndex, String item) {
				int year = Calendar.getInstance().get(Calendar.YEAR);
				int days = calDayByYearAndMonth(year + "", item);
				String day[] = new String[days];
				for (int i = 0; i < days; i++) {
					if (i < 9) {
						day[i] = "0" + (i + 1);
					} else {
						day[i] = (i + 1) + "";
					}
				}
				wv_day.views.removeAllViews();
				wv_day.setOffset(1);
				wv_day.scrollTo(0, 0);
				wv_day.setItems(Arrays.asList(day));
			}

		});
		wv_day = (WheelView) contentView.findViewById(R.id.wv_day);
		param = new LinearLayout.LayoutParams(width_day-10, LinearLayout.LayoutParams.WRAP_CONTENT);
		/* 设置wheelView的大小 */
		wv_day.setLayoutParams(param);
		wv_day.setOffset(1);
		wv_day.setSeletion(dayPosition);
		wv_day.setItems(Arrays.asList(day));

		wv_hour = (WheelView) contentView.findViewById(R.id.wv_hour);
		param = new LinearLayout.LayoutParams(width_day-10, LinearLayout.LayoutParams.WRAP_CONTENT);
		/* 设置wheelView的大小 */
		wv_hour.setLayoutParams(param);
		wv_hour.setOffset(1);
		wv_hour.setSeletion(hourPosition);
		wv_hour.setItems(Arrays.asList(hour));

		wv_minute = (WheelView) contentView.findViewById(R.id.wv_minute);
		param = new LinearLayout.LayoutParams(width_day-10, LinearLayout.LayoutParams.WRAP_CONTENT);
		/* 设置wheelView的大小 */
		wv_minute.setLayoutParams(param);
		wv_minute.setOffset(1);
		wv_minute.setSeletion(minutePosition);
		wv_minute.setItems(Arrays.asList(minute));

		Button btn_OK = (Button) contentView.findViewById(R.id.btn_OK);
		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Joins the five wheel selections into the same "yyyy-MM-dd HH:mm" pattern that
				// addCustomer parses.
				String selectTime = wv_year.getSeletedItem() + "-"
						+ wv_month.getSeletedItem() + "-"
						+ wv_day.getSeletedItem() + " "
						+ wv_hour.getSeletedItem() + ":"
						+ wv_minute.getSeletedItem();
				time_txt.setText(selectTime);
				time_txt.setTextColor(Color.parseColor("#2E2E2E"));
				pop_time.dismiss();
			}
		});
		
		// The unit labels are sized to one wheel item height minus 2 px and dip2px(20) wide,
		// matching the space reserved when the column width was computed.
		int h = wv_year.itemHeight -2;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(dip2px(this, 20), h);
		TextView textView = (TextView) contentView.findViewById(R.id.tv_year);
		TextView textView2 = (TextView) contentView.findViewById(R.id.tv_month);
		TextView textView3 = (TextView) contentView.findViewById(R.id.tv_day);
		TextView textView4 = (TextView) contentView.findViewById(R.id.tv_hour);
		TextView textView5 = (TextView) contentView.findViewById(R.id.tv_minute);
		
		textView.setLayoutParams(params1);
		textView2.setLayoutParams(params1);
		textView3.setLayoutParams(params1);
		textView4.setLayoutParams(params1);
		textView5.setLayoutParams(params1);
		
		return pop_time;
	}

	/**
	 * Returns the number of days in the given month, e.g. ("2000", "02") gives 29. If parsing
	 * fails, the Calendar keeps the current time and the current month's length is returned.
	 */
	public int calDayByYearAndMonth(String year, String month) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
		Calendar c = Calendar.getInstance();

		try {
			java.util.Date d = format.parse(year + "/" + month);
			c.setTime(d);// 赋时间
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return c.getActualMaximum(Calendar.DATE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Child screens started with request code 1 report a change by returning result code 1;
		// any other result leaves the screen as it is.
		if (resultCode == 1) {
			isRefresh = true;
			loadDetail();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the top-bar back button: it passes result 1 on if anything changed, then
        // leaves. false is returned for every key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (isRefresh) {
				setResult(1);
			}
			back();
        }
        return false;
    }
	
	//关闭
	private void close(){
		// Disables the four action layouts and shows their disabled icons; the close layout stays
		// enabled so the listing can be reopened.
		refresh_ly.setEnabled(false);
		refresh_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_refres_enable));
		tuijian_ly.setEnabled(false);
		tuijian_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_recommennd_enable));
		edit_ly.setEnabled(false);
		edit_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_edit_enable));
		jingjia_ly.setEnabled(false);
		jingjia_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_auction_enable));
	}
	
	//重启
	private void reboot(){
		// Enables the four action layouts again and restores their normal icons.
		refresh_ly.setEnabled(true);
		refresh_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_refresh));
		tuijian_ly.setEnabled(true);
		tuijian_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_recommend));
		edit_ly.setEnabled(true);
		edit_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_edit));
		jingjia_ly.setEnabled(true);
		jingjia_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_auction));
	}
	
	//沟通点击				
	private SecondManagerDialogshou secondManagerDialogshou = new SecondManagerDialogshou() {
		
		// Called by the adapter with a row position. It remembers the position for AddCustomer and
		// asks for a communication note. An empty note only shows a toast.
		@Override
		public void shouDialog(int position) {
			Log.i("jbp", "position="+position);
			shouPosition = position;
			new EditDialog(SecondHandManagerActivity.this, "沟通记录", new EditDialog.OnClickListener() {
				
				@Override
				public void onConfirm(String content) {
					if(StringUtils.isNotEmpty(content)){
						AddCustomer(content);
					}else{
						CommonUtil.sendToast(context, "请输入沟通内容");
					}
				}
				
				@Override
				public void onCancel() {
				}
			}).show();
			
		}
	};
	/**
	 * Row index used by AddCustomer to pick the client's mobile number; set before the note dialog
	 * opens.
	 */
	private int shouPosition = -1;
	
	/**
	 * Toggles the expanded row: tapping the expanded row collapses it (-1), and tapping another
	 * row moves the expansion there. For example, tapping row 2 twice gives 2, then -1. The
	 * adapter is then redrawn so it can read the new value.
	 */
	private ShowDownviewListener showDownviewListener = new ShowDownviewListener() {
		
		@Override
		public void shouDown(int position) {
			Log.i("jbp", "position ="+position);
			if(position==mExpandedMenuPos){
				mExpandedMenuPos = -1;
			}else{
				mExpandedMenuPos = position;
			}
			adapter.notifyDataSetChanged();

		}
	};
	
	/**
	 * Installs a creator that the swipe list calls to build each row's menu; it is set before the
	 * adapter is attached in doSucessLoad.
	 */
	private void createMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
            	createMenu1(menu);
            }
        };
        // set creator
        customer_list.setMenuCreator(creator);
	}
	
	/**
	 * Builds the one menu item used for deletion: a white tile dp2px1(80) wide showing the delete
	 * icon. Its position as the only item makes it index 0 in the menu click listener.
	 */
	private void createMenu1(SwipeMenu menu) {
		SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
        menu.removeMenuItem(item2);
		item2.setBackground(new ColorDrawable(Color.rgb(0xff,0xff, 0xff)));
		// set item title size and font color
        item2.setTitleSize(16);
		item2.setTitleColor(Color.WHITE);
		// set item width
		item2.setWidth(dp2px1(80));
		// set item icon
		item2.setIcon(R.drawable.icon_deteleimg);
		// add to menu
		menu.addMenuItem(item2);
	}
	
	/**
	 * Posts a communication record for the client at shouPosition, using that client's mobile
	 * number and the listing's fid, to the same endpoint as adding a client. Handler code 8
	 * reloads the listing.
	 */
	private void AddCustomer(String commcontent){
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("type", Type);
		object.put("mobile", detail_info.getClientlist().get(shouPosition).getMobile());
		object.put("commcontent", commcontent);
		
		object.put("fid", detail_info.getFid());
		object.put("houseid", houseid);
		
				// Formatting the current time as "yyyy-MM-dd HH:mm" and parsing it back drops
				// seconds and milliseconds. The booking time is therefore the start of the current
				// minute, and cutting three digits turns it into seconds.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = null;
				long date2 = 0;
				try {
					String now = format.format(new Date(System.currentTimeMillis()));
					if (!now.equals("")) {
						date = format.parse(now);
						date2 = date.getTime();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} 
				String str = date2 + "";//这个就是时间戳
				str = str.substring(0, str.length() - 3);
				object.put("booktime", str);//预约时间
		params.put("data", object.toString());
		okHttp.doPost(Protocol.MANAGER_ADDCUSTOMER, params, new MyCallBack() {

			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 8;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
}
