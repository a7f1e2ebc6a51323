/*
 * Compares the installed version name with a server one and runs an update dialog that downloads
 * the APK on a background thread. Progress, completion and errors go back to a main-thread
 * Handler. toUpate must be called first, because it sets the static context, and its update button
 * sets the apkName and file that loadFile and the handler reuse. goDownLoadApk replaces dialog
 * with a progress dialog and starts loadFile. loadFile posts what=1 for progress, 2 when done, 3
 * while isCancle is set, and -1 on any exception. The handler then updates pb and tv, installs the
 * file through FileUtil, deletes it, or shows a toast. All state is static, so the fields always
 * describe the latest flow.
 */
package com.tordevik.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.BrokerActivity;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckVersion {

	public static String packageName = "com.tordevik";
	public static Context context;
	// 获取当前版本号（非版本名）
	public static int getVersionCode(Context _context) {
		// Returns -1 when packageName is not installed, since the lookup exception is swallowed.
		int verCode = -1;
		try {

			verCode = _context.getPackageManager().getPackageInfo(packageName,
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	public static String getversionName(Context _context) {
		// Stays null if the package lookup fails, so callers get null instead of an exception.
		String verCode = null;
		try {

			verCode = _context.getPackageManager().getPackageInfo(packageName,
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * 服务器版本号的更新
	 * 
	 * @param serverVersion
	 * @param _context
	 */
	public static boolean needUpdate(String serverVersion, Context _context) {
		Logs.debug(serverVersion);
		String clientVersion = getversionName(_context);
		Logs.debug(serverVersion + "=======" + clientVersion);
		// Any difference in the name strings counts as needing an update, not only a higher
		// version; e.g. server "1.2" against client "1.10" returns true, and so does a null client
		// name.
		if (!serverVersion.equals(clientVersion)) {
			return true;
		}
		return false;
	}

	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 1:
					// arg1 is the percent computed in loadFile; it is also kept in
					// AppConfig.loading_process.
					pb.setProgress(msg.arg1);
					AppConfig.loading_process = msg.arg1;
					tv.setText("已为您加载了：" + msg.arg1 + "%");
					break;
				case 2:
                    // Installs only when an apk name is set and the downloaded file is still on
                    // disk, then closes the progress dialog in either case.
                    if (!RegExUtil.isNull(apkName)
                            && file != null
                            && file.exists()) {
                        FileUtil.getInstance()
                                .Instanll(file, context);
                    }
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				case -1:
					// A failed download can leave a partial file, so the file is removed before
					// the error text from the Bundle is shown.
					if (file != null && file.exists()) {
						file.delete();
					}
					String error = msg.getData().getString("error");
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				case 3:
					// Sent for each chunk read while isCancle is set; it deletes whatever has been
					// written so far.
					if (file != null && file.exists()) {
						file.delete();
					}

					break;
				default:
					break;
				}
			}
		}

	};
	public static Dialog dialog;
	public static boolean isCancle=false;
	public static void toUpate(final Context context,
			String version, final String url, final int isMore) {
		// context must be an Activity, since later steps cast it to call finish or isFinishing; it
		// is stored statically for the handler and goDownLoadApk.
		CheckVersion.context=context;
		dialog = new AlertDialog.Builder(context)
				.setTitle("更新提示:").setMessage("最新版本" + version)
				.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					    isCancle = false;
					    
					    // apkName is the URL's last path segment, e.g. "a/b/Broker_2.apk" gives
					    // "Broker_2.apk"; a URL with no slash is used whole, because lastIndexOf
					    // returns -1.
					    apkName = url.substring(url.lastIndexOf("/")+1,
                                url.length());
                        file = new File(FileUtil
                                .getInstance().getSDPATH(), apkName);
                        // An existing file is kept only when the isUpdateDownloadSuccess
                        // preference is true; otherwise it is deleted before downloading again.
                        if (file != null && file.exists()&&!SharedPreferencesUtil.getInstance(context).getValuesBoolean("isUpdateDownloadSuccess")) {
                            file.delete();
                        }
						goDownLoadApk(url);
						dialog.dismiss();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					    isCancle = true;
						dialog.dismiss();
						// Declining leaves the screen only when isMore is 0: force 1 just closes
						// the activity, and any other value opens BrokerActivity and then closes
						// it.
						if (isMore == 0) {
							if (AppConfig.versionModel.getForce()==1) {
								((Activity) context).finish();
							}else {
								Intent intent = new Intent(context,
										BrokerActivity.class);
								context.startActivity(intent);
								((Activity) context).finish();
							}
						}
					}
				}).create();// 创建
		dialog.setCanceledOnTouchOutside(false);// 设置点击dialog之外的区域不可关闭dialog
		// 显示更新框

		if (!((Activity) context).isFinishing()) {

			// Shown only while the activity is not finishing, because showing a dialog on a
			// finishing window can fail.
			dialog.show();
		}
	}

	public static void goDownLoadApk(final String url) {
		FileUtil fileutil = new FileUtil();
		// IsSDEnough is given the URL; when it reports too little space, neither the dialog nor
		// the thread starts.
		if (!fileutil.IsSDEnough(url)) {
			Toast.makeText(context, "SD卡没有足够空间，请及时清理！",
					Toast.LENGTH_SHORT).show();
		} else {
			LinearLayout ll = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.layout_loadapk, null);
			pb = (ProgressBar) ll.findViewById(R.id.down_pb);
			tv = (TextView) ll.findViewById(R.id.tv);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(ll);
			builder.setTitle("版本更新进度提示");
			builder.setNegativeButton("后台下载", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Hands off to VersionService and closes the progress dialog; the download
					// thread that was already started keeps running.
					Intent intent = new Intent(context, VersionService.class);	context.startService(intent);
					dialog.dismiss();
				}
			});
			// Not cancelable, so the back key cannot close it; only the background button can.
			builder.setCancelable(false);
			dialog = builder.show();
			// loadFile blocks on network I/O, so it runs off the main thread and reports back only
			// through the handler.
			new Thread() {
				public void run() {
					loadFile(url);
				}
			}.start();
		}
	}

	public static ProgressBar pb;
	public static TextView tv;
	public static File file=null;
	public static String apkName = "Broker.apk";

	public static void loadFile(String url) {

		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			
			// Stored as a float so the percentage stays fractional; e.g. 512000 of 2048000 bytes
			// gives 25.
			float length = entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			int ch;
			float count = 0;
			if (is != null) {
				file = new File(FileUtil
						.getInstance().getSDPATH(), apkName);
				// An existing file with the same name is replaced rather than appended to.
				if (file!= null && file.exists()) {
					file.delete();
				}
			    fileOutputStream = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					if (!isCancle) {
					    sendMsg(1, (int) (count * 100 / length));
					}else{
					    sendMsg(3,0);
					}
				}
			}
			Logs.debug("开始安装");
			SharedPreferencesUtil.getInstance(context).setValues("isUpdateDownloadSuccess", false);  
	        sendMsg(2, 0);
	        fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
		} catch (Exception e) {
		    e.printStackTrace();
		    // Any failure, from the network or the file, becomes a what=-1 message whose Bundle
		    // error text the handler shows as a toast.
		    Message msg = new Message();
            msg.what = -1;
            msg.arg1 = 0;
            Bundle bundle = new Bundle();
            bundle.putString("error", "下载出错，请检查网络或稍后重试");
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
	}

	/**
	 * Messages go through the static handler, so UI updates run on the thread that created it
	 * rather than the download thread.
	 */
	private static void sendMsg(int flag, int c) {
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = c;
		handler.sendMessage(msg);
	}
}
