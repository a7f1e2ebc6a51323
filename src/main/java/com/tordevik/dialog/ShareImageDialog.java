package com.tordevik.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordevik.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringUtils;

/**
 * Shows a code image (小程序码 / 名片二维码) with 微信好友 and 取消. 微信好友 only reports to the
 * listener, which shares and closes the dialog when the share ends; 取消 and the dimmed area close
 * it.
 */
public class ShareImageDialog extends PanelDialog {

    private String imageUrl;
    private ShareDialogListener listener;

    /**
     * imageUrl is the code image to show; type tells where it comes from (1 资讯小程序码, 3 名片二维码)
     * and is only kept in the arguments.
     */
    public static ShareImageDialog newInstance(String imageUrl, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("type", type);
        ShareImageDialog fragment = new ShareImageDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imageUrl = getArguments().getString("imageUrl");
        View view = inflate(inflater, container, R.layout.dialog_share_image, R.id.cancel, R.id.share_wx);
        ImageView xcx_code_img = (ImageView) view.findViewById(R.id.xcx_code_img);
        // A null or empty URL leaves the image empty.
        if (StringUtils.isNotEmpty(imageUrl)) {
            DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(imageUrl, xcx_code_img, imageOptions);
        }
        return view;
    }

    /**
     * The listener is a plain field, not an argument, so it is lost when the fragment is recreated
     * and must be set again.
     */
    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wx:
                if (listener != null) {
                    listener.shareWX();
                }
                break;
            case R.id.cancel:
            case R.id.ll_dialog:
                dismiss();
                break;
        }
    }

    public interface ShareDialogListener {
        /**
         * 微信好友
         */
        void shareWX();
    }

}
