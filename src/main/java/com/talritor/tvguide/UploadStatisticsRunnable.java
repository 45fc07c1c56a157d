/*
 * Startup work run in sequence: load guide data, then read non-supported channels. If the stored
 * flag shows the last room data upload failed, a re-upload is requested. If a play path exists,
 * statistics are uploaded once they are eight hours old, server time is requested, and the
 * download service is nudged after ten seconds. The version check runs last.
 */
package com.talritor.tvguide;

import android.text.TextUtils;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.DownloadService;

public final class UploadStatisticsRunnable implements Runnable {
	private MainActivity activity;

	public UploadStatisticsRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.runLoadGuideData(activity, false);
		activity.app.dataCache.readNonSupportChannels();
		
		String uploadSucceed = AppStorage.getTvGuideString(MainActivity.getHostActivity(activity), "roomData_is_upload_succeed");
		// Message 29 is sent only when the flag is non-empty and not "1"; an empty flag takes the
		// else branch.
		if (uploadSucceed.length() != 0 && (uploadSucceed == null || !"1".equalsIgnoreCase(uploadSucceed))) {
			MainActivity.getHandler(activity).sendEmptyMessage(29);
		} else {
			MainActivity.getLogger(activity).logIfEnabled("roomData upload successfully , do not need to upload again : " + uploadSucceed.length());
		}
		
		String path = AppStorage.getGeneratePlayPath();
		if (TextUtils.isEmpty(path)){
			MainActivity.getLogger(activity).logDebug("file is null ");
			
		} else {
			String currentTimeText = FileUtils.getFileTime(path);
			// 480 minutes is eight hours; a missing or unparseable file time counts as expired.
			if (DeviceUtils.isExpired(480, currentTimeText)) {
				MainActivity.getLogger(activity).logDebug("start upload statistics data to server ");
				MainActivity.uploadStatistics(activity);
			}
			
			MainActivity.requestServerTime(activity);
			try {
				// Blocks the running thread for 10,000 ms. If interrupted, the exception is logged
				// and the version check below still runs.
				Thread.sleep(10 * 1000L);
				if (DownloadService.getInstance() != null) {
					DownloadService.getInstance().sendDelayedMessage();
				}
				
			} catch (InterruptedException e) {
				MainActivity.getLogger(activity).logDebug(
						"ex : " + e.toString());
			}
			
			MainActivity.startAppVersionCheck(activity);
		}
	}

}
