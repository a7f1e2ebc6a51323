package com.tordevik.popu;

import android.widget.PopupWindow;

/**
 * 相机相册选择按钮. The screens that declare it never construct it (they use UploadPicDialog), so
 * it has no members of its own.
 */
public class CameraPopuWindow extends PopupWindow
{
}
