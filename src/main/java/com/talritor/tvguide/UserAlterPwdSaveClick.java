/*
 * Click listener whose only action is calling the submitPasswordChange helper on
 * UserAlterPwdActivity for the save button.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserAlterPwdActivity;

public final class UserAlterPwdSaveClick implements View.OnClickListener {

  private UserAlterPwdActivity activity;

  public UserAlterPwdSaveClick(UserAlterPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    UserAlterPwdActivity.submitPasswordChange(activity);
  }
}
