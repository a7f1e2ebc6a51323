/*
 * Shows the current user's team as a list, with counts for three categories and one row per
 * broker. From it the user can change a broker's role or group through swipe-menu actions, add a
 * member by mobile number, open a broker's detail, or open the purchase screen. Each server call
 * posts a JSON "data" field holding the stored user_id plus fields for the action, then passes its
 * result to the handler by message code. The handler closes the progress dialog and then renders
 * the list, opens the group picker, or reports success and reloads. The group list is fetched with
 * a separate OkHttp client against a URL signed here, while the other calls use the shared okHttp
 * helper. The isChange flag records whether anything changed, so leaving the screen returns result
 * code 1 to the caller.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
import com.tordevik.adapter.TeamManageAdapter;
import com.tordevik.api.Md5Encoder;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.TeamGroupInfo;
import com.tordevik.bean.TeamManageInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.AddDianYuanDialog;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.dialog.SetGroupDialog;
import com.tordevik.swipemenulistview.MySwipeMenuListView;
import com.tordevik.swipemenulistview.SwipeMenu;
import com.tordevik.swipemenulistview.SwipeMenuCreator;
import com.tordevik.swipemenulistview.SwipeMenuItem;
import com.tordevik.swipemenulistview.SwipeMenuListView;
import com.tordevik.ui.BaseActivity;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 团队管理
 *
 */
public class TeamManageActivity extends BaseActivity{
	
	private Button head_back_bt;
	private MySwipeMenuListView manage_list;
	private TeamManageAdapter manageAdapter;
	/**
	 * Last parsed list response. It is null until the first load completes and is replaced on each
	 * reload, so row positions in the listeners index into the most recent data.
	 */
	private TeamManageInfo manageInfo;
	private Context context;
	private TextView zhuguan_num,zhuyuan_num,weifenzu_num;

	private ImageView buy_manage,add_dianyuan;
	/**
	 * Broker id of the row being grouped; stored when the group action is tapped and read when the
	 * group picker is confirmed.
	 */
	private String group_sid;
	/**
	 * Built in initData with 10-second read and connect timeouts and no proxy; only loadGroup uses
	 * it.
	 */
	private OkHttpClient client;
	private LinearLayout buxian_layout;

	private TextView buxian_time;
	private ImageView buxian_close;
	/**
	 * Optional intent extra; when non-empty it is shown in the banner, otherwise the banner is
	 * hidden.
	 */
	private String authorcontent;
	/**
	 * Set when a role or group change is confirmed, when a new member is accepted, or when a
	 * launched screen returns result 1. Leaving the screen reads it to decide whether to return
	 * result 1.
	 */
	private boolean isChange=false;
	
