package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.scan.activity.ScanQRCodeActivity;

public final class CancelClickListener3
  implements View.OnClickListener
{
  private ScanQRCodeActivity activity;

  public CancelClickListener3(ScanQRCodeActivity paramScanQRCodeActivity)
  {
    this.activity = paramScanQRCodeActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Result code 0 is Activity.RESULT_CANCELED. The caller gets back the launching intent
    // unchanged.
    this.activity.setResult(0, this.activity.getIntent());
    this.activity.finish();
  }
}
