/*
 * Walks the app's first two screens and prints what they show. launch registers the back and front
 * cameras, then resolves the package's launcher intent and builds that activity. It clicks the
 * first Button found depth-first and builds whatever activity the click started. open prints each
 * screen as an indented view tree with ids, visibility, and text or icon resource names. addCamera
 * is also used by CameraActivityTest to set up its cameras.
 */
package com.km.photoeditorlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * Starts the app as Android would, with Robolectric standing in for the device: opens the launcher
 * screen, taps its button, opens the camera screen and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

  @Test
  public void launch() throws Exception {
    addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
    addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Activity start = open(launch);
    findButton(start.getWindow().getDecorView()).performClick();
    // getNextStartedActivity gives the intent the click started. If the click started nothing, it
    // is null and open fails.
    open(shadowOf(start).getNextStartedActivity());
  }

  static void addCamera(int id, int facing, int orientation) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = facing;
    info.orientation = orientation;
    ShadowCamera.addCameraInfo(id, info);
  }

  private static Activity open(Intent intent) throws ClassNotFoundException {
    // The activity class is loaded from the intent's component name, so whichever activity the
    // intent targets is built.
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    System.out.println("== " + type.getSimpleName());
    print(activity.getWindow().getDecorView(), "");
    return activity;
  }

  /**
   * Searches depth-first in child order and returns the first Button found, or null when there is
   * none.
   */
  private static Button findButton(View view) {
    if (view instanceof Button) {
      return (Button) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        Button button = findButton(((ViewGroup) view).getChildAt(i));
        if (button != null) {
          return button;
        }
      }
    }
    return null;
  }

  private static void print(View view, String indent) {
    // The filter menu gives its icons their row positions as ids, which name no resource.
    String id = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "";
    String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    // An ImageView with a drawable prints its resource entry name in place of text.
    if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
      text = " " + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
    }
    System.out.println(indent + view.getClass().getSimpleName() + " " + id + " " + visibility + text);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
