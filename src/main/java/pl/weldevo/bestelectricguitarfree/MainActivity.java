/*
 * Runs the main guitar screen. On creation it checks that the static sound tables are filled; if
 * they are not, it sends the user back to SplashActivity and stops. Otherwise it builds the
 * fretboard view, choosing the bitmap whose aspect ratio is closest to the screen's, and links
 * eight chord toggle buttons to a GripChanger. A list lets the user reassign the checked button's
 * chord, and assignments go through the shared Globals.settings: they are loaded during
 * initialization and saved in onDestroy. Key handling covers the menu, back and volume keys,
 * resume sizes and resumes the ad banner, and every lifecycle callback runs this activity's own
 * handler before the matching Kiwi call.
 */
package pl.weldevo.bestelectricguitarfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.amazon.android.Kiwi;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdSize;

import pl.weldevo.bestelectricguitarfree.loader.AdName;
import pl.weldevo.bestelectricguitarfree.loader.LoaderTask;
import pl.weldevo.bestelectricguitarfree.loader.SplashActivity;

public class MainActivity extends Activity {

	public static boolean	GOOGLE				= true;
	/**
	 * Both sound tables are static and filled elsewhere; onCreateMainActivity treats the screen as
	 * ready only when both are non-null, and otherwise redirects to the splash screen.
	 */
	public static int[][]	guitarSound			= null;
	public static int[][]	gripSound			= null;
	/***
	 * Stala definiujaca liczbe ustalonych na sztywno przyciskow do zmiany
	 * akordow
	 */
	private static final int	buttonsCount		= 8;

	// wymiary ekranu - decyduja o rozmiarze popup'ow
	public static int		screenWidth;
	/**
	 * Pixel size of the display, set at the start of onCreateMainActivity and read by isSizeOK;
	 * both fields are static, so the latest activity instance overwrites them.
	 */
	public static int		screenHeight;
	NewPopups				popups;
	private boolean			newPopsOK;

	
	/**
	 * Set only on the redirect path in onCreateMainActivity; onDestroyMainActivity then skips
	 * saving and view cleanup, because initialize never ran and grips and iView were never set.
	 */
	private boolean			restart;
	private LoaderTask		loaderTask;

	/***
	 * Tablica oznaczajaca przyciski do zmiany akordow
	 */
	private static ToggleButton[]	buttons;

	

	/***
	 * Obiekt z klasy {@link GripChanger} zawierający akordy do wykorzystania,
	 * tablicę przycisków oraz tablice dźwięków
	 */
	private GripChanger			grips;
	/***
	 * Obiekt menadżera dźwięku z klasy {@link AudioManager}
	 */
	private AudioManager		audio;

	/** Klasa aktywności do podłączenia dla widoku gryfu */
	protected Class<?>			fretBoardActivity	= null;

	/**
	 * This field and the resource ids below it are assigned in onCreateStuff and read by
	 * initialize and setGripsMenu, so onCreateStuff must run before either of them.
	 */
	protected int				guitarView;
	protected int[]				chordsRes			= null;
	private MyGuitarView		iView				= null;
	protected int				srcBitmap;
	protected int				srcBitmap54;
	protected int				srcBitmap43;
	protected int				srcBitmap32;
	protected int				loadingRes;
	protected String[]			gripName			= null;
	protected int[]				buttonIds			= null;
	protected int				dimensionFile;
	protected int				layout;
	private Context				context				= null;
	/**
	 * Becomes true only after initialize finishes and false again in onDestroyMainActivity;
	 * onGripChange ignores clicks while it is false.
	 */
	private boolean				loaded				= false;
	AlertDialog					dialog				= null;
	/**
	 * Switched by gripMenuOn and gripMenuOff; the Back key closes the grip menu first when this is
	 * true, instead of offering to exit.
	 */
	private boolean				inGripMenu			= false;
	private ListView			gripsList			= null;
	private ArrayAdapter<String>	listAdapter			= null;
	private RowAdapter			adapter				= null;
	private ImageView			chordImage			= null;
	/**
	 * List positions below this count are assignable, and the ones at or above it show a lock and
	 * open the pro dialog; with 24 here and 24 entries in gripName, every chord is unlocked.
	 */
	private int					unlockedCount		= 24;

