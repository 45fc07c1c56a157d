/*
 * Click listener that requests a verification code for the field the activity currently shows,
 * picked by its view state.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserCommonSetActivity;

public final class UserCommonSetModeClick implements View.OnClickListener {

  private UserCommonSetActivity activity;

  public UserCommonSetModeClick(UserCommonSetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // State 2 requests a phone code and state 1 an email code; any other state does nothing.
    switch (UserCommonSetActivity.getViewState(activity))
    {
    case 2:
      UserCommonSetActivity.requestPhoneVerifyCode(activity);
      break;
    case 1:
      UserCommonSetActivity.requestEmailVerifyCode(activity);
    }
  }
}
