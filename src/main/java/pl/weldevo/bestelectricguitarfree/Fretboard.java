package pl.weldevo.bestelectricguitarfree;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Scanner;

/**
 * Maps touch points on a guitar bitmap to a string and fret, and drives play and stop on the
 * GuitarString objects. Coordinates are read in bitmap pixels, then rescaled once by prepare.
 */
public class Fretboard {
	
	public enum Mode {
		SOUND_ON_DOWN, SOUND_ON_UP
	};
	
	/**
	 * Static, so setMode changes the behaviour of every Fretboard at once.
	 */
	protected static Mode mode = Mode.SOUND_ON_DOWN;

	/**
	 * Each string has two Y values, its height at the left edge (index 0) and at the right edge
	 * (index 1). This lets a string run at a slant.
	 */
	protected int[][] stringYs = null;
	/**
	 * These are the right-hand edges of the frets, in ascending X. A touch belongs to the first
	 * fret whose edge lies beyond it.
	 */
	protected int[] fretXs = null;
	protected int stringBorder = 30;
	protected GuitarString[] strings = null;
	protected Context context = null;
	protected int strNumber, fretNumber;
	protected int fileID;
	protected float scaleW, scaleH; // wspolczynniki skali przeliczenia
									// wspolrzednych wzgledem bitmapy przekazanej w konstruktorze
	protected int width, height;

	protected int bmWidth, bmHeight;
	
	/**
	 * Konstruktor klasa Fretboard
	 * @param context Kontekst klasy wywolujace metody tego obiektu
	 * @param fid Identyfikator pliku z danymi dotyczacymi szerokosci strun i pozycji progów
	 * @param sounds Tablica przechowujaca wartosci identyfikatorow dzwieków
	 * @throws Exception Wyjatek otrzymuje od metody odczytujacej plik z danymi. Szczegoly nizej
	 */
	public Fretboard(Context context, int fid, int[][] sounds) throws Exception {
		this.context = context;
		fileID = fid;
		// sounds must have at least one row, and every row is taken to be as long as row 0.
		strNumber = sounds.length;
		fretNumber = sounds[0].length;
		
		stringYs = new int[strNumber][2];
		fretXs = new int[fretNumber];
		strings = new GuitarString[strNumber];
		for (int i = 0;i < strNumber;i++)
			strings[i] = new GuitarString(this.context,sounds[i],i);
		
		// This must run after the arrays are allocated, because readFile fills them in place and
		// counts rows against their lengths.
		readFile();
	}

	/**
	 * Metoda przygotowujaca kontrolke Fretboard do pracy, na podstawie danych z pliku z ktorego pochodzi 
	 * oraz bitmapy, do której bedzie rysowany
	 * @param height Wysokosc bitmapy
	 * @param width Szerokosc bitmapy
	 */
	public void prepare(int height, int width) {
		Log.d("bitmap", "w obiekcie Fretboard: this.bmHeight = "+bmHeight+" this.bmWidth = "+bmWidth);
		// Example: if the file says 2000 px high and the view bitmap is 500 px, then scaleH = 4.
		// File coordinates are divided by 4.
		float scaleH = (float) bmHeight / height;
		float scaleW = (float) bmWidth / width;
		
		Log.d("bitmap", "w obiekcie Fretboard: scaleH = "+scaleH+" scaleW = "+scaleW);
		
		prepare(scaleH,scaleW,height,width);
	}
	
	/**
	 * Metoda przygotowujaca kontrolke Fretboard do piracy
	 */
	public void prepare(float scaleH, float scaleW, int height, int width) {
		this.scaleH = scaleH;
		this.scaleW = scaleW;
		this.height = height;
		this.width = width;

		// Coordinates are divided in place, so a second call would shrink them again. Call prepare
		// only once per Fretboard.
		for (int i = 0;i < strNumber;i++) {
			for (int z = 0;z < 2;z++)
				stringYs[i][z] = Math.round(stringYs[i][z] / this.scaleH);
		}
		
		// A touch counts for a string within a third of the gap between the first two strings, on
		// either side. This needs at least two strings. Example: strings at 100 and 130 give a
		// border of 10.
		stringBorder = Math.abs(stringYs[1][0]-stringYs[0][0]) / 3;
		for (int i = 0;i < fretNumber;i++)
			fretXs[i] = Math.round(fretXs[i] / this.scaleW);
	}

