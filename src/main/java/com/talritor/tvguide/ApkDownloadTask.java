/*
 * Runnable that submits one APK file download to the request service and reports early failures to
 * the service's result handler. It builds a request bundle naming the download URL and the
 * new-version save location, marks the service as downloading, then submits it with the service
 * callback, which later receives progress and finish events. A negative submit result or any
 * exception ends the attempt with onApkDownloadResult(false), guarded against a missing handler.
 */
package com.talritor.tvguide;

import android.os.Bundle;

import com.talritor.tvguide.program.DownloadService;

public final class ApkDownloadTask implements Runnable {
    private DownloadService service;
    private String downloadUrl;
    
    public ApkDownloadTask(DownloadService service, String downloadUrl) {
        this.service = service;
        this.downloadUrl = downloadUrl;
    }
    
    @Override
    public final void run() {
        try {
            String filePath = AppStorage.getNewVersionUri();
            Bundle bundle = new Bundle();
            bundle.putString("category_name", "action_category_download");
            bundle.putString("action_name", "action_file_download");
            bundle.putString("request_url", downloadUrl);
            bundle.putString("save_uri", filePath);
            // Each run is a fresh download with no check, and it requests progress events so the
            // callback can update the notification.
            bundle.putBoolean("is_resume", false);
            bundle.putBoolean("is_check", false);
            bundle.putBoolean("is_progress", true);
            // Set before submitting so the flag is already on when callbacks arrive;
            // DownloadProgressCallback clears it on the finish event.
            DownloadService.setDownloading(service, true);
            int downloadResult = DownloadService.getRequestService(service).submitRequestWithCallback(bundle, DownloadService.getServiceCallback(service));
            if (downloadResult < 0) {
                DownloadService.getLogger(service).logError("Failed to download apk task, downVersionUrl: " + downloadUrl);
                if (DownloadService.getProgressTask(service) != null) {
                    DownloadService.getProgressTask(service).onApkDownloadResult(false);
                }
            }
        } catch (Exception e) {
            DownloadService.getLogger(service).logError("Exception, ex: " + e.toString());
            DownloadService.setDownloading(service, false);
            if (DownloadService.getProgressTask(service) != null) {
                DownloadService.getProgressTask(service).onApkDownloadResult(false);
            }
        }
    }
}
