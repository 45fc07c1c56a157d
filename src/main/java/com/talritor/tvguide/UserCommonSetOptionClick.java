/*
 * Click listener whose only action is calling the activity's notifyIfBackground; the clicked view
 * is not used.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserCommonSetActivity;

public final class UserCommonSetOptionClick implements View.OnClickListener {

  private UserCommonSetActivity activity;

  public UserCommonSetOptionClick(UserCommonSetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.notifyIfBackground();
  }
}
