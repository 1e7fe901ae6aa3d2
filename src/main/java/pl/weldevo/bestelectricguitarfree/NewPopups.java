/*
 * Builds full-screen popups over the activity's root_lay: an exit confirmation, the main menu, an
 * about box and a settings panel. All of them share the pw field, which holds the popup most
 * recently shown; each button and each dismiss listener resets it to null. Menu entries dismiss
 * the menu before opening the next popup or acting. Links open through goUrl in an external
 * viewer, and the settings panel reads and writes Globals.settings and updates Fretboard's play
 * mode.
 */
package pl.weldevo.bestelectricguitarfree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import pl.weldevo.bestelectricguitarfree.loader.AdName;
import pl.weldevo.bestelectricguitarfree.loader.LoaderTask;
import pl.weldevo.bestelectricguitarfree.loader.SplashActivity;

public class NewPopups
{
	PopupWindow pw = null;
	private Activity activity = null;
	public boolean fret;
	
	public NewPopups(Activity act, boolean fret)
	{
		this.activity = act;
		this.fret = fret;
	}
	
	public void attatchExitPopup()
	{
		LayoutInflater layoutInflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pwLayout = layoutInflater.inflate(R.layout.exit2,null,false);
		pw = new PopupWindow(pwLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		// An empty background drawable is given so the focusable popup can handle the back key and
		// dismiss itself.
		pw.setBackgroundDrawable(new BitmapDrawable());
		
		pwLayout.findViewById(R.id.e_yes).setOnClickListener(new OnClickListener(){ public void onClick(View v){ pw.dismiss(); pw = null;

		// The Yes button closes the popup and requests the full-screen ad through the LoaderTask
		// singleton.
		LoaderTask loaderTask = LoaderTask.getInstance(activity);
		loaderTask.showFullScreenAd(AdName.FULL);

		// finish after a short delay so the ad can be shown first
		Runnable runnable = new Runnable() {
			public void run() 
			{
				Globals.exit = true;
				activity.finish();
			}
		};
		
		// The Handler is created inside the click callback, so it uses the main thread's queue,
		// and the activity closes 1000 ms later.
		new Handler().postDelayed(runnable, 1000);
		}});
		
		pwLayout.findViewById(R.id.e_no).setOnClickListener(new OnClickListener(){ public void onClick(View v){ pw.dismiss(); pw = null; }});
		
		pwLayout.findViewById(R.id.e_rate).setOnClickListener(new OnClickListener(){ public void onClick(View v){ pw.dismiss(); pw = null; goUrl(R.string.go_to_rate); }});
		
		// The popup can also close by the back key or other routes, and pw is cleared on every
		// route.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener(){ public void onDismiss(){ pw = null; }});
		
		pw.setFocusable(true);
		
		// The activity's layout must contain root_lay. The popup fills the whole window and is
		// centred on it.
		pw.showAtLocation((View) activity.findViewById(R.id.root_lay), Gravity.CENTER, 0, 0);
	}
	
	public void attatchMenuPopup()
	{
		LayoutInflater layoutInflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pwLayout = layoutInflater.inflate(R.layout.menu2,null,false);
		pw = new PopupWindow(pwLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		pw.setBackgroundDrawable(new BitmapDrawable());
		
		pwLayout.findViewById(R.id.m_about).setOnClickListener(new OnClickListener(){ public void onClick(View v){ pw.dismiss(); pw = null; attatchAboutPopup(); }});
		
		pwLayout.findViewById(R.id.m_setts).setOnClickListener(new OnClickListener(){ public void onClick(View v){ pw.dismiss(); pw = null; attatchSettingsPopup(); }});
		
		pwLayout.findViewById(R.id.m_view).setOnClickListener(new OnClickListener(){ public void onClick(View v){ pw.dismiss(); pw = null;
		// When fret is false, SplashActivity is started with the FretActivity extra set to true;
		// when fret is true, it is started without that extra. In both cases CLEAR_TOP is set and
		// the current activity finishes.
		if( !(fret) )
		{
			Intent i = new Intent(activity, SplashActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("FretActivity", true);
			activity.startActivity(i);
			
			activity.finish();
		}
		else
		{
			Intent i = new Intent(activity, SplashActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(i);
			
			activity.finish();
		}
			}});
		
		pwLayout.findViewById(R.id.m_drums).setOnClickListener(new OnClickListener(){ public void onClick(View v){ pw.dismiss(); pw = null; goUrl(R.string.link_adds); }});
		
		pwLayout.findViewById(R.id.m_apps).setOnClickListener(new OnClickListener(){ public void onClick(View v){ pw.dismiss(); pw = null; goUrl(R.string.allaps_url); }});
		
		pw.setOnDismissListener(new PopupWindow.OnDismissListener(){ public void onDismiss(){ pw = null; }});
		
		pw.setFocusable(true);
		pw.showAtLocation((View) activity.findViewById(R.id.root_lay), Gravity.CENTER, 0, 0);
	}
	
	public void attatchAboutPopup()
	{
		LayoutInflater layoutInflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pwLayout = layoutInflater.inflate(R.layout.about2,null,false);
		pw = new PopupWindow(pwLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		pw.setBackgroundDrawable(new BitmapDrawable());
		
		pwLayout.findViewById(R.id.buttonOK).setOnClickListener(new OnClickListener(){ public void onClick(View v){ pw.dismiss(); pw = null; }});
		
		pw.setOnDismissListener(new PopupWindow.OnDismissListener(){ public void onDismiss(){ pw = null; }});
		
		pw.setFocusable(true);
		pw.showAtLocation((View) activity.findViewById(R.id.root_lay), Gravity.CENTER, 0, 0);
	}
	
	public void attatchSettingsPopup()
	{
		LayoutInflater layoutInflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pwLayout = layoutInflater.inflate(R.layout.settings2,null,false);
		pw = new PopupWindow(pwLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		pw.setBackgroundDrawable(new BitmapDrawable());
		
		CheckBox vibes = (CheckBox)pwLayout.findViewById(R.id.vibrates);
		RadioButton playOnTouch = (RadioButton)pwLayout.findViewById(R.id.p_ontap);
		RadioButton playOnRelease = (RadioButton)pwLayout.findViewById(R.id.p_onrelease);
		
		// Defaults to vibration on and MODE_DOWN when nothing is stored. A stored mode that
		// matches neither string leaves both radio buttons unchecked.
		boolean vibration_enable = Globals.settings.getBoolean("vibration_enable", true);
		String playMode = Globals.settings.getString("play_mode", "MODE_DOWN");
		
		vibes.setChecked(vibration_enable);
		
		if(playMode.compareTo("MODE_DOWN")==0)
			playOnTouch.setChecked(true);
		else if(playMode.compareTo("MODE_UP")==0)
			playOnRelease.setChecked(true);
		
		// The listeners are attached only after the initial checked states are set, so restoring
		// the stored values does not write them back.
		vibes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				Globals.settings.edit().putBoolean("vibration_enable", isChecked).commit();
			}});
		
		playOnTouch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Only the checked event acts. The sibling being unchecked fires with false and is
				// ignored, so each switch writes the preference once and applies the new mode to
				// Fretboard at once.
				if(isChecked)
				{
					Globals.settings.edit().putString("play_mode", "MODE_DOWN").commit();
					Fretboard.setMode(Fretboard.Mode.SOUND_ON_DOWN);
				}
			}});
		
		playOnRelease.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					Globals.settings.edit().putString("play_mode", "MODE_UP").commit();
					Fretboard.setMode(Fretboard.Mode.SOUND_ON_UP);
				}
			}});
		
		pw.setOnDismissListener(new PopupWindow.OnDismissListener(){ public void onDismiss(){ pw = null; }});
		
		pw.setFocusable(true);
		pw.showAtLocation((View) activity.findViewById(R.id.root_lay), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Reads a URL from a string resource and sends it as an ACTION_VIEW intent. If no app can
	 * handle it, a short toast is shown instead of letting ActivityNotFoundException propagate.
	 */
	private void goUrl(int id)
	{
		String url = activity.getString(id);
		Intent brows = new Intent("android.intent.action.VIEW");
		Uri u = Uri.parse(url);
		brows.setData(u);
		try
		{
			activity.startActivity(brows);
		}catch(ActivityNotFoundException ex)
		{
			Toast.makeText(activity.getBaseContext(), activity.getString(R.string.msg_browsernotfound), Toast.LENGTH_SHORT).show();
		}
	}
}
