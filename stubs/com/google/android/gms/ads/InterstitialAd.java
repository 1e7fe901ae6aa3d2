/*
 * Stand-in for the ads library's full-screen ad (not served here). No network: it is loaded as
 * soon as it is given a request, and show() logs "interstitial shown" under the tag "Ads" and
 * spends it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			Log.d("Ads", "interstitial shown");
		}
	}
}
