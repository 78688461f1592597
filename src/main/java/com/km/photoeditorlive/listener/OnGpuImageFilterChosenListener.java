/*
 * Callback the effect menus invoke with the filter built for a tapped icon.
 */
package com.km.photoeditorlive.listener;

import com.km.gpuimage.GPUImageFilter;

public interface OnGpuImageFilterChosenListener {

	public void onGpuImageFilterChosenListener(GPUImageFilter filter);
}
