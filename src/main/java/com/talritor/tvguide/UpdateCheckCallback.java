package com.talritor.tvguide;

import android.widget.Toast;

import com.talritor.tvguide.program.DownloadService;
import com.talritor.tvguide.setting.activity.GuideSetOtherSettingActivity;

/**
 * "Update" in the version dialog of the other-settings screen: the download service fetches the
 * offered APK (code = its resolved download URL, name = the version).
 */
public final class UpdateCheckCallback implements SelectionListener {

	private GuideSetOtherSettingActivity activity;

	public UpdateCheckCallback(GuideSetOtherSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String downloadUrl, String version) {
		DownloadService service = DownloadService.getInstance();
		if (service == null) {
			// The main screen starts the service; started here too when it is not running yet,
			// with the download, which it begins itself.
			activity.startService(DownloadService.downloadIntent(GuideSetOtherSettingActivity.getContext(activity),
					downloadUrl, version));
			Toast.makeText(GuideSetOtherSettingActivity.getContext(activity), R.string.updating, Toast.LENGTH_SHORT).show();
			return;
		}
		service.startDownload(downloadUrl, version);
	}
}
