/*
 * Collects a professional qualification certificate: a number, issue and expiry dates, a
 * department choice and exactly one photo, then posts them to the server. Photos come from the
 * camera or the gallery through onActivityResult and go into list, the grid's paths with a
 * trailing "" placeholder. A chain of FileName2Base64 threads appends the Base64 text of each
 * photo to picList in the same order. Deleting from the grid and submitting both wait for the
 * latest encoding thread before they read picList. When the reply's code is "200",
 * AppConfig.isOnResume is set and the activity finishes.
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
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks from the chooser dialog, the back bar, the submit button and the two date fields all
 * arrive in onClick, because each is registered with this activity as its listener.
 */
public class ZhiyeZigeActivity extends BaseActivity{

	// 相机资源编号
	private final static int PHOTO_REQUEST_CAREMA = 1;
	// 相册资源编号
	private final static int PHOTO_REQUEST_GALLERY = 2;
	// 相片裁减
	private final static int PHOTO_REQUEST_CUT = 3;
	
	/**
	 * Name of the file that camera() asks the camera app to write into, in the external storage
	 * root; takePhoto uses a MediaStore row instead.
	 */
	private final static String PHOTO_FILE_NAME = "temp_photo.jpg";
	private LinearLayout line_back;
	private TextView tv_title;
	private Button bt_submit;
	
	// 证件编号
	private EditText edit_bianhao;
	// 签发日期
	private TextView tv_qianfa;
	// 到期日期
	private TextView tv_daoqi;
	
	// 所属部门
	private RadioGroup rg_bumen;
	
	private MyGridView gv_images;
	/**
	 * Image paths shown by the grid; addImageAndRef keeps the "" placeholder last, so n pictures
	 * give n+1 entries.
	 */
	private List<String> list;
												
	private RelativeLayout camera,phone,cancel;
	/**
	 * Source chooser; showImgDialog creates a new one on each call, and the camera, gallery and
	 * cancel clicks dismiss it.
	 */
	private AlertDialog dlg;
	/**
	 * MediaStore row inserted by takePhoto that the camera writes into; onActivityResult reads it
	 * back or deletes it.
	 */
	private Uri photoUri;
	private String fileList = "";

