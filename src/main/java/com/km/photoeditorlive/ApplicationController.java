/*
 * Application subclass that stores itself in a static field when created, so any code can reach it
 * through getInstance. It also lazily builds one analytics tracker that every screen calling
 * getTracker shares.
 */
package com.km.photoeditorlive;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class ApplicationController extends Application {

  public static final String LOG_TAG = ApplicationController.class.getSimpleName();
  private static final String PROPERTY_ID = "UA-00000000-0";
  private static ApplicationController applicationController = null;

  private Tracker tracker;

  @Override
  public void onCreate() {
    super.onCreate();
    applicationController = this;
  }

  /**
   * Only valid after onCreate has run; any earlier call throws IllegalStateException.
   */
  public static ApplicationController getInstance() {
    checkInstance();
    return applicationController;
  }

  private static void checkInstance() {
    if (applicationController == null)
      throw new IllegalStateException("Application not yet created !");
  }

  /**
   * Synchronized so two first callers cannot each build a tracker; later calls return the cached
   * one.
   */
  synchronized public Tracker getTracker() {
    if (tracker == null) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
      analytics.getLogger().setLogLevel(0);
      tracker = analytics.newTracker(PROPERTY_ID);
      tracker.enableAdvertisingIdCollection(true);
    }
    return tracker;
  }
}
