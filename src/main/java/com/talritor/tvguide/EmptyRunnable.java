/*
 * Runnable whose constructor ignores its activity argument and whose run does nothing.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.scan.activity.ScanQRCodeActivity;

public final class EmptyRunnable
  implements Runnable
{
  public EmptyRunnable(ScanQRCodeActivity activity)
  {
  }

  @Override
  public final void run()
  {
  }
}