	/**
	 * Set only by camera(), as the target of that capture.
	 */
	private File tempFile;
	private UploadSFZAdapter sfzAdapter;
	// 所属部门默认是住建部
	private String selectRB = "1";
	/**
	 * Callbacks from the grid adapter. deletePhoto removes the position from the path list and
	 * from the encoded picList.
	 */
	private PicListener picListener = new PicListener() {
		@Override
		public void takePhone() {
			Toast.makeText(getApplicationContext(), "添加", Toast.LENGTH_SHORT).show();
			showImgDialog("添加图片");
		}

		@Override
		public void deletePhoto(int position) {
			// Pending encodings finish first, so picList holds the entry for this position before
			// both lists drop it; the size check skips picList when it has no entry there.
			awaitEncoding(lastEncoding);
			list.remove(position);
			if (position < picList.size()) {
				picList.remove(position);
			}
			sfzAdapter.list=list;
			sfzAdapter.notifyDataSetChanged();

		}
	};
	/**
	 * Base64 texts of the pictures, index i matching list index i; since threads fill it, it can
	 * lag behind list until the wait on lastEncoding returns.
	 */
	private List<String> picList = new ArrayList<String>();
	// The encoding started last; each one waits for the one before it, so picList keeps the order of list.
	private Thread lastEncoding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhiyezige_activity);
		initViews();
	}
	
	private void initViews(){
		bt_submit=(Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		
		edit_bianhao=(EditText) findViewById(R.id.edit_bianhao);
		tv_qianfa=(TextView) findViewById(R.id.tv_qianfa);
		tv_qianfa.setOnClickListener(this);
		tv_daoqi=(TextView) findViewById(R.id.tv_daoqi);
		tv_daoqi.setOnClickListener(this);
		
		rg_bumen=(RadioGroup) findViewById(R.id.rg_bumen);
		rg_bumen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's text picks the code sent as organ: "住建部" gives "1", and any
				// other button gives "2".
				RadioButton radioButton = (RadioButton)findViewById(rg_bumen.getCheckedRadioButtonId());
				if (radioButton.getText().toString().equals("住建部")) {
					selectRB = "1";
				} else{
					selectRB = "2";
				}
			}
		});
		
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.topbar_title_tv);
		tv_title.setText("执业资格");
		
		
		gv_images = (MyGridView) findViewById(R.id.gv_images);
		list = new ArrayList<>();
		// The seed placeholder gives the grid its add cell before any picture exists.
		list.add("");
		sfzAdapter = new UploadSFZAdapter(this, list, picListener,1);
		gv_images.setAdapter(sfzAdapter);
		
	}
	/**
	 * Each call builds a new dialog with dialog_02 as its content; its camera, phone and cancel
	 * rows route back to onClick, which dismisses dlg.
	 */
	private void showImgDialog(String title) {
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		// 设置窗口里面的布局
		window.setContentView(R.layout.dialog_02);
		TextView dialog_title = (TextView) window
				.findViewById(R.id.phone_title);
		camera = (RelativeLayout) window
				.findViewById(R.id.camera);
		phone = (RelativeLayout) window
				.findViewById(R.id.phone);
		cancel = (RelativeLayout) window
				.findViewById(R.id.cancel);

		camera.setOnClickListener(this);
		phone.setOnClickListener(this);
		cancel.setOnClickListener(this);
		dialog_title.setText(title);

	}
	/**
	 * Moves the placeholder to the end. Paths [""] become [path, ""]. The Base64 encoding runs on
	 * its own thread and appends to picList after the encodings started before it, so picList
	 * order follows grid order.
	 */
	private void addImageAndRef(String imagePath) {
		// The new thread is chained after the previous one before it starts, so its run waits for
		// the earlier encoding and appends after it.
		FileName2Base64 j1 =new FileName2Base64(imagePath, lastEncoding);
		lastEncoding = j1;
		j1.start();
		// The placeholder comes off, the path goes on, and the placeholder goes back: [a, ""] with
		// path b becomes [a, b, ""].
		String tem = list.get(list.size()-1);
		list.remove(list.size()-1);
		list.add(imagePath);
		list.add(tem);
		sfzAdapter.list = list;
		sfzAdapter.notifyDataSetChanged();
	}
	/**
	 * Reads a file into bytes and appends its Base64 text to picList on its own thread, once the
	 * thread passed as previous is done; previous is null for the first picture.
	 */
	class FileName2Base64 extends Thread{
		private String fileName;
		private Thread previous;
		
		public FileName2Base64(String fileName, Thread previous) {
			this.fileName = fileName;
			this.previous = previous;
		}
		@Override
		public void run() {
			awaitEncoding(previous);
			picList.add(Base64.encodeToString(MyImageUtils.readFile2Byte(fileName), Base64.DEFAULT));
		}
	}
	/**
	 * Both branches turn a returned Uri into a file path with MyImageUtils.getFileUrl and pass it
	 * to addImageAndRef; the result code is checked only on the photoUri path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		//本手机中访问图库
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// A cancelled pick brings no Intent, so the grid is left unchanged.
			if (data == null) {
				return;
			}
					// 得到图片的全路径
					if (data !=null) {
						Uri uri = data.getData();
						
						String urlpath;
						if (uri != null) {
							urlpath = MyImageUtils.getFileUrl(this,uri);
							Log.d("得到图片的全路径", urlpath);
							addImageAndRef(urlpath);
						}
					}
		}else if (requestCode == PHOTO_REQUEST_CAREMA){	
			
			// A Uri returned in the Intent is used ahead of photoUri.
			if (data != null && data.getData() != null) {
					Uri uri = data.getData();
					if (uri != null) {
						String urlpath = MyImageUtils.getFileUrl(this,uri);
						Log.d("得到图片的全路径", urlpath);
						addImageAndRef(urlpath);
					}
			}else if (photoUri != null && resultCode == RESULT_OK) {
				String urlpath = MyImageUtils.getFileUrl(this,photoUri);
				Log.d("得到图片的全路径", urlpath);
				addImageAndRef(urlpath);
			} else if (photoUri != null) {// 取消拍照
				// the row that takePhoto made for the photo stays empty, so it leaves the gallery again
				getContentResolver().delete(photoUri, null, null);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	// 调用相机拍照
		public void camera() {
			// If storage is not mounted, no EXTRA_OUTPUT is set, so the picture is not written to
			// tempFile.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断是否有SD卡
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);
				Uri uri = Uri.fromFile(tempFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); 
			}
			startActivityForResult(intent,PHOTO_REQUEST_CAREMA);
		}

		// 调用相机拍照
			String imageName = ""; 
			/**
			 * Inserts an empty external image row titled with a yyyy_MM_dd_HH_mm_ss timestamp and
			 * asks the camera app to write into it; the row's Uri stays in photoUri for
			 * onActivityResult.
			 */
			private void takePhoto() {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					//创建文件名字：年月日时分秒
					SimpleDateFormat timeStampFormat = new SimpleDateFormat(
							"yyyy_MM_dd_HH_mm_ss");
					imageName = timeStampFormat.format(new Date());
					  
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, imageName);
					//保存到sdcard上
					photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					
					startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
				} else {
					Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();
				}
			}
			// 判断sdcard是否被挂载
			private boolean hasSdcard() {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					return true;
				} else {
					return false;
				}
			}
		// 从相册中取图片
		public void gallery() {
			// 激活系统图库选择一张图片
			Intent intent = new Intent(Intent.ACTION_PICK);
			// Only images can be picked; the result comes back under PHOTO_REQUEST_GALLERY.
			intent.setType("image/*");
			// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		}
		
		//添加职业资格认证
		private void addcertificate(String certnumber,String organ,String certphotos,String startdate,String endtime){
			// Both the success and the failure callback dismiss this progress dialog. The uid
			// comes from AppConfig.userModel, organ carries selectRB, certphotos carries the
			// single Base64 photo, and the dates are epoch seconds as strings.
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("uid", AppConfig.userModel.getUserid());
			params.put("certnumber", certnumber);
			params.put("organ", organ);
			params.put("certphotos", certphotos);
			params.put("startdate", startdate);
			params.put("endtime", endtime);
			RequstClient.post(AppConfig.APP_URI + AppConfig.addcertificate, params,
					new LoadCacheResponseHandler(this, new LoadDatahandler() {
						@Override
						public void onSuccess(String data) {
							super.onSuccess(data);
							progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("添加职业资格认证", jsons.toString());
									// Only a code of "200" counts as success; any other code, or
									// none, shows the failure toast, and a reply that is not JSON
									// only prints the trace.
									if (jsons.optString("code").equals("200")) {
										Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT)
												.show();
										AppConfig.isOnResume=true;
										finish();
									}else{
										Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT)
										.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
						}

						@Override
						public void onFailure(String error, String message) {
							super.onFailure(error, message);
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
							.show();
						}
					}));
		}


		/*
		 * (non-Javadoc) 
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			// The base class handles the click first; the switch then routes by view id.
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
			//提交
			case R.id.bt_submit:
				String idphotos = "";
				// Exactly one encoded photo is required. Pictures still being encoded are waited
				// for first, so they are counted here.
				awaitEncoding(lastEncoding);
				// With zero or two pictures the toast is shown and nothing is sent; when the count
				// is one, the loop takes only index 0.
				if (picList.size() ==1) {					
					for (int i = 0; i < picList.size(); i++) {
						if (i == 0) {
							idphotos = picList.get(i);
						}
					}
				}else{
					Toast.makeText(getApplicationContext(), "图片数量不对", Toast.LENGTH_SHORT).show();
					return;
				}
				String certnumber = edit_bianhao.getText().toString();
				if (certnumber.equals("")) {
					Toast.makeText(getApplicationContext(), "证件编号不能为空", Toast.LENGTH_SHORT).show();	
					return;
				}
				
				String qianfa = tv_qianfa.getText().toString();
				if (qianfa.equals("")) {
					Toast.makeText(getApplicationContext(), "签发日期不能为空", Toast.LENGTH_SHORT).show();	
					return;
				}
				
				String daoqi = tv_daoqi.getText().toString();
				if (daoqi.equals("")) {
					Toast.makeText(getApplicationContext(), "到期日期不能为空", Toast.LENGTH_SHORT).show();	
					return;
				}
				
				String startdate = "";
				String endtime = "";
				
				// Both dates are parsed with the pattern yyyy-MM-dd HH:mm in the default time zone
				// and sent as whole seconds: 1,500,000,000,123 ms becomes "1500000000".
				SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					
					Date date =format.parse(qianfa); 
					startdate = date.getTime()/1000 + "";
					
					Date date2 = format.parse(daoqi);
					endtime = date2.getTime()/1000 + "";
					
				} catch (ParseException e) {
					// On a parse failure the strings not yet set stay "", and the request below is
					// still sent.
					e.printStackTrace();
				}

				addcertificate(certnumber,selectRB,idphotos,startdate,endtime);
				break;
			case R.id.tv_qianfa:
				// Toggles the popup made for tv_qianfa, shown at the bottom of the window.
				PopupWindow qian = popDateInit(tv_qianfa);
				if (qian.isShowing()) {
					qian.dismiss();
				}else {
					qian.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				break;
			case R.id.tv_daoqi:
				// The same toggle for the expiry field, with the popup made for tv_daoqi.
				PopupWindow dao = popDateInit(tv_daoqi);
				if (dao.isShowing()) {
					dao.dismiss();
				}else {
					dao.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				break;
				
			default:
				break;
			}
		}
}
