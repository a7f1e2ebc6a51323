package com.tordevik.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordevik.R;

/**
 * 上传图片: 拍照 (R.id.paizhao) / 从相册选择 (R.id.tuku) / 取消 (R.id.cancel). All three go to the
 * caller's listener, which opens the camera or album and dismisses; the dimmed area closes it.
 */
public class UploadPicDialog extends PanelDialog {

    private View.OnClickListener listener;

    /**
     * Arguments are an empty bundle. The fragment carries no state of its own.
     */
    public static UploadPicDialog newInstance() {
        Bundle bundle = new Bundle();
        UploadPicDialog fragment = new UploadPicDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root fills the window; a tap on it (outside the panel) closes the dialog.
        View view = inflate(inflater, container, R.layout.dialog_upload_pic);
        // The buttons report straight to the caller's listener.
        view.findViewById(R.id.paizhao).setOnClickListener(listener);
        view.findViewById(R.id.tuku).setOnClickListener(listener);
        view.findViewById(R.id.cancel).setOnClickListener(listener);
        return view;
    }

    /**
     * Set before show(); the buttons get it when the view is built. It is a plain field, so it is
     * lost when the fragment is recreated.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the dimmed area comes here.
        dismiss();
    }

}
