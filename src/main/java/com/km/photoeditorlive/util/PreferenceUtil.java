package com.km.photoeditorlive.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the number of filter images stored by the last finished download.
 */
public class PreferenceUtil {

  private static final String PREFERENCES_NAME = "photoeditorlive";
  private static final String KEY_NUMBER_OF_DOWNLOAD_IMAGES = "numberOfDownloadImages";

  private static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  /** 0 when no download has finished. */
  public static int getNumberOfDownloadImages(Context context) {
    return getPreferences(context).getInt(KEY_NUMBER_OF_DOWNLOAD_IMAGES, 0);
  }

  public static void setNumberOfDownloadImages(Context context, int numberOfImages) {
    getPreferences(context).edit().putInt(KEY_NUMBER_OF_DOWNLOAD_IMAGES, numberOfImages).apply();
  }
}
