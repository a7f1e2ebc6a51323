/*
 * Collects a transaction record (customer, house, ID card number, contract amount, contract time
 * and photos) and posts it to the transactionadd endpoint. The chosen customer and house come
 * through the static keHuModel and model fields. onCreate clears them, and onResume puts them on
 * screen only when AppConfig.isOnResume is set. Photos come from the camera or the gallery through
 * onActivityResult. Each path is added to list for the grid and is encoded to Base64 on its own
 * thread into picList, in the same order. Publishing waits for pending encodings, joins picList
 * with "|" and sends it with the parsed contract time.
 */
package com.tordevik.customer;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.UploadImageAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.listener.PicListener;
import com.tordevik.model.KHFangyuanModel;
import com.tordevik.model.KeHuModel;
import com.tordevik.utils.MyImageUtils;
import com.tordevik.view.MyGridView;
import com.loopj.android.http.Base64;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 成交记录添加
public class ChengJiaoAddActivity extends BaseActivity {
	private RelativeLayout cancel, phone, camera;
	private Uri photoUri;
	public static KHFangyuanModel model = null;
	private AlertDialog alertDlg;
	public static KeHuModel keHuModel = null;// 客户公有实体类

	private LinearLayout line_name, line_back, rl_selectTime, rl_selectHouse;

	private TextView topbar_title_tv, tv_house, tv_ytime, tv_publish, tv_name;

	private EditText edit_card, edit_price;

	private UploadImageAdapter imageAdapter;
	private List<String> list;

	private MyGridView gv_images;

