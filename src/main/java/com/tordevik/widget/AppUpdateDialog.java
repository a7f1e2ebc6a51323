/*
 * Download dialog that shows itself and starts downloading as soon as it is constructed. A
 * background thread streams the file into a .tmp file, posts percentage updates to the main
 * thread, renames the file on success and sends a local broadcast naming its directory and file
 * name. Cancel and failure end in the listener callbacks. The volatile canceled flag is the only
 * state shared between the cancel button and the download thread.
 */
package com.tordevik.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：创建即显示的下载对话框。
 * 把 url 的安装包下载到 缓存目录/apk/<url 最后一段>，显示进度；
 * 下载完成后发广播 "com.install.broker"（apkPath 目录，apkName 文件名）由欢迎页安装。
 * 非强制更新可取消（回调 cancelUpdate），下载失败回调 updateError。
 */
public class AppUpdateDialog extends Dialog {

	public interface AppUpdateListener {
		void updateError(String err);

		void cancelUpdate();
	}

	private final Context context;
	private final AppUpdateListener listener;
	private final String url;
	/**
	 * Main-looper handler, so progress and results run on the UI thread while the download runs on
	 * its own thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ProgressBar progressBar;
	private TextView progressTv;
	/**
	 * Set on the UI thread by the cancel button and read by the download loop; volatile makes the
	 * write visible to that thread.
	 */
	private volatile boolean canceled = false;

	public AppUpdateDialog(Context context, AppUpdateListener listener, String url, boolean force) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.url = url;
		// The back key and outside touches cannot dismiss it; only the cancel button or the end of
		// the download does.
		setCancelable(false);
		// The views must be bound before the download thread starts posting progress to them.
		initView(force);
		show();
		startDownload();
	}

	private void initView(boolean force) {
		setTitle("正在下载新版本");
		setContentView(R.layout.dialog_app_update);
		progressBar = (ProgressBar) findViewById(R.id.down_pb);
		progressTv = (TextView) findViewById(R.id.progress_tv);
		Button cancelBt = (Button) findViewById(R.id.cancel_bt);
		if (force) {
			// A forced update has no cancel button, so the dialog stays until the download
			// finishes or fails.
			cancelBt.setVisibility(View.GONE);
		} else {
			cancelBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					canceled = true;
					dismiss();
					if (listener != null) {
						listener.cancelUpdate();
					}
				}
			});
		}
	}

	private void startDownload() {
		// The cache path is joined directly to apk, so it must end with a separator.
		final String fileDir = AppConfig.getInstance().getCachePath() + "apk";
		// Example: a url ending in /files/app-2.apk gives app-2.apk; a url with no slash keeps the
		// whole string.
		final String apkName = url.substring(url.lastIndexOf("/") + 1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = new File(fileDir);
				// Writing under a .tmp name means the final name appears only after a complete
				// download.
				File tmp = new File(dir, apkName + ".tmp");
				HttpURLConnection conn = null;
				try {
					dir.mkdirs();
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					// Any status other than 200 is handled as a failure.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					// The length is -1 when the server sends none; the download then continues,
					// but no progress is posted.
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(tmp);
					try {
						byte[] buf = new byte[8192];
						long count = 0;
						int lastProgress = -1;
						int n;
						// The flag is checked before each read, so a cancel takes effect after at
						// most one more buffer.
						while (!canceled && (n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							count += n;
							if (length > 0) {
								// Example: 3,500,000 of 7,000,000 bytes gives 50. count is a long,
								// so count*100 does not overflow, and only changes of a whole
								// percent are posted.
								final int progress = (int) (count * 100 / length);
								if (progress != lastProgress) {
									lastProgress = progress;
									handler.post(new Runnable() {
										@Override
										public void run() {
											progressBar.setProgress(progress);
											progressTv.setText(progress + "%");
										}
									});
								}
							}
						}
					} finally {
						out.close();
						in.close();
					}
					// After a cancel, the partial file is removed and no callback fires; the
					// button has already called cancelUpdate.
					if (canceled) {
						tmp.delete();
						return;
					}
					final File apkFile = new File(dir, apkName);
					// A failed rename is reported the same way as a download error.
					if (!tmp.renameTo(apkFile)) {
						throw new Exception("rename failed");
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							dismiss();
							Intent intent = new Intent("com.install.broker");
							// setPackage limits delivery to this app's receivers; the receiver
							// must join apkPath and apkName to find the file.
							intent.setPackage(context.getPackageName());
							intent.putExtra("apkPath", fileDir);
							intent.putExtra("apkName", apkName);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					tmp.delete();
					// A cancel that also made the stream throw returns quietly, so no error is
					// shown after cancelling.
					if (canceled) {
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							dismiss();
							if (listener != null) {
								listener.updateError("下载失败，请稍后重试");
							}
						}
					});
				} finally {
					if (conn != null) {
						// Runs on every exit path, including cancel, and releases the connection.
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
