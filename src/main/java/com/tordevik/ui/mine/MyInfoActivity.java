/*
 * Shows and edits the signed-in user's profile: avatar, real name, user name, phone, declaration
 * and three verification statuses, plus logout and leaving a store. Startup fills the views from
 * intent extras and stored preferences, then posts the user id to the profile endpoint. Each
 * network callback turns its outcome into a Message for one Handler, which dismisses the progress
 * dialog and updates views by message code. Child edit screens report back through result codes
 * handled in onActivityResult. Picked or captured photos are cropped, Base64-encoded and uploaded,
 * and isChange decides whether leaving passes result 1 or 2 to the caller.
 */
package com.tordevik.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.common.AppConfig;
import com.tordevik.AppManager;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MinePersonInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.dialog.UploadPicDialog;
import com.tordevik.popu.CameraPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.user.LoginActivity;
import com.tordevik.utils.ImgUtil;
import com.tordevik.widget.CircleImageView;
import com.tordevik.widget.SetPermission;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Fields hold view references found in initViews, intent extras read in initData, the last parsed
 * profile, and the change flag that is read when leaving the screen.
 */
public class MyInfoActivity extends BaseActivity {
	private Button topbar_left_bt;
	private CircleImageView user_img;
	private RelativeLayout mine_head;
	private TextView real_name;
	private LinearLayout real_name_layout;
	private TextView user_name;
	private TextView phone_num;
	private TextView zhiye_xuanyan;
	private LinearLayout shenfen_layout;
	private LinearLayout zhiye_layout;
	private LinearLayout mingpian_layout;
	private TextView shenfen_renzheng;
	private TextView zhiye_zizhi;
	private TextView mingpian_renzheng;
	private LinearLayout modify_name;
	private LinearLayout modify_phone;
	private LinearLayout modify_zhiye;
	private LinearLayout modify_password;
	private LinearLayout rl_exit;
	private LinearLayout exit_store;
	private LinearLayout mendian_layout;
	/**
	 * Application context set in initData; preferences, toasts and child intents use it, so it
	 * must be set before setDetail or loadUser runs.
	 */
	private Context context;
	private CameraPopuWindow cameraPopuWindow;// 相机相册选择按钮
	/**
	 * Last profile parsed by doSucessLoad; it stays null until the first load succeeds, which is
	 * why the status click handlers check it before reading its codes.
	 */
	private MinePersonInfo personInfo;
	/**
	 * Taken from the launching intent: the flag shows the leave-store row, and storesid is sent by
	 * exitStore only when it is non-empty.
	 */
	private boolean isExitStore;
	private String storesid;
	/**
	 * Real name shown in its row; it starts as the intent extra, is replaced by a non-empty server
	 * value, and is passed to the real-name editor.
	 */
	private String realName;
	/**
	 * 0 means nothing changed, 1 means only the avatar was uploaded, and 2 means another field or
	 * the store binding changed; later events overwrite earlier ones, so uploading an avatar and
	 * then renaming ends at 2.
	 */
	private int isChange;
	@Override
	protected void initViews() {
		user_img=(CircleImageView) findViewById(R.id.user_img);
		topbar_left_bt=(Button) findViewById(R.id.topbar_left_bt);
		mine_head=(RelativeLayout) findViewById(R.id.mine_head);
		real_name=(TextView) findViewById(R.id.real_name);
		real_name_layout=(LinearLayout) findViewById(R.id.real_name_layout);
		user_name=(TextView) findViewById(R.id.user_name);
		phone_num=(TextView) findViewById(R.id.phone_num);
		zhiye_xuanyan=(TextView) findViewById(R.id.zhiye_xuanyan);
		shenfen_renzheng=(TextView) findViewById(R.id.shenfen_renzheng);
		shenfen_layout=(LinearLayout) findViewById(R.id.shenfen_layout);
		zhiye_zizhi=(TextView) findViewById(R.id.zhiye_zizhi);
		zhiye_layout=(LinearLayout) findViewById(R.id.zhiye_layout);
		mingpian_layout=(LinearLayout) findViewById(R.id.mingpian_layout);
		mingpian_renzheng=(TextView) findViewById(R.id.mingpian_renzheng);
		modify_name=(LinearLayout) findViewById(R.id.modify_name);
		modify_phone=(LinearLayout) findViewById(R.id.modify_phone);
		modify_zhiye=(LinearLayout) findViewById(R.id.modify_zhiye);
		modify_password=(LinearLayout) findViewById(R.id.modify_password);
		rl_exit=(LinearLayout) findViewById(R.id.rl_exit);
		exit_store=(LinearLayout) findViewById(R.id.exit_store);
		mendian_layout=(LinearLayout) findViewById(R.id.mendian_layout);
	}

