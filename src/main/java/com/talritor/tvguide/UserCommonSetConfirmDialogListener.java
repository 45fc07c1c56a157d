/*
 * Dialog button listener that saves the entered phone or email, picked by the activity's view
 * state, by building a bind URL and sending it through the activity's requester. State 2 means
 * phone and state 1 means email; any other state does nothing, and the pressed button is not
 * checked.
 */
package com.talritor.tvguide;

import android.content.DialogInterface;

import com.talritor.tvguide.setting.user.activity.UserCommonSetActivity;

public final class UserCommonSetConfirmDialogListener implements DialogInterface.OnClickListener {

  private UserCommonSetActivity activity;

  public UserCommonSetConfirmDialogListener(UserCommonSetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (UserCommonSetActivity.getViewState(activity) == 2)
    {
      String requestUrl = AuthChallenge.buildBindSpecifyUrl(UserCommonSetActivity.getContext(activity), UserCommonSetActivity.getPhone(activity), false);

      UserCommonSetActivity.getRequester(activity).requestCommon(requestUrl, "action_name_save_phone");
      // Code 101 is the code the common-set handler uses to show the progress dialog.
      UserCommonSetActivity.getHandler(activity).sendEmptyMessage(101);
    }
    else if (UserCommonSetActivity.getViewState(activity) == 1)
    {
      String requestUrl = AuthChallenge.buildBindSpecifyUrl(UserCommonSetActivity.getContext(activity), UserCommonSetActivity.getEmail(activity), false);

      // The email branch goes through getRequesterInstance rather than getRequester and uses its
      // own action name.
      UserCommonSetActivity.getRequesterInstance(activity).requestCommon(requestUrl, "action_name_save_email");
      UserCommonSetActivity.getHandler(activity).sendEmptyMessage(101);
    }
  }
}
