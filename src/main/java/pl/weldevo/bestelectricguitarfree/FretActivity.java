/*
 * Hosts the scrollable guitar fretboard screen. On create it either builds the views, by decoding
 * the fretboard and thumbnail bitmaps and linking the thumbnail to the fretboard's scroll
 * position, or, when the shared sound table is still null, hands control to SplashActivity and
 * finishes. Each public lifecycle override runs its private ...FretActivity step first and then
 * forwards to Kiwi. Ads go through the LoaderTask singleton fetched in onResume, which the pause,
 * back and menu handlers then use. Hardware keys change the music stream volume or open exit and
 * menu popups or dialogs.
 */
package pl.weldevo.bestelectricguitarfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amazon.android.Kiwi;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdSize;

import pl.weldevo.bestelectricguitarfree.loader.AdName;
import pl.weldevo.bestelectricguitarfree.loader.LoaderTask;
import pl.weldevo.bestelectricguitarfree.loader.SplashActivity;

public class FretActivity extends Activity {

	/**
	 * Static, so it is shared by every instance; its null check in onCreateFretActivity decides
	 * whether the screen can be built or the splash loader must run first, and initialize passes
	 * it to the fretboard.
	 */
	public static int[][] sounds = null;
	protected Class<?> changeViewActivity = null;
	/**
	 * Resource ids filled by onCreateStuff and read later by initialize; they are zero until
	 * onCreateStuff runs.
	 */
	protected int view, layout, dimensionFile,  holdButtonId, srcBitmap, loadingRes, thumbViewRes;
	private Animation fadeOutAnim = null;
	private MyGuitarView iView;
	private MyThumbView thumbView;
	private AudioManager audio = null;
	/**
	 * Set only on the redirect path, so onDestroyFretActivity skips releasing iView and thumbView,
	 * which were never assigned.
	 */
	private boolean restart;
	private LoaderTask loaderTask;
	private AlertDialog dialog = null;
	private boolean newPopsOK;
	NewPopups popups;
	
