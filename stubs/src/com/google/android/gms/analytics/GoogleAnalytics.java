/*
 * Stand-in for the analytics service's entry point: it makes trackers that write their hits to
 * the log, since no analytics service is reached here.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

  private static GoogleAnalytics instance;

  private final Logger logger = new Logger();

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics();
    }
    return instance;
  }

  public Logger getLogger() {
    return logger;
  }

  public Tracker newTracker(String propertyId) {
    return new Tracker(propertyId);
  }
}
