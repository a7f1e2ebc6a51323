/*
 * Builds a poster screen from a ShuoShuoBean passed in the Intent, renders the rel_content layout
 * into a JPEG, and lets the user share that image through Umeng or save a copy to the gallery.
 * When isShare is true the QR image comes from the bean; otherwise it is fetched from the server,
 * and the poster's use is reported with shareUpload. Either way, rel_content is captured 300 ms
 * later by saveImage2path. Sharing reads the file at image_path, compresses it once with Luban,
 * caches the result in urlPath and hands it to ShareAction. umShareListener reports each share
 * through loadOne and then loadTwo, which are linked through shareID. onDestroy deletes both
 * files.
 */
package com.tordevik.ui.home;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ShuoShuoBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.CircleImageView;
import com.tordevik.widget.ScaleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

// 海报生成弹框查看和分享
public class HaiBaoScanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for mHandler. Only SAVE_SUCCESS and SAVE_FAILURE produce a toast; SAVE_BEGIN
     * is sent but matches no case, so nothing happens for it.
     */
    private static final int SAVE_SUCCESS = 0;//保存图片完成
    private static final int SAVE_FAILURE = 1;//保存图片失败
    private static final int SAVE_BEGIN = 2;//开始保存图片


    private ScaleImageView image_view;
    private CircleImageView image_logo, image_hand;
    private TextView tv_publishName, tv_title;
    private LinearLayout ll_userShop;
    private RelativeLayout rel_content;
    private TextView tv_ac_title, tv_add_share, tv_share_tip;

    private Context context;
    private ShuoShuoBean haibaoBean;
    private boolean isShare;
    private String user_id, city_code;
    /**
     * Path of the captured poster. saveImage2path reassigns it to the absolute path it writes, and
     * shareTuPian reads it as Luban's input when urlPath is still empty.
     */
    private String image_path = Environment.getExternalStorageDirectory()
            + "/HouseApk/erpshare_pic.jpg";

    private LinearLayout share_wx, share_pyq, sava_imageQR;
    SHARE_MEDIA share_media;
    ShareDialog shareDialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS:
                    CommonUtil.sendToast(HaiBaoScanActivity.this.getApplicationContext(), "图片保存成功,请到相册查看");
                    break;
                case SAVE_FAILURE:
                    CommonUtil.sendToast(HaiBaoScanActivity.this.getApplicationContext(), "图片保存失败,请稍后再试");
                    break;
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_scan_haibao;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        ll_userShop = (LinearLayout) findViewById(R.id.ll_userShop);
        image_hand = (CircleImageView) findViewById(R.id.image_hand);
        tv_publishName = (TextView) findViewById(R.id.tv_publishName);
        tv_title = (TextView) findViewById(R.id.tv_title);
        image_view = (ScaleImageView) findViewById(R.id.image_view);
        image_logo = (CircleImageView) findViewById(R.id.image_logo);
        rel_content = (RelativeLayout) findViewById(R.id.rel_content);
        tv_ac_title = (TextView) findViewById(R.id.tv_ac_title);
        tv_add_share = (TextView) findViewById(R.id.tv_add_share);
        tv_share_tip = (TextView) findViewById(R.id.tv_share_tip);

        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        findViewById(R.id.tv_add_share).setOnClickListener(this);
        share_wx = (LinearLayout) findViewById(R.id.share_wx);
        share_pyq = (LinearLayout) findViewById(R.id.share_pyq);
        sava_imageQR = (LinearLayout) findViewById(R.id.sava_imageQR);

    }

    @Override
    protected void onResume() {
        super.onResume();
        share_wx.setOnClickListener(this);
        share_pyq.setOnClickListener(this);
        sava_imageQR.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        context = HaiBaoScanActivity.this;
        user_id = SharedPreferencesUtil.getSetting(context, "user_id");
        city_code = SharedPreferencesUtil.getSetting(context, "city_code");
        isShare = getIntent().getBooleanExtra("isShare", false);
        haibaoBean = (ShuoShuoBean) getIntent().getSerializableExtra("haibaoBean");
        // Without a bean nothing is loaded, no capture is scheduled and no server call is made, so
        // image_path may point to a file that was never written.
        if (haibaoBean == null)
            return;
        // Loads the poster as a Bitmap instead of straight into the view, so its pixel size can be
        // passed to setInitSize before the bitmap is shown.
        Glide.with(this).asBitmap().load(haibaoBean.getImg_path()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int imageWidth = bitmap.getWidth();//获取的图片宽度
                int imageHeight = bitmap.getHeight();//获取的图片高度
                image_view.setInitSize(imageWidth, imageHeight);
                image_view.setImageBitmap(bitmap);
            }
        });
        //海报的头像 用户名和标题是，分享时内容
        if (TextUtils.isEmpty(haibaoBean.getTitle())) {
            // An empty title hides the whole shop header and makes the title INVISIBLE. INVISIBLE
            // still takes up space, so the poster layout keeps its height.
            ll_userShop.setVisibility(View.GONE);
            tv_title.setVisibility(View.INVISIBLE);
        } else {
            ll_userShop.setVisibility(View.VISIBLE);
            Glide.with(context).load(haibaoBean.getAvatar()).into(image_hand);
            tv_publishName.setText(haibaoBean.getUsername() + "的网店");
            tv_title.setText(haibaoBean.getTitle());
            tv_title.setVisibility(View.VISIBLE);
        }
        // In share mode the QR image comes from the bean. When it is empty, image_logo is hidden
        // and the captured poster has no QR code.
        if (isShare) {
            tv_ac_title.setText("分享");
            tv_add_share.setText("立即分享");
            tv_share_tip.setText("因为喜欢 所以分享");
            if (!TextUtils.isEmpty(haibaoBean.getQrcode())) {//海报分享二维码处理
                Glide.with(context).load(haibaoBean.getQrcode()).into(image_logo);
            } else {
                image_logo.setVisibility(View.GONE);
            }
            // The capture runs 300 ms later, after this method has returned, instead of inside
            // initData. Any Glide load still pending at that moment does not appear in the saved
            // image.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //execute the task
                    saveImage2path(rel_content);
                }
            }, 300);
        } else {
            // Without isShare, the QR code is requested from the server and the capture is
            // scheduled from its success callback. shareUpload runs in parallel and is not tied to
            // that result.
            xcxpro_getcxcode();
            shareUpload();
        }
    }

    /**
     * view转bitmap
     */
    public Bitmap view2Bitmap2(View v) {
        // A null view yields null. A view that has not been laid out has zero width or height,
        // which Bitmap.createBitmap rejects with an exception.
        if (null == v) {
            return null;
        }
        // ARGB_8888 matches the view's own drawing format. The bitmap has exactly the view's
        // current pixel size.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // With no background drawable, the canvas is filled white first, so transparent areas
            // don't turn black when saveImage2path writes the result as a JPEG.
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return bitmap;
    }

    /**
     * 将布局转换为Bitmap
     */
    private Bitmap view2Bitmap(View v) {
        // Renders through the view's drawing cache. Unlike view2Bitmap2, it adds no white fill
        // behind transparent areas.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // Copies the cache before caching is turned off, because disabling it releases the cached
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return bitmap;
    }

    //海报截屏 生成bitMap并且保存到本地
    public void clearBitmap() {
        // Removes the previous capture so a failed write does not leave an older poster at
        // image_path.
        File file = new File(image_path);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes the old file, renders v, and writes it as a quality-100 JPEG to
     * HouseApk/erpshare_pic.jpg under external storage. The exceptions are only printed, so the
     * path is returned and stored in image_path even when the write failed.
     */
    private String saveImage2path(View v) {
        clearBitmap();
        Bitmap bitmap = view2Bitmap2(v);
        //创建文件夹和文件
        File sdDir = new File(Environment.getExternalStorageDirectory(), "HouseApk");
        // mkdir creates only the last level, which is enough here because the parent is the
        // external storage root.
        if (!sdDir.exists()) {
            sdDir.mkdir();
        }
        File savePic = new File(sdDir, "erpshare_pic.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(savePic);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is the same location as the field's initial value, now as an absolute path.
        // shareTuPian and onDestroy both read it from here.
        image_path = savePic.getAbsolutePath();
        return savePic.getAbsolutePath();
    }


    /**
     * 生成小程序的二维码
     */
    private void xcxpro_getcxcode() {
        // Posts a JSON "data" parameter asking the server for a mini-program code. It expects a
        // response object whose xcxcode field is an image URL. The progress dialog shown here is
        // dismissed in both callbacks.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brokerId", user_id);
        jsonObject.put("path", "pages/index/homepage");
        // The scene combines a fixed prefix with city and user, for example city_code "0571" and
        // user_id "88" give "z/0571/88".
        jsonObject.put("scene", "z/"+city_code+"/" + user_id);
        map.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.XCXPRO_GETCXCODE, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                    }
                });
            }

            @Override
            public void onSuccess(String res) {
                Log.e("test_data", res);
                // Parsed on the callback thread with fastjson. A missing field gives null, which
                // is then passed to Glide as the load source.
                final String xcxcode = JSON.parseObject(res).getString("xcxcode");
                Log.e("xcxcode", String.valueOf(xcxcode));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        //处理好return 再显示二维码
                        Glide.with(context).load(xcxcode).into(image_logo);
                        // Same delayed capture as in share mode, started only after the QR load
                        // has been requested, so the saved poster can include it once Glide has
                        // finished within the delay.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                saveImage2path(rel_content);
                            }
                        }, 300);
                    }
                });
            }
        });
    }

    /**
     * 保存海报截屏的图片
     * bitmap 要保存的bitmap
     */
    private void saveImageToPhotos(Context context, Bitmap bitmap) {
        // 首先保存图片
        File sdDir = new File(Environment.getExternalStorageDirectory(), "HouseApk");
        if (!sdDir.exists()) {
            sdDir.mkdir();
        }
        // Uses a millisecond timestamp as the file name, so each save creates a new gallery file
        // and does not overwrite erpshare_pic.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(sdDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Every failure path posts SAVE_FAILURE and returns early, so SAVE_SUCCESS is only
            // sent after the write, the MediaStore insert and the scan broadcast have all gone
            // through.
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }
        // 其次把文件插入到系统图库
        try {
            ContentValues values = new ContentValues();
            // Registers the written file by its absolute path in the DATA column, with a JPEG MIME
            // type, under the external images collection.
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }
        //更新图库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Asks the media scanner to index the file so it shows up in the gallery.
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
    }

    /**
     * Path of the Luban-compressed poster. Once set, every later share in this activity reuses it
     * without compressing again, and onDestroy deletes it.
     */
    String urlPath = "";

    @Override
    public void onClick(View v) {
        // sava_imageQR saves a gallery copy, the two share rows share directly, and tv_add_share
        // captures again and opens ShareDialog. The dialog's shareSave does nothing.
        switch (v.getId()) {
            case R.id.sava_imageQR:
                // The capture and file write run on a new thread so the disk I/O happens off the
                // main thread. Results come back through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.obtainMessage(SAVE_BEGIN).sendToTarget();
                        Bitmap bitmap = view2Bitmap(rel_content);
                        saveImageToPhotos(getApplicationContext(), bitmap);
                    }
                }).start();
                break;
            case R.id.topbar_left_bt:
                finish();
                break;
            case R.id.share_wx:
                Log.e("TTTTTTTTT","share_wx");
                // The listener is removed to block double taps while the share starts. onResume
                // puts it back.
                share_wx.setOnClickListener(null);
                share_media = SHARE_MEDIA.WEIXIN;
                shareTuPian();
                break;
            case R.id.share_pyq:
                share_pyq.setOnClickListener(null);
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareTuPian();
                break;
            // Captures rel_content again before showing the dialog, so the file at image_path
            // reflects the current view state. If urlPath is already set, that cached file is what
            // gets shared.
            case R.id.tv_add_share:
                 /*
                截屏分享
                 */
                saveImage2path(rel_content);
                shareDialog = ShareDialog.newInstance();
                shareDialog.setListener(new ShareDialog.ShareDialogListener() {
                    @Override
                    public void shareWX() {
                        share_media = SHARE_MEDIA.WEIXIN;
                        shareTuPian();
                    }

                    @Override
                    public void sharePYQ() {
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        shareTuPian();
                    }

                    @Override
                    public void shareSave() {

                    }
                });
                shareDialog.show(getFragmentManager(), "shareDialog");
                break;
        }
    }

    /**
     * 压缩图片然后开始分享
     */
    private void shareTuPian() {
        // When a compressed copy from an earlier share exists, it is shared directly. Otherwise
        // Luban compresses image_path first.
        if (!TextUtils.isEmpty(urlPath)) {
            shareConfirm(new File(urlPath));
        } else {
            // Luban leaves files under 100 KB uncompressed and writes its output into the same
            // HouseApk folder.
            Luban.with(HaiBaoScanActivity.this)
                    .load(image_path)
                    .ignoreBy(100)
                    .setTargetDir(Environment.getExternalStorageDirectory() + "/HouseApk")
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and GIFs are excluded from compression.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                            Log.e("压缩开始前调用", "压缩开始前调用");
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            Log.e("压缩成功后调用", file.getPath());
                            // Caches the output before sharing so the next share skips
                            // compression. On error nothing is cached or shared, and only a log
                            // line is written.
                            urlPath = file.getPath();
                            shareConfirm(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            Log.e("当压缩过程出现问题时调用", e.getMessage());
                        }
                    }).launch();
        }

    }

    /**
     * Builds the Umeng image from the file plus a 200x200 thumbnail and starts the share on the
     * platform stored in share_media. Results arrive in umShareListener.
     */
    private void shareConfirm(File file) {
        UMImage image = new UMImage(HaiBaoScanActivity.this, file);
        Bitmap bm = BitmapFactory.decodeFile(file.getPath());
        // Both sides are set to 200, so the thumbnail is stretched to a square whatever the
        // poster's aspect ratio. The full-size bitmap is recycled right after, since only the
        // thumbnail is kept.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, 200, 200, true);
        bm.recycle();
        UMImage thumb = new UMImage(HaiBaoScanActivity.this, thumbBmp);
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        // The second assignment replaces the first, so QUALITY is the style Umeng uses, and PNG is
        // the output format.
        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
        image.compressFormat = Bitmap.CompressFormat.PNG;
        new ShareAction(HaiBaoScanActivity.this)
                .withMedia(image)
                .setPlatform(share_media)
                .setCallback(umShareListener)
                .share();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the compressed copy and the captured poster on a background thread after the
        // activity is torn down. Gallery copies from saveImageToPhotos are kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(urlPath)) {
                    File file2 = new File(urlPath);
                    if (file2.exists()) {
                        file2.delete();
                    }
                }
                if (!TextUtils.isEmpty(image_path)) {
                    File file3 = new File(image_path);
                    if (file3.exists()) {
                        file3.delete();
                    }
                }
            }
        }).start();
    }

    /**
     * 回传海报使用数据
     */
    private void shareUpload() {
        // Reports that this user used this poster, sending the uid and the bean's id. The response
        // is only logged and failures are ignored, so the screen works the same either way.
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", user_id);
        jsonObject.put("id", haibaoBean.getId());
        map.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.BROKER_PLAYBILLUSEDETAIL, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("test_data", json);
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }


    // 分享回调接口
    private String shareID = "";
    /**
     * Each share starts with loadOne and ends with loadTwo. loadTwo sends whatever shareID holds
     * at that moment, so it depends on loadOne's response having arrived first.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            // Maps the platform to a channel number: QZONE 1, QQ 2, WEIXIN_CIRCLE 3, WEIXIN 4. Any
            // other platform sends 0.
            int shareType = 0;
            if (shareMedia == SHARE_MEDIA.QZONE) {
                shareType = 1;
            } else if (shareMedia == SHARE_MEDIA.QQ) {
                shareType = 2;
            } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareType = 3;
            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                shareType = 4;
            }
            loadOne(shareType);
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            Toast.makeText(HaiBaoScanActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            if (shareDialog != null) {
                if (shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()) {
                    shareDialog.dismiss();
                }
            }
            // Status 1 marks success. The dialog is dismissed only when it exists and is showing,
            // since direct shares from the rows never create it.
            loadTwo(1);
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            Toast.makeText(HaiBaoScanActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            System.out.println("uemng error>>" + throwable.toString());
            // Error and cancel both report status 0.
            loadTwo(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            Toast.makeText(HaiBaoScanActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }
    };

    //    分享一
    private void loadOne(int shareType) {
        // Sends the current user as both uid and id, with a fixed channel tag and the numeric
        // platform code. The returned id is kept in shareID for loadTwo.
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        String userID = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id");
        jsonObject.put("uid", userID);
        jsonObject.put("id", userID);
        jsonObject.put("channel", "yfh_shop");
        jsonObject.put("shareChannel", shareType);
        map.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.SHARE_ONE, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String json) {
                try {
                    org.json.JSONObject jsonObj = new org.json.JSONObject(json);
                    // A response without an "id" field throws JSONException, which is only
                    // printed, so shareID keeps its previous value, "" before the first share.
                    shareID = jsonObj.getString("id");
                    System.out.println("shareId>" + shareID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //    分享二
    private void loadTwo(int shareStatus) {
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        String userID = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id");
        jsonObject.put("uid", userID);
        // Refers back to the record that loadOne created, using its shareID.
        jsonObject.put("id", shareID);
        jsonObject.put("sharestatus", shareStatus);
        map.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.SHARE_TWO, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String json) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK can finish the share and call
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
