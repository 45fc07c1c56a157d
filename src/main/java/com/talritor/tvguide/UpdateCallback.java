package com.talritor.tvguide;

import android.content.Intent;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.DownloadService;

/**
 * Accepting the update dialog: the download service fetches the offered APK (code is its URL,
 * name its version). The service is started first if it is not running yet.
 */
public final class UpdateCallback implements SelectionListener {
	private MainActivity activity;

	public UpdateCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String code, String name) {
		if (DownloadService.getInstance() == null) {
			activity.startService(new Intent(activity, DownloadService.class));
		}
		if (DownloadService.getInstance() != null) {
			DownloadService.getInstance().startDownload(code, name);
		} else {
			MainActivity.getLogger(activity).logError("download service is not running");
		}
	}
}
