/*
 * Shows the settings screen and, when MainActivity.GOOGLE is set, turns the play_mode list choice
 * into a Fretboard play mode. onCreate loads one of two preference resources, attaching this class
 * as change listener only for the GOOGLE one, then hands control to Kiwi. The other lifecycle,
 * dialog and result callbacks forward to Kiwi around the platform's handling.
 */
package pl.weldevo.bestelectricguitarfree;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.amazon.android.Kiwi;

public class Preferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener{

	private void onCreatePreferences(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The samsung resource gets no listener, so changes there never reach Fretboard.setMode;
		// the GOOGLE resource must contain a "play_mode" ListPreference or the cast or listener
		// call fails.
		if(MainActivity.GOOGLE){
			addPreferencesFromResource(R.xml.preferences);
			ListPreference list = (ListPreference) findPreference("play_mode");
			list.setOnPreferenceChangeListener(this);
		}else
			addPreferencesFromResource(R.xml.preferences_samsung);
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Log.d("settings", "wybrana wartosc = " + preference.toString());
		if(newValue.toString().equals("MODE_DOWN")){
			Fretboard.setMode(Fretboard.Mode.SOUND_ON_DOWN);
			Log.d("settings", "ustawiam tryp gry przy nacisnieciu");
		}else if(newValue.toString().equals("MODE_UP")){
			Fretboard.setMode(Fretboard.Mode.SOUND_ON_UP);
			Log.d("settings", "ustawiam tryp gry przy puszczeniu");
		}
		
		// Returning true lets the list store the new value in every case.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
 	if(!Kiwi.onActivityResult(this, requestCode, resultCode, data))
 		super.onActivityResult(requestCode, resultCode, data);
}

@Override
public void onCreate(Bundle savedInstanceState) {
	onCreatePreferences(savedInstanceState);
	Kiwi.onCreate(this, true);
}

@Override
public Dialog onCreateDialog(int id) {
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
