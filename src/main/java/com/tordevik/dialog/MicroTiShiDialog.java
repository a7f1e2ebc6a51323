/*
 * Shows a centered two-button dialog from the dialog_micro_tishi layout with one title line. The
 * constructors chain into the four-argument one, which stores the title, listener and flag and
 * calls initView to size the window and wire the buttons. The buttons only notify the listener and
 * never close the dialog themselves. The code handling the callback must call dismiss, which works
 * only while auto-dismiss is on.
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

public class MicroTiShiDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView tvTitle;
    private String mTitle;
    /**
     * May be null, in which case the buttons do nothing at all.
     */
    private OnClickListener mOnClickListener;
    /**
     * 是否自动关闭
     */
    private boolean mAutoDismiss;

    /**
     * Looks up the title string immediately; an id that is not a string resource throws here.
     */
    public MicroTiShiDialog(Context context, int titleId, OnClickListener onClickListener) {
        this(context, context.getString(titleId), onClickListener);
    }

    public MicroTiShiDialog(Context context, String title, OnClickListener onClickListener) {
        this(context, title, onClickListener, true);
    }

    public MicroTiShiDialog(Context context, String title, OnClickListener onClickListener, boolean autoDismiss) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        mTitle = title;
        mOnClickListener = onClickListener;
        mAutoDismiss = autoDismiss;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_micro_tishi);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.danru_anim_style);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); 
        // Multiplying before dividing keeps precision. For example, 1080*4=4320 and 4320/5=864
        // pixels, four fifths of the display.
        lp.width = d.getWidth() * 4/5;
        window.setAttributes(lp);
        
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mTitle);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	// No branch calls dismiss, so the dialog stays up until the listener or caller closes it.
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
        // With auto-dismiss false this ignores all close requests, including those made from
        // listener callbacks.
        if (mAutoDismiss) {
            super.dismiss();
        }
    }

    /**
     * This nested type hides the DialogInterface.OnClickListener that Dialog inherits, so the bare
     * name here refers to it.
     */
    public interface OnClickListener {
        void onConfirm();
        void onCancel();
    }
}
