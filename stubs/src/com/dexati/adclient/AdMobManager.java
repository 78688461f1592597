/*
 * Stand-in for the ad service: no ad network is reached here, so no ad is ever ready.
 */
package com.dexati.adclient;

import android.content.Context;
import android.util.Log;

public class AdMobManager {

  public static boolean isReady(Context context) {
    return false;
  }

  public static void show() {
    Log.i("AdMobManager", "show");
  }
}
