/*
 * Shows the tips on getting an article link as a full-screen, title-less dialog with a transparent
 * window. The layout's own root therefore acts as the backdrop. The root and the close text share
 * one onClick, which dismisses.
 */
package com.tordevik.ui.news;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tordevik.R;

/**
 * 推荐文章--如何获取文章链接. Tips only: 我知道了 and the dimmed area close it.
 */
public class NewTuiJianTipsDialog extends DialogFragment implements View.OnClickListener {

    public static NewTuiJianTipsDialog newInstance() {
        Bundle bundle = new Bundle();
        // The arguments bundle holds no values.
        NewTuiJianTipsDialog fragment = new NewTuiJianTipsDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_tuijian_tips, container, false);
        // The root fills the window; a tap on it (outside the panel) closes the dialog.
        view.findViewById(R.id.ll_dialog).setOnClickListener(this);
        view.findViewById(R.id.tv_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated, which sets the dialog's content
        // view; called afterwards it throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // Color 0 is fully transparent, removing the default dialog frame so only the layout is
        // drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Filling the screen both ways lets the root cover it, so taps outside the panel land on
        // the root.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // Both registered views dismiss, so no check on the view's id is needed.
        dismiss();
    }

}
