package pl.weldevo.bestelectricguitarfree;

import android.content.Context;
import android.util.Log;

/**
 * Klasa struny gitarowej, mozliwosc dotykania
 * czesciej niz jeden dla danej struny naraz oraz rozne tony dla dotyku wielopunktowego
 *
 */
public class GuitarString {
	
	protected int[] sounds = null;
	/**
	 * Indexed as [fret][pointer id]. Pointer ids of maxTouchPoints or above are ignored
	 * throughout.
	 */
	protected boolean[][] isTouched = null;
	Context context = null;
	protected boolean isPrepared = false;
	protected int sLength;
	protected int stringNr;
	protected int maxTouchPoints = 5;

	public GuitarString(Context context, int[] raws, int nr) {
		if(raws != null) {
			sLength = raws.length;
		}
		else 
			throw new NullPointerException();
		this.context = context;
		isTouched = new boolean[sLength][maxTouchPoints];
		stringNr = nr;
	}

	public void play(int i) {
		Log.d("player", "Gram dzwiek [" + stringNr + "][" + i + "]");
		// A value of -1 means no fret, so it is skipped.
		if(i != -1)
			Statics.playSound(i,stringNr);
	}
	
	public void stop() {
		Log.d("player", "Stopuje dzwiek");
		Statics.stopSound(stringNr);
	}
	
	public void onDestroy() {
		Log.d("player", "Uwalniam dzwiek");
		isTouched = null;
		context = null;
	}
	
	/**
	 * Metoda pozwalajaca ustawic i-ta strune na dotknieta
	 * @param i Numer struny która bedzie ustawiona jako dotknieta 
	 */
	public boolean setTouched(int i, int pid) {
		if (pid < maxTouchPoints) {
			isTouched[i][pid] = true;
			return isTouched[i][pid];
		} else {
			return false;
		}
	}
	/**
	 * Metoda pozwalajaca ustawic i-ta strune na mIsUnTouched
	 * @param i Numer struny która bedzie ustawiona jako dotknieta 
	 */
	public boolean setUnTouched(int i, int pid) {
		if (pid < maxTouchPoints) {
			isTouched[i][pid] = false;
			return isTouched[i][pid];
		} else {
			return false;
		}
	}
	/**
	 * Clears this pointer from every fret of the string.
	 */
	public void setUnTouched(int pid) {
		for (int str = 0; str < sLength; str++) {
			if (pid < maxTouchPoints) {
				isTouched[str][pid] = false;
				
			} 
		}
	}
	public boolean isTouched(int pid) {
		for (int str = 0; str < sLength; str++) {
			if (pid < maxTouchPoints) {
				if (isTouched[str][pid])
					return true;
			}
		}	
		return false;
	}
	public boolean isTouched(int i, int pid) {
		if (pid < maxTouchPoints)
			return isTouched[i][pid];
		else
			return false;
	}
	public boolean isTouched() {
		// Checks every pointer id below maxTouchPoints.
		for (int i = 0; i < maxTouchPoints; i++) {
			if (isTouched(i))
				return true;
		}
		return false;
	}

	
}
