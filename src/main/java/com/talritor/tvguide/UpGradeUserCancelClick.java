/*
 * Click listener that leaves UpGradeUserActivity with RESULT_CANCELED and no result data.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.UpGradeUserActivity;

public final class UpGradeUserCancelClick implements View.OnClickListener {

  private UpGradeUserActivity activity;

  public UpGradeUserCancelClick(UpGradeUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // The caller sees the upgrade as cancelled.
    activity.setResult(Activity.RESULT_CANCELED);
    // setResult has to come before finish for the code to reach the calling activity.
    activity.finish();
  }
}
