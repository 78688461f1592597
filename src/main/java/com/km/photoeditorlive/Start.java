/*
 * Launcher screen: on creation it reports a "Start" screen view to the shared tracker and shows an
 * ad if one is ready. Its button opens the camera screen, and the back key may show an ad before
 * closing.
 */
package com.km.photoeditorlive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Start extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		// Get tracker.
		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("Start");
		t.send(new HitBuilders.AppViewBuilder().build());

    if (AdMobManager.isReady(getApplication())) {
      AdMobManager.show();
    }
	}


	public void onClcikOpenCamera(View v) {
		// Starts the camera screen on top of this one, so leaving it returns here.
		Intent intent = new Intent(Start.this, CameraActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When an ad is ready, back shows it and finishes this screen itself, returning true so
		// default back handling does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (AdMobManager.isReady(getApplication()))) {
			AdMobManager.show();
      finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
