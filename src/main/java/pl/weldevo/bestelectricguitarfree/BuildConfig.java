package pl.weldevo.bestelectricguitarfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
