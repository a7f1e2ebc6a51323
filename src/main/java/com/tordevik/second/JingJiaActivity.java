/*
 * Shows the bidding-ranking screen for one house and lets the user place or withdraw a credit bid
 * on it. onCreate reads the house id and type from the Intent and calls biddingsort, whose
 * response fills the six slot labels, the user's credit and the bid field through setData. setData
 * also sets the shared flag able, which decides whether a tap on the action button calls bidding
 * or biddingcancel. Each successful call flips able, relabels the button and locks or unlocks the
 * input field. It also sets AppConfig.isOnResume so the house overview screen reloads when the
 * user returns.
 */
package com.tordevik.second;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.JiFenModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JingJiaActivity extends BaseActivity {
	private LinearLayout line_back;
	private TextView tv_title;
	private TextView tv_myjifen;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_four;
	private TextView tv_five;
	private TextView tv_six;
	private EditText chujia;
	private TextView tv_toJingjia;
	/**
	 * True means the next tap on the action button places a bid; false means it cancels the
	 * existing one. It starts true and is then set by setData and by each successful bid or cancel
	 * response.
	 */
	private boolean able=true;
	private String houseid;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingjia_activity);
		houseid = getIntent().getStringExtra("houseid");
		// The type goes into every request; "3" is used when the caller passes none.
		type = getIntent().getStringExtra("type");
		if(type==null){
			type="3";
		}
		initViews();
		// Requires AppConfig.userModel to be set already, because its user id is read here before
		// any request.
		biddingsort(AppConfig.userModel.getUserid(), type);
	}
	private void initViews() {
		line_back=(LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		tv_title=(TextView) findViewById(R.id.topbar_title_tv);
		tv_title.setText("竞价排序");
		tv_myjifen=(TextView) findViewById(R.id.tv_myjifen);
		tv_one=(TextView) findViewById(R.id.tv_one);
		tv_two=(TextView) findViewById(R.id.tv_two);
		tv_three=(TextView) findViewById(R.id.tv_three);
		tv_four=(TextView) findViewById(R.id.tv_four);
		tv_five=(TextView) findViewById(R.id.tv_five);
		tv_six=(TextView) findViewById(R.id.tv_six);
		tv_toJingjia=(TextView) findViewById(R.id.tv_toJingjia);
		tv_toJingjia.setOnClickListener(this);
		chujia=(EditText) findViewById(R.id.chujia);
	}
	/**
	 * Fills the screen from a biddingsort response. The list must hold at least six entries, since
	 * indexes 0 to 5 are read without a size check. isbidding decides the mode: "1" shows the
	 * current bid locked in the field with a cancel label; any other value, including the empty
	 * string optString returns for a missing key, leaves the field editable and offers to bid.
	 */
	private void setData(List<JiFenModel> list,String myjifen,String isbidding,String biddingcredit){
		tv_one.setText("位置一/"+list.get(0).getCredit()+"分");
		tv_two.setText("位置二/"+list.get(1).getCredit()+"分");
		tv_three.setText("位置三/"+list.get(2).getCredit()+"分");
		tv_four.setText("位置四/"+list.get(3).getCredit()+"分");
		tv_five.setText("位置五/"+list.get(4).getCredit()+"分");
		tv_six.setText("位置六/"+list.get(5).getCredit()+"分");
		tv_myjifen.setText(myjifen);
		if(isbidding.equals("")||!isbidding.equals("1")){
			tv_toJingjia.setText("参与竞价");
			chujia.setFocusable(true);
			chujia.setFocusableInTouchMode(true);
			able=true;
		}else{
			// The stored bid is put in the field so that a later cancel tap sends it back as the
			// credit parameter.
			chujia.setText(biddingcredit);
			tv_toJingjia.setText("取消竞价");
			chujia.setFocusable(false);
			chujia.setFocusableInTouchMode(false);
			able=false;
		}
	}
	/**
	 * 竞价排序
	 * @param uid
	 * @param type
	 */
	private void biddingsort(String uid, String type) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("houseid", houseid);
		// Both callbacks dismiss the dialog opened above, so it closes on success and on failure
		// alike.
		RequstClient.post(AppConfig.APP_URI + AppConfig.biddingsort, params,new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("二手房竞价积分展示数据", jsons.toString());
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							// Only code "200" counts as success; any other code shows the server's
							// msg and leaves the screen unchanged.
							if (code.equals("200")) {
								Gson gson = new Gson();
								// The data member is read as a string and parsed again. optString
								// on a nested object returns its JSON text, so this also works
								// when the server sends an object rather than a quoted string.
								JSONObject dataJson = new JSONObject(
										jsons.optString("data"));
								String myjifen=dataJson.optString("credit");
								String isbidding=dataJson.optString("isbidding");
								String biddingcredit=dataJson.optString("biddingcredit");
								// The list member is turned into a typed list through a TypeToken,
								// because a plain List.class would lose the element type.
								List<JiFenModel> list=gson.fromJson(dataJson.optString("list"),new TypeToken<List<JiFenModel>>(){}.getType());
								setData(list,myjifen,isbidding,biddingcredit);
							}else{
								Toast.makeText(JingJiaActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						Toast.makeText(JingJiaActivity.this, message, Toast.LENGTH_SHORT).show();						
					}
				}));
	}
	/**
	 * 参与竞价
	 * @param uid
	 * @param type
	 * @param houseid
	 * @param credit
	 */
	private void bidding(String uid, String type,String houseid,String credit) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("houseid", houseid);
		params.put("credit", credit);
		RequstClient.post(AppConfig.APP_URI + AppConfig.bidding, params,new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("二手房参与竞价数据", jsons.toString());
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							if (code.equals("200")) {
								new Gson();
								// Tells the house overview screen that its counts are stale, so
								// that its onResume reloads them.
								AppConfig.isOnResume=true;
								Toast.makeText(JingJiaActivity.this, "竞价成功", Toast.LENGTH_SHORT).show();
								// Switching to cancel mode locks the field so the submitted bid
								// can't be edited before it is withdrawn.
								tv_toJingjia.setText("取消竞价");
								chujia.setFocusable(false);
								chujia.setFocusableInTouchMode(false);
								able=false;
							}else{
								Toast.makeText(JingJiaActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						Toast.makeText(JingJiaActivity.this, message, Toast.LENGTH_SHORT).show();						
					}
				}));
	}
	/**
	 * 取消竞价
	 * @param uid
	 * @param type
	 * @param houseid
	 * @param credit
	 */
	private void biddingcancel(String uid, String type,String houseid,String credit) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("houseid", houseid);
		params.put("credit", credit);
		RequstClient.post(AppConfig.APP_URI + AppConfig.biddingcancel, params,new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("二手房取消竞价数据", jsons.toString());
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							if (code.equals("200")) {
								new Gson();
								// Same refresh signal as after a successful bid, because
								// cancelling also changes the overview counts.
								AppConfig.isOnResume=true;
								Toast.makeText(JingJiaActivity.this, "取消竞价成功", Toast.LENGTH_SHORT).show();
								tv_toJingjia.setText("参与竞价");
								chujia.setFocusable(true);
								chujia.setFocusableInTouchMode(true);
								able=true;
							}else{
								Toast.makeText(JingJiaActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						Toast.makeText(JingJiaActivity.this, message, Toast.LENGTH_SHORT).show();						
					}
				}));
	}
	/**
	 * Accepts an optional sign followed by digits with an optional fraction, or by a bare
	 * fraction. For example "12", "+3.5" and ".5" match, while "12.", "1e3" and "" do not.
	 */
	public boolean isNum(String str){
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			this.finish();
			break;
		// The same button drives both actions. The input must be non-empty, numeric and above zero
		// before either request is sent. For example "-2" passes isNum but fails the > 0 test, so
		// the error toast is shown.
		case R.id.tv_toJingjia:
			String credit=chujia.getText().toString();
			if(!credit.equals("")){
				if(isNum(credit)&&Double.parseDouble(credit)>0){
					if(able){
						bidding(AppConfig.userModel.getUserid(), type,houseid,credit);
					}else{
						// In cancel mode the field still holds the biddingcredit that setData put
						// there, so that value is the credit sent.
						biddingcancel(AppConfig.userModel.getUserid(), type,houseid,credit);
					}
				}else{
					Toast.makeText(this, "请输入正确的积分", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请输入积分", Toast.LENGTH_SHORT).show();
			}			
			break;
		}
	}
}
