package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.activity.MainActivity;

public final class RefreshGroupClickListener implements View.OnClickListener {
	private MainActivity activity;

	public RefreshGroupClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Nothing changes unless the helper says a refresh is due.
		boolean willRefresh = MainActivity.getTimeRangeHelperRef(activity).shouldRefresh();
		if (willRefresh) {
			MainActivity.clearAutoChangeTime(activity, false);
			MainActivity.getTitleView(activity).setText(MainActivity.getTimeRangeHelperRef(activity).getTitleText());
			MainActivity.getSubTitleView(activity).setText(MainActivity.getTimeRangeHelperRef(activity).getSubTitleText());
			MainActivity.updateTimeRange(activity);
			
			// The window restarts at the current time and spans one hour. Example: start 20:00
			// gives end 21:00.
			AppConstants.startTime = AppConstants.currentTime;
			AppConstants.endTime = GroupIdUtils.addOneHour(AppConstants.startTime);
			// The adapter manager may be null; both range updates are skipped then.
			if (MainActivity.getGuideAdapterManager(activity) != null) {
				MainActivity.getGuideAdapterManager(activity).setTimeRange(AppConstants.startTime, AppConstants.endTime);
			}
			if (MainActivity.getGuideAdapterManager(activity) != null) {
				MainActivity.getGuideAdapterManager(activity).programAdapter.setTimeRange(AppConstants.startTime, AppConstants.endTime);
			}
			// Cleared before the menu switch, so the switch does not use data cached for the old
			// range.
			activity.app.dataCache.clear();
			MainActivity.switchMenuWithOptions(activity, MenuState.mainMenu, MenuState.subMenu, true, true);
			MainActivity.checkNetworkState(activity);
		}
	}
}
