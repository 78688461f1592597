/*
 * Stand-in for the GPU renderer's view: it keeps the ratio it is given, logs the filter it is
 * handed, and saves a blank picture of the asked size, since nothing is rendered here.
 */
package com.km.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fits the view to the width-to-height ratio given to setRatio by shortening whichever measured
 * side is too long, and hands out one GPUImage held for the view's lifetime; a ratio of zero or
 * less leaves measuring unchanged.
 */
public class GPUImageView extends FrameLayout {

  public interface OnPictureSavedListener {
    void onPictureSaved(Uri uri);
  }

  private final GPUImage gpuImage = new GPUImage();
  private float ratio;

  public GPUImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (ratio > 0) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      if (width / ratio < height) {
        height = Math.round(width / ratio);
      } else {
        width = Math.round(height * ratio);
      }
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
    requestLayout();
  }

  public GPUImage getGPUImage() {
    return gpuImage;
  }

  public void setFilter(GPUImageFilter filter) {
    Log.i("GPUImageView", "setFilter " + filter.getClass().getSimpleName());
  }

  public void saveToPictures(String folderName, String fileName, int width, int height, OnPictureSavedListener listener) {
    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
    folder.mkdirs();
    File file = new File(folder, fileName);
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      Log.e("GPUImageView", "saveToPictures", e);
      return;
    }
    listener.onPictureSaved(Uri.fromFile(file));
  }
}
