/*
 * Robolectric tests of the fret screen: touches on the long board and its thumbnail, the banner's
 * store link, and the menu item that switches between the two guitar screens through the splash,
 * releasing one sound set and loading the other.
 */
package pl.weldevo.bestelectricguitarfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FretScreenTest {
	@Before
	public void setUp() {
		Screens.reset();
	}

	/** Taps string 1 (B) at X of the long board's data file (4400 x 400). */
	private static void tapB(MyGuitarView board, float fileX) {
		// Scales the file X to the board's full bitmap width; for example 1434 of 4400 is about
		// 0.326 of the width.
		float x = fileX * board.getEndBmWidth() / 4400f;
		// The B string slopes from 122 at the left of the file to 116 at the right, so at 1434 it
		// lies near 120, then scaled by view height over 400.
		float y = (122 - 6 * x / board.getEndBmWidth()) * board.getViewHeight() / 400f;
		// Subtracting bx turns the board position into a position inside the scrolled view.
		Screens.tap(board, x - board.bx, y);
	}

	@Test
	public void touchPlaysStringAndFretAndThumbnailScrollsTheBoard() {
		FretActivity fret = Screens.startFretScreen();
		MyGuitarView board = (MyGuitarView) fret.findViewById(R.id.iview);
		MyThumbView thumb = (MyThumbView) fret.findViewById(R.id.miniak);
		assertTrue(board.isTouchable());
		// The thumbnail's highlight should cover the same fraction of the thumbnail as the view
		// covers of the whole board.
		assertEquals(thumb.getViewWidth() * (float) board.getViewWidth() / board.getEndBmWidth(),
				thumb.getHighlightWidth(), 1);

		tapB(board, 1434); // fret 5 of the B string
		assertTrue(shadowOf(Globals.fretSoundPool[1]).wasResourcePlayed(R.raw.el_e4));

		// Touching half a highlight width right of the thumbnail's middle is expected to scroll
		// the board's left edge to half its full width.
		Screens.touch(thumb, MotionEvent.ACTION_DOWN, thumb.getViewWidth() / 2f + thumb.getHighlightWidth() / 2f, 10);
		assertEquals(board.getEndBmWidth() / 2, board.bx, 1);
		assertEquals(0.5f, thumb.percX, 0.001);
		tapB(board, 2820); // fret 12, now in the scrolled window
		assertTrue(shadowOf(Globals.fretSoundPool[1]).wasResourcePlayed(R.raw.el_b4));
	}

	@Test
	public void bannerOpensMakersStorePage() {
		FretActivity fret = Screens.startFretScreen();
		ViewGroup root = (ViewGroup) fret.findViewById(R.id.root_lay);
		// Clicks the last child of the root layout, which the test takes to be the banner.
		root.getChildAt(root.getChildCount() - 1).performClick();
		assertEquals(Uri.parse(fret.getString(R.string.weldevo_market)), shadowOf(Screens.app()).getNextStartedActivity().getData());
	}

	@Test
	public void viewItemSwitchesScreensThroughSplashReleasingTheOldSet() {
		MainActivity main = Screens.startChordScreen();
		shadowOf(main).clickMenuItem(R.id.view);
		assertTrue(main.isFinishing());
		Intent toFret = Screens.throughSplash(shadowOf(Screens.app()).getNextStartedActivity());
		assertEquals(FretActivity.class.getName(), toFret.getComponent().getClassName());
		// After the switch the chord sets are expected released and the fret set loaded; the way
		// back below reverses this.
		assertNull(Globals.mainSoundPool);
		assertNull(Globals.gripPool);
		assertNotNull(Globals.fretSoundPool);

		FretActivity fret = Screens.open(FretActivity.class, toFret).get();
		shadowOf(fret).clickMenuItem(R.id.view);
		Intent back = shadowOf(Screens.app()).getNextStartedActivity();
		assertFalse(back.getBooleanExtra("FretActivity", false));
		assertEquals(MainActivity.class.getName(), Screens.throughSplash(back).getComponent().getClassName());
		assertNull(Globals.fretSoundPool);
		assertNotNull(Globals.gripPool);
	}
}
