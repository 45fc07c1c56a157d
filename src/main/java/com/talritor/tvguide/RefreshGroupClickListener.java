/*
 * Click listener that acts only when the time-range helper says a refresh is due. It updates the
 * title and subtitle labels, syncs the time range, sets the shared temporary window to start at
 * MobeeConst.timeStart and end one hour later, and passes that window to the adapter manager. It
 * then clears the cached details, reloads menu data for the selected channel and checks the
 * network.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.common.MobeeConst;
import android.view.View;

import com.talritor.tvguide.activity.MainActivity;

public final class RefreshGroupClickListener implements View.OnClickListener {
	private MainActivity activity;

	public RefreshGroupClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// When this is false, the click does nothing.
		boolean willRefresh = MainActivity.getTimeRangeHelper(activity).shouldRefresh();
		if (willRefresh) {
			MainActivity.disableAutoChangeTime(activity, false);
			MainActivity.getTitleView(activity).setText(MainActivity.getTimeRangeHelper(activity).dayLabel());
			MainActivity.getSubTitleView(activity).setText(MainActivity.getTimeRangeHelper(activity).currentTimeLabel());
			MainActivity.runSyncTimeRange(activity);
			
			// The temporary start and end times are shared static fields, and the adapter manager
			// call below reads them right after they are set.
			MobeeConst.tempSTime = MobeeConst.timeStart;
			MobeeConst.tempETime = ProgramTimeUtils.addOneHour(MobeeConst.tempSTime);
			// The adapter manager may be null; the range update is skipped then.
			if (MainActivity.getGuideAdapterManager(activity) != null) {
				MainActivity.getGuideAdapterManager(activity).setTimeRange(MobeeConst.tempSTime, MobeeConst.tempETime);
			}
			activity.app.dataCache.clearDetails();
			MainActivity.runRefreshMenuItemData(activity, ChannelSelection.selectedChannelId, ChannelSelection.selectedChannelName, true, true);
			MainActivity.checkNetwork(activity);
		}
	}
}
