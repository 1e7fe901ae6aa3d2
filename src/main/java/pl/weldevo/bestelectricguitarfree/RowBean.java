package pl.weldevo.bestelectricguitarfree;

/**
 * One row of the chord list: an icon resource and a chord name.
 */
public class RowBean {
	public int icon;
	public String title;

	public RowBean(int icon, String title) {
		this.icon = icon;
		this.title = title;
	}
}
