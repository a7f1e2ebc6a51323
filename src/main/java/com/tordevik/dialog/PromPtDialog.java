/*
 * Shows a centered message dialog from the dialog_prompt layout whose two buttons both just try to
 * close it. No callback reaches the caller. The constructors chain into the three-argument one,
 * which stores the title and flag and then calls initView, so the window is sized and the buttons
 * are wired at construction.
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

public class PromPtDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView tvTitle;
    private String mTitle;
    private boolean mAutoDismiss;

    public PromPtDialog(Context context, int titleId) {
        // titleId must be a valid string resource, because it is resolved before the dialog is
        // built.
        this(context, context.getString(titleId));
    }

    public PromPtDialog(Context context, String title) {
        this(context, title, true);
    }

    public PromPtDialog(Context context, String title, boolean autoDismiss) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        mTitle = title;
        mAutoDismiss = autoDismiss;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_prompt);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.danru_anim_style);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); 
        // Computed as an integer product before dividing. For example, 1080*3=3240 and 3240/4=810;
        // with 3/4 evaluated first the width would be 0.
        lp.width = d.getWidth() * 3/4;
        window.setAttributes(lp);
        
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mTitle);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	// Both buttons behave the same. With auto-dismiss off, the override below swallows the
    	// call, so neither button closes the dialog.
    	switch (v.getId()) {
		case R.id.cancel_btn:
			dismiss();
			break;
		case R.id.post_btn:
			dismiss();
			break;
		default:
			break;
		}
    }

    @Override
    public void dismiss() {
        // False makes every dismiss a no-op, whether it comes from the buttons or from outside.
        if (mAutoDismiss) {
            super.dismiss();
        }
    }
}
