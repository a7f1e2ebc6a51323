/*
 * Lets the user view, photograph or pick, and submit the front image of a business card for
 * verification. initData reads the intent flags; when an existing card must be shown, GetShenFen
 * posts a type 2 request, and the handler passes the response to doSuccessGetShenFen, which loads
 * the card into both the preview and mingpian_base. Choosing a camera or gallery image goes
 * through UploadPicDialog and onActivityResult, which decode the bitmap, preview it and
 * Base64-encode it into mingpian_base. Submitting posts mingpian_base as a type 1 request to the
 * same endpoint. Network callbacks only post Messages, so all dialog and view updates run in
 * handler.handleMessage.
 */
package com.tordevik.ui.mine;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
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
import org.json.JSONException;

/**
 * 类描述：名片认证页面
 */
public class MingPianRenZhengActivity extends BaseActivity {

	private Context context;
	private Button topbar_left_bt, post_btn;
	/**
	 * isReset means an already verified card is being edited; canReset false means the card can
	 * only be viewed. canReset defaults to true when the extra is absent.
	 */
	private boolean isReset,canReset;
	private ImageView mingpian_zhengmian;
	/**
	 * Base64 JPEG of the card image that submit sends. While null or empty, submitting is refused
	 * with a toast.
	 */
	private String mingpian_base;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell a camera
	 * result from a gallery result.
	 */
	private static final int CAMERA = 1, GALLERY = 2;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Target file handed to the camera and read back in onActivityResult when no thumbnail is
	 * returned. It is null if getMediaFileUri could not create the directory.
	 */
	private Uri photoUri;
	private SetPermission setPermission;
	private CameraPopuWindow cameraPopuWindow;
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		post_btn = (Button) findViewById(R.id.post_btn);
		mingpian_zhengmian = (ImageView) findViewById(R.id.mingpian_zhengmian);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		setPermission = new SetPermission(this,context);
		isReset = getIntent().getBooleanExtra("isReset", false);
		canReset=getIntent().getBooleanExtra("canReset",true);
		if (isReset) {
			//假如是修改已认证名片
			GetShenFen();
			post_btn.setText("修改并提交");
		}
		// View-only mode also loads the card, then blocks every way of changing or resubmitting
		// it.
		if(!canReset){
			//假如已认证,不可修改，仅仅只是查看
			GetShenFen();
			// A disabled view does not dispatch clicks, so zhengMianClickListener cannot open the
			// picture dialog.
			mingpian_zhengmian.setEnabled(false);
			mingpian_zhengmian.setFocusable(false);
			post_btn.setClickable(false);
			post_btn.setEnabled(false);
			post_btn.setBackgroundColor(Color.parseColor("#CCCCCC"));
			post_btn.setText("已认证");
		}
	}
	/**
	 * 获取名片信息
	 */
	private void GetShenFen() {
		showProgressDialog();
		Map<String, String> parms = new HashMap<String, String>();
		JSONObject jo = new JSONObject();
		String setting= SharedPreferencesUtil.getSetting(context, "user_id");
		jo.put("uid", setting);
		// type 2 asks for the stored card; postId uses type 1 on the same endpoint to save one.
		jo.put("type", 2);
		parms.put("data", jo.toString());
		// The callbacks only build Messages for the handler: what 1 carries the response under
		// "data", and what -1 carries no bundle.
		okHttp.doPost(Protocol.GET_NAME_CARD, parms, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String data) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
	}
	
	private void doSuccessGetShenFen(String data) {
		try {
			org.json.JSONObject jo = new org.json.JSONObject(data);
			// getString throws JSONException when "namecard" is missing, which the catch below
			// swallows, leaving the preview and mingpian_base untouched.
			String namecard = jo.getString("namecard");
			if (StringUtils.isNotEmpty(namecard)) {
				// The fetched image is also Base64-encoded into mingpian_base. Pressing submit
				// without choosing a new photo then resends the existing card. It loads in the
				// background and is not taken over a photo chosen meanwhile.
				imageLoader.loadImage(namecard, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (StringUtils.isEmpty(mingpian_base)) {
							mingpian_zhengmian.setImageBitmap(loadedImage);
							mingpian_base = CommonUtil.Bitmap2StrByBase64(loadedImage);
						}
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_mingpian;
	}

	UploadPicDialog uploadPicDialog;
	/**
	 * The only type getMediaFileUri accepts; any other value makes it return null.
	 */
	public final int TYPE_TAKE_PHOTO = 1;
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	private View.OnClickListener postClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// mingpian_base may come from the fetched card or from a newly chosen photo, so an
			// unchanged card can be resubmitted.
			if (StringUtils.isNotEmpty(mingpian_base)) {
				postId(mingpian_base);
			} else {
				CommonUtil.sendToast(context, "请上传名片正面照片！");
			}
		}
	};

	private View.OnClickListener zhengMianClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			uploadPicDialog = UploadPicDialog.newInstance();
			uploadPicDialog.setOnClickListener(itemsOnClick);
			uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");
		}
	};

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.paizhao:
				// The camera starts and the dialog closes only when AndPermission returns true;
				// otherwise the dialog stays open for another choice.
				if(setPermission.AndPermission(Manifest.permission.CAMERA)){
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

	/**
	 * 提交名片照片
	 * 
	 * @param mingpian_base
	 *            名片照片的base64编码
	 */
	private void postId(String mingpian_base) {
		showProgressDialog();
		Map<String, String> parms = new HashMap<String, String>();
		JSONObject jo = new JSONObject();
		String setting=SharedPreferencesUtil.getSetting(context, "user_id");
		jo.put("uid", setting);
		jo.put("namecard", mingpian_base);
		// type 1 marks this as a save, as opposed to the type 2 fetch in GetShenFen.
		jo.put("type", 1);
		parms.put("data", jo.toString());
		okHttp.doPost(Protocol.GET_NAME_CARD, parms, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String data) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, failure included, ends the progress dialog shown by GetShenFen or
			// postId.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A -1 message has no bundle, so getData returns an empty Bundle and data is null. No
			// case handles -1, so failures only close the dialog.
			String data = msg.getData().getString("data");
			switch (msg.what) {
			case 1:
				doSuccessGetShenFen(data);
				break;
			case 2:
				CommonUtil.sendToast(context, "操作成功");
				// Result code 3 tells the calling activity that a card was submitted.
				setResult(3);
				back();
				break;
			}
		}
	};

	/**
	 * 拍照获取图片
	 */
	private void takePictureFromCamera() {
		// 使用系统当前日期加以调整作为照片的名称
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Kept in a field because onActivityResult may have to read the full photo from this file.
		photoUri = getMediaFileUri(TYPE_TAKE_PHOTO);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, CAMERA);
	}

	/**
	 * 获取系统当前时间作为拍摄的照片名称
	 */
	public Uri getMediaFileUri(int type) {
		// The folder sits under the shared Pictures directory. If it is missing and mkdirs fails,
		// null is returned and the camera gets no output file.
		File mediaStorageDir = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "相册名字");
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			return null;
		}
		// Names have one-second resolution, in the form IMG_yyyyMMdd_HHmmss.jpg, so two photos
		// taken in the same second map to the same file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile = null;
		if (type == TYPE_TAKE_PHOTO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}
		return Uri.fromFile(mediaFile);
	}

	/**
	 * 从相册选择图片
	 */
	private void pickPhotoFromGallery() {
		// The result's getData() holds the chosen image's content URI, which
		// getImageFromCameraOrGallery falls back to.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {
		case CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				// Without a "data" thumbnail the photo is read from the file at photoUri.
				if (imageReturnedIntent != null && imageReturnedIntent.hasExtra("data")) {
					System.out.println("data is not null");
					Bitmap thumbnail = (Bitmap) imageReturnedIntent
							.getParcelableExtra("data");
					mingpian_zhengmian.setImageBitmap(thumbnail);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 100,
							baos);
					byte[] b = baos.toByteArray();
					mingpian_base = Base64.encodeToString(b,
							Base64.NO_WRAP);
				} else if (photoUri != null) {
					System.out.println("Data is null");
					// EXIF orientation of the saved file, for example 90 for
					// ORIENTATION_ROTATE_90; it is applied next so the preview and upload are
					// upright.
					int angle = readPictureDegree(photoUri.getPath());
					// sampled to about screen size, so the full camera photo and its turned copy fit in memory
					Bitmap bitmap = MyImageUtils.getSmallBitmap(photoUri.getPath());
					bitmap = rotaingImageView(angle, bitmap);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					mingpian_zhengmian.setImageBitmap(bitmap);
					ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
					mingpian_base = Base64.encodeToString(baos1.toByteArray(),
							Base64.NO_WRAP);
				}
			}
			break;
		case GALLERY:
			if (resultCode == Activity.RESULT_OK) {
				getImageFromCameraOrGallery(imageReturnedIntent);
			}
			break;
		}
	}

	private Bitmap bitmap;

	/**
	 * 获取图片，并更换界面预览
	 */
	private void getImageFromCameraOrGallery(Intent data) {
		try {
			// If the result has no "data" bitmap, the null bitmap throws at compress, and the
			// catch below decodes the picked content URI instead.
			bitmap = (Bitmap) data.getExtras().get("data");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			mingpian_zhengmian.setImageBitmap(bitmap);
			ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
			mingpian_base = Base64.encodeToString(baos1.toByteArray(),
					Base64.NO_WRAP);
		} catch (Exception e) {
			Uri imageUri = data.getData();
			try {
				// Default options decode the image at full size with no sampling.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				bitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(imageUri), null, opts);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				mingpian_zhengmian.setImageBitmap(bitmap);
				ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
				mingpian_base = Base64.encodeToString(baos1.toByteArray(),
						Base64.NO_WRAP);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 for normal orientation, for any other EXIF value and when the file cannot be read;
	 * only the three rotate tags map to 90, 180 or 270.
	 */
	public static int readPictureDegree(String path) {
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
	 * Returns a new bitmap rotated by angle degrees with filtering. A 90 or 270 rotation swaps the
	 * sides, so a 4000x3000 input becomes 3000x4000.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		//旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	@Override
	protected void addListeners() {
		// The views must already be looked up by initViews, or these calls would act on null
		// fields.
		topbar_left_bt.setOnClickListener(backClickListener);
		mingpian_zhengmian.setOnClickListener(zhengMianClickListener);
		post_btn.setOnClickListener(postClickListener);
	}
}
