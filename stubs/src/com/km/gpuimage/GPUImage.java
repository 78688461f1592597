/*
 * Stand-in for the GPU renderer: it starts the camera's preview and logs how it would turn the
 * frames, but renders nothing.
 */
package com.km.gpuimage;

import android.hardware.Camera;
import android.util.Log;

public class GPUImage {

  public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
    Log.i("GPUImage", "setUpCamera degrees=" + degrees + " flipHorizontal=" + flipHorizontal + " flipVertical=" + flipVertical);
    camera.startPreview();
  }
}
