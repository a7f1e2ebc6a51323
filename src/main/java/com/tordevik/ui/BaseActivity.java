/*
 * Base for the app's activities. onCreate registers the page with AppManager and creates the
 * shared HTTP helper, image loader options and progress dialog before calling the layout and init
 * hooks, so subclasses can use those fields inside them. dispatchTouchEvent turns a long rightward
 * drag that starts at the left screen edge into back(). The analytics session calls follow
 * onResume and onPause.
 */
package com.tordevik.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.tordevik.AppManager;
import com.tordevik.R;
import com.tordevik.api.OkHttpManager;
import com.tordevik.utils.SystemUIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 页面模板：setContentView(getContentLayoutId()) 之后依次 initViews、initData、addListeners。
 * 提供网络请求 okHttp、图片加载 imageLoader/imageOptions、进度框和左右切换动画的跳转、返回。
 */
public abstract class BaseActivity extends Activity {

	protected OkHttpManager okHttp;
	protected ProgressDialog progressDialog;
	private boolean swipeBackEnable = true;
	/**
	 * True only while the current gesture began within 20 dp of the left edge; every release
	 * resets it.
	 */
	private boolean swipeFromEdge;
	private float swipeDownX, swipeDownY;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		okHttp = new OkHttpManager(this);
		imageLoader = ImageLoader.getInstance();
		// Empty or failed URIs show R.drawable.pic. Images are cached in memory and on disk, EXIF
		// orientation is applied, and RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		progressDialog = new ProgressDialog(this);
		// setContentView runs after the shared fields exist and before initViews, so the views
		// that initViews looks up are already inflated.
		setContentView(getContentLayoutId());
		initViews();
		initData();
		addListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 页面布局
	 */
	protected abstract int getContentLayoutId();

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void addListeners() {
	}

	/**
	 * 显示进度框（已在显示时不重复）
	 */
	public void showProgressDialog() {
		if (progressDialog.isShowing()) {
			return;
		}
		// The back key may cancel the dialog, but touches outside it do not.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// 布局在 show() 之后设置，否则会被 ProgressDialog 自己的内容替换
		Window window = progressDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// R.layout.progress must hold an ImageView R.id.ll_progress whose drawable is an
		// animation-list, or the cast below fails.
		window.setContentView(R.layout.progress);
		ImageView ll_progress = (ImageView) window.findViewById(R.id.ll_progress);
		AnimationDrawable anim = (AnimationDrawable) ll_progress.getDrawable();
		// Stopping first makes the frame animation start again from the beginning.
		anim.stop();
		anim.start();
	}

	/**
	 * Dismisses whenever the dialog exists, showing or not; dissmissProgressDialogUsed also checks
	 * isShowing.
	 */
	public void dissmissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 进度框正在显示时关闭
	 */
	public void dissmissProgressDialogUsed() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 跳转，新页面从右侧进入
	 */
	public void startActivityLeft(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void startActivityLeft(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 返回：关闭当前页面，向右滑出
	 */
	public void back() {
		finish();
		// The enter animation is 0, so only the closing page slides out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * 状态栏字体深色
	 */
	public void setTopBarTextColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The light status bar flag needs API 23 (M). setSystemUiVisibility replaces the
			// earlier flags, and LAYOUT_FULLSCREEN lets content draw under the status bar.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

	/**
	 * 是否可从屏幕左边缘向右滑动返回（tab 里的页面不滑动返回）
	 */
	public void setSwipeBackEnable(boolean enable) {
		swipeBackEnable = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// getParent() is non-null for an activity embedded in another (such as a tab host), so
		// such pages never swipe back.
		if (swipeBackEnable && getParent() == null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A gesture counts only if it starts within 20 dp of the left edge.
				swipeFromEdge = ev.getX() < dp2px1(20);
				swipeDownX = ev.getX();
				swipeDownY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				float dx = ev.getX() - swipeDownX;
				float dy = Math.abs(ev.getY() - swipeDownY);
				// Needs a rightward move over a third of the screen width that is more horizontal
				// than vertical. Example: on a 1080 px wide screen dx must exceed 360 px and the
				// vertical drift.
				if (swipeFromEdge && dx > getResources().getDisplayMetrics().widthPixels / 3 && dx > dy) {
					swipeFromEdge = false;
					back();
					// Consuming the release keeps the child that received the down event from
					// treating the swipe as a click.
					return true;
				}
				swipeFromEdge = false;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyboard() {
		SystemUIUtils.hideSoftKeyboard(this);
	}

	/**
	 * 友盟分享面板（微信、朋友圈、QQ、QQ空间）
	 */
	public void share(final Activity activity, final UMShareListener umShareListener, final String title, final UMImage thumb, final UMWeb web) {
		// Opens the share panel limited to the four listed platforms, with the title as text and
		// both the thumbnail and the web link attached; results go to umShareListener.
		new ShareAction(activity).withText(title)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
				.withMedia(thumb)
				.withMedia(web)
				.setCallback(umShareListener).open();
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. Example: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.0, so 5 px. dp2px1 truncates instead.
		return (int) (dpValue * scale + 0.5f);
	}

	public int dp2px1(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * 半角转全角，避免 TextView 因半角字符提前换行
	 */
	public String ToSBC(String input) {
		// input must not be null. The result has the same length, with each character replaced in
		// place.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				// The ASCII space becomes the ideographic space U+3000.
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < '\177') {
				// Printable ASCII from '!' to '~' moves by 65248 (0xFEE0) into the Unicode
				// fullwidth forms. Example: 'A' (65) becomes 65313 (U+FF21).
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
