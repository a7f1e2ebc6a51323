/*
 * Shows a centered two-button dialog whose single text line holds the title or a later message.
 * The constructors delegate to the last one, which stores the title, listener and auto flag and
 * then builds the view. Either button first calls the matching listener method and then calls
 * dismiss. dismiss closes the dialog only when the auto flag is true, so with false the dialog
 * stays up after a click.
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

public class BeManageDialog extends Dialog implements View.OnClickListener {
    private String mTitle;
    private Context context;
    private TextView tvTitle;

    private OnClickListener mOnClickListener;

    private boolean mAutoDismiss;


    public BeManageDialog(Context context, int title, OnClickListener listener) {
        this(context, context.getString(title), listener);
    }

    public BeManageDialog(Context context, String title, OnClickListener listener) {
        this(context, title, listener, true);
    }

    public BeManageDialog(Context context, String title, OnClickListener listener,
                          boolean auto) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        this.mTitle = title;
        this.mOnClickListener = listener;
        this.mAutoDismiss = auto;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_bemanage);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.danru_anim_style);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        // Three quarters of the display width. For example, 1080 px gives 810 px.
        params.width = d.getWidth() * 3 / 4;
        //设置属性
        window.setAttributes(params);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Shows the title text. setMsg later overwrites the same view.
        tvTitle.setText(mTitle);

        findViewById(R.id.post_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel();
                }
                // dismiss comes after the callback, so the listener runs while the dialog is still
                // showing.
                dismiss();
                break;
            case R.id.post_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    /**
     * tvTitle is bound by initView in the constructor, so this works on any constructed instance
     * and replaces the title text.
     */
    public void setMsg(String message) {
        tvTitle.setText(message);
    }

    @Override
    public void dismiss() {
        // Same auto-dismiss guard. With the flag false, the button clicks above leave the dialog
        // open.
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
