/*
 * Stand-in for the app store's Kiwi lifecycle hooks (no such library is served here). Every
 * activity forwards its lifecycle to it; this stand-in only logs the calls, handles no activity
 * result and owns no dialog.
 */
package com.amazon.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

public final class Kiwi {
	private static final String TAG = "Kiwi";

	private Kiwi() {
	}

	public static void onCreate(Activity activity, boolean enable) {
		Log.d(TAG, "onCreate " + activity.getLocalClassName());
	}

	public static void onStart(Activity activity) {
		Log.d(TAG, "onStart " + activity.getLocalClassName());
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity.getLocalClassName());
	}

	public static void onStop(Activity activity) {
		Log.d(TAG, "onStop " + activity.getLocalClassName());
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy " + activity.getLocalClassName());
	}

	public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static Dialog onCreateDialog(Activity activity, int id) {
		return null;
	}
}
