/*
 * Builds a shareable picture for a news item, then lets the user save it to the gallery or share
 * it through the Umeng share SDK. initData fills a layout with the share title and two remote
 * images, and 400 ms later captures line_save_image into a fixed JPEG under the HouseApk folder on
 * external storage; only after that write succeeds do the two share buttons get their click
 * listener. A share tap detaches that button's listener, compresses the capture with Luban once
 * and caches the result in urlPath, then hands it to ShareAction; the share listener reports the
 * start and the outcome to the server and reattaches the listeners. The save button captures the
 * view again and writes a timestamped copy on a worker thread, which reports back through
 * mHandler. onDestroy deletes the capture file.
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
import android.view.ViewGroup;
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

public class NewsCreateImageActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout share_wx, share_pyq, line_save_image;
    private TextView tv_news_title;
    private ImageView image_share_pic, image_xcxCode;
    private HouseNewsDetail newsDetail;
    private RelativeLayout rel_image;
    private String user_id, city_code, id;
    /**
     * Message codes for mHandler; SAVE_BEGIN is sent but falls to the default branch, so only
     * SUCCESS and FAILURE call dissmissProgressDialogUsed and show a toast.
     */
    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_FAILURE = 1;
    private static final int SAVE_BEGIN = 2;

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
        // Missing settings are passed on as-is; loadOne and loadTwo send "0" as uid when user_id
        // is empty.
        user_id = SharedPreferencesUtil.getSetting(this, "user_id");
        city_code = SharedPreferencesUtil.getSetting(this, "city_code");
        newsDetail = (HouseNewsDetail) this.getIntent().getSerializableExtra("newsDetail");
        id = this.getIntent().getStringExtra("id");
        // Without a newsDetail nothing is laid out or captured, so the share buttons never get a
        // listener.
        if (newsDetail == null) {
            return;
        }
        // Uses views found in initViews, so those fields must already be assigned.
        tv_news_title.setText(newsDetail.getShareTitle());
        // The image box keeps a 4:3 shape, e.g. a width of 800 px gives a height of (int)(800 *
        // 0.75) = 600 px.
        int width = DisplayUtil.getScreenWidth(this) - dip2px(this, 70);
        rel_image.getLayoutParams().width = width;
        rel_image.getLayoutParams().height = (int) (width * 0.75);
        int margin1 = dip2px(this, 5);
        int margin8 = dip2px(this, 35);
        setRoundedImage(newsDetail.getSharePic(), margin1, 15, R.drawable.pic, image_share_pic);
        // The QR code image goes through the same rounded loader as the share picture, with
        // resource id 0 instead of R.drawable.pic.
        setRoundedImage(newsDetail.getQrXcxcode(), margin8, 15, 0, image_xcxCode);
        // The capture runs on the main thread 400 ms later, so whatever the two image loads have
        // drawn by then is what ends up in the file.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                saveImage2path(line_save_image);
            }
        }, 400);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTopBarTextColor();
        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        findViewById(R.id.sava_image).setOnClickListener(this);
        share_wx = (LinearLayout) findViewById(R.id.share_wx);
        share_pyq = (LinearLayout) findViewById(R.id.share_pyq);
        tv_news_title = (TextView) findViewById(R.id.tv_news_title);
        image_share_pic = (ImageView) findViewById(R.id.image_share_pic);
        image_xcxCode = (ImageView) findViewById(R.id.image_xcxCode);
        line_save_image = (LinearLayout) findViewById(R.id.line_save_image);
        rel_image = (RelativeLayout) findViewById(R.id.rel_image);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_create_image_news;
    }

    /**
     * Loads uri asynchronously into view through the shared ImageLoader, caching in memory and on
     * disk, and shows defaultResId while loading, for an empty uri and on failure; margin and
     * rounded go unchanged to FlexibleRoundedBitmapDisplayer.
     */
    public void setRoundedImage(String uri, int margin, int rounded, int defaultResId, ImageView view) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
                .showStubImage(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FlexibleRoundedBitmapDisplayer(margin, rounded)) // 设置成圆角图片
                .build(); // 创建配置过得DisplayImageOption对象
        ImageLoader.getInstance().displayImage(uri, view, options);
    }

    private Bitmap view2Bitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        // The cache is copied before caching is switched off, because disabling the drawing cache
        // releases the cached bitmap; the returned copy stays usable.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // In the save-button path this runs before showProgressDialog, so the dialog shown there
        // is closed by mHandler once the worker finishes.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return bitmap;
    }

    /**
     * Runs on a worker thread in three steps: write the JPEG, insert a gallery row, broadcast a
     * media scan; the first failing step posts SAVE_FAILURE and stops, and only reaching the end
     * posts SAVE_SUCCESS.
     */
    private void saveImageToPhotos(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "HouseApk");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp gives each save its own file, unlike the fixed
        // erpshare_pic.jpg used for sharing.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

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

        // 其次把文件插入到系统图库
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            // Registers the written file by its absolute path in the external images table with a
            // JPEG MIME type.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
    }

    /**
     * Reuses the compressed file from an earlier share when urlPath is set; otherwise it
     * compresses the capture at image_path first, and sharing continues from the compression
     * callback.
     */
    private void shareTuPian(final SHARE_MEDIA platform) {
        if (!TextUtils.isEmpty(urlPath)) {
            shareConfirm(new File(urlPath), platform);
        } else {
            // Luban leaves files under 100 KB uncompressed, and the filter skips empty paths and
            // .gif files; output goes to the same HouseApk folder.
            Luban.with(this).load(image_path).ignoreBy(100).setTargetDir(Environment.getExternalStorageDirectory() + "/HouseApk").filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                }
            }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                    Log.e("压缩开始前调用", "压缩开始前调用");
                }

                @Override
                public void onSuccess(File file) {
                    // 压缩成功后调用，返回压缩后的图片文件
                    Log.e("压缩成功后调用", file.getPath());
                    // Caching the path means later shares of either platform skip compression.
                    urlPath = file.getPath();
                    shareConfirm(file, platform);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("当压缩过程出现问题时调用", String.valueOf(e.getMessage()));
                    // No share started, so the listeners are reattached here or both buttons would
                    // stay dead.
                    share_wx.setOnClickListener(NewsCreateImageActivity.this);
                    share_pyq.setOnClickListener(NewsCreateImageActivity.this);
                }
            }).launch();
        }
    }

    /**
     * Empty until the first successful compression; shareTuPian tests it with TextUtils.isEmpty.
     */
    private String urlPath = "";

    private void shareConfirm(File file, SHARE_MEDIA platform) {
        UMImage uMImage = new UMImage(this, file);
        Bitmap bitmap0 = BitmapFactory.decodeFile(file.getPath());
        // A fixed 200 by 200 thumbnail is made, then the full decode is recycled since only the
        // scaled copy is used afterwards.
        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap0, 200, 200, true);
        bitmap0.recycle();
        uMImage.setThumb(new UMImage(this, bitmap2));
        uMImage.compressStyle = UMImage.CompressStyle.SCALE;//压缩方式:比例压缩，和据大小压缩，默认为大小压缩
        // This second assignment replaces the first, so QUALITY is the style in effect.
        uMImage.compressStyle = UMImage.CompressStyle.QUALITY;//压缩方式:质量压缩和默认的大小压缩
        uMImage.compressFormat = Bitmap.CompressFormat.PNG;//用户分享透明背景的图片
        new ShareAction(NewsCreateImageActivity.this).withMedia(uMImage).setPlatform(platform).setCallback(umShareListener).share();
    }

    /**
     * Every outcome callback reattaches the share listeners that onClick detached, and reports the
     * outcome through loadTwo.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The number sent to loadOne identifies the platform; any platform not listed is
            // reported as 0.
            int shareChannel = 0;
            if (platform == SHARE_MEDIA.QZONE) {//分享至空间
                shareChannel = 1;
            } else if (platform == SHARE_MEDIA.QQ) {//分享到QQ
                shareChannel = 2;
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {//分享到朋友圈
                shareChannel = 3;
            } else if (platform == SHARE_MEDIA.WEIXIN) {//分享到微信
                shareChannel = 4;
            }
            loadOne(shareChannel);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewsCreateImageActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            // Status 1 marks a successful share; error and cancel send 0.
            loadTwo(1);
            share_wx.setOnClickListener(NewsCreateImageActivity.this);
            share_pyq.setOnClickListener(NewsCreateImageActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsCreateImageActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            System.out.println("uemng error>>" + t.toString());
            loadTwo(0);
            share_wx.setOnClickListener(NewsCreateImageActivity.this);
            share_pyq.setOnClickListener(NewsCreateImageActivity.this);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsCreateImageActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
            loadTwo(0);
            share_wx.setOnClickListener(NewsCreateImageActivity.this);
            share_pyq.setOnClickListener(NewsCreateImageActivity.this);
        }
    };

    /**
     * Starts at the same path saveImage2path writes to, and is replaced by that file's absolute
     * path once the write succeeds.
     */
    private String image_path = Environment.getExternalStorageDirectory() + "/HouseApk/erpshare_pic.jpg";

    /**
     * Captures the view and overwrites erpshare_pic.jpg each time; returns null on a write error,
     * leaving the share buttons without listeners.
     */
    private String saveImage2path(View view) {
        Bitmap bitmap = view2Bitmap(view);
        // 首先保存图片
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
        image_path = file.getAbsolutePath();
        // Attached only here, so sharing is impossible until a capture file exists.
        share_wx.setOnClickListener(this);
        share_pyq.setOnClickListener(this);
        return file.getAbsolutePath();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_bt:
                finish();
                break;
            case R.id.share_wx:
                // The clicked button is detached before sharing so repeated taps cannot start a
                // second share; the listener callbacks reattach it.
                share_wx.setOnClickListener(null);
                shareTuPian(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_pyq:
                share_pyq.setOnClickListener(null);
                shareTuPian(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.sava_image:
                // The capture happens on the main thread before the worker starts, and the bitmap
                // is final so the worker can use it.
                final Bitmap bitmap = view2Bitmap(line_save_image);
                showProgressDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.obtainMessage(SAVE_BEGIN).sendToTarget();
                        saveImageToPhotos(getApplicationContext(), bitmap);
                    }
                }).start();
                break;
        }
    }

    /**
     * Reports a share start; it sends nothing when id is empty, and the fixed channel value
     * "huodong" goes with every report.
     */
    private void loadOne(int shareChannel) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, String> requestKeyMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        if (StringUtils.isNotEmpty(user_id)) {
            jsonObject.put("uid", user_id);
        } else {
            jsonObject.put("uid", "0");
        }
        jsonObject.put("id", id);//id
        jsonObject.put("channel", "huodong");
        jsonObject.put("shareChannel", shareChannel);//渠道id
        requestKeyMap.put("data", jsonObject.toString());
        // Both results are ignored, so a failed report does not affect the share.
        okHttp.doPost(Protocol.SHARE_ONE, requestKeyMap, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

    /**
     * Reports the share outcome; unlike loadOne it does not check id before sending.
     */
    private void loadTwo(int sharestatus) {
        Map<String, String> requestKeyMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        if (StringUtils.isNotEmpty(user_id)) {
            jsonObject.put("uid", user_id);
        } else {
            jsonObject.put("uid", "0");
        }
        jsonObject.put("id", id);//id
        jsonObject.put("sharestatus", sharestatus);//分享成功/失败标识
        requestKeyMap.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.SHARE_TWO, requestKeyMap, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

    /**
     * Deletes only the file at image_path; nothing happens when it was never written.
     */
    public void clearBitmap() {
        File file = new File(image_path);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before the superclass teardown so the capture file is removed as the screen closes.
        clearBitmap();
        super.onDestroy();
    }
}
