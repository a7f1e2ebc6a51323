/*
 * Shows a centered confirmation dialog whose header is the given title and reports which button
 * was tapped to a listener, with no data. The constructors chain into the one taking autoDismiss,
 * which stores the fields and calls initView. initView inflates the layout, sets the width to four
 * fifths of the display and wires both buttons to onClick. onClick forwards cancel to onCancel and
 * confirm to onConfirm, then calls the overridden dismiss, which closes the window only when
 * auto-dismiss is on.
 */
package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tordevik.R;

/**
 * 拨打电话
 */
public class AlertPhoneDialog extends Dialog implements
        View.OnClickListener {
    private Context context;
    private String mTitle;
    private boolean mAutoDismiss;
    private TextView tvTitle;
    private OnClickListener mOnClickListener;

    public AlertPhoneDialog(Context context, int title,

                            OnClickListener onClickListener) {
        this(context, context.getString(title), onClickListener);
    }

    public AlertPhoneDialog(Context context, String title,

                            OnClickListener onClickListener) {
        // In this class autoDismiss comes before the listener in the argument list.
        this(context, title, true, onClickListener);
    }

    public AlertPhoneDialog(Context context, String title, boolean autoDismiss,

                            OnClickListener onClickListener) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        this.mOnClickListener = onClickListener;
        this.mTitle = title;
        this.mAutoDismiss = autoDismiss;
        // Called after the fields are set, since initView reads mTitle and context.
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_alert_phone);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.danru_anim_style);
        // 1080 * 4 / 5 gives an 864-pixel width; multiplying first avoids truncation.
        lp.width = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 4/5; // 宽度设置为屏幕的4/5
        dialogWindow.setAttributes(lp);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Unlike the input dialogs, the title is shown as the header text.
        tvTitle.setText(mTitle);
        findViewById(R.id.post_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel notifies the listener when one is set and dismisses either way.
            case R.id.cancel_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel();
                }
                dismiss();
                break;
            // Confirm dismisses only when a listener exists; without one the tap is ignored.
            case R.id.post_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }


    /**
     * When mAutoDismiss is false, every dismiss call leaves the dialog showing.
     */
    @Override
    public void dismiss() {
        if (mAutoDismiss) {
            super.dismiss();
        }
    }

    /**
     * Both callbacks take no arguments; the dialog only reports which button was tapped.
     */
    public interface OnClickListener {

        void onConfirm();

        void onCancel();

    }
}