	/*
	 * Wlasciwa obsluga onCreate, wywolywana z onCreate przed Kiwi
	 */
	private void onCreateMainActivity(Bundle savedInstanceState) {
		// super.onCreate is called here because the public onCreate override only delegates to
		// this method and then to Kiwi.
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	       screenWidth = metrics.widthPixels;
	       screenHeight =  metrics.heightPixels;
		// Both tables must be present; if either one is null, the activity restarts the splash
		// flow instead of building views that need the sounds.
		if (gripSound != null && guitarSound != null) {
			onCreateStuff();
		} else {
			// dzwieki nie wczytane - wracamy do ekranu ladowania
			restart = true;
			Intent intent = new Intent(this, SplashActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP together with finish() leaves SplashActivity in place of
			// this screen, so the sounds can be loaded again.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		// The popups object is created on both paths, because onKeyDown reads popups.pw for the
		// menu and back keys.
		popups = new NewPopups(this, false);
		newPopsOK = isSizeOK();
		// wymuszam prace popup
		newPopsOK = true;
	}

	private void onCreateStuff() {
		// przyciski glosnosci steruja strumieniem muzyki
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Klasa aktywnosci do podlaczenia dla widoku gryfu
		fretBoardActivity = FretActivity.class;
		// id Widoku Guitar
		guitarView = R.id.guitarView;
		// Plik definiujacy pozycje progow i strun
		dimensionFile = R.raw.electric_guitar_fret_dim;
		// Nazwy akordow
		gripName = new String[] { "E-dur", "e-moll", "A-dur", "a-moll", "D-dur",
				"d-moll", "G-dur", "g-moll", "C-dur", "c-moll", "F-dur",
				"f-moll", "B-dur", "b-moll", "Es-dur", "es-moll", "As-dur",
				"as-moll", "Cis-dur", "cis-moll", "Fis-dur", "fis-moll",
				"H-dur", "h-moll" };
		// Id przycisków
		buttonIds = new int[] { R.id.grip0, R.id.grip1, R.id.grip2, R.id.grip3,
				R.id.grip4, R.id.grip5, R.id.grip6, R.id.grip7 };

		// Uklad z przyciskami
		layout = R.layout.activity_main;
		// Obrazki gryfu dla roznych proporcji ekranu
		srcBitmap = R.drawable.electric_guitar_fret;
		srcBitmap54 = R.drawable.electric_guitar_fret_5_4;
		srcBitmap43 = R.drawable.electric_guitar_fret_4_3;
		srcBitmap32 = R.drawable.electric_guitar_fret_3_2;

		// Obrazki akordow
		chordsRes = new int[] { R.drawable.e_dur, R.drawable.e_mol,
				R.drawable.a_dur, R.drawable.a_mol, R.drawable.d_dur,
				R.drawable.d_mol, R.drawable.g_dur, R.drawable.g_mol,
				R.drawable.c_dur, R.drawable.c_mol, R.drawable.f_dur,
				R.drawable.f_mol, R.drawable.b_dur, R.drawable.b_mol,
				R.drawable.es_dur, R.drawable.es_mol, R.drawable.as_dur,
				R.drawable.as_mol, R.drawable.cis_dur, R.drawable.cis_mol,
				R.drawable.fis_dur, R.drawable.fis_mol, R.drawable.h_dur,
				R.drawable.h_mol };
		// pokaz w logcat stan ramu
		Log.d("Maniak", "MainActivity.onCreate()");
		
		Statics.logHeap();

		context = this;

		// The shared settings must be set before initialize, because loadChords reads the button
		// assignments from Globals.settings.
		Globals.settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The mode defaults to "MODE_DOWN" when the preference is missing; any other stored value
		// selects sound on finger release.
		if (Globals.settings.getString("play_mode", "MODE_DOWN").equals(
				"MODE_DOWN")) {
			Fretboard.setMode(Fretboard.Mode.SOUND_ON_DOWN);
		} else {
			Fretboard.setMode(Fretboard.Mode.SOUND_ON_UP);
		}

		// Inicjacja layout'u
		setContentView(layout);
		initialize();
		loaded = true;
		// gryf reaguje na dotyk
		iView.setTouchable(true);

		// wyswietlanie alertu z informacją jak zacząć
		SharedPreferences app_settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// A stored value of 0, or no value, means the help dialog was never shown; writing 1 right
		// after showing it keeps it to the first launch only.
		if (app_settings.getInt("first_run", 0) == 0) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.check_title))
					.setMessage(getString(R.string.check_view))
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						// wyłączenie powiadomienia
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			SharedPreferences.Editor editor = app_settings.edit();
			editor.putInt("first_run", 1);
			editor.commit();
		}

	}

	/*
	 * Wlasciwa obsluga onResume, wywolywana z onResume przed Kiwi
	 */
	@SuppressWarnings("deprecation")
	private void onResumeMainActivity() {
		super.onResume();

		// The height is the smart banner's pixel height plus a 2 dp margin; for example, a 100 px
		// banner at density 2.0 gives 100 + 4 = 104 px.
		int bannerHeightPixels = AdSize.SMART_BANNER.getHeightInPixels(this)
				+ dpToPx(2);
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adsLayout);
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, bannerHeightPixels);
		adLayout.setGravity(Gravity.TOP);

		adLayout.setLayoutParams(rl);

		// loaderTask is first assigned here, so onKeyDown, onPauseMainActivity and
		// onDestroyMainActivity depend on onResume having run before them.
		loaderTask = LoaderTask.getInstance(this);

		Log.d("FULL", "MainActivity - onResume");
		// A full-screen ad is requested on every resume, and the banner is resumed in the same
		// container that was just resized.
		loaderTask.showFullScreenAd(AdName.FULL);

		loaderTask.onBannerAdResume((RelativeLayout) findViewById(R.id.adsLayout),
				AdName.BANNER);

		Globals.activityTAG = "main";

	}

	

	/**
	 * Builds the pro-version dialog only once and caches it in dialog, so later calls show the
	 * same instance again.
	 */
	protected void createDialog() {
		if (dialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.go_pro,
					null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.go_pro_title));
			builder.setView(view);
			builder.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface v, int bID) {
							// The positive button opens the URI held in R.string.go_to_market.
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(getString(R.string.go_to_market))));
						}
					});
			builder.setNegativeButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface v, int bID) {
							// anuluj
						}
					});

			dialog = builder.create();
		}
		dialog.show();
	}

	
	/*
	 * Metoda onGripChange jest wywoływana po naciśnięciu na dany chwyt
	 */
	public void onGripChange(View view) {
		if (loaded) {
			if (grips == null) {
				Log.d("test", "obiekt nie zainicjalizowany");
			} else {
				// Obsługa zmiany akordów
				grips.onGripListener(view.getId());
				if (view.getId() == R.id.gripSetter) {
					if (!inGripMenu) {
						gripMenuOn();
					} else {
						gripMenuOff();
					}
				} else if (inGripMenu) {
					// While the menu is open, every other click re-checks which button is checked, so
					// the chord image and list follow the current selection; gripMenuOn checks once.
					Log.d("grips", "sprawdzam zmiane chwytu w menu");
					checkGripsMenuVisibility();
				}
			}
		}
	}

	/**
	 * Takes the first checked toggle button and finds its chord by comparing the button text with
	 * gripName. For example, text "a-moll" gives index 3, whose image is chordsRes[3]. If no name
	 * matches, the image stays as it was. If no button is checked, the image, label and list are
	 * hidden and a toast is shown.
	 */
	private void checkGripsMenuVisibility() {
		int gripSelected = -1;
		for (int i = 0; i < buttonsCount; i++) {
			if (buttons[i].isChecked()) {
				gripSelected = i;
				break;
			}
		}

		if (gripSelected != -1) {
			String buttonText = buttons[gripSelected].getText().toString();

			for (int i = 0; i < gripName.length; i++) {
				if (buttonText.equals(gripName[i])) {
					chordImageChanger(i);
					break;
				}
			}

			findViewById(R.id.chord_image).setVisibility(ImageView.VISIBLE);
			findViewById(R.id.txtView).setVisibility(ListView.VISIBLE);
			findViewById(R.id.lista).setVisibility(ListView.VISIBLE);
			checkGripHighlight();
		} else {
			findViewById(R.id.chord_image).setVisibility(ImageView.INVISIBLE);
			findViewById(R.id.txtView).setVisibility(ListView.INVISIBLE);
			findViewById(R.id.lista).setVisibility(ListView.INVISIBLE);
			// pokaz ze nie zaznaczono zadnego akordu
			Toast toast = Toast.makeText(context, getString(R.string.toast),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Metoda chordImageChanger odpowiada za zmiane obrazowej prezentacji
	 * akordu.
	 * 
	 * @param numberOfChord
	 *            Index w tablicy gripName określający akord
	 */
	private void chordImageChanger(int numberOfChord) {
	    	// The index must be valid for chordsRes, whose 24 entries follow the same order as
	    	// gripName.
	    	chordImage.setImageResource(chordsRes[numberOfChord]);
	}

	/**
	 * Metoda initialize inicjalizuje najważniejsze komponenty aktywności
	 */
	private void initialize() {
		Log.d("state", "inicjalizuje MainActivity");

		// pobieramy widok gryfu
		iView = (MyGuitarView) findViewById(guitarView);
		// A missing view is only logged, and the iView calls further down would still be made.
		if (iView == null) {
			Log.d("error", "nie znaleziono widoku!");
		}
		
		int width = MainActivity.this.getResources().getDisplayMetrics().widthPixels;
		int height = MainActivity.this.getResources().getDisplayMetrics().heightPixels;
		// Starts from 16:9 and switches to another bitmap only when its ratio is strictly closer.
		// For example, 1280x800 gives 1.6: the 16:9 gap is 0.178, the 5:4 gap is 0.35 (rejected),
		// the 4:3 gap is 0.267 (rejected) and the 3:2 gap is 0.1, so the 3:2 bitmap is chosen.
		// Ties keep the earlier choice.
		float ratio = (float) width / height;
		// wybor obrazka gryfu o proporcjach najblizszych ekranowi
		float curRatioDelta = Math.abs(ratio - 16f / 9f);
		String ratioStr = "16:9";

		if (Math.abs(ratio - 5.0 / 4.0) < curRatioDelta) {
			curRatioDelta = Math.abs(ratio - 5f / 4f);
			srcBitmap = srcBitmap54;
			ratioStr = "5:4";
		}

		if (Math.abs(ratio - 4.0 / 3.0) < curRatioDelta) {
			curRatioDelta = Math.abs(ratio - 4f / 3f);
			srcBitmap = srcBitmap43;
			ratioStr = "4:3";
		}

		if (Math.abs(ratio - 3.0 / 2.0) < curRatioDelta) {
			curRatioDelta = Math.abs(ratio - 3f / 2f);
			srcBitmap = srcBitmap32;
			ratioStr = "3:2";
		}

		

		Log.d("screen", "width: " + width + "  height: " + height);
		Log.d("screen", "ratio: " + ratio);
		Log.d("screen", "current ratio delta: " + curRatioDelta);
		Log.d("screen", "chosen ratio: " + ratioStr);

		Log.d("memory", "max memory (in KB): "
				+ (int) (Runtime.getRuntime().maxMemory() / 1024));
		Log.d("memory", "free memory before setImageBitmap (in KB): "
				+ (int) (Runtime.getRuntime().freeMemory() / 1024));

		// The bitmap is decoded with the screen size as the target, and the free-memory logs
		// around this call show its cost.
		iView.setImageBitmap(Statics.decodeSampledBitmapFromResource(
				getResources(), srcBitmap, width, height));

		Log.d("memory", "free memory after setImageBitmap (in KB): "
				+ (int) (Runtime.getRuntime().freeMemory() / 1024));

		iView.setFretboard(this, dimensionFile, guitarSound);
		iView.setPlayable(true);

		// tworzymy tablice przyciskow zmiany akordow
		buttons = new ToggleButton[buttonsCount];

		for (int i = 0; i < buttonsCount; i++) {
			buttons[i] = (ToggleButton) findViewById(buttonIds[i]);
		}

		// A constructor exception is only printed, and initialization goes on.
		try {
			grips = new GripChanger(buttons, gripSound, gripName, guitarSound);
		} catch(Exception e){
			e.printStackTrace();
		}

		// wczytywanie ulubionych akordów
		loadChords();

		// Obsługa mediów typu volume
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The chord image, its label and the list start hidden; checkGripsMenuVisibility shows
		// them once the menu is open and a button is checked.
		findViewById(R.id.chord_image).setVisibility(ImageView.INVISIBLE);
		findViewById(R.id.txtView).setVisibility(ListView.INVISIBLE);
		findViewById(R.id.lista).setVisibility(ListView.INVISIBLE);
		((ToggleButton) findViewById(R.id.gripSetter)).setChecked(false);
		setGripsMenu();
		chordImage = (ImageView) findViewById(R.id.chord_image);
	}

	// *** Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	/**
	 * Keeps only the size bits of screenLayout through SCREENLAYOUT_SIZE_MASK and turns them into
	 * a name; any value not listed gives "undefined".
	 */
	private static String getSizeName(Context context) {
		String sizeName;
		int screenLayout = context.getResources().getConfiguration().screenLayout;
		screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

		switch (screenLayout) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			sizeName = "small";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			sizeName = "normal";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			sizeName = "large";
			break;

		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			sizeName = "xlarge";
			break;
		case 5:
			sizeName = "xxlarge";
			break;
		default:
			sizeName = "undefined";
		}
		return sizeName;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Holds the return value: true marks the key as consumed; the fallback branches pass the
		// platform's default result through.
		boolean result = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// On API levels above 13 with new popups enabled, the menu key attaches a popup only
			// when none is open, which popups.pw being null shows; otherwise the default handling
			// runs.
			loaderTask.showFullScreenAd(AdName.FULL);
			if (Build.VERSION.SDK_INT > 13 && newPopsOK) {
				if (popups.pw == null) {
					popups.attatchMenuPopup();
				}
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			// With the grip menu open, Back only closes it, and the key is still consumed.
			if (inGripMenu) {
				gripMenuOff();
				break;
			} else if (Build.VERSION.SDK_INT > 13 && newPopsOK) {
				if (popups.pw == null) {
					popups.attatchExitPopup();
				}
			} else {

				View view = LayoutInflater.from(this).inflate(R.layout.exit,null);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.exit));
				builder.setView(view);
				builder.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface v, int bID) {
								loaderTask.showFullScreenAd(AdName.FULL);

								// zamkniecie z opoznieniem, by reklama zdazyla sie pokazac
								Runnable quit = new Runnable() {
									public void run() {
										Globals.exit = true;
										MainActivity.this.finish();
									}
								};

								Handler mHandler = new Handler();
								mHandler.postDelayed(quit, 1000);
							}
						});
				builder.setNeutralButton(getString(R.string.rate_me),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface v, int bID) {

								Intent i = new Intent(Intent.ACTION_VIEW);

								String url = ((GOOGLE) ? "market://details?id="
										: "samsungapps://ProductDetail/")
										+ getPackageName();
								i.setData(Uri.parse(url));
								// startActivity throws when no app can handle the store URI; the
								// toast is shown instead, and no tracking event is sent.
								try {
									MainActivity.this.startActivity(i);
									Tracker myTracker = EasyTracker
											.getTracker();
									myTracker.sendEvent("Rate me",
											"Kliknięto rate me", url, (long) 1);
								} catch (Exception e) {
									// brak sklepu na urzadzeniu
									Toast.makeText(getBaseContext(),
											getString(R.string.install_market),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
				builder.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface v, int bID) {
								// anuluj
							}
						});

				AlertDialog ad = builder.create();
				ad.show();

			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// The music stream is changed directly with the system volume UI shown, and the key is
			// consumed so the default handling does not change it a second time.
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			Statics.changeVolume();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			Statics.changeVolume();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	/**
	 * True when the screen is larger than 820x500 in either orientation; for example, 800x1280
	 * passes through the second condition.
	 */
	private boolean isSizeOK() {

		return
		// sprawdzamy czy ekran jest duzy w poziomie
		((screenWidth > 820 && screenHeight > 500) ||
		// lub duze wysokosci
		(screenWidth > 500 && screenHeight > 820));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.other_apps:
			Intent i3 = new Intent(Intent.ACTION_VIEW);
			String url = getString(R.string.link);
			i3.setData(Uri.parse(url));
			try {
				startActivity(i3);
				Tracker myTracker = EasyTracker.getTracker();
				myTracker.sendEvent("Link", "Kliknięto nasze apki Main", url,
						(long) 1);
			} catch (Exception e) {
				// brak sklepu na urzadzeniu
				Toast.makeText(getBaseContext(),
						getString(R.string.install_market), Toast.LENGTH_SHORT)
						.show();
			}
			return true;
		case R.id.view:
			// Goes back through SplashActivity with the "FretActivity" extra and finishes this
			// screen, which then follows the usual onDestroy path and saves the chords.
			Intent intent = new Intent(this, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FretActivity tworzymy
			intent.putExtra("FretActivity", true);

			startActivity(intent);
			finish();
			return true;
		case R.id.our_add:
			Intent i2 = new Intent(Intent.ACTION_VIEW);
			url = getString(R.string.link_adds);
			i2.setData(Uri.parse(url));
			try {
				startActivity(i2);
				Tracker myTracker = EasyTracker.getTracker();
				myTracker.sendEvent("Link", "Kliknięto sprawdź elektroniczną",
						url, (long) 1);
			} catch (Exception e) {
				// brak sklepu na urzadzeniu
				Toast.makeText(getBaseContext(),
						getString(R.string.install_market), Toast.LENGTH_SHORT)
						.show();
			}
			return true;

		case R.id.about:
			View view = LayoutInflater.from(this)
					.inflate(R.layout.about, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.about));

			builder.setView(view);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface v, int bID) {
							// anuluj
						}
					});

			AlertDialog ad = builder.create();
			ad.show();

			return true;
		case R.id.enter_pref: // Preferences
			Intent openSettings = new Intent(this, Preferences.class);
			startActivity(openSettings);
			

			return true;

		// Unknown items are logged and still reported as handled.
		default:
			Log.e("Wroblos", "tutaj");
			return true;
		}
	}

	// LISTA
	private void setGripsMenu() {
		// The list and RowBean_data follow gripName in the same order, so a list position is also
		// a chord number for grips.assign and chordsRes.
		gripsList = (ListView) findViewById(R.id.lista);
		if (gripsList == null) {
			Log.d("error", "ListView nie zainicjalizowane");
		}
		int i;
		RowBean[] RowBean_data = new RowBean[gripName.length];
		for (i = 0; i < gripName.length; i++) {
			if (i < unlockedCount) {
				RowBean_data[i] = new RowBean(R.drawable.unlock, gripName[i]);
			} else {
				RowBean_data[i] = new RowBean(R.drawable.lock, gripName[i]);
			}

		}
		adapter = new RowAdapter(this, R.layout.list_item_layout, RowBean_data);

		gripsList.setAdapter(adapter);
		gripsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Nasluchiwacz listy
		gripsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// sprawdz co jest zaznaczone
				int gripSelected = -1;
				for (int i = 0; i < buttonsCount; i++) {
					if (buttons[i].isChecked()) {
						gripSelected = i;
						break;
					}
				}
				if (gripSelected != -1) {

					if (pos < unlockedCount) {
						Log.d("grips", "zmiana chwytu "
								+ buttons[gripSelected].getText()
								+ " na chwyt " + gripName[pos]);
						grips.assign(buttons[gripSelected].getId(), pos);
						gripsList.setItemChecked(pos, true);
						adapter.setSelectedItem(pos);
					} else {
						// akord zablokowany - proponujemy wersje pro
						checkGripHighlight();
						createDialog();
					}
				}
			}
		});

	}

	/**
	 * gripMenuOn and gripMenuOff each call showNext on the same ViewFlipper, so they must
	 * alternate; inGripMenu keeps the calls paired. Touch on the fretboard is turned off while the
	 * menu is open.
	 */
	public void gripMenuOn() {
		inGripMenu = true;
		Animation gripMenuOn = AnimationUtils.loadAnimation(this,
				R.anim.grip_on);
		iView.startAnimation(gripMenuOn);
		iView.setTouchable(false); // nie zmieniaj chwytu dotykowo gdy
									// jestesmy w nim.
		ViewFlipper vf1 = (ViewFlipper) findViewById(R.id.viewFlipper2);
		vf1.showNext();
		checkGripsMenuVisibility();
		((ToggleButton) findViewById(R.id.gripSetter)).setChecked(true);
	}

	public void gripMenuOff() {
		inGripMenu = false;
		Animation gripMenuOff = AnimationUtils.loadAnimation(this,
				R.anim.grip_off);
		iView.startAnimation(gripMenuOff);
		iView.setTouchable(true); // po wyjsciu z menu gryf znow reaguje na dotyk
		ViewFlipper vf2 = (ViewFlipper) findViewById(R.id.viewFlipper2);
		vf2.showNext();
		((ToggleButton) findViewById(R.id.gripSetter)).setChecked(false);
	}

	/**
	 * For every checked button, selects and scrolls to its assigned chord number in the list and
	 * marks it in the adapter.
	 */
	private void checkGripHighlight() {
		for (int i = 0; i < buttonsCount; i++) {
			if (buttons[i].isChecked()) {
				gripsList.setItemChecked(grips.getGripNr(i), true);
				gripsList.setSelection(grips.getGripNr(i));
				adapter.setSelectedItem(grips.getGripNr(i));
				Log.d("list", "przycisk nr " + i + "zwraca akord nr "
						+ grips.getGripNr(i));
			}
		}
	}

	private void setHighlight(int pos) {
		for (int i = 0; i < gripsList.getChildCount(); i++) {
			if (i != pos) {
				gripsList.getChildAt(pos).setSelected(false);
			} else {
				gripsList.getChildAt(pos).setSelected(true);
				Log.d("list", "ustawiam tlo dla elementu " + pos);
			}
		}
	}

	
	/*
	 * Wlasciwa obsluga onDestroy, wywolywana z onDestroy przed Kiwi
	 */
	private void onDestroyMainActivity() {
		// On the redirect path, grips and iView were never set, so saving and cleanup are skipped.
		if (!restart) {
			saveSelectedChords();
			Log.d("state", "MainActivity - onDestroy");
			iView.onDestroy();
			chordImage = null;

			loaded = false;

			System.gc();
		}

		// Set by the exit dialog's delayed quit, so a full-screen ad is requested on destroy and
		// the flag is cleared for the next run.
		if (Globals.exit) {
			Log.d("FULL", "MainActivity - onDestroy");
			loaderTask.showFullScreenAd(AdName.FULL);
			Globals.exit = false;
		}

		// The platform's onDestroy is called after this activity's own cleanup; the public
		// override calls Kiwi only after that.
		super.onDestroy();
	}

	/*
	 * Wlasciwa obsluga onPause, wywolywana z onPause przed Kiwi
	 */
	@SuppressWarnings("deprecation")
	private void onPauseMainActivity() {
		super.onPause();

		
		loaderTask.onBannerAdPause(AdName.BANNER);

		Log.d("state", "MainActivity - onPause");
	}

	/*
	 * Wlasciwa obsluga onStart, wywolywana z onStart przed Kiwi
	 */
	private void onStartMainActivity() {
		super.onStart();
		Log.d("state", "MainActivity - onStart");
		// Analytics tracking starts here and stops in onStopMainActivity, so the two callbacks
		// stay paired.
		EasyTracker.getInstance().activityStart(this);

	}

	/*
	 * Wlasciwa obsluga onStop, wywolywana z onStop przed Kiwi
	 */
	private void onStopMainActivity() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);

	}

	/**
	 * Writes keys "button0" to "button7" with each button's chord number, committing each key
	 * separately and synchronously.
	 */
	public void saveSelectedChords() {
		for (int i = 0; i < buttonsCount; i++) {
			Globals.settings.edit().putInt("button" + i, grips.getGripNr(i)).commit();
			Log.d("settings", "dodano do ustawien tag: button" + i
					+ "; oraz wartosc: " + grips.getGripNr(i));
		}
	}

	public void loadChords() {
		for (int i = 0; i < buttonsCount; i++) {
			// wartosc domyslna - gdy nie ma
			int gripNr = Globals.settings.getInt("button" + i, grips.getGripNr(i));
			grips.assign(buttons[i].getId(), gripNr);
			Log.d("settings", "odczytano z ustawien tag: button" + i
					+ "; oraz wartosc: " + gripNr);
		}
	}

	/**
	 * Converts dp to pixels with the display density, and the cast truncates; for example, 2 dp at
	 * density 1.5 gives 3 px, and 3 dp at density 1.33 gives 3 px (3.99 cut down).
	 */
	int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, displayMetrics);
		return px;
	}

	// Metody cyklu zycia przekazujace wywolania rowniez do Kiwi
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This activity's own handler runs first and Kiwi second; the other lifecycle overrides
		// below follow the same order.
		onCreateMainActivity(savedInstanceState);
		Kiwi.onCreate(this, true);
	}

	@Override
    public void onDestroy() {
        onDestroyMainActivity();
        Kiwi.onDestroy(this);
    }

	@Override
    public void onPause() {
        onPauseMainActivity();
        Kiwi.onPause(this);
    }

	@Override
    public void onResume() {
        onResumeMainActivity();
        Kiwi.onResume(this);
    }

	@Override
    public void onStart() {
        onStartMainActivity();
        Kiwi.onStart(this);
    }

	@Override
    public void onStop() {
        onStopMainActivity();
        Kiwi.onStop(this);
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Kiwi gets the result first; only a false return passes it on to the platform's handler.
        if (Kiwi.onActivityResult(this, requestCode, resultCode, data)) return;
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
    public Dialog onCreateDialog(int id) {
        // A non-null dialog from Kiwi is used; otherwise the platform builds it. The overload with
        // a Bundle below follows the same rule and does not pass the bundle to Kiwi.
        Dialog kiwiDialog = Kiwi.onCreateDialog(this, id);
        if (kiwiDialog != null) return kiwiDialog;
        return super.onCreateDialog(id);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog kiwiDialog = Kiwi.onCreateDialog(this, id);
        if (kiwiDialog != null) return kiwiDialog;
        return super.onCreateDialog(id, args);
    }
}
