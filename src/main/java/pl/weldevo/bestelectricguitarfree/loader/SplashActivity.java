package pl.weldevo.bestelectricguitarfree.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import pl.weldevo.bestelectricguitarfree.FretActivity;
import pl.weldevo.bestelectricguitarfree.MainActivity;
import pl.weldevo.bestelectricguitarfree.R;
import pl.weldevo.bestelectricguitarfree.Statics;

/**
 * Launcher and the way between the two guitar screens: releases the sound set of the screen being
 * left, loads the other one on a worker thread while the bar follows the progress, then opens the
 * screen that the "FretActivity" extra names (the chord screen without it).
 */
public class SplashActivity extends Activity {

	private ProgressBar progressBar;
	private boolean fret;
	private Handler handler = new Handler();
	private volatile boolean loaded = false;

	private final Runnable progressUpdate = new Runnable() {
		public void run() {
			progressBar.setProgress((int) (Statics.getLoadingProgress() * progressBar.getMax()));
			if (loaded) {
				openGuitar();
			} else {
				handler.postDelayed(this, 50);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_loader);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		fret = getIntent().getBooleanExtra("FretActivity", false);

		if (fret)
			Statics.releaseMainSounds();
		else
			Statics.releaseFretSounds();

		// Globals keeps this context after the splash has gone.
		final Context context = getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				if (fret) {
					Statics.initFretSounds(context);
				} else {
					Statics.initMainSounds(context);
					Statics.initGrips();
				}
				loaded = true;
			}
		}).start();
		handler.post(progressUpdate);
	}

	private void openGuitar() {
		startActivity(new Intent(this, fret ? FretActivity.class : MainActivity.class));
		finish();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(progressUpdate);
		super.onDestroy();
	}
}