	/**
	 * Receives results posted from network callbacks and runs them on the thread whose looper it
	 * was created with, the activity's thread, so views can be touched. Every message first closes
	 * the progress dialog. Code 1 renders the list, 2 opens the group picker and 3 shows a
	 * connection-failure toast. Codes 4 and 5 toast success and reload, and 5 also marks the team
	 * as changed. Any other code only closes the dialog.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(progressDialog.isShowing())progressDialog.dismiss();
			// Only codes 1, 2, 4 and 5 attach a "data" string; for the other codes this is null
			// and unused.
			String data=msg.getData().getString("data");
			switch(msg.what){
			case 1:
				doSuccessLoadDetail(data);
				break;
			case 2:
				doSuccessLoadGroup(data);
				break;
			case 3:
				CommonUtil.sendToast(context, "连接服务器失败");
				break;	
			case 4:
				CommonUtil.sendToast(context, "操作成功");
				loadDetail();
				break;		
			case 5:
				CommonUtil.sendToast(context, "操作成功");
				loadDetail();
				isChange=true;
				break;						
			}
		};
	};
	
	
    /**
     * Builds the swipe buttons for each row from the adapter's view type, and the order of
     * addMenuItem calls sets the index passed to onMenuItemClick. Type 1 has the revoke button at
     * 0. Types 2 and 3 have the red set-as-supervisor button at 0 and the reset-group or group
     * button at 1. Type 4 has only set-as-supervisor at 0. Reordering these requires matching
     * changes to the index switch in onMenuItemClickListener.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            switch (menu.getViewType()) {
                case 1:
                    SwipeMenuItem openItem = new SwipeMenuItem(
                            getApplicationContext());
                    openItem.setBackground(R.color.gray_swipe);
                    openItem.setTitle("撤销主管");
                    openItem.setTitleSize(16);
                    openItem.setTitleColor(Color.WHITE);
                    openItem.setWidth((int) getResources().getDimension(R.dimen.dimen_80_dip));
                    menu.addMenuItem(openItem);
                    break;
                case 2:

                    SwipeMenuItem fenzu = new SwipeMenuItem(
                            getApplicationContext());
                    fenzu.setBackground(R.color.gray_swipe);
                    fenzu.setTitle("重置分组");
                    fenzu.setTitleSize(16);
                    fenzu.setTitleColor(Color.WHITE);
                    fenzu.setWidth((int) getResources().getDimension(R.dimen.dimen_80_dip));
                    
                    SwipeMenuItem be2=new SwipeMenuItem(getApplicationContext());
                    be2.setBackground(R.color.red);
                    be2.setTitle("设为主管");
                    be2.setTitleSize(16);
                    be2.setTitleColor(Color.WHITE);
                    be2.setWidth((int) getResources().getDimension(R.dimen.dimen_80_dip));
                	// Added before fenzu even though fenzu is built first, so the supervisor
                	// action is index 0 and the group action is index 1.
                	menu.addMenuItem(be2);
                	
                    menu.addMenuItem(fenzu);
                    
                    break;
                case 3:
                	
                    SwipeMenuItem openItem1 = new SwipeMenuItem(
                            getApplicationContext());
                    openItem1.setBackground(R.color.gray_swipe);
                    openItem1.setTitle("分组");
                    openItem1.setTitleSize(16);
                    openItem1.setTitleColor(Color.WHITE);
                    openItem1.setWidth((int) getResources().getDimension(R.dimen.dimen_80_dip));
                    
                    SwipeMenuItem be=new SwipeMenuItem(getApplicationContext());
                    be.setBackground(R.color.red);
                    be.setTitle("设为主管");
                    be.setTitleSize(16);
                    be.setTitleColor(Color.WHITE);
                    be.setWidth((int) getResources().getDimension(R.dimen.dimen_80_dip));
                	menu.addMenuItem(be);
                	
                    menu.addMenuItem(openItem1);
                    break;
                case 4:
                	
                    SwipeMenuItem be1 = new SwipeMenuItem(
                            getApplicationContext());
                    be1.setBackground(R.color.red);
                    be1.setTitle("设为主管");
                    be1.setTitleSize(16);
                    be1.setTitleColor(Color.WHITE);
                    be1.setWidth((int) getResources().getDimension(R.dimen.dimen_80_dip));
                    menu.addMenuItem(be1);
                    break;
            }
        }

    };
	

	@Override
	protected void initViews() {
		head_back_bt=(Button) findViewById(R.id.head_back_bt);
		manage_list=(MySwipeMenuListView) findViewById(R.id.manage_list);
		zhuguan_num=(TextView) findViewById(R.id.zhuguan_num);
		zhuyuan_num=(TextView) findViewById(R.id.zhuyuan_num);
		weifenzu_num=(TextView) findViewById(R.id.weifenzu_num);
		add_dianyuan=(ImageView) findViewById(R.id.add_dianyuan);
		buy_manage=(ImageView) findViewById(R.id.buy_manage);
		
		buxian_layout=(LinearLayout) findViewById(R.id.buxian_layout);
		buxian_time=(TextView) findViewById(R.id.buxian_time);
		buxian_close=(ImageView) findViewById(R.id.buxian_close);
	}

	@Override
	protected void initData() {
		// The application context serves toasts, preferences and intents; dialogs are given the
		// activity instead.
		context=getApplicationContext();
		authorcontent=getIntent().getStringExtra("authorcontent");
		client = new OkHttpClient.Builder().readTimeout(10000, TimeUnit.MILLISECONDS).connectTimeout(10000, TimeUnit.MILLISECONDS).proxy(Proxy.NO_PROXY).build();
		if(StringUtils.isNotEmpty(authorcontent)){
			buxian_layout.setVisibility(View.VISIBLE);
			buxian_time.setText(authorcontent);
		}else{
			buxian_layout.setVisibility(View.GONE);
		}
		// First load; later reloads come from the handler after a successful change and from
		// onActivityResult.
		loadDetail();
	}

	/**
	 * Posts {"uid": stored user_id} to STORE_MANAGE. Success arrives as code 1 with the raw body,
	 * and failure as code -1, which only closes the progress dialog.
	 */
	private void loadDetail() {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil
				.getSetting(context, "user_id"));
		params.put("data", json.toString());
		okHttp.doPost(Protocol.STORE_MANAGE, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onFailure(String error) {

						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(String result) {

						Message msg = new Message();
						msg.what = 1;
						Bundle data = new Bundle();
						data.putString("data", result);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				});
	
		
	}