	/**
	 * Metoda odczytujaca wartosci z pliku
	 * @throws Exception Wyjatek wyrzucany w przypadku gdy iloscm danych w pliku nie jest
	 * 			zgodna z iloscia danych w tablicy dzwiekowej
	 */
	protected void readFile() throws Exception {
		// The file is line based. A line containing "strings", "frets" or "dim" switches the
		// section. A string line holds "left right", a fret line holds one X, and a dim line holds
		// "width height".
		Scanner savedFile = new Scanner(context.getResources().openRawResource(fileID));
		
		String tmp;
		int idx = 0, idx2 = 0, mode = 0;
		while (savedFile.hasNext()) {
			tmp = savedFile.nextLine();
			if (tmp.contains("strings")) {
				mode = 1;
				// Any text after the header word is ignored.
				continue;
			} else if (tmp.contains("frets")) {
				mode = 2;
				continue;
			} else if (tmp.contains("dim")) {
				mode = 3;
				continue;
			} else if (mode == 3) {
				bmWidth = Integer.parseInt(tmp.substring(0, tmp.indexOf(' ')));
				bmHeight = Integer.parseInt(tmp.substring(tmp.indexOf(' ')+1));
				continue;
			} else if (mode == 2 && idx2 < fretXs.length) {
				fretXs[idx2] = Integer.parseInt(tmp);
				idx2++;
			} else if (mode == 1 && idx < stringYs.length) {
				stringYs[idx][0] = Integer.parseInt(tmp.substring(0, tmp.indexOf(' ')));
				stringYs[idx][1] = Integer.parseInt(tmp.substring(tmp.indexOf(' ')+1));
				idx++;
			} else {
				throw new Exception("Blad podczas odczytu plikow wspolrzednych");
			}
		}
		savedFile.close();
		
		// Throws when the file has fewer strings or frets than the sounds array expects.
		if (idx != strNumber || idx2 != fretNumber) 
			throw new Exception("Tablica dzwiekow i plik pomocniczy sie nie zgadzaja");
	}
	
	/**
	 * Specjalna metz uruchamiana do interpretowania zdarzen dotykowych w wyniku czego zostaje wywolany jeden 
	 * z protected setow defiiowanych w tym obiekcie
	 * @param event Event dotykowy otrzymany z onTouchEvent
	 */
	public void check(MotionEvent event) {
		int touchX, touchY;
		int p_id;
		
		int p = event.getActionIndex();
		switch (event.getActionMasked()) {
		// wcisniety ekran bez poprzedniego dotyku
		case MotionEvent.ACTION_DOWN:
		// kolejne palce dotykajace ekranu
		case MotionEvent.ACTION_POINTER_DOWN:
			touchX = (int) event.getX(p);
			touchY = (int) event.getY(p);
			p_id = event.getPointerId(p);
			
			processMouseDown(touchX,touchY,p_id);
		break;
		case MotionEvent.ACTION_UP:	
		case MotionEvent.ACTION_POINTER_UP:
			touchX = (int) event.getX(p);
			touchY = (int) event.getY(p);
			p_id = event.getPointerId(p);
			
			processMouseUp(touchX,touchY,p_id);
		break;
		case MotionEvent.ACTION_MOVE:
			int x ;
			int y;
			int history = event.getHistorySize();
			int pointCnt = event.getPointerCount();
			
			// At most 10 historical samples per move event are replayed, which keeps the
			// processing cost of one event bounded.
			int maxHistory = 10;
			history = (history < maxHistory ? history :  maxHistory);
			for (int i = 0; i < history; i++) 
				for (int p2 = 0; p2< pointCnt; p2++) 
				{
					x = (int) event.getHistoricalX(p2,i);
					y = (int) event.getHistoricalY(p2,i);
					p_id = event.getPointerId(p2);
					processMouseMove(x, y, p_id);
				}			
			// The current position is processed after the history, so the final state reflects the
			// latest sample.
			for (int p2=0; p2< event.getPointerCount(); p2++)
			{
				int x1 = (int) event.getX(p2);
				int y1 = (int) event.getY(p2);
				int p_id1 = event.getPointerId(p2);
				processMouseMove(x1, y1, p_id1);
			}

		break;
		}
		
	}
	
