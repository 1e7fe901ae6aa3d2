package pl.weldevo.bestelectricguitarfree;

/**
 * Klasa potrzebna do implementacji przechowywania chwytów na gryfie 
 *
 */
public class Grip {
	/**
	 * Tablica wartosci identyfikatorów dzwieków modelujaca pozycje chwytu, miejsca gdzie sa wartosci -1 beda omijane
	 */
	protected int[] gripPattern = null;
	protected int[][] guitarSound = null;
	public String name = null; 
	
	
	/**
	 * Kostruktor ustawiajacy pole gripPattern
	 * @param pattern
	 * @param guitar
	 * @param name
	 */
	public Grip(int[] pattern, int[][] guitar, String name) {
		// On a length mismatch or a null name, the fields stay null, and set() would then fail.
		if (pattern.length == guitar.length && name != null) {
			gripPattern = pattern;
			guitarSound = guitar;
			this.name = name;
		}
	}
	
	/**
	 * Metoda pozwalajaca na ustawienie chwytu i jezeli wymagane otrzymanie nowej strefy dotykowo dzwiekowej
	 */
	public void set() {
		// This writes into the shared guitar sound table, so the change is seen by every holder of
		// that array.
		for (int i = 0;i < guitarSound.length; i++) {
			if (gripPattern[i] != -1)
				guitarSound[i][0] = gripPattern[i];
		}
	}
	
}
