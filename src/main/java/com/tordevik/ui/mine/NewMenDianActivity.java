/*
 * Lets a user create, view or resubmit a store record made of a name, address, phone, intro,
 * licence text and two pictures (storefront and business card), sent as one JSON string in the
 * form field "data". initData reads intent extras and picks a mode: read-only (shenfen_type 4 or
 * storestatus 1), resubmission (storestatus 2 to 4), or a new store whose name is checked as it is
 * typed. Network callbacks never touch views; they post a Message code (1 load, 2 submit, 3 name
 * check, -1 failure) to handler, which hides the progress dialog and dispatches. Pictures from the
 * camera, gallery or server end up as Base64 JPEG strings in mendian_base and mingpian_base, and
 * whichPhoto decides which of the two a result fills.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.NewMenDianInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.UploadPicDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.home.TeamManageActivity;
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

public class NewMenDianActivity extends BaseActivity {

	private Button topbar_left_bt;
	private TextView check_txt;
	
	/*内容*/
	//上个页面 门店被驳回传过来的参数
	private boolean isReset = false;
	/**
	 * Read from the "shenfen_type" extra, default 0; 4 makes the form read-only and makes
	 * GetMenDian call the store-detail endpoint with storeid.
	 */
	private int shenfen_type;
	/**
	 * From the "storestatus" extra, default -1: 1 is read-only and certified, 2, 3 and 4 are
	 * resubmission, any other value is a new store.
	 */
	private int storestatus;
	private String storeid;  //POST 门店管理参数
	/**
	 * Sent as "storeid" together with type 2 only on resubmission; it is -1 when the extra is
	 * absent.
	 */
	private int storesid;    //POST 驳回的门店，重新提交
	
	private SetPermission setPermission;
	private EditText edit_name,edit_address,edit_phone,edit_jianjie,edit_zhizhao;
	private ImageView mendian_zhengmian,mingpian_zhaopian,check_img,mendian_guanli;
	private Button post_btn;
	/**
	 * Base64 JPEG text of the storefront and card pictures; null until a picture is chosen or
	 * loaded, and a null or empty value leaves its key out of the submission.
	 */
	private String mendian_base,mingpian_base;
	private LinearLayout check_layout;
	
	private Context context;
	
	/*获取图片的方式：拍照或图库*/
	private int whichPhoto;
	/**
	 * The only type getMediaFileUri accepts; it shares the value 1 with the CAMERA request code
	 * but the two are never compared with each other.
	 */
	public final int TYPE_TAKE_PHOTO = 1;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int GALLERY = 2;
	private static final int CAMERA = 1;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Set just before the camera starts and read back when the result carries no inline thumbnail;
	 * it is null if the picture folder could not be made.
	 */
	private Uri photoUri;
	private Bitmap bitmap;
	UploadPicDialog uploadPicDialog;
	/**
	 * When true, every edit of the name field sends a name-check request; only the new-store
	 * branch of initData sets it.
	 */
	private boolean isCheck = false; //是否需要检查名字
	
	
	
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		mendian_zhengmian = (ImageView) findViewById(R.id.mendian_zhengmian);
		mingpian_zhaopian = (ImageView) findViewById(R.id.mingpian_zhaopian);
		post_btn = (Button) findViewById(R.id.post_btn);
		edit_jianjie = (EditText) findViewById(R.id.edit_jianjie);
		edit_zhizhao = (EditText) findViewById(R.id.edit_zhizhao);
		
		check_layout = (LinearLayout) findViewById(R.id.check_layout);
		check_txt = (TextView) findViewById(R.id.check_txt);
		check_img = (ImageView) findViewById(R.id.check_img);
		
		mendian_guanli = (ImageView) findViewById(R.id.mendian_guanli);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_notfound;
	}

	@Override
	protected void initData() {
		// The application context is used for preferences, toasts and the intent that opens the
		// management page.
		context = getApplicationContext();
		// 申请访问系统权限
		setPermission = new SetPermission(NewMenDianActivity.this,
				context);
				
		isReset = getIntent().getBooleanExtra("isReset", false);
		shenfen_type = getIntent().getIntExtra("shenfen_type", 0);
		storeid = getIntent().getStringExtra("storeid");
		storestatus = getIntent().getIntExtra("storestatus", -1);
		storesid = getIntent().getIntExtra("storesid",-1);
		
		// This test is independent of the storestatus chain below, so that chain still runs
		// afterwards and sets isCheck, the visibility of mendian_guanli and the button text in
		// this mode too.
		if(shenfen_type == 4){
			isCheck = false;
			GetMenDian();
			
            /*禁用编辑和提交按钮，已认证*/
            edit_name.setEnabled(false);  //只能获取到值，不能进行修改
            edit_name.setFocusable(false);
            edit_phone.setEnabled(false);
            edit_phone.setFocusable(false);
            edit_address.setEnabled(false);
            edit_address.setFocusable(false);
            edit_jianjie.setEnabled(false);
            edit_jianjie.setFocusable(false);
            edit_zhizhao.setEnabled(false);
            edit_zhizhao.setFocusable(false);
            
            // 设置EditText不可用时的属性
            edit_name.setTextColor(Color.GRAY);
            edit_phone.setTextColor(Color.GRAY);
            edit_address.setTextColor(Color.GRAY);
            edit_jianjie.setTextColor(Color.GRAY);
            edit_zhizhao.setTextColor(Color.GRAY);
            
            post_btn.setEnabled(false);  //已认证
            post_btn.setFocusable(false);
            // Together with the disabled state, the colour marks the button as unusable.
            post_btn.setBackgroundColor(Color.parseColor("#b4b5b6"));

            mendian_zhengmian.setFocusable(false);  //不能操作图片
            mendian_zhengmian.setEnabled(false);
            mingpian_zhaopian.setFocusable(false);
            mingpian_zhaopian.setEnabled(false);
		}
		// Status 1 applies the same read-only setup, then also shows the manage icon and labels
		// the button as certified.
		if(storestatus == 1){
			isCheck = false;
			GetMenDian();
			/*禁用编辑和提交按钮，已认证*/
            edit_name.setEnabled(false);  //只能获取到值，不能进行修改
            edit_name.setFocusable(false);
            edit_phone.setEnabled(false);
            edit_phone.setFocusable(false);
            edit_address.setEnabled(false);
            edit_address.setFocusable(false);
            edit_jianjie.setEnabled(false);
            edit_jianjie.setFocusable(false);
            edit_zhizhao.setEnabled(false);
            edit_zhizhao.setFocusable(false);
            
            // 设置EditText不可用时的属性
            edit_name.setTextColor(Color.GRAY);
            edit_phone.setTextColor(Color.GRAY);
            edit_address.setTextColor(Color.GRAY);
            edit_jianjie.setTextColor(Color.GRAY);
            edit_zhizhao.setTextColor(Color.GRAY);
            
            post_btn.setEnabled(false);  //已认证
            post_btn.setFocusable(false);
            post_btn.setBackgroundColor(Color.parseColor("#b4b5b6"));

            mendian_zhengmian.setFocusable(false);  //不能操作图片
            mendian_zhengmian.setEnabled(false);
            mingpian_zhaopian.setFocusable(false);
            mingpian_zhaopian.setEnabled(false);
            
            mendian_guanli.setVisibility(View.VISIBLE);
            post_btn.setText("已认证");
            
		}else if(storestatus == 2 || storestatus == 3|| storestatus ==4){
			isCheck = false;
			
			mendian_guanli.setVisibility(View.VISIBLE);	
			
			GetMenDian();
			post_btn.setText("提交");
		}else{
			isCheck = true;
			mendian_guanli.setVisibility(View.GONE);
			post_btn.setText("立即开通");
		}
	}


	private void GetMenDian(){
		// The dialog shown here is dismissed by handler on any reply, success or failure.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		obj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		String Url = "";
		// Store managers (type 4) fetch a specific store by storeid; every other user fetches
		// their own store by uid alone.
		if(shenfen_type == 4){
			Url = Protocol.MANAGE_STORE_DETAIL;
			obj.put("storeid", storeid);
		}else{
			Url = Protocol.GET_MENDIAN;
		}
		// The whole request is a single form field "data" holding the JSON text.
		map.put("data", obj.toString());
		okHttp.doPost(Url, map, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String result) {
				// Result code 1 makes handler parse the body with doSuccessGetMenDian.
				Message msg = new Message();
				msg.what = 1;
				Bundle bd = new Bundle();
				bd.putString("data", result);
				msg.setData(bd);
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(String err_msg) {
				// A failure carries no data, so handler only dismisses the dialog (default case).
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);				
			}
		});
	}
	
	/**
	 * Parses the reply into NewMenDianInfo and fills each field only when the server value is
	 * non-empty, so empty values keep whatever the view already shows.
	 */
	private void doSuccessGetMenDian(String result) {
		NewMenDianInfo newMenDianInfo = JSON.parseObject(result, NewMenDianInfo.class);
		if(StringUtils.isNotEmpty(newMenDianInfo.getStoresname())){
			edit_name.setText(newMenDianInfo.getStoresname());
		}
		if(StringUtils.isNotEmpty(newMenDianInfo.getStoreaddress())){
			edit_address.setText(newMenDianInfo.getStoreaddress());
		}
		if(StringUtils.isNotEmpty(newMenDianInfo.getStorephone())){
			edit_phone.setText(newMenDianInfo.getStorephone());
		}
		if(StringUtils.isNotEmpty(newMenDianInfo.getStoreintro())){
			edit_jianjie.setText(newMenDianInfo.getStoreintro());
		}
		if(StringUtils.isNotEmpty(newMenDianInfo.getStorecard())){
			edit_zhizhao.setText(newMenDianInfo.getStorecard());
		}
		// Overrides the button text chosen in initData; for example a resubmission showing "提交"
		// changes to the certified or uncertified label once data arrives.
		if(StringUtils.isNotEmpty(newMenDianInfo.getIscheck())){
			if(newMenDianInfo.getIscheck().equals("1")){   //1,已认证  :未认证
				post_btn.setText("已认证");
			}else{
				post_btn.setText("未认证");
			}
		}
		if(StringUtils.isNotEmpty(newMenDianInfo.getStorepic())){
			try {
				// The loaded pictures are re-encoded to Base64, so a resubmission that picks no
				// new photo still sends the existing ones. They load in the background and are not
				// taken over a photo chosen meanwhile.
				imageLoader.loadImage(newMenDianInfo.getStorepic(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						if (StringUtils.isEmpty(mendian_base)) {
							mendian_zhengmian.setImageBitmap(bitmap);
							mendian_base = CommonUtil.Bitmap2StrByBase64(bitmap);
						}
					}
				});
			} catch (Exception e) {
				System.out.println("e>>"+e);
			}
		}
		if(StringUtils.isNotEmpty(newMenDianInfo.getStorephoto())){
			try {
				imageLoader.loadImage(newMenDianInfo.getStorephoto(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						if (StringUtils.isEmpty(mingpian_base)) {
							mingpian_zhaopian.setImageBitmap(bitmap);
							mingpian_base = CommonUtil.Bitmap2StrByBase64(bitmap);
						}
					}
				});
			} catch (Exception e) {
				System.out.println("e>>"+e);
			}
		}
	}

	/**
	 * EXTRA_OUTPUT asks the camera to write the full picture to photoUri; if getMediaFileUri
	 * returned null, only an inline thumbnail can be used later.
	 */
	private void takePictureFromCamera() {
		Intent takePictureFromCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
			// 为了确保最好的质量，图像应保存到指定目录中的文件。
			photoUri = getMediaFileUri(TYPE_TAKE_PHOTO);
			takePictureFromCameraIntent.putExtra(
					MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(takePictureFromCameraIntent,
					CAMERA);
	}
	
	/**
	 * Builds a file Uri under a subfolder of the public Pictures directory named
	 * IMG_yyyyMMdd_HHmmss.jpg; the file itself is not created here, and two shots in the same
	 * second get the same name.
	 */
	public Uri getMediaFileUri(int type) {
		// 要使用这个功能, 应用程序必须有权限 WRITE_EXTERNAL_STORAGE
		// e.g.
		// <uses-permission
		// android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"相册名字");
		// 如果Pictures目录不存在，创建它
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			// The folder neither exists nor could be made, so no Uri is returned.
			return null;
		}
		// 创建一个媒体文件名
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;
		if (type == TYPE_TAKE_PHOTO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			// Any type other than TYPE_TAKE_PHOTO gets null.
			return null;
		}
		return Uri.fromFile(mediaFile);
	}

	private void pickPhotoFromGallery() {
		// Opens a picker over external images; the chosen item returns under request code GALLERY.
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
		intentFromGallery.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intentFromGallery, GALLERY);
	}
	
	
	/** 拍照或从系统图库选取图片后返回结果  */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// Non-OK results such as a cancel fall through with no change, so the previous picture and
		// its Base64 string stay.
		switch (requestCode) {
		// 如果是调用相机拍照时
		case CAMERA:
			if (resultCode == RESULT_OK) {
				// This is a small thumbnail returned inline. Without it the photo is read from
				// the file at photoUri.
				if (data != null && data.hasExtra("data")) {
					System.out.println("data is not null");
					Bitmap bmp = data.getParcelableExtra("data");
					// whichPhoto 1 fills the storefront; any other value, 2 or the default 0,
					// fills the card picture.
					if(whichPhoto == 1){
						mendian_zhengmian.setImageBitmap(bmp);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// JPEG quality 70, and NO_WRAP keeps the Base64 text on one line so it
						// sits inside the JSON without line breaks.
						bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
						mendian_base = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
					}else{
						mingpian_zhaopian.setImageBitmap(bmp);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
						mingpian_base = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
					}

				} else if (photoUri != null) {
					System.out.println("Data is null");

					// Reads the EXIF orientation of the saved file; an unreadable file gives 0 and
					// the image is used unturned.
					int degree = readPictureDegree(photoUri.getPath());

					// sampled to about screen size, so the full camera photo and its turned copy fit in memory
					Bitmap mBitmap = rotaingImageView(degree,
							MyImageUtils.getSmallBitmap(photoUri.getPath()));
					Bitmap photo =mBitmap ;
					if(whichPhoto == 1){
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 70, bos);
						mendian_base = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
						mendian_zhengmian.setImageBitmap(photo);
					}else{
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 70, bos);
						mingpian_base = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
						mingpian_zhaopian.setImageBitmap(photo);
					}
				}
			}
			break;
		
		case GALLERY:
			if (resultCode == RESULT_OK) {
				getImageFromCameraOrGallery(data);
			}
			break;
		}
	}
	
	/**
	 * Uses an inline "data" bitmap if the result has one; otherwise the cast or compress throws
	 * and the catch decodes the picked Uri through the content resolver instead, unsampled and
	 * unrotated.
	 */
	private void getImageFromCameraOrGallery(Intent data) {
		try {
			// Null extras throw at once, and a missing "data" gives null, which throws at
			// compress; both cases go to the catch block.
			bitmap = (Bitmap) data.getExtras().get("data");

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
			if(whichPhoto == 1){
				mendian_zhengmian.setImageBitmap(bitmap);
				ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos2);
				mendian_base = Base64.encodeToString(bos2.toByteArray(), Base64.NO_WRAP);
			}else{
				mingpian_zhaopian.setImageBitmap(bitmap);
				ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos2);
				mingpian_base = Base64.encodeToString(bos2.toByteArray(), Base64.NO_WRAP);
			}

		} catch (Exception e) {
			// Any error here is only printed, and the picture and its Base64 string keep their
			// previous values.
			Uri dataUri = data.getData();
			try {
				// 从图片的Uri解码出图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				bitmap = BitmapFactory.decodeStream(getContentResolver()  
						.openInputStream(dataUri), null, options);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
				if(whichPhoto == 1){
					mendian_zhengmian.setImageBitmap(bitmap);
					ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos2);
					mendian_base = Base64.encodeToString(bos2.toByteArray(), Base64.NO_WRAP);
				}else{
					mingpian_zhaopian.setImageBitmap(bitmap);
					ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos2);
					mingpian_base = Base64.encodeToString(bos2.toByteArray(), Base64.NO_WRAP);
				}
				
			} catch (Exception t) {
				t.printStackTrace();
			}
		}
	}
	
    /** * 读取照片的角度*/
    public static int readPictureDegree(String path){  
        // Maps EXIF orientation to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
        // ROTATE_270 gives 270; normal, flipped, undefined or unreadable gives 0.
        int degree = 0;  
        try {  
                ExifInterface exifInterface = new ExifInterface(path);  
                int orientation = exifInterface.getAttributeInt(  
                                ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);  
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
    
    //拍照的时候是进行了旋转的
    public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {  
        //旋转图片 动作   
        Matrix matrix = new Matrix();;  
        // A positive angle turns clockwise; with 90 or 270 width and height swap, so an 800x600
        // picture becomes 600x800.
        matrix.postRotate(angle);  
        System.out.println("angle2=" + angle);  
        // 创建新的图片   
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,   
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;  
    }

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity and
     * runs the view updates for every network callback there.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		
    		// Dismissed before dispatch so failures (-1) also clear the spinner.
    		if(progressDialog.isShowing()){
    			progressDialog.dismiss();
    		}
    		
    		// null for failure messages, which carry no Bundle data.
    		String result = msg.getData().getString("data");
    		
    		switch (msg.what) {
			case 1:
				doSuccessGetMenDian(result);
				break;
			// The response body is not read; any successful reply counts. The stored shenfen_type
			// becomes 3 unless it is already 4, and result code 2 tells the calling screen before
			// this one closes.
			case 2:
				CommonUtil.sendToast(context, "操作成功");
				if(SharedPreferencesUtil.getSettingInt(context, "shenfen_type") != 4){
					SharedPreferencesUtil.setSetting(context, "shenfen_type", 3);
				}
				setResult(2);
				back();
				break;
			// The body is not read either; any successful reply shows check_layout with the tick
			// drawable and hides check_txt.
			case 3:
				check_layout.setVisibility(View.VISIBLE);
				check_txt.setVisibility(View.GONE);
				check_img.setBackgroundResource(R.drawable.check_gou);
				break;

			default:
				break;
			}
    	};
    };

	/**
	 * storesname is always put, since the click handler only calls this with a non-empty name; the
	 * other values are added only when non-empty.
	 */
	private void postMenDian(String storesname,String storeaddress,String storephone,String storepic,String storephoto,String storeintro,String storecard){
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		
		JSONObject obj = new JSONObject();
		obj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		obj.put("storesname", storesname);
		if(StringUtils.isNotEmpty(storeaddress)){
			obj.put("storeaddress", storeaddress);
		}
		if(StringUtils.isNotEmpty(storephone)){
			obj.put("storephone", storephone);
		}
		if(StringUtils.isNotEmpty(storepic)){
			obj.put("storepic", storepic);
		}
		if(StringUtils.isNotEmpty(storephoto)){
			obj.put("storephoto", storephoto);
		}
		if(StringUtils.isNotEmpty(storeintro)){
			obj.put("storeintro", storeintro);
		}
		if(StringUtils.isNotEmpty(storecard)){
			obj.put("storecard", storecard);
		}
		// Resubmission statuses add type 2 and the rejected store's id as an int under "storeid".
		if(storestatus == 2 || storestatus ==3|| storestatus == 4){
			System.out.println("here>>"+storesid);
			obj.put("type", 2);    //2为重新提交
			obj.put("storeid", storesid);
		}
		
		map.put("data", obj.toString());
		// Success posts code 2 to handler; failure posts -1.
		okHttp.doPost(Protocol.MINE_MENDIAN, map, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bd = new Bundle();
				bd.putString("data", result);
				msg.setData(bd);
				handler.sendMessage(msg);				
			}
			
			@Override
			public void onFailure(String err_msg) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);				
			}
		});
	}
	
	/**
	 * Called from afterTextChanged, so each edit shows the dialog and sends its own request; every
	 * reply arrives at handler as code 3 or -1.
	 */
	private void CheckName(String storesname){
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		
		JSONObject obj = new JSONObject();
		obj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		obj.put("storesname", storesname);
		
		map.put("data", obj.toString());
		okHttp.doPost(Protocol.CHECK_MENDIAN_NAME, map, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 3;
				Bundle bd = new Bundle();
				bd.putString("data", result);
				msg.setData(bd);
				handler.sendMessage(msg);				
			}
			
			@Override
			public void onFailure(String err_msg) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);				
			}
		});
	}
	
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		mendian_zhengmian.setOnClickListener(menDianClickListener);
		mingpian_zhaopian.setOnClickListener(mingPianClickListener);
		post_btn.setOnClickListener(postClickListener);
		edit_name.addTextChangedListener(textWatcher);
		mendian_guanli.setOnClickListener(mendianguanliListener);
	}


	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	/**
	 * whichPhoto is set before the dialog opens so onActivityResult knows to fill the storefront
	 * picture; each tap creates a new dialog.
	 */
	private View.OnClickListener menDianClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 拍照上传店面正门
			whichPhoto = 1;
			uploadPicDialog = UploadPicDialog.newInstance();
			uploadPicDialog.setOnClickListener(itemsOnClick);
			uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");
		}
	};

	/**
	 * Sets whichPhoto to 2 so the picked image goes to the card picture.
	 */
	private View.OnClickListener mingPianClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 拍照上传经纪人名片
			whichPhoto = 2;
			uploadPicDialog = UploadPicDialog.newInstance();
			uploadPicDialog.setOnClickListener(itemsOnClick);
			uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");
		}
	};
	
	/**
	 * 相机或图库
	 */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.paizhao:
            	// The camera starts only when the permission check returns true; otherwise the
            	// dialog stays open.
            	if(setPermission.AndPermission(Manifest.permission.CAMERA)){
            		takePictureFromCamera();
            		uploadPicDialog.dismiss();
					}
				break;
            // The gallery starts without a permission check.
            case R.id.tuku:
            	pickPhotoFromGallery();
				uploadPicDialog.dismiss();
				break;
            case R.id.cancel:
            	uploadPicDialog.dismiss();
                break;
            default:
                break;
            }
        }
    };

	/*提交*/
	private View.OnClickListener postClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the name is required; empty text fields are dropped in postMenDian, and
			// pictures are sent only if their Base64 string is set.
			String storesname = edit_name.getText().toString();
			String storeaddress = edit_address.getText().toString();
			String storephone = edit_phone.getText().toString();
			String storeintro = edit_jianjie.getText().toString();
			String storecard = edit_zhizhao.getText().toString();
			if(StringUtils.isNotEmpty(storesname)){
				postMenDian(storesname,storeaddress,storephone,mendian_base,mingpian_base,storeintro,storecard);
			}else{
				CommonUtil.sendToast(context, "请输入门店名称！");
			}
		}
	};

    private TextWatcher textWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // afterTextChanged also fires for setText calls, which is why modes that load data
            // keep isCheck false.
            if(isCheck){
            	String storesname = edit_name.getText().toString();
            	CheckName(storesname);
            }
        }
    };
	
    private View.OnClickListener mendianguanliListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 进入门店管理页面
			Intent intent = new Intent(context,TeamManageActivity.class);
			startActivityLeft(intent);
		}
	};
}
