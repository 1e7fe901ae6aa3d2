package pl.weldevo.bestelectricguitarfree;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import pl.weldevo.bestelectricguitarfree.loader.SplashActivity;

/** Test helper: starts screens the way the app joins them, and sends touches. */
final class Screens {
	static void reset() {
		Statics.releaseMainSounds();
		Statics.releaseFretSounds();
		MainActivity.guitarSound = null;
		MainActivity.gripSound = null;
		FretActivity.sounds = null;
		Fretboard.setMode(Fretboard.Mode.SOUND_ON_DOWN);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the splash, lets it load its set and returns the intent that it starts next. */
	static Intent throughSplash(Intent splashIntent) {
		Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
		return waitForNext();
	}

	/** Lets the started splash load its set and returns the intent that it starts next. */
	static Intent waitForNext() {
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			next = shadowOf(app()).getNextStartedActivity();
		}
		assertNotNull("the splash opened no screen", next);
		return next;
	}

	/** Opens the screen that the intent names, laid out and idle. */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static Intent launcher() {
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	static MainActivity startChordScreen() {
		return open(MainActivity.class, throughSplash(launcher())).get();
	}

	static void key(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** Y of string s (0 = high e) in the middle of the chord screen's board, from its data file. */
	static float chordStringY(MyGuitarView board, int s) {
		return (162.5f + 115 * s) * board.getViewHeight() / 900f;
	}

	static void strum(MyGuitarView board, int s) {
		tap(board, board.getViewWidth() / 2f, chordStringY(board, s));
	}

	static FretActivity startFretScreen() {
		Intent intent = new Intent(app(), SplashActivity.class).putExtra("FretActivity", true);
		return open(FretActivity.class, throughSplash(intent)).get();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}
}
