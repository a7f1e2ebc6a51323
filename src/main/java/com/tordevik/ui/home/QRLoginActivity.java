/*
 * Runs a server-side confirmation flow for a scanned login QR code identified by the intent extra
 * "encode". initData builds a signed status URL from that code, the city code, the saved user_id
 * and Protocol.macheID, then polls it through loadAgain. Each "200" reply shows its message and
 * queues the next poll five seconds later. Any other code shows the message in red and switches
 * the screen to rescan mode. The login button then either confirms the login or resets the code,
 * depending on isChongXin. The cancel button rejects the login. Cancel and onDestroy remove the
 * queued poll.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.Md5Encoder;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码登录界面
 */
public class QRLoginActivity extends BaseActivity{
	/**
	 * Application context, used only for toasts in the request callbacks.
	 */
	private Context context;
	private String url;
	private TextView tishi_txt;
	private Button login_btn,cancel_btn;
	/**
	 * Code taken from the scanned QR result; every request in this screen sends it.
	 */
	private String encode;
	private String uid;
	/**
	 * Created with the activity on the UI thread. It only schedules run, and removeCallbacks(run)
	 * clears it.
	 */
	Handler handler = new Handler();
	/**
	 * Set true when a poll returns a non-200 code. In this class it is never set back to false, so
	 * the login button keeps requesting a reset from then on.
	 */
	private boolean isChongXin = false;
	private String macheId;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_qr_login;
	}

	@Override
	protected void initViews() {
		tishi_txt = (TextView) findViewById(R.id.tishi_txt);
		login_btn = (Button) findViewById(R.id.login_btn);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		encode = getIntent().getStringExtra("encode");
		uid = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id");
		String cityCode = getIntent().getStringExtra("cityCode");
		// MD5 of the method name, the city code and a fixed suffix, sent as the sign parameter of
		// the status request.
		String sign = Md5Encoder.md5("user.ewmOvertime"+cityCode+"SIGN_SALT_PLACEHOLDER");
		 macheId = Protocol.macheID;
		// Built once, so every poll repeats exactly the same query.
		url = "https://user.service.example/user/ewmOvertime?encode="+encode+"&uid="+uid+"&sign="+sign+"&city="+cityCode+"&macheId="+macheId;
		loadAgain();
	}
	
	private void loadAgain() {
		
		// Same client setup as the other three request methods: ports 80 and 443, 10000 ms
		// timeouts, and a fixed user agent. All data goes in the query string, so the params
		// object is empty.
		AsyncHttpClient httpClient = new AsyncHttpClient(false,80,443);
		httpClient.setTimeout(10000);
		httpClient.setConnectTimeout(10000);
		httpClient.setResponseTimeout(10000);
		httpClient.setUserAgent("App-Android");
		RequestParams params = new RequestParams();
		System.out.println("url>>"+url);
		httpClient.post(url,params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int errorCode, Header[] headers, byte[] response) {
				try {
					String result = new String(response, "UTF-8");
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					if(code.equals("200")){
						String msg= jo.getString("msg");
						tishi_txt.setText(msg);
						// A "200" reply means the login is still pending. Another poll is queued,
						// and the chain continues until a non-200 reply, a parse or network
						// failure, cancel, or destroy.
						doSuccessLoadAgain();
					}else{
						// No further poll is scheduled in this branch, so polling stops. The login
						// button is relabelled for rescanning and cancel is hidden.
						String msg= jo.getString("msg");
						tishi_txt.setText(msg);
						tishi_txt.setTextColor(getResources().getColor(R.color.red));
						login_btn.setText("重新扫描");
						cancel_btn.setVisibility(View.GONE);
						isChongXin = true;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>"+e);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>"+e);
				}
			}

			@Override
			public void onFailure(int errorCode, Header[] headers, byte[] response, Throwable throwable) {
				// Network failures are only logged with no retry, which also ends polling.
				System.out.println("code>>"+errorCode+">>error>>"+throwable);
			}
		});
	
	}
	
	private void doSuccessLoadAgain() {
		handler.postDelayed(run, 5000);//5秒后再次查询
	}

	/**
	 * Kept as one shared instance so that removeCallbacks(run) can find and drop a queued poll.
	 */
	Runnable run = new Runnable(){
		public void run() {
			loadAgain();
		}
	};
	

	/**
	 * Asks the server to reset this code. On "200" it leaves via back(); otherwise it toasts the
	 * server's message.
	 */
	private void loadSaoMiao(String url) {
		AsyncHttpClient httpClient = new AsyncHttpClient(false,80,443);
		httpClient.setTimeout(10000);
		httpClient.setConnectTimeout(10000);
		httpClient.setResponseTimeout(10000);
		httpClient.setUserAgent("App-Android");
		RequestParams params = new RequestParams();
		System.out.println("url>>"+url);
		httpClient.post(url,params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int errorCode, Header[] headers, byte[] response) {
				try {
					String result = new String(response, "UTF-8");
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					if(code.equals("200")){
						back();
					}else{
						String msg= jo.getString("msg");
						CommonUtil.sendToast(context,msg);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>"+e);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>"+e);
				}
			}
			@Override
			public void onFailure(int errorCode, Header[] headers, byte[] response, Throwable throwable) {
				System.out.println("code>>"+errorCode+">>error>>"+throwable);
			}
		});
	}

	private void loadLogin(String url) {
		AsyncHttpClient httpClient = new AsyncHttpClient(false,80,443);
		httpClient.setTimeout(10000);
		httpClient.setConnectTimeout(10000);
		httpClient.setResponseTimeout(10000);
		httpClient.setUserAgent("App-Android");
		RequestParams params = new RequestParams();
		System.out.println("url>>"+url);
		httpClient.post(url,params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int errorCode, Header[] headers, byte[] response) {
				try {
					String result = new String(response, "UTF-8");
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					if(code.equals("200")){
						String msg= jo.getString("msg");
						CommonUtil.sendToast(context,msg);
						// On "200" it closes the scanner activity through its static EwmInstance
						// reference, then this screen. Finishing this screen triggers onDestroy,
						// which removes any queued poll.
						MipcaActivityCapture.EwmInstance.finish();
						finish();
					}else{
						String msg= jo.getString("msg");
						CommonUtil.sendToast(context,msg);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>"+e);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>"+e);
				}
			}
			@Override
			public void onFailure(int errorCode, Header[] headers, byte[] response, Throwable throwable) {
				System.out.println("code>>"+errorCode+">>error>>"+throwable);
			}
		});
		
	}
	
	private void loadCancel(String url) {
		AsyncHttpClient httpClient = new AsyncHttpClient(false,80,443);
		httpClient.setTimeout(10000);
		httpClient.setConnectTimeout(10000);
		httpClient.setResponseTimeout(10000);
		httpClient.setUserAgent("App-Android");
		RequestParams params = new RequestParams();
		System.out.println("url>>"+url);
		httpClient.post(url,params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int errorCode, Header[] headers, byte[] response) {
				try {
					String result = new String(response, "UTF-8");
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					if(code.equals("200")){
						// Drops the poll queued by the last "200" status reply so that it cannot
						// fire after this screen is left.
						handler.removeCallbacks(run);
						back();
					}else{
						String msg= jo.getString("msg");
						CommonUtil.sendToast(context,msg);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>"+e);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>"+e);
				}
			}

			@Override
			public void onFailure(int errorCode, Header[] headers, byte[] response, Throwable throwable) {
				System.out.println("code>>"+errorCode+">>error>>"+throwable);
			}
		});
	
	}
	
	@Override
	protected void onDestroy() {
		// 离开页面后不再轮询
		handler.removeCallbacks(run);
		super.onDestroy();
	}

	@Override
	protected void addListeners() {
		cancel_btn.setOnClickListener(cancelClicKListener);
		login_btn.setOnClickListener(loginClickListener);
	}

	
	private View.OnClickListener cancelClicKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// action=no tells the server the user rejected the login; loadCancel handles the
			// reply.
			String url = "https://user.service.example/user/selectEwmLogin.html?encode="+encode+"&uid="+uid+"&macheId="+macheId+"&action=no";
			loadCancel(url);
		}
	};
	
	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// After a failed status check, the button resets the code through loadSaoMiao.
			// Otherwise it confirms the login with action=yes through loadLogin.
			if(isChongXin){
				String url = "https://user.service.example/user/ewmReset.html?encode="+encode;
				loadSaoMiao(url);
			}else{
				String url = "https://user.service.example/user/selectEwmLogin.html?encode="+encode+"&uid="+uid+"&macheId="+macheId+"&action=yes";
				loadLogin(url);
			}
		}
	};
	
}
