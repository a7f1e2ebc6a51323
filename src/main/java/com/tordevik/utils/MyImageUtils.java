/*
 * Static helpers for loading local images: resolve a Uri to a readable file path, read a file into
 * bytes, read the EXIF rotation and apply it, and decode a downsampled bitmap. A path from
 * getFileUrl can be passed to getBitmapDegree and getSmallBitmap, and the decoded bitmap can then
 * go through rotateBitmapByDegree. The methods share no state.
 */
package com.tordevik.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具：路径、读文件、旋转角度、压缩加载
 */
public class MyImageUtils {

	/**
	 * 由 Uri 得到图片文件的路径；content 的 Uri 没有文件路径时复制到缓存目录
	 */
	public static String getFileUrl(Context context, Uri uri) {
		// File Uris already carry the path, so no resolver query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			// Asks the content provider for the DATA column; a provider that does not expose it
			// leaves path null, and the copy below runs instead.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Without a path, the content is streamed into a cache file named by the current time in
		// milliseconds.
		if (path == null) {
			File file = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
			InputStream in = null;
			OutputStream out = null;
			try {
				in = context.getContentResolver().openInputStream(uri);
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} catch (Exception e) {
				// Open or copy errors are only printed, and the path of the possibly empty or
				// partial file is still returned below.
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			path = file.getAbsolutePath();
		}
		return path;
	}

	/**
	 * 读整个文件
	 */
	public static byte[] readFile2Byte(String fileName) {
		// Errors are only printed: a missing file yields an empty array, and a read failure yields
		// the bytes read so far.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileInputStream in = null;
		try {
			in = new FileInputStream(fileName);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return out.toByteArray();
	}

	/**
	 * 读取照片的旋转角度（EXIF）
	 */
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing tag defaults to normal, which stays 0. Mirrored orientations also stay 0,
			// because only the three plain rotations are matched.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			// An unreadable file also returns 0.
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将图片按角度旋转
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		if (bm == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The source is recycled only when createBitmap returned a different bitmap; in that case
		// callers must not touch bm afterwards.
		Bitmap returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		if (returnBm != bm) {
			bm.recycle();
		}
		return returnBm;
	}

	/**
	 * 按比例压缩加载本地图片
	 */
	public static Bitmap getimage(String srcPath) {
		return getSmallBitmap(srcPath);
	}

	/**
	 * 按 480x800 采样加载本地图片
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// The second pass decodes with the sample size chosen for a 480 by 800 target.
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Takes the smaller of the rounded ratios. Example: 1000x3000 gives width round(2.08)=2
		// and height round(3.75)=4, so inSampleSize is 2. A ratio can round to 0 when one side is
		// small, and BitmapFactory treats that as 1.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
