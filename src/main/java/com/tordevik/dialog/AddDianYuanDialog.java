/*
 * Shows a centered dialog with one text field whose hint is the given title, and hands non-empty
 * input to the caller's OnClickListener. The constructors chain down to the four-argument one.
 * That constructor stores the title, listener and auto-dismiss flag, then calls initView to
 * inflate the layout, size the window and wire both buttons to onClick. onClick sends cancel to
 * onCancel and non-empty typed text to onConfirm. Each of those paths then calls the overridden
 * dismiss, which closes the window only when auto-dismiss is on.
 */
package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.CommonUtil;

import org.apache.commons.lang.StringUtils;

public class AddDianYuanDialog extends Dialog implements
        View.OnClickListener {
    private Context context;
    private String mTitle;
    private boolean mAutoDismiss;
    private TextView tvTitle;
    private OnClickListener mOnClickListener;
    private EditText edit_content;

    /**
     * Resolves the title string resource id through the context before delegating.
     */
    public AddDianYuanDialog(Context context, int title,

                             OnClickListener onClickListener) {
        this(context, context.getString(title), onClickListener);
    }

    /**
     * Defaults auto-dismiss to true.
     */
    public AddDianYuanDialog(Context context, String title,

                             OnClickListener onClickListener) {
        this(context, title, onClickListener, true);
    }

    public AddDianYuanDialog(Context context, String title,

                             OnClickListener onClickListener, boolean autoDismiss) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        this.mTitle = title;
        this.mOnClickListener = onClickListener;
        this.mAutoDismiss = autoDismiss;
        // Runs last because initView reads context and mTitle, which must already be set.
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_adddianyuan);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.danru_anim_style);
        // Multiplying before dividing keeps integer math from truncating 3/4 to 0: a
        // 1080-pixel-wide display gives 3240 / 4 = 810 pixels.
        lp.width = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 3 / 4; // 宽度设置为屏幕的3/4
        dialogWindow.setAttributes(lp);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        edit_content = (EditText) findViewById(R.id.edit_content);
        // The title becomes the input hint; tvTitle is looked up but is given no text here.
        edit_content.setHint(mTitle);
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
            // With no listener, post does nothing. Empty input shows a toast and keeps the dialog
            // open; otherwise the text goes to onConfirm before dismissing.
            case R.id.post_btn:
                if (mOnClickListener != null) {
                    if(StringUtils.isNotEmpty(edit_content.getText().toString())){
                        mOnClickListener.onConfirm(edit_content.getText().toString());
                        dismiss();
                    }else{
                        CommonUtil.sendToast(context, "请输入手机号");
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * When mAutoDismiss is false, every dismiss call, including those from onClick, leaves the
     * dialog showing.
     */
    @Override
    public void dismiss() {
        if (mAutoDismiss) {
            super.dismiss();
        }
    }

    /**
     * onConfirm receives the non-empty field text; onCancel fires on the cancel button.
     */
    public interface OnClickListener {

        void onConfirm(String neirong);

        void onCancel();

    }
}
