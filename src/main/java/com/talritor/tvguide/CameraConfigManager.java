package com.talritor.tvguide;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * The preview size the camera delivers frames in, read from the opened camera's parameters.
 */
final class CameraConfigManager {

  private final Point cameraResolution = new Point();

  CameraConfigManager(Camera camera) {
    Camera.Size size = camera.getParameters().getPreviewSize();
    if (size != null) {
      cameraResolution.set(size.width, size.height);
    }
  }

  final Point getCameraResolution() {
    return cameraResolution;
  }
}
