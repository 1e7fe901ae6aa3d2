/*
 * Stand-in for the analytics library's Tracker (not served here). No network: each event is
 * logged under the tag "EasyTracker".
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	public void sendEvent(String category, String action, String label, Long value) {
		Log.d(EasyTracker.TAG, "sendEvent " + category + " | " + action + " | " + label + " | " + value);
	}
}
