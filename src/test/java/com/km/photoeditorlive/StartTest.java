/*
 * Checks three things about the launch screen. The launcher intent must resolve to Start. Opening
 * Start must log exactly one Tracker hit naming it, and the application must return the same
 * tracker on repeated calls. Its Open Camera button must start CameraActivity.
 */
package com.km.photoeditorlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  /**
   * The cast fails unless the app's application class is ApplicationController.
   */
  private final ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();

  private Activity launch() {
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(Start.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(Start.class, intent).setup().get();
  }

  @Test
  public void launchOpensStartAndSendsItsScreenOnce() {
    launch();
    // Exactly one log line means the screen is sent once per launch.
    assertEquals(1, ShadowLog.getLogsForTag("Tracker").size());
    assertEquals(true, ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen=Start"));
    // Two calls return one shared tracker rather than a new one each time.
    assertSame(app.getTracker(), app.getTracker());
  }

  @Test
  public void openCameraButtonStartsCameraScreen() {
    Activity start = launch();
    ArrayList<View> buttons = new ArrayList<View>();
    start.getWindow().getDecorView().findViewsWithText(buttons, "Open Camera", View.FIND_VIEWS_WITH_TEXT);
    buttons.get(0).performClick();
    // The click only records the started intent, so the test checks its target class.
    assertEquals(CameraActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
  }
}
