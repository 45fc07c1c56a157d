/*
 * Click listener that finishes UserAlterPwdActivity without setting a result code; the clicked
 * view is not used.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserAlterPwdActivity;

public final class UserAlterPwdFinishClick implements View.OnClickListener {

  private UserAlterPwdActivity activity;

  public UserAlterPwdFinishClick(UserAlterPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
