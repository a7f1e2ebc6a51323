/*
 * Starts the camera, the gallery picker or a uCrop crop for an Activity, each finishing in that
 * Activity's onActivityResult. The camera path publishes its output location through the static
 * imageUri, which the caller reads when the TAKE_PHOTO result arrives. A second openCamera before
 * then replaces that value.
 */
package com.tordevik.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;

/**
 * 拍照、相册选图、裁剪（uCrop）
 */
public class ImgUtil {

	// 请求码：拍照、相册（与调用方 onActivityResult 里的 1、2 对应）
	public static final int TAKE_PHOTO = 1;
	public static final int CHOOSE_PHOTO = 2;

	// 拍照输出的图片
	public static Uri imageUri;

	/**
	 * 打开相机，照片存到 imageUri
	 */
	public static void openCamera(Activity activity) {
		// Uses the external cache when available, else the internal one; the fixed file name means
		// each capture overwrites the previous one.
		File outputImage = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
				: activity.getCacheDir(), "output_image.jpg");
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android N a FileProvider content URI is required here. The grant flags below
			// let the camera app write the photo into that URI.
			imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", outputImage);
		} else {
			imageUri = Uri.fromFile(outputImage);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, TAKE_PHOTO);
	}

	/**
	 * 打开相册
	 */
	public static void openAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, CHOOSE_PHOTO);
	}

	/**
	 * 按宽高比裁剪，结果在 onActivityResult 的 UCrop.REQUEST_CROP 里取
	 */
	public static void startUCrop(Activity activity, Uri sourceUri, float aspectRatioX, float aspectRatioY) {
		// A timestamp in the name keeps each crop output distinct in the cache directory.
		Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
		UCrop.of(sourceUri, destinationUri)
				.withAspectRatio(aspectRatioX, aspectRatioY)
				.start(activity);
	}
}
