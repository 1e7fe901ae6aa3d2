/*
 * Stand-in for the ads library's banner view (not served here). No network: once it has a request
 * it shows as a plain strip with a word on it, and logs its loads, pauses and resumes under the
 * tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(0xFFFFE082);
		setText("Ad");
		Log.d("Ads", "banner loaded, height " + adSize.getHeightInPixels(getContext()));
	}

	public void resume() {
		Log.d("Ads", "banner resumed");
	}

	public void pause() {
		Log.d("Ads", "banner paused");
	}
}
