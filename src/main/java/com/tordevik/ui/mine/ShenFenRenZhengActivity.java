/*
 * Collects a user's real name, ID card number and one photo of the card's front, then posts them
 * to the server as one JSON string in the form field "data". The photo comes from the camera or
 * the gallery through a chooser dialog; onActivityResult decodes it, shows it in the image view
 * and keeps it as a Base64 JPEG in zhengMian_base, which the submit listener requires. The intent
 * extras "isReset" and "canReset" decide whether saved data is fetched first and whether the form
 * is locked. Network callbacks only wrap their result in a Message for handler, which closes the
 * progress dialog and acts on the what code: 1 after a submit, 2 after a fetch.
 */
package com.tordevik.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ShenFenInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.UploadPicDialog;
import com.tordevik.popu.CameraPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.utils.MyImageUtils;
import com.tordevik.widget.SetPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ShenFenRenZhengActivity extends BaseActivity {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int CAMERA = 1;
	private static final int GALLERY = 2;
	// The Unique Uri of the Camera- Image or Video.
	private Uri photoUri;
	private Context context;
	private Button topbar_left_bt;
	private EditText edit_name;
	private EditText edit_idcard;
	private ImageView shenfen_zhengmian;
	private Button post_btn;
	// 上传身份证主要信息所需参数
	private String zhengMian_base;
	/**
	 * Only the value 1 makes the result handlers show and store the photo; any other value
	 * discards it.
	 */
	private int whichPhoto;// 上传的是哪张照片
	private Bitmap bitmap;
	private ShenFenInfo shenFenInfo;
	private boolean isReset;// 是否是修改后重新提交的请求
	private boolean canReset;// 是否能修改

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_idcard = (EditText) findViewById(R.id.edit_idcard);
		shenfen_zhengmian = (ImageView) findViewById(R.id.shenfen_zhengmian);
		post_btn = (Button) findViewById(R.id.post_btn);

	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		setPermission = new SetPermission(ShenFenRenZhengActivity.this,
				context);
		Intent intent = getIntent();
		// Both extras have defaults, so a plain launch shows an empty, editable form: isReset
		// false, canReset true.
		isReset = intent.getBooleanExtra("isReset", false);
		canReset = intent.getBooleanExtra("canReset", true);
		// A resubmission first loads the saved record so the fields and photo come back prefilled.
		if (isReset) {
			GetShenFen();
			post_btn.setText("修改并提交");
		}
		// 是否可以修改，如果此处不能修改，则显示该用户已认证
		if (!canReset) {
			GetShenFen();
			edit_name.setFocusable(false);
			edit_name.setEnabled(false);
			edit_name.setTextColor(getResources().getColor(R.color.gray));
			edit_idcard.setFocusable(false);
			edit_idcard.setEnabled(false);
			edit_idcard.setTextColor(getResources().getColor(R.color.gray));
			// The fetched data is still shown, but no photo can be picked and nothing can be
			// submitted.
			shenfen_zhengmian.setClickable(false);
			shenfen_zhengmian.setEnabled(false);
			post_btn.setClickable(false);
			post_btn.setEnabled(false);
			post_btn.setBackgroundColor(Color.parseColor("#CCCCCC"));
			post_btn.setText("已认证");
		}
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);

		shenfen_zhengmian.setOnClickListener(zhengMianClickListener);

		post_btn.setOnClickListener(postClickListener);

	}

	private View.OnClickListener zhengMianClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Set before the dialog opens, because the image result arrives later in
			// onActivityResult and reads this to choose the target view.
			whichPhoto = 1;
			uploadPicDialog = UploadPicDialog.newInstance();
			uploadPicDialog.setOnClickListener(itemsOnClick);
			uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");

		}

	};
	private View.OnClickListener fanMianClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			whichPhoto = 2;
			uploadPicDialog = UploadPicDialog.newInstance();
			uploadPicDialog.setOnClickListener(itemsOnClick);
			uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");

		}

	};
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();

		}
	};

	private View.OnClickListener postClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String name = edit_name.getText().toString();
			String idCard = edit_idcard.getText().toString();
			// Checks run in order name, ID number, photo, and only the first missing one is
			// reported. isNotEmpty accepts whitespace, so a name of " " passes.
			if (StringUtils.isNotEmpty(name)) {
				if (StringUtils.isNotEmpty(idCard)) {
					if (StringUtils.isNotEmpty(zhengMian_base)) {
						postId(name, idCard, zhengMian_base);
					} else {
						CommonUtil.sendToast(context, "请上传身份证正面照片！");
					}
				} else {
					CommonUtil.sendToast(context, "请输入身份证号码！");
				}
			} else {
				CommonUtil.sendToast(context, "请输入真实姓名！");
			}

		}
	};
	private SetPermission setPermission;
	UploadPicDialog uploadPicDialog;
	/*
	 * 对话框调用的监听器
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.paizhao:
				// The camera opens only when the permission check returns true; otherwise the
				// dialog stays open so the user can try again.
				if (setPermission.AndPermission(Manifest.permission.CAMERA)) {
					takePictureFromCamera();
					uploadPicDialog.dismiss();
				}
				break;
			case R.id.tuku:
				pickPhotoFromGallery();
				uploadPicDialog.dismiss();
				break;
			case R.id.cancel:
				uploadPicDialog.dismiss();
				break;

			}

		}

	};
	private void takePictureFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Kept in a field because the camera result does not carry the path; it is null if no
		// folder could be made, which the CAMERA case checks.
		photoUri = getMediaFileUri(TYPE_TAKE_PHOTO);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, CAMERA);
	}

	// Returns the Uri for a new photo file on disk for the given media type
	public Uri getMediaFileUri(int type) {
		File directory = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"相册名字");
		// A folder that is missing and cannot be created gives null instead of a path.
		if (!directory.exists() && !directory.mkdirs()) {
			return null;
		}
		// Names have one-second resolution, so two photos taken in the same second get the same
		// path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		// Only TYPE_TAKE_PHOTO (1) yields a Uri; any other type gives null.
		if (type == TYPE_TAKE_PHOTO) {// Returns Uri of a file type Image
			return Uri.fromFile(new File(directory.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg"));
		} else
			return null;
	}

	private void pickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// Picks any image type from the shared external image store; the result is read by
		// getImageFromCameraOrGallery.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, GALLERY);
	}

	private static final String IMAGE_UNSPECIFIED = "image/*";

	public final int TYPE_TAKE_PHOTO = 1;
	private CameraPopuWindow cameraPopuWindow;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// 照相
		case CAMERA:
			// A cancelled capture leaves the shown photo and zhengMian_base as they were.
			if (resultCode == RESULT_OK) {

				Bitmap photo = null;
				// With EXTRA_OUTPUT set, the camera writes the full image to photoUri and may
				// return no Intent, or one without a thumbnail. So the file is decoded from disk and
				// its EXIF rotation is read first, because decodeFile does not apply orientation.
				if (data == null || !data.hasExtra("data")) {
					System.out.println("Data is null");
					// photoUri is null when no file could be made for the photo, or when the
					// screen was made again while the camera was open: there is none to read.
					if (photoUri == null) {
						break;
					}
					int angle2 = readPictureDegree(photoUri.getPath());
					// sampled to about screen size, so the full camera photo and its turned copy fit in memory
					Bitmap bitmap = MyImageUtils.getSmallBitmap(photoUri.getPath());
					photo = rotaingImageView(angle2, bitmap);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					if (whichPhoto == 1) {
						shenfen_zhengmian.setImageBitmap(photo);
						ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
						// NO_WRAP keeps the Base64 text on one line so it sits inside the JSON
						// value without line breaks.
						zhengMian_base = Base64.encodeToString(
								baos1.toByteArray(), Base64.NO_WRAP);

					}

				} else {

					System.out.println("data is not null");
					// This is the small thumbnail some camera apps return in the Intent; it is
					// stored as is, with no EXIF rotation applied.
					photo = (Bitmap) data.getParcelableExtra("data");


					if (whichPhoto == 1) {
						shenfen_zhengmian.setImageBitmap(photo);
						ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100,
								baos1);
						zhengMian_base = Base64.encodeToString(
								baos1.toByteArray(), Base64.NO_WRAP);

					}
				}

			}
			break;
		// 从图库挑选图片
		case GALLERY:
			if (resultCode == RESULT_OK) {
				getImageFromCameraOrGallery(data);
			}
			break;

		}
	}

	/**
	 * First tries a bitmap in the "data" extra. If the Intent has no extras or no such bitmap, the
	 * cast or compress throws, and the catch branch decodes the picked content Uri from getData
	 * instead.
	 */
	private void getImageFromCameraOrGallery(Intent data) {
		try {
			// if camera

			bitmap = (Bitmap) data.getExtras().get("data");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			if (whichPhoto == 1) {
				shenfen_zhengmian.setImageBitmap(bitmap);
				ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
				zhengMian_base = Base64.encodeToString(baos1.toByteArray(),
						Base64.NO_WRAP);

			}
		} catch (Exception e) {

			Uri imageUri = data.getData();

			BitmapFactory.Options options = new BitmapFactory.Options();

			try {
				// Decodes the picked image at full size with default options and applies no
				// rotation. If decoding returns null, compress throws into e2 and the previous
				// photo stays.
				bitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(imageUri), null, options);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				if (whichPhoto == 1) {
					shenfen_zhengmian.setImageBitmap(bitmap);
					ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
					zhengMian_base = Base64.encodeToString(baos1.toByteArray(),
							Base64.NO_WRAP);

				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
	}
	/**
	 * 读取照片旋转角度
	 *
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 when the file has no EXIF data, cannot be read, or holds a flip or transverse
		// orientation. Only the three pure rotations map to angles, for example
		// ORIENTATION_ROTATE_90 gives 90.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	/**
	 * 将图片按照某个角度进行旋转
	 *
	 * @param angle
	 *            旋转角度
	 * @param bitmap
	 *            需要旋转的图片
	 * @return 旋转后的图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// createBitmap recomputes the bounds of the rotated image, so a 90 or 270 turn swaps the
		// sides: 1200x1600 becomes 1600x1200. The final true asks for filtered sampling.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}
	/**
	 * Created in a field initializer while the activity is built, so it handles messages on that
	 * thread and is where all view changes after a request happen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including failure (-1), so the dialog never stays up after a
			// request ends.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Null for failure messages, which carry no Bundle.
			String json = msg.getData().getString("data");

			switch (msg.what) {
				case 1:
					CommonUtil.sendToast(context, "操作成功");
					// Result code 3 tells the calling screen that a submit succeeded before this
					// screen closes.
					ShenFenRenZhengActivity.this.setResult(3);
					back();
					break;
				case 2:
					doSuccessGetShenFen(json);
					break;
			}
		}

	};

	private void postId(String name, String idnumber, String idphotos) {
		showProgressDialog();

		Map<String, String> params = new HashMap<String, String>();
		JSONObject data = new JSONObject();
		// The user id is read from shared preferences under "user_id" and goes inside the JSON,
		// not as its own form field.
		data.put("uid", SharedPreferencesUtil.getSetting(context,
				"user_id"));
		data.put("realname", name);
		data.put("idnumber", idnumber);
		data.put("idphotos", idphotos);

		// The server receives one form field, "data", holding the whole JSON object as text,
		// Base64 photo included.
		params.put("data", data.toString());

		// The callbacks only build Messages; all UI work waits for handler.
		okHttp.doPost(Protocol.MINE_SHENFEN, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onSuccess(String result) {
						Message msg = new Message();
						msg.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("data", result);
						msg.setData(bundle);
						handler.sendMessage(msg);

					}

					@Override
					public void onFailure(String e) {
						Message msg = new Message();
						// No case in handler matches -1, so a failed request only closes the
						// progress dialog and shows no message.
						msg.what = -1;
						handler.sendMessage(msg);

					}
				});

	}

	/**
	 * Sends only the user id and returns the saved name, ID number and photo URL, handled by
	 * doSuccessGetShenFen through what code 2.
	 */
	private void GetShenFen() {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject data = new JSONObject();
		data.put("uid", SharedPreferencesUtil.getSetting(context,
				"user_id"));
		params.put("data", data.toString());
		okHttp.doPost(Protocol.GET_SHENFEN, params,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onSuccess(String result) {
						Message msg = new Message();
						msg.what = 2;
						Bundle bundle = new Bundle();
						bundle.putString("data", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(String e) {
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}
				});

	}

	private void doSuccessGetShenFen(String json) {
		// Fields that come back empty leave whatever the views already hold.
		shenFenInfo = JSON.parseObject(json, ShenFenInfo.class);
		if (StringUtils.isNotEmpty(shenFenInfo.getRealname())) {
			edit_name.setText(shenFenInfo.getRealname());
		}
		if (StringUtils.isNotEmpty(shenFenInfo.getIdnumber())) {
			edit_idcard.setText(shenFenInfo.getIdnumber());
		}

		if (StringUtils.isNotEmpty(shenFenInfo.getIdphotos())) {
			try {
				// 后台加载，用户已另选照片时不覆盖
				imageLoader.loadImage(shenFenInfo
						.getIdphotos(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap b_zheng) {
						if (StringUtils.isEmpty(zhengMian_base)) {
							shenfen_zhengmian.setImageBitmap(b_zheng);
							// Storing the downloaded photo as Base64 lets a resubmission pass the
							// photo check without a new picture being chosen.
							zhengMian_base = CommonUtil.Bitmap2StrByBase64(b_zheng);
						}
					}
				});
			} catch (Exception e) {
				System.out.println("e>>" + e);
			}

		}

	}

	@Override
	protected int getContentLayoutId() {
		// Layout inflated by BaseActivity; the view ids looked up in initViews must exist in it.
		return R.layout.activity_mine_shenfen;
	}

}
