/*
 * Fills two strips of effect icons, a base row and an additional row, with one inflated item per
 * filter name, and reports each tap by building a filter and passing it to the listener. The rows
 * share static state: a tap in either row highlights that icon, resets the other row to its first
 * icon, and records the index. Both loaders must have run before any tap, because each click
 * handler reaches into the other row's view list.
 */
package com.km.photoeditorlive.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.photoeditorlive.R;
import com.km.photoeditorlive.beans.Constants;
import com.km.photoeditorlive.downloader.FilterEffectImageDownloader;
import com.km.photoeditorlive.listener.FilterList;
import com.km.photoeditorlive.listener.OnGpuImageFilterChosenListener;
import com.km.photoeditorlive.util.PreferenceUtil;

import java.util.ArrayList;

public class UtilUIEffectMenu {

	/**
	 * Views are kept in creation order, so list position equals the view's tag; the other row's
	 * click handler indexes these lists directly.
	 */
	public static ArrayList<ImageView> baseEffectViews = new ArrayList<ImageView>();
	public static ArrayList<ImageView> additionalEffectViews = new ArrayList<ImageView>();
	/**
	 * Index of the selected icon in each row, used to restore that icon's normal image when the
	 * other row is tapped.
	 */
	public static int lastClickedReal = 0;
	public static int lastClickedBase = 0;
	/**
	 * Chooses between downloaded and bundled icon arrays; each loader overwrites it, so the last
	 * load decides for both rows' click handlers.
	 */
	static boolean isLocal = true;

