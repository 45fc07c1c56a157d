/*
 * Handler that toggles the common-settings progress dialog from message codes: 100 hides it, 101
 * shows it and any other code is ignored.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.setting.user.activity.UserCommonSetActivity;

public final class UserCommonSetHandler extends Handler {

  private UserCommonSetActivity activity;

  public UserCommonSetHandler(UserCommonSetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 100:
      UserCommonSetActivity.setProgressDialogVisible(activity, false);
      break;
    case 101:
      // The confirm dialog listener sends 101 right after it starts a save request.
      UserCommonSetActivity.setProgressDialogVisible(activity, true);
    }
  }
}
