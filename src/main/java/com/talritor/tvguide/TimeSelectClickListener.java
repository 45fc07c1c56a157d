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

    TimeSlotPicker pickerHelper = MainActivity.getTimeRangeHelperRef(activity);
    pickerHelper.initTimeLabels();
    pickerHelper.initSlotFromNow();
    pickerHelper.initWeekDays();
    MainActivity.getPopupDialog(activity).setSelection(pickerHelper.weekDays,
        pickerHelper.slotIndex, pickerHelper.dayIndex);

    int slot = MainActivity.getPopupDialog(activity).getSelectedSlot();
    int day = MainActivity.getPopupDialog(activity).getSelectedDay();

    MainActivity.getTimeRangeHelperRef(activity).slotIndex = slot;
    MainActivity.getTimeRangeHelperRef(activity).dayIndex = day;

    if (MainActivity.getPopupDialog(activity) != null
        && MainActivity.getPopupDialog(activity).isShowing()) {
      MainActivity.getTimeRangeHelperRef(activity).slotIndex = slot;
      MainActivity.getTimeRangeHelperRef(activity).dayIndex = day;
    }
  }

}
