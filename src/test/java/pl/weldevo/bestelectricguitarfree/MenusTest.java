/*
 * Robolectric tests of the popups opened by the menu and back keys, the options menu, the
 * preferences screen and the other-apps screen. Helpers read the newest popup window, the data of
 * the next started intent, and log messages by tag and prefix. Shadow checkActivities(true) makes
 * starting an intent that no activity handles fail, which reaches the screens' fallback toasts; it
 * is turned off again before later starts.
 */
package pl.weldevo.bestelectricguitarfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	@Before
	public void setUp() {
		Screens.reset();
	}

	/**
	 * Fails the test unless the newest popup window is showing, then finds the view inside it.
	 */
	private static View popupView(int id) {
		PopupWindow popup = shadowOf(Screens.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(id);
	}

	/**
	 * Takes the next started intent off the shadow's queue, so each call sees a later start.
	 */
	private static Uri nextUri() {
		return shadowOf(Screens.app()).getNextStartedActivity().getData();
	}

	private static boolean logged(String tag, String start) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
	}

	@Test
	public void menuKeyPopupOpensAboutSettingsLinksAndSwitchesView() {
		MainActivity main = Screens.startChordScreen();
		Screens.key(main, KeyEvent.KEYCODE_MENU);
		popupView(R.id.m_about).performClick();
		popupView(R.id.buttonOK).performClick();
		// Pressing OK in the about popup is expected to clear the screen's popup reference.
		assertNull(main.popups.pw);

		Screens.key(main, KeyEvent.KEYCODE_MENU);
		popupView(R.id.m_setts).performClick();
		CheckBox vibrates = (CheckBox) popupView(R.id.vibrates);
		// Vibration is on by default; unchecking it and choosing play on release are expected to
		// reach the settings and Fretboard.mode.
		assertTrue(vibrates.isChecked());
		vibrates.performClick();
		popupView(R.id.p_onrelease).performClick();
		assertFalse(Globals.settings.getBoolean("vibration_enable", true));
		assertEquals("MODE_UP", Globals.settings.getString("play_mode", null));
		assertEquals(Fretboard.Mode.SOUND_ON_UP, Fretboard.mode);
		main.popups.pw.dismiss();

		// With activity checks on, the drums link finds no handler and shows the browser-not-found
		// toast.
		shadowOf(Screens.app()).checkActivities(true);
		Screens.key(main, KeyEvent.KEYCODE_MENU);
		popupView(R.id.m_drums).performClick();
		assertEquals(main.getString(R.string.msg_browsernotfound), ShadowToast.getTextOfLatestToast());
		shadowOf(Screens.app()).checkActivities(false);
		Screens.key(main, KeyEvent.KEYCODE_MENU);
		popupView(R.id.m_apps).performClick();
		assertEquals(Uri.parse(main.getString(R.string.allaps_url)), nextUri());

		Screens.key(main, KeyEvent.KEYCODE_MENU);
		popupView(R.id.m_view).performClick();
		assertTrue(shadowOf(Screens.app()).getNextStartedActivity().getBooleanExtra("FretActivity", false));
		assertTrue(main.isFinishing());
	}

	@Test
	public void backKeyPopupClosesRatesOrExitsAfterFullScreenAd() {
		MainActivity main = Screens.startChordScreen();
		Screens.key(main, KeyEvent.KEYCODE_BACK);
		// No closes the exit popup; rate opens the store page of this package.
		popupView(R.id.e_no).performClick();
		assertNull(main.popups.pw);
		Screens.key(main, KeyEvent.KEYCODE_BACK);
		popupView(R.id.e_rate).performClick();
		assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), nextUri());

		ShadowLog.clear();
		Screens.key(main, KeyEvent.KEYCODE_BACK);
		popupView(R.id.e_yes).performClick();
		assertTrue(logged("Ads", "interstitial shown"));
		// Exit shows the full-screen ad first; the screen is expected to finish only after a
		// further second on the main looper.
		assertFalse(main.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(main.isFinishing());
	}

	@Test
	public void optionsMenuLinksWithAnalyticsAboutAndPreferences() {
		MainActivity main = Screens.startChordScreen();
		// Starting the screen is expected to log an analytics start under the EasyTracker tag.
		assertTrue(logged("EasyTracker", "activityStart MainActivity"));
		shadowOf(main).clickMenuItem(R.id.other_apps);
		assertEquals(Uri.parse(main.getString(R.string.link)), nextUri());
		assertTrue(logged("EasyTracker", "sendEvent Link"));
		shadowOf(main).clickMenuItem(R.id.our_add);
		assertEquals(Uri.parse(main.getString(R.string.link_adds)), nextUri());

		// With activity checks on, the same item falls back to the install-market toast instead of
		// starting.
		shadowOf(Screens.app()).checkActivities(true);
		shadowOf(main).clickMenuItem(R.id.our_add);
		assertEquals(main.getString(R.string.install_market), ShadowToast.getTextOfLatestToast());

		shadowOf(main).clickMenuItem(R.id.about);
		assertEquals(main.getString(R.string.about), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(Screens.app()).checkActivities(false);
		shadowOf(main).clickMenuItem(R.id.enter_pref);
		Intent prefs = shadowOf(Screens.app()).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), prefs.getComponent().getClassName());
	}

	@Test
	public void preferencesSetPlayModeAndHoldVibration() {
		// The play-mode list defaults to MODE_DOWN; its change listener accepts a value and sets
		// Fretboard.mode to match.
		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		ListPreference mode = (ListPreference) prefs.findPreference("play_mode");
		assertEquals("MODE_DOWN", mode.getValue());
		assertTrue(mode.getOnPreferenceChangeListener().onPreferenceChange(mode, "MODE_UP"));
		assertEquals(Fretboard.Mode.SOUND_ON_UP, Fretboard.mode);
		mode.getOnPreferenceChangeListener().onPreferenceChange(mode, "MODE_DOWN");
		assertEquals(Fretboard.Mode.SOUND_ON_DOWN, Fretboard.mode);
		assertTrue(((CheckBoxPreference) prefs.findPreference("vibration_enable")).isChecked());
	}

	@Test
	public void otherAppsTilesOpenStorePages() {
		// Tiles open store pages; with activity checks on, a tile that cannot start shows the
		// browser-not-found toast.
		Activity apps = Robolectric.buildActivity(OtherApps.class).setup().get();
		apps.findViewById(R.id.piano).performClick();
		assertEquals(Uri.parse("market://details?id=com.weldevo.piano"), nextUri());
		shadowOf(Screens.app()).checkActivities(true);
		apps.findViewById(R.id.fuzz).performClick();
		assertEquals(apps.getString(R.string.msg_browsernotfound), ShadowToast.getTextOfLatestToast());
	}
}
