/*
 * Handler whose handleMessage reads the message code and takes no action; its constructor ignores
 * the activity argument.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.scan.activity.ScanQRCodeActivity;

public final class ScanQRCodeHandler extends Handler
{
  public ScanQRCodeHandler(ScanQRCodeActivity activity)
  {
  }

  @Override
  public final void handleMessage(Message msg)
  {
    int what = msg.what;
  }
}
