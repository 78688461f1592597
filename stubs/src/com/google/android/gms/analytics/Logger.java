/*
 * Stand-in for the analytics service's logger settings: the stand-in tracker always logs its hits,
 * so the level changes nothing.
 */
package com.google.android.gms.analytics;

public class Logger {

  public void setLogLevel(int logLevel) {
  }
}
