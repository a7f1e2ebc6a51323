/*
 * Shows the details of one marketing activity and lets the user share it. initData reads the
 * activity id and two flags from the launching Intent, then calls loadActivityDetail, which posts
 * the id to the server. The reply text reaches handler as a what=1 message, and
 * doSucessActivityDetail parses it into detail and fills the header, tag rows, description, flow,
 * notes and map. Sharing goes through ShareDialog and the Umeng share API: umShareListener.onStart
 * records a share through loadOne, which stores the returned shareID, and onResult, onError and
 * onCancel report the outcome through loadTwo using that shareID.
 */
package com.tordevik.ui.distribution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ActivityDetail;
import com.tordevik.bean.introduceInfo;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.DownloadImageView;
import com.tordevik.widget.SetPermission;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我推的营销活动的详情
 */
public class ActivityDetailActivity extends BaseActivity{
	private RelativeLayout shareIv;//分享按钮
	private Button backBt;//返回
	private String id;//活动id
	private Context context;
	private ImageLoader loader;
	private TextView titleTv,activityTimeTv,activityAddressTv,subscribersTv,activitySubjectTv,discountDescriptionTv;//头部标题，活动时间，活动地点，参与人数
	private DownloadImageView activityPicIv;//头部图片
	private LinearLayout descriptionLl,flowLl,notificationLl,locationLl,container;//活动详情，活动流程，注意事项，活动地址
	private TextView descriptionWv, flowTv,notificationTv;
	private DownloadImageView mapIv;//地图
	private DisplayImageOptions options;
	private ActivityDetail detail;
	/**
	 * Filled from the "isUser" Intent extra; stays -1 when the extra is absent.
	 */
	private int isUser=-1;
	/**
	 * Filled from the "isShow" Intent extra; false when absent.
	 */
	private boolean isShow=false;
	/**
	 * Rebuilt each time setActivityDescriptionInfo finds a non-empty "introduce" value.
	 */
	private List<introduceInfo> list_introduce;
	private SetPermission setPermission;
	/**
	 * Set only by a parsed loadOne reply and read by loadTwo; null until the first such reply is
	 * parsed.
	 */
	private String shareID;//分享id
	/**
	 * Right margin in pixels after each tag; autoTextView also subtracts it from the remaining row
	 * width per tag.
	 */
	final int itemMargins = 30;
	/**
	 * Top margin in pixels for every tag row after the first.
	 */
	final int lineMargins = 15;


	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_ditribution_detail;
	}

	@Override
	protected void initViews() {
		loader=ImageLoader.getInstance();
		// Loading, empty-URI and failure states all show the same placeholder drawable; images are
		// cached in memory and on disk and decoded as RGB_565.
		options=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.youhuijuan_moren)
				.showImageForEmptyUri(R.drawable.youhuijuan_moren)
				.showImageOnFail(R.drawable.youhuijuan_moren)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		shareIv=(RelativeLayout)findViewById(R.id.share_iv);//分享按钮
		backBt=(Button) findViewById(R.id.head_back_bt);
		activityPicIv=(DownloadImageView)findViewById(R.id.activity_pic_iv);//头部图片
		discountDescriptionTv = (TextView)findViewById(R.id.discount_description_tv);
		activityTimeTv=(TextView) findViewById(R.id.activity_time_tv);//活动时间
		activityAddressTv=(TextView)findViewById(R.id.activity_address_tv);//活动地点
		subscribersTv=(TextView)findViewById(R.id.subscribers_tv);//参与人数
		activitySubjectTv=(TextView)findViewById(R.id.activity_subject_tv);//活动主题
		descriptionLl=(LinearLayout) findViewById(R.id.description_ll);//活动详情
		container = (LinearLayout) findViewById(R.id.container);//特色标签
		descriptionWv =(TextView) findViewById(R.id.description_wv);
		flowLl=(LinearLayout)findViewById(R.id.flow_ll);
		flowTv=(TextView) findViewById(R.id.flow_tv);//活动流程
		notificationLl=(LinearLayout)findViewById(R.id.notification_ll);//注意事项
		notificationTv=(TextView)findViewById(R.id.notification_tv);
		mapIv=(DownloadImageView)findViewById(R.id.map_iv);
		locationLl=(LinearLayout)findViewById(R.id.location_ll);//活动地址
		titleTv=(TextView)findViewById(R.id.head_title_tv);
	}

	@Override
	protected void initData() {
		// The application context is used for the preference reads in the share code and for
		// SetPermission.
		context=getApplicationContext();
		setPermission=new SetPermission(ActivityDetailActivity.this, context);
		// The id is also sent in share records and put into the mini-program path.
		id=getIntent().getStringExtra("activity_id");//活动id
		isUser=getIntent().getIntExtra("isUser", -1);
		isShow=getIntent().getBooleanExtra("isShow", false);
		loadActivityDetail();

	}

	@Override
	protected void addListeners() {
		shareIv.setOnClickListener(shareListener);
		backBt.setOnClickListener(backListener);
	}

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			back();
		}
	};

	private View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// detail stays null until the detail reply has been parsed, so clicks before then are
			// ignored.
			if(detail == null){
				return;
			}
			UMImage image;
			// Uses the remote logo as the thumbnail, falling back to the launcher icon when the
			// logo is empty.
			if(StringUtils.isNotEmpty(detail.getLogo())) {
				image = new UMImage(ActivityDetailActivity.this, detail.getLogo());//网络图片的形式
			}else{
				image = new UMImage(ActivityDetailActivity.this, R.drawable.ic_launcher);
			}
			ShareDialog shareDialog = ShareDialog.newInstance();
			// image is assigned in two branches and so cannot be captured by the anonymous
			// listener; this final copy can.
			final UMImage finalImage = image;
			shareDialog.setListener(new ShareDialog.ShareDialogListener() {
				@Override
				public void shareWX() {
					shareDialog.dismiss();
					String userId = SharedPreferencesUtil.getSetting(context , "user_id");
					String city = SharedPreferencesUtil.getSetting(context , "city_code");
					UMMin web = new UMMin(detail.getShareUrl());
					web.setThumb(finalImage);
					web.setTitle(detail.getShareTitle());
					web.setDescription(detail.getShareContent());
					web.setPath("pages_adviser/list/huodong?city="+city+"&brokerId="+userId+"&id="+id+"&type="+"经纪");
					web.setUserName("YOUR_MINIPROGRAM_ID");
					SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
					new ShareAction(ActivityDetailActivity.this).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
				}

				@Override
				public void sharePYQ() {
					shareDialog.dismiss();
					UMWeb web = new UMWeb(detail.getShareUrl());//连接地址
					web.setTitle(detail.getShareTitle());//标题
					web.setThumb(finalImage);  //缩略图
					web.setDescription(detail.getShareContent());//描述
					SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
					new ShareAction(ActivityDetailActivity.this).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
				}

				@Override
				public void shareSave() {
					shareDialog.dismiss();
				}


			});
			shareDialog.show(getFragmentManager(), "shareDialog");
		}
	};

	/**
	 * 友盟分享回调接口
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
			// Maps the platform to the server's channel code: QZONE 1, QQ 2, Moments 3, WeChat 4,
			// anything else 0. For example, sharePYQ uses WEIXIN_CIRCLE, so loadOne(3) is sent.
			int channel;
			if(platform == SHARE_MEDIA.QZONE){
				channel = 1;
			}else if(platform == SHARE_MEDIA.QQ){
				channel = 2;
			}else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
				channel = 3;
			}else if(platform == SHARE_MEDIA.WEIXIN){
				channel = 4;
			}else {
				channel = 0;
			}
			loadOne(channel);
		}

		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ActivityDetailActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
			// Success reports status 1; onError and onCancel both report status 0.
			loadTwo(1);
		}

		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ActivityDetailActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
			loadTwo(0);
		}

		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ActivityDetailActivity.this,"分享取消",Toast.LENGTH_SHORT).show();
			loadTwo(0);
		}
	};

	/**
	 * 将结果交给友盟分享处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets Umeng pass results from the share target app back to
		// umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void loadOne(int channel) {
		// Sends the JSON text {uid, id, channel "huodong", shareChannel} as the single form field
		// "data"; uid becomes "0" when no user id is stored.
		Map<String, String> values=new HashMap<>();
		JSONObject json = new JSONObject();
		String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
		if (StringUtils.isNotEmpty(user_id)) {
			json.put("uid", user_id);
		} else {
			json.put("uid", "0");
		}
		json.put("id", id);
		json.put("channel","huodong");
		json.put("shareChannel", channel);
		values.put("data", json.toString());//封装成okhttp请求的参数
		// Failure posts what=-1, which only dismisses the progress dialog in handler.
		okHttp.doPost(Protocol.SHARE_ONE, values, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {
				Message message=new Message();
				message.what=-1;
				handler.sendMessage(message);
			}

			@Override
			public void onSuccess(String msg) {
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject(msg);
					// Keeps the server's share id for loadTwo; if the reply lacks "id", the
					// exception is printed and shareID keeps its previous value.
					shareID = jsonObject.getString("id");
					System.out.println("shareId>"+shareID);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Reports a share outcome; uid is built the same way as in loadOne.
	 */
	private void loadTwo(int status) {
		Map<String, String> values=new HashMap<>();
		JSONObject json = new JSONObject();
		String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
		if (StringUtils.isNotEmpty(user_id)) {
			json.put("uid", user_id);
		} else {
			json.put("uid", "0");
		}
		// Sends shareID, not the activity id. If loadOne's reply has not been parsed yet, this is
		// the previous share's id or null.
		json.put("id", shareID);
		json.put("sharestatus", status);
		values.put("data", json.toString());//封装成okhttp请求的参数
		okHttp.doPost(Protocol.SHARE_TWO, values, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {
				Message message=new Message();
				message.what=-1;
				handler.sendMessage(message);
			}

			// The reply is ignored on success.
			@Override
			public void onSuccess(String msg) {
			}
		});
	}

	/**
	 * Created while the activity is constructed, so messages are handled on the main thread, where
	 * views may be changed.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so both success (1) and failure (-1) close the dialog that
			// loadActivityDetail opened.
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// Only what=1 messages carry a "data" string; for -1 it is null and unused.
			String data=msg.getData().getString("data");
			int which=msg.what;
			if(which==1){
				doSucessActivityDetail(data);
			}
		}

	};

	/**
	 * Empty fields leave the layout's default text, except the discount text, which falls back to
	 * "暂无描述".
	 */
	private void setActivityBaseInfo(){
		if(StringUtils.isNotEmpty(detail.getLogo())){
			activityPicIv.loadPic(detail.getLogo());
		}
		if(StringUtils.isNotEmpty(detail.getDiscountDescription())){
			discountDescriptionTv.setText(detail.getDiscountDescription());
		}else{
			discountDescriptionTv.setText("暂无描述");
		}
		if(StringUtils.isNotEmpty(detail.getStartTime())){
			activityTimeTv.setText(detail.getStartTime());
		}
		if(StringUtils.isNotEmpty(detail.getAddress())){
			activityAddressTv.setText(detail.getAddress());
		}
		if(StringUtils.isNotEmpty(detail.getSubscribers())){//参与人数
			subscribersTv.setText(detail.getSubscribers());//参与人数
		}
		if(StringUtils.isNotEmpty(detail.getSubject())){
			activitySubjectTv.setText(detail.getSubject());
		}
		if(StringUtils.isNotEmpty(detail.getTese())){
			// Splitting on single spaces turns two spaces in a row into an empty tag, e.g. "a  b"
			// gives "a", "" and "b".
			String[] item = detail.getTese().split(" ");
			autoTextView(item);
		}
	}

	/**
	 * Lays the tags out as wrapping rows: each tag goes on the current horizontal row while it
	 * fits, otherwise a new row is started.
	 */
	private void autoTextView(String[] tagList) {
		// Uses the measured width, which is 0 before the container has been measured; then no tag
		// fits, the first row stays empty, and each tag gets its own row.
		int containerW = container.getMeasuredWidth() - container.getPaddingRight() - container.getPaddingLeft();
		int currentContainerW = containerW;
		LayoutInflater inflater = getLayoutInflater();
		Paint mTextPaint = new Paint();
		// This template TextView is inflated only to read its compound padding and text size for
		// measuring.
		TextView mTextView = (TextView) inflater.inflate(R.layout.item_textview, null);
		int tagPadding = mTextView.getCompoundPaddingLeft() + mTextView.getCompoundPaddingRight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, itemMargins, 0);
		mTextPaint.setTextSize(mTextView.getTextSize());
		LinearLayout itemLayout = new LinearLayout(ActivityDetailActivity.this);
		itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(itemLayout);
		lineParams.setMargins(0, lineMargins, 0, 0);
		for (String tagName : tagList) {
			// Example: containerW 600 and three tags of width 200. The first tag leaves
			// 600-200-30=370 and the second leaves 140. The third does not fit, so it starts a new
			// row, where the width resets to 600 and then drops to 370.
			float mw = mTextPaint.measureText(tagName) + tagPadding;
			if (currentContainerW > mw) {
				addItemView(inflater, itemLayout, params, tagName);
			} else {
				// Drops the right margin of the finished row's last tag before moving on.
				resetTextViewMarginsRight(itemLayout);
				itemLayout = new LinearLayout(ActivityDetailActivity.this);
				// New rows get lineParams, which carries the lineMargins top gap; the first row
				// has none.
				itemLayout.setLayoutParams(lineParams);
				itemLayout.setOrientation(LinearLayout.HORIZONTAL);
				addItemView(inflater, itemLayout, params, tagName);
				container.addView(itemLayout);
				currentContainerW = containerW;
			}
			// Adds 0.5 before truncation so the float width is rounded to the nearest pixel.
			currentContainerW = (int) (currentContainerW - mw + 0.5f);
			currentContainerW -= itemMargins;
		}
		// The last row also needs its trailing margin removed.
		resetTextViewMarginsRight(itemLayout);
	}

	private void resetTextViewMarginsRight(ViewGroup itemLayout) {
		// 行内没有标签时无需处理
		if (itemLayout.getChildCount() == 0) {
			return;
		}
		// Replacing the params with plain WRAP_CONTENT params removes the itemMargins right margin
		// from the row's last tag.
		TextView view = (TextView) itemLayout.getChildAt(itemLayout.getChildCount() - 1);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void addItemView(LayoutInflater inflater, ViewGroup parentView, LinearLayout.LayoutParams params, String tagName) {
		// Inflated with no parent, so its size and margins come only from the shared params passed
		// to addView.
		TextView itemView = (TextView) inflater.inflate(R.layout.item_textview, null);
		itemView.setText(tagName);
		parentView.addView(itemView, params);
	}

	private void setActivityDescriptionInfo(String response){
		try {
			// Reads the raw reply again because "introduce" is a JSON array held as text.
			org.json.JSONObject jsObject=new org.json.JSONObject(response);
			// A missing "introduce" key, or text that is not an array, throws and hides the whole
			// description section.
			String introduce=jsObject.getString("introduce");
			if(StringUtils.isNotEmpty(introduce)){
				list_introduce=new ArrayList<>();
				JSONArray jsonArray=new JSONArray(introduce);
				for(int i=0;i<jsonArray.length();i++){
					introduceInfo intro=new introduceInfo();
					intro.setContent(jsonArray.optString(i));
					// Empty entries are skipped. The rest are joined with newlines and no trailing
					// newline, e.g. ["a","","b"] gives "a\nb".
					if(StringUtils.isNotEmpty(jsonArray.optString(i))){
						list_introduce.add(intro);
					}
				}
				String str="";
				for(int i=0;i<list_introduce.size();i++){

					if(i==list_introduce.size()-1){
						str+=list_introduce.get(i).getContent();
					}else{
						str+=list_introduce.get(i).getContent()+"\n";

					}

				}
				descriptionWv.setText(str);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			descriptionLl.setVisibility(View.GONE);
		}

	}

	private void setActivityFlowInfo(){//流程
		// A null process list hides the section. An empty list sets empty text and keeps the
		// section visible.
		if(detail.getProcess() != null){
			StringBuffer flow = new StringBuffer();
			int i = 0;
			List<String> processArr = detail.getProcess();
			for(String s:processArr){
				if(i!= processArr.size()-1){
					s = s+"\n";
				}
				flow.append(s);
				i++;
			}
			flowTv.setText(flow.toString());
		}else{
			flowLl.setVisibility(View.GONE);
		}
	}

	private void setNotificationInfo(){//注意事项
		// Same joining rule as setActivityFlowInfo; a null alert list hides the notes section.
		if(detail.getAlert() != null){
			StringBuffer alert = new StringBuffer();
			int i = 0;
			List<String> alertArr = detail.getAlert();
			for(String s:alertArr){
				if(i!= alertArr.size()-1){
					s = s+"\n";
				}
				alert.append(s);
				i++;
			}
			notificationTv.setText(alert.toString());
		}else{
			notificationLl.setVisibility(View.GONE);
		}
	}

	private void setLocationInfo(){//地址
		// Uses only the first floor entry, and only when its latlng text is non-empty.
		if(detail.getFloorInfo() != null && !detail.getFloorInfo().isEmpty()
				&& StringUtils.isNotEmpty(detail.getFloorInfo().get(0).getLatlng())){
			String latlngString = detail.getFloorInfo().get(0).getLatlng();
			String[] arr = latlngString.split(",");
			if(arr.length > 1){
				// Reverses the two comma-separated parts for the markers parameter, e.g.
				// "31.2,121.4" becomes "121.4,31.2"; with fewer than two parts no map is loaded.
				String myLatlng = arr[1]+","+arr[0];
				String imgUrl = "http://api.map.baidu.com/staticimage?width=400&height=200&center=&markers="+myLatlng+"&zoom=16&markerStyles=m,A,0xff0000";
				mapIv.loadPic(imgUrl);
			}
		}
	}

	private void doSucessActivityDetail(String content){
		// detail must be parsed first, because every setter below except the description reads it;
		// the description parses content itself.
		detail= JSON.parseObject(content,ActivityDetail.class);
		setActivityBaseInfo();
		setActivityDescriptionInfo(content);
		setActivityFlowInfo();
		setNotificationInfo();
		setLocationInfo();

	}

	private void loadActivityDetail() {
		// The progress dialog is closed in handler whether the request succeeds or fails.
		showProgressDialog();
		Map<String, String> values=new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", id);
		values.put("data", jsonObject.toString());
		// Both callbacks only build Messages; all view updates happen in handler.handleMessage.
		okHttp.doPost(Protocol.ACTIVITY_DETAIL, values, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {
				Message message = new Message();
				message.what=-1;
				handler.sendMessage(message);
			}

			@Override
			public void onSuccess(String msg) {
				Message message = new Message();
				message.what = 1;
				Bundle b = new Bundle();
				// The reply body goes under "data", the key handler reads back.
				b.putString("data", msg);
				message.setData(b);
				handler.sendMessage(message);
			}
		});
	}
}
