/*
 * Shows a centered dialog that asks for one line of text and returns it through a listener. Unlike
 * the sibling dialogs, the full constructor takes the auto flag before the listener. initView sets
 * the title and changes the hint and button text when the title is one specific string. Post hands
 * non-empty text to the listener and then dismisses, while empty text shows a toast and keeps the
 * dialog open. Cancel notifies the listener and then dismisses.
 */
package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.CommonUtil;

import org.apache.commons.lang.StringUtils;

public class EditDialog extends Dialog implements View.OnClickListener {
    private String mTitle;
    private Context context;
    private TextView tvTitle;

    private OnClickListener mOnClickListener;

    private boolean mAutoDismiss;
    private EditText edit_content;
    private Button post_btn;



    public EditDialog(Context context, int title, OnClickListener listener) {
        this(context, context.getString(title), listener);
    }

    public EditDialog(Context context, String title, OnClickListener listener) {
        // Delegates with auto-dismiss set to true.
        this(context, title,true, listener);
    }

    /**
     * The parameter order is context, title, auto, listener.
     */
    public EditDialog(Context context, String title,boolean auto, OnClickListener listener) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;

        this.mOnClickListener = listener;
        this.mTitle = title;
        this.mAutoDismiss = auto;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_edit);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.danru_anim_style);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        params.width = d.getWidth() * 4 / 5;



        //设置属性
        window.setAttributes(params);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        edit_content = (EditText) findViewById(R.id.edit_content);
        post_btn = (Button) findViewById(R.id.post_btn);
        tvTitle.setText(mTitle);
        // Compares the title exactly with equals, so a null title throws here. Any other title
        // keeps the hint and button text from the layout.
        if (mTitle.equals("沟通记录")){
            edit_content.setHint("简述客户情况或最新沟通记录 (35字内)");
            post_btn.setText("添加");
        }
        post_btn.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel();
                }
                // Dismisses after onCancel, subject to the auto-dismiss guard.
                dismiss();
                break;
            case R.id.post_btn:
                // With no listener, post does nothing at all: no toast and no dismiss.
                if (mOnClickListener != null) {
                    // The text is not trimmed, so input of only spaces counts as content and is
                    // passed on.
                    if (StringUtils.isNotEmpty(edit_content.getText().toString())){
                        mOnClickListener.onConfirm(edit_content.getText().toString());
                        dismiss();
                    }else {
                        // The toast leaves the dialog open so the user can type.
                        CommonUtil.sendToast(context,"请输入");
                    }
                }

                break;
        }
    }

    @Override
    public void dismiss() {
        // Both button paths pass through this guard, so with auto false the dialog stays up.
        if (mAutoDismiss) {
            super.dismiss();
        }
    }

    public interface OnClickListener {
        /**
         * on confirm
         */
        void onConfirm(String content);

        /**
         * on cancel
         */
        void onCancel();
    }

}
