/*
 * Shows a centered message dialog with a name and a count, and either button closes it. The
 * constructors chain into the five-argument one, which stores the values and calls initView.
 * initView inflates the layout, sets the width to four fifths of the display and fills the two
 * text views. No listener exists, so both buttons only go through the overridden dismiss, which
 * closes the window only when auto-dismiss is on.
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
 * 报备成功
 */
public class AddSuccessDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Stored but not displayed by initView.
     */
    private String mTitle;
    private boolean mAutoDismiss;
    private TextView floor_name, baobei_num;
    private String floorName, baibeiNum;

    /**
     * Resolves the title resource id through the context before delegating.
     */
    public AddSuccessDialog(Context context, int title,
                            String floorName, String baibeiNum) {
        this(context, context.getString(title), floorName, baibeiNum);
    }

    public AddSuccessDialog(Context context, String title, String floorName, String baibeiNum) {
        this(context, title, true, floorName, baibeiNum);
    }

    public AddSuccessDialog(Context context, String title, boolean autoDismiss,
                            String floorName, String baibeiNum) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        this.floorName = floorName;
        this.baibeiNum = baibeiNum;
        this.mTitle = title;
        this.mAutoDismiss = autoDismiss;
        // Runs after the fields are set because initView reads floorName, baibeiNum and context.
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_add_success);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.danru_anim_style);
        // Multiplying before dividing keeps the integer result exact enough: 1080 * 4 = 4320, then
        // / 5 = 864 pixels.
        lp.width = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 4/5; // 宽度设置为屏幕的4/5
        dialogWindow.setAttributes(lp);

        floor_name= (TextView) findViewById(R.id.floor_name);
        baobei_num= (TextView) findViewById(R.id.baobei_num);

        floor_name.setText(floorName);
        // The count is inserted as given between the fixed text; string concatenation turns a null
        // baibeiNum into the word null.
        baobei_num.setText("报备了"+baibeiNum+"次");
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both buttons behave the same; neither reports anything back.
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

    /**
     * When mAutoDismiss is false, neither button closes the dialog.
     */
    @Override
    public void dismiss() {
        if (mAutoDismiss) {
            super.dismiss();
        }
    }
}
