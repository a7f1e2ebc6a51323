/*
 * Shows one real-estate listing's detail screen and lets the user act on it according to the
 * "status" extra (1, 2 or 3). Every server call builds a JSON body with the stored user id, posts
 * it as the form field "data", and turns the callback into a Message; the single handler dismisses
 * the progress dialog and dispatches on msg.what. A detail load also downloads all pictures on the
 * callback thread, so the UI thread only fills views and the picture pager. After any successful
 * change isChange is set, and the back button or back key then reports result code 1 to the
 * caller.
 */
package com.tordevik.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.GetSidBean;
import com.tordevik.bean.RealHouseDetailInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.dialog.ReportDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.secondhand.SeeImageActivity;
import com.tordevik.widget.DownloadImageView;
import com.tordevik.widget.IconPageIndicator;
import com.tordevik.widget.IconPagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RealHouseDetailActivity extends BaseActivity {
	private Button head_back_bt;// 返回
	private TextView head_title_tv;// 标题
	private ViewPager welcomePicVp;// 滚动广告
	private IconPageIndicator circlePageIndicator;// 滚动广告小圆点
	private TextView property_name_tv;// 标题
	private TextView xiaoqu_txt, price_txt, all_price, area_txt, hx_txt,
			louceng_txt, fangdong_name, fangdong_phone, introduce_tv,
			fabu_txt, delete_txt;// 发布、删除
	private LinearLayout biaowei_yishou, name_layout, phone_layout,bianji_ly;// 标为已售
	private LinearLayout delete_layout;// 删除
	/**
	 * Filled only from a detail load; it backs the picture pager and is handed whole to
	 * SeeImageActivity through AppContext.
	 */
	private List<Bitmap> bitmap_list;// 放图片的集合
	/**
	 * Listing id from the intent; it is replaced by the collected copy's sid when the collect
	 * dialog is confirmed.
	 */
	private String id;// 传入的id
	/**
	 * Mode of the screen, 1 by default; 2 and 3 hide editing, change what the delete area does
	 * and, for 3, turn the publish button into collect.
	 */
	private int status;
	private TextView weigongkai_txt;// 未公开
	private TextView see_phone, see_call, fangdong_call;// 点击查看联系方式，点击联系
	private RealHouseDetailInfo detailInfo;
	private RelativeLayout fangdong_layout;// 包含点击联系
	private ImageView delete_img;// 删除,举报,联系的图片
	private AppContext myContext;
	private Context context;
	/**
	 * Set from the response of a collect or reveal-phone request; only the confirm button of the
	 * post-collect dialog reads it.
	 */
	private String sid;
	/**
	 * Set after a mark-sold, delete, collect, reveal or report succeeds, or after an edit screen
	 * returns 1, so the caller knows to refresh.
	 */
	private boolean isChange = false;// 判断是否改变了

	@Override
	protected void initViews() {
		head_back_bt = (Button) findViewById(R.id.head_back_bt);
		head_title_tv = (TextView) findViewById(R.id.head_title_tv);
		welcomePicVp = (ViewPager) findViewById(R.id.welcome_pic_vp);
		circlePageIndicator = ((IconPageIndicator) findViewById(R.id.circle_indicator));
		property_name_tv = (TextView) findViewById(R.id.property_name_tv);
		xiaoqu_txt = (TextView) findViewById(R.id.xiaoqu_txt);
		price_txt = (TextView) findViewById(R.id.price_txt);
		all_price = (TextView) findViewById(R.id.all_price);
		area_txt = (TextView) findViewById(R.id.area_txt);
		hx_txt = (TextView) findViewById(R.id.hx_txt);
		louceng_txt = (TextView) findViewById(R.id.louceng_txt);
		fangdong_name = (TextView) findViewById(R.id.fangdong_name);
		fangdong_phone = (TextView) findViewById(R.id.fangdong_phone);
		introduce_tv = (TextView) findViewById(R.id.introduce_tv);
		fabu_txt = (TextView) findViewById(R.id.fabu_txt);
		biaowei_yishou = (LinearLayout) findViewById(R.id.biaowei_yishou);
		delete_txt = (TextView) findViewById(R.id.delete_txt);
		name_layout = (LinearLayout) findViewById(R.id.name_layout);
		phone_layout = (LinearLayout) findViewById(R.id.phone_layout);
		weigongkai_txt = (TextView) findViewById(R.id.weigongkai_txt);
		see_phone = (TextView) findViewById(R.id.see_phone);
		see_call = (TextView) findViewById(R.id.see_call);
		fangdong_layout = (RelativeLayout) findViewById(R.id.fangdong_layout);
		delete_img = (ImageView) findViewById(R.id.delete_img);
		delete_layout = (LinearLayout) findViewById(R.id.delete_layout);
		fangdong_call = (TextView) findViewById(R.id.fangdong_call);
		bianji_ly=(LinearLayout)findViewById(R.id.bianji_ly);
	}

	@Override
	protected void initData() {
		// The application context is used for preferences, toasts, page inflation and starting
		// activities.
		context = getApplicationContext();
		myContext = (AppContext) getApplication();
		bitmap_list = new ArrayList<Bitmap>();
		status = getIntent().getIntExtra("status", 1);
		id = getIntent().getStringExtra("id");
		// Modes 2 and 3 never offer editing, so the edit area is hidden before any data arrives.
		if (status == 3 || status == 2) {
			bianji_ly.setVisibility(View.GONE);
		}
		loadDetail(status, id);
	}

	@Override
	protected void onResume() {
		// Reloads whenever the screen comes back to the foreground, so changes made on other
		// screens show up.
		super.onResume();
		loadDetail(status, id);
	}

	/**
	 * 加载详情
	 */
	private void loadDetail(int status, String id) {
		// Sends {"uid", "status", "id"} as JSON in one form field; a success posts code 1 with the
		// raw JSON and the downloaded bitmaps, and a failure posts -1.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("status", status);
		object.put("id", id);
		map.put("data", object.toString());

		okHttp.doPost(Protocol.REAL_HOUSE_DETAIL, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String reason) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 1;
				// 图片在子线程下载（主线程不能联网）
				msg.obj = loadPics(result);
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Downloads the detail's pictures, in order, on the calling (network) thread.
	 */
	private List<Bitmap> loadPics(String result) {
		// Returns one entry per picture URL in the same order, so its size matches getPics() and
		// the pager can index both lists with one position; for three URLs where only the second
		// fails with an IOException, the result is [b1, b1, b3].
		List<Bitmap> pics = new ArrayList<Bitmap>();
		RealHouseDetailInfo info = JSON.parseObject(result, RealHouseDetailInfo.class);
		if (info != null && info.getPics() != null) {
			for (String url : info.getPics()) {
				pics.add(returnBitMap(url));
			}
		}
		return pics;
	}

	/**
	 * 成功加载详情
	 */
	private void doSucessLoad(String object, List<Bitmap> pics) {
		// Each text view is written only when its field is non-empty, so an empty field keeps
		// whatever the layout or an earlier load showed.
		detailInfo = JSON.parseObject(object, RealHouseDetailInfo.class);
		if (StringUtils.isNotEmpty(detailInfo.getTitle())) {
			head_title_tv.setText(detailInfo.getTitle());
		}
		if (StringUtils.isNotEmpty(detailInfo.getDeductCredit())) {
			see_phone.setText("点击消耗" + detailInfo.getDeductCredit()
					+ "积分查看联系方式");
		}
		// 展示图片
		if (detailInfo.getPics() != null) {
			// One bitmap per picture URL, in order, so position j shows pics[j]. A reload
			// replaces the last load's bitmaps.
			bitmap_list.clear();
			bitmap_list.addAll(pics);
			// A new adapter is set on each load so getCount is read again from the new detailInfo.
			welcomePicVp.setAdapter(new AdPagerAdapter());
			circlePageIndicator.setViewPager(welcomePicVp);
		}
		if (StringUtils.isNotEmpty(detailInfo.getTitle())) {
			property_name_tv.setText(detailInfo.getTitle());
		}
		if (StringUtils.isNotEmpty(detailInfo.getCommunity())) {
			xiaoqu_txt.setText(detailInfo.getCommunity());
		}
		// The unit price is shown only when the total price is present, because both depend on the
		// same check.
		if (StringUtils.isNotEmpty(detailInfo.getTotal_price())) {
			price_txt.setText(detailInfo.getUnit_price() + "元/㎡");
			all_price.setText(detailInfo.getTotal_price() + "万");
		}
		if (StringUtils.isNotEmpty(detailInfo.getAcreage())) {
			area_txt.setText(detailInfo.getAcreage() + "㎡");
		}
		if (StringUtils.isNotEmpty(detailInfo.getHouse_hx())) {
			hx_txt.setText(detailInfo.getHouse_hx());
		}
		if (StringUtils.isNotEmpty(detailInfo.getHouse_lc())) {
			louceng_txt.setText(detailInfo.getHouse_lc());
		}
		if (StringUtils.isNotEmpty(detailInfo.getContacter())) {
			fangdong_name.setText(detailInfo.getContacter());
		}
		if (StringUtils.isNotEmpty(detailInfo.getPhone())) {
			fangdong_phone.setText(detailInfo.getPhone());
		}
		if (StringUtils.isNotEmpty(detailInfo.getDiscription())) {
			introduce_tv.setText(ToSBC(detailInfo.getDiscription()));
		}
		// A status of "0" keeps mark-sold visible and picks the publish button's look from
		// is_share; any other value greys it out as sold and hides both mark-sold and edit.
		if (StringUtils.isNotEmpty(detailInfo.getStatus())) {
			if (detailInfo.getStatus().equals("0")) {// 不是已售的情况
				biaowei_yishou.setVisibility(View.VISIBLE);
				if (StringUtils.isNotEmpty(detailInfo.getIs_share())) {
					if (detailInfo.getIs_share().equals("1")) {
						fabu_txt.setText("已发布");
						fabu_txt.setBackgroundColor(getResources().getColor(
								R.color.gray));
						fabu_txt.setClickable(false);
						fabu_txt.setFocusable(false);
						bianji_ly.setVisibility(View.GONE);
					} else {
						fabu_txt.setText("发布");
						fabu_txt.setTextColor(Color.WHITE);
						fabu_txt.setBackgroundColor(getResources().getColor(
								R.color.red));
						fabu_txt.setClickable(true);
						fabu_txt.setFocusable(true);
					}
				}
			} else {// 已售的情况
				biaowei_yishou.setVisibility(View.GONE);
				bianji_ly.setVisibility(View.GONE);
				fabu_txt.setText("已售");
				fabu_txt.setBackgroundColor(getResources()
						.getColor(R.color.gray));
				fabu_txt.setClickable(false);
				fabu_txt.setFocusable(false);
			}
		}
		// In mode 2 the delete area becomes a contact button when a username is present, and
		// isShow "0" replaces the landlord block with the not-public label.
		if (status == 2) {
			if (StringUtils.isNotEmpty(detailInfo.getUsername())) {
				delete_txt.setText("联系经纪人");
				delete_img.setBackgroundResource(R.drawable.real_lianxi);
			}
			if (StringUtils.isNotEmpty(detailInfo.getIsShow())) {
				if (detailInfo.getIsShow().equals("0")) {
					weigongkai_txt.setVisibility(View.VISIBLE);
					fangdong_layout.setVisibility(View.GONE);
				} else {
					weigongkai_txt.setVisibility(View.GONE);
					fangdong_layout.setVisibility(View.VISIBLE);
				}
			}
		} else if (status == 3) {
			// In mode 3, showmobile "0" offers the paid reveal button instead of the landlord's
			// contact block.
			biaowei_yishou.setVisibility(View.GONE);
			if (StringUtils.isNotEmpty(detailInfo.getShowmobile())) {
				if (detailInfo.getShowmobile().equals("0")) {// 不显示
					see_phone.setVisibility(View.VISIBLE);
					see_call.setVisibility(View.VISIBLE);
					fangdong_layout.setVisibility(View.GONE);
				} else {
					see_phone.setVisibility(View.GONE);
					see_call.setVisibility(View.GONE);
					fangdong_layout.setVisibility(View.VISIBLE);
				}
			}
			if (StringUtils.isNotEmpty(detailInfo.getIscollect())) {
				if (detailInfo.getIscollect().equals("0")) {// 未收藏
					fabu_txt.setText("收录到我的私盘");
					delete_txt.setText("举报虚假");
					delete_img.setBackgroundResource(R.drawable.real_jubao);
				} else {// 已收藏
					fabu_txt.setText("已收录");
					delete_layout.setVisibility(View.GONE);
					fabu_txt.setClickable(false);
					fabu_txt.setFocusable(false);
				}
			}
			// This check runs after the collect check, so when both apply the reported label and
			// grey background win over the collect text.
			if (StringUtils.isNotEmpty(detailInfo.getIsreport())) {
				if (detailInfo.getIsreport().equals("1")) {// 已举报
					fabu_txt.setText("已举报");
					fabu_txt.setBackgroundColor(getResources().getColor(
							R.color.gray));
					delete_layout.setVisibility(View.GONE);
					fabu_txt.setClickable(false);
					fabu_txt.setFocusable(false);
				}
			}

		}
	}

	// 从网络地址加载图片，失败时返回上一次加载的图片
	public Bitmap returnBitMap(String url) {
		// Runs on the network callback thread and writes the shared bitmap field, so a failed
		// download returns whichever picture was decoded last, which is null if nothing has been
		// decoded yet.
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// BitmapFactory.decodeStream returns null for data it cannot decode, which then also
			// becomes the value later failures fall back to.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void showDialog(final Context mContext) {
		// Opened after a collect succeeds: cancel goes to RealHouseActivity with "included" set to
		// 5, and confirm turns this screen into mode 1 showing the collected copy.
		final Dialog alertDialog = new Dialog(mContext, R.style.dialog);
		View dialog = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_shoulu, null);
		alertDialog.setContentView(dialog);
		TextView text_cancel = (TextView) dialog
				.findViewById(R.id.text_cancel);
		TextView text_ok = (TextView) dialog.findViewById(R.id.text_ok);
		TextView tixing_txt = (TextView) dialog.findViewById(R.id.tixing_txt);
		text_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, RealHouseActivity.class);
				intent.putExtra("included", 5);
				mContext.startActivity(intent);
				alertDialog.dismiss();
			}
		});
		text_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the mode-1 controls (edit, publish, mark-sold, delete) that mode 3 had
				// hidden or relabelled before the reload fills them.
				bianji_ly.setVisibility(View.VISIBLE);
				fabu_txt.setText("发布");
				biaowei_yishou.setVisibility(View.VISIBLE);
				delete_layout.setVisibility(View.VISIBLE);
				delete_img.setBackgroundResource(R.drawable.icon_sfdetele);
				delete_txt.setText("删除");
				// The fields are updated, not just passed in, so later reloads from onResume or
				// onActivityResult fetch the collected copy too.
				status = 1;
				id = sid;
				loadDetail(status, sid);
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	// 返回码为1时刷新详情
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both edit paths start AddRealHouseActivity with request code 1; a result code of 1 means
		// something changed, so the detail is reloaded and the caller will be told.
		if (resultCode == 1) {

			loadDetail(status, id);
			isChange = true;
		}
	}

	/**
	 * 标为已售
	 */
	private void loadYiShou(int status, String id) {
		// Same request shape as loadDetail, posted to the mark-sold endpoint; a success posts code
		// 2.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("status", status);
		object.put("id", id);
		map.put("data", object.toString());

		okHttp.doPost(Protocol.REAL_HOUSE_YISHOU, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String reason) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 标维已售成功
	 */
	private void doSucessYiShou() {
		CommonUtil.sendToast(context, "操作成功");
		// Edit is hidden straight away; the reload that follows hides mark-sold once the server
		// reports the new status.
		bianji_ly.setVisibility(View.GONE);
		isChange = true;
		loadDetail(status, id);
	}

	/**
	 * 删除
	 */
	private void loadDelete(String id) {
		// Only uid and id are sent; a success posts code 3.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("id", id);
		map.put("data", object.toString());

		okHttp.doPost(Protocol.REAL_HOUSE_DELETE, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String reason) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 删除成功
	 */
	private void doSucessDelete() {
		CommonUtil.sendToast(context, "操作成功");
		// The result is set to 1 directly, since the listing is gone and the caller must refresh
		// whatever isChange says.
		isChange = true;
		setResult(1);
		back();
	}

	/**
	 * 收录到我的私盘
	 */
	private void loadShouLu(String shid) {
		// Uses the listing's shid rather than id; a success posts code 5, the only code that opens
		// the post-collect dialog.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("shid", shid);
		map.put("data", object.toString());

		okHttp.doPost(Protocol.REAL_HOUSE_COLLECT, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String reason) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * 查看联系方式
	 */
	private void loadSeePhone(String shid) {
		// Shares code 4 with the report request, so both get the same handling.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("shid", shid);
		map.put("data", object.toString());

		okHttp.doPost(Protocol.REAL_HOUSE_SEE_PHONE, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String reason) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 4;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * 举报虚假
	 */
	private void loadReport(String shid, int comment, String other_comment) {
		// comment is the reason chosen in ReportDialog and other_comment its free text; both go in
		// the JSON next to uid and shid.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("shid", shid);
		object.put("comment", comment);
		object.put("other_comment", other_comment);
		map.put("data", object.toString());

		okHttp.doPost(Protocol.REAL_HOUSE_REPORT, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String reason) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 4;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Created as a field with the default constructor, so it is bound to the thread that builds
	 * the activity, and handleMessage runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every code, including -1, which has no case and
			// so does nothing else.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			// Failure messages carry no bundle, so data is null for code -1.
			String data = bundle.getString("data");
			switch (msg.what) {
			case 1:// 加载详情
				doSucessLoad(data, (List<Bitmap>) msg.obj);
				break;
			case 2:// 标为已售
				doSucessYiShou();
				break;
			case 3:// 删除
				doSucessDelete();
				break;
			// Reveal-phone and report answer with code 4, collect with 5. Each one shows the same
			// toast and triggers a reload.
			case 4: // 点击查看联系方式,点击举报虚假
			case 5: // 点击收录到我的私盘
				CommonUtil.sendToast(context, "操作成功");
				isChange = true;
				// A response to code 4 is parsed the same way, so a reveal or report also
				// overwrites sid.
				GetSidBean getSidBean = JSON.parseObject(data, GetSidBean.class);
				// The confirm button in showDialog switches this screen to this sid, so the
				// follow-up dialog opens once the collect response has set it.
				sid = getSidBean.getSid();
				loadDetail(status, id);
				if (msg.what == 5) {
					showDialog(RealHouseDetailActivity.this);
				}
				break;
			}
		};
	};

	/**
	 * Holds the last decoded picture across all returnBitMap calls and loads; see returnBitMap for
	 * how failures reuse it.
	 */
	Bitmap bitmap = null;

	/**
	 * 滚动广告栏实现
	 */
	public class AdPagerAdapter extends PagerAdapter implements
			IconPagerAdapter {
		@Override
		public int getCount() {
			// Counts from detailInfo, so it relies on bitmap_list having been filled with one
			// bitmap per URL first, as doSucessLoad does before setting the adapter.
			return detailInfo.getPics().size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity is the right
			// test.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public Object instantiateItem(View view, final int position) {

			// The page view is added to the pager before it is returned, as PagerAdapter requires.
			View imageView = View.inflate(context,
					R.layout.second_see_image_item, null);
			((ViewPager) view).addView(imageView);
			DownloadImageView afid = (DownloadImageView) imageView
					.findViewById(R.id.ad_iv);
			RelativeLayout goNow = (RelativeLayout) imageView
					.findViewById(R.id.go_now);
			afid.setImageBitmap(bitmap_list.get(position));
			afid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SeeImageActivity.class);
					// The whole list and the tapped position are passed, so the viewer opens on
					// the same picture and can page through all of them.
					myContext.setSee_image_list(bitmap_list);
					intent.putExtra("currentItem", position);
					startActivityLeft(intent);
				}
			});
			goNow.setVisibility(View.GONE);
			return imageView;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getIconResId(int arg0) {
			// Every page uses the same dot drawable.
			return R.drawable.circle_indicator;
		}
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reports result 1 only when something changed, so the caller does not refresh
			// needlessly.
			if (isChange) {
				setResult(1);
			}
			back();
		}
	};
	private View.OnClickListener fabuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// In mode 3 the button collects the listing; otherwise it opens AddRealHouseActivity
			// for publishing with request code 1, without the extras the edit button adds.
			if (status == 3) {
				// When the phone is hidden the dialog only tells the user to reveal it first, and
				// confirming does nothing.
				if (StringUtils.isNotEmpty(detailInfo.getShowmobile())
						&& detailInfo.getShowmobile().equals("0")) {// 不显示联系方式的情况
					new BeManageDialog(RealHouseDetailActivity.this,
							"查看联系方式后方可收录", new BeManageDialog.OnClickListener() {

								@Override
								public void onConfirm() {
								}

								@Override
								public void onCancel() {

								}
							}).show();
				} else {
					new BeManageDialog(RealHouseDetailActivity.this, "确定要收录吗？",
							new BeManageDialog.OnClickListener() {

								@Override
								public void onConfirm() {
									loadShouLu(detailInfo.getShid());
								}

								@Override
								public void onCancel() {

								}
							}).show();
				}
			} else {
				Intent intent = new Intent(context, AddRealHouseActivity.class);
				intent.putExtra("id", detailInfo.getId());
				intent.putExtra("shid", detailInfo.getShid());
				intent.putExtra("Type", 1);
				intent.putExtra("isRealHouse", true);
				startActivityLeft(intent, 1);
			}
		}
	};
	private View.OnClickListener biaoweiClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new BeManageDialog(RealHouseDetailActivity.this,
					"确定要标记为已售吗？", new BeManageDialog.OnClickListener() {

						@Override
						public void onConfirm() {
							loadYiShou(status, id);
						}

						@Override
						public void onCancel() {

						}
					}).show();
		}
	};
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Mode 1 deletes after confirmation, mode 2 dials the agent's mobile, and any other
			// mode opens the report dialog.
			if (status == 1) {// 我的私盘
				new BeManageDialog(RealHouseDetailActivity.this,
						"确定要删除该房源吗？", new BeManageDialog.OnClickListener() {

							@Override
							public void onConfirm() {
								loadDelete(id);
							}

							@Override
							public void onCancel() {

							}
						}).show();
			} else if (status == 2) {
				if (StringUtils.isNotEmpty(detailInfo.getMobile())) {
					CommonUtil.callPhone(detailInfo.getMobile(),
							RealHouseDetailActivity.this);
				}
			} else {
				new ReportDialog(RealHouseDetailActivity.this, "举报虚假",
						new ReportDialog.OnClickListener() {

							@Override
							public void onConfirm(int comment,
									String other_comment) {
								loadReport(detailInfo.getShid(), comment,
										other_comment);
							}

							@Override
							public void onCancel() {

							}
						}).show();
			}
		}
	};
	private View.OnClickListener seePhoneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog repeats the button's own text, for example "点击消耗5积分查看联系方式" when the
			// listing deducts 5 credits.
			new BeManageDialog(RealHouseDetailActivity.this, see_phone
					.getText().toString(), new BeManageDialog.OnClickListener() {

				@Override
				public void onConfirm() {
					loadSeePhone(detailInfo.getShid());
				}

				@Override
				public void onCancel() {

				}
			}).show();
		}
	};
	private View.OnClickListener callFangDongListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (StringUtils.isNotEmpty(detailInfo.getPhone())) {
				CommonUtil.callPhone(detailInfo.getPhone(),
						RealHouseDetailActivity.this);
			}
		}
	};

	private View.OnClickListener bianjiClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Marked with isAdd and bianji "isbj", which is what tells it apart from the publish
			// path started by the publish button.
			Intent intent = new Intent(context, AddRealHouseActivity.class);
			intent.putExtra("isAdd", true);
			intent.putExtra("bianji", "isbj");
			intent.putExtra("id", detailInfo.getId());
			intent.putExtra("shid", detailInfo.getShid());
			intent.putExtra("Type", 1);
			intent.putExtra("isRealHouse", true);
			startActivityLeft(intent, 1);
		}
	};

	@Override
	protected void addListeners() {
		// Listeners read detailInfo when clicked, so their actions need a detail load to have
		// finished first.
		head_back_bt.setOnClickListener(backClickListener);
		fabu_txt.setOnClickListener(fabuClickListener);
		biaowei_yishou.setOnClickListener(biaoweiClickListener);
		delete_layout.setOnClickListener(deleteClickListener);
		see_call.setOnClickListener(seePhoneClickListener);
		fangdong_call.setOnClickListener(callFangDongListener);
		bianji_ly.setOnClickListener(bianjiClickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same result rule as the back button; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isChange) {
				setResult(1);
			}
			back();
		}
		return false;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home_real_house_detail;
	}

}
