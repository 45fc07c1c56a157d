/*
 * Click listener that cancels the scan screen: it reports RESULT_CANCELED with the activity's own
 * intent as result data, then finishes the activity.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.view.View;

import com.talritor.tvguide.scan.activity.ScanQRCodeActivity;

public final class CancelClickListener3
  implements View.OnClickListener
{
  private ScanQRCodeActivity activity;

  public CancelClickListener3(ScanQRCodeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // The caller gets back the launching intent unchanged.
    this.activity.setResult(Activity.RESULT_CANCELED, this.activity.getIntent());
    this.activity.finish();
  }
}