	/**
	 * Metoda informuje strune czy ma miec isTouch czy mIsUnTouched
	 * a glowna aplikacje czy ma grac
	 * @param X Wspolrzedna X punktu orginalnej bitmapy 
	 * @param Y Wspolrzedna Y punktu z orginalnej bitmapy
	 */
	protected void processMouseDown(int X, int Y, int pID) {
		int string = retStringNr(X, Y);
		int fret = retFretNr(X);
		if (string != -1 && fret != -1) {
			// In SOUND_ON_UP mode a touch only mutes the string and records the fret. The sound
			// comes on release.
			if (mode == Mode.SOUND_ON_UP) {
				strings[string].setTouched(fret,pID);
				strings[string].stop();
			} else if (mode == Mode.SOUND_ON_DOWN) {
				// In SOUND_ON_DOWN mode a touch on a string that is already held mutes it instead
				// of replaying it.
				if (strings[string].isTouched()) {
					// postaw ze dotknieta
					strings[string].setTouched(fret,pID);
					strings[string].stop();
				} else {
					// postaw ze dotknieta
					strings[string].setTouched(fret,pID);
					// gramy
					strings[string].play(fret);
				}
			}
		} else if (string == -1) {
			setUnTouched(pID);
		}

		if (fret == -1) {
			Log.d("error", "bledny identyfikator progu (zwrocono -1)");
		}
	}

	protected void processMouseUp(int X, int Y, int pID) {
		int string = retStringNr(X, Y);
		int fret = retFretNr(X);
		
		// The pointer is released on all strings first, so the isTouched check below sees only
		// other fingers.
		setUnTouched(pID);

		if (string != -1 && fret != -1) {
			if (mode == Mode.SOUND_ON_UP) {
				if (!strings[string].isTouched())	// jesli danna struna nie jest juz dotanieta przez drugi palec to dopiero zagraj
					strings[string].play(fret);
			}
		}

		if (fret == -1) {
			Log.d("error", "bledny identyfikator progu (zwrocono -1)");
		}
	}

