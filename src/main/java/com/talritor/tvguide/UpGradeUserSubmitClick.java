/*
 * Click handler that checks the trimmed username and, if it passes, requests a verification code
 * for it and shows progress.
 */
package com.talritor.tvguide;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.setting.user.activity.UpGradeUserActivity;

public final class UpGradeUserSubmitClick implements View.OnClickListener {

  private UpGradeUserActivity activity;

  public UpGradeUserSubmitClick(UpGradeUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    UpGradeUserActivity.setUsername(activity, UpGradeUserActivity.getUsernameEdit(activity).getText().toString().trim());
    if (TextUtils.isEmpty(UpGradeUserActivity.getUsername(activity)))
    {
      // An empty username is reported by toast, while a failed mobile-number check uses the
      // activity's showMessage instead.
      Toast.makeText(UpGradeUserActivity.getContext(activity), 2131427899, Toast.LENGTH_LONG).show();
      return;
    }

    if (UpGradeUserActivity.getUsername(activity).contains("@"))
    {
      if (!UpGradeUserActivity.getUsername(activity).contains("."))
      {
        Toast.makeText(UpGradeUserActivity.getContext(activity), 2131427830, Toast.LENGTH_LONG).show();
        return;
      }

    }
    else if (!TvGuideUtils.isChinaMobileNumber(UpGradeUserActivity.getUsername(activity)))
    {
      UpGradeUserActivity.showMessage(activity, 2131427832);
      return;
    }

    UpGradeUserActivity.requestVcode(activity, UpGradeUserActivity.getUsername(activity));
    UpGradeUserActivity.showProgress(activity, true);
  }
}
