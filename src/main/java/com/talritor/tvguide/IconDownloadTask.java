/*
 * Background job that sizes an icon request from the activity's center width and height and starts
 * a download of it to the local icon location through the activity's download manager. It then
 * stores the returned id on the activity.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class IconDownloadTask implements Runnable {

	private ProgramDetailsActivity activity;
	private String iconUrl;
	
	public IconDownloadTask(ProgramDetailsActivity activity, String iconUrl){
		this.activity = activity;
		this.iconUrl = iconUrl;
	}
	
	@Override
	public final void run() {
		int width = ProgramTimeUtils.getCenterX(ProgramDetailsActivity.getContext(activity));
		int height = ProgramTimeUtils.getCenterHeight(ProgramDetailsActivity.getContext(activity));
		ProgramDetailsActivity.getContext(activity);
		
		String iconName = ApiUrls2.getProgramIconUrl(iconUrl, width, height);

		String uri = AppStorage.getProgramGuideIconUri(iconUrl);
		
		// The id is written to the activity before it is checked, so the activity keeps it whether
		// or not the start succeeded.
		ProgramDetailsActivity.setDownloadId(activity, ProgramDetailsActivity.getDownloadManager(activity).downloadFile(iconName, uri, true, false, false, ProgramDetailsActivity.getDlnaController(activity)));
		// A negative id means the download did not start, and only an error log follows.
		if(ProgramDetailsActivity.getDownloadId(activity)<0){
			ProgramDetailsActivity.getLogger(activity).logError("download icon failed.");
		}
	}

}
