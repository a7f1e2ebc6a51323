/*
 * Shows a full-screen confirmation dialog with a title, content text and cancel and confirm
 * actions. newInstance stores the title and content in the argument bundle, and onViewCreated
 * reads them back before initView fills the text views. The listener is a plain field set through
 * setListener and is not kept in the arguments. Every click dismisses first and then notifies the
 * listener, if one is set, for the two buttons.
 */
package com.tordevik.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.utils.SystemUIUtils;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

    private String title;
    private String content;
    private ConfirmDialogListener listener;

    /**
     * Uses the keys "title" and "content", which onViewCreated reads back. Null values are stored
     * as null.
     */
    public static ConfirmDialog newInstance(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is non-null only when the fragment was made through newInstance.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated, once the dialog window and decor view exist, and
        // applies sticky full-screen to that view.
        SystemUIUtils.setStickFullScreen(getDialog().getWindow().getDecorView());
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // A transparent background plus a full-size window lets ll_dialog cover the screen, so
        // taps there reach onClick.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * 布局
     *
     * @param view 父类view
     */
    private void initView(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_comfirm).setOnClickListener(this);
        view.findViewById(R.id.ll_dialog).setOnClickListener(this);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);

        // Empty or null values leave whatever text the layout already holds.
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_dialog_content.setText(content);
        }
    }

    /**
     * Passing null turns off the callbacks, and clicks then only dismiss.
     */
    public void setListener(ConfirmDialogListener listener){
        this.listener=listener;
    }


    @Override
    public void onClick(View v) {
        // Runs for every click before the switch. ll_dialog has no case, so tapping it only
        // dismisses.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_comfirm:
                if(listener!=null){
                    listener.confirmDialogConfirm();
                }
                break;
            case R.id.tv_cancel:
                if(listener!=null){
                    listener.confirmDialogCancel();
                }
                break;
        }

    }

    /**
     * Callbacks invoked from onClick after the dialog has been dismissed.
     */
    public interface ConfirmDialogListener {
        /**
         * 确定
         */
        void confirmDialogConfirm();

        /**
         * 取消
         */
        void confirmDialogCancel();
    }

}
