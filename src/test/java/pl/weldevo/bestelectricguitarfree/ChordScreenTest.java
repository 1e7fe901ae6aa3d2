/*
 * Robolectric tests of the chord screen as a user reaches it: through the splash that loads its
 * sounds, then strumming, the eight chord buttons, the chord menu that renames a button, saving
 * those choices, volume keys and ads. Several tests start the screen with
 * Screens.startChordScreen, and results are read from static Globals fields and from Robolectric
 * shadows of sound pools, the vibrator, toasts, dialogs and the log. Screens.reset runs before
 * each test, releasing both sound sets and clearing the sound tables, so every test begins with
 * nothing loaded and the press-to-play mode.
 */
package pl.weldevo.bestelectricguitarfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import pl.weldevo.bestelectricguitarfree.loader.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class ChordScreenTest {
	@Before
	public void setUp() {
		Screens.reset();
	}

	/**
	 * Maps index 0 to 7 onto the eight chord buttons in screen order; an index outside that range
	 * throws.
	 */
	private static ToggleButton button(MainActivity main, int i) {
		return (ToggleButton) main.findViewById(new int[] { R.id.grip0, R.id.grip1, R.id.grip2, R.id.grip3,
				R.id.grip4, R.id.grip5, R.id.grip6, R.id.grip7 }[i]);
	}

	/**
	 * True when string s made no sound: no chord sound for s was played on its grip pool, skipping
	 * entries of 0 or less, and its open-string sound was not played on the main pool.
	 */
	private static boolean nothingPlayedOn(int s) {
		for (int[] grip : MainActivity.gripSound)
			if (grip[s] > 0 && shadowOf(Globals.gripPool[s]).wasResourcePlayed(grip[s]))
				return false;
		return !shadowOf(Globals.mainSoundPool[s]).wasResourcePlayed(MainActivity.guitarSound[s][0]);
	}

	@Test
	public void launcherLoadsSoundsThroughSplashAndShowsHelpOnFirstRunOnly() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, Screens.launcher()).setup().get();
		// waitForNext idles the main looper in 25 ms steps, up to 400 times, until the splash
		// starts its next screen.
		Intent next = Screens.waitForNext();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progressBar1)).getProgress());
		assertTrue(splash.isFinishing());
		assertEquals(24, Globals.gripSounds.length);

		Screens.open(MainActivity.class, next);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		assertEquals(Screens.app().getString(R.string.check_title), shadowOf(help).getTitle());
		// A second start of the screen must show no new dialog, so the count of shown dialogs
		// stays at the one help dialog.
		Screens.open(MainActivity.class, next);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void screenWithoutSoundsGoesBackThroughSplash() {
		// After reset no sound set is loaded, and the screen is expected to send the user back to
		// the splash and close.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		Intent back = shadowOf(Screens.app()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void strumPlaysChordNotesMutedStringsAndOpenStrings() {
		MainActivity main = Screens.startChordScreen();
		MyGuitarView board = (MyGuitarView) main.findViewById(R.id.guitarView);
		button(main, 0).performClick(); // E-dur
		Screens.strum(board, 2);
		assertTrue(shadowOf(Globals.gripPool[2]).wasResourcePlayed(R.raw.el_g_3));
		Screens.strum(board, 0); // -1 in E-dur: the open string
		assertTrue(shadowOf(Globals.mainSoundPool[0]).wasResourcePlayed(R.raw.el_e4));
		assertEquals(30, shadowOf(Globals.vibrator).getMilliseconds());

		button(main, 4).performClick(); // D-dur mutes the low E
		Screens.strum(board, 5);
		assertTrue(nothingPlayedOn(5));

		button(main, 4).performClick(); // off: open strings
		Screens.strum(board, 2);
		assertTrue(shadowOf(Globals.mainSoundPool[2]).wasResourcePlayed(R.raw.el_g3));
	}

	@Test
	public void chordButtonsActAsOneRadioGroup() {
		MainActivity main = Screens.startChordScreen();
		button(main, 1).performClick();
		button(main, 3).performClick();
		assertFalse(button(main, 1).isChecked());
		assertTrue(Globals.isGripSet);
		assertEquals(3, Globals.gripNr);
		// Clicking the checked button again unchecks it, and no chord is then set.
		button(main, 3).performClick();
		assertFalse(Globals.isGripSet);
	}

	@Test
	public void chordMenuRenamesCheckedButtonAndBackClosesIt() {
		MainActivity main = Screens.startChordScreen();
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.viewFlipper2);
		ListView list = (ListView) main.findViewById(R.id.lista);
		// Pressing the chord-menu toggle flips to the second page and shows a hint toast; the list
		// stays hidden until a button is chosen.
		main.findViewById(R.id.gripSetter).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(main.getString(R.string.toast), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, list.getVisibility());

		button(main, 0).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(24, list.getAdapter().getCount());
		// Runs pending layout work on the main looper before the item click.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).performItemClick(10);
		assertEquals("F-dur", button(main, 0).getText().toString());
		assertEquals(10, Globals.gripNr);
		assertEquals(10, list.getCheckedItemPosition());

		Screens.key(main, KeyEvent.KEYCODE_BACK);
		assertEquals(0, flipper.getDisplayedChild());
		assertFalse(((ToggleButton) main.findViewById(R.id.gripSetter)).isChecked());
	}

	@Test
	public void assignmentsAreSavedOnLeavingAndLoadedOnNextStart() {
		ActivityController<MainActivity> first = Screens.open(MainActivity.class, Screens.throughSplash(Screens.launcher()));
		MainActivity main = first.get();
		button(main, 2).performClick();
		main.findViewById(R.id.gripSetter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) main.findViewById(R.id.lista)).performItemClick(20);
		// Running the whole close-down is expected to store the chosen item under the key button2
		// in the settings.
		first.pause().stop().destroy();
		assertEquals(20, Globals.settings.getInt("button2", -1));

		// This screen opens directly, without the splash; it relies on the sets loaded by the
		// first start, which nothing in between releases.
		MainActivity again = Screens.open(MainActivity.class, new Intent(Screens.app(), MainActivity.class)).get();
		assertEquals("Fis-dur", button(again, 2).getText().toString());
	}

	@Test
	public void volumeKeysMoveMusicStreamAndSoundGain() {
		MainActivity main = Screens.startChordScreen();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		// Volume starts at 5, and Globals.volume is expected to be the stream level divided by the
		// stream maximum: 6/max after up, 5/max after down.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int before = 5;
		float max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Screens.key(main, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals((before + 1) / max, Globals.volume, 1e-6);
		Screens.key(main, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(before / max, Globals.volume, 1e-6);
	}

	@Test
	public void bannerSitsInAdsLayoutAndFullScreenAdShowsOnMenu() {
		ActivityController<MainActivity> controller = Screens.open(MainActivity.class, Screens.throughSplash(Screens.launcher()));
		RelativeLayout ads = (RelativeLayout) controller.get().findViewById(R.id.adsLayout);
		// The banner is expected as the first child of the ads layout once the screen is open.
		assertTrue(ads.getChildAt(0) instanceof AdView);
		// Clears the log so only messages from the menu key and the pause below are checked.
		ShadowLog.clear();
		Screens.key(controller.get(), KeyEvent.KEYCODE_MENU);
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("interstitial shown")));
		controller.pause();
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("banner paused")));
	}
}
