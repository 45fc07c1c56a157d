/*
 * Runnable that requests the video-playing configuration when no config rows are stored, when the
 * first row has no updateTime, or when DeviceUtils.isTimedOut reports that updateTime past 1440.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

import java.util.List;

public final class ExpiredRecordChecker implements Runnable{
	private MainActivity activity;
	
	public ExpiredRecordChecker(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		List<ProgramEntity> itemList = GuideDataAccess.getVideoCfgList(activity.getContentResolver());
		boolean videoCfgFlag = false;
		if (itemList == null || itemList.size() == 0) {
			videoCfgFlag = true;
		} else {
			// Only the first row's timestamp is checked, and the other rows are ignored.
			ProgramEntity recommCfgItem = itemList.get(0);
			if (recommCfgItem.updateTime != null) {
				videoCfgFlag = DeviceUtils.isTimedOut(1440,
						recommCfgItem.updateTime);
			} else {
				videoCfgFlag = true;
			}
		}
		if (videoCfgFlag) {
			MainActivity.requestVideoPlayingCfg(activity);
		}
	}
}
