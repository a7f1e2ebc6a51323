/*
 * Shows a centered dialog with a title and two images loaded by URL through Universal Image
 * Loader, one into the erweima view and one into the head_img view. Constructors chain into the
 * six-argument one, which stores the strings, listener and flag and then runs initView. initView
 * sizes the window, builds the image options, wires the buttons and starts both loads. Unlike the
 * sibling confirm dialogs, the buttons only report to the listener. Closing is left to whoever
 * handles the callback, and dismiss has effect only when auto-dismiss is on.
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
import com.tordevik.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringUtils;

public class MicroErWeiMaDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView tvTitle;
    private CircleImageView head_img;
    private ImageView erweima;
    /**
     * The two image strings are URIs passed to the image loader; mTitle is plain display text.
     */
    private String mTitle,codeImage,headImg;
    private OnClickListener mOnClickListener;
    /**
     * 是否自动关闭
     */
    private boolean mAutoDismiss;
	
	/** 图片加载 */
	public ImageLoader imageLoader;
	/**
	 * Both fields are created in initView; a failed download in either view falls back to the
	 * person_img drawable.
	 */
	public DisplayImageOptions imageOptions;

    /**
     * The title id is resolved through context.getString before delegating; the image strings are
     * passed on unchanged.
     */
    public MicroErWeiMaDialog(Context context, int titleId,String codeImage, String headImg,OnClickListener onClickListener) {
        this(context, context.getString(titleId),codeImage,headImg, onClickListener);
    }

    public MicroErWeiMaDialog(Context context, String title,String codeImage, String headImg, OnClickListener onClickListener) {
        this(context, title,codeImage,headImg, onClickListener, true);
    }

    public MicroErWeiMaDialog(Context context, String title, String codeImage, String headImg, OnClickListener onClickListener, boolean autoDismiss) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        mTitle = title;
        this.headImg = headImg;
        this.codeImage = codeImage;
        mOnClickListener = onClickListener;
        mAutoDismiss = autoDismiss;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_micro_erweima);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.danru_anim_style);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); 
        // The product is computed first, giving four fifths of the display width. For example,
        // 720*4=2880 and 2880/5=576 pixels.
        lp.width = d.getWidth() * 4/5;
        window.setAttributes(lp);
        
		// The library's process-wide singleton must already be initialized with a configuration
		// before displayImage is called.
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.person_img).showImageOnFail(R.drawable.person_img) // 设置图片下载失败的显示图片
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565) // 更改成这样这加载到内存中的图片只消耗之前的一半
				.build(); // 创建配置过得DisplayImageOption对象
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        erweima = (ImageView) findViewById(R.id.erweima);
        head_img = (CircleImageView) findViewById(R.id.head_img);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);
        // A null or empty title or URI skips its call, so the layout's own text or image stays in
        // place. As a result, the empty-URI placeholder set above is not reached from these calls.
        if(StringUtils.isNotEmpty(mTitle)){
        	tvTitle.setText(mTitle);
        }
    	if(StringUtils.isNotEmpty(codeImage)){
            imageLoader.displayImage(codeImage, erweima, imageOptions);
        }
    	if(StringUtils.isNotEmpty(headImg)){
            imageLoader.displayImage(headImg, head_img, imageOptions);
    	}
    }

    @Override
    public void onClick(View v) {
    	// Neither branch calls dismiss; the listener must close the dialog itself if it wants it
    	// gone.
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
		default:
			break;
		}
    }

    @Override
    public void dismiss() {
        // With the flag false, dismiss is ignored even when the listener calls it.
        if (mAutoDismiss) {
            super.dismiss();
        }
    }

    /**
     * Hides DialogInterface.OnClickListener inherited via Dialog, so the unqualified name in this
     * class means this interface.
     */
    public interface OnClickListener {
        void onConfirm();
        void onCancel();
    }
}
