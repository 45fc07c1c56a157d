package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.DownloadService;

/**
 * Accepting the update dialog: the download service fetches the offered APK (code is its URL,
 * name its version). A service that is not running yet is started with both, and it begins the
 * download itself.
 */
public final class UpdateCallback implements SelectionListener {
	private MainActivity activity;

	public UpdateCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String code, String name) {
		if (DownloadService.getInstance() == null) {
			activity.startService(DownloadService.downloadIntent(activity, code, name));
		} else {
			DownloadService.getInstance().startDownload(code, name);
		}
	}
}