	@Override
	protected void initData() {
		// Must be set before setDetail and loadUser, which read preferences through this context.
		context = getApplicationContext();
		// Created here because the camera option in itemsOnClick consults it.
		setPermission = new SetPermission(this,context);
		isExitStore=getIntent().getBooleanExtra("isExitStore", false);
		storesid=getIntent().getStringExtra("storesid");
		if(isExitStore){
			exit_store.setVisibility(View.VISIBLE);
		}else{
			exit_store.setVisibility(View.GONE);
		}
		// A stored shenfen_type of 5 hides mendian_layout; other values leave it as laid out.
		if(SharedPreferencesUtil.getSettingInt(getApplicationContext(), "shenfen_type")==5){
			mendian_layout.setVisibility(View.GONE);
		}
		// Local data is shown first so the screen has values while loadUser waits on the server.
		setDetail();
		loadUser();
	}

	/**
	 * Avatar and phone come from preferences; real name, user name and declaration come from
	 * intent extras. An empty value leaves its view as laid out, except an empty real name, which
	 * hides the whole row.
	 */
	private void setDetail() {
		String user_head=SharedPreferencesUtil.getSetting(context, "user_head");
		if (StringUtils.isNotEmpty(user_head)) {
			imageLoader.displayImage(user_head, user_img, imageOptions);
		} 
		realName=getIntent().getStringExtra("realName");
		if(StringUtils.isNotEmpty(realName)){
			real_name.setText(realName);
		}else{
			real_name_layout.setVisibility(View.GONE);
		}
		String user=getIntent().getStringExtra("userName");
		if(StringUtils.isNotEmpty(user)){
			user_name.setText(user);
		}
		String phone=SharedPreferencesUtil.getSetting(context, "mobile");
		if(StringUtils.isNotEmpty(phone)){
			phone_num.setText(phone);
		}
		String declare=getIntent().getStringExtra("declaration");
		if(StringUtils.isNotEmpty(declare)){
			zhiye_xuanyan.setText(declare);
		}
	}

