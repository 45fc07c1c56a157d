/*
 * Dialog button listener with no effect: the constructor ignores its activity argument and a click
 * leaves everything unchanged.
 */
package com.talritor.tvguide;

import android.content.DialogInterface;

import com.talritor.tvguide.setting.user.activity.UserCommonSetActivity;

public final class UserCommonSetEmptyDialogListener implements DialogInterface.OnClickListener {

  public UserCommonSetEmptyDialogListener(UserCommonSetActivity activity) {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
