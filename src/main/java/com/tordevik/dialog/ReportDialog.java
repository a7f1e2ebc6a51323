/*
 * Shows a centered report dialog where the user picks one of three reasons and types extra text,
 * then passes both to an OnClickListener. The constructor stores the title, listener and
 * auto-dismiss flag and calls initView, which sizes the window, preselects the first reason and
 * wires the radio group and buttons. The post button sends the reason number and text through
 * onConfirm, and the cancel button calls onCancel. Both then call dismiss, which closes the dialog
 * only when mAutoDismiss is true.
 */
package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordevik.R;

/**
 * 举报dialog
 */

public class ReportDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private RadioGroup radio_group;
    private RadioButton check_one, check_two, check_three;
    private EditText edit_content;
    private Context context;
    private String mTitle;
    private OnClickListener mOnClickListener;
    private boolean mAutoDismiss;//可以设定在点击某个按钮后Dialog不消失
    /**
     * Reason number, 1 to 3, of the checked radio button; it holds 0 only until initView sets it
     * to 1.
     */
    private int checkNum = 0;

    public ReportDialog(Context context, int titleResId, OnClickListener listener) {
        this(context, context.getString(titleResId), listener);
    }

    public ReportDialog(Context context, String title, OnClickListener listener) {
        this(context, title, listener, true);
    }

    /**
     * initView runs at the end of this constructor, so every field it reads must be assigned
     * first.
     */
    public ReportDialog(Context context, String mTitle, OnClickListener mOnClickListener, boolean mAutoDismiss) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        this.mTitle = mTitle;
        this.mOnClickListener = mOnClickListener;
        this.mAutoDismiss = mAutoDismiss;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_report);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.danru_anim_style);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Three quarters of the display width in integer arithmetic, e.g. a 720 px display gives
        // 540 px.
        p.width = wm.getDefaultDisplay().getWidth() * 3 / 4;
        dialogWindow.setAttributes(p);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mTitle);

        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        check_one = (RadioButton) findViewById(R.id.check_one);
        check_two = (RadioButton) findViewById(R.id.check_two);
        check_three = (RadioButton) findViewById(R.id.check_three);
        edit_content = (EditText) findViewById(R.id.edit_content);

        // The click checks the first button before the group listener is attached, so no callback
        // fires; that is why checkNum is set to 1 by hand on the next line.
        check_one.performClick();
        checkNum = 1;
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Ids other than the three buttons leave checkNum unchanged.
                switch (checkedId) {
                    case R.id.check_one:
                        checkNum = 1;
                        break;
                    case R.id.check_two:
                        checkNum = 2;
                        break;
                    case R.id.check_three:
                        checkNum = 3;
                        break;
                }
            }
        });
        findViewById(R.id.post_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    /**
     * onConfirm receives the 1-based reason number and the typed text.
     */
    public interface OnClickListener {
        void onCancel();

        void onConfirm(int checkNum, String content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_btn:
                if (mOnClickListener != null) {
                    // The text is read at click time and may be empty; it is read only when a
                    // listener exists.
                    String content = edit_content.getText().toString();
                    mOnClickListener.onConfirm(checkNum, content);
                }
                dismiss();
                break;
            case R.id.cancel_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        if (this.mAutoDismiss) {
            super.dismiss();
        }
    }
}
