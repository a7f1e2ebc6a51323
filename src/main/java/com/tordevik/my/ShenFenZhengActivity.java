/*
 * Runs the identity check screen: the user types a real name and ID number, adds photos through a
 * dialog that offers camera or gallery, and submits everything in one request. Each chosen image's
 * path goes into list, which feeds the grid adapter, while a FileName2Base64 thread reads the same
 * file and appends its Base64 text to picList. The threads are chained through lastEncoding, and
 * both photo deletion and submit wait on it, so an index means the same photo in list and picList.
 * Submit sends the form only when picList holds exactly two images and both text fields are
 * non-empty.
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
import android.widget.ImageView;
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

public class ShenFenZhengActivity extends BaseActivity{
	
	/* 头像名称 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private File tempFile;
	
	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	
	private TextView tv_title;
	private LinearLayout line_back;
	
	private EditText edit_relName;
	private EditText edit_relCard;
	
	private Button bt_submit;
	private MyGridView gv_images;
	
	/**
	 * Holds the dialog from the most recent showImgDialog call; onClick dismisses it for the
	 * camera, phone and cancel ids, so those branches rely on takePhone having opened it first.
	 */
	private AlertDialog dlg;
	private RelativeLayout camera;
	private RelativeLayout phone;
	private RelativeLayout cancel;
	
	private ImageView user_img;

	private UploadSFZAdapter sfzAdapter;
    private List<String> list;
	
	/**
	 * Set by takePhoto to the MediaStore row the camera writes into; onActivityResult falls back
	 * to it when the camera returns no data Uri.
	 */
	private Uri photoUri;
	String imageName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.shenfenzheng_activity);
            initViews();
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        
    	 line_back=(LinearLayout)findViewById(R.id.line_back);
         line_back.setOnClickListener(this);
         
         tv_title=(TextView)findViewById(R.id.topbar_title_tv);
         tv_title.setText("身份认证");
         
         edit_relName=(EditText)findViewById(R.id.edit_relName);
         edit_relCard=(EditText)findViewById(R.id.edit_relCard);
         bt_submit=(Button)findViewById(R.id.bt_submit);
         bt_submit.setOnClickListener(this);
         
         gv_images=(MyGridView)findViewById(R.id.gv_images);
         list=new ArrayList<String>();
 		 // The list always ends in one empty entry; addImageAndRef inserts each path before it, so
 		 // list size is the picture count plus one, e.g. [p1, p2, ""] after two picks.
 		 list.add("");
 		 sfzAdapter=new UploadSFZAdapter(ShenFenZhengActivity.this,list,picListener,2);
 		 gv_images.setAdapter(sfzAdapter);
    }
    
    private PicListener picListener=new PicListener() {
		
		@Override
		public void takePhone() {
			Toast.makeText(getApplicationContext(), "添加", Toast.LENGTH_SHORT).show();
			showImgDialog("添加图片");
		}

		@Override
		public void deletePhoto(int position) {
			// Waits first so a running encode cannot append after the removal and shift picList
			// against list; picList is trimmed only if it has an entry at that position.
			awaitEncoding(lastEncoding);
			list.remove(position);
			if(position<picList.size()){
				picList.remove(position);
			}
			sfzAdapter.list=list;
			sfzAdapter.notifyDataSetChanged();
		}
	};
	 /**
	  * The layout is applied to the window after show(); clicks on its three rows go to this
	  * activity's onClick, which tells them apart by view id.
	  */
	 private void showImgDialog(String title){
	    		
	    		dlg=new AlertDialog.Builder(ShenFenZhengActivity.this).create();
	    		dlg.show();
	    		Window window=dlg.getWindow();
	    		
	    		window.setGravity(Gravity.CENTER); 
	        	window.setContentView(R.layout.dialog_02);//设置窗口里的布局
	        	
	        	TextView dialog_title=(TextView)window.findViewById(R.id.phone_title);
	            camera=(RelativeLayout)window.findViewById(R.id.camera);
	            phone=(RelativeLayout)window.findViewById(R.id.phone);
	            cancel=(RelativeLayout)window.findViewById(R.id.cancel);
	            
	            camera.setOnClickListener(this);
	            phone.setOnClickListener(this);
	            cancel.setOnClickListener(this);
	            
	            dialog_title.setText(title);
	            
	 }
    
    String fileList="";
    private List<String>picList=new ArrayList<String>();
    // The encoding started last; each one waits for the one before it, so picList keeps the order of list.
    private Thread lastEncoding;
    /**
     * 添加图片路径到管理类中
     * @param imagePath
     */
    private void addImageAndRef(final String imagePath){
    	// Passing the previous thread makes this one wait for it before appending; for the first
    	// photo previous is null because lastEncoding starts unset.
    	FileName2Base64 encodeThread = new FileName2Base64(imagePath, lastEncoding);
    	lastEncoding = encodeThread;
	     
 	    encodeThread.start();
		// Moves the empty tail entry behind the new path: [p1, ""] becomes [p1, p2, ""].
		String tem=list.get(list.size()-1);
		list.remove(list.size()-1);
        list.add(imagePath);
        list.add(tem);
        sfzAdapter.list=list;
        sfzAdapter.notifyDataSetChanged();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==PHOTO_REQUEST_GALLERY){
			
	    	if(data==null){
	    		return;
	    	}
			
			if(data!=null){
				
				 Uri uri = data.getData();  
	             if (uri != null) {  
	            	 // Converts the picked content Uri into a file path, which is what
	            	 // FileName2Base64 reads.
	            	 String urlpath=MyImageUtils.getFileUrl(ShenFenZhengActivity.this,uri);
	 	    		Log.d("得到图片的全路径",urlpath);
	 	    		addImageAndRef(urlpath);
	            }  
			}
		}else if(requestCode==PHOTO_REQUEST_CAREMA){
			
			// A camera app may return the image Uri in data; when it does, that Uri is used
			// instead of photoUri.
			if (data != null && data.getData() != null) {
				
				 Uri uri = data.getData();  
	             if (uri != null) {  
	            	 String urlpath=MyImageUtils.getFileUrl(ShenFenZhengActivity.this,uri);
	 	    		Log.d("得到图片的全路径",urlpath);
	 	    		addImageAndRef(urlpath);
	            }  
				
			} else if (photoUri != null && resultCode == RESULT_OK) {
				// No Uri came back, so the photo is in the row takePhoto inserted; it is used only
				// when the capture succeeded.
				String urlpath=MyImageUtils.getFileUrl(ShenFenZhengActivity.this,photoUri);
	    		Log.d("得到图片的全路径",urlpath);
	    		addImageAndRef(urlpath);
			} else if (photoUri != null) {// 取消拍照
				// the row that takePhoto made for the photo stays empty, so it leaves the gallery again
				getContentResolver().delete(photoUri, null, null);
			}
		}
		// Reached for every camera result and for gallery results with data; a gallery result
		// without data returns before this call.
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * 用户拍照
     */
    public void camera(){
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
    
    /**
     * 获取系统相机进行拍照
     */
    private void takePhoto() {
		// Without mounted external storage no MediaStore row is created and the camera is not
		// started; only a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			   // The title is the capture time formatted as year, month, day, hour, minute and
			   // second joined by underscores.
			   SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			   imageName = timeStampFormat.format(new Date());
			   ContentValues values = new ContentValues();
			   values.put(MediaStore.Images.Media.TITLE, imageName);
			   // Inserts an empty image row first so its Uri can be handed to the camera as
			   // EXTRA_OUTPUT.
			   photoUri = ShenFenZhengActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
			   intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		       startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
          } else {
        	  Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();
          }
	}
    
    private boolean hasSdcard() {
    	if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 打开相册，获取图片
     */
    public void gallery() {
    	// 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
       	startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }
    
    private void addidcard(String realname,String idnumber,String idphotos,String idphotos2){
    	// The progress dialog opened here is dismissed in both the success and the failure
    	// callback.
    	showProgressDialog();
    	RequestParams params=new RequestParams();
    	// The two photos travel as Base64 text fields next to the uid, name and number, not as
    	// file parts.
    	params.put("uid", AppConfig.userModel.getUserid());
    	params.put("realname",realname);
    	params.put("idnumber", idnumber);
    	params.put("idphotos", idphotos);
    	params.put("idphotos2", idphotos2);
    	
    	RequstClient.post(AppConfig.APP_URI+AppConfig.addidcard, params, new LoadCacheResponseHandler(ShenFenZhengActivity.this,new LoadDatahandler(){
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				try {
					JSONObject jsons=new JSONObject(data);
					Log.d("添加身份认证",jsons.toString());
					// optString yields the code as text, so a numeric 200 in the reply matches as
					// well as the string "200".
					if(jsons.optString("code").equals("200")){
						Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
						// The flag is set only on success, before this screen closes.
						AppConfig.isOnResume=true;
						finish();
					}else{
						Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// The progress dialog is already dismissed, so an unparsable reply only logs a
					// stack trace and the screen stays open.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
    		
    	}));
    }
    
    /**
     * Reads the image file and appends its Base64 text to picList when the thread runs, after
     * the encodings started before it.
     */
    class FileName2Base64 extends Thread{
	    
	    private String fileName;
	    private Thread previous;
	    public FileName2Base64(String fileName, Thread previous){
	        this.fileName=fileName;
	        this.previous=previous;
	    }

	    @Override
	    public void run(){
	        // Appending only after the previous thread finishes keeps picList in the order the
	        // photos were added.
	        awaitEncoding(previous);
	        //将图片转化为base64编码并加入picList
	        ShenFenZhengActivity.this.picList.add(Base64.encodeToString(MyImageUtils.readFile2Byte(fileName), Base64.DEFAULT));
	    }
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
		case R.id.bt_submit:
			String idphotos = "";
	    	String idphotos2 = "";
	    	
	    	// Blocks until the last started encoding ends, so every photo in list has its Base64
	    	// text in picList before the count is checked.
	    	awaitEncoding(lastEncoding);
	    	// Exactly two encoded photos are required; with one or three the request is not sent
	    	// and a toast reports a wrong picture count.
	    	if(picList.size()==2){
	    		
	    		// Index 0 becomes idphotos and index 1 becomes idphotos2, so the order the photos
	    		// were added decides which field each fills.
	    		for(int i=0;i<picList.size();i++){
	    			if(i==0){
	    				idphotos=picList.get(i);
	    			}else if(i==1){
	    				idphotos2=picList.get(i);
	    			}
	    		}
	    		
	    		String realname=edit_relName.getText().toString();
	    		if(realname.equals("")){
	    			Toast.makeText(getApplicationContext(), "真实姓名不能为空", Toast.LENGTH_SHORT).show();
	    			// Leaves the switch, so nothing is sent while the name is empty; the ID number
	    			// check below does the same.
	    			break;
	    		}
	    		String idnumber=edit_relCard.getText().toString();
	    		if(idnumber.equals("")){
	    			Toast.makeText(getApplicationContext(), "身份证号码不能为空", Toast.LENGTH_SHORT).show();
	    			break;
	    		}
	    		addidcard(realname, idnumber, idphotos,idphotos2);
	    	}else{
	    		Toast.makeText(getApplicationContext(), "图片数量不对", Toast.LENGTH_SHORT).show();
	    	}
	    	
			break;
		default:
			break;
	    }
    }
   
}
