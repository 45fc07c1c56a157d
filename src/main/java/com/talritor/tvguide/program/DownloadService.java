/*
 * Downloads the app's own package in the background behind a notification. onCreate stores the
 * service as the static instance, starts CommonService and binds to it, and setRequestService
 * keeps the RequestService that later work needs. A start intent built by downloadIntent waits in
 * pendingDownload until that service is present. startPendingDownload then passes the intent's url
 * and version to startDownload, which prepares the notification views and runs ApkDownloadTask on
 * its own thread. The static getters and setters share this instance's private state with the
 * binder, connection, callback and handler classes built from it.
 */
package com.talritor.tvguide.program;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.talritor.common.service.CommonService;
import com.talritor.common.service.RequestService;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.ApkDownloadResultHandler;
import com.talritor.tvguide.ApkDownloadTask;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.DownloadBinder;
import com.talritor.tvguide.DownloadProgressCallback;
import com.talritor.tvguide.DownloadServiceConnection;
import com.talritor.tvguide.InstallBroadcastHandler;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.ServiceInitTask;
import com.talritor.tvguide.TvGuideHelper;

public class DownloadService extends Service {
	
	/**
	 * This is null until onCreate runs for the first time.
	 */
	private static DownloadService instance = null;
	private Logger2 logger = LoggerFactory.getLogger();
	static public DownloadService getInstance() {
		return DownloadService.instance;
	}
	 
	private final IBinder binder = new DownloadBinder(this);
	private RequestService requestService = null;
	private RemoteViews notificationViews = null;
	private Notification notification = new Notification();
	private NotificationManager notificationManager = null;
	private PendingIntent pendingIntent = null;
	/**
	 * This guards startDownload against starting a second download; only setDownloading changes
	 * it.
	 */
	private boolean downloading = false;
	/**
	 * The start intent of an update taken while the service was not running: its download begins
	 * once the request service is connected.
	 */
	private Intent pendingDownload = null;
	/**
	 * The id of the download notification, public so other code can post or cancel it under the
	 * same id.
	 */
	public  int notificationId = 19999;
	private static final int MESSAGE_UPDATE_CACHE = 1002;
	private Handler handler = new InstallBroadcastHandler(this);
	
	public static RemoteViews getNotificationViews(DownloadService service) {
		return service.notificationViews;
	}

	public static Notification getNotification(DownloadService service) {
		return service.notification;
	}

	public static NotificationManager getNotificationManager(DownloadService service) {
		return service.notificationManager;
	}

	public static PendingIntent getPendingIntent(DownloadService service) {
		return service.pendingIntent;
	}

	public static void setPendingIntent(DownloadService service, PendingIntent pendingIntent) {
		service.pendingIntent = pendingIntent;
	}
	
	

	private ServiceConnection serviceConnection = new DownloadServiceConnection(
			this);
	private RequestServiceCallback serviceCallback = new DownloadProgressCallback(
			this);

	private ApkDownloadResultHandler progressTask = new ApkDownloadResultHandler(
			this);
	
	public static Handler getHandler(DownloadService service) {
		return service.handler;
	}

	public static ApkDownloadResultHandler getProgressTask(DownloadService service) {
		return service.progressTask;
	}

	public final void cancelMessages() {
		// This removes queued MESSAGE_UPDATE_CACHE messages only; other message kinds stay queued.
		this.handler.removeMessages(MESSAGE_UPDATE_CACHE);
	}

	public final void sendDelayedMessage() {
		// This queues MESSAGE_UPDATE_CACHE for InstallBroadcastHandler to run 1000 ms later. Each
		// call adds another message.
		this.handler.sendEmptyMessageDelayed(MESSAGE_UPDATE_CACHE, 1000);
	}

	public final void startCheck() {
		Runnable r = new ServiceInitTask(this);
		// The check runs off the main thread so the service callbacks are not blocked.
		new Thread(r).start();
	}

	public static RequestServiceCallback getServiceCallback(DownloadService service) {
		return service.serviceCallback;
	}

