/*
 * Shows a centered dialog that loads an image from the codeImage string into an ImageView with
 * Universal Image Loader. The constructors delegate to the last one, which stores its arguments
 * and calls initView. initView sizes the window to four fifths of the display width, builds the
 * display options, binds the buttons and starts loading only for a non-empty string. The buttons
 * only forward to the listener, and dismiss closes the dialog only when the auto flag is true.
 */
package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringUtils;

public class CustomerQRDialog extends Dialog implements View.OnClickListener {
    private String mTitle;
    private Context context;
    private TextView tvTitle;

    private OnClickListener mOnClickListener;

    private boolean mAutoDismiss;
    private String codeImage;
    private ImageView erweima;
    private String headImg;

    /**
     * Public and assigned in initView, so callers can reuse the same loader and options after
     * construction.
     */
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;

    public CustomerQRDialog(Context context, int title, String codeImage, OnClickListener listener) {
        this(context, context.getString(title), codeImage, listener);
    }

    public CustomerQRDialog(Context context, String title, String codeImage, OnClickListener listener) {
        this(context, title,codeImage,listener,true);
    }

    public CustomerQRDialog(Context context, String title, String codeImage,OnClickListener listener,
                       boolean auto) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        this.mTitle = title;
        this.codeImage = codeImage;
        this.mOnClickListener = listener;
        this.mAutoDismiss = auto;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_customer_erweima);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.danru_anim_style);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        // For example, 1080 px wide gives 864 px.
        params.width = d.getWidth() * 4 / 5;

        //设置属性
        window.setAttributes(params);

        //imageloader
        imageLoader = ImageLoader.getInstance();
        // Shows person_img when the URI is empty or loading fails. Caches in memory and on disk,
        // and honors EXIF orientation. RGB_565 uses 2 bytes per pixel instead of the 4 of
        // ARGB_8888, which halves bitmap memory but drops alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.person_img)
                .showImageOnFail(R.drawable.person_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        erweima = (ImageView) findViewById(R.id.erweima);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);

        // A null or empty codeImage skips the load, leaving the ImageView as the layout defines
        // it. displayImage needs the shared ImageLoader to have been initialized beforehand.
        if (StringUtils.isNotEmpty(codeImage)) {
            imageLoader.displayImage(codeImage, erweima, imageOptions);
        }
    }

    @Override
    public void onClick(View v) {
        // Neither button dismisses here, so the listener decides whether to close.
        switch (v.getId()) {
            case R.id.cancel_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel();
                }

                break;
            case R.id.post_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // With auto false, dismiss calls never reach the framework.
        if (mAutoDismiss) {
            super.dismiss();
        }
    }

    public interface OnClickListener {
        /**
         * on confirm
         */
        void onConfirm();

        /**
         * on cancel
         */
        void onCancel();
    }

}
