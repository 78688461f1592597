/*
 * Stand-in for the analytics service's tracker: send writes the hit, with the current screen name,
 * to the log under the tag "Tracker" instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

  private final String propertyId;
  private String screenName;

  Tracker(String propertyId) {
    this.propertyId = propertyId;
  }

  /** No advertising id is collected here, so the setting changes nothing. */
  public void enableAdvertisingIdCollection(boolean enabled) {
  }

  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  public void send(Map<String, String> hit) {
    Log.i("Tracker", propertyId + " screen=" + screenName + " " + hit);
  }
}
