/*
 * A form activity for a user's company record. It fills the form from the server when the launch
 * intent carries storestatus 1 to 4, and it takes two photos from the camera or the gallery,
 * keeping each as a base64 JPEG string. The form is then posted as JSON. Every network callback
 * wraps its result in a Message for the shared handler, which dismisses the progress dialog and
 * dispatches on msg.what: 1 for loaded details, 2 for a saved form, 3 for a brand name check and
 * -1 for any failure. whichPhoto must be set before a photo request starts, because the result
 * callback reads it to choose which image and string to fill.
 */
package com.tordevik.ui.mine;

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
import com.tordevik.bean.CompanyInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.UploadPicDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.home.MenDianManageActivity;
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

/**
 * Relies on BaseActivity hooks: getContentLayoutId, initViews, initData and addListeners. It also
 * uses the inherited okHttp, imageLoader, progressDialog and showProgressDialog. initData touches
 * the views, so initViews must have run before it.
 */
public class CompanyActivity extends BaseActivity {

    private Button topbar_left_bt;
    private EditText edit_name;
    private EditText edit_address;
    private EditText edit_phone;
    private EditText edit_jianjie;
    private ImageView mendian_zhengmian;//门店门牌照
    private ImageView mingpian_zhaopian;//名片照
    private Button post_btn;
    private EditText edit_zhizhao;
    private EditText edit_pingpai;
    /**
     * Base64 JPEG strings posted as company_pic and brandimg. They stay null until a photo is
     * taken or picked, or until the server image finishes loading. An empty value makes
     * postMenDian leave the key out.
     */
    private String mendian_base;
    private String mingpian_base;
    /**
     * Holds the bitmap most recently read from a gallery result.
     */
    private Bitmap bitmap;
    private Context context;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * camera results from gallery results.
     */
    private static final int CAMERA = 1;
    private static final int GALLERY = 2;
    /**
     * Only the value 1 is tested, so any other value, including the default 0, sends a result to
     * mingpian_zhaopian and mingpian_base.
     */
    private int whichPhoto;//1:门店照片，2：名片照片
    UploadPicDialog uploadPicDialog;
    /**
     * The literal 01 is octal and equals 1. It is the only type for which getMediaFileUri returns
     * a Uri.
     */
    public final int TYPE_TAKE_PHOTO = 01;
    /**
     * Kept as a field because the camera writes to this file and the result only arrives in a
     * later onActivityResult call.
     */
    private Uri photoUri;
    private SetPermission setPermission;
    /**
     * True only for a new record. It gates the brand name check run from textWatcher.
     */
    private boolean isCheck = false;
    /**
     * Read from the launch intent, with -1 when the extra is absent. A value of 1 locks the whole
     * form. Values 2 to 4 lock only the brand field and make postMenDian send an update with type
     * 2.
     */
    private int storestatus;
    private ImageView mendian_guanli;
    /**
     * Sent as companyid when posting an update for statuses 2 to 4.
     */
    private int storesid;
    private LinearLayout check_layout;
    private TextView check_txt;
    private ImageView check_img;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mine_company;
    }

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
        edit_pingpai = (EditText) findViewById(R.id.edit_pingpai);
        mendian_guanli = (ImageView) findViewById(R.id.mendian_guanli);
        check_layout = (LinearLayout) findViewById(R.id.check_layout);
        check_txt = (TextView) findViewById(R.id.check_txt);
        check_img = (ImageView) findViewById(R.id.check_img);
    }

    @Override
    protected void initData() {
        // The application context serves preferences, toasts and the intent to the management
        // screen.
        context = getApplicationContext();
        setPermission = new SetPermission(this, context);
        // A missing extra gives -1, which falls to the final else branch and opens a blank form.
        storestatus = getIntent().getIntExtra("storestatus", -1);
        storesid = getIntent().getIntExtra("storesid", -1);
        // Status 1 loads the record, makes it read-only and turns the submit button grey with the
        // fixed label.
        if (storestatus == 1) {
            isCheck = false;
            // The load is asynchronous. Its setText calls arrive later through the handler and
            // still fill these fields after they are disabled.
            GetMenDian();
            edit_pingpai.setEnabled(false);
            edit_pingpai.setFocusable(false);
            edit_name.setEnabled(false);
            edit_name.setFocusable(false);
            edit_phone.setEnabled(false);
            edit_phone.setFocusable(false);
            edit_address.setEnabled(false);
            edit_address.setFocusable(false);
            edit_jianjie.setEnabled(false);
            edit_jianjie.setFocusable(false);
            edit_zhizhao.setEnabled(false);
            edit_zhizhao.setFocusable(false);

            edit_name.setTextColor(Color.GRAY);
            edit_phone.setTextColor(Color.GRAY);
            edit_address.setTextColor(Color.GRAY);
            edit_jianjie.setTextColor(Color.GRAY);
            edit_zhizhao.setTextColor(Color.GRAY);

            post_btn.setEnabled(false);
            post_btn.setFocusable(false);
            post_btn.setBackgroundColor(Color.parseColor("#b4b5b6"));

            // Disabling the two image views stops their click listeners from opening the photo
            // dialog.
            mendian_zhengmian.setFocusable(false);
            mendian_zhengmian.setEnabled(false);
            mingpian_zhaopian.setFocusable(false);
            mingpian_zhaopian.setEnabled(false);

            mendian_guanli.setVisibility(View.VISIBLE);
            post_btn.setText("已认证");
        } else if (storestatus == 2 || storestatus == 3 || storestatus == 4) {
            isCheck = false;
            edit_pingpai.setEnabled(false);
            edit_pingpai.setFocusable(false);
            edit_pingpai.setTextColor(Color.GRAY);
            mendian_guanli.setVisibility(View.VISIBLE);
            GetMenDian();
            post_btn.setText("提交");
        } else {
            // A new record has no data to load. Each brand edit triggers CheckName.
            isCheck = true;
            mendian_guanli.setVisibility(View.GONE);
            post_btn.setText("立即开通");
        }
    }

    /**
     * Posts the uid, wrapped as a JSON string under the form key "data". Success sends msg.what 1
     * with the raw response, and failure sends -1. Both go through the handler, so the form is
     * filled on the thread that created the activity.
     */
    private void GetMenDian() {
        showProgressDialog();
        Map<String, String> maps = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        maps.put("data", json.toString());
        okHttp.doPost(Protocol.GET_COMPANY_DETAIL, maps, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 1;
                Bundle bd = new Bundle();
                bd.putString("data", data);
                msg.setData(bd);
                handler.sendMessage(msg);
            }
        });
    }

    private void doSuccessGetMenDian(String data) {
        // The response is mapped straight onto CompanyInfo. Each field is copied only when
        // non-empty, so blank server values leave the current text in place.
        CompanyInfo companyInfo = JSON.parseObject(data, CompanyInfo.class);
        if (StringUtils.isNotEmpty(companyInfo.getBrandname())) {
            edit_pingpai.setText(companyInfo.getBrandname());
        }
        if (StringUtils.isNotEmpty(companyInfo.getCompany_name())) {
            edit_name.setText(companyInfo.getCompany_name());
        }
        if (StringUtils.isNotEmpty(companyInfo.getAddress())) {
            edit_address.setText(companyInfo.getAddress());
        }
        if (StringUtils.isNotEmpty(companyInfo.getTel())) {
            edit_phone.setText(companyInfo.getTel());
        }
        if (StringUtils.isNotEmpty(companyInfo.getCompany_intro())) {
            edit_jianjie.setText(companyInfo.getCompany_intro());
        }
        if (StringUtils.isNotEmpty(companyInfo.getCompany_card())) {
            edit_zhizhao.setText(companyInfo.getCompany_card());
        }
        // A server flag of "1" locks the submit button even when storestatus was 2 to 4. This
        // blocks a resubmit of a record that has already been checked.
        if (StringUtils.isNotEmpty(companyInfo.getIs_check()) && companyInfo.getIs_check().equals("1")) {
            post_btn.setEnabled(false);
            post_btn.setFocusable(false);
            post_btn.setBackgroundColor(Color.parseColor("#b4b5b6"));
            post_btn.setText("已认证");
        }
        // The server image is re-encoded into the base64 field. A resubmit without picking a new
        // photo then still sends a picture. It loads in the background and is not taken over a
        // photo chosen meanwhile.
        if (StringUtils.isNotEmpty(companyInfo.getCompany_pic())) {
            try {
                imageLoader.loadImage(companyInfo.getCompany_pic(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap tem_bp) {
                        if (StringUtils.isEmpty(mendian_base)) {
                            mendian_zhengmian.setImageBitmap(tem_bp);
                            mendian_base = CommonUtil.Bitmap2StrByBase64(tem_bp);
                        }
                    }
                });
            } catch (Exception e) {
                System.out.println("e>>" + e);
            }
        }
        // Same handling for the second image: brandimg fills mingpian_zhaopian and mingpian_base
        // unless a photo was already chosen.
        if (StringUtils.isNotEmpty(companyInfo.getBrandimg())) {
            try {
                imageLoader.loadImage(companyInfo.getBrandimg(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap tem_bp) {
                        if (StringUtils.isEmpty(mingpian_base)) {
                            mingpian_zhaopian.setImageBitmap(tem_bp);
                            mingpian_base = CommonUtil.Bitmap2StrByBase64(tem_bp);
                        }
                    }
                });
            } catch (Exception e) {
                System.out.println("e>>" + e);
            }
        }
    }

    /**
     * 拍照获取相机
     */
    private void takePictureFromCamera() {
        // EXTRA_OUTPUT asks the camera to write the full photo to photoUri. Many camera apps then
        // return no "data" thumbnail, which sends onActivityResult down its file branch.
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//自带相机
        // This is null when the folder cannot be created. Only a returned thumbnail can then
        // supply the photo.
        photoUri = getMediaFileUri(TYPE_TAKE_PHOTO);//新建一个大图照片
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(imageCaptureIntent, CAMERA);// 启动系统相机
    }

    /**
     * Builds a file Uri in a named subfolder of the public Pictures directory. The name follows
     * the pattern IMG_ plus a yyyyMMdd_HHmmss timestamp plus .jpg, so two captures in the same
     * second map to the same file.
     */
    public Uri getMediaFileUri(int type) {
        // 1.创建文件夹,确定文件存储位置
        File mediaFileDir = new File(Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "相册名字");
        // 2.如果不存在，创建文件夹
        if (!mediaFileDir.exists()) {
            // If the folder is missing and mkdirs fails, null is returned and no file is planned.
            if (!mediaFileDir.mkdirs()) {
                return null;
            }
        }

        // 3.得到一个时间戳格式化字符串
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        // 4.生成文件名
        if (type == TYPE_TAKE_PHOTO) {
            // 4.1文件路径名
            String photoFileNameDir = mediaFileDir.getPath()
                    + File.separator + "IMG_"
                    + timeStamp + ".jpg";
            // 4.2返回一个文件类型
            return Uri.fromFile(new File(photoFileNameDir));
        } else {
            // Any type other than TYPE_TAKE_PHOTO gets no file.
            return null;
        }
    }

    /**
     * 从相册获取图片
     */
    private void pickPhotoFromGallery() {
        // Asks for one item from the external image store. The chosen item comes back as a content
        // Uri in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        startActivityForResult(intent, GALLERY);
    }

    /**
     * 回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA:
                // A cancelled result leaves the current image and base64 string untouched.
                if (resultCode == RESULT_OK) {
                    // Without a "data" thumbnail the photo is read from the file at photoUri.
                    if (data != null && data.hasExtra("data")) {
                        System.out.println("data is not null");
                        Bitmap bm = data.getParcelableExtra("data");
                        if (whichPhoto == 1) {
                            mendian_zhengmian.setImageBitmap(bm);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality 70 trades size against detail. NO_WRAP keeps the base64 text
                            // on one line, so it sits in the JSON value without line breaks.
                            bm.compress(Bitmap.CompressFormat.JPEG, 70 , baos);
                            mendian_base = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                        } else {
                            mingpian_zhaopian.setImageBitmap(bm);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.JPEG, 70 , baos);
                            mingpian_base = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                        }
                    } else if (photoUri != null) {
                        System.out.println("Data is null");
                        // Degree is 0 when the file has no rotation tag or cannot be read, and the
                        // image is then only copied.
                        int degree = readPictureDegree(photoUri.getPath());// 获取相片拍摄角度
                        // sampled to about screen size, so the full camera photo and its turned copy fit in memory
                        Bitmap bm = MyImageUtils.getSmallBitmap(photoUri.getPath());
                        // This local bitmap hides the field of the same name. Only this variable
                        // is used in the branch below.
                        Bitmap bitmap = rotaingImageView(degree, bm);// 旋转照片角度
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70 , baos);

                        // whichPhoto was set by the image view that opened the dialog. It decides
                        // which view and which string receive this photo.
                        if (whichPhoto == 1) {
                            mendian_zhengmian.setImageBitmap(bitmap);
                            ByteArrayOutputStream baos_zheng = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70 , baos_zheng);
                            mendian_base = Base64.encodeToString(baos_zheng.toByteArray(), Base64.NO_WRAP);
                        } else {
                            mingpian_zhaopian.setImageBitmap(bitmap);
                            ByteArrayOutputStream baos_ming = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70 , baos_ming);
                            mingpian_base = Base64.encodeToString(baos_ming.toByteArray(), Base64.NO_WRAP);
                        }
                    }
                }
                break;
            // 相册选取

            case GALLERY:
                if (resultCode == RESULT_OK) {
                    getImageFromCameraOrGallery(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * First reads a bitmap from the "data" extra. A gallery pick normally carries only a Uri, so
     * getExtras() returns null and the NullPointerException moves control to the catch block,
     * which decodes the picked Uri instead.
     */
    private void getImageFromCameraOrGallery(Intent data) {
        try {
            bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);//读取到的照片会很大，压缩处理
            if (whichPhoto == 1) {
                mendian_zhengmian.setImageBitmap(bitmap);
                ByteArrayOutputStream baos_zheng = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70 , baos_zheng);
                mendian_base = Base64.encodeToString(baos_zheng.toByteArray(), Base64.NO_WRAP);
            } else {
                mingpian_zhaopian.setImageBitmap(bitmap);
                ByteArrayOutputStream baos_ming = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70 , baos_ming);
                mingpian_base = Base64.encodeToString(baos_ming.toByteArray(), Base64.NO_WRAP);
            }

        } catch (Exception e) {
            // The picked content is decoded at full size through the content resolver, with
            // default options.
            Uri imageUri = data.getData();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeStream(getContentResolver().
                        openInputStream(imageUri), null, options);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70 , baos);
                if (whichPhoto == 1) {
                    mendian_zhengmian.setImageBitmap(bitmap);
                    ByteArrayOutputStream baos_zheng = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70 , baos_zheng);
                    mendian_base = Base64.encodeToString(baos_zheng.toByteArray(), Base64.NO_WRAP);
                } else {
                    mingpian_zhaopian.setImageBitmap(bitmap);
                    ByteArrayOutputStream baos_ming = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70 , baos_ming);
                    mingpian_base = Base64.encodeToString(baos_ming.toByteArray(), Base64.NO_WRAP);
                }
            } catch (Exception e1) {
                // If decoding fails too, the stack trace is printed and the previous image and
                // string stay as they were.
                e1.printStackTrace();
            }
        }
    }


    /**
     * 读取照片旋转角度
     *
     */
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation tag to clockwise degrees. Only the three rotate tags give
        // non-zero values. Normal, undefined and mirrored tags, and a read error, all give 0. For
        // example, ROTATE_90 gives 90, and rotaingImageView then turns a 4000x3000
        // landscape-stored shot into a 3000x4000 upright one.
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
     * 旋转照片
     *
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // postRotate with a positive angle turns the image clockwise in Android's y-down
        // coordinates. createBitmap applies the matrix over the whole source with filtering on, so
        // the returned bitmap's width and height swap for 90 and 270.
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 将原始图片按照旋转矩阵进行旋转，获得新的图片
        returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return returnBm;
    }

    /**
     * brandname and company_name are always sent, because the submit listener has already required
     * them. The other six values are added only when non-empty. A successful response sends
     * msg.what 2 to the handler.
     */
    private void postMenDian(String pingpai, String name, String address, String tel,
                             String menpai_base, String mingpian_base, String jianjie, String zhizhao) {
        showProgressDialog();
        Map<String, String> maps = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        json.put("brandname", pingpai);
        json.put("company_name", name);
        if (StringUtils.isNotEmpty(address)) {
            json.put("address", address);
        }
        if (StringUtils.isNotEmpty(tel)) {
            json.put("tel", tel);
        }
        if (StringUtils.isNotEmpty(menpai_base)) {
            json.put("company_pic", menpai_base);
        }
        if (StringUtils.isNotEmpty(mingpian_base)) {
            json.put("brandimg", mingpian_base);
        }
        if (StringUtils.isNotEmpty(jianjie)) {
            json.put("company_intro", jianjie);
        }
        if (StringUtils.isNotEmpty(zhizhao)) {
            json.put("company_card", zhizhao);
        }
        // These statuses belong to an existing record, so type 2 and companyid are added. A new
        // record sends neither key.
        if (storestatus == 2 || storestatus == 3 || storestatus == 4) {
            System.out.println("here>>" + storesid);
            json.put("type", 2);
            json.put("companyid", storesid);
        }
        maps.put("data", json.toString());
        okHttp.doPost(Protocol.POST_COMPANY, maps, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 2;
                Bundle bd = new Bundle();
                bd.putString("data", data);
                msg.setData(bd);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends the uid and the current brand text. On success, case 3 of the handler shows the check
     * layout with the check_gou image without reading the response body.
     */
    private void CheckName(String pingpai) {
        showProgressDialog();
        Map<String, String> maps = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        json.put("brandname", pingpai);
        maps.put("data", json.toString());
        okHttp.doPost(Protocol.CHECK_COMPANY_NAME, maps, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 3;
                Bundle bd = new Bundle();
                bd.putString("data", data);
                msg.setData(bd);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The no-argument Handler is created during activity construction, so it runs on the main
     * thread. Every message, including -1 failures, first dismisses the progress dialog opened by
     * the request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // For -1 messages no bundle was set, so data is null. Only cases 1 to 3 read it.
            String data = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    doSuccessGetMenDian(data);
                    break;
                case 2:
                    CommonUtil.sendToast(context, "操作成功");
                    // Stores shenfen_type 4 in preferences and returns result code 2 to the caller
                    // before closing this screen.
                    SharedPreferencesUtil.setSetting(context, "shenfen_type", 4);
                    setResult(2);
                    back();
                    break;
                case 3:
                    check_layout.setVisibility(View.VISIBLE);
                    check_txt.setVisibility(View.GONE);
                    check_img.setBackgroundResource(R.drawable.check_gou);
                    break;
            }
        }
    };

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        mendian_zhengmian.setOnClickListener(menDianClickListener);
        mingpian_zhaopian.setOnClickListener(mingPianClickListener);
        post_btn.setOnClickListener(postClickListener);
        mendian_guanli.setOnClickListener(mendianguanliListener);
        // The watcher is always attached, but isCheck decides whether an edit reaches the server.
        edit_pingpai.addTextChangedListener(textWatcher);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * whichPhoto is set before the dialog opens because the photo result is routed by it. This
     * view is disabled for status 1, so this listener then never runs.
     */
    private View.OnClickListener menDianClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            whichPhoto = 1;
            uploadPicDialog = UploadPicDialog.newInstance();
            uploadPicDialog.setOnClickListener(itemsOnClick);
            uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");
        }
    };

    private View.OnClickListener mingPianClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            whichPhoto = 2;
            uploadPicDialog = UploadPicDialog.newInstance();
            uploadPicDialog.setOnClickListener(itemsOnClick);
            uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");
        }
    };

    /**
     * The camera only starts, and the dialog only closes, when setPermission.AndPermission returns
     * true. Otherwise the dialog stays open for another choice.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 拍照
                case R.id.paizhao:
                    if (setPermission.AndPermission("android.permission.CAMERA")) {
                        takePictureFromCamera();
                        uploadPicDialog.dismiss();
                    }
                    break;
                // 图库
                case R.id.tuku:
                    pickPhotoFromGallery();
                    uploadPicDialog.dismiss();
                    break;
                // 取消
                case R.id.cancel:
                    uploadPicDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Checks the brand first, then the company name, and shows a toast for the first one that is
     * empty. The photo strings are passed as they are, even if null, because postMenDian skips
     * empty values.
     */
    private View.OnClickListener postClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String pingpai = edit_pingpai.getText().toString();
            String name = edit_name.getText().toString();
            String address = edit_address.getText().toString();
            String tel = edit_phone.getText().toString();
            String jianjie = edit_jianjie.getText().toString();
            String zhizhao = edit_zhizhao.getText().toString();
            if (StringUtils.isNotEmpty(pingpai)) {
                if (StringUtils.isNotEmpty(name)) {
                    postMenDian(pingpai, name, address, tel, mendian_base, mingpian_base, jianjie, zhizhao);
                } else {
                    CommonUtil.sendToast(context, "请输入公司名称！");
                }
            } else {
                CommonUtil.sendToast(context, "请输入品牌名称！");
            }
        }
    };

    /**
     * Opens the management screen with shenfen_type 4. This is reachable only when mendian_guanli
     * is visible, which means storestatus 1 to 4.
     */
    private View.OnClickListener mendianguanliListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, MenDianManageActivity.class);
            intent.putExtra("shenfen_type", 4);
            startActivityLeft(intent);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change to edit_pingpai, so each keystroke on a new record sends a
            // separate CheckName request.
            if (isCheck) {
                CheckName(edit_pingpai.getText().toString());
            }
        }
    };

}
