/*
 * Click handler for saving an account upgrade. It copies the trimmed username, password and
 * verification code from their edit fields into the activity, checks them in a fixed order, and on
 * success sends the upgrade request and shows progress. The first failed check shows a
 * string-resource message and returns, so later checks and the request are skipped.
 */
package com.talritor.tvguide;

import android.text.TextUtils;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.UpGradeUserActivity;

public final class UpGradeUserSaveClick implements View.OnClickListener {

  private UpGradeUserActivity activity;

  public UpGradeUserSaveClick(UpGradeUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    UpGradeUserActivity.setUsername(activity, UpGradeUserActivity.getUsernameEdit(activity).getText().toString().trim());
    UpGradeUserActivity.setPassword(activity, UpGradeUserActivity.getPasswordEdit(activity).getText().toString().trim());
    UpGradeUserActivity.setVcode(activity, UpGradeUserActivity.getVcodeEdit(activity).getText().toString().trim());
    // The confirmation text comes from the field returned by getNicknameEdit and is not trimmed,
    // while the password is, so typing "secret1 " here does not equal "secret1".
    String confirmPassword = UpGradeUserActivity.getNicknameEdit(activity).getText().toString();

    if (TextUtils.isEmpty(UpGradeUserActivity.getUsername(activity)))
    {
      UpGradeUserActivity.showMessage(activity, 2131427899);
      return;
    }

    if (TextUtils.isEmpty(UpGradeUserActivity.getPassword(activity)))
    {
      UpGradeUserActivity.showMessage(activity, 2131427896);
      return;
    }

    // Six characters is the minimum after trimming: "abc12" (5) is rejected and "abc123" passes.
    if (UpGradeUserActivity.getPassword(activity).length() < 6)
    {
      UpGradeUserActivity.showMessage(activity, 2131427858);
      return;
    }

    if (!UpGradeUserActivity.getPassword(activity).equals(confirmPassword))
    {
      UpGradeUserActivity.showMessage(activity, 2131427839);
      return;
    }

    if (TextUtils.isEmpty(UpGradeUserActivity.getVcode(activity)))
    {
      UpGradeUserActivity.showMessage(activity, 2131427932);
      return;
    }

    String nickName = AccountPrefs.getAccountValue(UpGradeUserActivity.getContext(activity), "nickname");

    // A stored nickname is used when present; a null or empty one falls back to the username, and
    // either value is URL-encoded before the request.
    if ((nickName == null) || (nickName.length() <= 0))
      nickName = UpGradeUserActivity.getUsername(activity);
    UpGradeUserActivity.requestUpgrade(activity, UpGradeUserActivity.getUsername(activity), UpGradeUserActivity.getVcode(activity), UpGradeUserActivity.getPassword(activity), TvGuideUtils.urlEncode(nickName));

    UpGradeUserActivity.showProgress(activity, true);
  }
}
