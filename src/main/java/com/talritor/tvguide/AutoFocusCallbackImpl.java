/*
 * Forwards a camera auto-focus result to a registered Handler as a delayed message carrying the
 * success flag. The handler is cleared after one delivery, so setCallback must be called again
 * before each focus request; a callback with no handler is only logged.
 */
package com.talritor.tvguide;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusCallbackImpl
  implements Camera.AutoFocusCallback
{
  private static final String TAG;
  private Handler autoFocusHandler;
  private int autoFocusMessage;

  static
  {
    TAG = AutoFocusCallbackImpl.class.getSimpleName();
  }

  final void setCallback(Handler handler, int message)
  {
    this.autoFocusHandler = handler;
    this.autoFocusMessage = message;
  }

  @Override
  public final void onAutoFocus(boolean success, Camera camera)
  {
    if (this.autoFocusHandler != null)
    {
      Message focusMessage = this.autoFocusHandler.obtainMessage(this.autoFocusMessage, Boolean.valueOf(success));
      // The result reaches the handler 1.5 seconds after focus completes, and clearing the handler
      // means one registration yields at most one message.
      this.autoFocusHandler.sendMessageDelayed(focusMessage, 1500L);
      this.autoFocusHandler = null;
      return;
    }
    Log.d(TAG, "Got auto-focus callback, but no handler for it");
  }
}
