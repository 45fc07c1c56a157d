package com.talritor.tvguide;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of the QR scanner: opens it onto the preview surface and hands single preview
 * frames and auto-focus results to a handler, through CameraPreviewCallback and
 * AutoFocusCallbackImpl.
 */
public final class ScanCamera {

  private Camera camera;
  private CameraConfigManager configManager;
  private CameraPreviewCallback previewCallback;
  private final AutoFocusCallbackImpl autoFocusCallback = new AutoFocusCallbackImpl();
  private boolean previewing;

  /** Opens the camera; false when the device has none or it is in use. */
  public final boolean open(SurfaceHolder holder) {
    if (camera == null) {
      try {
        camera = Camera.open();
      } catch (RuntimeException e) {
        camera = null;
      }
      if (camera == null) {
        return false;
      }
      try {
        camera.setPreviewDisplay(holder);
      } catch (IOException e) {
        camera.release();
        camera = null;
        return false;
      }
      configManager = new CameraConfigManager(camera);
      previewCallback = new CameraPreviewCallback(configManager, false);
    }
    return true;
  }

  public final void startPreview() {
    if (camera != null && !previewing) {
      camera.startPreview();
      previewing = true;
    }
  }

  /** The next preview frame goes to the handler as message what (arg1, arg2 = size, obj = bytes). */
  public final void requestPreviewFrame(Handler handler, int what) {
    if (camera != null && previewing) {
      previewCallback.setCallback(handler, what);
      camera.setPreviewCallback(previewCallback);
    }
  }

  /** The next focus result goes to the handler as message what (obj = Boolean). */
  public final void requestAutoFocus(Handler handler, int what) {
    if (camera != null && previewing) {
      autoFocusCallback.setCallback(handler, what);
      camera.autoFocus(autoFocusCallback);
    }
  }

  public final Point getResolution() {
    return configManager == null ? null : configManager.getCameraResolution();
  }

  public final void close() {
    if (camera != null) {
      camera.setPreviewCallback(null);
      if (previewing) {
        camera.stopPreview();
        previewing = false;
      }
      camera.release();
      camera = null;
    }
  }
}
