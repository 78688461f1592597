/*
 * Builds the two filter rows and makes the filter chosen from them. Each show method fills a
 * FilterList in display order and passes it, with the choice listener and target layout, to
 * UtilUIEffectMenu. Entry order and count must match the icon arrays in Constants: three base
 * entries and two additional ones. createFilterForType turns a chosen FilterType into a new filter
 * object.
 */
package com.km.photoeditorlive.tools;

import android.content.Context;
import android.widget.LinearLayout;

import com.km.gpuimage.GPUImageFilter;
import com.km.gpuimage.GPUImageGrayscaleFilter;
import com.km.gpuimage.GPUImageSepiaFilter;
import com.km.photoeditorlive.filters.SummerFilter;
import com.km.photoeditorlive.listener.FilterList;
import com.km.photoeditorlive.listener.FilterType;
import com.km.photoeditorlive.listener.OnGpuImageFilterChosenListener;

/**
 * Lists the filters of each row and builds the filter for a chosen type. Entry 0 of each row is
 * Normal, the entry that a choice in the other row resets to.
 */
public class GPUImageFilterTools {

	public static void showBaseFiltersDialog(final Context context, final OnGpuImageFilterChosenListener listener, final LinearLayout layout) {
		final FilterList filters = new FilterList();
		filters.addFilter("Normal", FilterType.NO_FILTER);
		filters.addFilter("Grayscale", FilterType.GRAYSCALE);
		filters.addFilter("Sepia", FilterType.SEPIA);
		UtilUIEffectMenu.loadBaseEffectsView(context, layout, listener, filters);
	}

	public static void showAdditionalFiltersDialog(final Context context, final OnGpuImageFilterChosenListener listener, final LinearLayout layout) {
		final FilterList filters = new FilterList();
		filters.addFilter("Normal", FilterType.NO_FILTER);
		filters.addFilter("Summer", FilterType.REAL_SUMMER);
		UtilUIEffectMenu.loadAdditionalEffectsView(context, layout, listener, filters);
	}

	/**
	 * Each call returns a fresh filter. REAL_SUMMER passes the context on to SummerFilter. Any
	 * FilterType without a case here throws IllegalStateException.
	 */
	public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
		switch (type) {
			case NO_FILTER:
				return new GPUImageFilter();
			case GRAYSCALE:
				return new GPUImageGrayscaleFilter();
			case SEPIA:
				return new GPUImageSepiaFilter();
			case REAL_SUMMER:
				return new SummerFilter(context);
			default:
				throw new IllegalStateException("No filter of that type!");
		}
	}
}
