/*
 * Click listener that finishes UserFindbackPwdActivity without setting a result code; the clicked
 * view is not used.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserFindbackPwdActivity;

public final class UserFindbackPwdFinishClick implements View.OnClickListener {

  private UserFindbackPwdActivity activity;

  public UserFindbackPwdFinishClick(UserFindbackPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