	/**
	 * Parses the body into TeamManageInfo and fills the three count labels. If the row list is
	 * present, it builds a fresh adapter, which also receives the supervisor count, and attaches
	 * the swipe-menu creator. When the list is null the labels still update, but any earlier
	 * adapter stays in place.
	 */
	private void doSuccessLoadDetail(String data) {
		manageInfo = JSON.parseObject(data,
				TeamManageInfo.class);
		zhuguan_num.setText("主管："+manageInfo.getColnelcount());
		zhuyuan_num.setText("组员："+manageInfo.getMembercount());
		weifenzu_num.setText("未分组："+manageInfo.getUngroupedcount());
		if(manageInfo.getData()!=null){
			manageAdapter = new TeamManageAdapter(context,
					manageInfo.getData(),manageInfo.getColnelcount());
			manage_list.setAdapter(manageAdapter);
			manage_list.setMenuCreator(creator);
		}
	}
	
	/**
	 * Asks for confirmation with the given text and, on confirm, sends setManage with the broker
	 * id and status. The listener passes 2 to revoke and 1 to promote. isChange is set at confirm
	 * time, before the request returns.
	 */
	private void beManage(final String sid,final int status,String content){
		new BeManageDialog(this, content, new BeManageDialog.OnClickListener() {
			
			@Override
			public void onConfirm() {
				setManage(sid, status);
				isChange=true;
			}
			
			@Override
			public void onCancel() {
				
			}
		}).show();
	}
	
	/**
	 * Same confirmation as beManage but sends setManage2, which posts to SET_GROUP_ZUYUAN; the
	 * listener uses it for type 2 rows with status 1.
	 */
	private void beManage2(final String sid,final int status,String content){
		new BeManageDialog(this, content, new BeManageDialog.OnClickListener() {
			
			@Override
			public void onConfirm() {
				setManage2(sid, status);
				isChange=true;
			}
			
			@Override
			public void onCancel() {
				
			}
		}).show();
	}
	
	/**
	 * Builds the request URL for a protocol method from four parameters. The sign is the MD5 of
	 * method + city + a fixed suffix; the others are the method, the city and, when
	 * Protocol.macheID is non-empty, a macheId. The city comes from preferences and falls back to
	 * a fixed code when empty, so the signed city and the sent city are the same value. Pairs are
	 * joined as key=value with '&' in HashMap iteration order, which is not insertion order.
	 * Values are appended as they are.
	 */
	private static String getAbsoluteUrl(String method) {
		StringBuffer sb = new StringBuffer();
		Map<String, String> map = new HashMap<String, String>();
		String city = SharedPreferencesUtil.getSetting(AppContext.getInstance(),"city_code");
		if(StringUtils.isEmpty(city)){
			city="0518";
		}
		map.put("sign",
				Md5Encoder.md5(method + city + "SIGN_SALT_PLACEHOLDER"));
		map.put("method", method);
		String macheID = Protocol.macheID;
		if (StringUtils.isNotEmpty(macheID)) {
			map.put("macheId", macheID);
		}

		map.put("city", city);
		Set<String> set = map.keySet();
		int i = 0;
		for (String key : set) {
			// The counter suppresses the separator only before the first pair; for example, three
			// keys give "a=1&b=2&c=3".
			sb.append(i == 0 ? "" : "&");
			sb.append(key + "=" + map.get(key));
			i++;
		}

		return "https://api2.service.example/?" + sb.toString();
	}
	
	
	
