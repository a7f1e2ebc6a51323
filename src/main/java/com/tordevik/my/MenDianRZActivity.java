/*
 * Store verification screen. The user adds pictures through a camera or gallery dialog, and each
 * picked file is Base64-encoded on its own thread. Submit posts the store name, phone, address and
 * exactly two encoded pictures. The grid's list holds file paths followed by one trailing
 * placeholder, while picList holds the matching encodings in the same order. The encoding threads
 * are chained through lastEncoding so they append in pick order, and both delete and submit call
 * awaitEncoding on lastEncoding before touching picList.
 */
package com.tordevik.my;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.UploadSFZAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.listener.PicListener;
import com.tordevik.utils.MyImageUtils;
import com.tordevik.view.MyGridView;
import com.loopj.android.http.Base64;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MenDianRZActivity extends BaseActivity {
	/* 请求识别码 */
	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private File tempFile;
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private AlertDialog dlg;
	private EditText edit_dianName;
	private EditText edit_address;
	private EditText edit_dianhua;
	private Button bt_submit;
	private LinearLayout line_back;
	private TextView tv_title;
	private Uri photoUri;
	private MyGridView gv_images;
	private List<String> list;
	private UploadSFZAdapter sfzAdapter;
	private String fileList = "";

	/**
	 * Callbacks fired by the grid adapter: the add slot opens the picture dialog, and a delete
	 * removes the same position from both the path list and picList.
	 */
	private PicListener picListener = new PicListener() {

		@Override
		public void takePhone() {
			Toast.makeText(getApplicationContext(), "添加", Toast.LENGTH_SHORT).show();
			showImgDialog("添加图片");
		}

		@Override
		public void deletePhoto(int position) {
			// Waiting first matters: a still-running encoder could otherwise append to picList
			// after the removal and shift the two lists out of step.
			awaitEncoding(lastEncoding);
			list.remove(position);
			// list carries the trailing placeholder, so it can be one entry longer than picList.
			// This guard skips picList when the position is past its end.
			if(position<picList.size()){
				picList.remove(position);
			}
			sfzAdapter.list = list;
			sfzAdapter.notifyDataSetChanged();
		}
	};
	private RelativeLayout camera;
	private RelativeLayout phone;
	private RelativeLayout cancel;
	/**
	 * Base64 encodings in pick order; index i belongs to list entry i.
	 */
	private List<String> picList = new ArrayList<String>();
	// The encoding started last; each one waits for the one before it, so picList keeps the order of list.
	private Thread lastEncoding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mendianrz_activity);
		initViews();
	}

	private void initViews() {

		edit_dianName = (EditText) findViewById(R.id.edit_dianName);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_dianhua = (EditText) findViewById(R.id.edit_dianhua);

		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);

		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.topbar_title_tv);
		tv_title.setText("门店认证");

		gv_images = (MyGridView) findViewById(R.id.gv_images);
		// The list starts with one empty entry, which stays last as the add slot; addImageAndRef
		// inserts each new path in front of it.
		list = new ArrayList<String>();
		list.add("");
		sfzAdapter = new UploadSFZAdapter(MenDianRZActivity.this, list,
				picListener, 2);
		gv_images.setAdapter(sfzAdapter);
	}

	private void showImgDialog(String title) {
		// dlg is kept in a field so onClick can dismiss it once a row is chosen. The row views are
		// looked up again for every new dialog.
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_02);
		TextView dialog_title = (TextView) window.findViewById(R.id.phone_title);
		camera = (RelativeLayout) window.findViewById(R.id.camera);
		phone = (RelativeLayout) window.findViewById(R.id.phone);
		cancel = (RelativeLayout) window.findViewById(R.id.cancel);
		camera.setOnClickListener(this);
		phone.setOnClickListener(this);
		cancel.setOnClickListener(this);

		dialog_title.setText(title);
	}

	/**
	 * 更新图片添加到成员变量list中
	 */
	private void addImageAndRef(String imagePath) {
		// The current lastEncoding is handed to the new thread and then replaced before start. The
		// next picked file's thread therefore waits for this one, and picList receives encodings
		// in pick order.
		FileName2Base64 fileThread = new FileName2Base64(imagePath, lastEncoding);
		lastEncoding = fileThread;
		fileThread.start();
		// Example: list [a.jpg, empty] with the new path b.jpg becomes [a.jpg, b.jpg, empty],
		// keeping the placeholder last.
		String lastItem = list.get(list.size() - 1);
		list.remove(list.size() - 1);
		list.add(imagePath);
		list.add(lastItem);
		sfzAdapter.list = list;
		sfzAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery result: a cancelled pick gives null data and returns early; otherwise the
		// content Uri is turned into a file path and added.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data == null) {
				return;
			}
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String urlpath = MyImageUtils.getFileUrl(MenDianRZActivity.this, uri);
					Log.d("得到图片的全路径", urlpath);
					addImageAndRef(urlpath);
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			// The Uri in the returned intent is used first. Without one, the row that takePhoto
			// inserted is used when the result is OK, and any other result with photoUri set is
			// treated as a cancel.
			if (data != null && data.getData() != null) {
				// 返回的intent中带有图片uri
				Uri uri = data.getData();
				if (uri != null) {
					String urlpath = MyImageUtils.getFileUrl(MenDianRZActivity.this, uri);
					Log.d("得到图片的全路径", urlpath);
					addImageAndRef(urlpath);
				}
			} else if (photoUri != null && resultCode == RESULT_OK) {
				// 返回的intent获取不到数据，使用拍照前生成的uri
				String urlpath = MyImageUtils.getFileUrl(MenDianRZActivity.this, photoUri);
				Log.d("得到图片的全路径", urlpath);
				addImageAndRef(urlpath);
			} else if (photoUri != null) {// 取消拍照
				// the row that takePhoto made for the photo stays empty, so it leaves the gallery again
				getContentResolver().delete(photoUri, null, null);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 选择照相片
	 */
	public void camera() {
		// Unlike takePhoto, this targets one fixed file name in the external storage root, so
		// every capture is aimed at the same path. Without mounted storage the camera intent gets
		// no output target.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 从文件中创建uri
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	String imageName="";
	/**
	 * Inserts an image row in the shared gallery titled with a yyyy_MM_dd_HH_mm_ss timestamp and
	 * has the camera write into it. photoUri is remembered because onActivityResult may get no Uri
	 * back in the intent.
	 */
	private void takePhoto() {
		String sdstatus = Environment.getExternalStorageState();
		if (sdstatus.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 利用时间生成含有拍照时间的文件名字
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			imageName = timeStampFormat
					.format(new Date());

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, imageName);
			// 保存到系统相册
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
		} else {
			Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();

		}

	}

	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 从图库选择照片
	 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * Worker that reads one file and appends its Base64 text to picList. previous is the worker
	 * started just before it and is awaited first, so appends follow pick order.
	 */
	class FileName2Base64 extends Thread {
		private String fileName;
		private Thread previous;

		public FileName2Base64(String fileName, Thread previous) {
			super();
			this.fileName = fileName;
			this.previous = previous;
		}

		@Override
		public void run() {
			awaitEncoding(previous);
			// This runs off the UI thread, so encoding does not block the screen; the whole file
			// is read into memory before it is encoded.
			picList.add(Base64.encodeToString(MyImageUtils.readFile2Byte(fileName),
					Base64.DEFAULT));
		}
	}

	/**
	 * Posts the verification with the signed-in user's id. A reply whose code is the string 200
	 * shows success, sets AppConfig.isOnResume and closes the screen; any other code only shows a
	 * failure toast.
	 */
	private void addstores(String storesname, String storephone,
			String storeaddress, String storephoto, String personcard) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("storesname", storesname);
		params.put("storephone", storephone);
		params.put("storeaddress", storeaddress);
		params.put("storephoto", storephoto);
		params.put("personcard", personcard);
		RequstClient.post(AppConfig.APP_URI + AppConfig.addstores, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						JSONObject jsons;
						try {
							jsons = new JSONObject(data);
							Log.d("提交门店认证", jsons.toString());
							if (jsons.optString("code").equals("200")) {
								Toast.makeText(getApplicationContext(),
										"添加成功", Toast.LENGTH_SHORT).show();
								AppConfig.isOnResume = true;
								finish();
							} else {
								Toast.makeText(getApplicationContext(),
										"添加失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A reply that is not JSON is only printed; the progress dialog was
							// already dismissed above, so the screen stays usable.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// On network failure the progress dialog is dismissed and the handler's
						// message is shown.
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
								.show();
					}
				}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.camera:
			dlg.dismiss();
			takePhoto();
			break;
		case R.id.phone:
			dlg.dismiss();
			gallery();
			break;
		case R.id.cancel:
			dlg.dismiss();
			break;
		case R.id.line_back:
			finish();
			break;
		// Submit needs exactly two encoded pictures: the first picked becomes storephoto and the
		// second becomes personcard. For example, picking a.jpg then b.jpg sends a.jpg's encoding
		// as storephoto and b.jpg's as personcard.
		case R.id.bt_submit:
			String storephoto = "";
			String personcard = "";

			// Waiting here ensures that a picture picked just before tapping submit is already in
			// picList when the pictures are counted.
			awaitEncoding(lastEncoding);
			if (picList.size() == 2) {
				for (int i = 0; i < picList.size(); i++) {
					if (i == 0) {
						storephoto = picList.get(i);
					} else if (i == 1) {
						personcard = picList.get(i);
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "图片数量不对", Toast.LENGTH_SHORT).show();
				break;
			}

			// Fields are checked in the order name, address, phone. The first empty one shows its
			// toast and leaves the switch without posting; only an exactly empty string fails, so
			// whitespace passes.
			String dianName = edit_dianName.getText().toString();
			if (dianName.equals("")) {
				Toast.makeText(getApplicationContext(), "门店名称不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String address = edit_address.getText().toString();
			if (address.equals("")) {
				Toast.makeText(getApplicationContext(), "门店地址不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			String dianhua = edit_dianhua.getText().toString();
			if (dianhua.equals("")) {
				Toast.makeText(getApplicationContext(), "门店电话不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			addstores(dianName, dianhua, address, storephoto, personcard);
			break;
		}

	}
}
