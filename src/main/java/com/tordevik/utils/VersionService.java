/*
 * Shows an ongoing notification with a progress bar for an app update download, driven by the
 * shared static AppConfig.loading_process. onCreate builds the notification and then calls the
 * handler directly. Each handler pass either redraws the bar and starts a thread that posts the
 * next message, or, at 100, cancels the notification, stops the service, reposts the notification
 * and passes the downloaded file named by CheckVersion.apkName to FileUtil.Instanll. Later updates
 * reuse the same Notification object and only change its RemoteViews.
 */
package com.tordevik.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.tordevik.R;
import com.tordevik.common.AppConfig;

import java.io.File;

public class VersionService extends Service {

	private NotificationManager notificationMrg;
	/**
	 * Last progress value shown; the handler redraws only when the shared value has risen above
	 * it.
	 */
	private int old_process = 0;
	private boolean isFirstStart = false;
	private Notification notification = null;
	/**
	 * Volatile and set in onDestroy so the polling chain stops at its next handler pass.
	 */
	private volatile boolean isDestroyed = false;
	@Override
	public void onCreate() {
		super.onCreate();
		isFirstStart = true;
		notificationMrg = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		initNotify();
		// Runs the first polling pass synchronously on the calling thread; later passes arrive
		// through the handler's queue.
		mHandler.handleMessage(new Message());

	}
	public void initNotify(){
		old_process = AppConfig.loading_process;
		notification = new Notification();        
		notification.icon = R.drawable.ic_launcher;            
		notification.when = System.currentTimeMillis();               
		notification.tickerText = getResources().getString(R.string.app_name);
		// Sound is added only when progress at creation is above 97, e.g. 98 or 99.
		if(AppConfig.loading_process>97)
			notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.notification_version);
		contentView.setTextViewText(R.id.n_title, "升级提示");
		contentView.setTextViewText(R.id.n_text, "当前进度："+old_process+"% ");
		contentView.setProgressBar(R.id.n_progress, 100, old_process, false);
		notification.contentView = contentView;	
		// At 100 the notification can be dismissed by a tap, and tapping opens the install intent
		// for the downloaded file.
		if(AppConfig.loading_process == 100){
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent notificationIntent1 = FileUtil.getInstance().getInstanllIntent(FileUtil.getInstance().getFile(CheckVersion.apkName), this);  
			notificationIntent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			PendingIntent contentIntent1 = PendingIntent.getActivity(this, 0,notificationIntent1, 0);
			notification.contentIntent = contentIntent1;   
		}
		// Id 0 is used by every notify and by the cancel in the handler, so each call replaces the
		// same entry.
		notificationMrg.notify(0, notification);
	}
	@Override
	public void onDestroy() {
		isDestroyed = true;
		// Drops queued poll messages; a thread that has already started may still post one, which
		// the isDestroyed check then ignores.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	private Handler mHandler;
	{	mHandler = new Handler() { 		
		public void handleMessage(android.os.Message msg) {
			if(isDestroyed)
				return;
			if(AppConfig.loading_process == 100){
				// The notification is cancelled first, then displayNotificationMessage posts it
				// again with auto-cancel and the install tap target.
				notificationMrg.cancel(0);
				Logs.debug("进度为" + AppConfig.loading_process);
				stopSelf();
				displayNotificationMessage(AppConfig.loading_process);
				FileUtil.getInstance().Instanll(FileUtil.getInstance().getFile(CheckVersion.apkName), VersionService.this);
			}else{
				if(AppConfig.loading_process > old_process)
					displayNotificationMessage(AppConfig.loading_process);
				// keep polling the download progress by re-posting a message
				new Thread() {
					@Override
					public void run() {							
						isFirstStart = false;				
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					}
				}.start();
				// Recorded after the thread starts; e.g. progress going from 40 to 55 redraws once
				// at 55, and the next pass at 55 skips the redraw.
				old_process = AppConfig.loading_process;
			}

		};

	};
	}
	/**
	 * Changes the existing notification's views in place to show count, then posts it again under
	 * id 0; at 100 it also attaches the install intent, built here from getSDPATH rather than
	 * getFile.
	 */
	private void displayNotificationMessage(int count){
		notification.contentView.setTextViewText(R.id.n_title, "升级提示");
		notification.contentView.setTextViewText(R.id.n_text, "当前进度："+count+"% ");
		notification.contentView.setProgressBar(R.id.n_progress, 100, count, false);
		if(AppConfig.loading_process == 100){
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent notificationIntent1 = FileUtil.getInstance().getInstanllIntent(new File(FileUtil.getInstance().getSDPATH(),CheckVersion.apkName), this);  
			notificationIntent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			PendingIntent contentIntent1 = PendingIntent.getActivity(this, 0,notificationIntent1, 0);
			notification.contentIntent = contentIntent1;   
		}
		notificationMrg.notify(0, notification);
	}

}
