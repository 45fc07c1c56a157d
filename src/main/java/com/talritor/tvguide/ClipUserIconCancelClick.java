/*
 * Click handler that cancels the icon-clipping screen: it reports RESULT_CANCELED to the caller
 * and finishes ClipUserIconActivity.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.ClipUserIconActivity;

public final class ClipUserIconCancelClick implements View.OnClickListener {

  private ClipUserIconActivity activity;

  public ClipUserIconCancelClick(ClipUserIconActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // The activity's own launch intent is handed back as the result data along with the cancel
    // code.
    this.activity.setResult(Activity.RESULT_CANCELED, this.activity.getIntent());
    this.activity.finish();
  }
}
