/*
 * Base activity that shared screens extend. On creation it hides the title bar, locks portrait
 * orientation, registers itself with MyApplication, warns once with a toast when neither Wi-Fi nor
 * mobile data is connected, and prepares the shared image loader options. It also offers form
 * helpers: a phone-number check, saving a JPEG to external storage, a progress dialog, and a set
 * of bottom pickers. Every picker inflates the same R.layout.date_item, hides the wheel columns it
 * does not need, and writes the chosen values into caller-supplied TextViews when OK is pressed.
 * The remaining helpers size list and grid views, convert dp to px, pin the font scale, and report
 * page timings to MobclickAgent.
 */
package com.tordevik.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.view.WheelView;
import com.tordevik.view.WheelView.OnWheelViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself as the OnClickListener so subclasses can pass this to setOnClickListener and
 * override onClick; the base onClick does nothing.
 */
public class BaseActivity extends Activity implements OnClickListener {
	/** 判断是否有网络连接 */
	private boolean wifi;
	/**
	 * Set once in onCreate from the mobile connection state, alongside wifi; neither flag is
	 * refreshed later.
	 */
	private boolean internet;
	/**
	 * Subclasses are expected to pass options to loader when displaying images; both are ready
	 * once super.onCreate has returned.
	 */
	protected ImageLoader loader;
	protected DisplayImageOptions options;
	/**
	 * Holds only the dialog from the latest showProgressDialog call; each call creates a new one
	 * and overwrites this reference.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * These three fields are reassigned by popNianDaiInit and popFloorInit, which point them at
	 * the hidden wheels of the popup they just inflated. popFangXingInit reassigns only wv_hour
	 * and wv_minute, because its wv_day is a local. popDateInit reassigns only wv_hour and
	 * wv_minute. popTimeInit uses locals and leaves all three fields untouched.
	 */
	private WheelView wv_day;
	private WheelView wv_hour;
	private WheelView wv_minute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so subclasses have to call
		// super.onCreate before their own setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The pickers below size their columns from the display width, and that width stays stable
		// only while orientation is fixed to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Adds each activity to the application-wide registry as soon as it is created.
		MyApplication.getInstance().addActivity(this);
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// isConnectedOrConnecting also counts a link that is still being set up, so a connection
		// in progress does not trigger the warning below.
		wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		// The warning appears only when both transports are down. For example, Wi-Fi off with
		// mobile connected shows no toast.
		if (!(wifi | internet)) {
			showShort(this, "请确定您的网络是否已成功连接");
		}
		loader = ImageLoader.getInstance();
		// The launcher icon stands in while an image loads, when its URI is empty, and when
		// loading fails. Images are cached in memory and on disk, and EXIF orientation is applied.
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of
		// transparency.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 验证手机号码
	 */
	public boolean regExpPhone(String phone) {
		// Accepts a number that starts with 13, 14, 17 or 18 followed by one more character, or 15
		// followed by a digit other than 4, and then eight digits. Because the pattern is anchored
		// with ^ and $, find() only succeeds when the whole string matches. For example,
		// 13812345678 passes, while 1541234567 (fourth character 4) and twelve-digit input both
		// fail.
		String regExp = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phone);
		// A null phone is not checked here and reaches the matcher as is.
		return m.find();
	}

	/**
	 * 获取SD卡目录
	 * 
	 * @return
	 */
	public static String getSDPath() {
		File sdDir = null;
		// Only the MEDIA_MOUNTED state counts as available storage; read-only or removed media
		// leave sdDir unset.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		// The result is the storage root as a string without a trailing slash, which is why
		// callers append "/broker/".
		return sdDir.toString();
	}

	/**
	 * 保存照片到SD卡
	 * 
	 * @param mBitmap
	 * @param bitName
	 * @return
	 */
	public String saveMyBitmap(Bitmap mBitmap, String bitName) {
		// Images go into a "broker" folder under the storage root. For example, bitName "avatar"
		// becomes <root>/broker/avatar.jpg.
		String path = getSDPath() + "/broker/";
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			// mkdir creates only the last folder level, which works here because the parent is the
			// storage root itself.
			dirFile.mkdir();
		}
		// An existing file with the same name is replaced, since FileOutputStream truncates it.
		File f = new File(path + bitName + ".jpg");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A null return means the file could not be opened; no bytes were written.
			return null;
		}
		// Quality 100 is the maximum JPEG quality, giving the largest file.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Flush and close failures are only printed, so the path is still returned after an I/O
		// error at that stage.
		return path + bitName + ".jpg";
	}

	/**
	 * 显示进度条
	 */

	public void showProgressDialog() {

		// Cancelable by the back key but not by touching outside; callers dismiss it through the
		// progressDialog field.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// show() runs before setContentView on the dialog window so that the custom
		// R.layout.progress view replaces the standard progress layout the dialog has just built.
		progressDialog.show();
		Window window = progressDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// The layout must contain an ImageView with id ll_progress whose drawable is an
		// AnimationDrawable, otherwise the cast below throws.
		window.setContentView(R.layout.progress);
		ImageView ll_progress = (ImageView) window.findViewById(R.id.ll_progress);
		Drawable ob = ll_progress.getDrawable();
		AnimationDrawable anim = (AnimationDrawable) ob;
		// stop() before start() restarts a frame animation that may still be marked as running, so
		// it plays again from its first frame.
		anim.stop();
		anim.start();

	}

	/**
	 * 年代
	 */
	public PopupWindow popNianDaiInit(final TextView y, final TextView m) {
		final PopupWindow pop_time;

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with a null parent because the view is hosted by the PopupWindow built below,
		// not by the activity layout.
		View view = inflater.inflate(R.layout.date_item, null);
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.line_year);
		final LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.line_month);
		final LinearLayout line_hour = (LinearLayout) view.findViewById(R.id.line_hour);
		final LinearLayout line_day = (LinearLayout) view.findViewById(R.id.line_day);
		final LinearLayout line_minute = (LinearLayout) view.findViewById(R.id.line_minute);
		// Only the year and month columns stay visible in this picker.
		line_day.setVisibility(View.GONE);
		line_hour.setVisibility(View.GONE);
		line_minute.setVisibility(View.GONE);

		Calendar a = Calendar.getInstance();
		int year = a.get(Calendar.YEAR);

		// Holds one entry per year from the current year down to 1990. For example, in 2024 the
		// array has 2024 − 1989 = 35 entries, "2024" through "1990", newest first.
		String[] yearDatas = new String[year - 1989];
		for (int i = 0; i < yearDatas.length; i++) {
			if (year - i > 1989) {
				yearDatas[i] = (year - i) + "";
			} else {
				yearDatas[i] = "1990之前";
			}
		}
		String[] monthDatas = new String[12];
		for (int i = 0; i < monthDatas.length; i++) {
			monthDatas[i] = (i + 1) + "";
		}

		final WheelView wv_year = (WheelView) view.findViewById(R.id.wv_year);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Two columns share the screen width after 20 dp of padding per column. For example, a
		// 1080 px screen at density 3 gives (1080 − 2·60) / 2 = 480 px per wheel.
		int with = (display.getWidth() - dip2px(this, 20) * 2) / 2;
		LayoutParams params = new LayoutParams(with, LayoutParams.WRAP_CONTENT);
		wv_year.setLayoutParams(params);
		wv_year.setOffset(1);
		wv_year.setItems(Arrays.asList(yearDatas));
		// The popup spans the full screen width and wraps its height; the last argument false
		// makes it non-focusable until setFocusable below.
		pop_time = new PopupWindow(view, display.getWidth(), LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so that setOutsideTouchable can dismiss the popup when the
		// user taps outside it.
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		// Focusable lets the popup take key events, so the back key closes it.
		pop_time.setFocusable(true);

		final WheelView wv_month = (WheelView) view.findViewById(R.id.wv_month);
		wv_month.setLayoutParams(new LayoutParams(with, LayoutParams.WRAP_CONTENT));
		wv_month.setOffset(1);
		wv_month.setItems(Arrays.asList(monthDatas));

		// Stores the hidden day, hour and minute wheels in the shared fields, overwriting whatever
		// an earlier picker left there.
		wv_day = (WheelView) view.findViewById(R.id.wv_day);
		wv_day.setVisibility(View.GONE);
		wv_hour = (WheelView) view.findViewById(R.id.wv_hour);
		wv_hour.setVisibility(View.GONE);
		wv_minute = (WheelView) view.findViewById(R.id.wv_minute);
		wv_minute.setVisibility(View.GONE);

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);

		// Copies the year and month strings exactly as shown on the wheels into the caller's two
		// TextViews, then closes the popup.
		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				y.setText(wv_year.getSeletedItem());
				m.setText(wv_month.getSeletedItem());
				pop_time.dismiss();

			}

		});

		// Unit labels are 20 dp wide and take their height from wv_year.itemHeight minus 2.
		LayoutParams params2Tv = new LayoutParams(BaseActivity.this.dip2px(this, 20), wv_year.itemHeight - 2);

		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);

		tv_year.setLayoutParams(params2Tv);
		tv_year.setText("年");
		tv_month.setLayoutParams(params2Tv);
		tv_month.setText("月");

		return pop_time;
	}

	/**
	 * 楼层
	 */
	public PopupWindow popFloorInit(final TextView f, final TextView g) {
		final PopupWindow pop_time;

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.date_item, null);
		final LinearLayout line_year = (LinearLayout) view.findViewById(R.id.line_year);
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.line_month);
		final LinearLayout line_hour = (LinearLayout) view.findViewById(R.id.line_hour);
		final LinearLayout line_day = (LinearLayout) view.findViewById(R.id.line_day);
		final LinearLayout line_minute = (LinearLayout) view.findViewById(R.id.line_minute);
		line_day.setVisibility(View.GONE);
		line_hour.setVisibility(View.GONE);
		line_minute.setVisibility(View.GONE);

		// Both wheels list "0" to "98": the first is the floor, the second the total floor count.
		String[] yearDatas = new String[99];
		for (int i = 0; i < yearDatas.length; i++) {
			yearDatas[i] = i + "";
		}
		String[] monthDatas = new String[99];
		for (int i = 0; i < monthDatas.length; i++) {
			monthDatas[i] = i + "";
		}

		final WheelView wv_year = (WheelView) view.findViewById(R.id.wv_year);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Subtracts a fixed 70 dp for the wider labels before splitting the rest between two
		// wheels.
		int with = (display.getWidth() - dip2px(this, 70)) / 2;
		LayoutParams params = new LayoutParams(with, LayoutParams.WRAP_CONTENT);
		wv_year.setLayoutParams(params);
		wv_year.setOffset(1);
		wv_year.setItems(Arrays.asList(yearDatas));
		pop_time = new PopupWindow(view, display.getWidth(), LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		final WheelView wv_month = (WheelView) view.findViewById(R.id.wv_month);
		wv_month.setLayoutParams(new LayoutParams(with, LayoutParams.WRAP_CONTENT));
		wv_month.setOffset(1);
		wv_month.setItems(Arrays.asList(monthDatas));

		wv_day = (WheelView) view.findViewById(R.id.wv_day);
		wv_day.setVisibility(View.GONE);
		wv_hour = (WheelView) view.findViewById(R.id.wv_hour);
		wv_hour.setVisibility(View.GONE);
		wv_minute = (WheelView) view.findViewById(R.id.wv_minute);
		wv_minute.setVisibility(View.GONE);

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);

		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Integer.parseInt is safe here because both wheels hold only the decimal strings
				// built above.
				int d1 = Integer.parseInt(wv_year.getSeletedItem());
				int d2 = Integer.parseInt(wv_month.getSeletedItem());
				// Rejects a total lower than the floor, showing a toast and leaving the popup
				// open. For example, floor 12 of total 10 is refused, while 10 of 10 is accepted.
				if (d2 < d1) {
					Toast.makeText(getApplicationContext(), "楼层信息格式不对", Toast.LENGTH_SHORT).show();
				} else {
					f.setText(wv_year.getSeletedItem());
					g.setText(wv_month.getSeletedItem());
					pop_time.dismiss();
				}

			}

		});

		LayoutParams params2Tv = new LayoutParams(BaseActivity.this.dip2px(this, 20), wv_year.itemHeight - 2);

		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);

		LayoutParams params2Tv2 = new LayoutParams(BaseActivity.this.dip2px(this, 50), wv_year.itemHeight - 2);
		// The first label column is widened to 50 dp so its longer text fits.
		line_year.getLayoutParams().width = dip2px(this, 50);
		tv_year.setLayoutParams(params2Tv2);
		// The two labels together read as "<floor>层，共<total>层".
		tv_year.setText("层，共");
		tv_month.setLayoutParams(params2Tv);
		tv_month.setText("层");

		return pop_time;
	}

	/**
	 * 房型
	 */
	public PopupWindow popFangXingInit(final TextView shi, final TextView ting, final TextView wei) {
		final PopupWindow pop_time;

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.date_item, null);
		LinearLayout line_hour = (LinearLayout) view.findViewById(R.id.line_hour);
		LinearLayout line_minute = (LinearLayout) view.findViewById(R.id.line_minute);
		line_hour.setVisibility(View.GONE);
		line_minute.setVisibility(View.GONE);

		// Three wheels, each listing "0" to "8", for the counts of 室, 厅 and 卫.
		String[] yearDatas = new String[9];
		for (int i = 0; i < yearDatas.length; i++) {
			yearDatas[i] = i + "";
		}
		String[] monthDatas = new String[9];
		for (int i = 0; i < monthDatas.length; i++) {
			monthDatas[i] = i + "";
		}

		String[] dayDatas = new String[9];
		for (int i = 0; i < dayDatas.length; i++) {
			dayDatas[i] = i + "";
		}

		final WheelView wv_year = (WheelView) view.findViewById(R.id.wv_year);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Three columns, each reduced by 20 dp. At 1080 px and density 3 this gives (1080 − 180) /
		// 3 = 300 px per wheel.
		int with = (display.getWidth() - dip2px(this, 20) * 3) / 3;
		LayoutParams params = new LayoutParams(with, LayoutParams.WRAP_CONTENT);
		wv_year.setLayoutParams(params);
		wv_year.setOffset(1);
		wv_year.setItems(Arrays.asList(yearDatas));
		pop_time = new PopupWindow(view, display.getWidth(), LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		final WheelView wv_month = (WheelView) view.findViewById(R.id.wv_month);
		wv_month.setLayoutParams(new LayoutParams(with, LayoutParams.WRAP_CONTENT));
		wv_month.setOffset(1);
		wv_month.setItems(Arrays.asList(monthDatas));

		// This wv_day is a local that hides the field, so the field is not updated by this picker.
		final WheelView wv_day = (WheelView) view.findViewById(R.id.wv_day);
		wv_day.setLayoutParams(new LayoutParams(with, LayoutParams.WRAP_CONTENT));
		wv_day.setOffset(1);
		wv_day.setItems(Arrays.asList(dayDatas));

		wv_hour = (WheelView) view.findViewById(R.id.wv_hour);
		wv_hour.setVisibility(View.GONE);
		wv_minute = (WheelView) view.findViewById(R.id.wv_minute);
		wv_minute.setVisibility(View.GONE);

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);

		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Writes each count into its own TextView instead of one combined string.
				shi.setText(wv_year.getSeletedItem());
				ting.setText(wv_month.getSeletedItem());
				wei.setText(wv_day.getSeletedItem());
				pop_time.dismiss();

			}

		});

		LayoutParams params2Tv = new LayoutParams(BaseActivity.this.dip2px(this, 20), wv_year.itemHeight - 2);

		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) view.findViewById(R.id.tv_day);

		tv_year.setLayoutParams(params2Tv);
		tv_year.setText("室");
		tv_month.setLayoutParams(params2Tv);
		tv_month.setText("厅");
		tv_day.setLayoutParams(params2Tv);
		tv_day.setText("卫");

		return pop_time;
	}

	/**
	 * Builds a year–month–day picker that opens on today's date and writes "yyyy-MM-dd" into tv.
	 * The day list follows the month wheel. Hour and minute columns are configured but hidden, and
	 * the popup is returned unshown.
	 */
	public PopupWindow popDateInit(final TextView tv) {
		final PopupWindow pop_time;

		LayoutInflater inflater = LayoutInflater.from(this);

		View view = inflater.inflate(R.layout.date_item, null);

		Calendar a = Calendar.getInstance();
		int year = a.get(Calendar.YEAR);
		// Sixty years, 1976 through 2035, in ascending order.
		String[] yearDatas = new String[60];
		String[] monthDatas = new String[12];
		int monthDays = calDayByYearAndMonth(year + "", (Calendar.getInstance().get(Calendar.MONTH) + 1) + "");
		String[] dayDatas = new String[monthDays];
		// y starts one before the first year because it is incremented before each write.
		int y = 1975;
		int index = 0;
		// This entry is overwritten with "1976" on the first pass of the loop below.
		yearDatas[0] = year + "";
		for (int i = 0; i < yearDatas.length; i++) {

			// index records where the current year falls. For example, 2024 is at i = 48, since
			// 1976 + 48 = 2024.
			y++;
			yearDatas[i] = y + "";
			if (y == year) {
				index = i;
			}
		}

		// One pass of 60 steps fills both the month and the day arrays. The inner checks keep each
		// write within its own length: 12 for months, and the current month's day count for days.
		for (int i = 0; i < 60; i++) {
			if (i < monthDatas.length) {
				if (monthDatas.length > i) {
					if (i < 9) {
						monthDatas[i] = "0" + (i + 1);
					} else {
						monthDatas[i] = (i + 1) + "";
					}
				}

			}
			if (i < dayDatas.length) {
				if (monthDays > i) {
					if (i < 9) {
						dayDatas[i] = "0" + (i + 1);
					} else {
						dayDatas[i] = (i + 1) + "";
					}
				}

			}
		}
		final WheelView wv_year = (WheelView) view.findViewById(R.id.wv_year);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		int with = (display.getWidth() - dip2px(this, 20) * 3) / 3;
		LayoutParams params = new LayoutParams(with, LayoutParams.WRAP_CONTENT);
		wv_year.setLayoutParams(params);
		wv_year.setOffset(1);
		// The starting positions for year, month and day come from the index found above and from
		// today's calendar, with months and days converted to 0-based positions.
		wv_year.setSeletion(index);
		wv_year.setItems(Arrays.asList(yearDatas));
		pop_time = new PopupWindow(view, display.getWidth(), LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.wv_day);
		final WheelView wv_month = (WheelView) view.findViewById(R.id.wv_month);
		wv_month.setLayoutParams(new LayoutParams(with, LayoutParams.WRAP_CONTENT));
		wv_month.setOffset(1);
		// Calendar.MONTH is already 0-based, so it maps directly onto the "01"…"12" entries.
		wv_month.setSeletion(Calendar.getInstance().get(Calendar.MONTH));
		wv_month.setItems(Arrays.asList(monthDatas));
		// When a month is picked, rebuilds the day list so its length matches that month.
		wv_month.setOnWheelViewListener(new OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				String sround = item;
				Calendar a = Calendar.getInstance();
				int year = a.get(Calendar.YEAR);
				// The day count is taken against the current calendar year, not the year wheel.
				// For example, item "02" in 2024 produces 29 entries.
				int monthDays = calDayByYearAndMonth(year + "", sround);
				String[] dayDatas = new String[monthDays];
				for (int i = 0; i < monthDays; i++) {
					if (i < 9) {
						dayDatas[i] = "0" + (i + 1);
					} else {
						dayDatas[i] = (i + 1) + "";
					}

				}
				// Removes the old day rows and scrolls back to the top before loading the new
				// list, so a longer earlier list leaves nothing behind.
				wv_day.views.removeAllViews();
				wv_day.setOffset(1);
				wv_day.scrollTo(0, 0);
				wv_day.setItems(Arrays.asList(dayDatas));
			}

		});

		wv_day.setLayoutParams(new LayoutParams(with, LayoutParams.WRAP_CONTENT));
		wv_day.setOffset(1);
		// DAY_OF_MONTH is 1-based, so subtracting 1 gives the position of today in "01"….
		wv_day.setSeletion(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
		wv_day.setItems(Arrays.asList(dayDatas));

		// The hour and minute wheels get sizes and selections but no items, and stay hidden.
		wv_hour = (WheelView) view.findViewById(R.id.wv_hour);
		wv_hour.setVisibility(View.GONE);
		wv_hour.setLayoutParams(new LayoutParams(with - 10, LayoutParams.WRAP_CONTENT));
		wv_hour.setOffset(1);
		wv_hour.setSeletion(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		wv_minute = (WheelView) view.findViewById(R.id.wv_minute);
		wv_minute.setLayoutParams(new LayoutParams(with - 10, LayoutParams.WRAP_CONTENT));
		wv_minute.setOffset(1);
		wv_minute.setVisibility(View.GONE);
		wv_minute.setSeletion(Calendar.getInstance().get(Calendar.MINUTE));

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);

		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Produces text such as "2024-03-07", using the zero-padded month and day strings.
				String time = wv_year.getSeletedItem() + "-" + wv_month.getSeletedItem() + "-" + wv_day.getSeletedItem();
				tv.setText(time);
				pop_time.dismiss();

			}

		});

		LayoutParams params2Tv = new LayoutParams(BaseActivity.this.dip2px(this, 20), wv_year.itemHeight - 2);

		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
		TextView tv_hour = (TextView) view.findViewById(R.id.tv_hour);
		TextView tv_minute = (TextView) view.findViewById(R.id.tv_minute);

		tv_year.setLayoutParams(params2Tv);
		tv_month.setLayoutParams(params2Tv);
		tv_day.setLayoutParams(params2Tv);
		LinearLayout line_hour = (LinearLayout) view.findViewById(R.id.line_hour);
		line_hour.setVisibility(View.GONE);
		LinearLayout line_minute = (LinearLayout) view.findViewById(R.id.line_minute);
		line_minute.setVisibility(View.GONE);
		return pop_time;
	}

	/**
	 * Builds a year–month–day–hour–minute picker that writes "yyyy-MM-dd HH:mm" into tv. Unlike
	 * popDateInit, it sets no initial selection, and its years count forward from the current one.
	 */
	public PopupWindow popTimeInit(final TextView tv) {
		final PopupWindow pop_time;

		LayoutInflater inflater = LayoutInflater.from(this);

		View view = inflater.inflate(R.layout.date_item, null);

		Calendar a = Calendar.getInstance();
		int year = a.get(Calendar.YEAR);
		// Thirty years starting at the current one, ascending; for example, 2024 through 2053.
		String[] yearDatas = new String[30];
		for (int i = 0; i < yearDatas.length; i++) {

			// year is advanced on each pass after the first, so each entry is one more than the
			// previous one.
			if (i == 0) {
				yearDatas[i] = year + "";
			} else {
				int y = year;
				y++;
				yearDatas[i] = y + "";
				year = y;
			}
		}

		String[] monthDatas = new String[12];
		for (int i = 0; i < monthDatas.length; i++) {
			if (i < 9) {
				monthDatas[i] = "0" + (i + 1);
			} else {
				monthDatas[i] = (i + 1) + "";
			}
		}
		// Starts with a fixed 30 days, "01"…"30", until a month is selected and the listener
		// rebuilds the list.
		String[] dayDatas = new String[30];
		for (int i = 0; i < 30; i++) {
			if (i < 9) {
				dayDatas[i] = "0" + (i + 1);
			} else {
				dayDatas[i] = (i + 1) + "";
			}
		}
		// Hours "00"–"23" and minutes "00"–"59" are zero-padded to two digits, while months and
		// days are padded only below 10 (i < 9 counts from 1).
		String[] hourDatas = new String[24];
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hourDatas[i] = "0" + i;
			} else {
				hourDatas[i] = i + "";
			}
		}
		String[] minuteDatas = new String[60];
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minuteDatas[i] = "0" + i;
			} else {
				minuteDatas[i] = i + "";
			}
		}
		final WheelView wv_year = (WheelView) view.findViewById(R.id.wv_year);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Five columns with 20 dp each removed. The year wheel is 40 px wider and the other four
		// are 10 px narrower, to fit four-digit years.
		int with = (display.getWidth() - dip2px(this, 20) * 5) / 5;
		// The year wheel is 40 px wider than the base column width.
		LayoutParams params = new LayoutParams(with + 40, LayoutParams.WRAP_CONTENT);
		wv_year.setLayoutParams(params);
		wv_year.setOffset(1);
		wv_year.setItems(Arrays.asList(yearDatas));
		pop_time = new PopupWindow(view, display.getWidth(), LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.wv_day);
		final WheelView wv_month = (WheelView) view.findViewById(R.id.wv_month);
		wv_month.setLayoutParams(new LayoutParams(with - 10, LayoutParams.WRAP_CONTENT));
		wv_month.setOffset(1);
		wv_month.setItems(Arrays.asList(monthDatas));
		// Same day-list rebuild as in popDateInit, again using the current calendar year for the
		// day count.
		wv_month.setOnWheelViewListener(new OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				String sround = item;
				Calendar a = Calendar.getInstance();
				int year = a.get(Calendar.YEAR);
				int monthDays = calDayByYearAndMonth(year + "", sround);
				String[] dayDatas = new String[monthDays];
				for (int i = 0; i < monthDays; i++) {
					if (i < 9) {
						dayDatas[i] = "0" + (i + 1);
					} else {
						dayDatas[i] = (i + 1) + "";
					}

				}
				wv_day.views.removeAllViews();
				wv_day.setOffset(1);
				wv_day.scrollTo(0, 0);
				wv_day.setItems(Arrays.asList(dayDatas));
			}

		});

		wv_day.setLayoutParams(new LayoutParams(with - 10, LayoutParams.WRAP_CONTENT));
		wv_day.setOffset(1);
		wv_day.setItems(Arrays.asList(dayDatas));

		// Local hour and minute wheels, so the shared fields stay as they were.
		final WheelView wv_hour = (WheelView) view.findViewById(R.id.wv_hour);
		wv_hour.setLayoutParams(new LayoutParams(with - 10, LayoutParams.WRAP_CONTENT));
		wv_hour.setOffset(1);
		wv_hour.setItems(Arrays.asList(hourDatas));
		final WheelView wv_minute = (WheelView) view.findViewById(R.id.wv_minute);
		wv_minute.setLayoutParams(new LayoutParams(with - 10, LayoutParams.WRAP_CONTENT));
		wv_minute.setOffset(1);
		wv_minute.setItems(Arrays.asList(minuteDatas));

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);

		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Produces text such as "2024-03-07 09:05".
				String time = wv_year.getSeletedItem() + "-" + wv_month.getSeletedItem() + "-" + wv_day.getSeletedItem() + " " + wv_hour.getSeletedItem() + ":"
						+ wv_minute.getSeletedItem();
				tv.setText(time);
				pop_time.dismiss();

			}

		});

		LayoutParams params2Tv = new LayoutParams(BaseActivity.this.dip2px(this, 20), wv_year.itemHeight - 2);

		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
		TextView tv_hour = (TextView) view.findViewById(R.id.tv_hour);
		TextView tv_minute = (TextView) view.findViewById(R.id.tv_minute);

		tv_year.setLayoutParams(params2Tv);
		tv_month.setLayoutParams(params2Tv);
		tv_day.setLayoutParams(params2Tv);
		tv_hour.setLayoutParams(params2Tv);
		tv_minute.setLayoutParams(params2Tv);
		return pop_time;
	}

	/**
	 * [计算] 功能说明： 某年某月有多少天
	 * 
	 * @param dyear
	 * @param dmouth
	 * @return
	 */
	public int calDayByYearAndMonth(String dyear, String dmouth) {
		// Parses "year/month" and asks the calendar how many days that month has. For example,
		// ("2024", "02") gives 29 and ("2023", "11") gives 30.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");
		Calendar rightNow = Calendar.getInstance();
		try {
			// If parsing fails, rightNow keeps the current date, so the result is the length of
			// the current month.
			rightNow.setTime(simpleDate.parse(dyear + "/" + dmouth));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// getActualMaximum accounts for leap years, unlike getMaximum.
		return rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			// Each item view is created fresh with no convertView and measured unconstrained, so
			// its natural height is summed.
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds one divider between each pair of items. For example, three 100 px items with 2
			// px dividers give 300 + 2·2 = 304 px.
			params.height = totalHeight + (listView.getDividerHeight()) * (listAdapter.getCount() - 1);
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
			// The cast to MarginLayoutParams requires the ListView's parent to use margin-capable
			// layout params. The margins are raw pixels, not dp.
			mlp.setMargins(10, 10, 10, 10);
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Sets a GridView's height so every row shows without scrolling, which suits a grid placed
	 * inside another scrolling view.
	 */
	public void setGridViewHeightBasedOnChildren(GridView gridView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter != null) {
			int column = 0;
			int verticalBorderHeight = 0;
			Class<?> clazz = gridView.getClass();
			try {
				// Reads GridView's private fields by reflection; if either lookup fails, the
				// exception is printed and column stays 0.
				Field column_filed = clazz.getDeclaredField("mRequestedNumColumns");
				column_filed.setAccessible(true);
				column = (int) column_filed.get(gridView);

				Field horizontalSpacing = clazz.getDeclaredField("mRequestedHorizontalSpacing");
				horizontalSpacing.setAccessible(true);
				verticalBorderHeight = (int) horizontalSpacing.get(gridView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With no column count the method leaves the height unchanged, which also avoids a
			// division by zero below.
			if (column == 0)
				return;
			int row = 0;
			// Rows round up, as in ceiling division. For example, 7 items in 3 columns need 3
			// rows.
			if (listAdapter.getCount() % column > 0)
				row = listAdapter.getCount() / column + 1;
			else
				row = listAdapter.getCount() / column;

			int totalHeight = 0;
			for (int i = 0; i < row; i++) {
				View listItem = listAdapter.getView(i, null, gridView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有行的总高度
			}

			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// Adds the spacing value read above once between each pair of rows. For example, 3
			// rows of 200 px with 10 px spacing give 620 px.
			params.height = totalHeight + verticalBorderHeight * (row - 1);
			gridView.setLayoutParams(params);
		}
	}

	/**
	 * 将dip/dp值转换为px（根据手机的分辨率）
	 * 
	 * @param dipValue
	 * @return
	 */
	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 15 dp at density
		// 1.5 is 22.5 + 0.5 = 23 px.
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	public Resources getResources() {
		// lock font size
		Resources res = super.getResources();
		// Reset to defaults, which brings the font scale back to 1, so the text size ignores the
		// user's system font setting.
		Configuration config = new Configuration();
		config.setToDefaults();
		// Runs on every getResources call, including those inside dip2px and the pickers, so the
		// fixed scale is applied again each time.
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Deliberately empty so subclasses that register this as a listener can override it.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Static so code that is not an activity can show a toast with any Context.
	 */
	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every subclass reports under the same page name, "SplashScreen". onPageStart pairs with
		// onPageEnd in onPause.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page before onPause so the page time and session time close in the reverse
		// order of onResume.
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	/** Waits until this encoding, and so every one started before it, has finished. */
	protected static void awaitEncoding(Thread encoding) {
		// A null thread means there is nothing to wait for, and the method returns at once.
		if (encoding != null) {
			try {
				// Blocks the calling thread until the given thread ends; calling it on the UI
				// thread freezes the screen for that time.
				encoding.join();
			} catch (InterruptedException e) {
				// If interrupted, the wait ends early and the interrupt is only printed, so the
				// thread may still be running on return.
				e.printStackTrace();
			}
		}
	}
}
