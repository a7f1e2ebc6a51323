/*
 * Lets the user pick a store to bind to in three steps: a brand, then a company of that brand,
 * then a store of that company, each list loaded from the server. Each loader posts a form field
 * named data holding JSON to a signed URL from getAbsoluteUrl. When the reply's code is "200", the
 * raw body goes to the main-thread handler under a message number: 1 for brands, 2 for companies,
 * 3 for stores, 4 for a binding. The handler parses the body and fills the matching list. The
 * chosen brand id and company id are kept in bid and cid between steps. Confirming a store calls
 * storeRegister, and its success, like a store created in NewMenDianActivity, closes the screen
 * with result code 5.
 */
package com.tordevik.ui.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.MenDianAllAdapter;
import com.tordevik.adapter.MenDianCompanyAdapter;
import com.tordevik.adapter.MenDianPinPaiAdapter;
import com.tordevik.api.Md5Encoder;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MenDianAllInfo;
import com.tordevik.bean.MenDianCompanyInfo;
import com.tordevik.bean.MenDianPinPaiInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyGridView;
import com.tordevik.widget.MyListView;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 门店页面
 */
@SuppressLint("HandlerLeak")
public class MenDianActivity extends BaseActivity{
	/**
	 * Application context, used for adapters, toasts, animations, preferences and the network
	 * check, so list and toast work does not hold the activity itself.
	 */
	private Context context;
	private Button topbar_left_bt;
	private TextView not_found;
	private MyGridView pinpai_grid;
	private LinearLayout show_more;
	private ImageView show_more_img;
	/**
	 * True while the brand grid shows every brand, false while it is cut to eight;
	 * showMoreClickListener flips it.
	 */
	private boolean isShow = false;
	private MyListView gongsi_list;
	private MyListView mendian_list;
	private TextView change_name;
	private TextView back_company; //返回公司
	
