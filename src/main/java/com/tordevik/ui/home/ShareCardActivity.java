/*
 * Shows a business card for the signed-in user and lets them share it to WeChat, save images to
 * the gallery or copy a link. The card is filled from saved preferences and intent extras, with a
 * code image loaded at two sizes. initViews binds the views and routes every button to one
 * listener, and initData then fills the views. Saving snapshots a view into a bitmap on a worker
 * thread, writes a JPEG, registers it with the media store and reports back through a main-thread
 * Handler that shows toasts. Sharing builds either a mini-program card or a web link and reports
 * the outcome through one shared listener.
 */
package com.tordevik.ui.home;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.bean.ShareBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.utils.view.FlexibleRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareCardActivity extends BaseActivity {

    /**
     * Share content passed in the "share" extra; both share paths read its URL, title and
     * description, so it must be present before either share button is used.
     */
    private ShareBean share;
    private TextView tv_borker_name;
    private TextView tv_borker_job;
    private TextView tv_borker_phone;
    private ImageView img_hand;
    private RelativeLayout rel_pian;
    private Context mContext;
    private ImageView erweima;
    private ImageView xcx_code_img;
    /**
     * Link placed on the clipboard by the copy button, taken from the "shareXcxUrl" extra.
     */
    private String shareXcxUrl;

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        // initData reads preferences through mContext, so it depends on this assignment having run
        // first.
        mContext = this;
        img_hand = (ImageView) findViewById(R.id.img_hand);
        tv_borker_name = (TextView) findViewById(R.id.tv_borker_name);
        tv_borker_job = (TextView) findViewById(R.id.tv_borker_job);
        tv_borker_phone = (TextView) findViewById(R.id.tv_borker_phone);
        rel_pian = (RelativeLayout) findViewById(R.id.rel_pian);
        erweima = (ImageView) findViewById(R.id.erweima);
        xcx_code_img = (ImageView) findViewById(R.id.xcx_code_img);

        // Width is four thirds of 160dp, dividing before multiplying in integers; at density 2.0,
        // 160dp is 320px, 320 / 3 is 106, and 106 * 4 gives 424px.
        int rel_width = dip2px(this, 160) / 3 * 4;
        RelativeLayout rl_hand = (RelativeLayout) findViewById(R.id.rl_hand);
        ViewGroup.LayoutParams params = rl_hand.getLayoutParams();
        params.width = rel_width;
        rl_hand.setLayoutParams(params);


        // All six buttons share one listener that dispatches on the view id.
        findViewById(R.id.topbar_left_bt).setOnClickListener(onclick);
        findViewById(R.id.share_wx).setOnClickListener(onclick);
        findViewById(R.id.share_pyq).setOnClickListener(onclick);
        findViewById(R.id.sava_image).setOnClickListener(onclick);
        findViewById(R.id.save_xcx).setOnClickListener(onclick);
        findViewById(R.id.copy_xcx).setOnClickListener(onclick);
    }

    /**
     * Reassigned on every setRoundedImage call, so they hold only the settings of the latest load.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    protected void initData() {
        super.initData();
        // The extras read here are "share", "shareXcxUrl", "user_type" and "xcxCodeUrl"; the name,
        // phone and avatar come from saved preferences instead.
        share = (ShareBean) getIntent().getSerializableExtra("share");
        shareXcxUrl = getIntent().getStringExtra("shareXcxUrl");
        String user_relname = SharedPreferencesUtil.getSetting(mContext, "user_relname");
        String mobile = SharedPreferencesUtil.getSetting(mContext, "mobile");
        String handImage = SharedPreferencesUtil.getSetting(mContext, "user_head");

        // Loads the avatar, showing the logo drawable while loading, when the URL is empty or when
        // loading fails.
        setRoundedImage(handImage, dip2px(mContext, 5), 5, R.drawable.icon_home_new_logo, img_hand);


        tv_borker_name.setText(user_relname);
        tv_borker_phone.setText(mobile);

        String user_type = getIntent().getStringExtra("user_type");
        tv_borker_job.setText(user_type);

        String xcxCodeUrl = getIntent().getStringExtra("xcxCodeUrl");
        // The same code image goes to a 44dp view on the card and to a 280dp view that is saved on
        // its own, each with its own pixel size passed to the displayer.
        int xcx_code_size = dip2px(mContext, 44);
        int xcx_code_size1 = dip2px(mContext, 280);
        setRoundedImage(xcxCodeUrl, xcx_code_size, 15, R.drawable.pic, erweima);
        setRoundedImage(xcxCodeUrl, xcx_code_size1, 15, R.drawable.pic, xcx_code_img);
    }

    /**
     * Builds fresh display options on each call: r is the single placeholder for loading, an empty
     * URI and failure; images are cached in memory and on disk and left unscaled; target and
     * differ are handed to the rounded displayer.
     */
    public void setRoundedImage(String url, int target, int differ, int r, ImageView imageView) {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(r)
                .showStubImage(r)
                .showImageForEmptyUri(r)
                .showImageOnFail(r)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .displayer(new FlexibleRoundedBitmapDisplayer(target, differ))
                .build();
        imageLoader.displayImage(url, imageView, options);
    }

    /**
     * Converts dp to pixels by screen density and adds 0.5 before truncation to round; 44dp at
     * density 3.0 gives 132.5, which becomes 132.
     */
    public static int dip2px(Context context, float dpValue) {
        //获取当前手机的像素密度
        float scale = context.getResources().getDisplayMetrics().density;
        // 四舍五入取整
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Message codes posted by the save threads; SAVE_BEGIN falls through to the default branch, so
     * it shows nothing.
     */
    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_FAILURE = 1;
    private static final int SAVE_BEGIN = 2;
    /**
     * Created with no looper argument while the activity is built, it binds to the main thread's
     * looper, so worker threads can show toasts by posting messages here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS:
                    CommonUtil.sendToast(mContext,"图片保存成功,请到相册查看");
                    break;

                case SAVE_FAILURE:
                    CommonUtil.sendToast(mContext,"图片保存失败,请稍后再试");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Renders a view into a new ARGB bitmap of its current size, so the view must already be laid
     * out, since Bitmap.createBitmap rejects a zero width or height; returns null for a null view.
     */
    public Bitmap view2Bitmap(View v) {
        if (v == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting the background first, or white when there is none, fills transparent areas,
        // because the JPEG written later has no alpha channel.
        Drawable drawable = v.getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return bitmap;

    }



    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topbar_left_bt:
                    ShareCardActivity.this.finish();
                    break;
                case R.id.share_wx:
                    shareWXOpen(false);
                    break;
                case R.id.share_pyq:
                    shareWXOpen(true);
                    break;
                // Both save actions run off the main thread and differ only in the view captured:
                // the whole card layout here, the large code image below.
                case R.id.sava_image:
                    new Thread(new Runnable() {
                        public void run() {
                            mHandler.obtainMessage(SAVE_BEGIN).sendToTarget();
                            Bitmap b = view2Bitmap(rel_pian);
                            saveImageToPhotos(mContext, b);
                        }
                    }).start();
                    break;
                case R.id.save_xcx:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.obtainMessage(SAVE_BEGIN).sendToTarget();
                            Bitmap bxcx = view2Bitmap(xcx_code_img);
                            saveImageToPhotos(mContext, bxcx);
                        }
                    }).start();
                    break;
                case R.id.copy_xcx:
                    // The URL goes onto the clipboard under the label "text", and the toast
                    // confirms at once.
                    ClipboardManager cm = (ClipboardManager) getSystemService(mContext.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("text", shareXcxUrl));
                    CommonUtil.sendToast(mContext, "复制成功");
                    break;
            }
        }


    };

    /**
     * Writes the bitmap as a quality-100 JPEG inside a HouseApk folder at the external storage
     * root, then registers the path with the media store and broadcasts a scan request. A failure
     * at any step posts SAVE_FAILURE and stops, and only full completion posts SAVE_SUCCESS. Runs
     * on a worker thread, with results sent to mHandler.
     */
    private void saveImageToPhotos(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "HouseApk");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Naming by the current time in milliseconds gives each save its own file unless two saves
        // fall within the same millisecond.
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
            // The media store row points at the file's absolute path through the DATA column, so
            // the entry refers to the file already written above.
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed gallery insert also reports failure, and it returns before the scan
            // broadcast.
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }
        // 最后通知图库更新
        Intent intent_media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent_media.setData(uri);
        context.sendBroadcast(intent_media);
        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
    }

    /**
     * b selects the target: false sends a mini-program card to WEIXIN, true sends a web link to
     * WEIXIN_CIRCLE; both read from share and report through umShareListener.
     */
    private void shareWXOpen(boolean b) {
        if (!b) {
            // The thumbnail here is the share bean's avatar, whereas the circle branch uses the
            // user_head preference.
            UMImage thumb = new UMImage(mContext, share.getAvatar());
            UMMin web = new UMMin(share.getShareurl());
            web.setThumb(thumb);
            web.setTitle(share.getSharetitle());
            web.setDescription(share.getSharecontent());

            String userId = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id");
            String cityCode = SharedPreferencesUtil.getSetting(getApplicationContext(), "city_code");

            // Builds the page path from saved preferences; city code 3100 and user id 42 give
            // pages/index/homepage?city=3100&brokerId=42.
            String path = "pages/index/homepage?city=" + cityCode + "&brokerId=" + userId;
            web.setPath(path);
            web.setUserName("MINI_PROGRAM_USER_NAME");

            SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
            new ShareAction(this).withMedia(web).setPlatform(platform).setCallback(umShareListener).share();
        } else {
            String user_head = SharedPreferencesUtil.getSetting(mContext, "user_head");
            UMImage thumb = new UMImage(this, user_head);
            UMWeb web = new UMWeb(share.getShareurl());
            web.setTitle(share.getSharetitle());
            web.setThumb(thumb);
            web.setDescription(share.getSharecontent());
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).share();
        }

    }

    /**
     * Shows a toast for success, failure or cancel; onStart does nothing, and onError also prints
     * the throwable to standard output.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }

        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            System.out.println("uemng error>>" + t.toString());
        }

        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享已取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected int getContentLayoutId() {
        // Supplies the card layout in which initViews looks up every view.
        return R.layout.dialog_share_card;
    }
}
