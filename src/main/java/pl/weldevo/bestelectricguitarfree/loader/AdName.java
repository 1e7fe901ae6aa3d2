package pl.weldevo.bestelectricguitarfree.loader;

/**
 * Ad slots named by the screens: the full-screen ad and the banner.
 */
public enum AdName {
	FULL, BANNER
}
