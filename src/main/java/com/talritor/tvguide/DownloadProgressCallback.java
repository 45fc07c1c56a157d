/*
 * Turns request-service events for the APK download into status updates. Progress events refresh
 * the service's notification views at most once every two seconds unless the download is complete.
 * A finish event clears the service's downloading flag and, on success, points the notification at
 * an install intent for the saved APK. Errors on either event, and a successful finish, are passed
 * on to the service's result handler when one is set.
 */
package com.talritor.tvguide;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talritor.tvguide.program.DownloadService;

import java.util.Date;

public final class DownloadProgressCallback extends RequestServiceCallbackStub {
    private DownloadService service;
    /**
     * Time of the last notification refresh in milliseconds; starting at zero lets the first
     * progress event through at once.
     */
    private long lastNotifyTime = 0;
    
    public DownloadProgressCallback(DownloadService service) {
        this.service = service;
    }
    
    @Override
    public final void onResult(Bundle resultData) {
        if (resultData != null) {
            String actionName = resultData.getString("action_name");
            int errCode = resultData.getInt("err_code", 0);
            if ("action_download_progress".equalsIgnoreCase(actionName)) {
                if (errCode == 0) {
                    int currentSize = resultData.getInt("current_size");
                    int totalSize = resultData.getInt("total_size");
                    long currentNotifyTime = (new Date()).getTime();
                    // Refreshes when the download has caught up with the total or when more than
                    // 2000 ms have passed since the last refresh. Events in between are dropped.
                    if (currentSize >= totalSize || currentNotifyTime - lastNotifyTime > 2000) {
                        lastNotifyTime = currentNotifyTime;
                        // Long arithmetic keeps currentSize * 100 from overflowing an int:
                        // 30,000,000 bytes times 100 exceeds the int range, while 3,000,000 of
                        // 12,000,000 gives 25. A zero total gives 0 instead of dividing by zero.
                        long progress = totalSize != 0 ? (long) currentSize * 100 / totalSize : 0;
                        // Clamped to 0..100 so the progress bar and the percent text stay in
                        // range.
                        if (progress < 0) {
                            progress = 0;
                        }
                        if (progress > 100) {
                            progress = 100;
                        }
                        DownloadService.getLogger(service).logInfo("progress: " + progress);
                        DownloadService.getNotificationViews(service).setProgressBar(R.id.progress, 100, (int) progress,
                                false);
                        DownloadService.getNotificationViews(service).setTextViewText(R.id.progressText, progress + "%");
                        DownloadService.getNotificationViews(service).setTextViewText(R.id.progressSizeText, DownloadService.formatSize(totalSize));
                        // The views and the current pending intent are reattached before notify so
                        // the posted notification shows them.
                        DownloadService.getNotification(service).contentView = DownloadService.getNotificationViews(service);
                        DownloadService.getNotification(service).contentIntent = DownloadService.getPendingIntent(service);
                        DownloadService.getNotificationManager(service).notify(service.notificationId,
                                DownloadService.getNotification(service));
                    }
                } else {
                    if (DownloadService.getProgressTask(service) != null) {
                        DownloadService.getProgressTask(service).onApkDownloadResult(false);
                    }
                }
            } else if ("action_download_finish".equalsIgnoreCase(actionName)) {
            	// Cleared before the error check, so a failed finish also ends the downloading
            	// state.
            	DownloadService.setDownloading(service, false);
                if (errCode == 0) {
                    if (DownloadService.getProgressTask(service) != null) {
                        String apkUri = AppStorage.getNewVersionApkPath();
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        // The install intent opens the saved APK by file URI with the
                        // package-archive type, and NEW_TASK lets it start outside an existing
                        // activity task.
                        intent.setDataAndType(Uri.parse("file://" + apkUri), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DownloadService.setPendingIntent(service, PendingIntent.getActivity(service.getBaseContext(), 0, intent, 0));
                        DownloadService.getNotification(service).contentIntent = DownloadService.getPendingIntent(service);
                        // The notification icon switches to the system download-done image.
                        DownloadService.getNotification(service).icon = android.R.drawable.stat_sys_download_done;
                        DownloadService.getNotificationManager(service).notify(service.notificationId, DownloadService.getNotification(service));
                        // The notification update and this success report both happen only when a
                        // result handler is set.
                        DownloadService.getProgressTask(service).onApkDownloadResult(true);
                    }
                } else {
                    if (DownloadService.getProgressTask(service) != null) {
                        DownloadService.getProgressTask(service).onApkDownloadResult(false);
                    }
                }
            }
        }
    }
}
