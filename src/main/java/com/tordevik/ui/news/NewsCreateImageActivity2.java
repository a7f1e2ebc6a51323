/*
 * Builds a shareable image card for one news item, saves it to the gallery, and shares it through
 * the Umeng share API. initData fills the views that initViews bound, using the news detail from
 * the Intent. After 400ms it renders line_save_image into erpshare_pic.jpg, and only then do the
 * four share buttons get click listeners. A share click compresses that file once with Luban,
 * caches the result in urlPath, and passes it to ShareAction. umShareListener posts the channel
 * when a share starts and the status when it ends, then re-enables the buttons. The save button
 * writes a separate timestamped copy on a worker thread and reports the result through mHandler.
 */
package com.tordevik.ui.news;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HouseNewsDetail;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.utils.DisplayUtil;
import com.tordevik.utils.view.FlexibleRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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

import org.apache.commons.lang.StringUtils;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The activity is the click listener for back, save and all four share buttons, and onClick tells
 * them apart by view id.
 */
public class NewsCreateImageActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * This is the view rendered into a bitmap, both by the delayed capture in initData and by the
     * save button.
     */
    private LinearLayout line_save_image;
    /**
     * The share buttons get no listener in initViews. saveImage2path attaches one, onClick removes
     * it from the tapped button, and the share callbacks or a compression error put it back.
     */
    private LinearLayout share_wx;
    private LinearLayout share_pyq;
    private LinearLayout share_qq;
    private LinearLayout share_weibo;
    private TextView tv_news_title;
    private ImageView image_share_pic;
    private ImageView image_xcxCode;

    private RelativeLayout rel_image;//可变图片尺寸
    private String user_id;
    /**
     * When this is empty, loadOne returns without posting anything.
     */
    private String id;//分享传递的ID
    private String city_code;
    /**
     * This is null when the Intent lacks the extra, and then initData stops before filling or
     * capturing anything.
     */
    private HouseNewsDetail newsDetail;
    // 用于保存生成的bitmap所在的文件路径
    private String image_path = Environment.getExternalStorageDirectory() + "/HouseApk/erpshare_pic.jpg";

    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_FAILURE = 1;
    /**
     * The save thread posts SAVE_BEGIN, but mHandler sends it to the default branch, so only
     * success and failure change the UI.
     */
    private static final int SAVE_BEGIN = 2;
    /**
     * The Handler is bound to the thread that creates the activity, so saveImageToPhotos can post
     * from its worker thread while the toasts run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS:
                    dissmissProgressDialogUsed();
                    CommonUtil.sendToast(getApplicationContext(), "图片保存成功,请到相册查看");
                    break;

                case SAVE_FAILURE:
                    dissmissProgressDialogUsed();
                    CommonUtil.sendToast(getApplicationContext(), "图片保存失败,请稍后再试");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();

        // user_id may be empty, and both report payloads then send uid "0".
        user_id = SharedPreferencesUtil.getSetting(this, "user_id");
        city_code = SharedPreferencesUtil.getSetting(this, "city_code");


        // 获取intent
        Intent intent = getIntent();
        // Either extra may be missing, but only a missing newsDetail stops the setup below.
        newsDetail = (HouseNewsDetail) intent.getSerializableExtra("newsDetail");
        id = intent.getStringExtra("id");
        //赋值部分:
        if (null == newsDetail) return;
        tv_news_title.setText(newsDetail.getShareTitle());

        //动态设置 图片宽高比例:3:4

        int mImageContianerWidth = DisplayUtil.getScreenWidth(this) - dip2px(this, 70);
        // The width is the screen width less 70dp, and the height is three quarters of it. If the
        // screen is 1080px wide and 70dp is 210px, the box is 870px wide and 652px high after the
        // int cast.
        rel_image.getLayoutParams().width = mImageContianerWidth;
        rel_image.getLayoutParams().height = (int) (mImageContianerWidth * 0.75);


        // The corner radius is 5dp and the margin 15. R.drawable.pic is shown while loading, for
        // an empty URL and on failure.
        int dp5 = dip2px(this, 5);
        setRoundedImage(newsDetail.getSharePic(), dp5,
                15, R.drawable.pic, image_share_pic);
        // The QR code uses the shared imageLoader and imageOptions, not the rounded options built
        // for the share picture.
        imageLoader.displayImage(newsDetail.getQrcode(), image_xcxCode, imageOptions);

        //延时处理:
        new Handler().postDelayed(new Runnable() {
            // The capture waits 400ms so the resized layout and the image loads can settle first.
            // A share picture still loading at that moment is captured as its placeholder.
            @Override
            public void run() {
                // If the write succeeds, the four share buttons become clickable. If it fails,
                // they keep no listener.
                saveImage2path(line_save_image);//此处不需要处理返回图片的路径地址
            }
        }, 400);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded so UMShareAPI can deliver the umShareListener callbacks
        // after the target app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        // Only back and save get listeners here, because sharing needs the file that
        // saveImage2path writes.
        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        findViewById(R.id.sava_image).setOnClickListener(this);

        share_wx = (LinearLayout) findViewById(R.id.share_wx);
        share_pyq = (LinearLayout) findViewById(R.id.share_pyq);
        share_qq = (LinearLayout) findViewById(R.id.share_qq);
        share_weibo = (LinearLayout) findViewById(R.id.share_weibo);

        tv_news_title = (TextView) findViewById(R.id.tv_news_title);
        image_share_pic = (ImageView) findViewById(R.id.image_share_pic);
        image_xcxCode = (ImageView) findViewById(R.id.image_xcxCode);
        line_save_image = (LinearLayout) findViewById(R.id.line_save_image);
        rel_image = (RelativeLayout) findViewById(R.id.rel_image);
    }

    /**
     * 展示 圆角图片通用方法
     *
     * @param url
     * @param radius
     * @param margin
     * @param errorImageId 默认图片
     * @param imageView
     */
    public void setRoundedImage(String url, int radius, int margin, int errorImageId, ImageView imageView) {
        // Fresh options are built on each call. The error drawable serves as the loading, stub,
        // empty-URL and failure image, and results are cached in memory and on disk.
        ImageLoader.getInstance().displayImage(url,
                imageView,
                new DisplayImageOptions.Builder().showImageOnLoading(errorImageId)
                        .showStubImage(errorImageId)
                        .showImageForEmptyUri(errorImageId)
                        .showImageOnFail(errorImageId)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .displayer(new FlexibleRoundedBitmapDisplayer(radius, margin))//设置图片圆角角度
                        .build());
    }

    /**
     * view转bitmap
     *
     * @param view
     * @return
     */
    private Bitmap view2Bitmap(View view) {
        // The drawing cache is on only for this capture, and the bitmap is taken from it before
        // the cache is turned off again.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // 获取bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // Any progress dialog is dismissed here once the capture is taken.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return bitmap;
    }

    /**
     * 把bitmap对象存为本地图片
     *
     * @param context
     * @param bmp
     */
    private void saveImageToPhotos(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "HouseApk");
        // mkdir creates only the last folder level and its result is ignored, so a folder that
        // can't be made shows up as a FileNotFoundException when the stream opens.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp name means repeated saves don't overwrite each other, unlike the
        // fixed erpshare_pic.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // This runs on the worker thread started in onClick, and every outcome reaches the UI only
        // through mHandler.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }

        try {
            // 保存图片后发送广播通知更新数据库
            ContentValues values = new ContentValues();
            // Putting the absolute path in the DATA column lists the file in the gallery, and the
            // scan broadcast below asks the media scanner to index the same file.
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            // If the MediaStore insert throws, failure is reported and no scan broadcast is sent.
            // Errors while writing the file are also reported as failure, before the insert is
            // reached.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
        // SAVE_SUCCESS is posted only after both the insert and the broadcast have returned.
        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
    }

    /**
     * This holds the compressed share image's path once Luban succeeds. Every later share, to any
     * platform, reuses it and skips compression.
     */
    private String urlPath="";

    private void shareTuPian(final SHARE_MEDIA share) {

        if (!TextUtils.isEmpty(urlPath)){
            shareConfirm(new File(urlPath), share);
        }else {
            // Compresses image_path into the HouseApk folder, and files of 100KB or less are left
            // as they are.
            Luban.with(this)
                    .load(image_path)   //传入要压缩的图片（超过100KB压缩）
                    .ignoreBy(100)
                    .setTargetDir(Environment.getExternalStorageDirectory() + "/HouseApk")
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // The filter turns away empty paths and GIFs. For example, "a.GIF"
                            // lowercases to "a.gif" and is not compressed.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                            Log.e("压缩开始前调用", "压缩开始前调用");
                        }

                        @Override
                        public void onSuccess(File file) {
                            Log.e("压缩成功后调用", file.getPath());
                            // 压缩成功后调用，返回压缩后的图片文件
                            urlPath=file.getPath();
                            shareConfirm(file, share);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("当压缩过程出现问题时调用", e.getMessage() + "");
                            // On error the share is dropped, and all four buttons get their
                            // listener back, since the tapped one lost it in onClick.
                            share_wx.setOnClickListener(NewsCreateImageActivity2.this);
                            share_pyq.setOnClickListener(NewsCreateImageActivity2.this);
                            share_qq.setOnClickListener(NewsCreateImageActivity2.this);
                            share_weibo.setOnClickListener(NewsCreateImageActivity2.this);
                        }
                    }).launch();    //启动压缩

        }

    }

    /**
     * The full file is decoded only to make the thumbnail, and the decoded original is recycled
     * once the scaled copy exists.
     */
    private void shareConfirm(File file, SHARE_MEDIA share) {
        UMImage image = new UMImage(this, file);//图片资源
        Bitmap thumbBmp = BitmapFactory.decodeFile(file.getPath());
        // The thumbnail is scaled to exactly 200x200 whatever the source ratio, so a non-square
        // card is stretched to fit.
        Bitmap thumbBmp1 = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true);
        thumbBmp.recycle();
        image.setThumb(new UMImage(this, thumbBmp1));//设置小图
        image.compressStyle = UMImage.CompressStyle.SCALE;
        // The second assignment replaces the first, so QUALITY is the compress style in effect.
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        // umShareListener reports the start and the outcome and restores the button listeners.
        new ShareAction(NewsCreateImageActivity2.this)
                .withMedia(image)
                .setPlatform(share)
                .setCallback(umShareListener).share();
    }

    //将图片绘制保存到文件中
    private String saveImage2path(View view) {


        // 获取bitmap
        Bitmap bitmap = view2Bitmap(view);


        // The name is fixed, so each capture overwrites the same erpshare_pic.jpg that image_path
        // starts with and clearBitmap deletes.
        File appDir = new File(Environment.getExternalStorageDirectory(), "HouseApk");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "erpshare_pic.jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Share buttons become clickable only here, after the file exists, so shareTuPian never
        // compresses a file that hasn't been written yet.
        image_path = file.getAbsolutePath();
        share_wx.setOnClickListener(NewsCreateImageActivity2.this);
        share_pyq.setOnClickListener(NewsCreateImageActivity2.this);
        share_qq.setOnClickListener(NewsCreateImageActivity2.this);
        share_weibo.setOnClickListener(NewsCreateImageActivity2.this);
        // Returns the written path, or null if the file could not be opened or written.
        return file.getAbsolutePath();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_left_bt:
                finish();
                break;

            // The bitmap is captured on the UI thread before the thread starts, and only the file
            // write and gallery insert run in the background. view2Bitmap runs before
            // showProgressDialog, so its dismiss check doesn't close the dialog opened here.
            case R.id.sava_image:
                // 获取bitmap
                final Bitmap bitmap = view2Bitmap(line_save_image);
                showProgressDialog();
                // 开启一个新线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 先发消息告诉UI线程 开始保存
                        mHandler.obtainMessage(SAVE_BEGIN).sendToTarget();
                        // 做耗时操作 将生成的bitmap对象 存放到相册
                        saveImageToPhotos(getApplicationContext(), bitmap);
                    }
                }).start();
                break;
            case R.id.share_wx:

                // Removing the tapped button's listener blocks repeat taps until a share callback
                // or a compression error restores it. The other three buttons stay clickable
                // meanwhile.
                share_wx.setOnClickListener(null);
                shareTuPian(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_pyq:

                share_pyq.setOnClickListener(null);
                shareTuPian(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_qq:

                share_qq.setOnClickListener(null);
                shareTuPian(SHARE_MEDIA.QQ);
                break;
            case R.id.share_weibo:

                share_weibo.setOnClickListener(null);
                shareTuPian(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

            // Maps the platform to a number for loadOne: QZONE is 1, QQ 2, WEIXIN_CIRCLE 3, WEIXIN
            // 4, SINA 5, and anything else 0. For example, the share_pyq button sends 3.
            int shareChannel = 0;
            if (share_media == SHARE_MEDIA.QZONE) {
                shareChannel = 1;
            } else if (share_media == SHARE_MEDIA.QQ) {
                shareChannel = 2;
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareChannel = 3;
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                shareChannel = 4;
            } else if (share_media == SHARE_MEDIA.SINA) {
                shareChannel = 5;
            }

            loadOne(shareChannel);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewsCreateImageActivity2.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            // Success reports 1, while onError and onCancel report 0.
            loadTwo(1);

            share_wx.setOnClickListener(NewsCreateImageActivity2.this);
            share_pyq.setOnClickListener(NewsCreateImageActivity2.this);
            share_qq.setOnClickListener(NewsCreateImageActivity2.this);
            share_weibo.setOnClickListener(NewsCreateImageActivity2.this);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsCreateImageActivity2.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            System.out.println("uemng error>>" + t.toString());
            loadTwo(0);
            share_wx.setOnClickListener(NewsCreateImageActivity2.this);
            share_pyq.setOnClickListener(NewsCreateImageActivity2.this);
            share_qq.setOnClickListener(NewsCreateImageActivity2.this);
            share_weibo.setOnClickListener(NewsCreateImageActivity2.this);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsCreateImageActivity2.this, "分享取消了", Toast.LENGTH_SHORT).show();
            loadTwo(0);
            share_wx.setOnClickListener(NewsCreateImageActivity2.this);
            share_pyq.setOnClickListener(NewsCreateImageActivity2.this);
            share_qq.setOnClickListener(NewsCreateImageActivity2.this);
            share_weibo.setOnClickListener(NewsCreateImageActivity2.this);
        }

    };


    /**
     * 分享开始时上报分享渠道
     */
    private void loadOne(int shareChannel) {
        // No report is sent without a share id.
        if (TextUtils.isEmpty(id)) return;
        Map<String, String> params = new HashMap<>();
        // The fields go into one JSON object, serialized into a single "data" form parameter.
        JSONObject merchantDataJson = new JSONObject();
        if (StringUtils.isNotEmpty(user_id)) {
            merchantDataJson.put("uid", user_id);
        } else {
            merchantDataJson.put("uid", "0");
        }
        merchantDataJson.put("id", id);
        merchantDataJson.put("channel", "huodong");
        merchantDataJson.put("shareChannel", shareChannel);
        params.put("data", merchantDataJson.toString());

        // Both callbacks ignore the response, so the report never affects the screen.
        OkHttpManager.MyCallBack callback = new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errmsg) {
            }

            @Override
            public void onSuccess(String resultStr) {
            }
        };
        okHttp.doPost(Protocol.SHARE_ONE, params, callback);
    }

    /**
     * 上报分享结果
     * sharestatus:0失败，1成功
     */
    private void loadTwo(int shareStatus) {
        // loadTwo posts even when id is empty, and its JSON carries no channel field.
        Map<String, String> params = new HashMap<>();
        JSONObject merchantDataJson = new JSONObject();
        if (StringUtils.isNotEmpty(user_id)) {
            merchantDataJson.put("uid", user_id);
        } else {
            merchantDataJson.put("uid", "0");
        }
        merchantDataJson.put("id", id);
        merchantDataJson.put("sharestatus", shareStatus);
        params.put("data", merchantDataJson.toString());

        OkHttpManager.MyCallBack callback = new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errmsg) {
            }

            @Override
            public void onSuccess(String resultStr) {
            }
        };
        okHttp.doPost(Protocol.SHARE_TWO, params, callback);
    }


    /**
     * Deletes only the file at image_path. Timestamped gallery saves and the file at urlPath are
     * not touched here.
     */
    public void clearBitmap() {
        File file = new File(image_path);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onDestroy() {
        clearBitmap();
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        // Supplies the layout whose ids initViews looks up.
        return R.layout.activity_create_image_news2;
    }
}