	/**
	 * Gives one truncated decimal. 1536 gives kSize 1 and 512*10/1024 = 5, so "1.5KB". 3145728
	 * gives kSize 3072, so "3.0MB". Below 1024 the value is divided by 1000.0 instead: 500 gives
	 * "0.5KB".
	 */
	public static String formatSize(int fileSize) {
        if (fileSize < 1024) {
        	double newSize = fileSize * 1.0 / 1000.0;
            return newSize + "KB";
        } else {
        	int kSize = fileSize / 1024;
        	if (kSize >= 1024) {
        		return kSize / 1024 + "." + kSize % 1024 * 10 / 1024 + "MB";
        	} else {
                return kSize + "." + fileSize % 1024 * 10 / 1024 + "KB";
        	}
        }
	}

	public static void ensureUpdateState(Context context) {
		// Acts only when the stored use time equals 21 and the grade dialog flag is false. It then
		// resets the use time and stores the negation of the flag as read after that reset.
		int pHour = AppStorage.getUseTime(context);
		if (pHour == 21) {
			if (!AppStorage.isShowGradeDialog(context)) {
				// Reset use time
				AppStorage.resetUseTime(context);
				boolean showState = AppStorage.isShowGradeDialog(context);
				AppStorage.setShowGradeDialog(context, !showState);
			}
		}
	}

	public static void setDownloading(DownloadService service, boolean downloading) {
		service.downloading = downloading;
	}
	
	public static RequestService getRequestService(DownloadService service) {
		return service.requestService;
	}

	public static void setRequestService(DownloadService service, RequestService requestService) {
		service.requestService = requestService;
	}
	
	public static Logger2 getLogger(DownloadService service) {
		return service.logger;
	}

	/**
	 * The start intent for a service that is not running yet: it downloads url (the package of
	 * version) itself once created and connected.
	 */
	public static Intent downloadIntent(Context context, String url, String version) {
		return new Intent(context, DownloadService.class).putExtra("download_url", url).putExtra("version", version);
	}

	/**
	 * Starts the download that came with the service's start, if any, once; the request service
	 * must be connected.
	 */
	public static void startPendingDownload(DownloadService service) {
		Intent offer = service.pendingDownload;
		// The field is cleared before the download starts, so a repeated call starts nothing.
		service.pendingDownload = null;
		if (offer != null) {
			service.startDownload(offer.getStringExtra("download_url"), offer.getStringExtra("version"));
		}
	}

	public final void startDownload(String downloadUrl, String  version) {
		 // While a download runs, a new request only shows a toast and the url is dropped.
		 if (this.downloading == false) {
			 this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			 this.notificationViews = new RemoteViews(this.getPackageName(), R.layout.download_apk_layout);

			 // Empty intent: tapping the notification opens nothing
			 this.pendingIntent = PendingIntent.getService(this, 0, new Intent(), 0);
			 this.notification.icon = android.R.drawable.stat_sys_download;

			 this.notificationViews.setTextViewText(R.id.downloadName, getString(R.string.app_name) + "_" + version);
			 // The download runs on its own thread; its progress and result reach this service
			 // through the shared accessors.
			 Runnable r = new ApkDownloadTask(this, downloadUrl);
			 new Thread(r).start();
		 } else {
			 TvGuideHelper.showToast(getBaseContext(), R.string.downloading);
		 }
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		MobeeLog.logAlloc(this);
		super.onCreate();
		DownloadService.instance = this;
		 
		// startService comes first because bindService with flags 0 does not create the service;
		// it only connects once the service is running.
		Intent service = new Intent();
		service.putExtra("is_observer_gecko", true);
		service.setClass(this, CommonService.class);
		startService(service);
		Intent bindService = new Intent();
		service.putExtra("is_observer_gecko", true);
		bindService.setClass(this, CommonService.class);
		bindService(bindService, serviceConnection, 0);
	}
 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null && intent.hasExtra("download_url")) {
			// A newer start intent replaces one still waiting. If the RequestService is already
			// set the download starts now; otherwise it waits for startPendingDownload.
			pendingDownload = intent;
			if (requestService != null) {
				startPendingDownload(this);
			}
		}
	}

}