	/**
	 * Fetches the supervisors available for grouping by POSTing the JSON user id as form field
	 * "data" to the signed LOAD_GROUP URL. Only a body whose code is "200" is passed on, as code
	 * 2. Any other code shows the server's msg in a dialog, and IO failure or unparsable JSON
	 * becomes code 3. Without network a dialog is shown and no request is sent.
	 */
	private void loadGroup() {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil
				.getSetting(context, "user_id"));
		params.put("data", json.toString());
		
		if(CommonUtil.checkNetwork(context)){
			FormBody.Builder build = new FormBody.Builder();
			Set<String> set = params.keySet();
			for (String key : set) {
				build.add(key, params.get(key));
			}
			String url = getAbsoluteUrl(Protocol.LOAD_GROUP);
			Request request = new Request.Builder().url(url).post(build.build())
					.build();

			Call call = client.newCall(request);

			call.enqueue(new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					System.out.println("e>>"+e);
					Message msg=new Message();
					msg.what=3;
					handler.sendMessage(msg);
				}

				@Override
				public void onResponse(Call call, Response resp) throws IOException {
					try {								
						// Reads the whole body; the parse below throws JSONException if it is not
						// a JSON object or lacks "code" or "msg", and the catch maps that to code
						// 3.
						String result = resp.body().string();
						org.json.JSONObject json=new org.json.JSONObject(result);
						String code = json.getString("code");
						String msg = json.getString("msg");
						
						if(code.equals("200")){
							Message message=new Message();
							message.what=2;
							Bundle data=new Bundle();
							data.putString("data", result);
							message.setData(data);
							handler.sendMessage(message);
						}else{
							
							System.out.println("msg>"+msg);
							// the callback runs on a worker thread: the dialog is shown on the main one
							final String message = msg;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(progressDialog.isShowing())progressDialog.dismiss();
									new BeManageDialog(TeamManageActivity.this, message, new BeManageDialog.OnClickListener() {
										@Override
										public void onConfirm() {
										}
										@Override
										public void onCancel() {
										}
									}).show();
								}
							});
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						// a malformed body counts as a failed request (what 3, as in onFailure)
						handler.sendEmptyMessage(3);
					}

				}
			});

			// Runs right after enqueue, so it does not wait for the response and calls
			// getAbsoluteUrl a second time to rebuild the logged URL.
			System.out.println("url>" +getAbsoluteUrl(Protocol.LOAD_GROUP) + "&" + params.toString());
		}else{
			new BeManageDialog(this, "请检查网络",
					new BeManageDialog.OnClickListener() {
				
				@Override
				public void onConfirm() {
					
				}
				
				@Override
				public void onCancel() {
					
				}
			}).show();
		}
		
		
	}
	
	/**
	 * Parses the group list and opens SetGroupDialog with its entries, and the chosen supervisor
	 * id arrives in onConfirm. An empty choice only shows a toast asking to pick a supervisor.
	 * Otherwise setGroup is sent with group_sid, which the menu listener stored when the action
	 * was tapped.
	 */
	private void doSuccessLoadGroup(String data) {
		TeamGroupInfo groupInfo=JSON.parseObject(data, TeamGroupInfo.class);
		new SetGroupDialog(this, "", new SetGroupDialog.OnClickListener() {
			
			@Override
			public void onConfirm(String sid) {
				System.out.println("superiorid>>"+sid+">>sid>>"+group_sid);
				if(StringUtils.isNotEmpty(sid)){
					setGroup(sid,group_sid);
					isChange=true;
				}
				else CommonUtil.sendToast(context, "请选择主管");
			}
			
			@Override
			public void onCancel() {
				
			}
		}, groupInfo.getData()).show();
		
	}

	/**
	 * Posts uid, superiorid and sid to SET_GROUP; success comes back as code 4, which reloads the
	 * list.
	 */
	private void setGroup(String superiorid,String sid) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil
				.getSetting(context, "user_id"));
		json.put("superiorid", superiorid);
		json.put("sid", sid);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.SET_GROUP, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onFailure(String error) {

						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(String result) {

						Message msg = new Message();
						msg.what = 4;
						Bundle data = new Bundle();
						data.putString("data", result);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				});
	
	}
	
	/**
	 * Posts uid, the broker sid and status to SET_MANAGE; success is code 4, so the list reloads
	 * with the new roles.
	 */
	private void setManage(String sid,int status) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil
				.getSetting(context, "user_id"));
		json.put("sid", sid);
		json.put("status", status);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.SET_MANAGE, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onFailure(String error) {

						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(String result) {

						Message msg = new Message();
						msg.what = 4;
						Bundle data = new Bundle();
						data.putString("data", result);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				});
	
	}
	
	/**
	 * Same payload as setManage, posted to SET_GROUP_ZUYUAN instead.
	 */
	private void setManage2(String sid,int status) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil
				.getSetting(context, "user_id"));
		json.put("sid", sid);
		json.put("status", status);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.SET_GROUP_ZUYUAN, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onFailure(String error) {

						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(String result) {

						Message msg = new Message();
						msg.what = 4;
						Bundle data = new Bundle();
						data.putString("data", result);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				});
	
	}
	
	/**
	 * Posts uid and the entered mobile to ADD_MEMBER, passing the mobile on as entered without
	 * checks here. Success is code 5, so isChange is set only after the server accepts the member.
	 */
	private void addMenmber(String mobile) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil
				.getSetting(context, "user_id"));
		json.put("mobile", mobile);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.ADD_MEMBER, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onFailure(String error) {

						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(String result) {

						Message msg = new Message();
						msg.what = 5;
						Bundle data = new Bundle();
						data.putString("data", result);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				});
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 comes back from BrokerDetailActivity, which the row click starts with request
		// code 1. The request code itself is not compared, so any launched screen returning 1
		// marks a change and reloads.
		if(resultCode==1){
			isChange=true;
			loadDetail();
		}
	}
	
	@Override
	protected void addListeners() {
		head_back_bt.setOnClickListener(backClickListener);
		manage_list.setOnMenuItemClickListener(onMenuItemClickListener);
		manage_list.setOnItemClickListener(manageItemCLickListener);
		add_dianyuan.setOnClickListener(addDianYuanClickListener);
		buy_manage.setOnClickListener(buyClickLisetener);
		buxian_close.setOnClickListener(buxianClickListener);
	}
	

	private View.OnClickListener backClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Result 1 tells the caller the team changed; without a change no result is set before
			// back().
			if(isChange)setResult(1);
			back();
		}
	};
	
	/**
	 * Maps a swipe-button tap to an action using the row's adapter view type and the button index
	 * laid out by creator. Rows whose ban status is not "1" get no action. Instead, a dialog
	 * explains the frozen state and, on confirm, opens BuyPlacesActivity with type 1.
	 */
	SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener=new SwipeMenuListView.OnMenuItemClickListener() {
		
	    @Override
	    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
	    	
	    	
	    	if(manageInfo.getData()!=null){
	    	
		    	if(manageInfo.getData().get(position).getBanStatus().equals("1")){
		    	
		        int type=manageAdapter.getType(position);
		        switch (index) {
		            // Index 0 is the first button. It revokes for type 1 (status 2), promotes
		            // through SET_GROUP_ZUYUAN for type 2, and promotes through SET_MANAGE for the
		            // other types (status 1).
		            case 0:   
		                switch (type) {
		                    case 1:      
		                    	String content1="您确定要撤销主管"+manageInfo.getData().get(position).getRealname()+"吗？";
		                    	beManage(manageInfo.getData().get(position).getBrokerid(),2,content1);
		                        break;
		                    case 2: 		
		                    	String content2="您确定要将"+manageInfo.getData().get(position).getRealname()+"设为主管吗？";
		                    	beManage2(manageInfo.getData().get(position).getBrokerid(),1,content2);
		                        break;
		                    default:
		                    	String content3="您确定要将"+manageInfo.getData().get(position).getRealname()+"设为主管吗？";
		                    	beManage(manageInfo.getData().get(position).getBrokerid(),1,content3);
		                    	break;
		                    
		                }
		                break;
		           // Creator gives a second button only to types 2 and 3, where it starts the
		           // group flow.
		           case 1:
		        	   switch(type){
	                    case 1:    
	                    	String content1="您确定要撤销主管"+manageInfo.getData().get(position).getRealname()+"吗？";
	                    	beManage(manageInfo.getData().get(position).getBrokerid(),2,content1);
	                        break;
	                    case 2:  
	                    case 3:
	                    	// The request is asynchronous and its result returns through the
	                    	// handler, so group_sid is set before the picker can read it, even
	                    	// though the assignment comes after this call.
	                    	loadGroup();
	                    	group_sid=manageInfo.getData().get(position).getBrokerid();
	                        break;
	                    default:
	                    	String content3="您确定要将"+manageInfo.getData().get(position).getRealname()+"设为主管吗？";
	                    	beManage(manageInfo.getData().get(position).getBrokerid(),1,content3);
	                        break;                   	
	                  
		                } 
		        	   break;  	   		               
		        }   
		    	}else{
		    		new BeManageDialog(TeamManageActivity.this, "由于门店名额已到期，当前经纪人处于冻结状态，您无法查看其信息，该经纪人也无法查看公盘房源，为不影响使用，请及时充值名额", new BeManageDialog.OnClickListener() {
						
						@Override
						public void onConfirm() {
							Intent intent = new Intent(context,
									BuyPlacesActivity.class);
							intent.putExtra("type", 1);					
							startActivityLeft(intent);	
						}
						
						@Override
						public void onCancel() {
							
						}
					}).show();
		    	}
	    	}
	        
	    }
	};
	
	private View.OnClickListener addDianYuanClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			new AddDianYuanDialog(TeamManageActivity.this, "输入店员手机号", new AddDianYuanDialog.OnClickListener() {
				
				@Override
				public void onConfirm(String mobile) {
					addMenmber(mobile);
				}
				
				@Override
				public void onCancel() {
					
				}
			}).show();
		}
	};	
	
	/**
	 * Tapping an active row opens BrokerDetailActivity with the broker id, using request code 1 so
	 * that a result of 1 triggers a reload. Frozen rows get the same purchase dialog as the swipe
	 * menu.
	 */
	AdapterView.OnItemClickListener manageItemCLickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			if(manageInfo.getData()!=null){
				if(manageInfo.getData().get(position).getBanStatus().equals("1")){
				
					Intent intent=new Intent(context,BrokerDetailActivity.class);
					intent.putExtra("sid", manageInfo.getData().get(position).getBrokerid());
					startActivityLeft(intent,1);
				}else{
					new BeManageDialog(TeamManageActivity.this, "由于门店名额已到期，当前经纪人处于冻结状态，您无法查看其信息，该经纪人也无法查看公盘房源，为不影响使用，请及时充值名额", new BeManageDialog.OnClickListener() {
						
						@Override
						public void onConfirm() {
							Intent intent = new Intent(context,
									BuyPlacesActivity.class);
							intent.putExtra("type", 1);					
							startActivityLeft(intent);	
						}
						
						@Override
						public void onCancel() {
							
						}
					}).show();
				}
			}
		}
	};	
	
	/**
	 * Opens BuyPlacesActivity with type 1; buyNum is added only once the list has loaded, so
	 * before that the extra is absent.
	 */
	private View.OnClickListener buyClickLisetener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					BuyPlacesActivity.class);		
			if(manageInfo!=null)
				intent.putExtra("buyNum", manageInfo.getMayNum());
			intent.putExtra("type", 1);			
			startActivityLeft(intent);	
		}
	};	
	
	private View.OnClickListener  buxianClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Hides the banner for this screen instance only; it reappears when initData runs
			// again with a non-empty extra.
			buxian_layout.setVisibility(View.GONE);
		}
	};
	
	
	/**
	 * The back key sets the result the same way as the back button and then calls back(). The
	 * method returns false for every key, including back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isChange)setResult(1);
			back();
		}
		return false;
	}
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home_team_manage;
	}

}
