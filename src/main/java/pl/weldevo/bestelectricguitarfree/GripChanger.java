package pl.weldevo.bestelectricguitarfree;

import android.util.Log;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.Map;

public class GripChanger {
	protected ToggleButton[] buttons = null;
	protected Grip[] grips = null;
	protected int[][] guitarSound = null;
	
	/**
	 * Maps each button to a grip index. At first the index equals the button position, and assign
	 * can remap it.
	 */
	protected Map<ToggleButton,Integer> map;
	
	public GripChanger(ToggleButton[] buttons, Grip[] grips, int[][] guitarSound) 
		throws Exception
	{
		constrHelp(buttons,grips,guitarSound);
	}
	public GripChanger(ToggleButton[] buttons, int[][] gripTab, String[] names, int[][] guitarSound) {
		Grip[] grips = new Grip[gripTab.length];
		for (int i = 0;i < gripTab.length;i++) 
			grips[i] = new Grip(gripTab[i], guitarSound, names[i]);
		constrHelp(buttons,grips,guitarSound);
	}
	protected void constrHelp(ToggleButton[] buttons, Grip[] grips, int[][] guitarSound) {
		this.buttons = buttons;
		this.grips = grips;
		this.guitarSound = guitarSound;
		
		map = new HashMap<ToggleButton,Integer>();
		
		// grips must be at least as long as buttons.
		for (int i = 0;i < this.buttons.length;i++) {
			map.put(this.buttons[i],i);
			this.buttons[i].setText(this.grips[i].name);
			this.buttons[i].setTextOn(this.grips[i].name);
			this.buttons[i].setTextOff(this.grips[i].name);
		}
	}
	public void restore() {
	}
	

			
	/**
	 * Metoda slona do obslugiwania zdarzen dotykowych na buttohach odpowiedzialnych jako pierwsza grupe listenerow 
	 * od dotyku 
	 * @param vid ID kliknietego view
	 */
	public boolean onGripListener(int vid){
		
		boolean retValue = false;
		Log.d("test","jestem w onGripListenerze");
		for (int i = 0;i < buttons.length;i++) {
			if (buttons[i].getId() != vid)
				continue;
			
			Log.d("test","klikniety przycisk " +buttons[i].getText());
			// This works like a radio group. Checking one button unchecks the others, and
			// unchecking it clears the grip selection.
			if (buttons[i].isChecked()) {
				for (int z = 0; z < buttons.length; z++) 
					if (z != i)	{
						buttons[z].setChecked(false);
					}
				
				Log.d("grips","ustawiam chwyt "+i+" = "+ buttons[i].getText() );
				Globals.isGripSet = true;
				// The grip number comes from the map rather than i, so any remapping done by
				// assign is respected.
				Globals.gripNr = map.get(buttons[i]);
				
			} else {
				
				Log.d("grips","Wylaczam chwyt");
				Globals.isGripSet = false;
			}

			retValue = true;
			break;
		}
		
		return retValue;
	}
	
	/**
	 * Metoda pozwalajaca przyporzadkowanie chwytu do przycisjui i xml view
	 * @param vID ID view w xml pliku
	 * @param gripNr ID chwytu
	 * @return Zwraca true jezeli udalo sie przypisac chwyt i false wpp
	 */
	public boolean assign(int vID, int gripNr) {
		for (int i = 0;i < buttons.length;i++) {
			if (buttons[i].getId() != vID) 
				continue;
			
			// gripNr must be a valid index into grips. It is applied immediately as the current
			// grip.
			map.put(buttons[i], gripNr);
			
			buttons[i].setText(grips[gripNr].name);
			buttons[i].setTextOn(grips[gripNr].name);
			buttons[i].setTextOff(grips[gripNr].name);
			Globals.isGripSet = true;
			Globals.gripNr = gripNr;
			return true;
		}
		return false;
	}
	
	/**
	 * Metoda pozwalajaca na zwrocenie numeru chwytu
	 * @param i Numer buttona
	 * @return Zwracany jest numer chwytu przypisanego do i-tego buttona
	 */
	public int getGripNr(int i) {
		// If buttons[i] is not in the map, unboxing null throws.
		return map.get(buttons[i]);
	}
}
