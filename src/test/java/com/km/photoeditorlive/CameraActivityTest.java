/*
 * Robolectric tests that drive CameraActivity end to end. Before each test, two cameras are
 * registered: id 0 facing back at 90 and id 1 facing front at 270. Each test then opens the
 * activity with a full setup. Results are read from view state, from shadows of the camera, dialog
 * and toast, and from the last log line under the tags Tracker, GPUImage and GPUImageView.
 * Download tests run a local HttpServer on the port and path of filter_images_url, and the server
 * is stopped after each test. The filter_images folder and preferences belong to the application
 * context, so tests can seed them before open or check them afterwards.
 */
package com.km.photoeditorlive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.photoeditorlive.beans.Constants;
import com.km.photoeditorlive.downloader.FilterEffectImageDownloader;
import com.km.photoeditorlive.tools.UtilUIEffectMenu;
import com.km.photoeditorlive.util.PreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private ActivityController<CameraActivity> controller;
  private CameraActivity activity;
  private HttpServer server;

  @Before
  public void addCameras() {
    LaunchApp.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
    LaunchApp.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
  }

  @After
  public void stopServer() {
    if (server != null) {
      // stop(0) frees the port at once, so the next test can bind the same port.
      server.stop(0);
    }
  }

  private void open() {
    // setup runs create, start, resume and visible. Calling open again inside a test builds a new
    // activity that reads the current files and preferences.
    controller = Robolectric.buildActivity(CameraActivity.class).setup();
    activity = controller.get();
  }

  /**
   * Clicks the first view whose text contains the given text. It throws IndexOutOfBoundsException
   * when none matches.
   */
  private void tap(String text) {
    ArrayList<View> views = new ArrayList<View>();
    activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
    views.get(0).performClick();
  }

  /**
   * Maps each ImageView to the resource id its drawable was created from, so rows can be compared
   * with the arrays in Constants.
   */
  private static int[] icons(List<ImageView> row) {
    int[] ids = new int[row.size()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = shadowOf(row.get(i).getDrawable()).getCreatedFromResId();
    }
    return ids;
  }

  private String lastLog(String tag) {
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
    return logs.get(logs.size() - 1).msg;
  }

  /**
   * Reads the activity's private field named camera by reflection, so renaming that field breaks
   * these tests.
   */
  private Camera camera() {
    return ReflectionHelpers.getField(activity, "camera");
  }

  private int downloadButtonVisibility() {
    return activity.findViewById(R.id.imageViewDownload).getVisibility();
  }

  /** Serves the archive at the address setting's port; a null archive answers 404. */
  private void serve(final byte[] archive) throws IOException {
    URL url = new URL(context.getString(R.string.filter_images_url));
    // Binding to the setting's own port and path means the downloader's unchanged URL reaches this
    // server. This relies on the setting naming an explicit port.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
    server.createContext(url.getPath(), exchange -> {
      // For 404, the -1 length means no body. For 200, the length becomes the Content-Length,
      // which lets the downloader publish percentages up to 100.
      exchange.sendResponseHeaders(archive == null ? 404 : 200, archive == null ? -1 : archive.length);
      try (OutputStream out = exchange.getResponseBody()) {
        if (archive != null) {
          out.write(archive);
        }
      }
    });
    server.start();
  }

  private static byte[] zipOf(String... names) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      for (String name : names) {
        // Each entry is a flat name holding three bytes, so each becomes one file in the folder.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(new byte[] { 1, 2, 3 });
      }
    }
    return bytes.toByteArray();
  }

  private ProgressDialog downloadAndWait() throws InterruptedException {
    activity.findViewById(R.id.imageViewDownload).performClick();
    // The cast expects the newest dialog to be the download progress dialog.
    ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
    // The download runs on a real background thread. Each pass sleeps 20 ms, then idles the main
    // looper so the posted progress and result callbacks run. The loop gives up after about 10
    // seconds.
    for (int i = 0; i < 500 && dialog.isShowing(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertFalse(dialog.isShowing());
    return dialog;
  }

  @Test
  public void cameraScreenShowsRowsAndOpensCameraUntilPaused() {
    open();
    // With no images on disk, the additional row shows the local icons, all unselected.
    assertArrayEquals(Constants.BASE_EFFECT_ARRAY_NORMAL, icons(UtilUIEffectMenu.baseEffectViews));
    assertArrayEquals(Constants.EFFECT_ARRAY_LOCAL_NORMAL, icons(UtilUIEffectMenu.additionalEffectViews));
    LinearLayout base = activity.findViewById(R.id.linearLayout_baseFilter);
    assertEquals("Sepia", ((TextView) base.getChildAt(2).findViewById(R.id.imageEffectName)).getText().toString());
    assertEquals(View.VISIBLE, downloadButtonVisibility());
    assertTrue(lastLog("Tracker").contains("screen=CameraActivity"));

    Camera camera = camera();
    assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    assertEquals(640, camera.getParameters().getPreviewSize().width);
    // Back camera 0 has orientation 90, so the renderer gets 90 degrees and no flip.
    assertEquals("setUpCamera degrees=90 flipHorizontal=false flipVertical=false", lastLog("GPUImage"));
    assertTrue(shadowOf(camera).isPreviewing());
    // Pausing must release the camera.
    controller.pause();
    assertTrue(shadowOf(camera).isReleased());
  }

  @Test
  public void switchOpensOtherCameraAndFlipsFrontOne() {
    open();
    Camera back = camera();
    tap("Switch");
    assertTrue(shadowOf(back).isReleased());
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    // The front camera at 270 is mirrored, which appears as a horizontal flip.
    assertEquals("setUpCamera degrees=270 flipHorizontal=true flipVertical=false", lastLog("GPUImage"));
  }

  @Test
  public void choosingFilterSetsItAndResetsOtherRowToNormal() {
    open();
    // Choosing base entry 1 (Grayscale) selects its icon and resets the other row to its Normal
    // entry. Choosing entry 1 of the other row then does the same in reverse.
    UtilUIEffectMenu.baseEffectViews.get(1).performClick();
    assertEquals("setFilter GPUImageGrayscaleFilter", lastLog("GPUImageView"));
    assertArrayEquals(new int[] { R.drawable.base_normal, R.drawable.base_grayscale_selected, R.drawable.base_sepia }, icons(UtilUIEffectMenu.baseEffectViews));
    assertArrayEquals(new int[] { R.drawable.local_normal_selected, R.drawable.local_summer }, icons(UtilUIEffectMenu.additionalEffectViews));

    UtilUIEffectMenu.additionalEffectViews.get(1).performClick();
    assertEquals("setFilter SummerFilter", lastLog("GPUImageView"));
    assertArrayEquals(new int[] { R.drawable.local_normal, R.drawable.local_summer_selected }, icons(UtilUIEffectMenu.additionalEffectViews));
    assertArrayEquals(new int[] { R.drawable.base_normal_selected, R.drawable.base_grayscale, R.drawable.base_sepia }, icons(UtilUIEffectMenu.baseEffectViews));
  }

  @Test
  public void takePhotoSavesSquareJpegNamedByTime() throws IOException {
    open();
    tap("Take Photo");
    // Exactly one photo is expected in the Photo Editor Live folder under public Pictures, named
    // with 14 digits. Its sides are both 240, the shorter side of 320x240.
    File[] photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Editor Live").listFiles();
    assertEquals(1, photos.length);
    assertTrue(photos[0].getName().matches("\\d{14}\\.jpg"));
    // The first supported picture size is 320x240.
    assertEquals(240, ImageIO.read(photos[0]).getWidth());
    assertEquals(240, ImageIO.read(photos[0]).getHeight());
  }

  @Test
  public void downloadStoresImagesAndSwitchesToDownloadedIcons() throws Exception {
    serve(zipOf("one.png", "two.png", "three.png"));
    open();
    // Because the server sends a Content-Length, the last progress reaches 100. The three entries
    // become three files, the stored count becomes 3, and the downloaded icons replace the local
    // ones.
    assertEquals(100, downloadAndWait().getProgress());
    assertEquals(3, new FilterEffectImageDownloader().getFilterImage(context).length);
    assertEquals(3, PreferenceUtil.getNumberOfDownloadImages(context));
    assertArrayEquals(Constants.EFFECT_ARRAY_NORMAL, icons(UtilUIEffectMenu.additionalEffectViews));
    assertEquals(View.GONE, downloadButtonVisibility());
  }

  @Test
  public void downloadProblemsChangeNothing() throws Exception {
    open();
    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    // With no active network, the downloader reports a network problem at once. Idling runs the
    // posted toast.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    activity.findViewById(R.id.imageViewDownload).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    shadowOf(connectivity).setActiveNetworkInfo(network);

    // No server listens yet.
    ShadowToast.reset();
    downloadAndWait();
    assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());

    // A 404 is a failure rather than a network problem: no files, stored count 0, and the button
    // stays visible.
    serve(null);
    downloadAndWait();
    assertNull(new FilterEffectImageDownloader().getFilterImage(context));
    assertEquals(0, PreferenceUtil.getNumberOfDownloadImages(context));
    assertEquals(View.VISIBLE, downloadButtonVisibility());
  }

  @Test
  public void downloadButtonShowsWhileStoredCountDiffersFromImagesOnDisk() throws IOException {
    File folder = new File(context.getFilesDir(), "filter_images");
    folder.mkdirs();
    // An empty folder is no finished download, though its 0 images match the stored 0.
    open();
    assertEquals(View.VISIBLE, downloadButtonVisibility());
    // Two files against a stored 3 don't match, so the button stays and the local icons remain.
    // Storing 2 makes the counts agree, which hides the button and shows the downloaded icons.
    new File(folder, "one.png").createNewFile();
    new File(folder, "two.png").createNewFile();
    PreferenceUtil.setNumberOfDownloadImages(context, 3);
    open();
    assertEquals(View.VISIBLE, downloadButtonVisibility());
    assertArrayEquals(Constants.EFFECT_ARRAY_LOCAL_NORMAL, icons(UtilUIEffectMenu.additionalEffectViews));

    PreferenceUtil.setNumberOfDownloadImages(context, 2);
    open();
    assertEquals(View.GONE, downloadButtonVisibility());
    assertArrayEquals(Constants.EFFECT_ARRAY_NORMAL, icons(UtilUIEffectMenu.additionalEffectViews));
  }

  @Test
  public void displayOrientationTurnsBackAndFrontCamerasOppositeWays() {
    open();
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.orientation = 90;
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    front.orientation = 270;
    // The expected values agree with back (90 - 180 + 360) % 360 = 270 and front (360 - (270 + 90)
    // % 360) % 360 = 0.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
    assertEquals(270, activity.getCameraDisplayOrientation(back));
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
    assertEquals(0, activity.getCameraDisplayOrientation(front));
  }

  @Test
  public void backFinishesScreen() {
    open();
    // Android's default back handling acts on the up event that follows a tracked down event, so
    // both events are sent.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(activity.isFinishing());
  }
}
