package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UpGradeUserActivity;

public final class UpGradeUserCancelClick implements View.OnClickListener {

  private UpGradeUserActivity activity;

  public UpGradeUserCancelClick(UpGradeUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Result code 0 is RESULT_CANCELED, so the caller sees the upgrade as cancelled.
    activity.setResult(0);
    activity.finish();
  }
}