	/**
	 * Built once in initData and shared by the three list loaders; storeRegister goes through
	 * okHttp.doPost instead.
	 */
	private OkHttpClient client;
	private boolean isReset;
	private MenDianPinPaiInfo pinPaiInfo;
	private MenDianPinPaiAdapter pinPaiAdapter;
	private MenDianCompanyInfo companyInfo;
	private MenDianAllInfo menDianAllInfo;
	private MenDianAllAdapter allAdapter;
	/**
	 * Id of the brand last selected, set in doSucessLoad or on a grid tap and sent with the
	 * company id when stores load.
	 */
	private String bid;
	/**
	 * Id of the company last tapped, passed to loadMenDian.
	 */
	private String cid;
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		not_found = (TextView) findViewById(R.id.not_found);
		pinpai_grid = (MyGridView) findViewById(R.id.pinpai_grid);
		show_more = (LinearLayout) findViewById(R.id.show_more);
		show_more_img = (ImageView) findViewById(R.id.show_more_img);
		gongsi_list = (MyListView) findViewById(R.id.gongsi_list);
		mendian_list = (MyListView) findViewById(R.id.mendian_list);
		change_name = (TextView) findViewById(R.id.change_name);
		back_company = (TextView) findViewById(R.id.back_company);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// Underlines the not-found text so it reads as a link to NewMenDianActivity.
		not_found.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		not_found.getPaint().setAntiAlias(true);
		// Both read and connect time out after 10000 ms, and requests never go through a proxy; a
		// timeout arrives through onFailure as message -1.
		client = new OkHttpClient.Builder()
				.readTimeout(10000L, TimeUnit.MILLISECONDS)
				.connectTimeout(10000L, TimeUnit.MILLISECONDS)
				.proxy(Proxy.NO_PROXY)
				.build();
		// Read with a default of false when the caller sends no such extra.
		isReset = getIntent().getBooleanExtra("isReset", false);
		// Brand loading starts the chain; companies and stores load only after a brand and then a
		// company are chosen.
		loadPinPai();
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		show_more.setOnClickListener(showMoreClickListener);
		pinpai_grid.setOnItemClickListener(pinpaiItemClickListener);
		gongsi_list.setOnItemClickListener(gongsiItemCLickListener);
		back_company.setOnClickListener(backCompanyClickListener);
		mendian_list.setOnItemClickListener(mendianItemClickListener);
		not_found.setOnClickListener(notfoundClickListener);
	}
	
	/**
	 * Runs on the main thread, so every view change from a network reply happens here. Each
	 * loader's worker-thread callback posts a message instead of touching views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed before the switch, so every message, including -1
			// which falls to default, ends the spinner.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			Bundle b = msg.getData();
			// For message -1 no data bundle is set, so getData returns an empty Bundle and result
			// is null; only the numbered cases read it.
			String result = b.getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(result);
				break;
			case 2:
				doSuccessLoadCompany(result);
				break;
			case 3:
				doSuccessLoadMenDian(result);
				break;
			case 4:
				CommonUtil.sendToast(context, "操作成功");
				// The result is set before back() so the caller receives code 5 when this screen
				// closes.
				setResult(5);
				back();
				break;
			default:
				break;
			}
		}
	};
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	
	/**
	 * 加载品牌
	 */
	private void loadPinPai(){
		showProgressDialog();
		Map<String, String> params = new HashMap<>();
		// Brands are requested with an empty JSON object as data, since no filter is needed at
		// this first step.
		params.put("data",new JSONObject().toString());
		// When the device is offline no request is sent, and only the check-network dialog is
		// shown.
		if (CommonUtil.checkNetwork(context)) {
			FormBody.Builder builder = new FormBody.Builder();
			for (String key : params.keySet()) {
				builder.add(key, params.get(key));
			}

			Request request = new Request.Builder()
					.url(getAbsoluteUrl(Protocol.GET_PINPAI))
					.post(builder.build())
					.build();

			// enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is
			// why results travel through handler.
			client.newCall(request).enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {

					System.out.println("e>>"+e);
					
					Message message =new Message();
					message.what=-1;
					handler.sendMessage(message);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {
						// The body can be read only once, so the same string is checked here with
						// org.json and later parsed again with fastjson in the handler.
						String result = response.body().string();
						
						org.json.JSONObject jsonObject = new org.json.JSONObject(
								result);
						boolean isSuccess = false;
						
						// getString throws JSONException when code or msg is absent; that is
						// caught below and handled as a failed request.
						String code = jsonObject.getString("code");
						
						String msg = jsonObject.getString("msg");
						
						// Only the exact string "200" counts as success; any other code shows the
						// server's msg in a dialog and sends no message to handler.
						if(code.equals("200")){
							isSuccess=true;
							
						}
						
						
						if (!isSuccess) {
							System.out.println("msg>"+msg);
							
							// OkHttp delivers this callback on a worker thread, so the dialog is
							// shown on the main thread, which also closes the progress dialog.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									BeManageDialog beManageDialog = new BeManageDialog(MenDianActivity.this, msg, new BeManageDialog.OnClickListener() {
								
										@Override
										public void onConfirm() {
										}
								
										@Override
										public void onCancel() {
										}
									});
									beManageDialog.show();
								}
							});
							
						}else{
							Message message =new Message();
							message.what=1;
							
							Bundle bundle = new Bundle();
							
							bundle.putString("data",result);
							
							message.setData(bundle);
							
							handler.sendMessage(message);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						// a malformed body counts as a failed request: the handler closes the progress dialog
						handler.sendEmptyMessage(-1);
					}
					
					
				}
			});

			System.out.println("url>"+getAbsoluteUrl(Protocol.LOAD_GROUP)+"&"+params.toString());
		} else {
			BeManageDialog beManageDialog = new BeManageDialog(this, "请检查网络", new BeManageDialog.OnClickListener() {
				
				@Override
				public void onConfirm() {
				}
				
				@Override
				public void onCancel() {
				}
			});
			beManageDialog.show();
		}
	}
	
	/**
	 * Builds the request URL as a query string of sign, method, city and, when set, macheId.
	 */
	private static String getAbsoluteUrl(String method) {
		StringBuffer sb = new StringBuffer();
		Map<String, String> maps = new HashMap<String, String>();
		String city_code = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
		// When no city code is stored, or it is empty, "0518" is used for both the signature and
		// the city parameter.
		if (StringUtils.isEmpty(city_code)) {
			city_code = "0518";
		}

		// The signature is the MD5 of the method name, the city code and a fixed key joined in
		// that order, so all three must match what is sent.
		maps.put("sign", Md5Encoder.md5(method + city_code + "YOUR_SIGN_KEY"));
		maps.put("method", method);
		String machineId = Protocol.macheID;

		if (StringUtils.isNotEmpty(machineId)) {
			maps.put("macheId", machineId);
		}

		maps.put("city", city_code);

		int i = 0;
		// Pairs follow HashMap order, not insertion order. The first pair gets no "&" and each
		// later one is prefixed with "&", so for four pairs the query holds three separators in
		// any order.
		for (String key : maps.keySet()) {
			sb.append(i == 0 ? "" : "&");
			sb.append(key + "=" + maps.get(key));
			i++;
		}

		return "https://api.example/?" + sb.toString();
	}
	
	private void doSucessLoad(String result){
		pinPaiInfo = JSON.parseObject(result,MenDianPinPaiInfo.class);
		if(pinPaiInfo.getData()!=null){
			pinPaiAdapter = new MenDianPinPaiAdapter(context, pinPaiInfo.getData());
			// The grid starts with at most eight brands. With 12 brands the count is 8 and the
			// show-more row stays; with 5 the count is 5 and the row is hidden, because there is
			// nothing more to reveal.
			if(pinPaiInfo.getData().size()>=8){
				pinPaiAdapter.setCount(8);
			}else{
				pinPaiAdapter.setCount(pinPaiInfo.getData().size());
				show_more.setVisibility(View.GONE);
			}
			pinpai_grid.setAdapter(pinPaiAdapter);
			// The first brand, if there is one, is selected by default. Its id becomes bid and its
			// companies load at once, so the company list is never empty of context.
			if (!pinPaiInfo.getData().isEmpty()) {
				pinPaiAdapter.changeState(0);
				loadGongSi(pinPaiInfo.getData().get(0).getId());
				bid = pinPaiInfo.getData().get(0).getId();
			}
		}
	}
	
	private View.OnClickListener showMoreClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Toggles between eight brands and the full list, with the arrow image showing which
			// way the next tap goes.
			if(isShow){
				pinPaiAdapter.setCount(8);
				pinPaiAdapter.notifyDataSetChanged();
				show_more_img.setBackgroundResource(R.drawable.down);
				isShow = false;
			}else{
				pinPaiAdapter.setCount(pinPaiInfo.getData().size());
				pinPaiAdapter.notifyDataSetChanged();
				show_more_img.setBackgroundResource(R.drawable.up);
				isShow = true;
			}
		}
	};
	
	private AdapterView.OnItemClickListener pinpaiItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is an index into the full brand list, which holds because the grid
			// shows the first count items in list order.
			pinPaiAdapter.changeState(position);
			bid = pinPaiInfo.getData().get(position).getId();
			loadGongSi(pinPaiInfo.getData().get(position).getId());
		}
	};
	
	/**
	 * 加载公司列表
	 * @param pinPaiId
	 */
	private void loadGongSi(String pinPaiId){
		// Each brand tap starts a new company request; replies are handled in arrival order, so
		// the last one to arrive fills the list.
		showProgressDialog();
		Map<String, String> params = new HashMap<>();
		JSONObject Object = new JSONObject();
		// The brand id is the only filter for companies.
		Object.put("id",pinPaiId);
		params.put("data",Object.toString());
		if (CommonUtil.checkNetwork(context)) {
			FormBody.Builder builder = new FormBody.Builder();
			for (String key : params.keySet()) {
				builder.add(key, params.get(key));
			}

			Request request = new Request.Builder()
					.url(getAbsoluteUrl(Protocol.GET_COMPANY))
					.post(builder.build())
					.build();

			client.newCall(request).enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {

					System.out.println("e>>"+e);
					
					Message message =new Message();
					message.what=-1;
					handler.sendMessage(message);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {
						String result = response.body().string();
						
						org.json.JSONObject jsonObject = new org.json.JSONObject(
								result);
						boolean isSuccess = false;
						
						String code = jsonObject.getString("code");
						
						String msg = jsonObject.getString("msg");
						
						if(code.equals("200")){
							isSuccess=true;
							
						}
						
						
						if (!isSuccess) {
							System.out.println("msg>"+msg);
							
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									BeManageDialog beManageDialog = new BeManageDialog(MenDianActivity.this, msg, new BeManageDialog.OnClickListener() {
								
										@Override
										public void onConfirm() {
										}
								
										@Override
										public void onCancel() {
										}
									});
									beManageDialog.show();
								}
							});
							
						}else{
							Message message =new Message();
							message.what=2;
							
							Bundle bundle = new Bundle();
							
							bundle.putString("data",result);
							
							message.setData(bundle);
							
							handler.sendMessage(message);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						// a malformed body counts as a failed request: the handler closes the progress dialog
						handler.sendEmptyMessage(-1);
					}
					
					
				}
			});

			System.out.println("url>"+getAbsoluteUrl(Protocol.LOAD_GROUP)+"&"+params.toString());
		} else {
			BeManageDialog beManageDialog = new BeManageDialog(this, "请检查网络", new BeManageDialog.OnClickListener() {
				
				@Override
				public void onConfirm() {
				}
				
				@Override
				public void onCancel() {
				}
			});
			beManageDialog.show();
		}
	}
	
	private void doSuccessLoadCompany(String result){
		companyInfo = JSON.parseObject(result,MenDianCompanyInfo.class);
		// A reply with no data array hides the company list rather than leaving the previous
		// brand's companies on screen.
		if(companyInfo.getData()!=null){
			gongsi_list.setVisibility(View.VISIBLE);
			MenDianCompanyAdapter companyAdapter = new MenDianCompanyAdapter(context,companyInfo.getData());
			gongsi_list.setAdapter(companyAdapter);
		}else{
			gongsi_list.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 公司item点击事件
	 */
	private AdapterView.OnItemClickListener gongsiItemCLickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stores are asked for by the brand chosen earlier and this company. The view then
			// switches to the store step: the company list hides, the title reads 门店, and the
			// back-to-company link appears.
			cid = companyInfo.getData().get(position).getId();
			loadMenDian(bid,cid);
			gongsi_list.setVisibility(View.GONE);
			change_name.setText("门店");
			back_company.setVisibility(View.VISIBLE);
		}
	};
		
	/**
	 * 加载门店
	 * @param brokerid
	 * @param companyId
	 */
	private void loadMenDian(String brokerid,String companyId){
		showProgressDialog();
		Map<String, String> params = new HashMap<>();
		JSONObject Object = new JSONObject();
		// The logged-in user's id is read from preferences and sent with the brand and company
		// ids.
		Object.put("uid",SharedPreferencesUtil.getSetting(context,"user_id"));
		Object.put("bid",brokerid);
		Object.put("cid", companyId);
		params.put("data",Object.toString());
		if (CommonUtil.checkNetwork(context)) {
			FormBody.Builder builder = new FormBody.Builder();
			for (String key : params.keySet()) {
				builder.add(key, params.get(key));
			}

			Request request = new Request.Builder()
					.url(getAbsoluteUrl(Protocol.GET_ALLMENDIAN))
					.post(builder.build())
					.build();

			client.newCall(request).enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {

					System.out.println("e>>"+e);
					
					Message message =new Message();
					message.what=-1;
					handler.sendMessage(message);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {
						String result = response.body().string();
						
						org.json.JSONObject jsonObject = new org.json.JSONObject(
								result);
						boolean isSuccess = false;
						
						String code = jsonObject.getString("code");
						
						String msg = jsonObject.getString("msg");
						
						if(code.equals("200")){
							isSuccess=true;
							
						}
						
						
						if (!isSuccess) {
							System.out.println("msg>"+msg);
							
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									BeManageDialog beManageDialog = new BeManageDialog(MenDianActivity.this, msg, new BeManageDialog.OnClickListener() {
								
										@Override
										public void onConfirm() {
										}
								
										@Override
										public void onCancel() {
										}
									});
									beManageDialog.show();
								}
							});
							
						}else{
							Message message =new Message();
							message.what=3;
							
							Bundle bundle = new Bundle();
							
							bundle.putString("data",result);
							
							message.setData(bundle);
							
							handler.sendMessage(message);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						// a malformed body counts as a failed request: the handler closes the progress dialog
						handler.sendEmptyMessage(-1);
					}
					
					
				}
			});

			System.out.println("url>"+getAbsoluteUrl(Protocol.LOAD_GROUP)+"&"+params.toString());
		} else {
			BeManageDialog beManageDialog = new BeManageDialog(this, "请检查网络", new BeManageDialog.OnClickListener() {
				
				@Override
				public void onConfirm() {
				}
				
				@Override
				public void onCancel() {
				}
			});
			beManageDialog.show();
		}
	}
	
	private void doSuccessLoadMenDian(String result){
		menDianAllInfo = JSON.parseObject(result,MenDianAllInfo.class);
		if(menDianAllInfo.getData()!=null){
			// The store list slides in from the right when shown and slides out to the right when
			// the reply has no data.
			mendian_list.setAnimation(AnimationUtils.makeInAnimation(context, false)); 
			mendian_list.setVisibility(View.VISIBLE);
			allAdapter = new MenDianAllAdapter(context, menDianAllInfo.getData());
			mendian_list.setAdapter(allAdapter);
		}else{
			mendian_list.setAnimation(AnimationUtils.makeOutAnimation(context,true));
			mendian_list.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener backCompanyClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Returning to companies only swaps views back; the company list still holds the last
			// loaded companies, so nothing is reloaded.
			change_name.setText("公司");
			gongsi_list.setVisibility(View.VISIBLE);
			mendian_list.setAnimation(AnimationUtils.makeOutAnimation(context,true));
			mendian_list.setVisibility(View.GONE);
			back_company.setVisibility(View.GONE);
		}
	};
	
	private AdapterView.OnItemClickListener mendianItemClickListener =new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Store id and manager id are taken now and held final, so the confirm callback binds
			// the store that was tapped.
			final String storeid = menDianAllInfo.getData().get(position).getId();
			final String storemanagerid = menDianAllInfo.getData().get(position).getBrokerid();
			String message = "您是否确定绑定门店："+menDianAllInfo.getData().get(position).getStoresname()+"？";
			BeManageDialog deleteDialog = new BeManageDialog(MenDianActivity.this,message, new BeManageDialog.OnClickListener() {

				@Override
				public void onConfirm() {
					storeRegister(storeid, storemanagerid);
				}

				@Override
				public void onCancel() {
				}
			});
			deleteDialog.show();
		}
	};
	
	/**
	 * 绑定门店
	 */
	private void storeRegister(String storeid, String storemanagerid){
		// Binding sends the user id, store id and store manager id as JSON in data; failure posts
		// -1 and success posts 4, which toasts, sets result 5 and closes.
		showProgressDialog();
		Map<String, String> params = new HashMap<>();
		JSONObject Object = new JSONObject();
		Object.put("uid",SharedPreferencesUtil.getSetting(context,"user_id"));
		Object.put("storeid",storeid);
		Object.put("storemanagerid", storemanagerid);
		params.put("data",Object.toString());
		okHttp.doPost(Protocol.STORE_REGISTER, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {
				Message message =new Message();
				message.what=-1;
				handler.sendMessage(message);
			}

			@Override
			public void onSuccess(String result) {
				Message message =new Message();
				message.what=4;
				Bundle bundle = new Bundle();
				bundle.putString("data",result);
				message.setData(bundle);
				
				handler.sendMessage(message);
			}
		});
	}
	
	private View.OnClickListener notfoundClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens store creation with request code 1; its answer comes back in onActivityResult.
			startActivityLeft(new Intent(context, NewMenDianActivity.class), 1);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 2 from NewMenDianActivity means a store was created there. This screen then
		// closes with code 5, like a successful binding. The request code is not checked.
		if(resultCode == 2){
			setResult(5);
			back();
		}
	}
	@Override
	protected int getContentLayoutId() {
		// Layout that holds every view looked up in initViews.
		return R.layout.activity_mine_mendian;
	}

}
