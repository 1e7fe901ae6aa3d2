/*
 * Robolectric unit tests of single rules: how Fretboard reads its data file and maps points to
 * strings and frets, when sounds play in each mode, pointer tracking in GuitarString, button
 * assignment in GripChanger, vibration and loading progress in Statics, bitmap sample sizes, and
 * view helpers for images, list rows and scrolling. setUp also points Globals.settings at the
 * default shared preferences, which the vibration test writes to.
 */
package pl.weldevo.bestelectricguitarfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Before
	public void setUp() {
		Screens.reset();
		Globals.settings = PreferenceManager.getDefaultSharedPreferences(Screens.app());
	}

	/** The chord screen's board from its data file, at the file's own scale (1600 x 900). */
	private static Fretboard chordBoard() throws Exception {
		// A sound table of six strings with one column each, matching the data file; other shapes
		// are rejected, as the next test shows.
		Fretboard board = new Fretboard(Screens.app(), R.raw.electric_guitar_fret_dim, new int[6][1]);
		board.prepare(900, 1600);
		return board;
	}

	@Test
	public void fretboardFindsSlantedStringsWithinBorderAndColumns() throws Exception {
		Fretboard board = chordBoard();
		assertEquals(2, board.retStringNr(800, 395));
		assertEquals(0, board.retFretNr(800));
		assertEquals(5, board.retStringNr(1600, 700)); // the low E runs from 750 down to 725
		// At x 0 the low E lies at 750, and 700 is 50 away, past the border of 40, so no string;
		// at x 1600 it lies at 725, only 25 away.
		assertEquals(-1, board.retStringNr(0, 700));
		assertEquals(2, board.retStringNr(0, 429)); // border: a third of 120
		assertEquals(-1, board.retStringNr(0, 430));
		assertEquals(-1, board.retFretNr(1600));
	}

	@Test
	public void fretboardRejectsDataFileThatDisagreesWithSoundTable() {
		// A table with two columns per string, or with five strings, disagrees with the file and
		// construction throws.
		assertThrows(Exception.class, () -> new Fretboard(Screens.app(), R.raw.electric_guitar_fret_dim, new int[6][2]));
		assertThrows(Exception.class, () -> new Fretboard(Screens.app(), R.raw.electric_guitar_fret_dim, new int[5][1]));
	}

	@Test
	public void releaseModePlaysWhenTheLastFingerLeavesTheString() throws Exception {
		// Loads the fret sound pools before the board is built, so the pool shadow below has a
		// pool to watch.
		Statics.initFretSounds(Screens.app());
		Fretboard board = new Fretboard(Screens.app(), R.raw.electric_guitar_fret_long_dim, FretActivity.sounds);
		board.prepare(400, 4400);
		ShadowSoundPool pool = shadowOf(Globals.fretSoundPool[0]);
		Fretboard.setMode(Fretboard.Mode.SOUND_ON_UP);
		board.processMouseDown(350, 70, 0); // fret 1 of the high e
		// A second pointer, id 1, lands on the same string, so lifting pointer 0 alone must not
		// play.
		board.processMouseDown(360, 70, 1);
		board.processMouseUp(350, 70, 0);
		assertFalse(pool.wasResourcePlayed(R.raw.el_f4));
		board.processMouseUp(360, 70, 1);
		assertTrue(pool.wasResourcePlayed(R.raw.el_f4));

		// Clears the record so the press-mode check sees only the new press.
		pool.clearPlayed();
		Fretboard.setMode(Fretboard.Mode.SOUND_ON_DOWN);
		board.processMouseDown(350, 70, 0);
		assertTrue(pool.wasResourcePlayed(R.raw.el_f4));
	}

	@Test
	public void fretboardReadsSectionHeadersWithNothingAfterTheWord() throws Exception {
		final Resources res = Screens.app().getResources();
		Context bareHeaders = new ContextWrapper(Screens.app()) {
			@Override
			public Resources getResources() {
				return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						// Every raw resource opens to this text: two strings at y 100 and 130, a
						// frets value of 50 and a 100 by 100 size, each header word alone on its
						// line.
						return new ByteArrayInputStream("strings\n100 100\n130 130\nfrets\n50\ndim\n100 100\n".getBytes());
					}
				};
			}
		};
		// Two strings with one column each match the text; resource id 0 is never looked up, since
		// every id returns the same text.
		Fretboard board = new Fretboard(bareHeaders, 0, new int[2][1]);
		board.prepare(100, 100);
		assertEquals(1, board.retStringNr(10, 130));
		assertEquals(0, board.retFretNr(10));
	}

	@Test
	public void guitarStringTracksSeveralPointersAndIgnoresIdsFromFive() {
		// The second argument of setTouched and the argument of setUnTouched are pointer ids; the
		// string stays touched while any tracked id remains, and id 5 is refused with false.
		GuitarString string = new GuitarString(Screens.app(), new int[3], 0);
		string.setTouched(1, 0);
		string.setTouched(2, 4);
		string.setUnTouched(0);
		assertTrue(string.isTouched());
		string.setUnTouched(4);
		assertFalse(string.isTouched());
		assertFalse(string.setTouched(1, 5));
		assertFalse(string.isTouched(5));
		assertFalse(string.isTouched());
	}

	@Test
	public void gripChangerAssignsOnlyToButtonsItHolds() {
		ToggleButton[] buttons = { new ToggleButton(Screens.app()), new ToggleButton(Screens.app()) };
		buttons[0].setId(10);
		buttons[1].setId(11);
		// Two buttons with ids 10 and 11 and three chord names; assign takes a button id and a
		// chord index.
		GripChanger grips = new GripChanger(buttons, new int[3][6], new String[] { "A", "B", "C" }, new int[6][1]);
		assertTrue(grips.assign(11, 2));
		assertEquals("C", buttons[1].getText().toString());
		assertEquals(2, grips.getGripNr(1));
		// Set beforehand so a failed assign can be seen to leave the chord number unchanged.
		Globals.gripNr = 0;
		assertFalse(grips.assign(12, 1));
		assertEquals(0, Globals.gripNr);
		assertEquals(0, grips.getGripNr(0));
	}

	@Test
	public void vibrationStaysOffWhenTheSettingIsOff() {
		Statics.initFretSounds(Screens.app());
		Globals.settings.edit().putBoolean("vibration_enable", false).commit();
		Statics.playSound(3, 0);
		assertTrue(shadowOf(Globals.fretSoundPool[0]).wasResourcePlayed(R.raw.el_g4));
		assertEquals(0, shadowOf(Globals.vibrator).getMilliseconds());
	}

	@Test
	public void loadingProgressFollowsTheScreenBeingLoaded() {
		Statics.initMainSounds(Screens.app());
		assertEquals(0.5, Statics.getLoadingProgress(), 1e-9); // strings done, grips not yet
		Statics.initGrips();
		assertEquals(1.0, Statics.getLoadingProgress(), 1e-9);
		Statics.releaseMainSounds();
		assertEquals(0.5, Statics.getLoadingProgress(), 1e-9); // no screen
		Statics.initFretSounds(Screens.app());
		assertEquals(1.0, Statics.getLoadingProgress(), 1e-9);
	}

	@Test
	public void sampleSizesFollowScreenWidthAndPictureSize() {
		assertEquals(1, Statics.calculateSampleSize(1440));
		assertEquals(2, Statics.calculateSampleSize(1080));
		assertEquals(4, Statics.calculateSampleSize(720));
		BitmapFactory.Options picture = new BitmapFactory.Options();
		picture.outWidth = 2000;
		picture.outHeight = 1000;
		// Asked for 500 by 500, the 2000 by 1000 picture is expected to load at half size; at its
		// own size, at full size.
		assertEquals(2, Statics.calculateInSampleSize(picture, 500, 500));
		assertEquals(1, Statics.calculateInSampleSize(picture, 2000, 1000));
	}

	@Test(timeout = 10000)
	public void imageViewLaidOutBeforeItsBitmapScalesTheBitmapWhenItComes() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		MyImageView view = new MyImageView(activity);
		activity.setContentView(view);
		// The view gets its 200 by 100 size before any bitmap is set, the case this test covers.
		view.layout(0, 0, 200, 100);
		view.setImageBitmap(Bitmap.createBitmap(400, 50, Bitmap.Config.ARGB_8888));
		// Posted work runs while the looper idles for 100 ms; the 400 wide bitmap is then expected
		// to be 200 wide, the view's width.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(200, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void listRowReusedForAnotherItemLosesTheHighlight() {
		MyListAdapter adapter = new MyListAdapter(Screens.app(), new String[] {"C", "G"}, R.layout.list_item_layout, R.id.txtItem);
		// Row 0 is selected and is expected blue; the same row view reused for row 1 must come
		// back transparent.
		adapter.select(0);
		FrameLayout parent = new FrameLayout(Screens.app());
		View row = adapter.getView(0, null, parent);
		assertEquals(Color.BLUE, ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) adapter.getView(1, row, parent).getBackground()).getColor());
	}

	@Test
	public void scrollToKeepsTheWindowInsideTheBoard() {
		MyGuitarView board = (MyGuitarView) Screens.startFretScreen().findViewById(R.id.iview);
		// Values past either end are clamped: 2 puts bx at full width minus view width, -1 at 0.
		board.scrollTo(2f);
		assertEquals(board.getEndBmWidth() - board.getViewWidth(), board.bx, 0);
		board.scrollTo(-1f);
		assertEquals(0, board.bx, 0);
	}
}
