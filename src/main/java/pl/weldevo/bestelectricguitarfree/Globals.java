/*
 * Process-wide static state shared between classes; GripChanger writes isGripSet and gripNr when a
 * grip button is toggled or assigned.
 */
package pl.weldevo.bestelectricguitarfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;

public class Globals {
	public static String activityTAG = null;
	public static int[][] mainSounds = null;
	public static int[][] fretSounds = null;
	public static int[][] gripSounds = null;
	public static SoundPool[] mainSoundPool = null;
	public static SoundPool[] fretSoundPool = null;
	public static SoundPool[] gripPool = null;
	/**
	 * Set by GripChanger from its button-to-grip map or from assign; unchecking a grip button
	 * clears isGripSet but leaves this value as it was.
	 */
	public static int gripNr;
	public static boolean isGripSet = false;
	public static float volume;
	public static boolean exit;
	public static boolean isGripInit = false;
	public static double gripsProgress, soundsProgress;
	public static Context context = null;
	public static Vibrator vibrator = null;
	public static SharedPreferences settings = null;
}
