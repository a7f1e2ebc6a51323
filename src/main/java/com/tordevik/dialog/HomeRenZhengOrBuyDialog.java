/*
 * Shows a centered confirm/cancel dialog from the dialog_renzhengorbuy layout with a single title
 * line. The constructors chain into the four-argument one, which saves the title, listener and
 * flag and then runs initView. The window is therefore sized and both buttons hooked up at
 * construction time. Each button first notifies the listener, if one was given, and then requests
 * dismiss, which only closes the dialog while auto-dismiss is on.
 */
package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tordevik.R;

public class HomeRenZhengOrBuyDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView tvTitle;
    private String mTitle;
    /**
     * Null is allowed; taps then just attempt to close the dialog.
     */
    private OnClickListener mOnClickListener;
    /**
     * 是否自动关闭
     */
    private boolean mAutoDismiss;

    /**
     * context.getString throws if titleId is not a string resource, so a bad id fails here, before
     * the dialog exists.
     */
    public HomeRenZhengOrBuyDialog(Context context, int titleId, OnClickListener onClickListener) {
        this(context, context.getString(titleId), onClickListener);
    }

    public HomeRenZhengOrBuyDialog(Context context, String title, OnClickListener onClickListener) {
        this(context, title, onClickListener, true);
    }

    public HomeRenZhengOrBuyDialog(Context context, String title, OnClickListener onClickListener, boolean autoDismiss) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        mTitle = title;
        mOnClickListener = onClickListener;
        mAutoDismiss = autoDismiss;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_renzhengorbuy);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.danru_anim_style);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); 
        // The product is computed before dividing, so the result is an integer three quarters of
        // the width. For example, 720*3=2160 and 2160/4=540 pixels.
        lp.width = d.getWidth() * 3/4;
        window.setAttributes(lp);
        
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mTitle);
        findViewById(R.id.post_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	// The callback runs while the dialog is still showing; the dismiss after it is what closes
    	// the dialog.
    	switch (v.getId()) {
		case R.id.cancel_btn:
			if (mOnClickListener != null) {
				mOnClickListener.onCancel();
			}
			dismiss();
			break;
		case R.id.post_btn:
			if (mOnClickListener != null) {
				mOnClickListener.onConfirm();
			}
			dismiss();
			break;
		default:
			break;
		}
    }

    @Override
    public void dismiss() {
        if (mAutoDismiss) {
            super.dismiss();
        }
    }

    /**
     * This nested type hides DialogInterface.OnClickListener inherited through Dialog, so the bare
     * name inside this class refers to it.
     */
    public interface OnClickListener {
        void onConfirm();
        void onCancel();
    }
}
