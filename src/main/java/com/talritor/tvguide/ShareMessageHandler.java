/*
 * Handler that lets other threads drive the share screen's progress dialog. Message 0 shows it,
 * message 1 dismisses it, and other codes do nothing.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.share.sinaweibo.ShareActivity;

public final class ShareMessageHandler extends Handler 
{
  private ShareActivity activity;

  public ShareMessageHandler(ShareActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 0:
      ShareActivity.getProgressDialog(this.activity).show();
      return;
    case 1:
      ShareActivity.getProgressDialog(this.activity).dismiss();
    }
  }
}
