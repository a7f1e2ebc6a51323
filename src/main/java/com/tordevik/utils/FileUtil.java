/*
 * Manages the download directory for an install package, checks the free space there, and builds
 * the intent that hands a downloaded package to the system installer.
 */
package com.tordevik.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装包下载目录、空间检查与安装
 */
public class FileUtil {

	// 下载需要的最小剩余空间
	private static final long MIN_FREE_SPACE = 10 * 1024 * 1024;
	private static FileUtil instance;

	public FileUtil() {
	}

	public static FileUtil getInstance() {
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}

	/**
	 * 下载目录：SD卡上的 broker 目录
	 */
	public String getSDPATH() {
		// Created on demand, so every caller of getSDPATH or getFile gets an existing directory
		// whenever mkdirs succeeds.
		File dir = new File(Environment.getExternalStorageDirectory(), "broker");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public File getFile(String fileName) {
		return new File(getSDPATH(), fileName);
	}

	/**
	 * SD卡剩余空间是否够下载 url 的文件
	 */
	public boolean IsSDEnough(String url) {
		// A strict comparison against 10 * 1024 * 1024 = 10485760 bytes of usable space in the
		// download directory.
		return new File(getSDPATH()).getUsableSpace() > MIN_FREE_SPACE;
	}

	public Intent getInstanllIntent(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-Activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent;
	}

	/**
	 * 安装下载好的安装包
	 */
	public void Instanll(File file, Context context) {
		context.startActivity(getInstanllIntent(file, context));
	}
}
