/*
 * Shows the logged-in broker's card: name and phone from preferences, a job label from ACache and
 * a rounded avatar. loadHead then fetches the QR code data. A successful response is stored in
 * headInfo and its QR image is displayed. headInfo stays null until that response arrives, and
 * both share paths return early while it is null. The top-right button opens a share dialog. Its
 * WeChat option sends a mini program card built from headInfo's share data. The moments option
 * opens an image dialog for the QR code, and umShareListener reports each share outcome with a
 * toast.
 */
package com.tordevik.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MicroErInfo;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.dialog.ShareImageDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.utils.view.FlexibleRoundedBitmapDisplayer;
import com.tordevik.widget.ACache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 我的二维码
 *
 */
public class MyPianActivity extends BaseActivity implements View.OnClickListener {
	private ImageView erweima;
	private ImageView img_hand;
	private TextView tv_borker_name, tv_borker_phone, tv_borker_job;
	/** ACache 缓存*/
	private ACache mCache;
    /**
     * Created only by the moments option; kept as a field so umShareListener can close it after a
     * successful share.
     */
    private ShareImageDialog shareImageDialog;
	//分享
	private ShareDialog shareDialog;
	//二维码信息
	private MicroErInfo headInfo;

	@Override
	protected int getContentLayoutId() {
		// Sets the top bar text color as a side effect each time the layout id is requested.
		setTopBarTextColor();
		return R.layout.activity_my_pian;
	}

	@Override
	protected void initViews() {
		super.initViews();
		erweima = (ImageView) findViewById(R.id.erweima);
		img_hand = (ImageView) findViewById(R.id.img_hand);
		tv_borker_name = (TextView) findViewById(R.id.tv_borker_name);
		tv_borker_phone = (TextView) findViewById(R.id.tv_borker_phone);
		tv_borker_job = (TextView) findViewById(R.id.tv_borker_job);
		findViewById(R.id.topbar_left_bt).setOnClickListener(this);
		findViewById(R.id.topbar_right_bt).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		mCache = ACache.get(this);
		String userHand = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_head");
		if (StringUtils.isNotEmpty(userHand)) {
			// A stored avatar URL is drawn with rounded corners and margin 5. R.drawable.pic is
			// shown while loading and when the URL is empty or the load fails.
			setRoundedImage(userHand, dip2px(this, 5.0F), 5, R.drawable.pic, img_hand);
		}
		String userName = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_relname");
		String userPhone = SharedPreferencesUtil.getSetting(getApplicationContext(), "mobile");
		tv_borker_name.setText(userName);
		tv_borker_phone.setText(userPhone);
		//type
		String userType = mCache.getAsString("user_type");
		tv_borker_job.setText(userType);
		loadHead();
	}

	/**
	 * 加载二维图片并显示
	 * @param data
     */
	private void showView(String data) {
		// headInfo is kept even when the QR URL is empty, so sharing can still use its share data.
		headInfo = JSON.parseObject(data, MicroErInfo.class);
		if (StringUtils.isNotEmpty(headInfo.getQrcode())) {
			imageLoader.displayImage(headInfo.getQrcode(), erweima, imageOptions);
		}
	}

	/**
	 * 加载二维码
	 */
	private void loadHead() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("brokerid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
		map.put("data", jsonObject.toString());
		okHttp.doPost(Protocol.MICRO_ERWEIMA, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {
				// On failure the dialog is closed on the UI thread. headInfo stays null, so the
				// share options do nothing.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
			}

			@Override
			public void onSuccess(final String data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is closed before parsing, so it disappears even if showView
						// fails.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						showView(data);
					}
				});
			}
		});
	}

	/**
	 * 图片成圆角
	 * @param url
	 * @param roundPixels
	 * @param margin
	 * @param defaultImageId
	 * @param imageView
     */
	public void setRoundedImage(String url, int roundPixels, int margin, int defaultImageId, ImageView imageView) {
		// The same default image covers loading, empty URI and failure. Downloads are cached both
		// in memory and on disk.
		DisplayImageOptions option = new DisplayImageOptions
				.Builder()
				.showImageOnLoading(defaultImageId)
				.showStubImage(defaultImageId)
				.showImageForEmptyUri(defaultImageId)
				.showImageOnFail(defaultImageId)
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否保存到SD卡中
				.displayer(new FlexibleRoundedBitmapDisplayer(roundPixels, margin)) // 圆角与边距
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, option);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topbar_left_bt:
				back();
				break;
			case R.id.topbar_right_bt:
				// Each tap builds a new dialog and overwrites the field that umShareListener
				// dismisses.
				shareDialog = ShareDialog.newInstance();
				shareDialog.setListener(new ShareDialog.ShareDialogListener() {
					@Override
					public void shareWX() {
						// The share dialog is left open here; umShareListener closes it after a
						// successful share.
						shareWXOpen();
					}

					@Override
					public void sharePYQ() {
						// The share dialog closes first, so a tap before the QR data arrives just
						// closes it. Otherwise the image dialog opens with the QR URL and mode 3,
						// and its WeChat option sends the same mini program card.
						shareDialog.dismiss();
						if (headInfo == null) {
							return;
						}
						shareImageDialog = ShareImageDialog.newInstance(headInfo.getQrcode(), 3);
						shareImageDialog.setListener(new ShareImageDialog.ShareDialogListener() {
							@Override
							public void shareWX() {
								shareWXOpen();
							}
						});
						shareImageDialog.show(getFragmentManager(),"shareImageDialog");
					}

					@Override
					public void shareSave() {
					}
				});
				shareDialog.show(getFragmentManager(),"shareDialog");
				break;
		}
	}

	/**
	 * 通过微信分享
	 */
	private void shareWXOpen() {
		// Without QR data there is no share content, so nothing is sent.
		if (headInfo == null) {
			return;
		}
		UMImage image = new UMImage(this, headInfo.getShare().getAvatar());
		UMMin umMin = new UMMin(headInfo.getShare().getShareurl());
		// 小程序消息封面图片
		umMin.setThumb(image);
		// 小程序消息标题
		umMin.setTitle(headInfo.getShare().getSharetitle());
		// 小程序消息描述
		umMin.setDescription(headInfo.getShare().getSharecontent());
		String borkerId = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id");
		//小程序页面路径
		umMin.setPath("pages/index/homepage?city=" + SharedPreferencesUtil.getSetting(getApplicationContext(), "city_code") + "&brokerId=" + borkerId);
		// 小程序原始 id,在微信平台查询
		umMin.setUserName("YOUR_MINI_PROGRAM_ID");
		SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
		// Shares to WeChat friends; umShareListener receives the result.
		new ShareAction(this)
				.withMedia(umMin)
				.setPlatform(platform)
				.setCallback(umShareListener)
				.share();
	}

	//友盟分享
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			if (share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ) {
			} else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN) {
			}
		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			Toast.makeText(MyPianActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			// getDialog() is checked before isShowing() because a DialogFragment has no dialog
			// until it has been shown.
			if (shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()) {
				shareDialog.dismiss();
			}
			if (shareImageDialog != null && shareImageDialog.getDialog() != null && shareImageDialog.getDialog().isShowing()) {
				shareImageDialog.dismiss();
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			// A toast reports the failure, and the throwable is printed to standard output; any
			// open dialogs stay open.
			Toast.makeText(MyPianActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			System.out.println("uemng error>>" + throwable.toString());
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			// Cancelling only shows a toast and leaves any open dialogs in place.
			Toast.makeText(MyPianActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
		}
	};
}
