package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.activity.MainActivity;

public final class ConfirmClickListener implements View.OnClickListener {
  private MainActivity activity;

  public ConfirmClickListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Applies the chosen slot and day. It stops automatic time following, updates both titles, sets
   * a one-hour window from the picked time, reloads data and re-enters the selected channel.
   */
  @Override
  public final void onClick(View v) {
    int slotSelected = MainActivity.getPopupDialog(activity).getSelectedSlot();
    int daySelected = MainActivity.getPopupDialog(activity).getSelectedDay();
    MainActivity.getTimeRangeHelperRef(activity).slotIndex = slotSelected;
    MainActivity.getTimeRangeHelperRef(activity).dayIndex = daySelected;

    MainActivity.clearAutoChangeTime(activity, false);
    MainActivity.getTitleView(activity).setText(
        MainActivity.getTimeRangeHelperRef(activity).dayLabel());
    MainActivity.getSubTitleView(activity).setText(
        MainActivity.getTimeRangeHelperRef(activity).currentTimeLabel());
    MainActivity.updateTimeRange(activity);

    // startTime has to be assigned first, because endTime is derived from it as one hour later.
    AppConstants.startTime = AppConstants.pickedTime;
    AppConstants.endTime = ProgramTimeUtils.addOneHour(AppConstants.startTime);
    if (MainActivity.getGuideAdapterManager(activity) != null) {
      MainActivity.getGuideAdapterManager(activity).setTimeRange(AppConstants.startTime,
          AppConstants.endTime);

    }
    if (MainActivity.getGuideAdapterManager(activity) != null) {
      MainActivity.getGuideAdapterManager(activity).timeRange.setRange(AppConstants.startTime,
          AppConstants.endTime);
    }

    activity.app.dataManager.reload();

    MainActivity.switchMenu(activity, ChannelSelection.selectedChannelId,
        ChannelSelection.selectedChannelName, true);

    MainActivity.checkNetworkState(activity);

    // The popup is dismissed last, after its selection has been read and applied.
    if (MainActivity.getPopupDialog(activity) != null
        && MainActivity.getPopupDialog(activity).isShowing()) {
      MainActivity.getPopupDialog(activity).dismiss();
    }
  }
}
