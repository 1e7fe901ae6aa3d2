/*
 * Shows a screen of tappable rows, each of which opens a store page for another app by its package
 * name. onCreate inflates the layout and wires one click listener per row. Each listener calls
 * linkToApp, which builds a store URI from the MainActivity.GOOGLE flag and fires a VIEW intent.
 * Every lifecycle, dialog and result callback is also passed to Kiwi, either after the platform's
 * own handling or before falling back to it.
 */
package pl.weldevo.bestelectricguitarfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amazon.android.Kiwi;

public class OtherApps extends Activity{

	/**
	 * Filled by initListeners; they stay null until onCreate has run.
	 */
	LinearLayout bass, piano, classic,metronom, slapbass,fuzz;
	
	/**
	 * Runs the platform onCreate and must come before initListeners, because findViewById only
	 * finds the rows once the layout is set; otherwise setOnClickListener would throw on a null
	 * row.
	 */
	private void onCreateOtherApps(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otherapps_layout);
		initListeners();
	}
	
	private void initListeners(){
		bass = (LinearLayout)findViewById(R.id.other_apps);
		piano = (LinearLayout)findViewById(R.id.piano);
		classic = (LinearLayout)findViewById(R.id.classic);
		metronom = (LinearLayout)findViewById(R.id.metronom);
		slapbass = (LinearLayout)findViewById(R.id.slapbass);
		fuzz = (LinearLayout)findViewById(R.id.fuzz);
		
		bass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linkToApp("pl.weldevo.bestbassguitarfree");
			}
		});
		
		piano.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linkToApp("com.weldevo.piano");
			}
		});
		
		classic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linkToApp("pl.weldevo.bestclassicguitarfree");
			}
		});
		
		metronom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linkToApp("com.weldevo.metronomedemo");
			}
		});
		
		slapbass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linkToApp("pl.weldevo.bestslapbass");
			}
		});
		
		fuzz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linkToApp("com.bestfuzzguitar");
			}
		});
	}
	
	private void linkToApp(String packageStr){
		String samsung = "samsungapps://ProductDetail/";
		String google = "market://details?id=";
		String url;
		
		if(MainActivity.GOOGLE){
			url = google+packageStr;
		}else{
			url = samsung+packageStr;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri u = Uri.parse(url);
		intent.setData(u);
		// If no installed app handles the URI, the exception is caught and a short toast is shown
		// instead of the activity crashing.
		try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getBaseContext(),getString(R.string.msg_browsernotfound), Toast.LENGTH_SHORT).show();
        }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	 	// Kiwi handles the result first; the platform gets it only when Kiwi returns false.
	 	if(!Kiwi.onActivityResult(this, requestCode, resultCode, data))
	 		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateOtherApps(savedInstanceState);
		Kiwi.onCreate(this, true);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Kiwi may supply the dialog for this id; a null return falls through to the platform.
		Dialog dialog = Kiwi.onCreateDialog(this,id);
	 	if(dialog!=null) return dialog;
	 	else return super.onCreateDialog(id);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle savedInstanceState) {
		Dialog dialog = Kiwi.onCreateDialog(this,id);
	 	if(dialog!=null) return dialog;
	 	else return super.onCreateDialog(id, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Kiwi.onDestroy(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Kiwi.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Kiwi.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Kiwi.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Kiwi.onStop(this);
	}
	
	
}
