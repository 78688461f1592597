/*
 * Stand-in for the analytics service's tracker: send writes the hit, with the current screen name,
 * to the log under the tag "Tracker" instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

  private final String propertyId;
  private boolean advertisingIdCollection;
  private String screenName;

  Tracker(String propertyId) {
    this.propertyId = propertyId;
  }

  public void enableAdvertisingIdCollection(boolean enabled) {
    advertisingIdCollection = enabled;
  }

  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  public void send(Map<String, String> hit) {
    Log.i("Tracker", propertyId + " screen=" + screenName + " " + hit);
  }
}
