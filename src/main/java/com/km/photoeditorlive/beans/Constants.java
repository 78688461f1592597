package com.km.photoeditorlive.beans;

import com.km.photoeditorlive.R;

/**
 * Icons of the two filter rows, one per entry in the order the rows list them, and the paths of the
 * downloaded filter images.
 */
public class Constants {

  /** Paths of the filter images on disk, or null when none are stored. */
  public static String[] stringsNODPI_Image_Path;

  public static final int[] BASE_EFFECT_ARRAY_NORMAL = { R.drawable.base_normal, R.drawable.base_grayscale, R.drawable.base_sepia };
  public static final int[] BASE_EFFECT_ARRAY_SELECTED = { R.drawable.base_normal_selected, R.drawable.base_grayscale_selected, R.drawable.base_sepia_selected };

  /** The additional row before the filter images are downloaded. */
  public static final int[] EFFECT_ARRAY_LOCAL_NORMAL = { R.drawable.local_normal, R.drawable.local_summer };
  public static final int[] EFFECT_ARRAY_LOCAL_SELECTED = { R.drawable.local_normal_selected, R.drawable.local_summer_selected };

  /** The additional row once the filter images are downloaded. */
  public static final int[] EFFECT_ARRAY_NORMAL = { R.drawable.effect_normal, R.drawable.effect_summer };
  public static final int[] EFFECT_ARRAY_SELECTED = { R.drawable.effect_normal_selected, R.drawable.effect_summer_selected };
}
