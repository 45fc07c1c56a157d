/*
 * Hands one camera preview frame, with the current camera resolution from CameraConfigManager, to
 * a registered Handler. The handler is consumed on delivery, so setCallback must come before each
 * frame request.
 */
package com.talritor.tvguide;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

final class CameraPreviewCallback
  implements Camera.PreviewCallback
{
  private static final String TAG = CameraPreviewCallback.class.getSimpleName();
  private final CameraConfigManager configManager;
  private final boolean oneShot;
  private Handler previewHandler;
  private int previewMessage;

  CameraPreviewCallback(CameraConfigManager configManager, boolean oneShot)
  {
    this.configManager = configManager;
    this.oneShot = oneShot;
  }

  final void setCallback(Handler handler, int message)
  {
    this.previewHandler = handler;
    this.previewMessage = message;
  }

  @Override
  public final void onPreviewFrame(byte[] data, Camera camera)
  {
    Point cameraResolution = this.configManager.getCameraResolution();
    // When oneShot is false, the callback is removed from the camera before delivery, so no
    // further frames arrive; when it is true, the camera is left as is.
    if (!this.oneShot)
      camera.setPreviewCallback(null);
    if (this.previewHandler != null)
    {
      // The message carries the width in arg1, the height in arg2 and the raw frame bytes in obj.
      this.previewHandler.obtainMessage(this.previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
      this.previewHandler = null;
      return;
    }
    Log.d(TAG, "Got preview callback, but no handler for it");
  }
}