	private void onCreateFretActivity(Bundle savedInstanceState) {
		// super.onCreate must run before any window work, on both the build path and the redirect
		// path.
		super.onCreate(savedInstanceState);
		if(sounds!=null){  
			onCreateStuff();
		} else {
			// Without loaded sounds the fretboard cannot be built, so the instance marks itself
			// for onDestroy, opens SplashActivity with CLEAR_TOP and a boolean extra, and
			// finishes. A finish called from onCreate goes straight to onDestroy, skipping onStart
			// and onResume.
			restart = true;
			Intent intent = new Intent(this, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FretActivity", true);
			startActivity(intent);
			finish();
		}
		popups = new NewPopups(this,true);
		newPopsOK = isSizeOK();
		newPopsOK=true;
	}
	
	/**
	 * Set by onCreateStuff to the newest built instance; it stays null until the first successful
	 * build.
	 */
	private static Context context = null;
	public static Context getContext(){
		return context;
	}
	
	@SuppressWarnings("deprecation")
	private boolean isSizeOK(){
		DisplayMetrics metrics = getResources().getDisplayMetrics();	
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		if( screenWidth > 820 && screenHeight > 500 || screenWidth > 500 && screenHeight > 820 ){
			return true;
		}else{
			return false;
		}	
	}
	
	/**
	 * Sets the resource ids, reads the play mode and sets the layout before initialize runs,
	 * because initialize looks views up by id in that layout.
	 */
	private void onCreateStuff(){
		view = R.id.iview;
		layout = R.layout.alternative_scroll_main;
		dimensionFile = R.raw.electric_guitar_fret_long_dim;		
		holdButtonId = R.id.hold;
		srcBitmap = R.drawable.electric_guitar_fret_long;
		changeViewActivity = SplashActivity.class;
		thumbViewRes = R.drawable.miniegryf;
		
		Log.d("state", "FretActivity - onCreate");
		Statics.logHeap();
		context=FretActivity.this;
		Globals.settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Only the exact string "MODE_DOWN", which is also the default, gives sound on press; any
		// other stored value gives sound on release.
		if (Globals.settings.getString("play_mode", "MODE_DOWN").equals("MODE_DOWN"))
			Fretboard.setMode(Fretboard.Mode.SOUND_ON_DOWN);
		else
			Fretboard.setMode(Fretboard.Mode.SOUND_ON_UP);
		
		Log.d("init_time", "ustawiamy content");
		
		setContentView(layout);			
		
		Log.d("init_time", "content ustawiony");

		fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		
		// The bitmaps are decoded on a worker thread that onCreate waits for, so no view is touched
		// from it once the window is attached. The view is made touchable, and the highlight set,
		// only after the first layout, when the view sizes are known.
		Thread thd = new Thread(
				new Runnable() {

					public void run() {
						initialize();
						Statics.logHeap();
						
						iView.post(new Runnable() {
							public void run() {
								iView.setTouchable(true);
								Log.d("thumb", "width = " + iView.getEndBmWidth() + "  viewWidth = " + iView.getViewWidth() + " ratio = " + (float)iView.getEndBmWidth()/(float)iView.getViewWidth());
								// The highlight is the view width divided by the full bitmap
								// width, e.g. 800 / 4000 gives 0.2.
								thumbView.setHighlight((float)iView.getViewWidth()/(float)iView.getEndBmWidth());					
								Statics.logHeap();
							}
						});
						
					}
				});
		thd.start();
		// Once join returns, iView, thumbView and audio are assigned for onResume and onKeyDown.
		// If the wait is interrupted, only the stack trace is printed and creation continues.
		try { thd.join(); } catch (InterruptedException e) { e.printStackTrace(); }
		
	}




	private void onResumeFretActivity() {
		super.onResume();				
		Log.d("state", "FretActivity - onResume");
		
		// Banner height is the smart-banner pixel height plus 2 dp, e.g. 100 px + 4 px at density
		// 2.0.
		int heightBanner = AdSize.SMART_BANNER.getHeightInPixels(this) + dpToPx(2);
		RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.adsLayout);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, heightBanner);
		adsLayout.setGravity(Gravity.TOP);
		adsLayout.setLayoutParams(params2);
		Globals.activityTAG = "fret";
		// loaderTask is first assigned here, so onPause and the key handlers depend on onResume
		// having run.
		loaderTask = LoaderTask.getInstance(this);
		Log.d("FULL", "FretActivity - onResume");
		// A full-screen ad is requested on every resume, not only on the first one.
		loaderTask.showFullScreenAd(AdName.FULL);
		loaderTask.onBannerAdResume((RelativeLayout)findViewById(R.id.adsLayout), AdName.BANNER);
	}

	public void onBannerClick(View v){
		// Unlike the menu links, a missing viewer app is not caught here.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.weldevo_market)));
		startActivity(browserIntent);
	}
	
	/**
	 * Builds the go-pro dialog once and then reuses the cached instance; "yes" opens the market
	 * link and "no" only dismisses it.
	 */
	private void createDialog(){
		if(dialog==null){

			LayoutInflater factory = LayoutInflater.from(this);
			View textEntryView = factory.inflate(R.layout.go_pro, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.go_pro_title));
			builder.setView(textEntryView);
			builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.go_to_market)));
					startActivity(browserIntent);
				}
			});
			builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			dialog = builder.create();
		}

		dialog.show();
	}


	public boolean onCreateOptionsMenu(Menu menu) {
		// onCreateStuff always sets changeViewActivity, so the menu is inflated whenever the build
		// path ran; returning true lets it show.
		if (changeViewActivity == null)
		{}
		else
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.main, menu);
		}
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode){
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Both volume keys move STREAM_MUSIC with the system volume UI, then notify Statics;
			// breaking to return true consumes the key.
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			Statics.changeVolume();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			Statics.changeVolume();
			break;
		case KeyEvent.KEYCODE_BACK:
			// Popups are used only above API 13 with newPopsOK set, and a new one is attached only
			// when pw is null, so repeated presses never stack popups.
			if(Build.VERSION.SDK_INT > 13 && newPopsOK){
				if(popups.pw == null)popups.attatchExitPopup();
				break;
			}
			LayoutInflater factory = LayoutInflater.from(this);
			View textEntryView = factory.inflate(R.layout.exit, null);

			final AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(getString(R.string.exit));
			ad.setView(textEntryView);
			ad.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// The full-screen ad is requested first, then finish runs one second later
					// with Globals.exit set. The Handler is created on the UI thread, so the
					// delayed runnable runs there too.
					loaderTask.showFullScreenAd(AdName.FULL);
					Runnable runnable = new Runnable() {
						public void run() {
							Globals.exit = true;
							finish();
						}
					};
					new Handler().postDelayed(runnable, 1 * 1000);	
				}
			});

			ad.setNeutralButton(getString(R.string.rate_me), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					Intent intent=new Intent(Intent.ACTION_VIEW);
					// The store scheme depends on MainActivity.GOOGLE; the analytics event is sent
					// only if startActivity did not throw, and a missing store app shows a toast
					// instead.
					String url = (MainActivity.GOOGLE ? "market://details?id=" :  "samsungapps://ProductDetail/" ) + getPackageName();
					intent.setData(Uri.parse(url));
					try {
						startActivity(intent);
						Tracker myTracker = EasyTracker.getTracker();
						myTracker.sendEvent(
								"Rate me",            			
								"Kliknięto rate me",       		
								url,                     		
								(long) 1);
					}catch(Exception e) {Toast.makeText(getBaseContext(), getString(R.string.install_market), Toast.LENGTH_SHORT).show();}

				}
			});				


			ad.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			AlertDialog aD = ad.create();
			aD.show(); 
			break;
		case KeyEvent.KEYCODE_MENU:
			// The ad is requested on both branches, before the popup check; neither branch falls
			// through into default.
			loaderTask.showFullScreenAd(AdName.FULL);
			if(Build.VERSION.SDK_INT > 13 && newPopsOK){
				if(popups.pw == null)popups.attatchMenuPopup();
				break;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		default: return super.onKeyDown(keyCode, event);
		}
		return true;
	}


	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored, and every branch, including unknown ids, reports the
		// item as handled.
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
		case R.id.view:
			// Returns to SplashActivity without the "FretActivity" extra that the redirect path in
			// onCreate sets.
			Intent intent2 = new Intent(this, SplashActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			finish();
			return true;
		case R.id.other_apps:
			
			Intent intent3=new Intent(Intent.ACTION_VIEW);
			String url3 = getString(R.string.link);
			intent3.setData(Uri.parse(url3));
			try {
				startActivity(intent3);
				Tracker myTracker2 = EasyTracker.getTracker();
				myTracker2.sendEvent(
						"Link",            				// Category
						"Kliknięto nasze apki Fret",       		// Action
						url3,                     		// Label
						(long) 1);
			}catch(Exception e) {
				Toast.makeText(getBaseContext(), getString(R.string.install_market), Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.id.our_add:
			Intent intent4=new Intent(Intent.ACTION_VIEW);
			String url4 = getString(R.string.link_adds);				 	
			intent4.setData(Uri.parse(url4));
			try {startActivity(intent4);

			Tracker myTracker4 = EasyTracker.getTracker();
			myTracker4.sendEvent(
					"Link",            				// Category
					"Kliknięto sprawdź elektroniczną",       		// Action
					url4,                     		// Label
					(long) 1);
			}catch(Exception e) {Toast.makeText(getBaseContext(), getString(R.string.install_market), Toast.LENGTH_SHORT).show();}
			return true;
			

		case R.id.about:
			LayoutInflater factory=LayoutInflater.from(this);
			View textEntryView=factory.inflate(R.layout.about, null);

			AlertDialog.Builder ad=new AlertDialog.Builder(this);
			ad.setTitle(getString(R.string.about));
			ad.setView(textEntryView);

			ad.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{


				}
			});


			AlertDialog alertDialog = ad.create();
			alertDialog.show(); 
			return true;
			
		case R.id.enter_pref:
			Intent openSettings = new Intent(this, Preferences.class);
			startActivity(openSettings);
			return true;

		default:
			return true;
		}

	}

	/**
	 * Runs on the worker thread started in onCreateStuff. The fretboard bitmap is decoded to fit
	 * the display size and the thumbnail to a tenth of it, then the fretboard receives the
	 * dimension file and the sound table.
	 */
	private void initialize(){
		Log.d("init_time", "ustawiamy widok gitary");
		iView = (MyGuitarView)findViewById(view);
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		iView.setScrollable(true);
		Log.d("memory", "max memory (in KB): " + (int) ( Runtime.getRuntime().maxMemory()/1024));
		Log.d("memory", "free memory before setImageBitmap (in KB): " + (int) ( Runtime.getRuntime().freeMemory()/1024));
		iView.setImageBitmap(Statics.decodeSampledBitmapFromResource(getResources(), srcBitmap, width, height));
		Log.d("memory", "free memory after setImageBitmap (in KB): " + (int) ( Runtime.getRuntime().freeMemory()/1024));
		iView.setFretboard(this, dimensionFile, sounds);

		Log.d("init_time", "widok gitary ustawiony");
		thumbView = (MyThumbView)findViewById(R.id.miniak);
		thumbView.setImageBitmap(Statics.decodeSampledBitmapFromResource(getResources(), thumbViewRes, width/10, height/10));
		thumbView.setOnTouchListener(
				new View.OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event){
						float width = ((MyThumbView)v).getViewWidth();
						// The touch point is shifted left by half the highlight so the finger
						// lands at the highlight's centre. For a 300 px thumbnail, a 60 px
						// highlight and a touch at 150, x is 120 and percX is 0.4, and both views
						// scroll to that same fraction.
						float x = event.getX() - thumbView.getHighlightWidth()/2;
						float percX = x/width;
						Log.d("thumb", "W onTouchListenerze thumbView: width = " + width + " x = " + x + " percX = " + percX);
						iView.scrollTo(percX);
						thumbView.scrollTo(percX);
						// Returning true keeps move events coming, so dragging keeps scrolling.
						return true;
					}	
				});
		// onKeyDown needs this for its volume cases.
		audio = (AudioManager)getSystemService(AUDIO_SERVICE);
		iView.setPlayable(true);
	}
	
	private void onDestroyFretActivity() {
		// On the redirect path the views were never looked up, so releasing them is skipped;
		// otherwise both views free their resources and a collection is requested.
		if(!restart){
		Log.d("state", "FretActivity - onDestroy");
		iView.onDestroy();
		thumbView.onDestroy();
		System.gc();
		}
		super.onDestroy();		
		
	}

	private void onPauseFretActivity() {
		super.onPause();
		// Pauses the banner that onResumeFretActivity resumed, using the same banner name.
		loaderTask.onBannerAdPause(AdName.BANNER);
		Log.d("state", "FretActivity - onPause");
		
	}

	private void onStopFretActivity() {
		super.onStop();
		// Ends the analytics activity session that onStartFretActivity began.
		EasyTracker.getInstance().activityStop(this);
		Log.d("state", "FretActivity - onStop");
		
	} 

	private void onStartFretActivity() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
		Log.d("state", "FretActivity - onStart");
		
	}
	
	int dpToPx(int dp)
	{
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// The result is truncated to int, e.g. 2 dp at density 1.5 gives 3 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);       
		return px;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Kiwi handles the result first; the default handling runs only when Kiwi reports it did
		// not consume it.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		// The activity's own setup, including super.onCreate, runs before Kiwi is initialised.
		onCreateFretActivity(bundle);
		Kiwi.onCreate(this, true);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Kiwi gets the first chance to supply a dialog for the id; the framework default is used
		// only when it returns null.
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		return (dialog != null) ? dialog : super.onCreateDialog(id);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		return (dialog != null) ? dialog : super.onCreateDialog(id, args);
	}

	@Override
	public void onDestroy() {
		// Like each lifecycle override below, this runs the activity step, with its super call,
		// before notifying Kiwi.
		onDestroyFretActivity();
		Kiwi.onDestroy(this);
	}

	@Override
	public void onPause() {
		onPauseFretActivity();
		Kiwi.onPause(this);
	}

	@Override
	public void onResume() {
		onResumeFretActivity();
		Kiwi.onResume(this);
	}

	@Override
	public void onStart() {
		onStartFretActivity();
		Kiwi.onStart(this);
	}

	@Override
	public void onStop() {
		onStopFretActivity();
		Kiwi.onStop(this);
	}

}