	/**
	 * Read from the launching intent and passed on unchanged to the customer picker, the house
	 * picker and the submit request.
	 */
	private String type;

	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_REQUEST_CAREMA = 1;
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/* 用来标识请求裁剪图片后的activity */
	private static final int PHOTO_REQUEST_CUT = 3;

	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private File tempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengjiao_add);
		// Both selections are static and outlive a single screen, so they are cleared here to stop
		// a customer or house chosen on an earlier visit from being reused.
		keHuModel = null;
		model = null;

		type = getIntent().getStringExtra("type");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is consumed here, so the labels refresh once per return; the house label reads
		// like name,acreage,shi/ting/wei,price万, for example A,89,3/2/1,120万.
		if (AppConfig.isOnResume) {
			AppConfig.isOnResume = false;

			if (keHuModel != null) {
				String kehu = keHuModel.getCname();
				tv_name.setText(kehu);
			}
			if (model != null) {
				String str = model.getName() + "," + model.getAcreage() + ","
						+ model.getShi() + "/" + model.getTing() + "/"
						+ model.getWei() + "," + model.getTotal_price() + "万";
				tv_house.setText(str);
			}
		}
	}

	private void initViews() {
		line_name = (LinearLayout) findViewById(R.id.line_name);
		line_name.setOnClickListener(this);

		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("添加成交记录");

		rl_selectHouse = (LinearLayout) findViewById(R.id.rl_selectHouse);
		rl_selectHouse.setOnClickListener(this);

		rl_selectTime = (LinearLayout) findViewById(R.id.rl_selectTime);
		rl_selectTime.setOnClickListener(this);

		tv_house = (TextView) findViewById(R.id.tv_house);
		tv_ytime = (TextView) findViewById(R.id.tv_ytime);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_publish.setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_name);

		edit_card = (EditText) findViewById(R.id.edit_card);
		edit_price = (EditText) findViewById(R.id.edit_price);

		gv_images = (MyGridView) findViewById(R.id.gv_images);

		list = new ArrayList<String>();
		// The grid list starts with a single empty-string entry that addImageAndRef keeps at the
		// end, so image paths sit at the same indexes as their Base64 entries in picList.
		list.add("");
		imageAdapter = new UploadImageAdapter(this, list, picListener);
		gv_images.setAdapter(imageAdapter);

	}

	/**
	 * Builds the camera/gallery/cancel chooser; its three rows are wired to this activity's
	 * onClick, which dismisses alertDlg before taking the chosen action.
	 */
	private void showImgDialog(String title) {
		alertDlg = new AlertDialog.Builder(this).create();
		alertDlg.show();
		Window window = alertDlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_02);

		TextView dialog_title = (TextView) window
				.findViewById(R.id.phone_title);

		camera = (RelativeLayout) window.findViewById(R.id.camera);
		phone = (RelativeLayout) window.findViewById(R.id.phone);
		cancel = (RelativeLayout) window.findViewById(R.id.cancel);
		camera.setOnClickListener(this);
		phone.setOnClickListener(this);
		cancel.setOnClickListener(this);

		dialog_title.setText(title);

	}

	private PicListener picListener = new PicListener() {

		@Override
		public void takePhone() {
			showImgDialog("添加图片");
		}

		@Override
		public void deletePhoto(int position) {
			// Pending encodings are waited for first so that picList holds an entry for every
			// image before the same index is removed from both picList and list.
			awaitEncoding(lastEncoding);
			picList.remove(position);
			list.remove(position);

			imageAdapter.list = list;

			imageAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Chains a new encoder thread behind lastEncoding, then inserts the path just before the
	 * trailing placeholder: with list [a, ""], adding b gives [a, b, ""].
	 */
	private void addImageAndRef(String fileName) {
		FileName2Base64 f = new FileName2Base64(fileName, lastEncoding);
		lastEncoding = f;
		f.start();

		String tem = list.get(list.size() - 1);
		list.remove(list.size() - 1);
		list.add(fileName);
		list.add(tem);

		imageAdapter.list = list;

		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * FileName2Base64 file转为base64字符串
	 */
	class FileName2Base64 extends Thread {

		private String fileName;
		private Thread previous;

		public FileName2Base64(String fileName, Thread previous) {
			this.fileName = fileName;
			this.previous = previous;
		}

		@Override
		public void run() {
			// previous is the encoder started before this one (null for the first image); waiting
			// on it keeps the appends to picList in the order the images were added.
			awaitEncoding(previous);
			picList.add(Base64.encodeToString(
					MyImageUtils.readFile2Byte(fileName), Base64.DEFAULT));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从相册返回的数据
		// 得到图片的uri
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data == null) {
				return;
			}
			if (data != null) {

				Uri uri = data.getData();
				if (uri != null) {
					String urlpath;
					// A URI whose text before the first colon is "content" is resolved to a file
					// path through MyImageUtils.getFileUrl; any other scheme uses the URI's path
					// directly.
					if (uri.toString().split(":")[0].equals("content")) {
						urlpath = MyImageUtils.getFileUrl(this, uri);
					} else {
						urlpath = uri.getPath();
					}
					Log.d("得到图片的全路径", urlpath);
					addImageAndRef(urlpath);
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			// If the camera result carries a URI it is used; otherwise photoUri, the MediaStore
			// row that takePhoto created, is read when the result is RESULT_OK.
			if (data != null && data.getData() != null) {
				// 从返回的数据里得到图片
				Uri uri = data.getData();
				if (uri != null) {
					String urlpath = MyImageUtils.getFileUrl(this, uri);
					Log.d("得到图片的全路径", urlpath);
					addImageAndRef(urlpath);
				}
			} else {
				if (photoUri != null && resultCode == RESULT_OK) {
					// 从摄像头得到的图片
					String urlpath = MyImageUtils.getFileUrl(this, photoUri);
					Log.d("得到图片的全路径", urlpath);
					addImageAndRef(urlpath);
				} else if (photoUri != null) {// 取消拍照
					// the row that takePhoto made for the photo stays empty, so it leaves the gallery again
					getContentResolver().delete(photoUri, null, null);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	String imageName = "";

	/**
	 * Inserts an image row in MediaStore titled with the current time (pattern
	 * yyyy_MM_dd_HH_mm_ss) and passes its URI as EXTRA_OUTPUT, so the camera writes into that row
	 * and onActivityResult can read it back through photoUri.
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 用于指定 启动摄像头
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

			// 创建这个日期格式
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");

			// 设置图片名字
			imageName = timeStampFormat.format(new Date());

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, imageName);

			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			// 将获取的文件存放到mphotouri所指的路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

			startActivityForResult(intent, PHOTO_REQUEST_CAREMA);

		} else {
			Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 设置类型，我这里是任意类型，任意后缀的可以这样写。
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	private String imageList = "";
	private List<String> picList = new ArrayList<String>();
	// The encoding started last; each one waits for the one before it, so picList keeps the order of list.
	private Thread lastEncoding;

	/**
	 * Posts the record with the logged-in user's id. On code "200" it sets AppConfig.isOnResume
	 * before finishing, which makes ChengJiaoListActivity reload from page 1 in its onResume. Any
	 * other code, or a failure, only shows the server message and keeps the form open.
	 */
	private void transactionadd(String type, String cid, String houseid,
			String money, String Idcard, String booktime, String pic) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("type", type);
		params.put("cid", cid);
		params.put("houseid", houseid);
		params.put("money", money);
		params.put("idcard", Idcard);
		params.put("booktime", booktime);
		params.put("pic", pic);
		RequstClient.post(AppConfig.APP_URI + AppConfig.transactionadd, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {

					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						JSONObject jsons;
						try {
							jsons = new JSONObject(data);
							Log.d("刷新获取数据", jsons.toString());
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							if (code.equals("200")) {
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
								AppConfig.isOnResume = true;
								finish();
							} else {
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();

						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		case R.id.rl_selectTime:
			PopupWindow pop_time = null;
			pop_time = popTimeInit(tv_ytime);

			if (pop_time.isShowing()) {
				pop_time.dismiss();
			} else {
				pop_time.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.tv_publish:
			tv_name.getText().toString();
			String card = edit_card.getText().toString();
			String price = edit_price.getText().toString();
			String time = tv_ytime.getText().toString();

			// Checks run in the order customer, house, ID card, amount, time; only the first
			// failing one shows a toast, and nothing is sent.
			if (keHuModel == null) {
				Toast.makeText(this, "请先选择客户", Toast.LENGTH_SHORT).show();
			} else {
				if (model == null) {
					Toast.makeText(this, "请选择房源", Toast.LENGTH_SHORT).show();
				} else {
					if (card.equals("")) {
						Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (price.equals("")) {
							Toast.makeText(this, "合同金额不能为空",
									Toast.LENGTH_SHORT).show();
						} else {
							// The label is compared with the prompt text 请选择合同时间, and a match is
							// treated as no contract time picked.
							if (time.equals("请选择合同时间")) {
								Toast.makeText(this, "时间不能为空",
										Toast.LENGTH_SHORT).show();
							} else {
								imageList = "";
								// Encodings must finish before joining, or recently added photos
								// would be missing from the upload; entries A, B, C become A|B|C.
								awaitEncoding(lastEncoding);
								for (int i = 0; i < picList.size(); i++) {
									if (imageList.equals("")) {
										imageList += picList.get(i);
									} else {
										imageList += "|" + picList.get(i);
									}
								}

								String pic = imageList;

								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								// booktime is sent as epoch milliseconds in text form; an empty
								// label leaves tt at 0, so "0" is sent.
								long tt = 0;

								// 时间无法解析时不提交
								try {
									if (!time.equals("")) {
										Date date = format.parse(time);
										tt = date.getTime();
									}

									transactionadd(type, keHuModel.getCid(),
											model.getId(), price, card, tt + "", pic);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}

			break;
		case R.id.line_name:
			Intent intent2 = new Intent(this, SelectKeHuActivity.class);
			intent2.putExtra("type", type);
			startActivity(intent2);
			break;
		case R.id.rl_selectHouse:
			// Without a type the tap does nothing; the house picker also needs a chosen customer
			// and is given that customer's cid.
			if (type == null || type.equals("")) {

			} else {
				if (keHuModel == null) {
					Toast.makeText(this, "请先选择客户", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this, SelectHouseCJActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("cid", keHuModel.getCid());
					startActivity(intent);
				}
			}

			break;
		case R.id.camera:
			alertDlg.dismiss();
			takePhoto();
			break;
		case R.id.phone:
			alertDlg.dismiss();
			gallery();
			break;
		case R.id.cancel:
			alertDlg.dismiss();
			break;
		}
	}

}
