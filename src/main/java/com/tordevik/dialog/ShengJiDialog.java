package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.CommonUtil;

/**
 * 升级--价格说明. Centered dialog with the title and 取消/确定; each button reports to the listener
 * and closes the dialog. No layout of its own exists, so the views are built here.
 */
public class ShengJiDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvTitle;
    private String mTitle;
    private OnClickListener mOnClickListener;

    public ShengJiDialog(Context context, String title, OnClickListener onClickListener) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        mTitle = title;
        mOnClickListener = onClickListener;

        initView();
    }

    private void initView() {
        int padding = CommonUtil.dip2px(context, 15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        tvTitle = new TextView(context);
        tvTitle.setId(R.id.tvTitle);
        tvTitle.setText(mTitle);
        tvTitle.setTextSize(17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(padding, padding * 2, padding, padding * 2);
        root.addView(tvTitle);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(button(R.id.cancel_btn, "取消", "#888888", padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(button(R.id.post_btn, "确定", "#e60012", padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(row);
        setContentView(root);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.danru_anim_style);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        // Four fifths of the display width.
        lp.width = d.getWidth() * 4/5;
        window.setAttributes(lp);
    }

    private TextView button(int id, String text, String color, int padding) {
        TextView txt = new TextView(context);
        txt.setId(id);
        txt.setText(text);
        txt.setTextSize(16);
        txt.setTextColor(Color.parseColor(color));
        txt.setGravity(Gravity.CENTER);
        txt.setPadding(0, padding, 0, padding);
        txt.setOnClickListener(this);
        return txt;
    }

    @Override
    public void onClick(View v) {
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

    public interface OnClickListener {
        void onConfirm();
        void onCancel();
    }
}
