/*
 * Shows one rental listing's management screen. The house id from the launching intent drives a
 * rentdetail POST, Gson turns its JSON data into a SecondDetailModel, and setData copies that
 * model into the header views and the client list adapter. Action buttons route through onClick,
 * which either opens another screen or shows a confirm dialog whose OK button fires refresh, best
 * or close; refresh is reached only after refreshshow has fetched the credit cost. Every request
 * shows the progress dialog first and dismisses it in both callbacks. The recommend, edit, bidding
 * and add-client actions set isRefresh, which makes the next onResume reload the listing.
 */
package com.tordevik.rental;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.SecondDetailAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.ClientsOfDetailModel;
import com.tordevik.model.ProvideAndFeatureModel;
import com.tordevik.model.SecondDetailModel;
import com.tordevik.second.AddCDetailActivity;
import com.tordevik.second.EditSecondHouseActivity;
import com.tordevik.second.JingJiaActivity;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租房详情
 */
public class RentalDetailActivity extends BaseActivity {

	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private TextView tv_shuaxin;
	private TextView tv_tuijian;
	private TextView tv_bianji;
	private TextView tv_colse;
	private TextView tv_jingjia;
	private TextView tv_houseTitle;
	private TextView tv_region;
	private TextView tv_loupan;
	private TextView tv_area;
	private TextView tv_shi;
	private TextView tv_price;
	private TextView tv_clients;
	private TextView tv_clicks;
	private ImageView image_addC;
	private ImageView image_houseIcon;
	private TextView tv_addtime;
	private TextView tv_lastupdate;
	private TextView tv_detail;

	/**
	 * Last model returned by rentdetail; null until that request succeeds. open() and close()
	 * change its close flag in place and pass it back to setData, and the edit button serializes
	 * it to the edit screen.
	 */
	private SecondDetailModel detail;
	
	/**
	 * Empty list the adapter starts with; setData later assigns the server's client list straight
	 * to the adapter's field, so this list stops being the one displayed.
	 */
	private List<ClientsOfDetailModel> list;
	private ListView lv_customers;
	private SecondDetailAdapter detailAdapter;
	/**
	 * Sent by every house request and passed to each launched screen; it is read only once, in
	 * onCreate.
	 */
	private String houseid;
	
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Holds whichever dialog either showImgDialog overload built last. The network callbacks
	 * dismiss this one, so a confirm dialog stays open when a request fails or returns a code
	 * other than 200.
	 */
	private AlertDialog dlg;
	
