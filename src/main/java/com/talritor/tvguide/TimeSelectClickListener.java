/*
 * Refreshes the time-range helper's labels, current slot and week days, then loads them into the
 * guide dialog. It then copies the dialog's resulting slot and day indices back into the helper.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.activity.MainActivity;

public final class TimeSelectClickListener implements View.OnClickListener {
  private MainActivity activity;

  public TimeSelectClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    TimeSlotPicker pickerHelper = MainActivity.getTimeRangeHelper(activity);
    // The three init calls run before updateData, so it receives freshly computed week days and
    // indices.
    pickerHelper.initTimeLabels();
    pickerHelper.initSlotFromNow();
    pickerHelper.initWeekDays();
    MainActivity.getGuideDialog(activity).updateData(pickerHelper.weekDays,
        pickerHelper.slotIndex, pickerHelper.dayIndex);

    int slot = MainActivity.getGuideDialog(activity).getNewTimeIndex();
    int day = MainActivity.getGuideDialog(activity).getNewWeekIndex();

    MainActivity.getTimeRangeHelper(activity).slotIndex = slot;
    MainActivity.getTimeRangeHelper(activity).dayIndex = day;

    if (MainActivity.getGuideDialog(activity) != null
        && MainActivity.getGuideDialog(activity).isShowing()) {
      MainActivity.getTimeRangeHelper(activity).slotIndex = slot;
      MainActivity.getTimeRangeHelper(activity).dayIndex = day;
    }
  }

}