	/**
	 * Posts {"uid": stored user_id} as a JSON string under the form key data; success sends code 1
	 * with the response body and failure sends -1, and both reach the handler, which dismisses the
	 * progress dialog shown here.
	 */
	private void loadUser(){
		showProgressDialog();
        Map<String,String> paramMap=new HashMap<>();
        JSONObject jsonObject=new JSONObject();
        String id=SharedPreferencesUtil.getSetting(context, "user_id");
        jsonObject.put("uid",id);
        paramMap.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.MINE_PERSON, paramMap, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String str) {
                // A failure message carries no bundle, so the handler reads null data and falls to
                // its default case after dismissing the dialog.
                Message msg=new Message();
                msg.what=-1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String str) {
                Message msg=new Message();
                msg.what=1;
                Bundle bundle=new Bundle();
                bundle.putString("data",str);
                msg.setData(bundle);
                handler.sendMessage(msg);

            }
        });
	}
	
	/**
	 * Receives every network result on the thread this Handler was created with, so view updates
	 * happen there whatever thread the callback ran on. Code 1 applies the profile, 2 follows an
	 * avatar upload and 3 follows leaving a store; any other code, such as the -1 failures, only
	 * dismisses the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String json = bundle.getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(json);
				break;
			case 2:
				isChange=1;
				// Evicting the stored URL from both caches before displayImage makes the image
				// load again instead of being served from cache; the stored URL itself is not
				// changed.
				String user_head=SharedPreferencesUtil.getSetting(getApplicationContext(), "user_head");
				DiskCacheUtils.removeFromCache(user_head, imageLoader.getDiskCache());
				MemoryCacheUtils.removeFromCache(user_head, imageLoader.getMemoryCache());
				CommonUtil.sendToast(context, "上传用户头像成功");
				imageLoader.displayImage(user_head, user_img, imageOptions);
				break;
			case 3:
				// After leaving a store the profile is reloaded, which shows a new progress
				// dialog, and the leave-store row is hidden.
				CommonUtil.sendToast(context, "操作成功");
				loadUser();
				exit_store.setVisibility(View.GONE);
				isChange=2;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The three status codes map the same way: "0" shows the unverified label in red, "1" the
	 * verified label in gray, "2" the rejected label in red, and any other value the under-review
	 * label in red. For example, checkid "3" shows under review. All three codes must be present
	 * in the response, because each one is compared with equals.
	 */
	private void doSucessLoad(String json) {
		personInfo=JSON.parseObject(json, MinePersonInfo.class);
		if(personInfo.getCheckid().equals("0")){
			shenfen_renzheng.setText("未认证");
			shenfen_renzheng.setTextColor(getResources().getColor(R.color.red));
		}else if(personInfo.getCheckid().equals("1")){
			shenfen_renzheng.setText("已认证");
			shenfen_renzheng.setTextColor(getResources().getColor(R.color.gray));
		}else if(personInfo.getCheckid().equals("2")){
			shenfen_renzheng.setText("未通过");
			shenfen_renzheng.setTextColor(getResources().getColor(R.color.red));
		}else{
			shenfen_renzheng.setText("审核中");
			shenfen_renzheng.setTextColor(getResources().getColor(R.color.red));
		}
		if(personInfo.getCheckcert().equals("0")){
			zhiye_zizhi.setText("未认证");
			zhiye_zizhi.setTextColor(getResources().getColor(R.color.red));
		}else if(personInfo.getCheckcert().equals("1")){
			zhiye_zizhi.setText("已认证");
			zhiye_zizhi.setTextColor(getResources().getColor(R.color.gray));
		}else if(personInfo.getCheckcert().equals("2")){
			zhiye_zizhi.setText("未通过");
			zhiye_zizhi.setTextColor(getResources().getColor(R.color.red));
		}else{
			zhiye_zizhi.setText("审核中");
			zhiye_zizhi.setTextColor(getResources().getColor(R.color.red));
		}
		if(personInfo.getIschecknamecard().equals("0")){
			mingpian_renzheng.setText("未认证");
			mingpian_renzheng.setTextColor(getResources().getColor(R.color.red));
		}else if(personInfo.getIschecknamecard().equals("1")){
			mingpian_renzheng.setText("已认证");
			mingpian_renzheng.setTextColor(getResources().getColor(R.color.gray));
		}else if(personInfo.getIschecknamecard().equals("2")){
			mingpian_renzheng.setText("未通过");
			mingpian_renzheng.setTextColor(getResources().getColor(R.color.red));
		}else{
			mingpian_renzheng.setText("审核中");
			mingpian_renzheng.setTextColor(getResources().getColor(R.color.red));
		}
		// The real name is replaced only by a non-empty server value, so an empty one keeps
		// whatever setDetail showed.
		if(StringUtils.isNotEmpty(personInfo.getRealname())){
			realName=personInfo.getRealname();
			if(StringUtils.isNotEmpty(realName)){
				real_name.setText(realName);
			}else{
				real_name_layout.setVisibility(View.GONE);
			}
		}
	}


	/*---------------------头像修改start--------------------------*/

	/**
	 * 相机的照片存放路径
	 */
	private Uri photoUri;
	/**
	 * Request code for the camera capture; it equals CAMERA, so the TYPE_TAKE_PHOTO case in
	 * onActivityResult handles any request started with code 1.
	 */
	public final int TYPE_TAKE_PHOTO = 1;
	/**
	 * Stores the target Uri in photoUri before launching so the camera writes the full-size image
	 * there.
	 */
	private void takePictureFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		photoUri = getMediaFileUri(TYPE_TAKE_PHOTO);
		// 设置图片的保存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// 拍摄图片并返回
		startActivityForResult(intent, TYPE_TAKE_PHOTO);
	}

	/**
	 * 获取图片的Uri，以供保存使用
	 * 
	 * @param type
	 * @return
	 */
	public Uri getMediaFileUri(int type) {
		// Builds Pictures/<album dir>/IMG_<yyyyMMdd_HHmmss>.jpg under public external storage. It
		// returns null if the directory cannot be created or the type is not TYPE_TAKE_PHOTO. Two
		// calls within the same second give the same file name.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"相册名字");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());

		if (type == TYPE_TAKE_PHOTO) {
			return Uri.fromFile(new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg"));
		}

		return null;
	}


	/**
	 * Asks for any image type from external media under request code GALLERY, so the result lands
	 * in the GALLERY case of onActivityResult.
	 */
	private void pickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, GALLERY);
	}

	private final static String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * GALLERY is the request code matched in onActivityResult; CAMERA has the same value as
	 * TYPE_TAKE_PHOTO.
	 */
	private final static int CAMERA = 1;
	private final static int GALLERY = 2;

	/**
	 * Last bitmap decoded by getImageFromCameraOrGallery; onActivityResult and setPicToView use
	 * local bitmaps of their own.
	 */
	private Bitmap bitmap;
	private SetPermission setPermission;

	/**
	 * Runs two independent passes. RESULT_OK results drive the photo pipeline by request code,
	 * while result codes 1 to 5, set by child edit screens, drive refreshes. Because RESULT_OK is
	 * -1, no single result matches both passes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case TYPE_TAKE_PHOTO: {
					// The camera path crops the image referenced by ImgUtil.imageUri, not
					// photoUri, with the arguments 4f and 3f; the cropped result comes back as
					// UCrop.REQUEST_CROP.
					ImgUtil.startUCrop(MyInfoActivity.this, ImgUtil.imageUri, 4f, 3f);
				}break;
				case GALLERY:{      //相册
					 // The picked image Uri goes to the same crop step; if cropping cannot start,
					 // the user sees a toast instead of the exception propagating.
					 if (data != null) {
						 try {
							 ImgUtil.startUCrop(MyInfoActivity.this, data.getData(), 4f,3f );
						 }catch (Exception e) {
							 e.printStackTrace();
							 Toast.makeText(MyInfoActivity.this, "图片选择失败", Toast.LENGTH_SHORT).show();
						 }
					}
				}break;
				case UCrop.REQUEST_CROP: { //图片剪切
					// Decodes the cropped file, shows it at once and uploads it as Base64; if
					// decoding yields null, the method returns before the result-code pass.
					Uri resultUri = UCrop.getOutput(data);
					Log.e("REQUEST_CROP",resultUri.getPath());
					Bitmap  bitmap = null;
					try {
						bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(resultUri));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (bitmap == null) {
						return;
					}
					user_img.setImageBitmap(bitmap);
					uploadUserHead(CommonUtil.Bitmap2StrByBase64(bitmap));
				}break;

			}
		}
		// Result 1 rereads the name from preferences rather than from the returned intent, result
		// 2 takes the new declaration from the returned intent, and results 3 to 5 reload the
		// whole profile.
		if (resultCode == 1) {
			String strName = SharedPreferencesUtil.getSetting(context, "user_name");
			if (StringUtils.isNotEmpty(strName)) {
				isChange = 2;
				user_name.setText(strName);
			}
		} else if (resultCode == 2) {
			String declare = data.getStringExtra("declaration");
			if (StringUtils.isNotEmpty(declare)) {
				isChange = 2;
				zhiye_xuanyan.setText(declare);
			}
		} else if (resultCode == 3) {
			isChange = 2;
			loadUser();
		} else if (resultCode == 4) {
			isChange = 2;
			loadUser();
		} else if (resultCode == 5) {
			isChange = 2;
			loadUser();
		}
		System.out.println(">>" + resultCode);
	}

	/**
	 * Takes the bitmap returned in the data extra, which the return-data flag in cropphoto asks
	 * for, then shows and uploads it; a null intent or a missing bitmap does nothing.
	 */
	private void setPicToView(Intent picdata) {
		if (picdata != null) {
			Bitmap bitmap = picdata.getParcelableExtra("data");
			if (null == bitmap) {
				return;
			}
			user_img.setImageBitmap(bitmap);
			uploadUserHead(CommonUtil.Bitmap2StrByBase64(bitmap));
		}
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	public void cropphoto(Uri uri) {

		// Makes sure HouseApk/user_icon.jpg exists on external storage so the crop activity can
		// write to it through EXTRA_OUTPUT; a failure to create it is only logged.
		File dir = new File(Environment.getExternalStorageDirectory(),
				"HouseApk");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(dir, "user_icon.jpg");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 调用系统的裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// A 4:3 aspect with a 400x300 output keeps the same ratio (400/300 = 4/3), so the crop is
		// scaled without stretching.
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);

		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 300);

		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		// return-data asks for the bitmap inside the result intent, the form setPicToView reads;
		// this crop's result arrives with request code 12345.
		intent.putExtra("return-data", true);
		// 保存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 12345);
	}

	/**
	 * 读取图片属性：旋转的角度
	 *
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to an angle: ROTATE_90 gives 90, ROTATE_180 gives 180 and
		// ROTATE_270 gives 270. Normal or flipped orientations, a missing tag or an unreadable
		// file give 0.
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
	 * 旋转图片
	 *
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Rotating a 400x300 bitmap by 90 produces a 300x400 bitmap; the true filter flag smooths
		// the resampling.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * 从照相机或图库中获取图片
	 */
	private void getImageFromCameraOrGallery(Intent data) {
		// First tries the bitmap in the data extra; if that throws, it decodes the stream at
		// data.getData() instead. Both paths compress to JPEG at quality 75, then show the bitmap
		// and upload it as Base64.
		try {
			bitmap = (Bitmap) data.getExtras().get("data");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			user_img.setImageBitmap(bitmap);
			uploadUserHead(CommonUtil.Bitmap2StrByBase64(bitmap));
		} catch (Exception e) {
			Uri uri = data.getData();
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				bitmap = BitmapFactory.decodeStream(getContentResolver()
								.openInputStream(uri), null, opts);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				user_img.setImageBitmap(bitmap);
				uploadUserHead(CommonUtil.Bitmap2StrByBase64(bitmap));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 头像上传
	 */
	private void uploadUserHead(final String head) {
		// Success sends code 2 to the handler and failure sends -1; no progress dialog is shown
		// for this request.
		Map<String, String> paramMap = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		String id = SharedPreferencesUtil.getSetting(context, "user_id");
		try {
			jsonObject.put("uid", id);
			// Base64 text can contain +, / and =, so it is URL-encoded as UTF-8 before it goes
			// into the JSON; for example, '+' becomes %2B.
			jsonObject.put("avatar", URLEncoder.encode(head, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		paramMap.put("data", jsonObject.toString());
		okHttp.doPost(Protocol.UPLOAD_HEAD, paramMap, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String str) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String str) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("data", str);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Posts uid and the given store id to the unbind endpoint; success sends code 3, which reloads
	 * the profile and hides the leave-store row.
	 */
	private void exitStore(String storeid) {
		Map<String, String> paramMap = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		String id = SharedPreferencesUtil.getSetting(context, "user_id");
		jsonObject.put("uid", id);
		jsonObject.put("storeid", storeid);
		paramMap.put("data", jsonObject.toString());
		okHttp.doPost(Protocol.UN_BOUND, paramMap, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String str) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String str) {
				Message msg = new Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("data", str);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Request codes passed by these listeners matter only to the first pass of onActivityResult;
	 * the refresh pass looks at result codes alone.
	 */
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		mine_head.setOnClickListener(modifyHeadClickListener);
		modify_name.setOnClickListener(modifyNameClickListener);
		modify_phone.setOnClickListener(resetPhoneClickListener);
		modify_zhiye.setOnClickListener(xuanyanClickListener);
		modify_password.setOnClickListener(modifyPasswordListener);
		rl_exit.setOnClickListener(exitClickListener);
		shenfen_layout.setOnClickListener(shenfenClickListener);
		zhiye_layout.setOnClickListener(zhiyeClickListener);
		mingpian_layout.setOnClickListener(mingPianClickListener);
		exit_store.setOnClickListener(exitStoreClickListener);
		real_name_layout.setOnClickListener(modifyRealClickListener);
	}

	/**
	 * Passes 1 or 2 to the caller according to isChange; at 0 the screen closes without setting a
	 * result.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(isChange==1){
				setResult(1);
			}else if(isChange==2){
				setResult(2);
			}
			back();
		}
	};
	UploadPicDialog uploadPicDialog;
	/**
	 * A new dialog is created on each click and kept in uploadPicDialog so itemsOnClick can
	 * dismiss it.
	 */
	private View.OnClickListener modifyHeadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			uploadPicDialog = UploadPicDialog.newInstance();
			uploadPicDialog.setOnClickListener(itemsOnClick);
			uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");
		}
	};
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.paizhao:
					// The camera option first asks SetPermission; if that refuses, the dialog
					// stays open and nothing else happens. From API 23 the CAMERA permission is
					// checked again and requested with code 3 when missing; otherwise the camera
					// opens at once.
					if(setPermission.AndPermission(Manifest.permission.CAMERA)){
						uploadPicDialog.dismiss();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							ArrayList<String> permissionList = new ArrayList<String>();
							int Camera = checkSelfPermission(Manifest.permission.CAMERA);
							if (Camera != PackageManager.PERMISSION_GRANTED) {
								permissionList.add(Manifest.permission.CAMERA);
							}
							if (permissionList.size() == 0) {
								ImgUtil.openCamera(MyInfoActivity.this);
							} else {
								String[] permissions = permissionList.toArray(new String[permissionList.size()]);
								requestPermissions(permissions, 3);
							}
						} else {
							ImgUtil.openCamera(MyInfoActivity.this);
						}

					}else{
						return;
					}
				break;
			case R.id.tuku:
				//从图库选取照片
				uploadPicDialog.dismiss();
				// The gallery needs WRITE_EXTERNAL_STORAGE; when that is missing, it is requested
				// with code 4 and this click does not open the album.
				if (ContextCompat.checkSelfPermission(MyInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(MyInfoActivity.this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
				} else {
					ImgUtil.openAlbum(MyInfoActivity.this);
				}
				break;
			case R.id.cancel:
				uploadPicDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Status "2" or "3" opens the screen with isReset true, "1" opens it with canReset false, and
	 * anything else opens it with neither extra; the result returns under request code 3.
	 */
	private View.OnClickListener shenfenClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,ShenFenRenZhengActivity.class);
			if(personInfo!=null&&StringUtils.isNotEmpty(personInfo.getCheckid())){
				if(personInfo.getCheckid().equals("2")||personInfo.getCheckid().equals("3")){
					intent.putExtra("isReset", true);
				}else if(personInfo.getCheckid().equals("1")){
					intent.putExtra("canReset", false);
				}
			}
			startActivityLeft(intent, 3);
		}
	};
	/**
	 * Same status rules as the identity row, using checkcert, with request code 4.
	 */
	private View.OnClickListener zhiyeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,ZhiYeActivity.class);
			if(personInfo!=null&&StringUtils.isNotEmpty(personInfo.getCheckcert())){
				if(personInfo.getCheckcert().equals("2")||personInfo.getCheckcert().equals("3")){
					intent.putExtra("isReset", true);
				}else if(personInfo.getCheckcert().equals("1")){
					intent.putExtra("canReset", false);
				}
			}
			startActivityLeft(intent, 4);
		}
	};
	private View.OnClickListener xuanyanClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,XuanYanActivity.class);
			startActivityLeft(intent, 2);
		}
	};
	/**
	 * Sends the user to login when not signed in; otherwise passes the shown name and waits for
	 * result code 1, which rereads user_name from preferences.
	 */
	private View.OnClickListener modifyNameClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(!AppConfig.getInstance().isLogin()){
				startActivityLeft(new Intent(context, LoginActivity.class));
				return ;
			}
			Intent intent=new Intent(context,ModifyNameActivity.class);
			intent.putExtra("name", user_name.getText().toString());
			startActivityLeft(intent,1);
		}
	};
	/**
	 * Started without a request code, so the phone number shown here is not refreshed when the
	 * editor closes.
	 */
	private View.OnClickListener resetPhoneClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(!AppConfig.getInstance().isLogin()){
				startActivityLeft(new Intent(context, LoginActivity.class));
				return ;
			}
			Intent intent=new Intent(context,ModifyPhoneActivity.class);
			intent.putExtra("phone", phone_num.getText().toString());
			startActivityLeft(intent);
		}
	};
	private View.OnClickListener modifyPasswordListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, ModifyPasswordActivity.class));
		}
	};
	/**
	 * Reads user_head before removing it so its cached images can be evicted first. It then clears
	 * the stored session keys, finishes MainTabActivity and this screen, and opens login with
	 * isWelcome set.
	 */
	private View.OnClickListener exitClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			JPushInterface.cleanTags(MyInfoActivity.this, 110);
			AppConfig.loginFlag = false;
			SharedPreferencesUtil.removeSetting(context, "user_name");
			String user_head=SharedPreferencesUtil.getSetting(context, "user_head");
			if(StringUtils.isNotEmpty(user_head)){
				DiskCacheUtils.removeFromCache(user_head, imageLoader.getDiskCache());
				MemoryCacheUtils.removeFromCache(user_head, imageLoader.getMemoryCache());
			}
			SharedPreferencesUtil.removeSetting(context, "user_head");
				SharedPreferencesUtil.removeSetting(context, "user_id");
				SharedPreferencesUtil.removeSetting(context, "mobile_check");
				SharedPreferencesUtil.removeSetting(context, "mobile");
			AppManager.getAppManager().finishActivity(MainTabActivity.class);
			back();
			Intent intent=new Intent(context,LoginActivity.class);
			intent.putExtra("isWelcome", true);
			startActivityLeft(intent);
		}
	};
	/**
	 * Same status rules as the identity row, using ischecknamecard, also with request code 3.
	 */
	private View.OnClickListener mingPianClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,MingPianRenZhengActivity.class);
			if(personInfo!=null&&StringUtils.isNotEmpty(personInfo.getIschecknamecard())){
				if(personInfo.getIschecknamecard().equals("2")||personInfo.getIschecknamecard().equals("3")){
					intent.putExtra("isReset", true);
				}else if(personInfo.getIschecknamecard().equals("1")){
					intent.putExtra("canReset", false);
				}
			}
			startActivityLeft(intent, 3);
		}
	};
	private View.OnClickListener exitStoreClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Leaving the store runs only after confirmation and only with a non-empty storesid;
			// cancel does nothing.
			new BeManageDialog(MyInfoActivity.this, "您确定要退出该门店吗？\n退出后将保留您的私盘与已发布房源", new BeManageDialog.OnClickListener() {
				
				@Override
				public void onConfirm() {
					if(StringUtils.isNotEmpty(storesid)){
						exitStore(storesid);
					}
				}
				
				@Override
				public void onCancel() {
				}
			}).show();
		}
	};
	/**
	 * isCheck is added only once a profile has loaded and its identity status is "1"; the result
	 * returns under request code 3, which triggers a reload.
	 */
	private View.OnClickListener modifyRealClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ModifyRealNameActivity.class);
			intent.putExtra("name", realName);
			if(personInfo!=null&&personInfo.getCheckid().equals("1")){
				intent.putExtra("isCheck", true);
			}
			startActivityLeft(intent, 3);
		}
	};

	// 返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like backClickListener: it sets result 1 or 2 from isChange, then calls
		// back(). Returning false for every key reports the event as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isChange==1){
				setResult(1);
			}else if(isChange==2){
				setResult(2);
			}
			back();
		}
		return false;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_info;
	}
}
