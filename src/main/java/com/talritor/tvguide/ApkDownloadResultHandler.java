/*
 * Records the outcome of an APK download as a stored status string. On success, if the APK file is
 * present, it also asks the service handler to start installation.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.DownloadService;

public class ApkDownloadResultHandler {
    final DownloadService service;

    public ApkDownloadResultHandler(DownloadService service) {
        this.service = service;
    }

    public void onApkDownloadResult(boolean success) {
        if (success) {
            AppStorage.saveTvGuideString(service.getBaseContext(), "download_apk_status", "download_apk_success");
            if(FileUtils.exists(AppStorage.getNewVersionApkPath())) {
                // Message 1001 is the one InstallBroadcastHandler answers with the install-version
                // broadcast. No message is sent when the downloaded file is missing.
                DownloadService.getHandler(service).sendEmptyMessage(1001);
            }
            return;
        } else {
            AppStorage.saveTvGuideString(service.getBaseContext(), "download_apk_status", "download_apk_failed");
            return;
        }
    }
}
