/*
 * Click listener that finishes UserCommonSetActivity, setting no result code first; the clicked
 * view is not used.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserCommonSetActivity;

public final class UserCommonSetFinishClick implements View.OnClickListener {

  private UserCommonSetActivity activity;

  public UserCommonSetFinishClick(UserCommonSetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
