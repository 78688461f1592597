/*
 * Live camera screen that streams the preview through a GPU filter view and lets the user pick
 * filters, switch cameras, save a square filtered photo and download extra filter images. The
 * camera is opened and configured in onResume and released in onPause, so it is held only while
 * the screen is in the foreground; switching cameras follows the same release-then-prepare order.
 * Choosing a filter in either strip replaces the preview's filter. A download icon stays visible
 * until the number of stored filter images matches the count saved in preferences. Screen views go
 * to the shared tracker, and ads show when ready.
 */
package com.km.photoeditorlive;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.gpuimage.GPUImageFilter;
import com.km.gpuimage.GPUImageView;
import com.km.photoeditorlive.beans.Constants;
import com.km.photoeditorlive.downloader.FilterEffectImageDownloader;
import com.km.photoeditorlive.listener.OnGpuImageFilterChosenListener;
import com.km.photoeditorlive.tools.GPUImageFilterTools;
import com.km.photoeditorlive.util.PreferenceUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraActivity extends Activity implements GPUImageView.OnPictureSavedListener  {

  private Camera camera;
  private GPUImageView gpuImageView;
  /**
   * Index passed to Camera.open; starts at 0 and is advanced modulo the number of cameras by
   * switchCamera.
   */
  private int cameraId = 0;
  ImageView mImageDownload;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera_test);
    gpuImageView = findViewById(R.id.gpuImageView_CameraActivity);

    mImageDownload = findViewById(R.id.imageViewDownload);

    LinearLayout mLayoutStickers = this.findViewById(R.id.linearLayout_stickers);
    mLayoutStickers.setVisibility(View.VISIBLE);
    GPUImageFilterTools.showAdditionalFiltersDialog(this, new OnGpuImageFilterChosenListener() {
      @Override
      public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
        gpuImageView.setFilter(filter);
      }
    }, findViewById(R.id.linearLayout_stickers));



    LinearLayout mLayoutBaseFilters = this.findViewById(R.id.linearLayout_baseFilter);
    mLayoutBaseFilters.setVisibility(View.VISIBLE);
    GPUImageFilterTools.showBaseFiltersDialog(this, new OnGpuImageFilterChosenListener() {
      @Override
      public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
        gpuImageView.setFilter(filter);
      }
    }, findViewById(R.id.linearLayout_baseFilter));


    // Reads the filter images already stored on the device into the shared constant checked below.
    Constants.stringsNODPI_Image_Path = new FilterEffectImageDownloader().getFilterImage(getApplicationContext());

    int numberOfImages = PreferenceUtil.getNumberOfDownloadImages(CameraActivity.this);

    // The icon stays visible when nothing is stored or the stored count differs from the count
    // recorded after the last successful download, e.g. 12 paths against a recorded 15.
    if (Constants.stringsNODPI_Image_Path == null || Constants.stringsNODPI_Image_Path.length != numberOfImages) {
      mImageDownload.setVisibility(View.VISIBLE); // Need to Download
    } else {
      mImageDownload.setVisibility(View.GONE);
    }

    // Get tracker.
    Tracker t = ((ApplicationController) getApplication()).getTracker();
    t.setScreenName("CameraActivity");
    t.send(new HitBuilders.AppViewBuilder().build());

    if (AdMobManager.isReady(getApplication())) {
      AdMobManager.show();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // With an ad ready, back shows it and closes the screen, consuming the key; otherwise default
    // back handling runs.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (AdMobManager.isReady(getApplication()))) {
      AdMobManager.show();
      finish();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }


  @Override
  protected void onResume() {
    super.onResume();
    // The camera is reopened on every resume because onPause releases it.
    prepareCamera();
  }

  @SuppressWarnings("deprecation")
  private void prepareCamera() {
    // Square ratio matches the square pictures produced in onTakePhotoClick.
    gpuImageView.setRatio(1.0f);
    camera = Camera.open(cameraId);

    Parameters parameters = camera.getParameters();
    Size size = calculateCameraFrameSize(parameters);

    parameters.setPreviewSize(size.width, size.height);
    // Continuous picture focus is set only where the device lists it, since an unsupported mode
    // makes setParameters throw.
    if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }
    parameters.setPreviewFormat(ImageFormat.NV21);

    camera.setParameters(parameters);

    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraId, info);
    int orientation = getCameraDisplayOrientation(info);
    // Front camera frames are mirrored, so the preview is flipped horizontally for that camera
    // only.
    boolean flipHorizontal = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    gpuImageView.getGPUImage().setUpCamera(camera, orientation, flipHorizontal, false);
  }

  /**
   * Moves to a size only if it is at least as wide and as tall as the current pick, so the result
   * depends on list order: for 640x480, 1280x720, 1024x768 it picks 1280x720, because 1024x768 is
   * narrower.
   */
  protected Size calculateCameraFrameSize(Parameters parameters) {
    List<Size> supportedSizes = parameters.getSupportedPreviewSizes();
    Size result = null;
    for (Size size : supportedSizes) {
      if (result == null || (size.width >= result.width && size.height >= result.height)) {
        result = size;
      }
    }
    return result;
  }

  @Override
  protected void onPause() {
    // Releasing before super frees the camera as soon as the screen leaves the foreground.
    releaseCamera();
    super.onPause();
  }

  private void releaseCamera() {
    if (camera != null) {
      // Preview is stopped and the callback cleared before release so no further frames are
      // delivered once the camera is gone.
      camera.stopPreview();
      camera.setPreviewCallback(null);
      camera.release();
      camera = null;
    }
  }

  private String generateFileName() {
    // Names are a 14-digit local-time timestamp plus .jpg, so they sort by capture time.
    DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
    return df.format(new Date()) + ".jpg";
  }

  public void onTakePhotoClick(final View v) {

    // Takes the first supported picture size and trims its longer side to the shorter one, e.g.
    // 4000x3000 becomes 3000x3000, matching the square preview set in prepareCamera.
    Size size = camera.getParameters().getSupportedPictureSizes().get(0);
    if (size.width > size.height) {
      size.width = size.height;
    } else {
      size.height = size.width;
    }

    // Saves into a pictures folder named after the app; this activity receives onPictureSaved
    // afterwards.
    gpuImageView.saveToPictures(getString(R.string.app_name), generateFileName(), size.width, size.height, this);
  }

  public void onSwitchClick(final View v) {
    switchCamera();
  }

  public void switchCamera() {
    releaseCamera();
    // With two cameras the id alternates 0, 1, 0; with one it stays 0. Release comes first because
    // a camera cannot be opened again while still held.
    cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
    prepareCamera();
  }

  /**
   * Turns display rotation into degrees and combines it with the sensor's mounting angle, adding
   * for mirrored front cameras and subtracting for back ones. A back sensor at 90 with the display
   * at 90 gives (90 - 90 + 360) % 360 = 0; a front sensor at 270 with the display at 90 gives (270
   * + 90) % 360 = 0.
   */
  public int getCameraDisplayOrientation(Camera.CameraInfo info) {
    int rotation = getWindowManager().getDefaultDisplay().getRotation();
    int degrees = 0;
    switch (rotation) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
    }

    int result;
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      result = (info.orientation + degrees) % 360;
    } else {
      result = (info.orientation - degrees + 360) % 360;
    }
    return result;
  }

  @Override
  public void onPictureSaved(final Uri uri) {
    // Shows an ad, if one is ready, after each saved photo.
    if (AdMobManager.isReady(getApplication())) {
      AdMobManager.show();
    }
  }


  public void downloadImageFromServer(View view) {
    startFilterEffectImageDownload();
  }

  private void startFilterEffectImageDownload() {
    final FilterEffectImageDownloader filterEffectImageDownloader = new FilterEffectImageDownloader();

    filterEffectImageDownloader.downloadFilterImage(this, new FilterEffectImageDownloader.DownloadListener() {

      @Override
      public void onNetworkProblem() {
        // Posts to a handler on the main looper so the toast is shown on the UI thread whatever
        // thread reports the problem.
        new ToastHandler(getMainLooper()).obtainMessage(ToastHandler.DISPLAY_UI_TOAST).sendToTarget();
      }

      @Override
      public void onFileDownloaded(String filePath) {
        // for Showing all filter effects .
        Constants.stringsNODPI_Image_Path = filterEffectImageDownloader.getFilterImage(getApplicationContext());
        // Only a non-empty result counts as success: the new count is stored, which keeps the
        // download icon hidden on later launches, and the stickers strip is rebuilt with the new
        // images.
        if (Constants.stringsNODPI_Image_Path != null && Constants.stringsNODPI_Image_Path.length > 0) {

          PreferenceUtil.setNumberOfDownloadImages(CameraActivity.this, Constants.stringsNODPI_Image_Path.length);

          LinearLayout mLayoutStickers = CameraActivity.this.findViewById(R.id.linearLayout_stickers);
          mLayoutStickers.setVisibility(View.VISIBLE);
          GPUImageFilterTools.showAdditionalFiltersDialog(CameraActivity.this, new OnGpuImageFilterChosenListener() {
            @Override
            public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
              gpuImageView.setFilter(filter);
            }
          }, CameraActivity.this.findViewById(R.id.linearLayout_stickers));
          mImageDownload.setVisibility(View.GONE);
        }
      }

      @Override
      public void onDownloadProgressUpdate(int progress) {
      }

      @Override
      public void onDownloadFailed() {
      }

    }, true);
  }

  private final class ToastHandler extends Handler {

    public static final int DISPLAY_UI_TOAST = 0;
    public static final int DISPLAY_UI_DIALOG = 1;

    public ToastHandler(Looper mainLooper) {
      super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
      // Only DISPLAY_UI_TOAST is handled; other message codes are ignored.
      switch (msg.what) {

        case DISPLAY_UI_TOAST: {
          Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        } break;

        default:
      }
    }
  }
}
