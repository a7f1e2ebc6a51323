/*
 * Shows a centered dialog with a title and cancel/confirm buttons, built entirely in the
 * constructor. Each button calls the matching listener method first and then dismisses the dialog.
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

/**
 * 升级--价格说明. Centered dialog with the title and 取消/确定; each button reports to the listener
 * and closes the dialog.
 */
public class ShengJiDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so initView can reach the window service; it must be assigned before initView runs.
     */
    private Context context;
    private TextView tvTitle;
    private String mTitle;
    private OnClickListener mOnClickListener;

    public ShengJiDialog(Context context, String title, OnClickListener onClickListener) {
        // The style comes from resources; the title and listener are stored next because initView
        // reads them.
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        mTitle = title;
        mOnClickListener = onClickListener;

        // Runs inside the constructor, so the view exists as soon as the dialog is created, before
        // show().
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_shengji);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.danru_anim_style);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        // Four fifths of the display width.
        lp.width = d.getWidth() * 4/5;
        // lp is the window's own attributes object; setAttributes applies the changed width.
        // Integer math multiplies before dividing: a 1080 px display gives 864, and 1079 gives
        // 4316 / 5 = 863.
        window.setAttributes(lp);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mTitle);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // A null listener is allowed; the dialog still closes.
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.post_btn:
                // The listener runs before dismiss, so it still sees the dialog as showing.
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnClickListener {
        void onConfirm();
        void onCancel();
    }
}