	protected void processMouseMove(int X, int Y, int pID) 
		throws ArrayIndexOutOfBoundsException
	{
		int string = retStringNr(X, Y);
		int fret = retFretNr(X);

		if (string != -1 && fret != -1) {
			if (mode == Mode.SOUND_ON_UP) {
				strings[string].setTouched(fret,pID);
				strings[string].stop();
				
				// In SOUND_ON_UP mode, moving onto a new string plucks any string that this
				// pointer left, provided no other finger holds it.
				for (int i = 0;i < strNumber;i++) {
					// czy isTouched przez tego samego userea co obecnie?
					if (i != string) {
						if (strings[i].isTouched(pID)) {
							strings[i].setUnTouched(pID);
							if (!strings[i].isTouched())
								strings[i].play(fret);
						}
					} else if (i == string){
						// Clears the old fret of this pointer on the current string, then marks
						// the new one, so sliding along a string keeps one fret per pointer.
						strings[string].setUnTouched(pID);
						strings[string].setTouched(fret, pID);
					}
				}
			} else if (mode == Mode.SOUND_ON_DOWN) {
				if (strings[string].isTouched()) {
					// A second finger entering a held string mutes it. The same finger moving on
					// it does nothing.
					if (!strings[string].isTouched(pID)) {
						strings[string].setTouched(fret,pID);
						// zapisalem ze dotknieta, teraz za kazdym wejsciem w strune bedzie zapisanie ze dotknieta (nadpisze to co bylo)
						strings[string].stop();
					}
				} else {
					if (!strings[string].isTouched()) {
						strings[string].setTouched(fret,pID);
						strings[string].play(fret);
					}
					
				}
			}
		} else if (string == -1) {
			if (mode == Mode.SOUND_ON_UP) {
				// wylacz wszystkie = zmien mIsTouched na false w rekordach rownych pID
				for (int i = 0;i < strNumber;i++) {
					if (strings[i].isTouched(pID)) {
						strings[i].setUnTouched(pID);
						if (!strings[i].isTouched())
							strings[i].play(fret);
					}
				}
			} else if (mode == Mode.SOUND_ON_DOWN) {
				setUnTouched(pID);
			}
		}

		if (fret == -1) {
			Log.d("error", "bledny identyfikator progu (zwrocono -1)");
		}

	}
	
	protected void setUnTouched(int pid) {
		// wylacz wszystkie = zmien mIsTouched na false w rekordach rownych pID
		for (int i = 0;i < strNumber;i++)
			strings[i].setUnTouched(pid);	
	}

	/**
	 * Metoda sluzaca do okreslenia numeru dotknietej struny
	 * @param X Wspolzedna X dotknietego punktu z bitmapy
	 * @param Y Wspolrzedna Y dotknietego punktu z bitmapy
	 * @return Numer dotknietej struny
	 */
	protected int retStringNr(int X, int Y) {
		// The first string whose band contains Y wins, so overlapping bands favour the lower
		// index.
		for (int i = 0;i < strNumber;i++) {
			int stringY = retStringY(i, X);
			if (Y > stringY - stringBorder && Y < stringY + stringBorder)
				return i;
		}
		return -1;
	}

	/**
	 * Metoda sluzaca do obliczania wartosci Y dla obliczonej wartosci Y
	 * @param i Numer struny która bedziemy sprawdzac
	 * @param X Wspolrzedna X punktu dla której bedziemy sprawdzac polozenie struny
	 * @return Wartosc wspolrzednej Y
	 */
	protected int retStringY(int i, int X) {
		// This interpolates linearly between the left and right heights across the view width.
		// Example: 100 and 140 at X = width/2 give 120. It needs prepare to have set width to a
		// value other than zero.
		return Math.round( 
			(stringYs[i][0] - ( ((float) X / width)  * ( stringYs[i][0] - stringYs[i][1] )) 
			)
		);
	}

	/**
	 * Metoda zwracajaca numer progu na podstawie wspolzednej X
	 * @param X Wspolrzedna X dotknietego punktu
	 * @return Numer progu, jezeli zwrocono -1 oznacza to ze wystapil blad
	 */
	protected int retFretNr(int X) {
		for (int i = 0;i < fretNumber;i++) {
			// An X beyond the last fret edge returns -1.
			if (X < fretXs[i])
				return i;
		}
		return -1;
	}

	/**
	 * Metoda przerwalaca polaczenia ze strunami i zwalniajaca ich zmienne, powinno sie ja 
	 * wywolac na poczatku onDestroy() lub innego zwalniacza ekranu
	 */
	public void onDestroy() {
		// zwolnij stringi
		if (strings != null) {
			// Each string must be released before the array slot is cleared. Any use after this
			// will fail.
			for (int i = 0;i < strNumber;i++) {
				strings[i].onDestroy();
				strings[i] = null;
			}
		}
		stringYs = null;
		fretXs = null;
		context = null;
	}
	

	public static void setMode(Mode aMode) {
		mode = aMode;
	}



}
