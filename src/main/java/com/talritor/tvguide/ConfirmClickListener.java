/*
 * Applies the slot and day picked in the guide dialog when confirm is clicked. It copies the
 * dialog's indices into the time-range helper, calls disableAutoChangeTime with false, refreshes
 * the title labels and syncs the time range. It then sets the adapter's one-hour window, clears
 * cached details and reloads the selected channel's sub menu from the network. Finally it checks
 * the network and dismisses the dialog if it is showing.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.common.MobeeConst;
import android.view.View;

import com.talritor.tvguide.activity.MainActivity;

public final class ConfirmClickListener implements View.OnClickListener {
  private MainActivity activity;

  public ConfirmClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    int slotSelected = MainActivity.getGuideDialog(activity).getNewTimeIndex();
    int daySelected = MainActivity.getGuideDialog(activity).getNewWeekIndex();
    MainActivity.getTimeRangeHelper(activity).slotIndex = slotSelected;
    MainActivity.getTimeRangeHelper(activity).dayIndex = daySelected;

    MainActivity.disableAutoChangeTime(activity, false);
    MainActivity.getTitleView(activity).setText(
        MainActivity.getTimeRangeHelper(activity).dayLabel());
    MainActivity.getSubTitleView(activity).setText(
        MainActivity.getTimeRangeHelper(activity).currentTimeLabel());
    MainActivity.runSyncTimeRange(activity);

    MobeeConst.tempSTime = MobeeConst.timeStart;
    // The end is derived from the start, so the window spans one hour from MobeeConst.timeStart.
    MobeeConst.tempETime = ProgramTimeUtils.addOneHour(MobeeConst.tempSTime);
    if (MainActivity.getGuideAdapterManager(activity) != null) {
      MainActivity.getGuideAdapterManager(activity).setTimeRange(MobeeConst.tempSTime,
          MobeeConst.tempETime);
    }

    // Cached details are cleared before the sub menu is reloaded below with true as its last
    // argument.
    activity.app.dataCache.clearDetails();

    MainActivity.refreshSubMenuFromNetwork(activity, ChannelSelection.selectedChannelId,
        ChannelSelection.selectedChannelName, true);

    MainActivity.checkNetwork(activity);

    if (MainActivity.getGuideDialog(activity) != null
        && MainActivity.getGuideDialog(activity).isShowing()) {
      MainActivity.getGuideDialog(activity).dismiss();
    }
  }
}