	/**
	 * Set when an action may change the listing; the next onResume clears it and reloads the
	 * detail.
	 */
	private boolean isRefresh = false;
	private String isbest = "0";//0：普通字样 ；1：推荐字样
	/**
	 * Same "1"-means-highlighted convention as isbest, applied to the bidding button; both flags
	 * keep their last value when the server sends null or an empty value.
	 */
	private String isbidded = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seconddetail_activity);

		// Without this extra, or without a logged-in user model, onCreate makes no request and the
		// screen keeps its empty views.
		houseid = this.getIntent().getStringExtra("houseid");
		
		initView();
		if(AppConfig.userModel!=null && houseid!=null&& !houseid.equals("")){			
			rentdetail(AppConfig.userModel.getUserid(), houseid);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when an action set the flag, and clears the flag first so that one return
		// triggers exactly one reload.
		if(isRefresh){
			isRefresh = false;
			rentdetail(AppConfig.userModel.getUserid(), houseid);
		}
	}

	/**
	 * Builds the image options and wires every view. The five action buttons, the add-client image
	 * and the detail view all start routed to onClick; setData later overrides the close button's
	 * listener and, on a closed listing, clears the listeners of refresh, recommend and bidding.
	 */
	private void initView() {
		loader = ImageLoader.getInstance();
		// All three placeholder cases use the same default drawable. RGB_565 stores 2 bytes per
		// pixel instead of ARGB_8888's 4, at the cost of alpha.
		options = new DisplayImageOptions.Builder()
				 .showImageOnLoading(R.drawable.moren_fangyuan)
				 .showImageForEmptyUri(R.drawable.moren_fangyuan) // 设置图片Uri为空或是错误的时候显示的图片
				 .showImageOnFail(R.drawable.moren_fangyuan) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象

		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("房源管理");
		
		lv_customers = (ListView) findViewById(R.id.lv_customers);
		list = new ArrayList<ClientsOfDetailModel>();
		// The adapter shares this list instance until setData replaces it.
		detailAdapter = new SecondDetailAdapter(RentalDetailActivity.this,
				list);
		lv_customers.setAdapter(detailAdapter);

		tv_shuaxin = (TextView) findViewById(R.id.tv_shuaxin);
		tv_shuaxin.setOnClickListener(this);
		tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
		tv_tuijian.setOnClickListener(this);
		tv_bianji = (TextView) findViewById(R.id.tv_bianji);
		tv_bianji.setOnClickListener(this);
		tv_colse = (TextView) findViewById(R.id.tv_colse);
		tv_colse.setOnClickListener(this);
		tv_jingjia = (TextView) findViewById(R.id.tv_jingjia);
		tv_jingjia.setOnClickListener(this);

		image_addC = (ImageView) findViewById(R.id.image_addC);
		image_addC.setOnClickListener(this);

		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_detail.setOnClickListener(this);
		
		image_houseIcon = (ImageView) findViewById(R.id.image_houseIcon);
		tv_houseTitle = (TextView) findViewById(R.id.tv_houseTitle);
		tv_region = (TextView) findViewById(R.id.tv_region);
		tv_loupan = (TextView) findViewById(R.id.tv_loupan);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_shi = (TextView) findViewById(R.id.tv_shi);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_clients = (TextView) findViewById(R.id.tv_clients);
		tv_clicks = (TextView) findViewById(R.id.tv_clicks);
		tv_addtime = (TextView) findViewById(R.id.tv_addtime);
		tv_lastupdate = (TextView) findViewById(R.id.tv_lastupdate);
	}
	
	/**
	 * Fills the views from a model and sets button state from its flags. It runs after rentdetail
	 * and again from open() and close() after they flip the close flag locally, so every branch
	 * resets colors and listeners instead of assuming a fresh screen.
	 */
	private void setData(SecondDetailModel detail){
		loader.displayImage(detail.getPic(), image_houseIcon, options);
		tv_houseTitle.setText(detail.getTitle());
		tv_region.setText(detail.getRegion());
		tv_loupan.setText(detail.getLoupan());
		tv_area.setText(detail.getArea());
		tv_shi.setText(detail.getShi());
		// Price is shown per month; for example, a price of 2500 displays as "2500元/月".
		tv_price.setText(detail.getPrice() +"元/月");
		tv_clients.setText(detail.getClients());
		tv_clicks.setText(detail.getClicks());
		tv_addtime.setText(detail.getAddtime());
		tv_lastupdate.setText(detail.getLastupdate());		
		
		// Flags are only taken from the model when non-empty. A missing isbest keeps the previous
		// value, which the reopen branch below reuses for the recommend color.
		if(detail.getIsbest()!=null&&!detail.getIsbest().equals("")){
			isbest = detail.getIsbest();
			if(isbest.equals("1")){
				tv_tuijian.setTextColor(getResources().getColor(R.color.red));
			}else{
				tv_tuijian.setTextColor(getResources().getColor(R.color.black));
			}
		}
		if(detail.getIsbidding()!=null&&!detail.getIsbidding().equals("")){
			isbidded = detail.getIsbidding();
			if(isbidded.equals("1")){
				tv_jingjia.setTextColor(getResources().getColor(R.color.red));
			}else{
				tv_jingjia.setTextColor(getResources().getColor(R.color.black));
			}
		}
		
		// A listing counts as closed only when isclose is exactly "1". When closed, the close
		// button becomes a reopen button that posts open() directly without a confirm, and
		// refresh, recommend and bidding turn gray with no listener, overriding the colors set
		// above.
		if(detail.getIsclose()!=null&&detail.getIsclose().equals("1")){
			tv_colse.setText("重启");
			tv_colse.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					open(AppConfig.userModel.getUserid(), "4", houseid);
				}
			});
			
			tv_shuaxin.setTextColor(getResources().getColor(R.color.gray));
			tv_tuijian.setTextColor(getResources().getColor(R.color.gray));
			tv_jingjia.setTextColor(getResources().getColor(R.color.gray));
			
			tv_shuaxin.setOnClickListener(null);
			tv_tuijian.setOnClickListener(null);
			tv_jingjia.setOnClickListener(null);
		}else{
			tv_colse.setText("关闭");
			// Like the reopen branch, this replaces the onClick routing; a tap still asks with the
			// "确定要关闭该套房源？" dialog before close().
			tv_colse.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					showImgDialog("关闭房源", "确定要关闭该套房源？", 3);
				}
			});
			// Recomputed so that after a reopen the recommend and bidding buttons regain red or
			// black instead of staying gray. For example, isbest "1" and isbidded "0" give a red
			// recommend button and a black bidding button.
			tv_shuaxin.setTextColor(getResources().getColor(R.color.black));
			tv_tuijian.setTextColor(getResources().getColor(isbest.equals("1") ? R.color.red : R.color.black));
			tv_jingjia.setTextColor(getResources().getColor(isbidded.equals("1") ? R.color.red : R.color.black));
		
			// Listeners have to be restored here because the closed branch set them to null.
			tv_shuaxin.setOnClickListener(RentalDetailActivity.this);
			tv_tuijian.setOnClickListener(RentalDetailActivity.this);
			tv_jingjia.setOnClickListener(RentalDetailActivity.this);
		}
		// A null client list leaves the previous rows in place.
		if(detail.getClientlist()!=null){
			detailAdapter.list = detail.getClientlist();
			detailAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Credit confirmation for refreshing, showing the cost and the user's balance that refreshshow
	 * passes in. OK with index 0 posts refresh and leaves the dialog open until a 200 reply
	 * dismisses it; any other index only dismisses.
	 */
	private void showImgDialog(String title, String score, String myScore, final int index) {
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_shuaxin);

		TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
		TextView dialog_jifen_need = (TextView) window.findViewById(R.id.dialog_jifen_need);
		TextView dialog_jifen_my = (TextView) window.findViewById(R.id.dialog_jifen_my);
		TextView text_cancel = (TextView) window.findViewById(R.id.text_cancel);
		TextView text_ok = (TextView) window.findViewById(R.id.text_ok);

		text_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		text_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (index) {
				case 0:
					refresh(AppConfig.userModel.getUserid(), "3", houseid);
					break;

				default:
					dlg.dismiss();
					break;
				}
			}
		});
		dialog_title.setText(title);
		dialog_jifen_need.setText(score);
		dialog_jifen_my.setText(myScore);
	}
	/**
	 * Posts the actual refresh after the user has confirmed the credit cost. On code 200 it raises
	 * the shared AppConfig.isOnResume flag and closes the credit dialog. The server's msg is
	 * toasted whatever the code, and unparsable JSON is only logged.
	 */
	private void refresh(String uid, String type, String houseid) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("houseid", houseid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.refresh, params,
				new LoadCacheResponseHandler(RentalDetailActivity.this,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("刷新获取数据", jsons.toString());
									String code = jsons.optString("code");
									String msg = jsons.optString("msg");
									if (code.equals("200")) {
										AppConfig.isOnResume = true;
										dlg.dismiss();
									}
									Toast.makeText(RentalDetailActivity.this,msg, Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error,
									String message) {
								super.onFailure(error, message);
								progressDialog.dismiss();
								Toast.makeText(RentalDetailActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						}));
	}
	/**
	 * First step of refreshing: asks the server for the user's credit and the deduction, without
	 * sending a house id. On 200 the reply's data field is parsed again as a JSON object, and its
	 * credit and deductcredit values feed the credit dialog. Otherwise the message is toasted and
	 * no dialog appears.
	 */
	private void refreshshow(String uid, String type) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		RequstClient.post(AppConfig.APP_URI + AppConfig.refreshshow, params,
				new LoadCacheResponseHandler(RentalDetailActivity.this,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("刷新获取数据", jsons.toString());
									String code = jsons.optString("code");
									String msg = jsons.optString("msg");
									if (code.equals("200")) {
										Gson gson = new Gson();
										JSONObject dataJson = new JSONObject(
												jsons.optString("data"));
										String credit = dataJson.optString("credit");
										String deductcredit = dataJson.optString("deductcredit");
										showImgDialog("刷新房源", deductcredit,
												credit, 0);
									}else {
										Toast.makeText(RentalDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error,
									String message) {
								super.onFailure(error, message);
								progressDialog.dismiss();
								Toast.makeText(RentalDetailActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						}));
	}
	/**
	 * Reopens a closed listing; it is called only from the reopen listener that setData installs,
	 * so detail is already loaded. On 200 it marks the local model open and reruns setData, which
	 * restores the close confirm and re-enables the other buttons without a reload.
	 */
	private void open(String uid, String type, String houseid) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("houseid", houseid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.open, params,
				new LoadCacheResponseHandler(RentalDetailActivity.this,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("关闭数据", jsons.toString());
									String code = jsons.optString("code");
									String msg = jsons.optString("msg");
									if (code.equals("200")) {
										AppConfig.isOnResume = true;
										detail.setIsclose("0");
										setData(detail);
										if (dlg != null) dlg.dismiss();
									}
									Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error,
									String message) {
								super.onFailure(error, message);
								progressDialog.dismiss();
								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_SHORT).show();
							}
						}));
	}
	/**
	 * Toggles the recommend mark. del carries the current isbest: "0" asks to recommend, "1" asks
	 * to remove the mark. For example, isbest "0" sends del 0; on 200 the button turns red and
	 * isbest becomes "1", so the next tap sends del 1. The confirm dialog closes only on success.
	 */
	private void best(String uid, String type, String houseid, String del) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("houseid", houseid);
		params.put("del", del);
		RequstClient.post(AppConfig.APP_URI + AppConfig.best, params,
				new LoadCacheResponseHandler(RentalDetailActivity.this,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("二手房列表数据", jsons.toString());
									String code = jsons.optString("code");
									String msg = jsons.optString("msg");
									if (code.equals("200")) {
										switch (Integer.parseInt(del)) {
										case 0:
											tv_tuijian.setTextColor(getResources().getColor(R.color.red));
											break;
										case 1:
											tv_tuijian.setTextColor(getResources().getColor(R.color.black));
											break;
										}
										// Flipped from del instead of being read back from the
										// server, so local state follows the request that
										// succeeded.
										isbest = del.equals("0") ? "1" : "0";
										dlg.dismiss();
									}
									Toast.makeText(RentalDetailActivity.this,msg, Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error,
									String message) {
								super.onFailure(error, message);
								progressDialog.dismiss();
								Toast.makeText(RentalDetailActivity.this,
										message, Toast.LENGTH_SHORT).show();
							}
						}));
	}
	/**
	 * Closes the listing once the user confirms in the dialog; the reply's msg is toasted in every
	 * case.
	 */
	private void close(String uid, String type, String houseid) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("houseid", houseid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.close, params,
				new LoadCacheResponseHandler(RentalDetailActivity.this,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("关闭数据", jsons.toString());
									String code = jsons.optString("code");
									String msg = jsons.optString("msg");
									if (code.equals("200")) {
										// Same local update as open(), when a model is loaded.
										// setData grays and disables refresh, recommend and bidding.
										if (detail != null) {
											detail.setIsclose("1");
											setData(detail);
										}
										if (dlg != null) dlg.dismiss();
									}
									Toast.makeText(RentalDetailActivity.this,msg, Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error,
									String message) {
								super.onFailure(error, message);
								progressDialog.dismiss();
								Toast.makeText(RentalDetailActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						}));
	}
	/**
	 * Yes/no dialog that replaces dlg. OK maps status 1 to best, using the isbest value current at
	 * tap time, and status 3 to close; any other status only dismisses. Cancel always dismisses,
	 * while the OK paths leave the dialog for the request's success callback to close.
	 */
	private void showImgDialog(String title, String content, final int status) {
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_confirm);

		TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		TextView text_cancel = (TextView) window.findViewById(R.id.text_cancel);
		TextView text_ok = (TextView) window.findViewById(R.id.text_ok);

		text_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		text_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (status) {
					case 1:
						best(AppConfig.userModel.getUserid(), "4", houseid, isbest);
						break;
					case 3:
						close(AppConfig.userModel.getUserid(), "4", houseid);
						break;
					default:
						dlg.dismiss();
						break;
				}
			}
		});
		dialog_title.setText(title);
		tv_content.setText(content);
	}
	/**
	 * Loads the listing. On 200, Gson maps the data field into a new model that replaces detail
	 * and is pushed through setData. A non-200 code keeps the previous model and views and toasts
	 * the message.
	 */
	private void rentdetail(String uid , String houseid) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("houseid", houseid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.rentdetail, params,
				new LoadCacheResponseHandler(RentalDetailActivity.this,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("租房详情数据", jsons.toString());
									String code = jsons.optString("code");
									String msg = jsons.optString("msg");
									if (code.equals("200")) {
										Gson gson = new Gson();
										detail = gson.fromJson(jsons.optString("data"), SecondDetailModel.class);
										setData(detail);
									}
									else {
										Toast.makeText(RentalDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error,
									String message) {
								super.onFailure(error, message);
								progressDialog.dismiss();
								Toast.makeText(RentalDetailActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						}));
	}
	/**
	 * Fetches option data by id. On 200 it passes the parsed model in a Bundle to
	 * EditSecondHouseActivity and finishes this screen, so back does not return here. A non-200
	 * reply is ignored without a message, while failures are toasted.
	 */
	private void changewylx(String id) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("id", id);
		RequstClient.post(AppConfig.APP_URI + AppConfig.changewylx, params,
				new LoadCacheResponseHandler(RentalDetailActivity.this,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("二手房详情数据", jsons.toString());
									String code = jsons.optString("code");
									String msg = jsons.optString("msg");
									if (code.equals("200")) {
										Gson gson = new Gson();
										ProvideAndFeatureModel provideAndFeatureModel = gson.fromJson(jsons.optString("data"), ProvideAndFeatureModel.class);
										Intent intent = new Intent(RentalDetailActivity.this, EditSecondHouseActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("provideAndFeatureModel", provideAndFeatureModel);
										intent.putExtras(bundle);
										startActivity(intent);
										finish();
									}				
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error,
									String message) {
								super.onFailure(error, message);
								progressDialog.dismiss();
								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_SHORT).show();
							}
						}));
	}

	/**
	 * Dispatcher for the views routed to this activity. Actions that can change the listing set
	 * isRefresh so onResume reloads; the detail view and back do not. Once a model is shown,
	 * refresh, recommend and bidding reach here only while the listing is open.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_detail:
			Intent zuIntent = new Intent(RentalDetailActivity.this, ZuHouseDetailActivity.class);
			zuIntent.putExtra("houseid", houseid);
			startActivity(zuIntent);
			break;
		case R.id.line_back:
			finish();
			break;
		// Refresh takes two steps: this call only fetches the credit cost, and the refresh request
		// itself is sent from the credit dialog's OK.
		case R.id.tv_shuaxin:
			refreshshow(AppConfig.userModel.getUserid(),"3");
			break;
		// The flag is set before the user confirms, so even a cancelled dialog causes a reload at
		// the next onResume.
		case R.id.tv_tuijian:
			isRefresh = true;
			showImgDialog("推荐房源", "将在房源列表显示推荐字样？", 1);
			break;
		case R.id.tv_bianji:
			isRefresh = true;
			Intent editIntent = new Intent(RentalDetailActivity.this, EditRentHouseActivity.class);
			Bundle bundle = new Bundle();
			// Passes the currently loaded model, which is null if rentdetail has not succeeded
			// yet.
			bundle.putSerializable("detail", detail);
			editIntent.putExtras(bundle);
			startActivity(editIntent);
			break;
		// Reached only until setData first runs, because setData replaces this button's listener
		// with its own.
		case R.id.tv_colse:
			showImgDialog("关闭房源", "确定要关闭该套房源？", 3);
			break;
		case R.id.tv_jingjia:
			isRefresh = true;
			intent = new Intent(RentalDetailActivity.this,JingJiaActivity.class);	
			// Type "4" is the same value that the close, reopen and recommend requests send.
			intent.putExtra("type", "4");
			intent.putExtra("houseid", houseid);
			startActivity(intent);
			break;
		case R.id.image_addC:
			isRefresh = true;
			Intent addCIntent = new Intent(RentalDetailActivity.this, AddCDetailActivity.class);
			// The value "4" travels under the extra key "zufang" here, while the bidding screen
			// receives it as "type".
			addCIntent.putExtra("zufang", "4");
			addCIntent.putExtra("houseid", houseid);
			startActivity(addCIntent);
			break;
		}
	}
}