	public static void loadBaseEffectsView(final Context context, final LinearLayout layout, final OnGpuImageFilterChosenListener listener, final FilterList filters) {
		baseEffectViews.clear();
		layout.removeAllViews();
		Constants.stringsNODPI_Image_Path = new FilterEffectImageDownloader().getFilterImage(context);
		int numberOfImages = PreferenceUtil.getNumberOfDownloadImages(context);
		// Downloaded icons are used only when the path array exists and its length equals the
		// stored download count; a mismatch such as 3 paths against a stored 5 falls back to the
		// local arrays.
		if (Constants.stringsNODPI_Image_Path == null || Constants.stringsNODPI_Image_Path.length != numberOfImages)
			isLocal = true;
		else
			isLocal = false;
		// The icon arrays in Constants are read by position, so each needs at least
		// filters.names.size() entries.
		for (int i = 0; i < filters.names.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child = inflater.inflate(R.layout.layout_bottom_bar, null);
			final ImageView baseEffectImageView = child.findViewById(R.id.imageShapes);
			baseEffectImageView.setImageResource(Constants.BASE_EFFECT_ARRAY_NORMAL[i]);
			// This is the first index of the name, which equals i unless a name repeats.
			baseEffectImageView.setId(filters.names.indexOf(filters.names.get(i)));
			// The position tag indexes the icon arrays and filters.filters, so names and filters
			// must be parallel lists. With repeated names, views share an id, so the tag alone
			// tells them apart.
			baseEffectImageView.setTag(i);
			TextView baseEffectTextView = child.findViewById(R.id.imageEffectName);
			baseEffectTextView.setText(filters.names.get(i));
			baseEffectImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Tags are distinct positions, so exactly one icon ends up selected; they are
					// compared with equals because they are boxed Integers.
					for (ImageView imView : baseEffectViews) {
						if (imView.getTag().equals(v.getTag())) {
							imView.setImageResource(Constants.BASE_EFFECT_ARRAY_SELECTED[(Integer) imView.getTag()]);
							lastClickedBase = (Integer) imView.getTag();
							// Tapping a base icon resets the additional row: with lastClickedReal
							// = 3, view 3 gets its normal image and view 0 its selected one.
							// Setting normal before selected keeps view 0 selected when
							// lastClickedReal is 0.
							if (isLocal) {
								additionalEffectViews.get(lastClickedReal).setImageResource(Constants.EFFECT_ARRAY_LOCAL_NORMAL[lastClickedReal]);
								additionalEffectViews.get(0).setImageResource(Constants.EFFECT_ARRAY_LOCAL_SELECTED[0]);
							} else {
								additionalEffectViews.get(lastClickedReal).setImageResource(Constants.EFFECT_ARRAY_NORMAL[lastClickedReal]);
								additionalEffectViews.get(0).setImageResource(Constants.EFFECT_ARRAY_SELECTED[0]);
							}
						} else {
							imView.setImageResource(Constants.BASE_EFFECT_ARRAY_NORMAL[(Integer) imView.getTag()]);
						}
					}
					// A new filter is built on every tap from the filter type at the same position
					// as the tapped name.
					listener.onGpuImageFilterChosenListener(GPUImageFilterTools.createFilterForType(context, filters.filters.get((Integer) baseEffectImageView.getTag())));
				}
			});
			baseEffectViews.add(baseEffectImageView);
			layout.addView(child);
		}
	}

	/**
	 * Mirror of loadBaseEffectsView for the second row, except that each item's icon set depends
	 * on isLocal.
	 */
	public static void loadAdditionalEffectsView(final Context context, final LinearLayout layout, final OnGpuImageFilterChosenListener listener, final FilterList filters) {
		additionalEffectViews.clear();
		layout.removeAllViews();
		Constants.stringsNODPI_Image_Path = new FilterEffectImageDownloader().getFilterImage(context);
		int numberOfImages = PreferenceUtil.getNumberOfDownloadImages(context);
		if (Constants.stringsNODPI_Image_Path == null || Constants.stringsNODPI_Image_Path.length != numberOfImages)
			isLocal = true;
		else
			isLocal = false;
		for (int i = 0; i < filters.names.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child = inflater.inflate(R.layout.layout_bottom_bar, null);
			final ImageView additionalEffectImageView = child.findViewById(R.id.imageShapes);
			if (isLocal)
				additionalEffectImageView.setImageResource(Constants.EFFECT_ARRAY_LOCAL_NORMAL[i]);
			else
				additionalEffectImageView.setImageResource(Constants.EFFECT_ARRAY_NORMAL[i]);
			additionalEffectImageView.setId(filters.names.indexOf(filters.names.get(i)));
			additionalEffectImageView.setTag(i);
			TextView additionalEffectTextView = child.findViewById(R.id.imageEffectName);
			additionalEffectTextView.setText(filters.names.get(i));
			additionalEffectImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					for (ImageView imView : additionalEffectViews) {
						if (imView.getTag().equals(v.getTag())) {
							if (isLocal)
								imView.setImageResource(Constants.EFFECT_ARRAY_LOCAL_SELECTED[(Integer) imView.getTag()]);
							else
								imView.setImageResource(Constants.EFFECT_ARRAY_SELECTED[(Integer) imView.getTag()]);
							// The base row is reset the same way: its last chosen icon returns to
							// normal, then icon 0 is marked selected.
							lastClickedReal = (Integer) imView.getTag();
							baseEffectViews.get(lastClickedBase).setImageResource(Constants.BASE_EFFECT_ARRAY_NORMAL[lastClickedBase]);
							baseEffectViews.get(0).setImageResource(Constants.BASE_EFFECT_ARRAY_SELECTED[0]);
						} else {
							if (isLocal)
								imView.setImageResource(Constants.EFFECT_ARRAY_LOCAL_NORMAL[(Integer) imView.getTag()]);
							else
								imView.setImageResource(Constants.EFFECT_ARRAY_NORMAL[(Integer) imView.getTag()]);
						}
					}
					listener.onGpuImageFilterChosenListener(GPUImageFilterTools.createFilterForType(context, filters.filters.get((Integer) additionalEffectImageView.getTag())));
				}
			});
			additionalEffectViews.add(additionalEffectImageView);
			layout.addView(child);
		}
	}
}
